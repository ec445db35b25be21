/*
 * Builds a grid of up to sixteen video tiles inside an absolute layout and lets the user pick,
 * drag, swap, zoom and switch between them. Construction makes all sixteen tiles and nine floating
 * buttons once, then setScreenNum sizes and positions the first 1, 4, 9 or 16 of them in a square
 * grid. Each tile's touch events go through onTouch, which feeds a GestureDetector (double tap,
 * long press, single tap, scroll, fling) and, in single-tile mode, a ScaleGestureDetector that
 * resizes a SurfaceViewEx looked up by surface id. Shared fields such as iIndexNum (selected
 * slot), iScreenNum, poistionxy and the zoom flags link these paths, and results go out through
 * the delegate. The delegate must be set before setScreenViewLayout, setScreenNum or any touch,
 * since those call it without a null check.
 */
package com.mobile.widget.easy7.device.video;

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
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.widget.SplashView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放屏幕View
 */
public class VideoScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener, SplashView.MdlgSplashViewDelegate {
    /** 全屏 **/
    private final int FULL_SCREEN = 100;

    /** 预览清晰度/回放流畅度/视频清晰度 **/
    private final int SET_DEFINITION = 101;

    /** 亮度/颜色设置 View **/
    private final int SET_COLOR = 102;

    /** 云台 **/
    private final int PTZ_CONTROL = 103;
    
    /** 硬解码 **/
    private final int HARDWARE_DECODE = 104;
    
    /** 屏幕宽高 **/
    private int iScreenWidth, iScreenHight;

