/*
 * Drives a person-track search screen that gathers a query photo, a date range, a similarity
 * threshold and a list of face areas, and hands each choice to a MfrmPersonTrackDelegate held in
 * the base class's delegate field. initViews binds the child views and builds the list adapter and
 * the time popup, and addListener needs those fields to be set already. Every click goes through
 * onClickListener, which dispatches by view id either to the helpers clickTime, clickLiteracy and
 * showBayonetOrNot or straight to the delegate. The values sent to the delegate are read back from
 * the txtTimeStart, txtTimeEnd and txtLiteracyNum labels, so those labels act as the shared state.
 * The flags isTakeGet, isOpenBg and currentShow track the photo, preview and list modes.
 */
package com.mobile.widget.face.persontrack;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.view.PT_MdlgFilterAlarmByTimeView;
import com.mobile.widget.face.R;
import com.mobile.widget.face.deployment.MaxLimitTextWatcher;
import com.mobile.widget.face.main.TouchImageView;
import com.mobile.widget.face.persontrack.device.FaceArea;
import com.mobile.widget.face.util.TimeSelectUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Registers itself as listener for the face-area list adapter, the time-filter popup and the
 * zoomable preview image, so those parts report back here and this view relays to its own
 * delegate.
 */
public class MfrmPersonTrackView extends BaseView implements PersonTrackBayonetAdapter.PersonTrackBayonetAdapterDelegate,
		PT_MdlgFilterAlarmByTimeView.PT_MdlgFilterAlarmByTimeViewDelegate,
		TouchImageView.TouchImageViewDelegate {

	private ListView listBayonet;
	private ImageView imgBtnBayonet;
	private RelativeLayout rlBayonet;
	private RelativeLayout addDeviceBtn;
	private TextView txtTimeStart, txtTimeEnd;
	private TextView txtToday, txtWeek, txtMonth, txtCustomize;
	private TextView txtLiteracyNum,txtLiteracy_80,txtLiteracy_85,txtLiteracy_90,txtLiteracy_95,txtLiteracyCustomize;
	private RelativeLayout rlSearchBtn;
	private RelativeLayout backgroundRl;
	private TouchImageView bgImg;
	private ImageView imgPictureSelect;
	private ImageView closePhotoImg;
	private ImageView waterMaskImg;
	public CircleProgressBarView circleProgressBarView;

	private PT_MdlgFilterAlarmByTimeView pt_MdlgFilterAlarmByTimeView;
	private PersonTrackBayonetAdapter adapter;

	/**
	 * Expanded state of the face-area list, starting true; showBayonetOrNot flips it before
	 * applying it, so the first tap collapses the list.
	 */
	boolean currentShow = true;
	private ImageView imgTitleLeftIcon;
	private ImageView imgTitleBackIcon;
	/**
	 * Open state of the full-screen photo preview, flipped on a thumbnail tap (when a photo is
	 * loaded) or a tap on the preview, then passed to the delegate's setImgBackground.
	 */
	private boolean isOpenBg = false;
	/**
	 * Query photo path stored by setImg and loaded again into the preview on each thumbnail tap.
	 */
	private String photoPath;
	private TextView titleText;
	private EditText inputText;
	private TextView sureText;
	private TextView cancleText;
	private Dialog dialog;
	/**
	 * Becomes true when setImg runs and false when setVisibility(false) runs; it decides whether a
	 * thumbnail tap opens the camera or toggles the preview.
	 */
	private boolean isTakeGet = false;

	/**
	 * Tells whether a photo is present by checking the clear button, which setVisibility(true)
	 * shows and setVisibility(false) hides.
	 */
	public boolean isFlag() {
		return closePhotoImg.getVisibility() == VISIBLE;
	}

	public MfrmPersonTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Passing this as root attaches the layout to this view, so the findViewById calls in
		// initViews resolve its children.
		view = LayoutInflater.from(context).inflate(R.layout.activity_person_track_view, this);
	}

	@Override
	protected void initViews() {
		imgPictureSelect = (ImageView) findViewById(R.id.img_picture_select);
		closePhotoImg = (ImageView) findViewById(R.id.img_photo_clear);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		waterMaskImg = (ImageView) findViewById(R.id.waterMaskImg);
		imgTitleLeftIcon = (ImageView) findViewById(R.id.imgTitleLeftIcon);
		imgTitleBackIcon = (ImageView) findViewById(R.id.imgTitleBackIcon);
		rlBayonet = (RelativeLayout) findViewById(R.id.rl_bayonet);
		imgBtnBayonet = (ImageView) findViewById(R.id.img_btn_bayonet);
		listBayonet = (ListView) findViewById(R.id.list_bayonet);
		// The adapter gets this view as delegate right away, so row deletions reach onClickDelete.
		adapter = new PersonTrackBayonetAdapter(context);
		listBayonet.setAdapter(adapter);
		adapter.setDelegate(this);
		// The add-device button sits in a list footer with no parent at inflate time, so it
		// scrolls below the last face-area row.
		View footView = LayoutInflater.from(context).inflate(R.layout.person_track_list_foot_view, null);
		addDeviceBtn = (RelativeLayout) footView.findViewById(R.id.rl_item_device_add_default);
		listBayonet.addFooterView(footView);

		txtTimeStart = (TextView) findViewById(R.id.txt_time_start);
		txtTimeEnd = (TextView) findViewById(R.id.txt_time_end);
		// The popup is created here so that addListener can set its delegate.
		pt_MdlgFilterAlarmByTimeView = new PT_MdlgFilterAlarmByTimeView(context);

		txtToday = (TextView) findViewById(R.id.txt_literacy_today);
		txtWeek = (TextView) findViewById(R.id.txt_time_this_week);
		txtMonth = (TextView) findViewById(R.id.txt_time_the_month);
		txtCustomize = (TextView) findViewById(R.id.txt_time_customize);
		txtLiteracyNum = (TextView) findViewById(R.id.txt_literacy_num);
		txtLiteracy_80 = (TextView) findViewById(R.id.txt_literacy_80);
		txtLiteracy_85 = (TextView) findViewById(R.id.txt_literacy_85);
		txtLiteracy_90 = (TextView) findViewById(R.id.txt_literacy_90);
		txtLiteracy_95 = (TextView) findViewById(R.id.txt_literacy_95);
		txtLiteracyCustomize = (TextView) findViewById(R.id.txt_literacy_customize);
		rlSearchBtn = (RelativeLayout) findViewById(R.id.rl_search_btn);
		backgroundRl = (RelativeLayout) findViewById(R.id.alarmdetails_bg);
		bgImg = (TouchImageView) findViewById(R.id.catchpicturebg);

		backgroundRl.setBackgroundColor(getResources().getColor(R.color.black));

	}

	@Override
	protected void addListener() {
		imgPictureSelect.setOnClickListener(this);
		closePhotoImg.setOnClickListener(this);
		imgTitleLeftIcon.setOnClickListener(this);
		imgTitleBackIcon.setOnClickListener(this);
		addDeviceBtn.setOnClickListener(this);
		rlBayonet.setOnClickListener(this);
		// The popup reports through its delegate, onClickFilterConfirm, and not through a click
		// listener.
		pt_MdlgFilterAlarmByTimeView.setDelegate(this);
		txtToday.setOnClickListener(this);
		txtWeek.setOnClickListener(this);
		txtMonth.setOnClickListener(this);
		txtCustomize.setOnClickListener(this);
		txtLiteracy_80.setOnClickListener(this);
		txtLiteracy_85.setOnClickListener(this);
		txtLiteracy_90.setOnClickListener(this);
		txtLiteracy_95.setOnClickListener(this);
		txtLiteracyCustomize.setOnClickListener(this);
		rlSearchBtn.setOnClickListener(this);
		bgImg.setOnClickListener(this);
		bgImg.setDelegate(this);
	}

	/**
	 * Opening shows the overlay with a placeholder drawable and makes the thumbnail unclickable,
	 * so thumbnail taps stop toggling the preview. Closing re-enables the thumbnail and hides the
	 * overlay with INVISIBLE, which keeps its layout space.
	 */
	public void setImgBackground(boolean isOpen) {
		if (isOpen) {
			backgroundRl.setVisibility(View.VISIBLE);
			bgImg.setImageResource(R.drawable.alarmpicture);
			imgPictureSelect.setClickable(false);
		} else {
			imgPictureSelect.setClickable(true);
			backgroundRl.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A non-null path shows the clear button. isTakeGet is set whatever the path, so a null path
	 * also puts the thumbnail into preview mode, with click_add as the error drawable.
	 */
	public void setImg(String photoPath){
		if (photoPath != null) {
			MfrmPersonTrackView.this.setVisibility(true);
		}
		this.photoPath = photoPath;
		isTakeGet = true;
		// A timestamp signature, with memory and disk caching off, forces a fresh decode each
		// time, so a new photo saved at the same path is not hidden by an earlier cached bitmap.
		Glide.with(context)
				.load(photoPath)
				.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.error(R.drawable.click_add).into(imgPictureSelect);
	}

	/**
	 * Overload of View.setVisibility taking a boolean. True only shows the clear button. False
	 * resets to the no-photo state: the next thumbnail tap opens the camera, the clear button is
	 * hidden and the add placeholder is reloaded without caching.
	 */
	public void setVisibility(boolean b){
		 if (b) {
			 closePhotoImg.setVisibility(View.VISIBLE);
		} else {
			isTakeGet = false;
			closePhotoImg.setVisibility(View.GONE);
			Glide.with(context)
					.load(R.drawable.click_add)
					.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(imgPictureSelect);
		}
	}

	@Override
	protected void onClickListener(View view) {
		int id = view.getId();
		if (id == R.id.img_picture_select) {
			// With no photo loaded, the tap asks the delegate for the camera, and the return keeps
			// the preview toggle from running.
			if (!isTakeGet) {
				if (delegate instanceof MfrmPersonTrackDelegate) {
					((MfrmPersonTrackDelegate) delegate).onClickSystemCamera();
				}
				return;
			} else {
				// The flag flips before the delegate check, so it toggles even when the delegate
				// is not a MfrmPersonTrackDelegate.
				isOpenBg = !isOpenBg;
				if (delegate instanceof MfrmPersonTrackDelegate) {
					if (photoPath != null) {
						// The preview is disabled, any pending load into it is cleared and its
						// zoom is reset while the photo loads. Both callbacks below enable it
						// again, so touch and zoom never act on the image being replaced.
						bgImg.setEnabled(false);
						Glide.clear(bgImg);
						bgImg.resetZoom();
						// A random signature gives each request a new cache key, so earlier
						// entries are never read back, although DiskCacheStrategy.ALL still writes
						// them.
						Glide.with(context).load(photoPath)
								.error(R.drawable.alarmpicture)
								.signature(new StringSignature(UUID.randomUUID().toString()))
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(new SimpleTarget<GlideDrawable>() {
									// A SimpleTarget sets the finished drawable directly on the
									// TouchImageView instead of letting Glide bind to the view.
									@Override
									public void onResourceReady(final GlideDrawable resultDrawable, final GlideAnimation<? super GlideDrawable> glideAnimation) {
										bgImg.setEnabled(true);
										bgImg.setImageDrawable(resultDrawable);
									}

									@Override
									public void onLoadFailed(Exception e, Drawable errorDrawable) {
										bgImg.setEnabled(true);
										bgImg.setImageDrawable(errorDrawable);
									}
								});

					}
					((MfrmPersonTrackDelegate) delegate).setImgBackground(isOpenBg);
				}
			}
		}  else if (id == R.id.catchpicturebg) {
			// Tapping the open preview flips the same flag as the thumbnail, so the delegate is
			// asked to close it.
			isOpenBg = !isOpenBg;
			if (delegate instanceof MfrmPersonTrackDelegate) {
				((MfrmPersonTrackDelegate)delegate).setImgBackground(isOpenBg);
			}

		}else if (id == R.id.img_photo_clear ) {//删除图片
			if (delegate instanceof MfrmPersonTrackDelegate) {
				((MfrmPersonTrackDelegate)delegate).onClickClearPhoto();
			}

		}else if (id == R.id.imgTitleLeftIcon) {//抽屉式
			if (delegate instanceof MfrmPersonTrackDelegate) {
				((MfrmPersonTrackDelegate) delegate).onClickMenu();
			}
		} else if (id == R.id.imgTitleBackIcon) {
			if (delegate instanceof MfrmPersonTrackDelegate) {
				((MfrmPersonTrackDelegate) delegate).onClickMenu();
			}
		} else if (id == R.id.rl_item_device_add_default) {
			if (delegate instanceof MfrmPersonTrackDelegate) {
				((MfrmPersonTrackDelegate) delegate).onClickAdd();   //新增
			}
		} else if (id == R.id.rl_bayonet) {
			showBayonetOrNot();
		} else if (id == R.id.txt_literacy_today) {
			// Indices 0 to 3 pick today, this week, this month and custom in clickTime.
			clickTime(0);
		} else if (id == R.id.txt_time_this_week) {
			clickTime(1);
		} else if (id == R.id.txt_time_the_month) {
			clickTime(2);
		} else if (id == R.id.txt_time_customize) {
			clickTime(3);
		} else if (id == R.id.txt_literacy_80) {
			// Indices 0 to 4 pick 80, 85, 90, 95 and custom in clickLiteracy.
			clickLiteracy(0);
		} else if (id == R.id.txt_literacy_85) {
			clickLiteracy(1);
		} else if (id == R.id.txt_literacy_90) {
			clickLiteracy(2);
		} else if (id == R.id.txt_literacy_95) {
			clickLiteracy(3);
		} else if (id == R.id.txt_literacy_customize) {
			clickLiteracy(4);
		} else if (id == R.id.rl_search_btn) {//搜索
			if (delegate instanceof MfrmPersonTrackDelegate) {
				((MfrmPersonTrackDelegate) delegate).onClickSearch();
			}
		}
	}



	/**
	 * Cases 0 to 3 write the fixed threshold into txtLiteracyNum and highlight the matching chip.
	 * Case 4 highlights the custom chip and opens the input dialog without changing the number.
	 * For example, case 2 writes "90" and highlights the 90 chip.
	 */
	public void clickLiteracy(int type){
		switch (type) {
			case  0:
				txtLiteracyNum.setText("80");
				txtLiteracy_80.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				txtLiteracy_85.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_90.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_95.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracyCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				break;
			case  1:
				txtLiteracyNum.setText("85");
				txtLiteracy_80.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_85.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				txtLiteracy_90.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_95.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracyCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));

				break;
			case  2:
				txtLiteracyNum.setText("90");
				txtLiteracy_80.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_85.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_90.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				txtLiteracy_95.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracyCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				break;
			case  3:
				txtLiteracyNum.setText("95");
				txtLiteracy_80.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_85.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_90.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_95.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				txtLiteracyCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				break;
			case  4:
				txtLiteracy_80.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_85.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_90.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracy_95.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtLiteracyCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				showDialog();
				break;
			default:
				break;
		}


		// Runs for every type, including 4 and unknown values, and sends whatever txtLiteracyNum
		// holds. For case 4 the delegate first gets the previous threshold, then the custom one
		// when the dialog is confirmed. The label must hold digits for Integer.valueOf to parse.
		if (delegate instanceof MfrmPersonTrackDelegate) {
			((MfrmPersonTrackDelegate) delegate).updateLiteracy(Integer.valueOf(txtLiteracyNum.getText().toString()));
		}

	}

	/**
	 * Cases 0 to 2 fill the date labels from TimeSelectUtils and highlight their chip. Case 3
	 * highlights custom and opens the popup, and the labels keep their old dates until
	 * onClickFilterConfirm.
	 */
	public void clickTime(int type){
		switch (type) {
			case  0:
				clickToday();
				txtToday.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				txtWeek.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtMonth.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				break;
			case  1:
				clickTheWeek();
				txtToday.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtWeek.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				txtMonth.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				break;
			case  2:
				clickTheMonth();
				txtToday.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtWeek.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtMonth.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				txtCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				break;
			case  3:
				txtToday.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtWeek.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtMonth.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg));
				txtCustomize.setBackground(getResources().getDrawable(R.drawable.person_track_text_view_bg_press));
				pt_MdlgFilterAlarmByTimeView.showPopWindow(this, ScreenUtils.getScreenWidth(context),
						ScreenUtils.getScreenHeight(context));
				break;
			default:
				break;
		}


		// The label dates are widened to whole days: a start label D is sent as "D 00:00:00" and
		// an end label E as "E 23:59:59".
		if (delegate instanceof MfrmPersonTrackDelegate) {
			((MfrmPersonTrackDelegate) delegate).updateTime(txtTimeStart.getText().toString() + " 00:00:00",
					txtTimeEnd.getText().toString() + " 23:59:59");
		}

	}
	/**
	 * Each helper passes strings whose first ten characters are the date, since updateTime keeps
	 * only those.
	 */
	private void clickToday() {
		updateTime(TimeSelectUtils.getToday(), TimeSelectUtils.getToday());
	}

	private void clickTheWeek() {
		updateTime(TimeSelectUtils.getFirstOfWeek(), TimeSelectUtils.getLastOfWeek());
	}

	private void clickTheMonth() {
		updateTime(TimeSelectUtils.getFirstOfMonth(), TimeSelectUtils.getLastOfMonth());
	}

	/**
	 * Builds a new Dialog on each call and replaces the dialog, titleText, inputText, sureText and
	 * cancleText fields, so closeSoft and the listeners refer to the latest dialog.
	 */
	private void showDialog() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dlg_face_person_track_custom);
		dialog.setCanceledOnTouchOutside(false);
		titleText = (TextView) dialog.findViewById(R.id.txt_title);
		titleText.setText(context.getResources().getString(R.string.face_person_track_input_literacy));
		// The 286dp title width is converted to pixels and applied only if the title already has
		// layout params.
		int witdth=DensityUtil.dip2px(context,286);
		ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
		if (layoutParams != null){
			layoutParams.width = witdth;
			titleText.setLayoutParams(layoutParams);
		}
		inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
		inputText.setSingleLine(true);
		// Any inserted text that CheckInput.CheckNum refuses is replaced by an empty string and so
		// dropped. Returning null keeps the text as typed.
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
				if(!CheckInput.CheckNum(charSequence.toString())){
					return "";
				}
				return null;
			}
		};
		inputText.setFilters(new InputFilter[]{ filter });
		inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText,3));
		sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
		sureText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty value, or one outside 50 to 100 inclusive, shows the same toast and
				// leaves the dialog open. For example, 49 and 101 are refused, while 50 and 100
				// are accepted.
				String literacy = inputText.getText().toString().trim();
				if (TextUtils.isEmpty(literacy)){
					T.showShort(context,context.getResources().getString(R.string.face_person_track_input_literacy_check));
					return;
				}
				if (Integer.valueOf(literacy)<50||Integer.valueOf(literacy)>100){
					T.showShort(context,context.getResources().getString(R.string.face_person_track_input_literacy_check));
					return;
				}
				// An accepted value replaces the label and goes to the delegate. The custom chip
				// stays highlighted.
				txtLiteracyNum.setText(literacy);
				if (delegate instanceof MfrmPersonTrackDelegate) {
					((MfrmPersonTrackDelegate) delegate).updateLiteracy(Integer.valueOf(literacy));
				}
				// The keyboard is hidden before dismiss, while inputText still belongs to a shown
				// window.
				closeSoft();
				dialog.dismiss();
			}
		});
		cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
		cancleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoft();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Uses inputText's window token, so it needs showDialog to have run at least once. Before
	 * that, inputText is null.
	 */
	public void closeSoft( ){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}
	/**
	 * The arrow icon shows up while the list is visible and down while it is hidden.
	 */
	private void showBayonetOrNot() {
		currentShow = !currentShow;
		if (currentShow) {
			listBayonet.setVisibility(VISIBLE);
			imgBtnBayonet.setBackground(getResources().getDrawable(R.drawable.ys_up_trajectory_play));
		} else {
			listBayonet.setVisibility(GONE);
			imgBtnBayonet.setBackground(getResources().getDrawable(R.drawable.ys_down_trajectory_play));
		}
	}

	@Override
	public void initData(Object... params) {

	}

	/**
	 * The adapter normally comes from initViews. updataList replaces its rows with list, and
	 * notifyDataSetChanged redraws the ListView.
	 */
	public void updateDeviceList(List<FaceArea> list) {
		if (adapter == null) {
			adapter = new PersonTrackBayonetAdapter(context, list);
		}
		adapter.updataList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClickDelete(FaceArea device, int position) {
		if (delegate instanceof MfrmPersonTrackDelegate) {
			((MfrmPersonTrackDelegate) delegate).onClickDelete(device, position);
		}
	}


	@Override
	public void onClickDeviceList(FaceArea device, int position) {

	}

	/**
	 * Returns true only when the start parses to a later instant than the end, which rejects the
	 * range; equal instants pass. If either string fails the pattern, the exception is printed and
	 * false is returned, so the range is accepted.
	 */
	private boolean checkTimeRange(String searchStartTimeValue, String searchEndTimeValue) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		try {
			Date startTime = sdf.parse(searchStartTimeValue);
			Date endTime = sdf.parse(searchEndTimeValue);
			if (startTime.getTime() > endTime.getTime()) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keeps the first ten characters of each value, the date part, as the label. A string shorter
	 * than ten characters makes substring throw StringIndexOutOfBoundsException.
	 */
	private void updateTime(String searchStartTimeValue, String searchEndTimeValue) {
		txtTimeStart.setText(searchStartTimeValue.substring(0, 10));
		txtTimeEnd.setText(searchEndTimeValue.substring(0, 10));
	}


	@Override
	public void onClickSingle() {

	}

	@Override
	public void onClickFilterConfirm(String searchStartTimeValue, String searchEndTimeValue) {
		if (checkTimeRange(searchStartTimeValue, searchEndTimeValue)) {
			T.showShort(context, getResources().getString(R.string.pt_alarmmanage_filterdlg_selecttime_error));
			return;
		}
		updateTime(searchStartTimeValue, searchEndTimeValue);

		if (delegate instanceof MfrmPersonTrackDelegate) {
			((MfrmPersonTrackDelegate) delegate).updateTime(txtTimeStart.getText().toString() + " 00:00:00",
					txtTimeEnd.getText().toString() + " 23:59:59");
		}

		pt_MdlgFilterAlarmByTimeView.dissPopupWindow();
	}

	/**
	 * Callbacks for the owner of this view. Each call in this class is guarded by an instanceof
	 * check on the base-class delegate, so a delegate of any other type gets no events.
	 */
	public interface MfrmPersonTrackDelegate {

		/**
		 * 抽屉式
		 */
		void onClickMenu();

		/**
		 * 搜索
		 */
		void onClickSearch();

		/**
		 * 新增
		 */
		void onClickAdd();

		/**
		 * Carries a row deletion from the list adapter, with the same face area and position the
		 * adapter reported.
		 */
		void onClickDelete(FaceArea device, int position);

		/**
		 * 清除照片
		 */
		void onClickClearPhoto();

		/**
		 * 显示背景图
		 */
		void setImgBackground(boolean isOpen);

		/**
		 * 调起摄像头
		 */
		void onClickSystemCamera();

		/**
		 * 刷新时间选择
		 */
		void updateTime(String start, String end);


		/**
		 * 刷新阈值
		 */
		void updateLiteracy(int literacy);

	}

}
