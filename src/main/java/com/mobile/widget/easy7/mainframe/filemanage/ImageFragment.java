/*
 * Shows one RecodeFile in a ViewPager-style fragment: a zoomable PhotoView for pictures, or a
 * background image with a play button for file type 0. The record travels through the fragment
 * arguments under "url" and is restored in onCreate. Zoom changes and taps are reported through an
 * optional ImageFragmentDeleget, and rotate reloads the image through a RotateTransformation.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.mobile.alarmkit.view.RotateTransformation;

public class ImageFragment extends Fragment {

	/**
	 * 加载的图片
	 */
	private RecodeFile url;
	/**
	 * Optional; every callback below checks it for null before calling it.
	 */
	private ImageFragmentDeleget onZoom;
	private PhotoView img_fragment_item;
	private float rotation = 0;// 图片旋转角度
	public void setOnZoom(ImageFragmentDeleget onZoom){
		this.onZoom = onZoom;
	}

	public static ImageFragment newInstance(RecodeFile url) {
		final ImageFragment f = new ImageFragment();
		final Bundle args = new Bundle();
		// Stored in the arguments rather than a field, so the fragment gets the record back when
		// it is recreated.
		args.putSerializable("url", url);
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
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		 View v = inflater.inflate(R.layout.fragment_item, container, false);
		img_fragment_item = (PhotoView) v.findViewById(R.id.img_fragment_item);
		ImageView img_fragment_item_video = (ImageView) v.findViewById(R.id.img_fragment_item_video);
		// Type 0 hides the PhotoView and shows the play button over a background copy of the same
		// image.
		if (url.getiFileType()==0){
			img_fragment_item_video.setVisibility(View.VISIBLE);
			img_fragment_item.setVisibility(View.GONE);
			ImageView img_fragment_item_video_bg = (ImageView) v.findViewById(R.id.img_fragment_item_video_bg);
			Glide.with(this)
					.load(url.getStrImage())
					.thumbnail(0.5f)
					.into(img_fragment_item_video_bg);
		}

		// Runs for every file type, so the hidden PhotoView is still loaded for type 0;
		// thumbnail(0.5f) first shows a half-size version while the full image loads.
		Glide.with(this)
				.load(url.getStrImage())
				.thumbnail(0.5f)
				.into(img_fragment_item);

		img_fragment_item.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
			@Override
			public void onMatrixChanged(RectF rect) {
				if(onZoom!=null){
					// The image counts as unzoomed when its left edge is within 1 pixel of 0 and
					// its right edge within 1 pixel of the view width; for a 1080-wide view, a
					// rect from -200 to 1400 reports zoomOpen.
					if(Math.abs(rect.left)<1&&Math.abs(img_fragment_item.getWidth()-rect.right)<1){
						onZoom.zoomClose();
					}else{
						onZoom.zoomOpen();
					}
				}
			}
		});

		img_fragment_item_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onZoom!=null){
					// Both the play button and a tap on the photo report the record's index, not
					// the page position.
					onZoom.onClick(url.getIndex());
				}
			}
		});

		img_fragment_item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (onZoom!=null){
					onZoom.onClick(url.getIndex());
				}
			}
		});
		return v;
	}

	public interface ImageFragmentDeleget {
		void zoomOpen();
		void zoomClose();
		void onClick(int index);
	}

	/**
	 * Starts at 0 and changes only when rotate actually reloads the image.
	 */
	public float getRotation() {
		return rotation;
	}

	/**
	 * 处理图片旋转
	 *
	 * @param ctx
	 * @param rotation
	 */
	public void rotate(Context ctx, float rotation) {
		RotateTransformation transformation = RotateTransformation.getInstance(ctx);
		transformation.update(rotation);
		// Without a view or a record nothing is reloaded and the stored rotation stays as it was,
		// although the transformation has already been updated.
		if (img_fragment_item!=null&&url!=null){
			Glide.with(this)
					.load(url.getStrImage())
					.thumbnail(0.5f)
					.transform(transformation)
					.into(img_fragment_item);
			this.rotation = rotation;
		}
	}
}
