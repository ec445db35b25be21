/*
 * Hosts the favourite-group list as a FrameLayout that inflates its own layout. It shows
 * FavouriteGroup rows through MdlgFavoriteViewAdapter and has buttons for channel favourites, view
 * favourites and closing. It relays every user action outward: row actions arrive from the adapter
 * through its delegate interface and button taps through onClick, and both are passed unchanged to
 * a MdlgFavoriteViewDelegate. showPopWindow must run before updateFavouriteView, since only
 * showPopWindow creates the adapter.
 */
package com.mobile.widget.easy7.device.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class MdlgFavoriteView extends FrameLayout implements MdlgFavoriteViewAdapter.MdlgFavoriteViewAdapterDelegate, View.OnClickListener {

	private List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();

	private ListView listView;
	private MdlgFavoriteViewAdapter mdlgFavoriteViewAdapter;
	private Context context;
	private PopupWindow popupWindow;

	private ImageView imgCloseView;
	private ImageView imageChannelButton;
	private ImageView imageViewButton;
	private TextView saveChannelTxt;
	private TextView saveViewTxt;
	private MdlgFavoriteViewDelegate delegate;

	private LinearLayout rootView;

	private FrameLayout linearLayout;

	private Activity activity;

	public MdlgFavoriteView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public MdlgFavoriteView(Context context, Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		initViews(context);
	}

	public MdlgFavoriteView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	/**
	 * Shared by all constructors. The layout is inflated into this view itself, so the
	 * findViewById calls that follow search it.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favirote, this);
		listView = (ListView) findViewById(R.id.listView_favorite);
		// A new ViewStub is gone by default and draws nothing, so the header adds an invisible
		// first row. ListView positions of adapter rows therefore start at 1, while the adapter
		// relies on its own position tags.
		ViewStub viewStub = new ViewStub(context);
		listView.addHeaderView(viewStub);
		imageChannelButton = (ImageView) findViewById(R.id.imgbtn_video_channelcollection);
		imageChannelButton.setOnClickListener(this);
		imageViewButton = (ImageView) findViewById(R.id.imgbtn_video_viewcollection);
		imageViewButton.setOnClickListener(this);
		saveChannelTxt = (TextView) findViewById(R.id.txt_video_channelcollection);
		saveChannelTxt.setOnClickListener(this);
		saveViewTxt = (TextView) findViewById(R.id.txt_video_viewcollection);
		saveViewTxt.setOnClickListener(this);
		popupWindow = new PopupWindow(this);
		imgCloseView = (ImageView) findViewById(R.id.img_video_favorite_clost);
		imgCloseView.setOnClickListener(this);

		rootView = (LinearLayout) findViewById(R.id.root_favorite_view);
		rootView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true; // 控制点击popupWindow其他区域不消失
			}
		});

	}

	/**
	 * Stores the list and installs a fresh adapter using the vertical row layout (isHor false),
	 * with this view as the adapter's delegate. A null list returns early and leaves any earlier
	 * adapter in place.
	 */
	public void showPopWindow(View v, int x, int y, int width, List<FavouriteGroup> list) {
		if (list == null) {
			L.e("list == null");
			return;
		}
		this.list = list;
		mdlgFavoriteViewAdapter = new MdlgFavoriteViewAdapter(context, list, false);
		listView.setAdapter(mdlgFavoriteViewAdapter);
		mdlgFavoriteViewAdapter.setDelegate(this);
	}

	/**
	 * Depends on the adapter built by showPopWindow. The adapter's update only swaps its list
	 * reference, so the notifyDataSetChanged call is what redraws the rows.
	 */
	public void updateFavouriteView(List<FavouriteGroup> list) {
		if (list == null) {
			L.e("list == null");
			return;
		}
		mdlgFavoriteViewAdapter.updateFavouriteView(list);
		mdlgFavoriteViewAdapter.notifyDataSetChanged();
	}

	public void hidePopWindow() {

	}

	@Override
	public void onClickStartPlayFavoutite(List<Channel> channels) {
		delegate.onClickStartPlayFavoutite(channels);

	}

	/**
	 * onClick and every relay method call this delegate without a null check, so it must be set
	 * before the view receives input.
	 */
	public void setDelegate(MdlgFavoriteViewDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MdlgFavoriteViewDelegate {
		void onClickStartPlayFavoutite(List<Channel> list);

		void onClickAddFavoriteGroupChannel(FavouriteGroup favoriteGroup);

		void onClickFavoriteBtn();

		void onClickFavoriteViewBtn();

		void onClickCloseFavoriteView();

		boolean keepOnLine();
	}

	/**
	 * The text and the icon of each favourite kind trigger the same delegate method, so either tap
	 * has the same effect.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txt_video_channelcollection || id == R.id.imgbtn_video_channelcollection) {
			delegate.onClickFavoriteBtn();
		} else if (id == R.id.txt_video_viewcollection || id == R.id.imgbtn_video_viewcollection) {
			delegate.onClickFavoriteViewBtn();
		} else if (id == R.id.img_video_favorite_clost) {
			delegate.onClickCloseFavoriteView();
		}
	}

	@Override
	public void onClickAddFavoriteGroupChannel(FavouriteGroup favoriteGroup) {
		delegate.onClickAddFavoriteGroupChannel(favoriteGroup);
	}

	/**
	 * The adapter asks this on each add tap to decide whether to show its keep-open toast; the
	 * answer comes straight from the outer delegate.
	 */
	@Override
	public boolean keepOnLine() {
		return delegate.keepOnLine();
	}
}
