/*
 * A compound view for the help alarm detail screen. It fills text fields and two horizontal lists,
 * one of pictures and one of clue videos, from a HelpAlarmInfo. A list and its divider are hidden
 * whenever the list has no entries. Each adapter is created on first use and updated in place
 * afterwards, so refreshData can be called again for a new alarm or after thumbnails arrive. User
 * actions are not handled here and are forwarded to a HelpAlarmViewDelegate.
 */
package com.mobile.smartkit.helpalarm.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.adapter.HorizontalVideoListViewAdapter;
import com.mobile.smartkit.helpalarm.common.bean.ClueVideo;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListView;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListViewAdapter;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class HelpAlarmDetailView extends BaseView implements AdapterView.OnItemClickListener, HorizontalVideoListViewAdapter.ClickListener {
    private ImageView backImg;
    private TextView alarmType;
    private TextView alarmLevel;
    private LinearLayout videoPlay;
    private TextView alarmTime;
    private TextView alarmContent;
    private View picHorizontalListViewLine;
    private LinearLayout picHorizontalListViewLl;
    private HorizontalListView picHorizontalListView;
    private View videoHorizontalListViewLine;
    private LinearLayout videoHorizontalListViewLl;
    private HorizontalListView videoHorizontalListView;
    private TextView associationPlan;

    private HorizontalListViewAdapter picAdapter;
    private HorizontalVideoListViewAdapter videoAdapter;

    /**
     * The last non-empty picture list shown. An empty list in a later refresh hides the row but
     * leaves this value unchanged.
     */
    private ArrayList<String> imgUrls;
    /**
     * Null until refreshData gets an item, so an earlier tap on live video passes null and the
     * controller ignores it.
     */
    private HelpAlarmInfo alarmInfo;

    /**
     * Public so that the controller can show and hide progress directly.
     */
    public CircleProgressBarView circleProgressBarView;

    public HelpAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // The layout is inflated with this view as its parent, so its children become children of
        // this view.
        view = LayoutInflater.from(context).inflate(R.layout.smartkitkit_helpalarm_detail_activity_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) view.findViewById(R.id.smartkit_back);
        alarmType = (TextView) view.findViewById(R.id.smartkit_help_alarm_type_txt);
        alarmLevel = (TextView) view.findViewById(R.id.smartkit_help_alarm_level_txt);
        alarmTime = (TextView) view.findViewById(R.id.smartkit_detail_help_alarm_time_txt);
        alarmContent = (TextView) view.findViewById(R.id.smartkit_detail_help_alarm_content_txt);
        picHorizontalListViewLine = view.findViewById(R.id.smartkit_detail_help_alarm_pic_line);
        picHorizontalListViewLl = (LinearLayout) view.findViewById(R.id.smartkit_detail_help_alarm_pic_ll);
        picHorizontalListView = (HorizontalListView) view.findViewById(R.id.smartkit_detail_pic_horizontallistview);
        videoHorizontalListViewLine = view.findViewById(R.id.smartkit_detail_help_alarm_video_line);
        videoHorizontalListViewLl = (LinearLayout) view.findViewById(R.id.smartkit_detail_help_alarm_video_ll);
        videoHorizontalListView = (HorizontalListView) view.findViewById(R.id.smartkit_detail_video_horizontallistview);
        associationPlan = (TextView) view.findViewById(R.id.smartkit_detail_help_alarm_association_plan_txt);
        videoPlay = (LinearLayout) view.findViewById(R.id.smartkit_alarm_live_video_ll);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        // The back button and the live video row share this listener and are told apart by view id
        // in onClickListener.
        backImg.setOnClickListener(this);
        videoPlay.setOnClickListener(this);
        // Only the picture list uses item clicks. Video taps arrive through the adapter's
        // ClickListener, which is registered when the video adapter is created.
        picHorizontalListView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Object... param) {
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.smartkit_back) {
            // A delegate that is null or of another type makes clicks do nothing.
            if (delegate instanceof HelpAlarmViewDelegate) {
                ((HelpAlarmViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.smartkit_alarm_live_video_ll) {
            if (delegate instanceof HelpAlarmViewDelegate) {
                ((HelpAlarmViewDelegate) delegate).onClickVideoPlay(alarmInfo);
            }
        }

    }

    public void refreshData(HelpAlarmInfo item) {
        // A null item leaves the previous content on screen. Each empty text field falls back to
        // the shared no-data string.
        if (item == null) {
            return;
        }
        this.alarmInfo = item;

        alarmType.setText(TextUtils.isEmpty(item.getHelpTypeName()) ? getResources().getString(R.string.smartkit_detail_car_no_data) : item.getHelpTypeName());
        alarmLevel.setText(TextUtils.isEmpty(item.getAlarmLevelName()) ? getResources().getString(R.string.smartkit_detail_car_no_data) : item.getAlarmLevelName());
        alarmTime.setText(TextUtils.isEmpty(item.getHelpTime()) ? getResources().getString(R.string.smartkit_detail_car_no_data) : item.getHelpTime());
        alarmContent.setText(TextUtils.isEmpty(item.getHelpEvent()) ? getResources().getString(R.string.smartkit_detail_car_no_data) : item.getHelpEvent());
        showHorizontalListImages(item.getCluePicture());
        showHorizontalListVideos(item.getClueVideo());
        videoHorizontalListView = (HorizontalListView) view.findViewById(R.id.smartkit_detail_video_horizontallistview);
        associationPlan.setText(TextUtils.isEmpty(item.getPlanName()) ? getResources().getString(R.string.smartkit_detail_car_no_data) : item.getPlanName());
    }


    /**
     * Empty or null input hides the picture row and its divider. Otherwise the row is shown, with
     * a new adapter the first time and an update of the existing one after that.
     */
    private void showHorizontalListImages(ArrayList<String> imgUrls) {
        if (imgUrls == null || imgUrls.size() <= 0) {
            picHorizontalListViewLine.setVisibility(GONE);
            picHorizontalListViewLl.setVisibility(GONE);
            return;
        }
        picHorizontalListViewLine.setVisibility(VISIBLE);
        picHorizontalListViewLl.setVisibility(VISIBLE);
        this.imgUrls = imgUrls;
        if (picAdapter == null) {
            picAdapter = new HorizontalListViewAdapter(context, imgUrls);
            picHorizontalListView.setAdapter(picAdapter);
        } else {
            picAdapter.updataList(imgUrls);
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Public because the controller calls it again after each video thumbnail is ready. The click
     * listener is attached only when the adapter is first created.
     */
    public void showHorizontalListVideos(ArrayList<ClueVideo> imgUrls) {
        if (imgUrls == null || imgUrls.size() <= 0) {
            videoHorizontalListViewLine.setVisibility(GONE);
            videoHorizontalListViewLl.setVisibility(GONE);
            return;
        }
        videoHorizontalListViewLine.setVisibility(VISIBLE);
        videoHorizontalListViewLl.setVisibility(VISIBLE);
        if (videoAdapter == null) {
            videoAdapter = new HorizontalVideoListViewAdapter(context, imgUrls);
            videoHorizontalListView.setAdapter(videoAdapter);
            videoAdapter.setOnAdapterClickListener(this);
        } else {
            videoAdapter.updataList(imgUrls);
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (imgUrls == null || imgUrls.size() <= 0 || position >= imgUrls.size()) {
            L.e("imgUrls == null || imgUrls.size() <= 0 || position >= imgUrls.size()");
            return;
        }
        // Positions missing from the adapter's map, or mapped to false, do not open the preview.
        if (picAdapter == null || !picAdapter.getMap().containsKey(position) || (boolean) picAdapter.getMap().get(position) == false) {
            return;
        }
        if (delegate instanceof HelpAlarmViewDelegate) {
            ((HelpAlarmViewDelegate) delegate).onClickPreViewPic(position, imgUrls);
        }
    }

    @Override
    public void onClickPreview(ClueVideo clueVideo) {
        if (delegate instanceof HelpAlarmViewDelegate) {
            ((HelpAlarmViewDelegate) delegate).onClickPreViewVideo(clueVideo);
        }
    }

    /**
     * Implemented by HelpAlarmDetailController, which receives every user action from this view.
     */
    public interface HelpAlarmViewDelegate {
        void onClickBack();

        void onClickVideoPlay(HelpAlarmInfo alarmInfo);

        void onClickPreViewPic(int position, ArrayList<String> imgUrls);

        void onClickPreViewVideo(ClueVideo clueVideo);
    }
}
