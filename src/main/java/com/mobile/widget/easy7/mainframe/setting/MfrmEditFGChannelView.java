package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * The channels of one favourite group. A long press starts select mode, in which taps mark
 * channels and the delete button hands the list (with its select flags) to the controller; cancel
 * leaves select mode. The add image opens the device list to pick more channels.
 */
public class MfrmEditFGChannelView extends BaseView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private ImageView backImg;
    private ImageView addImg;
    private TextView titleText;
    private ListView channelListView;
    private LinearLayout bottomLayout;
    private Button deleteBtn;
    private Button cancelBtn;
    private FavoriteChannelListAdapter adapter;

    public MfrmEditFGChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_edit_fg_channel_view_easy7, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_edit_fg_channel_back);
        addImg = (ImageView) findViewById(R.id.img_edit_fg_channel_add);
        titleText = (TextView) findViewById(R.id.txt_edit_fg_channel_title);
        channelListView = (ListView) findViewById(R.id.lv_edit_fg_channel);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_edit_fg_channel_bottom);
        deleteBtn = (Button) findViewById(R.id.btn_edit_fg_channel_delete);
        cancelBtn = (Button) findViewById(R.id.btn_edit_fg_channel_cancel);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        addImg.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        channelListView.setOnItemClickListener(this);
        channelListView.setOnItemLongClickListener(this);
    }

    /** args[0]: the FavouriteGroup to show. */
    @Override
    public void initData(Object... args) {
        if (args == null || args.length == 0 || !(args[0] instanceof FavouriteGroup)) {
            return;
        }
        refreshList((FavouriteGroup) args[0]);
    }

    /** Shows the group's channels; a null group leaves the list as it is. */
    public void refreshList(FavouriteGroup favouriteGroup) {
        if (favouriteGroup == null) {
            return;
        }
        titleText.setText(favouriteGroup.getGroupName());
        boolean checkOpen = adapter != null && adapter.isCheckIsOpen();
        adapter = new FavoriteChannelListAdapter(favouriteGroup, context);
        adapter.setCheckIsOpen(checkOpen);
        channelListView.setAdapter(adapter);
    }

    /** Enters (true) or leaves (false) select mode; leaving clears the marks. */
    public void setBtnView(boolean checkOpen) {
        bottomLayout.setVisibility(checkOpen ? View.VISIBLE : View.GONE);
        if (adapter == null) {
            return;
        }
        if (!checkOpen) {
            adapter.clearAllCheck();
        }
        adapter.setCheckIsOpen(checkOpen);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null && adapter.isCheckIsOpen()) {
            adapter.toggleCheckItem(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null || adapter.isCheckIsOpen()) {
            return false;
        }
        setBtnView(true);
        adapter.toggleCheckItem(position);
        return true;
    }

    @Override
    protected void onClickListener(View v) {
        if (!(delegate instanceof MfrmEditFGChannelViewDelegate)) {
            return;
        }
        MfrmEditFGChannelViewDelegate viewDelegate = (MfrmEditFGChannelViewDelegate) delegate;
        int id = v.getId();
        if (id == R.id.img_edit_fg_channel_back) {
            viewDelegate.onClickBack();
        } else if (id == R.id.img_edit_fg_channel_add) {
            viewDelegate.onClickAddBtn();
        } else if (id == R.id.btn_edit_fg_channel_delete) {
            if (adapter != null) {
                viewDelegate.onClickDeleteBtn(adapter.getChannelList());
            }
        } else if (id == R.id.btn_edit_fg_channel_cancel) {
            viewDelegate.onClickCancel();
        }
    }

    public interface MfrmEditFGChannelViewDelegate {
        void onClickBack();

        void onClickAddBtn();

        /** The group's channels; those with isSelect() set are to be removed. */
        void onClickDeleteBtn(List<Channel> channels);

        void onClickCancel();
    }
}
