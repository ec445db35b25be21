/*
 * Plays back a recorded trajectory on a map view. It gets group and point data from a sticky
 * EventBus event tagged 100, places one marker per group, and animates a moving position along the
 * points. The first play tap starts a single background TrajectoryThread; later taps only flip
 * playTag. The worker walks consecutive point pairs, posts intermediate positions on the straight
 * line between them to the main-thread Handler, and moves the seek bar to each segment's end time.
 * Seek-bar moves return through setPosition, which rewrites latlngIndex and clears animationtag to
 * cut the running segment short. The worker and UI thread share playTag, animationtag, latlngIndex
 * and threadTag as plain fields. Tapping a group marker hands that group's points to the track
 * list screen.
 */
package com.mobile.widget.face.persontrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.mobile.widget.face.R;
import com.mobile.wiget.util.L;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轨迹播放的页面
 */
public class MfrmMapTrajectoryPlayController extends Activity implements MfrmMapTrajectoryPlay.MfrmMapTrajectoryPlayDelegate{
    private MfrmMapTrajectoryPlay trajectoryPlay;

    private Handler mHandler;
    private Thread thread;
    private int TIME_INTERVAL = 0;
    /**
     * Step length along a segment, in the same degree units as the coordinates; getXMoveDistance
     * turns it into the per-step latitude change.
     */
    private  static final double DISTANCE = 0.005;

    /**
     * True while playback should run; cleared by a pause, or by the worker once the last point is
     * reached.
     */
    private boolean playTag = false;
    /**
     * Keeps the worker's outer loop alive; onDestroy clears it.
     */
    private boolean threadTag = true;
    /**
     * Cleared by setPosition after a seek so the running segment animation stops and latlngIndex
     * is not incremented past the newly chosen point.
     */
    private boolean animationtag = true;
    private boolean isReallyPlay =false;
    /**
     * Index of the segment's start point in allTrajectoryInfoList; both the worker and setPosition
     * write it.
     */
    int latlngIndex = 0;
    private int animationTime = 0;
    private int fastFrwardState = 0;
    private boolean isLine = false;
    private List<GroupsInfo> groupsInfoList = new ArrayList<GroupsInfo>();
    private List<TrajectoryInfo> allTrajectoryInfoList = new ArrayList<>();
    /**
     * Filled in Event; a duplicate group name keeps the last group with that name, and the map is
     * not cleared between events.
     */
    private Map<String,GroupsInfo> groupMap = new HashMap<>();       // 按分组名称索引的分组数据