    /**
     * Tile holders indexed by logical slot; exchangeView swaps entries after a drag so a slot
     * index keeps following the tile now drawn at that grid position.
     */
    private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];

    /**动画**/
    private SplashView[] mdlgSplashViews = new SplashView[16];
    
    /**
     * Because inflate is given this view as root, it returns this same layout, so view is the
     * widget itself.
     */
    protected View view;

    /**
     * Current tile count; setScreenNum takes the integer square root, so only square counts (1, 4,
     * 9, 16) fill a full grid.
     */
    protected int iScreenNum = 4;

    /**
     * Grid count restored when a double tap leaves single-tile mode; saved when a double tap
     * enters it.
     */
    protected int iBeforeNum = 4;

    /**
     * Position of the last tile touched while several tiles were shown, copied into poistionxy
     * when a double tap returns to the grid.
     */
    protected int iBeforePoistionx = 1, iBeforePoistiony = 1;

    /**
     * Tile origin at the start of a drag (set on ACTION_DOWN or long press); exchangeView sends
     * the tile back here or gives it to the tile it displaced.
     */
    private int poistionxy[] = new int[2];

    /**
     * Raw screen X at touch down or long press; moveView measures the drag distance against it.
     */
    private int xRawPosition;

    /**
     * Raw screen Y at touch down or long press, paired with xRawPosition.
     */
    private int yRawPosition;

    /**
     * Touch X inside the tile at down, subtracted in moveView so the tile keeps the same grab
     * offset under the finger.
     */
    private int xDownPosition = 0;

    /**
     * Touch Y inside the tile at down, used like xDownPosition.
     */
    private int yDownPosition = 0;

    // 当前选中的窗口
    private int iIndexNum; 

    /**
     * Screen location of videoWindownAL, refreshed on every global layout so moveView can turn raw
     * screen coordinates into layout coordinates.
     */
    private int videoPlayPosition[] = new int[2];

    private Context context;

    /**
     * Receives selection, drag, double tap, fling, button and grid-count events.
     */
    protected VideoScreenViewDelegate delegate;

    /**
     * Absolute layout that holds every tile and floating button; its layout-params width and
     * height are the reference size for grid cells and zoom limits.
     */
    private AbsoluteLayout videoWindownAL;

    /**
     * Floating buttons; each gets id 100 plus its index, so onClick can match ids against
     * FULL_SCREEN (100) and HARDWARE_DECODE (104), and getShowLevitation returns indices into this
     * array.
     */
    private ImageView videoplaylevitationIV[] = new ImageView[9];
    
    /**
     * Auto-hide timer for the floating buttons; each show cancels the old one and starts a new
     * one, and the UI-thread callback clears it.
     */
    private Timer levitationBtnTimer;
    
    /**延时隐藏按钮**/
    private final int DELAY_GONE = 3000;

    /**
     * Read by getShowLevitation, onDoubleTap and onSingleTapConfirmed; while true, double tap does
     * nothing and single tap does not show buttons.
     */
    private boolean isOpenPTZ = false;

    /**
     * Set when a second finger goes down; blocks drag moves and zoom panning until the gesture
     * ends with up or cancel.
     */
    private boolean isDoubleFinger = false;

    /**
     * Feeds OnGestureListener from onTouch for every tile.
     */
    private GestureDetector doubleTouchGD;

    /**
     * Surface wrapper last fetched from BusinessController by surface id; ZoomMove pans it, and
     * onScale and closeZoomBig resize it.
     */
    private SurfaceViewEx surfaceViewEx;

    /**
     * Zoom state committed at the end of a pinch; while true, long press and fling are ignored,
     * double tap does nothing and scroll pans instead.
     */
    private boolean isOpenZoom = false;

    /**
     * Set by onDoubleTap so that gesture's remaining move and up events are swallowed and do not
     * drag or swap tiles.
     */
    private boolean isDoubleClick = false;

    /**
     * In single-tile mode onTouch swallows events unless a long press has armed a drag.
     */
    private boolean isLongPress = false;

    /**
     * Tile that received the previous touch event, compared in isDoubleClick.
     */
    private View doubleClickView = null;

    /**
     * True when the current touch event hit the same tile as the previous one; onDoubleTap acts
     * only then.
     */
    private boolean isClickSameView;

    /**
     * Used for a 300 ms buzz when a long press arms a drag in single-tile mode.
     */
    private Vibrator vibrator = null;

    private AttributeSet attr;
    
    /**
     * While true, pinch events are not fed to the scale detector.
     */
    private boolean isLandColorAdjust = false;
    
    /**
     * Toggled by the hardware-decode button and passed to the delegate on each click.
     */
    private  boolean isHardWare ;

	/**
	 * Focusable so the view can take focus; all child views are built at once in initViews.
	 */
	public VideoScreenView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.attr = attributeSet;
        this.setFocusable(true);
        initViews();
    }

    /**
     * 
     * 初始化
     * */
    private void initViews() {
        // With this layout as root the inflated content is attached immediately, so findViewById
        // below can reach it.
        view = (LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view, this));
        videoWindownAL = (AbsoluteLayout) view.findViewById(R.id.absolutelay_videowindown);
        videoWindownAL.getLayoutParams();
        // Tiles are added before the buttons, so the buttons come later in child order and draw
        // above the tiles until a tile is brought to front.
        initVideoPlayWindow();
        creatLevitationIV();

        // One detector shared by all tiles; its callbacks read the per-touch state onTouch leaves
        // behind.
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Runs on every layout pass, so the container's screen offset stays current after rotation
        // or resize.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoWindownAL.getLocationOnScreen(videoPlayPosition);
            }
        });
    }

    /**
     * Reports the PTZ flag that controls which floating buttons are listed.
     */
    public boolean getIsPTZOpen() {
        return isOpenPTZ;
    }

    /**
     * 提供父类修改View宽高
     * */
    public void setScreenViewLayout(int width, int height) {
        // Stores the new container size and lays out the current grid again; the delegate must
        // already be set, because setScreenNum calls it.
        this.iScreenWidth = width;
        this.iScreenHight = height;
        videoWindownAL.setLayoutParams(new LinearLayout.LayoutParams(iScreenWidth, iScreenHight));
        this.setScreenNum(iScreenNum);
    }

    /**
     * Creates the nine 30dp floating buttons hidden; their positions are set later by
     * showLevitationBtn.
     */
    private void creatLevitationIV() {
        for (int i = 0; i < videoplaylevitationIV.length; i++) {
            videoplaylevitationIV[i] = new ImageView(context);
            videoplaylevitationIV[i].setVisibility(View.GONE);
            videoWindownAL.addView(videoplaylevitationIV[i]);
            // After addView the params are the container's own layout params, so only width and
            // height need to be changed.
            ViewGroup.LayoutParams imglp = videoplaylevitationIV[i].getLayoutParams();
            imglp.width = DensityUtil.dip2px(context, 30f);
            imglp.height = DensityUtil.dip2px(context, 30f);
            videoplaylevitationIV[i].setLayoutParams(imglp);
            videoplaylevitationIV[i].setId(100 + i);
            videoplaylevitationIV[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only ids 100 (button 0) and 104 (button 4) act here; the other button ids fall to
        // default.
        switch (view.getId()) {
        case FULL_SCREEN:
            delegate.onClickFullScreen();
            hideLevitation();
            // Leaving color adjustment lets onTouch feed pinch events to the scale detector again.
            if (isLandColorAdjust) {
                isLandColorAdjust = false;
            }
            break;
        case HARDWARE_DECODE:
            // Flip first so the delegate receives the new decode mode.
            isHardWare = !isHardWare;
            delegate.onClickHardwareDecode(isHardWare);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	
    	// Runs on every event, including move and up, so isClickSameView tracks whether the latest
    	// event hit the tile touched before.
    	isDoubleClick(view);
    	
    	// Pinch zoom is only fed when a single tile is shown, its state is 2 and color adjustment
    	// is off; the detector exists only after setScreenNum(1).
    	if(mScaleGestureDetector != null && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && isLandColorAdjust == false){
            mScaleGestureDetector.onTouchEvent(event);
        }

        // Remembers where the tile sat in the grid, so a later double tap back from single mode
        // can restore it.
        if (iScreenNum != 1) {
            iBeforePoistionx = (int) view.getX();
            iBeforePoistiony = (int) view.getY();
        }

        // Events the gesture detector consumes, such as a handled double tap, end here before any
        // drag logic runs.
        if (doubleTouchGD.onTouchEvent(event))
            return true;

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Container screen offset, subtracted in moveView to turn raw coordinates into layout
        // coordinates.
        int _xDelta = videoPlayPosition[0];
        int _yDelta = videoPlayPosition[1];

        // In single-tile mode a plain touch never drags; only a long press, which sets
        // isLongPress, lets events reach the drag switch.
        if (isLongPress == false && iScreenNum == 1) {
            isDoubleClick = false;
            return true;
        }

        switch (action) {
        // Selects and highlights the tile, then records its origin and both the raw and local
        // touch points for the drag.
        case MotionEvent.ACTION_DOWN:
            showMoveView(view);
            poistionxy[0] = (int) view.getX();
            poistionxy[1] = (int) view.getY();
            xRawPosition = (int) event.getRawX();
            yRawPosition = (int) event.getRawY();
            xDownPosition = x;
            yDownPosition = y;

            // Cleared on every new touch so a drag in single mode needs a fresh long press within
            // this gesture.
            isLongPress = false;
            break;
        // A second finger marks the gesture as multi-touch so later moves do not drag the tile.
        case MotionEvent.ACTION_POINTER_2_DOWN:
            isDoubleFinger = true;
            return true;
        case MotionEvent.ACTION_POINTER_1_UP:

            break;
        case MotionEvent.ACTION_POINTER_2_UP:

            break;
        // Moves are ignored after a double tap, while zoomed, or with two fingers down.
        case MotionEvent.ACTION_MOVE:
            if (isDoubleClick)
                return true;
            if (isOpenZoom || isDoubleFinger == true) {
                return true;
            }
            moveView(view, event, _xDelta, _yDelta);
            break;
        // Ends the drag: re-selects the tile and drops it, swapping with the tile under its center
        // or snapping back.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isDoubleClick) {
                isDoubleClick = false;
                return true;
            }

            isDoubleFinger = false;
            showMoveView(view);
            exchangeView(view);

            break;
        }

        return true;
    }

    /**
     * Example: events on tile A then A set isClickSameView true; A then B set it false and make B
     * the remembered tile.
     */
    private void isDoubleClick(View view) {
        if (view.equals(this.doubleClickView)) {
            isClickSameView = true;
        } else {
            isClickSameView = false;
            this.doubleClickView = view;
        }
    }

    /**
     * 通过接口提供activity开启关闭view
     * */
    public void changeFullScreenLevitation(boolean isFull) {

    }

    /**
     * Pans the zoomed surface by (x, y) and clamps its offset to between tw and 0, so a surface
     * larger than the window always covers it. Example: window 1000, surface 2000 gives tw =
     * -1000; offset -300 moved by -900 becomes -1200 and is clamped to -1000.
     */
    private void ZoomMove(int x, int y) {
        if (surfaceViewEx == null || videoWindownAL == null)
            return;

        int tw = videoWindownAL.getLayoutParams().width - surfaceViewEx.getWidth();
        int th = videoWindownAL.getLayoutParams().height - surfaceViewEx.getHeight();

        int _x = surfaceViewEx.getX();
        int _y = surfaceViewEx.getY();

        x = _x + x;
        y = _y + y;

        x = (x >= 0) ? 0 : x;
        y = (y >= 0) ? 0 : y;

        x = (x <= tw) ? tw : x;
        y = (y <= th) ? th : y;

        surfaceViewEx.setX(x);
        surfaceViewEx.setY(y);

    }

    /**
     * Shows the buttons and then cancels the auto-hide timer that showLevitationBtn just started,
     * so they stay visible.
     */
    public void showLivitationNoClose() {
        showLevitationBtn();
        if (levitationBtnTimer != null) {
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        topLevitation();
    }

    /**
     * Lays out the listed buttons from the right edge leftward, 50dp apart and 5px from the top,
     * then hides them after DELAY_GONE. Example: the first listed button goes to x = width -
     * dip(50) - 5 and the second to width - dip(100) - 5.
     */
    private void showLevitationBtn() {

    	if(levitationBtnTimer != null){
    		levitationBtnTimer.cancel();
    		levitationBtnTimer = null;
    	}

        final List<Integer> showLevitationNum = getShowLevitation();
        if (showLevitationNum == null)
            return;
        for (int i = 0; i < showLevitationNum.size(); i++) {
            videoplaylevitationIV[showLevitationNum.get(i)].setVisibility(View.VISIBLE);
            videoplaylevitationIV[showLevitationNum.get(i)].bringToFront();
            videoplaylevitationIV[showLevitationNum.get(i)].setX(iScreenWidth - DensityUtil.dip2px(context, 50 * (i + 1)) - 5);
            videoplaylevitationIV[showLevitationNum.get(i)].setY(5);
        }

        // The timer thread cannot touch views, so the callback posts to the UI thread; context
        // must be an Activity or the cast throws ClassCastException when the timer fires.
        levitationBtnTimer = new Timer();
        levitationBtnTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLevitation();
                        if(levitationBtnTimer != null){
                        	levitationBtnTimer.cancel();
                        	levitationBtnTimer = null;
                            
                        }
                    }
                });
            }
        }, DELAY_GONE);
    }

    /**
     * Hides all nine buttons, whatever getShowLevitation would list.
     */
    public void hideLevitation() {
        for (int i = 0; i < videoplaylevitationIV.length; i++) {
            if (videoplaylevitationIV[i].getVisibility() != View.GONE) {
                videoplaylevitationIV[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Brings the listed buttons above the tiles again, for example after a tile was brought to
     * front.
     */
    public void topLevitation() {

        List<Integer> showLevitationNum = getShowLevitation();
        if (showLevitationNum == null)
            return;
        for (int i = 0; i < showLevitationNum.size(); i++) {
            videoplaylevitationIV[showLevitationNum.get(i)].bringToFront();
        }

    }

    /**
     * Builds the list of button indices to show, in display order. Example: portrait, one tile,
     * state 2, PTZ off gives [0, 1, 2, 3]; landscape with the same tile gives [3], plus 0 if
     * button 0 is already visible; PTZ on adds 5 to 8.
     */
    public List<Integer> getShowLevitation() {
        List<Integer> list = new ArrayList<Integer>();
        boolean isPortrait = ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context);
        if (isPortrait || videoplaylevitationIV[0].getVisibility() == View.VISIBLE) {
            list.add(Integer.valueOf(0));
        }

        if (isPortrait && iScreenNum == 1 && (videoplayScreens[iIndexNum].typeVideoplayOnline == 2 || videoplayScreens[iIndexNum].typeVideoplayOnline == 1) && isOpenPTZ == false) {
            list.add(Integer.valueOf(1));
        }

        if (isPortrait && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && isOpenPTZ == false) {
            list.add(Integer.valueOf(2));
        }

        if (iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2) {
            list.add(Integer.valueOf(3));
        }
        // ptz iv
        if (isOpenPTZ) {
            list.add(Integer.valueOf(5));
            list.add(Integer.valueOf(6));
            list.add(Integer.valueOf(7));
            list.add(Integer.valueOf(8));
        }

        return list;
    }

    /**
     * Creates all sixteen tiles once. Each outer layout has 1dp padding, a full-size group with
     * the surface, status text, record icon and flow text (added in that order, so later views
     * draw on top) and a bottom-aligned channel bar. Surface ids are 200 plus the slot and are
     * used to look up SurfaceViewEx.
     */
    @SuppressLint("NewApi")
    private void initVideoPlayWindow() {
        for (int i = 0; i < 16; i++) {
            videoplayScreens[i] = new VideoplayHolder();
            videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);
            int padding = DensityUtil.dip2px(context,1);
            videoplayScreens[i].videoPlayRelativeLayout.setPadding(padding, padding, padding, padding);
            
            videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
            videoplayScreens[i].channelTV = new TextView(context);

            videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
            videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
            videoplayScreens[i].textGroupTV = new TextView(context);
            videoplayScreens[i].textGroupTV.setTextSize(10f);
            videoplayScreens[i].recordGroupImg = new ImageView(context);
            videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);
            videoplayScreens[i].videoplayGroupSV.setId(200 + i);

            videoplayScreens[i].flowTV = new TextView(context);

            videoplayScreens[i].typeVideoplayOnline = 0;

            iIndexNum = 0;

            // The listener sits on the outer layout, so onTouch always receives an outer tile
            // layout as its view.
            videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);

            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);

            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].textGroupTV);

            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);

            // flow
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].flowTV);

            videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);

            RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup, relativeParam);

            RelativeLayout.LayoutParams relativeParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout, relativeParam2);
            videoplayScreens[i].channelTextRelativeLayout.setId(1000 + i);

            videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
        }
    }

    /**
     * In single mode returns only the selected tile's surface; otherwise returns the surfaces of
     * slots 0 to iScreenNum - 1 in order.
     */
    public SurfaceView[] getShowScreenSurfaceView() {
        SurfaceView[] localDisplayViews = new SurfaceView[iScreenNum];
        if (iScreenNum == 1) {
            localDisplayViews[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
        } else {
            for (int i = 0; i < iScreenNum; i++) {
                localDisplayViews[i] = videoplayScreens[i].videoplayGroupSV;
            }
        }
        return localDisplayViews;
    }

    /**
     * 
     * 每个窗口获取SurfaceView
     * */
    public SurfaceView getScreenSurfaceView(int index) {
        // A negative index logs an error and returns null.
        SurfaceView localDisplayView = null;
        if (index >= 0 && index <= 16) {
            localDisplayView = videoplayScreens[index].videoplayGroupSV;
        } else {
            L.e("index < 0 || index > CommonMacro.MAX_VIDEO_SCREEN_NUM");
        }
        return localDisplayView;
    }

    /**
     * 
     * 获取当前窗口SurfaceView
     * */
    public SurfaceView getCurSurfaceView() {
        // Surface of the selected slot; after a swap this follows the tile the user moved.
        return videoplayScreens[iIndexNum].videoplayGroupSV;
    }

    public int getVideoplayOnline() {
        return videoplayScreens[iIndexNum].typeVideoplayOnline;
    }

    /**
     * 获取选择的屏幕,通过iIndexNum
     **/
    public int getCurSelectScreenNum() {
        return iIndexNum;
    }

    /**
     * FULL_SCREEN - 100 maps the button id back to array index 0.
     */
    public void changeFullScreenImg(boolean isfull) {
        if (isfull)
            videoplaylevitationIV[FULL_SCREEN - 100].setImageResource(R.drawable.enterfs_white_with_shadow);
        else
            videoplaylevitationIV[FULL_SCREEN - 100].setImageResource(R.drawable.video_btn_enterfs);
    }


    
    /**
     * 设置亮度、颜色对比度调整状态，调整时不响应缩放
     * @param isLandColorAdjust
     */
    public void setColorAdjustStatus(boolean isLandColorAdjust){
    	// onTouch checks this flag before feeding pinch events; the full-screen button also clears
    	// it.
    	this.isLandColorAdjust = isLandColorAdjust;
    }



    /**
     * 
     * 切换分屏，最小宽度或则高度
     * 
     * */
    public void setScreenNum(int screenNum) {
        // Lays out the grid for the given count and sends the delegate the count and whether the
        // stream-type button is enabled.
        this.iScreenNum = screenNum; // 1 4 9 16

        int viewWidth, viewHeight;
        int beforeXY = 0;

        // 当为1个窗口时，禁用流畅模式选择
        if (this.iScreenNum != 1) {
            delegate.setStreamTypeBtnEnable(false);
        } else {
            delegate.setStreamTypeBtnEnable(true);
        }

        delegate.setSplitBtnNum(this.iScreenNum);
        // With several tiles, a selection outside the new count resets to slot 0 (for example slot
        // 5 going to a 4-tile grid) and slots past the count are hidden and reset to (0,0).
        if (screenNum != 1) {
            if (screenNum <= iIndexNum) {
                iIndexNum = 0;
            }
            beforeXY = 0;
            for (int i = screenNum; i < 16; i++) {
                videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
            }
        } else {
            // With one tile, the selected slot is the only one laid out; all others are hidden and
            // reset.
            beforeXY = iIndexNum;
            for (int j = 0; j < 16; j++) {
                // 不是要显示的View
                if (beforeXY == j) {
                    continue;
                } else {
                    videoplayScreens[j].videoPlayRelativeLayout.setVisibility(View.GONE);
                    videoplayScreens[j].videoPlayRelativeLayout.setX(0);
                    videoplayScreens[j].videoPlayRelativeLayout.setY(0);
                    videoplayScreens[j].videoplayGroupSV.setVisibility(View.GONE);
                }
            }
        }

        if (this.iScreenNum > 16)
            return;
        
        // 屏幕小区域的个数,screenNum个方块，
        int screenSplitNum = (int) Math.sqrt(this.iScreenNum);
        // Example: a 1080x810 container with 9 tiles gives a split of 3 and cells of 360x270.
        int screenWidth = iScreenWidth / screenSplitNum, screenHight = iScreenHight / screenSplitNum;

        // Places tile i at column (i - beforeXY) % split and row (i - beforeXY) / split, inset 1px
        // with a 2px smaller size to leave a gap. Example with 9 tiles: i = 5 goes to column 2,
        // row 1, at (721, 271), size 358x268.
        for (int i = beforeXY; i < this.iScreenNum + beforeXY; i++) {
            // 按列计算x坐标
            int x = (i - beforeXY) % screenSplitNum * screenWidth + 1;
            // 按行计算y坐标
            int y = (i - beforeXY) / screenSplitNum * screenHight + 1;

            viewWidth = screenWidth - 2;
            viewHeight = screenHight - 2;

            videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
            // These are the container's absolute-layout params, set when the tile was added.
            ViewGroup.LayoutParams params = videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
            params.width = viewWidth;
            params.height = viewHeight;
            videoplayScreens[i].videoPlayRelativeLayout.setX(x);
            videoplayScreens[i].videoPlayRelativeLayout.setY(y);
            videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(params);

            ViewGroup.LayoutParams gparams = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
            gparams.width = ViewGroup.LayoutParams.FILL_PARENT;
            gparams.height = ViewGroup.LayoutParams.FILL_PARENT;
            videoplayScreens[i].relativeLayoutGroup.setLayoutParams(gparams);

            ViewGroup.LayoutParams cparams = videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
            cparams.width = ViewGroup.LayoutParams.FILL_PARENT;
            cparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(cparams);
            
            videoplayScreens[i].channelTextRelativeLayout.setBackgroundResource(R.color.translucent);
            
            int textSize = DensityUtil.dip2px(context, 4);
            videoplayScreens[i].channelTV.setTextSize(textSize);
            videoplayScreens[i].channelTV.setX(0);
            videoplayScreens[i].channelTV.setBackgroundResource(R.color.translucent);
            videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.white));
            videoplayScreens[i].channelTV.setY(0);
            videoplayScreens[i].channelTV.setSingleLine(true);

            videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams sparams = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
            sparams.width = ViewGroup.LayoutParams.FILL_PARENT;
            sparams.height = ViewGroup.LayoutParams.FILL_PARENT;
            videoplayScreens[i].videoplayGroupSV.setLayoutParams(sparams);
            videoplayScreens[i].videoplayGroupSV.setX(0);
            videoplayScreens[i].videoplayGroupSV.setY(0);
            
            // Each entry into single mode creates a fresh detector bound to the shown slot, which
            // onScale uses to find the surface.
            if(this.iScreenNum == 1){
            	mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(),new ScaleGestureListener(i));
            }
            
            ViewGroup.LayoutParams tparams = videoplayScreens[i].textGroupTV.getLayoutParams();
            tparams.width = ViewGroup.LayoutParams.FILL_PARENT;
            tparams.height = ViewGroup.LayoutParams.FILL_PARENT;
            videoplayScreens[i].textGroupTV.setLayoutParams(tparams);

            int size = DensityUtil.dip2px(context, 6);

            videoplayScreens[i].textGroupTV.setTextSize(size);
            videoplayScreens[i].textGroupTV.setX(0);
            videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.gray));
            videoplayScreens[i].textGroupTV.setY(0);
            videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);

            ViewGroup.LayoutParams flowParams = videoplayScreens[i].flowTV.getLayoutParams();
            flowParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            flowParams.height = ViewGroup.LayoutParams.FILL_PARENT;
            L.e("lp.width" + flowParams.width);
            videoplayScreens[i].flowTV.setLayoutParams(flowParams);
            videoplayScreens[i].flowTV.setX(0);
            videoplayScreens[i].flowTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
            videoplayScreens[i].flowTV.setY(0);

            // 按分屏数确定流量文本的位置和字号
            if (this.iScreenNum != 1) {
                if (this.iScreenNum == 4) {
                    videoplayScreens[i].flowTV.setX(screenWidth * 3 / 4 - size);
                    videoplayScreens[i].flowTV.setY(screenHight * 11 / 16 - size);

                    videoplayScreens[i].flowTV.setTextSize(11.0f);
                } else if (this.iScreenNum == 9) {
                    videoplayScreens[i].flowTV.setX(screenWidth * (9 + 2) / 16 - size);
                    videoplayScreens[i].flowTV.setY(screenHight * (9 - 2) / 11 - size);

                    videoplayScreens[i].flowTV.setTextSize(10.0f);
                } else if (this.iScreenNum == 16) {
                    videoplayScreens[i].flowTV.setX(screenWidth * 3 / 4 - size);
                    videoplayScreens[i].flowTV.setY(screenHight * (12 - 4) / 13 - size);

                    videoplayScreens[i].flowTV.setTextSize(8.0f);
                } else {
                    // For other counts, position and size are only set in portrait; in landscape
                    // the flow text keeps the (0,0) set above.
                    if (ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) {
                        videoplayScreens[i].flowTV.setX(screenWidth * 63 / 64 - size);
                        videoplayScreens[i].flowTV.setY(screenHight * 31 / 32 - size);

                        videoplayScreens[i].flowTV.setTextSize(13.0f);
                    }
                }
            } else {
                videoplayScreens[i].flowTV.setX(screenWidth * 5 / 6 - size);
                videoplayScreens[i].flowTV.setY(screenHight * 15 / 18 - size);

                videoplayScreens[i].flowTV.setTextSize(13.0f);
            }

            // Record icon is a 15dp square in the tile's top-left corner.
            ViewGroup.LayoutParams rParams = videoplayScreens[i].recordGroupImg.getLayoutParams();
            rParams.width = rParams.height = DensityUtil.dip2px(context, 15);
            videoplayScreens[i].recordGroupImg.setLayoutParams(rParams);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);

            // 设置背景
            videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);

            if (i >= 16) {
                return;
            }
        }
        // Highlights the selected slot after the loop has reset all the others.
        videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);

        // In portrait the button set can change with the tile count, so it is rebuilt and shown
        // again.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            // hide all levitation
            hideLevitation();
            // 显示按钮
            showLevitationBtn();
            topLevitation();
        }
    }

    /**
     * 
     * 获取设置分屏的个数
     * */
    public int getScreenCount() {
        // Current tile count as last passed to setScreenNum.
        return this.iScreenNum;
    }

    /**
     * Selects a slot and updates the borders without notifying the delegate; out-of-range slots
     * are ignored.
     */
    public void onClickNumSreccn(int screennum) {
        // 超出范围return
        if (screennum < 0 || screennum >= this.iScreenNum) {
            return;
        }

        // 遍历所有分屏View，设置背景
        for (int i = 0; i < this.iScreenNum; i++) {
            if (i != screennum) {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
            } else {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                iIndexNum = i;
            }
        }
    }

    /**
     * 设置对应的View播放状态
     * 
     * @param screennum
     *            分屏号
     * @param online
     *            在线状态
     * @param status
     *            文本框显示内容
     * 
     * */
    public void setPlayStatus(int screennum, int online, String status) {
        // A slot of -1 only shows a toast. An online value of 5 updates the status text but keeps
        // the tile's previous state.
        if (screennum == -1) {
            T.showLong(context, this.getResources().getString(R.string.device_videoplay_stop_play_failed));
            return;
        }
        
        if(online != 5){
        	videoplayScreens[screennum].typeVideoplayOnline = online;
        }

        videoplayScreens[screennum].textGroupTV.setText(status);

    }

    /**
     * No bounds check; the slot must be 0 to 15.
     */
    public void setChannelText(int screennum, String channelStatus) {
        videoplayScreens[screennum].channelTV.setText(channelStatus);
    }

    /**
     * Flow text is only shown for states 1 and 2; any other state clears it.
     */
    public void showFlow(int screennum, String flow) {
        if (screennum < 0 || screennum > 16) {
            return;
        }

        if (videoplayScreens[screennum].typeVideoplayOnline == 1 || videoplayScreens[screennum].typeVideoplayOnline == 2) {
            videoplayScreens[screennum].flowTV.setText(flow);
        } else {
            videoplayScreens[screennum].flowTV.setText("");
        }

    }

    /**
     * 
     * screenNumView的动画
     * 
     * */
    public void showAnimation(int screennum) {
        // Removes the tile's earlier splash view before adding a new one, so each tile has at most
        // one; onSetAnimationEnd removes it when it finishes.
        if(screennum < 0 || screennum >= 16){
            return;
        }
        
        // 先移除原有的动画View
        if(videoplayScreens[screennum].mdlgSplashView != null){
            videoplayScreens[screennum].videoPlayRelativeLayout.removeView(videoplayScreens[screennum].mdlgSplashView);
            videoplayScreens[screennum].mdlgSplashView = null;
        }
        
        videoplayScreens[screennum].mdlgSplashView = new SplashView(context);
        videoplayScreens[screennum].mdlgSplashView.setDelegate(this);
        videoplayScreens[screennum].videoPlayRelativeLayout.addView(videoplayScreens[screennum].mdlgSplashView);
        videoplayScreens[screennum].mdlgSplashView.showAnimation(screennum);
    }

    /**
     * Callback from SplashView; removes the finished animation view if it is still attached.
     */
    @Override
    public void onSetAnimationEnd(int screennum) {
        if (screennum >= 0 && screennum < 16 && videoplayScreens[screennum].mdlgSplashView != null) {
            videoplayScreens[screennum].videoPlayRelativeLayout.removeView(videoplayScreens[screennum].mdlgSplashView);
            videoplayScreens[screennum].mdlgSplashView = null;
        }
    }
    
    /**
     * A null flag leaves the record icon unchanged.
     */
    public void setRecordStatus(Boolean isRecord, int screennum) {
        if (isRecord == null)
            return;

        if (isRecord) {
            videoplayScreens[screennum].recordGroupImg.setVisibility(View.VISIBLE);

        } else {
            videoplayScreens[screennum].recordGroupImg.setVisibility(View.GONE);
        }

    }

    /**
     * Must be called before layout or touch handling, which call the delegate without a null
     * check.
     */
    public void setDelegate(VideoScreenViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 
     * 拖动窗口，并标记所经过的窗口
     * */
    public void moveView(View view, MotionEvent event, int xdy, int ydy) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // The center is taken from the position before this move is applied.
        int viewPosx = (int) view.getX() + view.getWidth() / 2;
        int viewPosy = (int) view.getY() + view.getHeight() / 2;

        // A 3dp dead zone ignores jitter; in single mode only Y follows the finger.
        if (Math.abs(x - xRawPosition) > DensityUtil.dip2px(context, 3) || Math.abs(y - yRawPosition) > DensityUtil.dip2px(context, 3)) {
            if (iScreenNum != 1)
                view.setX(x - xDownPosition - xdy);
            view.setY(y - yDownPosition - ydy);
        }

        // 移动上层
        if (Math.abs(x - xRawPosition) > DensityUtil.dip2px(context, 10) || Math.abs(y - yRawPosition) > DensityUtil.dip2px(context, 10)) {
            int videoPlayNum = -1;

            for (int i = 0; i < 16;) {
                if (getIsInView(view, viewPosx, viewPosy, i)) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
                } else if (view.equals(videoplayScreens[i].videoPlayRelativeLayout) == false) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
                }

                if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                    videoPlayNum = i;
                }
                i++;
            }

            // While the dragged tile's state is nonzero, reports mode 1 when its center is in the
            // top band (0 in portrait, 20dp in landscape) and mode 0 otherwise.
            if (videoplayScreens[videoPlayNum].typeVideoplayOnline != 0) {

                int SCREEN_HEIGHT_LAND = 0;// 页面横屏显示时减去的高度
                if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                    SCREEN_HEIGHT_LAND = DensityUtil.dip2px(context, 20);
                }

                if (viewPosy <= SCREEN_HEIGHT_LAND && videoPlayNum != -1) {
                    // 删除区域
                    delegate.onMoveUpDestroy(1, videoPlayNum);
                }

                if (viewPosy > SCREEN_HEIGHT_LAND && videoPlayNum != -1) {
                    // 回放区域
                    delegate.onMoveUpDestroy(0, videoPlayNum);
                }
            }
        }
        // Marks the selected surface as a media overlay so it draws above other media surfaces
        // while tiles overlap.
        videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true);

    }

    /**
     * Selects the touched tile: the border depends on whether its state is 2 or a single tile is
     * shown; otherwise the surface is given an empty background, which exchangeView later clears.
     * The tile is raised, the buttons are raised above it, and the delegate is told.
     */
    public void showMoveView(View view) {
        for (int i = 0; i < 16; i++) {
            if (view.equals(videoplayScreens[i].videoPlayRelativeLayout) == false) {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);

            } else {
                if (videoplayScreens[i].typeVideoplayOnline == 2 || iScreenNum == 1) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                } else {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
                    videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
                }
                iIndexNum = i;
            }
        }

        view.bringToFront();

        topLevitation();

        delegate.onClickScreenView(iIndexNum);
    }

    /**
     * 
     * 判断View是否交错
     * */
    public boolean getIsInView(View view, int viewposx, int viewposy, int videoplayScreensIndex) {
        if (view == null) {
            return false;
        }
        boolean result = !view.equals(videoplayScreens[videoplayScreensIndex].videoPlayRelativeLayout) & viewposx > videoplayScreens[videoplayScreensIndex].videoPlayRelativeLayout.getX()
                & viewposx < videoplayScreens[videoplayScreensIndex].videoPlayRelativeLayout.getX() + videoplayScreens[videoplayScreensIndex].videoPlayRelativeLayout.getWidth()
                & viewposy > videoplayScreens[videoplayScreensIndex].videoPlayRelativeLayout.getY()
                & viewposy < videoplayScreens[videoplayScreensIndex].videoPlayRelativeLayout.getHeight() + videoplayScreens[videoplayScreensIndex].videoPlayRelativeLayout.getY();

        return result;
    }

    /**
     * 交换View的位置背景
     * 
     * */
    public void exchangeView(View view) {
        int viewPosx = (int) view.getX() + view.getWidth() / 2;
        int viewPosy = (int) view.getY() + view.getHeight() / 2;
        int SCREEN_HEIGHT_LAND = 0;// 页面横屏显示时减去的高度
        boolean isExchange = true;

        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            SCREEN_HEIGHT_LAND = DensityUtil.dip2px(context, 20);
        }

        int videoPlayNum = -1;
        // Finds the dragged tile's slot among the visible ones and gives it the selected border.
        for (int i = 0; i < iScreenNum + 0; i++) {
            if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                // 点击后效果
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                videoPlayNum = i;
            }
        }
        for (int i = 0; i < iScreenNum; i++) {

            // A center inside the top band cancels the drop, so isExchange stays true and the tile
            // snaps back.
            if (getIsInView(view, viewPosx, viewPosy, i)) {
                // 上层区域，不可以放置，重置位置
                if (viewPosy <= SCREEN_HEIGHT_LAND) {
                    break;
                }
                view.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
                view.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
                videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
                videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);

                // Swapping holders keeps the slot order the same as the grid order; iIndexNum
                // still holds the dragged slot from showMoveView, so the delegate gets (from, to).
                if (videoPlayNum != -1) {
                    // 逻辑位置替换
                    VideoplayHolder videoplayHolder = new VideoplayHolder();
                    videoplayHolder = videoplayScreens[videoPlayNum];
                    videoplayScreens[videoPlayNum] = videoplayScreens[i];
                    videoplayScreens[i] = videoplayHolder;

                    if (delegate != null) {
                        delegate.onMoveChangeScreenView(iIndexNum, i);
                    }

                    iIndexNum = i;
                }

                isExchange = false;
            }

        }

        // No target was found, so the tile returns to where the drag started.
        if (isExchange == true) {
            view.setX(poistionxy[0]);
            view.setY(poistionxy[1]);
        }
        
        // For a selected tile with a nonzero state, reports mode 3 if dropped in the top band,
        // else mode 2.
        if (videoplayScreens[iIndexNum].typeVideoplayOnline != 0) {

            if (viewPosy <= SCREEN_HEIGHT_LAND) {
                delegate.onMoveUpDestroy(3, iIndexNum);
            } else {
                delegate.onMoveUpDestroy(2, iIndexNum);
            }
        }
        
       // Removes the empty background showMoveView may have set on a surface.
       clearSurfViewColor();
        
    }

    /**
     * Clears the background of all sixteen surfaces, including hidden ones.
     */
    private void clearSurfViewColor(){
    	for(int color = 0; color < videoplayScreens.length; color++){
    		
    		videoplayScreens[color].videoplayGroupSV.setBackgroundDrawable(null);
    		
    	}
    }
    
    /**
     * Resets a zoomed surface to the container size at the origin. Returns false only when zoom is
     * on but no surface is found for the selected slot; otherwise true.
     */
    public boolean closeZoomBig() {

        if (isOpenZoom == true) {
            surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
            if (surfaceViewEx == null)
                return false;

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
    
    // 关闭回放和播放显示
    public void closeViedoScreen(){
        // Hides every surface; setScreenNum makes the laid-out ones visible again.
        for (int i= 0; i < videoplayScreens.length; i ++){
            videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
        }
    }
    
    
    
    /**
     * Callbacks to the host; slot numbers passed are indices into videoplayScreens.
     */
    public interface VideoScreenViewDelegate {

        public boolean getPTZAuth(int screenNum);

        /**
         * Called by showMoveView with the newly selected slot on every touch down and drop.
         */
        public void onClickScreenView(int videoplayScreensIndex);

        public void onClickFullScreen();

        public void onClickChangeLevitationView();

        /**
         * Mode 0 or 1 comes from dragging, 2 or 3 from a drop; the position is the tile's slot.
         */
        public void onMoveUpDestroy(int mode, int position);

        /**
         * Called after a double tap has already changed the grid, with the new tile count and the
         * selected slot.
         */
        public void onDoubleClickScreenView(int beformNum, int selectScreenNum);

        /**
         * 移动窗口替换窗口位置
         * 
         * @param move
         *            移动的窗口
         * @param moved
         *            被替换的窗口
         * */
        public void onMoveChangeScreenView(int move, int moved);

        /**
         * 页面横向滑动切换窗口,获取左右LindeView 0 left 1 right
         * */
        public void onMoveToLeftOrRightScreen(int lORr);

        /**
         * Called from setScreenNum with each new tile count.
         */
        public void setSplitBtnNum(int num);

        public void setPTZIsOpen(boolean isOpen);

        /**
         * 设置数字流畅度是否可以
         * */
        public void setStreamTypeBtnEnable(boolean isEnable);

        /**
         * Receives the toggled decode flag from the button with id 104.
         */
        public void onClickHardwareDecode(boolean isHardWare);

    }

    /**
     * Views and state of one tile, swapped as a unit when tiles exchange places.
     */
    public class VideoplayHolder {

        public RelativeLayout videoPlayRelativeLayout;

        public ImageView recordGroupImg;

        public RelativeLayout relativeLayoutGroup;

        public SurfaceView videoplayGroupSV;

        public TextView textGroupTV;

        public RelativeLayout channelTextRelativeLayout;

        public TextView channelTV;

        /**
         * Numeric state written by setPlayStatus, 0 at creation; values 1 and 2 decide flow text,
         * buttons, borders and pinch zoom.
         */
        public int typeVideoplayOnline;

        public TextView flowTV;

        /**
         * Splash animation view currently attached to this tile, or null.
         */
        public SplashView mdlgSplashView;

    }

    /**
     * Gesture callbacks that read and set the outer view's selection, zoom and drag fields.
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Acts only on a second tap on the same tile while neither zoom nor PTZ is on. From single
         * mode it restores the saved grid count and position; from the grid it saves the count and
         * shows the selected tile alone. Returning true makes onTouch stop there.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean isAddDelete = false;
            if (isClickSameView) {
                if (isOpenZoom != true && isOpenPTZ != true) {
                    isClickSameView = false;
                    if (iScreenNum == 1) {
                        // 返回保持原位置
                        poistionxy[0] = iBeforePoistionx;
                        poistionxy[1] = iBeforePoistiony;
                        // Primes the snap-back origin with the tile's old grid spot; the flag
                        // swallows the rest of this gesture.
                        isDoubleClick = true;
                        // 设置分屏
                        setScreenNum(iBeforeNum);

                        delegate.onDoubleClickScreenView(iBeforeNum, getCurSelectScreenNum());

                    } else {
                        isDoubleClick = true;
                        // 保存原位置
                        poistionxy[0] = 1;
                        // The single tile is placed at the 1px inset origin, so (1,1) matches its
                        // new position.
                        poistionxy[1] = 1;

                        iBeforeNum = iScreenNum;
                        setScreenNum(1);
                        // 选中窗口
                        delegate.onDoubleClickScreenView(iScreenNum, getCurSelectScreenNum());
                    }
                    isAddDelete = true;
                }
            }

            return isAddDelete;
        }

        /**
         * Ignored while zoomed. In single mode, unless a double tap just happened, it vibrates and
         * records the origin. It always resets the grab points to this event and arms the drag.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (isOpenZoom)
                return;

            if (iScreenNum == 1 && isDoubleClick == false) {
                vibrator.vibrate(300);
                poistionxy[0] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
                poistionxy[1] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
            }

            xDownPosition = (int) e.getX();
            yDownPosition = (int) e.getY();
            xRawPosition = (int) e.getRawX();
            yRawPosition = (int) e.getRawY();

            isLongPress = true;
        }

        /**
         * In portrait it shows the buttons unless PTZ is on; in landscape the host decides what to
         * toggle.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            boolean isPortrait = (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context));
            if (isPortrait) {
                // 更新浮动按钮状态
                if (isOpenPTZ != true) {
                    showLevitationBtn();
                }
            } else {
                delegate.onClickChangeLevitationView();
            }

            return super.onSingleTapConfirmed(e);
        }

        /**
         * The detector reports previous minus current position, so the values are negated to pan
         * in the finger's direction; only one-finger scrolling while zoomed pans.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isDoubleFinger == false && isOpenZoom) {
                ZoomMove((int) distanceX * (-1), (int) distanceY * (-1));
            }

            return false;
        }

        /**
         * Only in single mode and not zoomed: a mainly horizontal fling over 20px sends 0 for a
         * rightward fling and 1 for a leftward one. The do-while(false) block lets each check exit
         * with break.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // 设置 只接受单分屏获取Fling
            if (iScreenNum != 1)
                return false;
            // Signed horizontal travel in pixels from the first to the last event.
            int margin = (int) (e2.getX() - e1.getX());

            do {
                // 不允许放大左右滑动
                if (isOpenZoom)
                    break;

                // 滑动距离小于20
                if (Math.abs(margin) <= 20)
                    break;

                // 不是X方向
                if (Math.abs(velocityX) <= Math.abs(velocityY))
                    break;

                if (velocityX > 0) {
                    delegate.onMoveToLeftOrRightScreen(0);
                } else {
                    delegate.onMoveToLeftOrRightScreen(1);
                }

            } while (false);

            return false;
        }

    }
    
    
    /**
     * Null until setScreenNum(1) creates it; onTouch checks for null before feeding it.
     */
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Zoomed surface size committed at the end of each pinch, used as the base that onScale
     * multiplies.
     */
    private int scaleWidth,scaleHight;

    
	/**
	 * Pinch zoom for one slot, bounded between the container size and four times that size.
	 */
	@SuppressLint("NewApi")
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
		
		/**
		 * index is the slot whose surface is zoomed; flag counts how many times a step at the
		 * origin was pinned to (0,0), at most two.
		 */
		int index,flag = 0;
		public ScaleGestureListener(int index){
			this.index = index;
		}
		
		/**
		 * Resizes the surface around the pinch focus for each scale event.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			 surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
	         if (surfaceViewEx == null)
	             return false;

            // A surface that is not zoomed starts from the container size.
            if(!surfaceViewEx.isOpenZoom()){
            	scaleWidth = videoWindownAL.getLayoutParams().width;
       	        scaleHight = videoWindownAL.getLayoutParams().height;
            }
	       
	        // 控制缩放倍率
	        float factor = detector.getScaleFactor();
	     
	        int x2 = (int) detector.getFocusX();
	        int y2 = (int) detector.getFocusY();
	       
	        int catX = Math.abs(surfaceViewEx.getX());
	        int catY = Math.abs(surfaceViewEx.getY());
	      
	        // Damps growth: raw factor below 2x, half the change from 2x up to 4x, and no growth
	        // at or above 4x. Example: factor 1.2 at 3x becomes 1.1.
	        if(scaleWidth < videoWindownAL.getLayoutParams().width * 2){
	        	factor = detector.getScaleFactor();	
	        }else if(videoWindownAL.getLayoutParams().width * 2 <= scaleWidth && scaleWidth < videoWindownAL.getLayoutParams().width * 4){
	        	factor = (1 + (detector.getScaleFactor() - 1)/2);
	        }else if(factor > 1){//限制变大。
	        	factor = 1;
	        }
        	
	        int tw = (int) (factor * scaleWidth);
	        int th = (int) (factor * scaleHight);
	        boolean isOpenZoomTemp = true;
        	// Sizes within 10px of the container snap back to it and turn zoom off; sizes above 4x
        	// are capped.
        	if(tw < videoWindownAL.getLayoutParams().width + 10){
        		tw = videoWindownAL.getLayoutParams().width;
	        	th = videoWindownAL.getLayoutParams().height;
	        	isOpenZoomTemp = false;
	        }else{
	        	if(tw > videoWindownAL.getLayoutParams().width * 4){
	        		tw = videoWindownAL.getLayoutParams().width * 4	;
	        		th = videoWindownAL.getLayoutParams().height *4;
	        	}
	        }
	        
	        // 焦点在当前画面中的相对位置
	        float dx = (float) ((x2 + catX) * 1.0 / surfaceViewEx.getWidth());
	        float dy = (float) ((y2 + catY) * 1.0 / surfaceViewEx.getHeight());
  
	        int oldcatX = x2 - (int) (dx * tw);
	        int oldcatY = y2 - (int) (dy * th);
	        
	        // The first two steps taken at the origin stay pinned to (0,0).
	        if(catX == 0 && catY == 0 ){
	        	if(flag < 2){
	        		oldcatX = 0;
	        		oldcatY = 0;
	        		flag++;
	        	}
	        }
	    
	        surfaceViewEx.setX(oldcatX);
	        surfaceViewEx.setY(oldcatY);
	        
	        surfaceViewEx.setWidth(tw);
	        surfaceViewEx.setHeight(th);
	        
	        surfaceViewEx.setOpenZoom(isOpenZoomTemp);
	            // Returning false leaves the event unhandled, so the detector keeps accumulating
	            // and the scale factor stays relative to the committed scaleWidth.
	            return false;
		}

		/**
		 * Returning true is required for the detector to deliver the onScale calls.
		 */
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		/**
		 * Applies the same damping to the final factor and commits the new size as the base for
		 * the next pinch, clamped between the container size and 4x.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// 控制缩放倍率
	        float factor = detector.getScaleFactor();
	        
	        if(scaleWidth < videoWindownAL.getLayoutParams().width * 2){
	        	factor = detector.getScaleFactor();	
	        }else if(videoWindownAL.getLayoutParams().width * 2 <= scaleWidth && scaleWidth < videoWindownAL.getLayoutParams().width * 4){
	        	factor = (1 + (detector.getScaleFactor() - 1)/2);
	        }else if(factor > 1){//限制变大。
	        	factor = 1;
	        }

	        scaleWidth = (int) (scaleWidth * factor);
            scaleHight = (int) (scaleHight * factor);
            
	        // Ending near the container size turns zoom off and returns before zoom can be set to
	        // on below.
	        if(scaleWidth < videoWindownAL.getLayoutParams().width + 10){
	        	scaleWidth = videoWindownAL.getLayoutParams().width;
	        	scaleHight = videoWindownAL.getLayoutParams().height;
		        isOpenZoom = false;
		        return;
		    }else{
	        	if(scaleWidth > videoWindownAL.getLayoutParams().width * 4){
	        		scaleWidth = videoWindownAL.getLayoutParams().width * 4;
		        	scaleHight = videoWindownAL.getLayoutParams().height * 4;
	        	}
	        }
 
	        isOpenZoom = true;
		}

	}

}
