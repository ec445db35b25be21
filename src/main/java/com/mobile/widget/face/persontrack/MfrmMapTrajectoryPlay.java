/*
 * Shows a trajectory replay on a Baidu map: a moving marker and a red polyline over a list of
 * points, optional group markers, and a seek bar whose progress is the number of seconds after the
 * start time. setValues turns TrajectoryInfo entries into LatLng points on a Timer thread and sets
 * the seek bar range from the first and last capture times. The points then go to MyHandler, which
 * draws the marker and line and decides whether playback is allowed. The host registers a
 * delegate, which hears about back, play/pause, seek-stop and marker clicks, and moves playback by
 * calling setPosition, setRotate, setSeekBarProgress and setPlayPasueImg. mPoints and
 * setValuesTimer are shared between threads and guarded by locking on this instance.
 */
package com.mobile.widget.face.persontrack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.R;
import com.mobile.widget.face.util.TextMoveLayout;
import com.mobile.wiget.util.L;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轨迹播放控件
 */

public class MfrmMapTrajectoryPlay extends LinearLayout implements View.OnClickListener,BaiduMap.OnMapRenderCallback,SeekBar.OnSeekBarChangeListener, BaiduMap.OnMarkerClickListener{


    private Context context;
    private View view;

    private ImageView trajectroyPlayBackImg;//返回按钮
    private TextView titleTxt;//标题
    private LinearLayout bottomTrajectoryLl;
    public MapView mMapView;
    private BaiduMap mBaiduMap;

    private LinearLayout alertDownLl;
    private LinearLayout alertUpLl;
    private LinearLayout llTimeView;
    private ImageView alertPlayImg;
    private RelativeLayout StartEndTimeRl;//开始结束时间布局
    private TextView startTimeTxt;//开始时间
    private TextView endTimeTxt;//结束时间
    private SeekBar selectPlayTimeSeekBar;//时间条
    private TextView playTimeTxt;//播放时刻时间
    private TextMoveLayout playTimeTxtML;//播放时刻时间布局
    /**
     * Moving marker created by setMarkerAndLine; setPosition and setRotate dereference it, so they
     * must only run after MyHandler has drawn the points.
     */
    private  Marker mMarker;
    public CircleProgressBarView circleProgressBarView;

    /**
     * Seek bar maximum: the whole seconds between the first and last capture time, or 0 if either
     * time fails to parse.
     */
    private int totalSeconds = 0;//总时间
    /**
     * Base time for converting between seek bar progress and timestamps, in the form yyyy-MM-dd
     * HH:mm:ss.
     */
    private String startTimeStr ;//开始时间
    private int screenWidth;
    /**
     * Mirrors the play/pause image: true shows pauseImgId, false shows playImgId.
     */
    private boolean playPauseTag = false;

    private double moveStep = 0;//移动距离steps
    /**
     * Reset to an empty list by setValues, replaced on the Timer thread, and read and possibly
     * extended on the handler's thread.
     */
    private List<LatLng> mPoints;

    public interface MfrmMapTrajectoryPlayDelegate{
        void onClickBack();//点击返回
        void onClickPlayPasue();//点击播放/暂停
        void onClickMarker(String markerCaption);//点击marker标记物
        void setPosition(int progress);//设置seebar progress
    }

    private MfrmMapTrajectoryPlayDelegate mapTrajectoryPlayDelegate;
    /**
     * The layout is inflated into this instance before initView looks up children. The handler is
     * created on the constructor's thread, so message 1 from the Timer task is handled there.
     */
    public MfrmMapTrajectoryPlay(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
       view = LayoutInflater.from(context).inflate(R.layout.ys_activity_map_trajectory_play,this);
        initView();
        addListener();
        myHandler = new MyHandler();
    }