    private List<Marker> markers;       // 点位覆盖物


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_activity_map_trajectory_play_controller);
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Sticky, so an event posted before onCreate registers this activity is still delivered on
     * registration; events with any other FROM value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread,sticky = true)
    public void Event(MessageEvent messageEvent){
        if(messageEvent.getFROM() != 100){
            return ;
        }


        groupsInfoList = messageEvent.getGroupsInfoList();
        allTrajectoryInfoList = messageEvent.getAllTrajectoryInfoList();


        if(groupsInfoList != null ){
            for(int i = 0;i<groupsInfoList.size();i++){
                groupMap.put(groupsInfoList.get(i).getGroupsName(),groupsInfoList.get(i));
            }
        }

        initDataToView();

    }



    /**
     * 给界面初始化一下数据 ,包括轨迹点位数据和地图覆盖物
     */
    private void initDataToView(){
        if(groupsInfoList == null || groupsInfoList.size() == 0
                || allTrajectoryInfoList == null || allTrajectoryInfoList.size() == 0){
            L.e("groupsInfoList.size() == 0 || allTrajectoryInfoList.size() == 0");
            return;
        }

        // One marker position per group, in groupsInfoList order, so marker i matches group i when
        // addMarkers pairs them.
        List<LatLng> latLngList = new ArrayList<>();    // 显示在地图上的数据

        for(int i = 0; i<groupsInfoList.size();i++){
            LatLng item = new LatLng(groupsInfoList.get(i).getLatitude(),groupsInfoList.get(i).getLongitude()) ;
            latLngList.add(item);
        }

        // 设置轨迹数据
        trajectoryPlay.setValues(allTrajectoryInfoList);
        // 初始化地图覆盖物
        markers = trajectoryPlay.addMarkers(latLngList,groupsInfoList);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing an active playback here keeps the worker from animating while the activity is
        // not visible; onResume then redraws the button from playTag.
        isLine = false;
        if(playTag){
            onClickPlayPasue();
        }
        if(trajectoryPlay.mMapView != null){
            trajectoryPlay.mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        isLine = true;
        super.onResume();
        trajectoryPlay.setPlayPasueImg(playTag);
        if(trajectoryPlay.mMapView != null){
            trajectoryPlay.mMapView.onResume();
        }
    }


    private void initView(){
        trajectoryPlay = (MfrmMapTrajectoryPlay) findViewById(R.id.view_map_trajectory_play);
        trajectoryPlay.setDelegate(this);

        // The worker thread sends every marker and button update through this main-looper handler.
        mHandler = new Handler(Looper.getMainLooper());// 获取主线程handler
        // Created once and started on the first play tap, so it runs at most once per activity.
        thread = new TrajectoryThread();
    }


    /**
     * 将时间转换位时间戳(秒)
     */
    private String convertTime(String time){
        String result = "";
        String myTime = time;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(myTime);
            long l = d.getTime();
            myTime = String.valueOf(l / 1000);
            result = myTime;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }


    /**
     * 获取两点之间的角度
     */
    private double getAngle(LatLng fromPoint, LatLng targetPoint){
        double slope = getSlope(fromPoint, targetPoint);
        if(slope == Double.MAX_VALUE){
            if(targetPoint.latitude > fromPoint.latitude){// 向上直行
                return 0;
            }else{// 向下直行
                return 180;
            }
        }
        float deltAngle = 0;
        if((targetPoint.latitude-fromPoint.latitude)*slope<0){
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180*(radio/Math.PI)+deltAngle-90;
        return angle;
    }



    /**
     * 根据点获取斜率
     */
    private double getSlope(LatLng fromPoint, LatLng targetPoint){
        if(targetPoint.longitude == fromPoint.longitude){
            return Double.MAX_VALUE;
        }
        double slope = ((targetPoint.latitude - fromPoint.latitude)/(targetPoint.longitude - fromPoint.longitude));
        return slope;
    }



    /**
     * Gives b in latitude = slope * longitude + b, which setMarkerMoveAnimation uses to find the
     * longitude for each stepped latitude.
     */
    private double getInterception(double slope,LatLng point){
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }



    /**
     * 计算y变化几个距离后x变换的位置
     */
    private double getXMoveDistance(double slope){
        // Vertical segments step the full DISTANCE in latitude. Horizontal ones also return
        // DISTANCE, so the animation loop runs once and the end point is placed afterwards.
        if(slope ==  Double.MAX_VALUE){
            return DISTANCE;
        }
        if(slope == 0 ){
            return DISTANCE;
        }
        // Latitude share of a step of length DISTANCE along the line: for slope 1 it is 0.005 /
        // sqrt(2) ≈ 0.003536.
        return Math.abs(DISTANCE * slope /Math.sqrt(1+slope*slope));
    }



    // ********** 关于界面的所有操作 **********

    @Override
    public void onClickBack() {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the activity; repeated key events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        } else{
            return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    public void onDestroy() {
        // The worker checks threadTag only between passes of its outer loop, so it stops after the
        // current pass ends.
        isLine = false;
        threadTag=false;
        super.onDestroy();
        if(trajectoryPlay.mMapView != null){
            trajectoryPlay.mMapView.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }





    private class TrajectoryThread extends Thread {
        @Override
        public void run() {
            while (threadTag) {
                // Waits rather than fails while no point list has arrived.
                if (allTrajectoryInfoList == null) {
                    try {
                        sleep(TIME_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                while (latlngIndex < allTrajectoryInfoList.size() - 1) {
                    // Runs when a seek happened while paused (both flags false): playback resumes
                    // on its own and the button is switched to the playing image.
                    if(animationtag || playTag){

                    }else{
                        animationtag = true;
                        playTag = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                trajectoryPlay.setPlayPasueImg(true);
                                isReallyPlay = true ;
                            }
                        });
                    }
                    // A plain pause leaves the loop with latlngIndex kept, so the next play
                    // continues from the same segment.
                    if(playTag==false){
                        break;
                    }
                    final LatLng latlngRes = new LatLng(allTrajectoryInfoList.get(latlngIndex).getLatitude(), allTrajectoryInfoList.get(latlngIndex).getLongitude());
                    LatLng latlngEnd = new LatLng(allTrajectoryInfoList.get(latlngIndex + 1).getLatitude(),allTrajectoryInfoList.get(latlngIndex + 1).getLongitude());
                    trajectoryPlay.setPosition(latlngRes);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    setMarkerMoveAnimation(latlngRes, latlngEnd);
                    if(latlngIndex>=allTrajectoryInfoList.size()){
                        return;
                    }

                    // 拉动时间轴
                    if(latlngIndex < allTrajectoryInfoList.size()-1){
                        trajectoryPlay.setSeekBarProgress(allTrajectoryInfoList.get(latlngIndex + 1).getCapTime());
                    }else{
                        trajectoryPlay.setSeekBarProgress(allTrajectoryInfoList.get(latlngIndex).getCapTime());
                    }
                    try {

                        sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // After a seek, animationtag is false and latlngIndex already holds the chosen
                    // point, so the index is only advanced when the segment finished normally.
                    if(animationtag){
                        latlngIndex++;
                    }
                }
                // Reaching the last point rewinds to the first one and stops, so the next play
                // starts from the beginning.
                if(latlngIndex >= allTrajectoryInfoList.size() - 1){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            trajectoryPlay.setPlayPasueImg(false);
                            isReallyPlay = false ;
                        }
                    });
                    latlngIndex = 0;
                    playTag = false;
                }
                try {

                    sleep(TIME_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 根据两点绘制marker移动的动画
     */
    private void setMarkerMoveAnimation(final LatLng latlngRes, final LatLng latlngEnd) {
        // Set before the loop so only a seek arriving during this segment can stop it early.
        animationtag = true;
        double slope = getSlope(latlngRes, latlngEnd);
        boolean isYMove = false;                // 标记,标记位置是否按照y的坐标
        // Direction choice: when latitude falls or stays the same the loop counts down by a
        // positive step, otherwise the step is negated and the loop counts up.
        if (latlngRes.latitude >= latlngEnd.latitude) {
            isYMove = true;                     // 标记位置是否按照y的坐标
        }
        double interception = getInterception(slope, latlngRes);


        // XMoveDistance : x轴上的正位移或负位移
        double XMoveDistance = isYMove ?
                getXMoveDistance(slope) :
                getXMoveDistance(slope) * -1 ;
        // Runs while i has not passed the end latitude. Example (30.000,120.000) to
        // (30.010,120.010): slope 1, step -0.003536, i = 30.000, 30.003536, 30.007071, then stops.
        // The longitude comes from (i - b) / slope with b = -90, giving 120.000, 120.003536,
        // 120.007071.
        for(double i = latlngRes.latitude;!((i >= latlngEnd.latitude) ^isYMove) ;i -= XMoveDistance){
            LatLng latlng = null;
            if( slope ==  Double.MAX_VALUE ||
                    slope == 0 ){
                latlng = new LatLng(i, latlngRes.longitude);            // 第二种情况:横向平移 和 竖直平移
            }else{
                latlng = new LatLng(i, (i - interception)/slope);       // 第一种情况:斜线
            }
            final LatLng finalLatlng = latlng;

            // 移动的时间间隔
            int count = (int) ((latlngRes.latitude-latlngEnd.latitude)/XMoveDistance);
            animationTime = count != 0 ? (TIME_INTERVAL / count) : TIME_INTERVAL;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    trajectoryPlay.setPosition(finalLatlng);    // 将marker显示在新位置位置
                }
            });
            try {
                // The 8 ms pause between steps is skipped when playback is paused, so the
                // remaining steps are posted at once.
                if (playTag) {
                    Thread.sleep(8L);
                }
                if(animationtag==false){
                    break;
                }
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // With equal latitudes the loop posts only the start point, so the end point is posted
        // here to complete the horizontal move.
        if(latlngRes.latitude == latlngEnd.latitude){
            final LatLng assLatLng = new LatLng(latlngEnd.latitude,latlngEnd.longitude);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    trajectoryPlay.setPosition(assLatLng);
                }
            });
        }

    }


    @Override
    public void onClickPlayPasue() {
        // isReallyPlay follows each tap, and the worker also sets it when it resumes or finishes
        // on its own.
        isReallyPlay = !isReallyPlay;
        // A Thread can be started only once, so the first tap starts the worker and every later
        // tap only toggles playTag.
        if(!thread.isAlive()){
            playTag = true;
            thread.start();
            return;
        }
        playTag = !playTag;

    }

    @Override
    public void setPosition(int suberSeconds) {
        for(int i = 0; i<allTrajectoryInfoList.size();i++){
            int totalSeconds = MfrmMapTrajectoryPlay.
                    totalSeconds(
                            allTrajectoryInfoList.get(0).getCapTime(),
                            allTrajectoryInfoList.get(i).getCapTime());

            int seekBarSuberSeconds = suberSeconds - totalSeconds;
            // An exact match on a point's offset makes that point the next segment start.
            if(seekBarSuberSeconds == 0){// 重合
                latlngIndex = i;
                animationtag = false;
                break;
            }else if(seekBarSuberSeconds < 0){
                // The first point after the target. The gap to it is compared with a radius from
                // the previous point to choose between i - 1 and i. If no point reaches the
                // target, latlngIndex is left unchanged.
                int middleSeconds = -seekBarSuberSeconds;
                int totalSeconds2 = MfrmMapTrajectoryPlay.
                        totalSeconds(
                                allTrajectoryInfoList.get(i-1).getCapTime(),
                                allTrajectoryInfoList.get(0).getCapTime());
                int radius = suberSeconds - totalSeconds2;

                if(middleSeconds > radius){
                    latlngIndex = i - 1;
                }else{
                    latlngIndex = i;
                }
                animationtag = false;
                break;
            }else{
                continue;
            }

        }
    }



    @Override
    public void onClickMarker(String name) {
        // Empty and null names have no group, so nothing is opened.
        if("".equals(name)){
            return;
        }
        if(name == null){
            return;
        }
        GroupsInfo groupsInfo = groupMap.get(name);
        if(groupsInfo == null){
            return ;
        }
        List<TrajectoryInfo> trajectoryInfoList = groupsInfo.getTrajectoryInfoList();
        if(trajectoryInfoList == null){
            return ;
        }

        // Posted sticky, so MfrmTrackListViewController still receives the list when it registers
        // after being started below; the tag 200 marks it for that screen.
        EventBus.getDefault().postSticky(new MessageEvent(200 ,trajectoryInfoList));
        Intent intent = new Intent();
        intent.setClass(this, MfrmTrackListViewController.class);
        startActivity(intent);
    }
}
