/*
 * Shows one album entry inside a pager. newInstance stores the RecodeFile in the arguments bundle,
 * onCreate reads it back, and onCreateView builds either a zoomable photo or, for file type 0, a
 * video placeholder. Zoom changes and taps are reported through the ImageFragmentDeleget set by
 * the adapter, and rotate reloads the image with a rotation transform.
 */
package com.mobile.widget.easy7.album.img.view;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.R;
import com.mobile.alarmkit.view.RotateTransformation;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {

    public PhotoView img_fragment_item;
    private RecodeFile url;
    private ImageFragmentDeleget onZoom;
    /**
     * Last angle applied by rotate; stays 0 until a rotate call succeeds.
     */
    private float rotation = 0;

    public void setOnZoom(ImageFragmentDeleget onZoom) {
        this.onZoom = onZoom;
    }

    public static ImageFragment newInstance(RecodeFile imgUrl) {
        final ImageFragment f = new ImageFragment();

        final Bundle args = new Bundle();
        // Keeping the file in the arguments bundle lets it survive the fragment being recreated by
        // the system.
        args.putSerializable("url", imgUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = (RecodeFile) getArguments().getSerializable("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on url having been set from arguments, so the fragment must be created through
        // newInstance.
        final View v = inflater.inflate(R.layout.item_mm_photo, container, false);
        img_fragment_item = (PhotoView) v.findViewById(R.id.img_fragment_item);
        ImageView img_fragment_item_video = (ImageView) v.findViewById(R.id.img_fragment_item_video);
        // File type 0 shows the video icon and background and hides the photo view.
        if (url.getiFileType() == 0) {
            img_fragment_item_video.setVisibility(View.VISIBLE);
            img_fragment_item.setVisibility(View.GONE);
            ImageView img_fragment_item_video_bg = (ImageView) v.findViewById(R.id.img_fragment_item_video_bg);
            // no usable thumbnail path: fall back to the default file icon
            if (url.getStrImage() == null || "HW".equals(url.getStrImage())) {
                Glide.with(this).load(R.mipmap.mm_img_default_file).thumbnail(0.5f).into(img_fragment_item_video_bg);
            } else {
                Glide.with(this).load(url.getStrImage()).thumbnail(0.5f).into(img_fragment_item_video_bg);
            }
        }

        // Runs for every type, so a hidden photo view still loads the image path.
        Glide.with(this)
                .load(url.getStrImage())
                .thumbnail(0.5f)
                .into(img_fragment_item);

        img_fragment_item.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (onZoom != null) {
                    // Reports zoomClose when the displayed rectangle fills the view's width or
                    // height within 1 pixel, e.g. width 1080 with left 0 and right 1080; a 2x zoom
                    // with left -540 and right 1620 fails the width test and, unless the height
                    // test holds, reports zoomOpen.
                    if ((Math.abs(rect.left) < 1 && Math.abs(img_fragment_item.getWidth() - rect.right) < 1)
                            || (Math.abs(rect.top) < 1 && Math.abs(img_fragment_item.getHeight() - rect.bottom) < 1)) {
                        onZoom.zoomClose();
                    } else {
                        onZoom.zoomOpen();
                    }
                }
            }
        });

        // Taps on the video icon and on the photo both forward the same RecodeFile.
        img_fragment_item_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onZoom != null) {
                    onZoom.onClick(url);
                }
            }
        });

        img_fragment_item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onZoom != null) {
                    onZoom.onClick(url);
                }
            }
        });
        return v;
    }

    public float getRotation() {
        return rotation;
    }

    public void rotate(Context context, float angle) {
        RotateTransformation rotateTransformation = RotateTransformation.getInstance(context);
        rotateTransformation.update(angle);
        // Rotation is recorded only when the view exists and a file is set; otherwise the
        // transformation is still updated but nothing reloads.
        if (img_fragment_item != null && url != null) {
            Glide.with(this).load(url.getStrImage()).thumbnail(0.5f)
                    .transform(new BitmapTransformation[]{rotateTransformation})
                    .into(img_fragment_item);
            rotation = angle;
        }
    }

    public interface ImageFragmentDeleget {
        void zoomOpen();

        void zoomClose();

        void onClick(RecodeFile file);
    }
}