    /**
     * initView
     */
    private void initView(){
        trajectroyPlayBackImg = (ImageView)view.findViewById(R.id.trajectory_play_back_img);
        bottomTrajectoryLl = (LinearLayout)view.findViewById(R.id.ll_bottom_trajectory_play);
        mMapView = (MapView)view.findViewById(R.id.mapview_trajectory_play);
        mBaiduMap = mMapView.getMap();
        /**
         * 设置地图图层 ---普通地图
         */
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMaxAndMinZoomLevel(0.1f,0.1f);
        mMapView.showScaleControl(false);//隐藏比例尺控件
        mMapView.showZoomControls(false);//隐藏放大缩小的按钮
        mMapView.removeViewAt(1);//移除地图自带的子控件
        //底部弹出窗口Ll
        alertDownLl = (LinearLayout)view.findViewById(R.id.ll_down_trajectory_play);
        alertUpLl = (LinearLayout)view.findViewById(R.id.ll_up_trajectory_play);
        alertPlayImg= (ImageView)view.findViewById(R.id.img_pause_play_trajectory_play);
        StartEndTimeRl = (RelativeLayout)view.findViewById(R.id.rl_start_end_time_trajectory_play);
        llTimeView = (LinearLayout)view.findViewById(R.id.ll_time_view);
        startTimeTxt =(TextView)view.findViewById(R.id.txt_start_time_trajectory_play);//开始时间
        endTimeTxt = (TextView)view.findViewById(R.id.txt_end_time_trajectory_play);//结束时间
        selectPlayTimeSeekBar = (SeekBar)view.findViewById(R.id.seek_bar_play_trajectory_play);
        titleTxt = (TextView)view.findViewById(R.id.title_trajectory_play);
        //时间暂时显示
        playTimeTxt = new TextView(context);
        playTimeTxt.setBackgroundColor(Color.WHITE);
        playTimeTxt.setTextColor(getResources().getColor(R.color.setting_font_color));
        playTimeTxt.setTextSize(10);
        playTimeTxt.setGravity(Gravity.LEFT);
        playTimeTxt.layout(0,0,screenWidth,130);
        playTimeTxtML = (TextMoveLayout)findViewById(R.id.textLayout);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, DensityUtil.dip2px(context, 50));
        playTimeTxtML.addView(playTimeTxt,layoutParams);
        alertPlayImg.setImageResource(playImgId);
        df = new DecimalFormat("#.000");

        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Pixel width of the default display; onProgressChanged reads it.
        screenWidth = outMetrics.widthPixels;
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
    }

    /**
     * 添加Marker
     */

    public List<Marker> addMarkers(List<LatLng> latLngs,List<GroupsInfo> trajectorys){
        // A null return means nothing was added; a returned list can be shorter than latLngs when
        // an icon cannot be built.
        if(latLngs == null || latLngs.size() == 0){
            L.e("latLngs == null");
            return null;
        }
        if(trajectorys == null || trajectorys.size() == 0){
            L.e("trajectorys == null || trajectorys.size() == 0");
            return null;
        }
        if(mBaiduMap == null){
            L.e("mBaiduMap == null");
            return null;
        }
        List<Marker> markers = new ArrayList<>();
        // trajectorys is read with the same index as latLngs, so it must have at least as many
        // entries. Each point gets its own icon rendered from an inflated popup showing the road
        // caption and capture count.
        for (int i = 0;i<latLngs.size();i++){
            LatLng point = latLngs.get(i);
            View view = View.inflate(context, R.layout.person_track_map_pop, null);
            TextView markerTxt = (TextView)view.findViewById(R.id.tv_title);
            TextView pic_num = (TextView)view.findViewById(R.id.txt_pic_num);
            markerTxt.setText(trajectorys.get(i).getRoadCaption());
            markerTxt.setTextColor(getResources().getColor(R.color.white));
            pic_num.setText(trajectorys.get(i).getGroupCapNum()+"");
            pic_num.setTextColor(getResources().getColor(R.color.white));
            BitmapDescriptor markerImg = BitmapDescriptorFactory.fromView(view);
            if(markerImg == null){
                L.e("markerImg == null");
                continue;
            }
            OverlayOptions markerOptions = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f, -1)
                    .icon(markerImg)
                    .position(point);
            Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptions));
            // The group name stored as the title is what onMarkerClick passes to the delegate.
            marker.setTitle(trajectorys.get(i).getGroupsName());
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 设置ui的值
     * @param startTime
     * @param endTime
     */
    public void setValuesOfTrajectory(String startTime,String endTime){
        // startTimeStr must be set here before any progress change, because onProgressChanged and
        // setSeekBarProgress convert against it.
        startTimeStr = startTime;
        titleTxt.setText(context.getResources().getString(R.string.ys_map_trajectory_play));
        startTimeTxt.setText(startTime);
        endTimeTxt.setText(endTime);
        playTimeTxt.setText(startTime);
        // Example: an end time 90 seconds after the start gives max 90, and progress 45 then shows
        // the start time plus 45 seconds.
        totalSeconds = totalSeconds(startTime,endTime);
        selectPlayTimeSeekBar.setEnabled(true);
        selectPlayTimeSeekBar.setMax(totalSeconds);
        selectPlayTimeSeekBar.setProgress(0);
    }

    /**
     * 相差秒数
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 相差的秒数
     */
    public static int totalSeconds(String startTime,String endTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long from = df.parse(startTime).getTime();
            long to = df.parse(endTime).getTime();
            // Milliseconds are truncated to whole seconds, so a 1,500 ms gap gives 1. An end
            // before the start gives a negative count. A parse failure falls through to 0.
            int seconds = (int) ((to - from) / 1000);
            return seconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 相加追求时间
     * @param seconds
     * @return
     */
    public static String getCheckTimeBySeconds(int seconds,String stratTime) {
        String dateTime = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long from = df.parse(stratTime).getTime();
            // seconds * 1000 is evaluated in int before widening, so the sum is only correct while
            // seconds is at most 2,147,483. A parse failure leaves the result as the empty string.
            long to = from + (seconds * 1000);
            Date d = new Date();
            d.setTime(to);
            dateTime = df.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * 移动
     * @param seekBar
     * @param progress
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Runs for both user drags and programmatic setProgress calls, so the label always shows
        // the start time plus the current progress.
        playTimeTxt.setText(getCheckTimeBySeconds(progress,startTimeStr));
        if(moveStep == 0){
            // Computed only on the first change and then kept. With totalSeconds at 0, this double
            // division yields Infinity or NaN instead of throwing.
            moveStep = Math.abs(screenWidth - selectPlayTimeSeekBar.getWidth() * 1.0)/totalSeconds;
        }
        playTimeTxt.layout(0,0,screenWidth,80);
        // Only drags are stored, so a setSeekBarProgress call does not change the value later
        // reported by onStopTrackingTouch.
        if (fromUser) {
            this.progress = progress;
        }
    }

    /**
     * 开始滑动
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 停止滑动
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports the last dragged position in seconds after the start. The delegate is called
        // without a null check, so setDelegate must come first.
        mapTrajectoryPlayDelegate.setPosition(progress);
    }
    /**
     * Last user-dragged seek bar progress, in seconds after the start time.
     */
    private int progress;

    /**
     * The Timer of the newest pending setValues call, or null once its task has published points
     * or been superseded.
     */
    private Timer setValuesTimer;

    /**
     * 转换坐标数据
     * @param trajectoryInfoList
     */
    public void setValues(final List<TrajectoryInfo> trajectoryInfoList){
        // The first and last entries supply the time range below, so the list is expected in
        // capture-time order.
        if(trajectoryInfoList == null || trajectoryInfoList.size() < 1 ){
            L.e("groupsInfoList == null");
            return;
        }
        if(mBaiduMap == null){
            L.e("mBaiduMap == null");
            return;
        }
        final Timer timer;
        // Clearing mPoints and cancelling an earlier pending Timer under the lock means that only
        // the newest call can publish points.
        synchronized (this) {
            mPoints = new ArrayList<>();
            if(setValuesTimer!=null){
                setValuesTimer.cancel();
                setValuesTimer = null;
            }
            timer = new Timer();
            setValuesTimer = timer;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. The points are built here and read on the handler's
                // thread once message 1 arrives.
                List<LatLng> points = new ArrayList<>();
                for (int i = 0; i < trajectoryInfoList.size();i ++){
                    LatLng latLng = new LatLng(trajectoryInfoList.get(i).getLatitude(),trajectoryInfoList.get(i).getLongitude());
                    points.add(latLng);
                }
                synchronized (MfrmMapTrajectoryPlay.this) {
                    // A later setValues call has replaced this timer, so these points are dropped
                    // rather than overwriting the newer data.
                    if(setValuesTimer != timer){
                        timer.cancel();
                        return;
                    }
                    mPoints = points;
                    // Message 1 is SET_VALUES; MyHandler draws from mPoints on the handler's
                    // thread.
                    myHandler.sendEmptyMessage(1);
                    timer.cancel();
                    setValuesTimer = null;
                }
            }
        },0);
        // Runs on the caller's thread right away, so the time labels and seek bar range are set
        // before the points are drawn.
        setValuesOfTrajectory(trajectoryInfoList.get(0).getCapTime(),trajectoryInfoList.get(trajectoryInfoList.size()-1).getCapTime());
    }

    /**
     * 点击marker
     * @param marker 标记物
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers from addMarkers carry a group-name title.
        mapTrajectoryPlayDelegate.onClickMarker(marker.getTitle());
        return false;
    }

    /**
     * 设置标记与轨迹线
     * @param latLngs
     */
   public void setMarkerAndLine(List<LatLng> latLngs){
          //设置地图中心点
       MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLngs.get(0))
                .zoom(16)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);

        //添加标记
        MarkerOptions markerOptions = null;
        // Each call adds a new marker and polyline; earlier overlays stay on the map and only the
        // mMarker and mPolyline references are replaced. The map centers on the first point at
        // zoom 16, and the moving marker starts there.
        BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.drawable.ys_marker_shackle_blue);
        markerOptions = new MarkerOptions()
                .flat(true)
                .anchor(0.6f, -1)
                .icon(marker)
                .position(latLngs.get(0));

        mMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
        //创建PolylineOptions对象
        OverlayOptions mOverlayOptions = new PolylineOptions().width(8)
                .color(Color.RED).points(latLngs);

        //在地图上添加覆盖物完成画线功能
        mPolyline = (Polyline)mBaiduMap.addOverlay(mOverlayOptions);
    }

    /**
     * 经纬度 方向 速度
     * @param latLng
     * @param angSpeed
     */
  public void setlatLngAndAngSpeedTxt(LatLng latLng, String angSpeed){
    }

    @Override
    public void onMapRenderFinished() {
    }
    private Polyline mPolyline;//轨迹覆盖物

    /**
     * 添加监听器
     */
    private void addListener(){
        trajectroyPlayBackImg.setOnClickListener(this);
        alertDownLl.setOnClickListener(this);
        alertUpLl.setOnClickListener(this);
        alertPlayImg.setOnClickListener(this);
        // This instance handles map render, marker click and seek bar events as well as clicks.
        mBaiduMap.setOnMapRenderCallbadk(this);
        mBaiduMap.setOnMarkerClickListener(this);
        selectPlayTimeSeekBar.setOnSeekBarChangeListener(this);
        //取消底部布局点击事件
        bottomTrajectoryLl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setDelegate(MfrmMapTrajectoryPlayDelegate mfrmMapTrajectoryPlayDelegate){
        this.mapTrajectoryPlayDelegate = mfrmMapTrajectoryPlayDelegate;
    }

    private DecimalFormat df;
    /**
     * The initial image is playImgId, matching playPauseTag starting as false.
     */
    private int playImgId  = R.drawable.ys_pasue_trajectory_play;//播放状态图片
    private int pauseImgId = R.drawable.ys_play_trajectory_play;//暂停状态图片

    /**
     * onClick
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trajectory_play_back_img) {
            mapTrajectoryPlayDelegate.onClickBack();
        } else if (id == R.id.ll_down_trajectory_play) {
            // The down and up toggles swap visibility: down hides the time row and shows up, and
            // up restores both.
            llTimeView.setVisibility(View.GONE);
            alertDownLl.setVisibility(View.GONE);
            alertUpLl.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_up_trajectory_play) {
            llTimeView.setVisibility(View.VISIBLE);
            alertDownLl.setVisibility(View.VISIBLE);
            alertUpLl.setVisibility(View.GONE);
        } else if (id == R.id.img_pause_play_trajectory_play) {
            // isCanPlay stays false until MyHandler has drawn at least two distinct input points,
            // so clicking before data arrives, or with a single point, only shows the toast.
            if(!isCanPlay){
                T.showShort(getContext(), getResources().getString(R.string.person_track_less_then_2));
                return;
            }
            // The delegate is notified before the tag flips, so it cannot read the new state from
            // this view during the callback.
            mapTrajectoryPlayDelegate.onClickPlayPasue();
            playPauseTag = !playPauseTag;
            setPlayPasueImg(playPauseTag);
        }


    }

    /**
     * 设置移动点的位置
     * @param point
     */
    public void setPosition(LatLng point){
        mMarker.setPosition(point);
    }

    /**
     * 方向旋转
     * @param angle
     */
    public void setRotate(float angle){
        mMarker.setRotate(angle);
    }

    /**
     * 设置滑动条
     * @param time
     */
    public void setSeekBarProgress(String time){
        // Converts a timestamp into seconds after the start. SeekBar clamps the result to 0
        // through totalSeconds, and a parse failure moves the bar to 0.
        selectPlayTimeSeekBar.setProgress(totalSeconds(startTimeStr,time));
    }

    /**
     * 设置图片状态
     * @param playPauseTag
     */
    public void setPlayPasueImg(boolean playPauseTag){
        int alertImgId = playPauseTag ? pauseImgId : playImgId;
        alertPlayImg.setImageResource(alertImgId);
        // Lets the host force the state, keeping the next play-click toggle consistent with the
        // image shown.
        this.playPauseTag = playPauseTag;
    }
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SET_VALUES:
                    // An empty mPoints means a newer setValues call has reset the list before its
                    // own points arrived, so nothing is drawn.
                    if(mPoints!=null){
                        if(mPoints.size() > 0){
                            if(mPoints.size() == 1){
                                // A single point is duplicated so the polyline still gets two
                                // points; playback stays disabled for it.
                                isCanPlay = false;
                                mPoints.add(mPoints.get(0));
                            }else{
                                isCanPlay = true;
                            }
                            setMarkerAndLine(mPoints);
                            setlatLngAndAngSpeedTxt(mPoints.get(0),"");
                        }else{
                            return;
                        }
                    }
                    break;
            }
        }
    }

    private boolean isCanPlay;
    /**
     * Must equal the what value that the setValues Timer task sends.
     */
    private final int SET_VALUES = 1;
    private MyHandler myHandler ;
}
