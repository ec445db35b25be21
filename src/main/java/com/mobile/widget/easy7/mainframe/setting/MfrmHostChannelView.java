/*
 * Shows hosts as groups and their channels as children in an ExpandableListView through
 * HostChannelExpandableListViewAdapter. A title and back and save buttons sit above the list. The
 * adapter is created on the first call with a non-empty list. Later calls only re-expand the first
 * group and refresh it. The adapter reports row changes through onClickChangeStatue, which
 * triggers a redraw. Back and save clicks go to the delegate only when it implements
 * MfrmHostChannelViewDelegate.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 * favoruiteGroup真实添加界面
 */
public class MfrmHostChannelView extends BaseView implements HostChannelExpandableListViewAdapter.HostChannelExpandableListViewAdapterDelegate, View.OnClickListener {
    private AttributeSet attributeSet;
    private ExpandableListView expandableListView;

    //favouruteGroup添加栏
    private TextView hostChannelTitle;
    private ImageButton saveImgBtn;

    //返回按钮
    private ImageView backImg;
    private HostChannelExpandableListViewAdapter hostChannelExpandableListViewAdapter;
    private List<Host> hostsList;

    public MfrmHostChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute set is kept in a field after being passed on to BaseView.
        this.attributeSet = attrs;
    }

    @Override
    protected void setInflate() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        view = mInflater.inflate(R.layout.activity_mainframe_host_channel_group_view, this);

    }

    @Override
    public void initData(Object... params) {
        // The first parameter is cast to a host list without checking. A call with no parameters
        // would throw.
        hostsList = (List<Host>) params[0];
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview_host_channel);
        backImg = (ImageView) view.findViewById(R.id.imgbtn_host_channel_group_back);
        saveImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_host_channel_save_all);
        hostChannelTitle = (TextView) view.findViewById(R.id.txt_host_channel_title);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveImgBtn.setOnClickListener(this);

    }

    public void showHostChannelGroup(List<Host> hostsList, int lengthNeedChange) {
        // A null or empty list is logged and ignored, and no adapter is created.
        if (hostsList == null || hostsList.size() == 0){
            L.e("hostsList == null || hostsList.size() == 0");
            return;
        }
        this.hostsList = hostsList;
        // The list and lengthNeedChange reach the adapter only here, when it is created. Later
        // calls just store the new list in this field, expand group 0 and notify the existing
        // adapter.
        if (hostChannelExpandableListViewAdapter == null) {
            hostChannelExpandableListViewAdapter = new HostChannelExpandableListViewAdapter(context, this.hostsList, lengthNeedChange);
            expandableListView.setAdapter(hostChannelExpandableListViewAdapter);
            hostChannelExpandableListViewAdapter.setDelegate(this);
            // Expanding group 0 is possible because the guard above ensures there is at least one
            // host.
            expandableListView.expandGroup(0);
        } else {
            expandableListView.expandGroup(0);
            hostChannelExpandableListViewAdapter.notifyDataSetChanged();
        }

    }

    public void setHostChannelTitle(String getFavouriteGroupTitle) {
        hostChannelTitle.setText(getFavouriteGroupTitle);
    }

    @Override
    public void onClickChangeStatue() {
        // The adapter calls this after a row's state changes, so the list redraws with the new
        // selection.
        hostChannelExpandableListViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.imgbtn_host_channel_group_back) { //返回
            // If the delegate does not implement MfrmHostChannelViewDelegate, the back and save
            // clicks are dropped.
            if (delegate instanceof MfrmHostChannelViewDelegate) {
                ((MfrmHostChannelViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.imgbtn_host_channel_save_all) {
            if (delegate instanceof MfrmHostChannelViewDelegate) {
                ((MfrmHostChannelViewDelegate) delegate).onClickSave();
            }
        }
    }

    /**
     * MfrmHostChannelControler implements this to finish the screen, or to collect the selected
     * channels and then finish.
     */
    public interface MfrmHostChannelViewDelegate {
        void onClickBack();

        void onClickSave();

    }
}
