/*
 * Shows one image from a url in a PhotoView, sizes the view's height to the image's aspect ratio
 * once Glide delivers it, and can reload the image turned by a given angle. The url comes from the
 * newInstance arguments in onCreate or from setUrl. onCreateView, setUrl and rotate each start a
 * Glide load whose listener shows a toast on failure and resizes the view on success. Matrix
 * changes and photo taps are reported to an optional ImageFragmentDeleget, and the last applied
 * angle is kept for getRotation.
 */
package com.mobile.alarmkit.view;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.alarmkit.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片详情fragment
 */
public class ImageFragment extends Fragment {

    /**
     * Assigned in onCreateView and null before it; setUrl, the listeners and rotate all read it.
     */
    public PhotoView img_fragment_item;
    private String url;


    /**
     * Angle of the last rotation that actually reloaded the image, starting at 0.
     */
    private float rotation;
    private ImageFragmentDeleget onZoom;

    public ImageFragment() {
        rotation = 0;
    }

    /**
     * Stores the url and loads it straight away into img_fragment_item, so the fragment's view
     * must already exist. Unlike the other loads, success here switches the view to FIT_XY, which
     * stretches the image to the resized bounds.
     */
    public void setUrl(String url) {
        this.url = url;

        Glide.with(this).load(url)
                .centerCrop()
                .thumbnail(0.1f)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception p1, String p2, Target<GlideDrawable> p3, boolean p4) {
                        ToastUtils.showShort(R.string.img_detail_Faild);
                        // Returning false lets Glide go on to show the error drawable set below.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable p1, String p2, Target<GlideDrawable> p3, boolean p4, boolean p5) {

                        if (img_fragment_item != null) {
                            if (img_fragment_item.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                img_fragment_item.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            //将布局设置与图片相同大小
                            ViewGroup.LayoutParams vp = img_fragment_item.getLayoutParams();
                            int w = img_fragment_item.getWidth() - img_fragment_item.getPaddingLeft() - img_fragment_item.getPaddingRight();
                            // Keeps the image's aspect ratio at the view's content width: a
                            // 1080-wide view with no padding and a 2000 by 1000 image give scale
                            // 0.54 and height 540.
                            float scale = (float) (w) / p1.getIntrinsicWidth();
                            //宽和高设置一样才保证图片不变形
                            int h = Math.round(p1.getIntrinsicHeight() * scale) + img_fragment_item.getPaddingTop() + img_fragment_item.getPaddingBottom();
                            vp.height = h;

                            img_fragment_item.setLayoutParams(vp);
                        }

                        // Returning false lets Glide set the drawable on the view itself.
                        return false;
                    }


                })

                .dontAnimate()
                .placeholder(R.mipmap.alarm_no_small)
                .error(R.mipmap.alarm_faild_small)
                .into(img_fragment_item);
    }

    public void setOnZoom(ImageFragmentDeleget onZoom) {
        this.onZoom = onZoom;
    }

    /**
     * Packs the url into the arguments so it survives recreation; onCreate reads it back.
     */
    public static ImageFragment newInstance(String url) {
        //通过bundle在fragment中传递参数
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment declared in a layout has no arguments, so url stays null here until setUrl is
        // called.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container attaches the returned view itself, so attach must stay false here.
        View view = inflater.inflate(R.layout.item_mm_photo, container, false);//注意添加false参数
        // Looked up again for each new view.
        img_fragment_item = view.findViewById(R.id.img_fragment_item);

        Glide.with(this).load(url).centerCrop()
                .thumbnail(0.1f)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception p1, String p2, Target<GlideDrawable> p3, boolean p4) {
                        ToastUtils.showShort(R.string.img_detail_Faild);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable p1, String p2, Target<GlideDrawable> p3, boolean p4, boolean p5) {
                        if (img_fragment_item != null) {
                            if (img_fragment_item.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                                // This load uses CENTER_CROP, the same as rotate, while setUrl
                                // uses FIT_XY.
                                img_fragment_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            //将布局设置与图片相同大小
                            ViewGroup.LayoutParams vp = img_fragment_item.getLayoutParams();
                            int w = img_fragment_item.getWidth() - img_fragment_item.getPaddingLeft() - img_fragment_item.getPaddingRight();
                            float scale = (float) (w) / p1.getIntrinsicWidth();
                            //宽和高设置一样才保证图片不变形
                            int h = Math.round(p1.getIntrinsicHeight() * scale) + img_fragment_item.getPaddingTop() + img_fragment_item.getPaddingBottom();
                            vp.height = h;

                            img_fragment_item.setLayoutParams(vp);
                        }
                        return false;
                    }


                })

                .placeholder(R.mipmap.alarm_no_small)
                .dontAnimate()
                .error(R.mipmap.alarm_faild_small)
                .into(img_fragment_item);
        img_fragment_item.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {

                // The image counts as unzoomed when its rectangle matches the view's full width or
                // full height within one pixel; anything else, such as a zoomed image overflowing
                // in both directions, reports zoomOpen.
                if (onZoom != null) {
                    //判断图片是否到边 左右上下的空间
                    if (Math.abs(rect.left) < 1 && Math.abs(img_fragment_item.getWidth() - rect.right) < 1
                            || Math.abs(rect.top) < 1 && Math.abs(img_fragment_item.getHeight() - rect.bottom) < 1) {
                        onZoom.zoomClose();
                    } else {
                        onZoom.zoomOpen();
                    }
                }
            }
        });
        img_fragment_item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Taps report the current url, which is still null if no url was ever set.
                if (onZoom != null)
                    onZoom.onClick(url);
            }
        });
        return view;
    }


    public float getRotation() {
        return rotation;
    }

    //旋转图片
    public void rotate(Context context, float rotation) {
        // The angle is given to the transformation before the load that applies it. The stored
        // rotation changes only when the view and url exist, so otherwise getRotation keeps the
        // old angle.
        RotateTransformation rotateTransformation = RotateTransformation.getInstance(context);

        rotateTransformation.update(rotation);
        if (img_fragment_item != null && url != null) {
            // SOURCE disk caching keeps the original download, so each new angle is decoded from
            // it instead of being fetched again.
            Glide.with(this)
                    .load(url).
                    centerCrop()
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.alarm_no_small)
                    .error(R.mipmap.alarm_faild_small)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            ToastUtils.showShort(R.string.img_detail_Faild);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            if (img_fragment_item != null) {
                                if (img_fragment_item.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                                    img_fragment_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                //将布局设置与图片相同大小
                                ViewGroup.LayoutParams vp = img_fragment_item.getLayoutParams();

                                int w = 0;
                                Log.e("tag", "onResourceReady: "+img_fragment_item.getHeight()+"---"+img_fragment_item.getWidth()+"---"+rotation );
                                // At multiples of 180 the picture keeps its orientation, so the view
                                // width is the base. At other angles the picture lies on its side,
                                // so the view height is used.
                                if (rotation % 180 == 0) {
                                    w = img_fragment_item.getWidth() - img_fragment_item.getPaddingLeft()
                                            - img_fragment_item.getPaddingRight();
                                } else {
                                    w = img_fragment_item.getHeight() - img_fragment_item.getPaddingLeft()
                                            - img_fragment_item.getPaddingRight();
                                }
                                // Example: a quarter turn in a view 800 high with no padding gives
                                // w 800; a 400 by 600 drawable then scales by 2 and the height
                                // becomes 1200. Left and right padding are subtracted in both
                                // branches.
                                float scale = (float) (w) / resource.getIntrinsicWidth();
                                //宽和高设置一样才保证图片不变形
                                int h = Math.round(resource.getIntrinsicHeight() * scale) + img_fragment_item.getPaddingTop() + img_fragment_item.getPaddingBottom();
                                vp.height = h;

                                img_fragment_item.setLayoutParams(vp);

                            }
                            return false;
                        }
                    })
                    .transform(rotateTransformation)
                    .into(img_fragment_item);
            this.rotation = rotation;
        }

    }


    /**
     * Callback set through setOnZoom: onClick gets the url on each photo tap, while zoomOpen and
     * zoomClose follow every matrix change.
     */
    public interface ImageFragmentDeleget {


        void onClick(String item);

        void zoomOpen();

        void zoomClose();
    }
}
