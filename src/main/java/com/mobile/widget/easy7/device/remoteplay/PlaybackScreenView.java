/*
 * Lays out up to sixteen video panes inside an AbsoluteLayout as a square grid, or shows the
 * selected pane alone, and turns touches on them into pane selection, drag-to-swap, drag-to-top
 * events, double-tap switching between one pane and a grid, and pinch zoom with panning. The
 * constructor builds all sixteen pane holders once. setScreenViewLayout must supply the usable
 * size before setScreenNum can size anything, and a delegate must be set before touches arrive,
 * since most callbacks call it without a null check. The shared state iIndexNum, iScreenNum,
 * isOpenZoom, isLongPress and isDoubleClick ties the touch handler, the gesture listeners and the
 * layout code together. Pinch zoom resizes a SurfaceViewEx fetched from BusinessController by the
 * pane SurfaceView's id.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.widget.SplashView;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多屏播放屏幕显示
 */
public class PlaybackScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener, SplashView.MdlgSplashViewDelegate {
	
	
	/**全屏浮动按钮ID*/
	private final int FULL_SCREEN = 100;
	/**清晰度浮动按钮ID*/
	private final int SET_DEFINITION = 101;
	/**硬解码浮动按钮ID*/
	private final int HARDWARE_DECODE = 102;

	/**
	 * Created by setScreenNum only when one pane is shown, and bound to that pane's index; onTouch
	 * feeds it only in single-pane mode.
	 */
	private ScaleGestureDetector  mScaleGestureDetector;

	/**可显示屏幕大小*/ 
	private int iScreenWidth;
	/**
	 * Usable area in pixels, set by setScreenViewLayout; each grid cell is this size divided by
	 * the column count.
	 */
	private int iScreenHight;
	
	/**双击手势GD*/
	private GestureDetector doubleTouchGD;
	
	/**
	 * Root returned by inflating the layout into this view.
	 */
	protected View view;
	private Context context;
	/**
	 * Receives selection, drag, double-tap and floating button events; many paths call it without
	 * a null check.
	 */
	protected PlaybackScreenViewDelegate delegate;
	  
	/**视频窗口*/
	private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
	/**
	 * Filled in initVideoPlayWindow; showAnimation creates its own SplashView per pane instead.
	 */
	private SplashView[] mdlgSplashViews= new SplashView[16];
	
	/**当前屏幕数*/
	protected int iScreenNum = 1;
	/**上一次屏幕数*/
	protected int iBeforeNum = 4;
	/**上一次屏幕位置*/
	protected int iBeforePoistionx = 1;
	/**
	 * Pane position recorded on each multi-pane touch, restored as the drag origin when a double
	 * tap returns from one pane to the grid.
	 */
	protected int iBeforePoistiony = 1;
	
	/**当前触控位置*/
	private int[] poistionxy = new int[2];
	/**
	 * Raw screen point of the last ACTION_DOWN, the reference for the 3dp move and 10dp highlight
	 * thresholds in moveView.
	 */
	private int xRawPosition;
	private int yRawPosition;
	/**
	 * Finger offset inside the pane at ACTION_DOWN or long press, subtracted in moveView so the
	 * pane does not jump to put its corner under the finger.
	 */
	private int xDownPosition = 0;
	private int yDownPosition = 0;
	
	/**当前触控View索引*/
	private int iIndexNum;
	
	/**视频窗体*/
	private AbsoluteLayout videoWindownAL;
	/**视频窗体相对屏幕位置*/
	private int[] videoPlayPosition = new int[2];
	
	/**视频窗口内浮动按钮*/ 
	private ImageView[] videoplaylevitationIV = new ImageView[3];
	/**
	 * Milliseconds before showLevitationBtn's timer hides the floating buttons again.
	 */
	private final int DELAY_GONE = 3000;
	
	//多指滑动
	private boolean isDoubleFinger = false;
	
	/**
	 * Set by a double tap so the UP and MOVE events that follow in the same gesture are ignored by
	 * onTouch.
	 */
	private boolean isDoubleClick = false;
	/**
	 * Last pane touched; compared in isDoubleClick so a double tap only counts when both taps land
	 * on the same pane.
	 */
	private View doubleClickView = null;
	private boolean isClickSameView;
	private boolean isOpenZoom = false;
	private boolean isLongPress = false;
	/**
	 * When true, getShowLevitation leaves out the definition button.
	 */
	private boolean isPtVersion;
	
	/**
	 * Last zoom target returned by BusinessController; ZoomMove pans it.
	 */
	private SurfaceViewEx surfaceViewEx;
	/**
	 * Pending auto-hide for the floating buttons; cancelled and nulled whenever buttons are shown
	 * again so only one hide runs.
	 */
	private Timer levitationBtnTimer;
	//缩放宽高
	private int scaleWidth;
	/**
	 * Committed zoom canvas size between pinch gestures; onScale multiplies it by the live factor
	 * and onScaleEnd stores the result.
	 */
	private int scaleHight;
	
	//震动
	private Vibrator vibrator = null;
	
    /**
     * Inflates the layout and builds every pane; sizes stay unset until setScreenViewLayout is
     * called.
     */
    public PlaybackScreenView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        setFocusable(true);
        initViews();
	}
    
    public int getiScreenNum() {
		return iScreenNum;
	}
    
	public int getiIndexNum() {
		return iIndexNum;
	}

	/**
	 * Panes must exist before the floating buttons are created, since both are added to the same
	 * AbsoluteLayout and later bringToFront keeps the buttons above the panes.
	 */
	private void initViews() {
		view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view, this);
		videoWindownAL = (AbsoluteLayout)view.findViewById(R.id.absolutelay_videowindown);
	    // Read again on every touch, because the window is usually not on screen yet when this
	    // runs.
	    videoWindownAL.getLocationOnScreen(videoPlayPosition);
	    
		initVideoPlayWindow();
		creatLevitationIV();
		
		 //双击实现
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
	
	    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * Sets the container to the given pixel size and re-lays the current pane count so cells match
	 * the new area.
	 */
	public void setScreenViewLayout(int iScreenWidth, int iScreenHight){
		this.iScreenWidth = iScreenWidth;
		this.iScreenHight = iScreenHight;
		videoWindownAL.setLayoutParams(new LayoutParams(this.iScreenWidth, this.iScreenHight));
		setScreenNum(iScreenNum);
	}
	
	/**
	 * Button index i gets id FULL_SCREEN + i, so ids 100, 101 and 102 reach the matching cases in
	 * onClick.
	 */
	private void creatLevitationIV(){
		//0位全屏浮动按钮
		//1位清晰度浮动按钮
        //2位硬解码显示
		for(int i = 0; i < videoplaylevitationIV.length; i++){
			videoplaylevitationIV[i] = new ImageView(context);
			videoplaylevitationIV[i].setVisibility(View.GONE);
			// Added before reading its layout params, because addView gives the view params from
			// the AbsoluteLayout and they are non-null after this.
			videoWindownAL.addView(videoplaylevitationIV[i]);
			
			ViewGroup.LayoutParams LayoutParams = videoplaylevitationIV[i].getLayoutParams();
			LayoutParams.width = DensityUtil.dip2px(context, 30);
			LayoutParams.height = DensityUtil.dip2px(context, 30);
			videoplaylevitationIV[i].setLayoutParams(LayoutParams);
			videoplaylevitationIV[i].setId(FULL_SCREEN + i);
			videoplaylevitationIV[i].setOnClickListener(this);
		}
		
		videoplaylevitationIV[0].setImageResource(R.drawable.enterfs_white_with_shadow);
		videoplaylevitationIV[1].setImageResource(R.drawable.video_btn_clarity_normal);
		videoplaylevitationIV[2].setImageResource(R.drawable.video_btn_hardware_normal);
		
	}
	
	/**
	 * Builds sixteen panes, each a padded RelativeLayout holding a bottom channel-name strip and,
	 * above it, a group with the SurfaceView, a status text and a hidden record icon.
	 */
	@SuppressLint("NewApi")
	private void initVideoPlayWindow(){
        int padding = 0;
		for(int i = 0; i < 16; i++){
			videoplayScreens[i] = new VideoplayHolder();
			
			videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);
			padding = DensityUtil.dip2px(context, 1);
			videoplayScreens[i].videoPlayRelativeLayout.setPadding(padding, padding, padding, padding);
			
		    videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
		    videoplayScreens[i].channelTV = new TextView(context);
			videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
			videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
			videoplayScreens[i].textGroupTV = new TextView(context);
			videoplayScreens[i].recordGroupImg = new ImageView(context);
			videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);
			// The id i+300 is the key ScaleGestureListener and closeZoomBig pass to
			// BusinessController to find the zoomable surface for this pane.
			videoplayScreens[i].videoplayGroupSV.setId(i+300);
			videoplayScreens[i].typeVideoplayOnline = 0;
			iIndexNum = 0;
			
			// Each pane container, not the SurfaceView, receives touches, so dragging moves and
			// swaps whole containers.
			videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
			
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].textGroupTV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
			videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
			RelativeLayout.LayoutParams channelTextRlpBom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			channelTextRlpBom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout, channelTextRlpBom);
			// The strip needs an id before the group can be placed ABOVE it on the next lines.
			videoplayScreens[i].channelTextRelativeLayout.setId(1000 + i);
			RelativeLayout.LayoutParams groupRelativeLayoutRlpTop = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			groupRelativeLayoutRlpTop.addRule(RelativeLayout.ABOVE, videoplayScreens[i].channelTextRelativeLayout.getId());
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup, groupRelativeLayoutRlpTop);
			videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
			
			mdlgSplashViews[i] = new SplashView(context);
		}
	}
	
	/**
	 * In single-pane mode the visible pane is iIndexNum, so its surface is returned alone;
	 * otherwise the first iScreenNum array slots are returned, and exchangeView keeps slot order
	 * matching grid order after swaps.
	 */
	public SurfaceView[] getShowScreenSurfaceView(){
		SurfaceView[] surfaceViews = new SurfaceView[iScreenNum];
		if(iScreenNum == 1){
			surfaceViews[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
		}else{
			for(int i =0;i < iScreenNum; i++){
				surfaceViews[i] = videoplayScreens[i].videoplayGroupSV;
			}
		}
		return surfaceViews;
	}
	
	/**
	 * 获取当前屏幕
	 */
	public SurfaceView getCurSurfaceView(){
		return videoplayScreens[iIndexNum].videoplayGroupSV;
	}
	
	/**
	 * No bounds check; index must be 0 to 15.
	 */
	public SurfaceView getCurSurfaceView(int index){
		return videoplayScreens[index].videoplayGroupSV;
	}
	
	/**
	 * 获取当前videoplay状态
	 */
	public int getVideoplayOnline(){
		return videoplayScreens[iIndexNum].typeVideoplayOnline;
	}
	
	/**获取屏幕Index*/
	public int getCurSelectScreenNum(){
		return iIndexNum;
	}
	
	/**
	 *@解释  设置全屏浮动按钮
	 */
	public void changeFullScreenLevitation(boolean isFullScreen){
		if(ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context)){
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
		}else{
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_exitfs);
		}
		if(isFullScreen){
			if (levitationBtnTimer != null) {
				//暂停定时器
				levitationBtnTimer.cancel();
				levitationBtnTimer = null;
			}
		    videoplaylevitationIV[0].setVisibility(View.VISIBLE);
		    // Right-aligned inside the window with a 5px margin from the top and right edge
		    // offset.
		    videoplaylevitationIV[0].setX(iScreenWidth-DensityUtil.dip2px(context, 50)-5);
		    videoplaylevitationIV[0].setY(5);
		}else{
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置多屏播放数
	 */
	public void setScreenNum(int iScreenNum){
		this.iScreenNum = iScreenNum;
		int iDeviation = 0;
		if(iScreenNum == 1){
			//如果设置的为一块屏直接设置当前控制块为最大屏
			iDeviation = iIndexNum;
		}else{
			// Keeps the selection within the visible slots, for example choosing 4 panes while
			// pane 9 is selected moves the selection to 0.
			if(iScreenNum <= iIndexNum){//如果设置的屏幕数小于当前屏幕号，则从0位开始截取
				iIndexNum = 0;
			}
			// Zoom only applies to one pane, so any zoom is undone before going to a grid; single
			// mode keeps it.
			closeZoomBig();
		}
		
		
		if(iScreenNum < 0 || iScreenNum > 16){
			return;
		}
		
		// Columns and rows both equal the floor of the square root, for example 4 gives 2, 9 gives
		// 3 and 16 gives 4.
		int iSquareRoot = (int) Math.sqrt(iScreenNum);
		int uintWidth = iScreenWidth / iSquareRoot;
		int uintHight = iScreenHight / iSquareRoot;
		// Every pane is reset first so panes outside the new range end up hidden.
		for(int i = 0; i < 16; i++){
			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
			videoplayScreens[i].videoPlayRelativeLayout.setX(0);
			videoplayScreens[i].videoPlayRelativeLayout.setY(0);
			videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
		}
		for(int i = iDeviation; i < (iScreenNum + iDeviation); i++){
			int show = i - iDeviation;
			// Cell origin plus one pixel, with width and height reduced by two below, leaves a gap
			// between panes. Example at 800x600 with 4 panes: cells are 400x300, pane 3 sits at
			// (401, 301) with size 398x298.
			float cuntx = (show % iSquareRoot) * uintWidth + 1;
			float cunty = (show / iSquareRoot) * uintHight + 1;

			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams = videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
			layoutParams.width = uintWidth - 2;
			layoutParams.height = uintHight - 2;
			
			videoplayScreens[i].videoPlayRelativeLayout.setX(cuntx);
			videoplayScreens[i].videoPlayRelativeLayout.setY(cunty);
			videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(layoutParams);
			
			ViewGroup.LayoutParams relativeLayoutParams = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
			relativeLayoutParams.width = LayoutParams.MATCH_PARENT;
			relativeLayoutParams.height = LayoutParams.MATCH_PARENT;
			videoplayScreens[i].relativeLayoutGroup.setLayoutParams(relativeLayoutParams);
			
			ViewGroup.LayoutParams channelRelativeParams = videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
			channelRelativeParams.width = LayoutParams.MATCH_PARENT;
			channelRelativeParams.height = LayoutParams.WRAP_CONTENT;
			videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(channelRelativeParams);
			videoplayScreens[i].channelTextRelativeLayout.setBackgroundResource(R.color.black);
			
			
			int textSize = DensityUtil.dip2px(context, 4);
			videoplayScreens[i].channelTV.setTextSize(textSize);
			videoplayScreens[i].channelTV.setX(0);
			videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].channelTV.setY(0);
			videoplayScreens[i].channelTV.setSingleLine();
			
			videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams surfaceLayoutParams = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
			surfaceLayoutParams.width = LayoutParams.MATCH_PARENT;
			surfaceLayoutParams.height = LayoutParams.MATCH_PARENT;
			videoplayScreens[i].videoplayGroupSV.setLayoutParams(surfaceLayoutParams);
			videoplayScreens[i].videoplayGroupSV.setX(0);
			videoplayScreens[i].videoplayGroupSV.setY(0);
			
			// Rebuilt on each single-pane layout so the listener's index matches the pane now on
			// screen.
			if(this.iScreenNum == 1){
				mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i));
			}
			
			ViewGroup.LayoutParams textLayoutParams = videoplayScreens[i].textGroupTV.getLayoutParams();
			textLayoutParams.width = LayoutParams.MATCH_PARENT;
			textLayoutParams.height = LayoutParams.MATCH_PARENT;
			videoplayScreens[i].textGroupTV.setLayoutParams(textLayoutParams);
			
			textSize = DensityUtil.dip2px(context, 6);
			
			videoplayScreens[i].textGroupTV.setTextSize(textSize);
			videoplayScreens[i].textGroupTV.setX(0);
			videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].textGroupTV.setY(0);
			videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);
			
			ViewGroup.LayoutParams recordLayoutParams = videoplayScreens[i].recordGroupImg.getLayoutParams();
			textSize = DensityUtil.dip2px(context, 15);
			recordLayoutParams.height = textSize;
			recordLayoutParams.width = textSize;
			videoplayScreens[i].recordGroupImg.setLayoutParams(recordLayoutParams);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);
			
			videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
		}	
		// After the loop set every shown pane to the normal frame, the selected one gets the
		// highlighted frame.
		videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
		// In portrait the floating buttons are hidden and lifted above the re-laid panes.
		if(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)){
			  hideLevitation();
			  topLevitation();
		}
	}
	/**
	 *@解释  获取当前屏幕数
	 */
	public int getScreenCount() {
		return iScreenNum;
	}
	
	/**
	 *@解释    Videoplay设置播放状态及说明文字
	 */
	public void setPlayStatus(int iNum, int iOnlineStatus, String iStatusChinese){
		videoplayScreens[iNum].typeVideoplayOnline = iOnlineStatus;
		videoplayScreens[iNum].textGroupTV.setText(iStatusChinese );
	}
	/**
	 *@解释    Videoplay设置通道名称
	 */
	public void setPlayChannelText(int iNum, String channelName){
		videoplayScreens[iNum].channelTV.setText(channelName);
	}
	
	/**
	 *@解释  得到视频播放类型
	 */
	public int getPlayStatus(int index) {
		return videoplayScreens[index].typeVideoplayOnline;
	}
	
	/**
	 *@解释   设置录像状态
	 */
	public void setRecordStatus(Boolean bStatus) {
		if (bStatus == null) return;
		if (bStatus) {
			videoplayScreens[iIndexNum].recordGroupImg.setVisibility(View.VISIBLE);
		} else {
			videoplayScreens[iIndexNum].recordGroupImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 *@解释    回调视频窗口内按钮点击
	 */
	@Override
	public void onClick(View v) {
		// Ids come from creatLevitationIV as FULL_SCREEN + button index.
		switch (v.getId()) {
		case FULL_SCREEN:
			delegate.onClickFullScreen();
			hideLevitation();
			break;
		case SET_DEFINITION:
            delegate.onClickSetDefinition();
			break;
	    case HARDWARE_DECODE:
	        delegate.onClickHardwareDecode();
	        break;
		default:
			break;
		}
		
		
	}
	/**
	 *@解释    视频窗口内长按拖动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/**双击实现*/
		//判断是否同一view 双击
		isDoubleClick(v);
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		// Pinch zoom is forwarded only in single-pane mode and only while the selected pane's
		// status is 2.
		if(mScaleGestureDetector != null && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2){
			mScaleGestureDetector.onTouchEvent(event);
		}
		
		// Saved so a later double tap back to the grid can return the pane to where it was.
		if(iScreenNum != 1){
			//记录当前view的位置
			iBeforePoistionx = (int) v.getX();
			iBeforePoistiony = (int) v.getY();
		}
		// When the gesture detector consumes the event, drag handling below is skipped for it.
		if (doubleTouchGD.onTouchEvent(event)) {
			return true;
		}
		
		int acition = event.getAction();
		int xPosition = (int) event.getX();
		int yPosition = (int) event.getY();
		
		
		
		int videoPlayPosition1 = 0;
		int videoPlayPosition2 = 0;
		// The window offset is used only once its y is non-zero; otherwise the drag math runs with
		// a zero offset.
		if (videoPlayPosition[1] != 0) {
			videoPlayPosition1 = videoPlayPosition[0];
			videoPlayPosition2 = videoPlayPosition[1];
		}
		// A single pane can only be dragged after onLongPress set isLongPress; plain touches end
		// here and clear the double-tap flag.
		if(!isLongPress && iScreenNum == 1){//非长按状态下，一画面不触控
			isDoubleClick = false;
			return true;
		}
		switch (acition) {
		case MotionEvent.ACTION_DOWN:
			
			// Selects and raises the touched pane, then records its start position and the finger
			// point for the drag thresholds and the snap back in exchangeView.
			showMoveView(v);
	
			poistionxy[0] = (int)v.getX();
			poistionxy[1] = (int)v.getY();
			xRawPosition = (int) event.getRawX();
			yRawPosition = (int) event.getRawY();
			this.xDownPosition = xPosition;
			this.yDownPosition = yPosition;
			// Each new press needs a new long press before a single pane can be dragged again.
			isLongPress = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			//双击后的抬起不处理
			if(isDoubleClick){
				isDoubleClick = false ;
				break;
			}
			
			// Release ends any multi-finger state, refreshes frames, then swaps the pane with the
			// one under its center or returns it to its start.
			isDoubleFinger = false;
			showMoveView(v);//滑动超出边框，显示变换
			exchangeView(v);//进行交换
			break;
		case MotionEvent.ACTION_MOVE:
			//双击后的移动不处理
			if(isDoubleClick){
				break;
			}
			
			// Once a second pointer has been reported, moves are ignored until release so a pinch
			// does not drag the pane.
			if(!isDoubleFinger){
				moveView(v, event, videoPlayPosition1, videoPlayPosition2);
			}
			break;
		// Marks a multi-finger gesture so drag and pan stop until release.
		case 261:
			isDoubleFinger = true;
			break;
		default:
			break;
		}
		return true;
	}


	/**
	 * Shows the buttons chosen by getShowLevitation from the right edge leftwards, 50dp apart, and
	 * schedules them to hide after DELAY_GONE.
	 */
	private void showLevitationBtn(){
		if (levitationBtnTimer != null) {
			//暂停定时器
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		List<Integer> showLevitation = getShowLevitation();
		if(showLevitation == null){
			return;
		}
		if(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)){
			videoplaylevitationIV[0].setImageResource(R.drawable.enterfs_white_with_shadow);
		}
		for(int i = 0; i < showLevitation.size(); i++){
			videoplaylevitationIV[showLevitation.get(i)].setVisibility(View.VISIBLE);
			videoplaylevitationIV[showLevitation.get(i)].bringToFront();
			videoplaylevitationIV[showLevitation.get(i)].setX(iScreenWidth-DensityUtil.dip2px(context, 50*(i+1))-5);
			videoplaylevitationIV[showLevitation.get(i)].setY(5);
		}
		// The Timer runs on a background thread, so hiding is posted to the UI thread, which needs
		// the context to be an Activity.
		levitationBtnTimer = new Timer();
		levitationBtnTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLevitation();
						//暂停定时器
						if(levitationBtnTimer != null){
							levitationBtnTimer.cancel();
						}
						levitationBtnTimer = null;
					}
				});
			}
		}, DELAY_GONE);
		
	}
	
	public void hideLevitation(){
		for(int i = 0; i < videoplaylevitationIV.length; i++){
			if (videoplaylevitationIV[i].getVisibility() == View.VISIBLE) {
				videoplaylevitationIV[i].setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Keeps the shown buttons above panes that bringToFront lifted after them.
	 */
	public void topLevitation(){
		List<Integer> showLevitation = getShowLevitation();
		if(showLevitation == null){
			return;
		}
		for(int i = 0; i < showLevitation.size(); i++){
			videoplaylevitationIV[showLevitation.get(i)].bringToFront();
		}
	}
	
	/**
	 * 获取显示的浮动点数
	 */
	public List<Integer> getShowLevitation(){
		List<Integer> showLevitation = new ArrayList<Integer>();
		boolean isShowLevitation = false;
		if(ScreenUtils.getScreenWidth(context)< ScreenUtils.getScreenHeight(context)){
			isShowLevitation = true;
		}
		/**
		 * 竖屏或全屏按钮已显示时加入全屏按钮
		 */
		if(isShowLevitation ||
			videoplaylevitationIV[0].getVisibility() == View.VISIBLE){
			showLevitation.add(0);
		}
		/**
		 * 竖屏单画面播放时加入清晰度按钮
		 */
		if(isShowLevitation && 
				iScreenNum == 1 && 
				videoplayScreens[iIndexNum].typeVideoplayOnline != 0 && !isPtVersion){
			showLevitation.add(1);
		}
		return showLevitation;
	}

	/**
	 * 移动触控视频切换顺序
	 * 
	 * @param dragView
	 *            当前移动view
	 */
	public void exchangeView(View dragView) {
		//获取拖动view中心点坐标
		int x = (int) dragView.getX() + dragView.getWidth() / 2;
		int y = (int) dragView.getY() + dragView.getHeight() / 2;
		
		int videoViewPosition = 0;
		
		// In landscape the top 20dp counts as the destroy strip; in portrait the strip has zero
		// height.
		if(ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context)){
			videoViewPosition = DensityUtil.dip2px(context, 20);
		}
		
		int index = -1;
		int i = 0;
		// Finds the dragged pane's slot among the visible ones and gives it the highlighted frame.
		for (i = 0; i < (0 + iScreenNum); i++) {
			if(dragView.equals(videoplayScreens[i].videoPlayRelativeLayout)){
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				index = i;
			}
		}
		boolean isSetOrgin = true;
		for (i = 0; i < iScreenNum; i++) {
			if (getIsInView(dragView, x, y, i) ) {
				//在此区域中
		        if(y <= videoViewPosition){
		            // A center inside the top strip cancels the swap, so the pane goes back to its
		            // start and is reported below with code 3.
		            break;
		        }
		          
			    // The dragged pane takes the target's position and the target moves to the dragged
			    // pane's start, saved at ACTION_DOWN or long press.
			    dragView.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
				dragView.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
				videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
				videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
				
				if( index != -1){//不为-1时则为新导入的位置
					VideoplayHolder temp = new VideoplayHolder();
					
					// Swapping slots keeps array order equal to grid order, which
					// getShowScreenSurfaceView and setScreenNum rely on.
					temp = videoplayScreens[index];
					videoplayScreens[index] = videoplayScreens[i];
					videoplayScreens[i] = temp;
					if(null != delegate){
						delegate.onMoveChangeScreenView(iIndexNum, i);
					}
					// The delegate is told the old and new slot before the selection follows the
					// moved pane.
					iIndexNum = i;
				}
				isSetOrgin = false;
			}
		}
		// No target matched, so the pane returns to where the drag began.
		if (isSetOrgin) {
			dragView.setX(poistionxy[0]);
			dragView.setY(poistionxy[1]);
		}
		//拖动到上方销毁
		if(videoplayScreens[iIndexNum].typeVideoplayOnline != 0){
			if(y <= videoViewPosition){
				delegate.onMoveUpDestroy(3, iIndexNum);//在上方边界区域手指离开屏幕
			}else{
				delegate.onMoveUpDestroy(2, iIndexNum);//退到控制区域手指离开屏幕
			}
		}
		
		clearSurfViewColor();
	}
	
	/**
	 * Clears the backgrounds showMoveView puts on SurfaceViews without video.
	 */
	private void clearSurfViewColor(){
		for(int i = 0; i < videoplayScreens.length; i++){
			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
	}
	/**
	 * 移动触控视频位置于上层显示
	 * 
	 * @param dragView
	 *            当前移动view
	 * @param event
	 *            当前触控事件
	 */
	public void moveView(View dragView, MotionEvent event, int videoPlayPosition1, int videoPlayPosition2){
		//获取当前手指位置
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		//获取拖动view中心点坐标
		int xPosition = (int) dragView.getX() + dragView.getWidth() / 2;
		int yPosition = (int) dragView.getY() + dragView.getHeight() / 2;
		int current = -1;//当前位置虚框
		int videoViewPosition = 0;
		if(Math.abs(x-xRawPosition) > DensityUtil.dip2px(context, 3) 
				|| Math.abs(y-yRawPosition) > DensityUtil.dip2px(context, 3)){
			if(iScreenNum != 1){
				// The pane follows the raw finger point minus the offset inside the pane and the
				// window's screen offset; a single pane only moves vertically.
				dragView.setX(x-xDownPosition-videoPlayPosition1);
			}
			dragView.setY(y-yDownPosition-videoPlayPosition2);
		}
			
		
		if(Math.abs(x-xRawPosition)  > DensityUtil.dip2px(context, 10) ||
			Math.abs(y-yRawPosition)  > DensityUtil.dip2px(context, 10)){
			// Scans all sixteen panes so the frame under the center is highlighted and every other
			// pane except the dragged one is reset.
			for (int i = 0; i < 16; i++) {
				if (getIsInView(dragView, xPosition, yPosition, i) ) {
					//在此区域中
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
				}else{
					if(!dragView.equals(videoplayScreens[i].videoPlayRelativeLayout)){
						videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
					}
				}
				if(dragView.equals(videoplayScreens[i].videoPlayRelativeLayout)){
					current = i;
				}
			}
			if(videoplayScreens[current].typeVideoplayOnline != 0){
				if(ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context)){
					videoViewPosition = DensityUtil.dip2px(context, 20);
				}
				// Move codes: 1 when the center is inside the top strip, 0 below it.
				if(yPosition <= videoViewPosition && current != -1){
					delegate.onMoveUpDestroy(1, current);//在上方边界区域手指移行
				}
				if(yPosition > videoViewPosition && current != -1){
					delegate.onMoveUpDestroy(0, current);//退到控制区域手指移行
				}
			}
			
		}
	}
	
	/**
	 * 显示移动状态
	 * 
	 * @param dragView
	 *            当前移动view
	 */
	public void showMoveView(View dragView){
		// Selects the touched pane by setting iIndexNum; panes with status 2, or the only pane,
		// get the normal highlighted frame, others the no-video frame and an empty background.
		for (int i = 0; i < 16; i++) {
			if(!dragView.equals(videoplayScreens[i].videoPlayRelativeLayout)){
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			}else{
				if(videoplayScreens[i].typeVideoplayOnline == 2 || iScreenNum == 1){
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				}else{
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
				}
				iIndexNum = i;
			}
		}
		// Raising the pane keeps it above its neighbours while dragged; the buttons are raised
		// again after it.
		dragView.bringToFront();
        topLevitation();
        delegate.onClickScreenView(iIndexNum);
	}
		
	
	/**
	 * 判断手指是否落在某View中
	 * @param dragView 拖动的view
	 * @param x 当前手指X
	 * @param y 当前手指Y
	 * @param i 目标窗口索引
	 */
	public boolean getIsInView(View dragView, int x, int y, int i){
		// True only when the point lies strictly inside pane i and pane i is not the dragged view,
		// so a pane never matches itself.
		if(dragView == null){
			return false;
		}
		boolean isSame = !dragView.equals(videoplayScreens[i].videoPlayRelativeLayout);
		boolean isSameX = isSame & x> videoplayScreens[i].videoPlayRelativeLayout.getX() &
				x< (videoplayScreens[i].videoPlayRelativeLayout.getX() + videoplayScreens[i].videoPlayRelativeLayout.getWidth());
		boolean isSameY = isSameX & y> videoplayScreens[i].videoPlayRelativeLayout.getY() &
				y< (videoplayScreens[i].videoPlayRelativeLayout.getY() + videoplayScreens[i].videoPlayRelativeLayout.getHeight());
		return isSameY;
	}
	
	/**
	 * Pans the zoomed surface by the given offset, clamping its origin between 0 and window size
	 * minus surface size. Example: window 800 wide and surface 1600 wide allow x from -800 to 0.
	 */
	private void ZoomMove(int x,int y){
        if(surfaceViewEx == null || videoWindownAL == null){
     	    return;
        }
		int video_width = surfaceViewEx.getWidth();// 获取放大后的surfaceview宽；
		int video_height = surfaceViewEx.getHeight();// 获取放大后的surfaceview高；
        int minH = videoWindownAL.getLayoutParams().width - video_width;//视频宽度减去放大后的宽度
        int minV = videoWindownAL.getLayoutParams().height - video_height;//视频高度减去放大后的高度

        int nowX = surfaceViewEx.getX();//起点x坐标
        int nowY = surfaceViewEx.getY();//起点y坐标

        x = x + nowX;
        y = y + nowY;

        if (x>=0) {
            x = 0;
        }
        if (y>=0) {
            y = 0;
        }

        if (x <= minH) {
            x = minH;
        }
        
        if (y <= minV) {
            y = minV;
        }
        surfaceViewEx.setX(x);
        surfaceViewEx.setY(y);
		
	}
	
	
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
		
	    @Override
	    public void onLongPress(MotionEvent e) {
	    	// Long press is ignored while zoomed so it cannot start a drag during panning.
	    	if(isOpenZoom){//如果是放大状态，长按不生效
	    		return;
	    	}

	    	// In single-pane mode the phone vibrates for 300 ms and the pane's position is saved
	    	// as the drag origin.
	    	if(iScreenNum == 1 && !isDoubleClick){//震动，长按生效
				vibrator.vibrate(300);
				poistionxy[0] = (int)videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
				poistionxy[1] = (int)videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
			}
	    	
	    	xDownPosition = (int)e.getX();
			yDownPosition = (int)e.getY();
			// Lets onTouch get past its single-pane early return so the pane can be dragged
			// vertically.
			isLongPress = true;
	    }
	    
	    @Override
	    public boolean onSingleTapConfirmed(MotionEvent e) {
	    	// Only in landscape or square screens is a single tap passed to the delegate.
	    	if(ScreenUtils.getScreenWidth(context)>=ScreenUtils.getScreenHeight(context)){
	    		delegate.onClickChangeLevitationView();
	    	}
	        return super.onSingleTapConfirmed(e);
	    }
	    
	    @Override
	    public boolean onDoubleTap(MotionEvent e) {
	    	// Acts only when both taps hit the same pane, zoom is off, and the delegate does not
	    	// refuse for alarm playback.
	    	if(isClickSameView 
	    			&& !isOpenZoom
	    	        && !delegate.isAlarmPlayForDoubleClick()){//判断报警回放时双击进入不生效
	    		isClickSameView = false;
	    		if(iScreenNum == 1){
	    			// Going back to the grid restores the pane count and pane position saved
	    			// before entering single mode; the first return with no saved count uses 4.
	    			poistionxy[0] = iBeforePoistionx;
	    			poistionxy[1] = iBeforePoistiony;
	    			setScreenNum(iBeforeNum);
	    			isDoubleClick = true;
	    			delegate.onDoubleClickScreenView(iBeforeNum, getCurSelectScreenNum());
	    		}else{
	    			poistionxy[0] = 1;
	    			poistionxy[1] = 1;
	    			// Saves the grid size so the next double tap can restore it, then shows the
	    			// selected pane alone.
	    			iBeforeNum = iScreenNum;
	    			setScreenNum(1);
	    			delegate.onDoubleClickScreenView(1, getCurSelectScreenNum());
	    			isDoubleClick = true;
	    		}
	    		return true;
	    	}
	        return false;
	    }

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
		    if(!isDoubleFinger){
		    	// While zoomed and with one finger, the scroll distance is inverted so the picture
		    	// follows the finger.
		    	if(isOpenZoom){//放大状态下视频跟随滑动
					ZoomMove((int)distanceX*-1, (int)distanceY*-1);
				}
		    }
			return false;
		}
	}
	
	
	
    /**
     *@解释   视频缩放响应事件
     */
	@SuppressLint("NewApi")
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{
		/**
		 * Counts scale steps taken with the surface at its origin; the first two leave the origin
		 * at 0,0.
		 */
		int flag = 0;//记录左上角在原点时缩放的次数
		int index;
    	
    	public ScaleGestureListener(int index){
    		this.index = index;
    	}

    	/**
    	 * Scales the committed canvas by the live factor, clamped to between the window size and
    	 * four times it, and keeps the focus point fixed on the picture.
    	 */
    	@Override
    	public boolean onScale(ScaleGestureDetector detector) {
    		surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
    		if(surfaceViewEx == null){
    			return false;
    		}
    		// When zoom is off the committed size starts from the window size.
    		if(!surfaceViewEx.isOpenZoom()) {
    			scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height;
    		}
    		float growScale = detector.getScaleFactor();
    		int focusX = (int) detector.getFocusX();//多指缩放中心点
            int focusY = (int) detector.getFocusY();
            int startX = Math.abs(surfaceViewEx.getX());//surface左上角坐标
            int startY = Math.abs(surfaceViewEx.getY());
            
    		// Below twice the window width the raw factor applies; from two to four times it is
    		// halved, for example 1.2 becomes 1.1; at four times or more growth is capped at 1 so
    		// it can only shrink.
    		if(scaleWidth < videoWindownAL.getLayoutParams().width*2){
    			growScale = detector.getScaleFactor();
    		}else if(videoWindownAL.getLayoutParams().width*2 <= scaleWidth 
    				&& scaleWidth <videoWindownAL.getLayoutParams().width*4){
    			//增长因子
    			growScale = 1+ (detector.getScaleFactor() -1)/2;
    		}else{
    			if(growScale > 1){
    				growScale = 1;
    			}
    		}
            
            //实际增长画布
    		int width =(int)( scaleWidth* growScale);
    		int height = (int)(scaleHight * growScale);

    		boolean isZoom = true;
    		// Shrinking below the window size snaps back to the window size and turns zoom off.
    		if(width < videoWindownAL.getLayoutParams().width){
    			width = videoWindownAL.getLayoutParams().width;
				height = videoWindownAL.getLayoutParams().height;
				isZoom = false;
    		}else{
    			if(width > videoWindownAL.getLayoutParams().width*4){
    				width = videoWindownAL.getLayoutParams().width*4;
	    			height = videoWindownAL.getLayoutParams().height*4;
    			}
    		}

    		//以中心点缩放
    		float  percentX =(float)((focusX + startX)*1.0/surfaceViewEx.getWidth());
    		float  percentY =(float)((focusY + startY)*1.0/surfaceViewEx.getHeight());
    		int xLeftDistance = focusX-(int)(percentX*width);//左侧移动距离
    		int yTopDistance = focusY-(int)(percentY*height);//上侧移动距离
    		if(startX == 0 && startY == 0){
            	if(flag < 2){
                	xLeftDistance = 0;
                	yTopDistance = 0;
                	flag++;
                }
            }
    		surfaceViewEx.setX(xLeftDistance);
    		surfaceViewEx.setY(yTopDistance);
    		surfaceViewEx.setWidth(width);
    		surfaceViewEx.setHeight(height);
    		surfaceViewEx.setOpenZoom(isZoom);
    		
    		return false;
    	}

    	@Override
    	public boolean onScaleBegin(ScaleGestureDetector detector) {
    		return true;
    	}

    	//退出缩放状态进行校验
    	@Override
    	public void onScaleEnd(ScaleGestureDetector detector) {
    		// Uses the same banded factor as onScale so the committed size matches the last drawn
    		// size.
    		float growScale = detector.getScaleFactor();
    		if(scaleWidth < videoWindownAL.getLayoutParams().width*2){
    			growScale = detector.getScaleFactor();
    		}else if(videoWindownAL.getLayoutParams().width*2 <= scaleWidth 
    				&& scaleWidth < videoWindownAL.getLayoutParams().width*4){
    			growScale = 1+ (detector.getScaleFactor() -1)/2;
    		}else{
    			if(growScale > 1){
    				growScale = 1;
    			}
    		}
    		
    		//校验宽高
    		scaleWidth = (int) (scaleWidth*growScale);
    		scaleHight = (int) (scaleHight*growScale);
    		//缩小到接近初始宽度时直接恢复为初始画布
    		if(scaleWidth < videoWindownAL.getLayoutParams().width + 10){
    			scaleWidth = videoWindownAL.getLayoutParams().width;
    			scaleHight = videoWindownAL.getLayoutParams().height;
    			isOpenZoom = false;
    			return;
    		}
    		//放大只能达到4倍
    		if(scaleWidth > videoWindownAL.getLayoutParams().width*4){
    			scaleWidth = videoWindownAL.getLayoutParams().width*4;
    			scaleHight = videoWindownAL.getLayoutParams().height*4;
    		}
    		isOpenZoom = true;
    	}
		
	}
	
	
	public void setDelegate(PlaybackScreenViewDelegate delegate) {
		this.delegate = delegate;
	}
	/**
	 * Callbacks for pane selection, floating buttons, swaps, drag position codes 0 to 3, and
	 * double-tap pane count changes.
	 */
	public interface PlaybackScreenViewDelegate{
		public void onClickScreenView(int iSelectNum);
		public void onClickFullScreen();
		public void onClickSetDefinition();
		public void onClickHardwareDecode();
		public void onMoveChangeScreenView(int iSelectNum, int iMoveNum);
		public void onMoveUpDestroy(int iPosition, int index);
		public void onDoubleClickScreenView(int screenNum, int selectIndex);
		public void onClickChangeLevitationView();
		
		/**
		 * 报警回放时双击进入不生效，其他回放生效
		 */
		public boolean isAlarmPlayForDoubleClick();
	}
	
	
	/**
	 * Views and status for one pane; array slots are swapped as whole holders when panes are
	 * exchanged.
	 */
	public class VideoplayHolder{
		/**视频播放窗口*/
		public RelativeLayout videoPlayRelativeLayout;
		/**视频窗口内通道名称容器*/
		public RelativeLayout channelTextRelativeLayout;
		public TextView channelTV;
		public RelativeLayout relativeLayoutGroup;
		/**视频窗口内SurfaceView*/
		public SurfaceView videoplayGroupSV;
		
		/**视频窗口内SurfaceView的说明*/
		public TextView textGroupTV;
		
		/**正在录像的说明*/
		public ImageView recordGroupImg;
		
		/**视频播放类型*/
		public int typeVideoplayOnline;
		
		/**
		 * Created by showAnimation and removed when the animation ends or a new one starts.
		 */
		public SplashView mdlgSplashView;
	}
	
	/**
	 * 判断是否同一view双击
	 * @param doubleClickView
	 */
	private void isDoubleClick(View doubleClickView){
		if(doubleClickView.equals(this.doubleClickView)){
			isClickSameView = true;
		}else{
			isClickSameView = false;
			this.doubleClickView = doubleClickView;
		}
	}
	
	/**
	 * Resets the selected pane's surface to the window size at the origin; returns false only when
	 * zoom was on and no surface was found.
	 */
	public boolean closeZoomBig(){
		if(isOpenZoom){
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
			if(surfaceViewEx == null){
				return false;
			}
 			isOpenZoom = false;
 			int width = videoWindownAL.getLayoutParams().width;
			int height = videoWindownAL.getLayoutParams().height;
		
			surfaceViewEx.setX(0);
			surfaceViewEx.setY(0);
			surfaceViewEx.setWidth(width);
			surfaceViewEx.setHeight(height);
			surfaceViewEx.setOpenZoom(isOpenZoom);
		}
		return true;
	}
	
	/**
	 * Replaces any running splash on pane type with a new one that reports back through
	 * onSetAnimationEnd; values outside 0 to 15 are ignored.
	 */
	public void showAnimation(int type){
		if(type < 0 || type >= 16){
			return;
		}
		if(videoplayScreens[type].mdlgSplashView!=null){
			videoplayScreens[type].videoPlayRelativeLayout.removeView(videoplayScreens[type].mdlgSplashView);
			videoplayScreens[type].mdlgSplashView = null;
		}
		videoplayScreens[type].mdlgSplashView = new SplashView(context);
		videoplayScreens[type].mdlgSplashView.setDelegate(this);	
		videoplayScreens[type].videoPlayRelativeLayout.addView(videoplayScreens[type].mdlgSplashView);
		videoplayScreens[type].mdlgSplashView.showAnimation(type);
	}
	
	public void setIsPtVersion(boolean isPtVersion){
		this.isPtVersion = isPtVersion;
	}

	/**
	 * Removes the finished splash from its pane; values outside 0 to 15 are ignored.
	 */
	@Override
	public void onSetAnimationEnd(int type) {
		if(type < 0 || type >= 16){
			return;
		}
		if(videoplayScreens[type].mdlgSplashView!=null){
			videoplayScreens[type].videoPlayRelativeLayout.removeView(videoplayScreens[type].mdlgSplashView);
			videoplayScreens[type].mdlgSplashView = null;
		}
	}
}
