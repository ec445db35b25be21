/*
 * Shows one level of an organisation tree as a selectable list, with a breadcrumb trail above it,
 * a cancel and a confirm button, and a text line that replaces the list when there is nothing to
 * show. The view loads nothing itself. Item clicks, breadcrumb back steps, confirm and cancel go
 * to a MsgPushUsersViewDelegate, which answers by calling updateList, addItem and setTextOnScreen.
 * The current level's list is held in devices and handed to the adapter after every change, so
 * selection flags set here live on the ComDevice objects themselves. Until setDelegate is called,
 * clicks change selection but reach no one.
 */
package com.mobile.smartkit.deloymentmanagement.windows.messagepush;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.TreeListAdapter;
import com.mobile.support.common.util.T;
import com.mobile.support.common.view.crumbslist.device.ComCrumbsView;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.util.ArrayList;
import java.util.List;

public class MsgPushUsersView extends LinearLayout implements AdapterView.OnItemClickListener, ComCrumbsView.OnCrumbsViewChangeListener,View.OnClickListener {
    private TreeListAdapter adapter;
    private MsgPushUsersViewDelegate delegate;
    /**
     * Points at the list last passed to updateList rather than a copy, so toggling a selection
     * here also changes the caller's list.
     */
    private List<ComDevice> devices = new ArrayList<>();
    private ListView deviceListView;
    private RelativeLayout rootViewRl;
    private Context mContext;
    private TextView cancelTxt, sureTxt;
    private TextView listTextView;
    private ComCrumbsView crumbsView;

    /**
     * Inflates the layout into this view, then looks up the child views and attaches listeners;
     * both steps need the inflated children.
     */
    public MsgPushUsersView(Context context,AttributeSet paramAttributeSet)
    {
        super(context,paramAttributeSet);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            inflater.inflate(R.layout.smartkit_deployment_area_list_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        addListener();
    }

    private void initViews() {
        rootViewRl = (RelativeLayout) findViewById(R.id.rl_root_view);
        rootViewRl.setBackgroundResource(R.drawable.bottom_dlg_bg);
        cancelTxt = (TextView) findViewById(R.id.smartkit_area_list_cancel);
        sureTxt = (TextView) findViewById(R.id.smartkit_area_list_sure);
        crumbsView = (ComCrumbsView) findViewById(R.id.smartkit_per_crumbs_area_list);
        listTextView = (TextView) findViewById(R.id.smartkit_txt_search_null);
        deviceListView = (ListView) findViewById(R.id.smartkit_device_list);
        devices = new ArrayList<>();
        // The adapter starts empty and receives the current list through update followed by
        // notifyDataSetChanged.
        adapter = new TreeListAdapter(devices, mContext, false);
        deviceListView.setAdapter(adapter);
    }

    private void addListener() {
        cancelTxt.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
        crumbsView.setOnCrumbsViewChangeListener(this);
    }

    /**
     * Returns the result of crumbsView.backItem(), so the caller can tell whether the breadcrumb
     * trail handled the back press.
     */
    public boolean onClickBack() {
        return crumbsView.backItem();
    }

    public void onClickItemBack() {
        crumbsView.clearItem();
    }

    public void clearAll(){
        crumbsView.clear();
    }

    /**
     * Selection among items of type 10024 or 121 is single: the clicked one toggles and every
     * other one is cleared. A click on an item of another type is ignored while the adapter
     * reports any checked item. Every click that is not ignored reaches the delegate, which
     * decides whether to drill down. Example: A (121, selected) and B (121); clicking B turns B on
     * and the loop clears A, leaving only B. Clicking B again turns it off, and nothing stays
     * selected.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ComDevice device = (ComDevice) adapter.getItem(position);
        if (device == null) {
            return;
        } else {
            if (device.getDeviceType() == 10024 || device.getDeviceType() == 121) {
                device.setSelect(!device.isSelect());
            } else if (adapter != null && adapter.getAllCheckItemList() != null && adapter.getAllCheckItemList().size() > 0) {
                return;
            }
        }
        if (devices == null) return;
        if (devices.size() <= 0) return;
        // Compares by index, so the clicked position keeps the state it was just toggled to.
        for (int i = 0; i < devices.size(); i++) {
            ComDevice d = devices.get(i);
            if (d != null &&
                    (d.getDeviceType() == 10024 || d.getDeviceType() == 121)
                    && i != position) {
                d.setSelect(false);
            }
        }
        if (adapter != null) {
            adapter.update(devices);
            adapter.notifyDataSetChanged();
        }
        if (delegate != null) {
            delegate.onListItemClick(device);
        }
    }

    @Override
    public void onBackTo(ComCrumbsView.Holder curHolder, ComCrumbsView.Holder backHolder) {
        hideTextOnScreen();
        if (delegate != null) {
            delegate.onBackTo((ComDevice) backHolder.getObject());
        }
    }

    /**
     * Swaps the list for a message; hideTextOnScreen reverses the swap.
     */
    public void setTextOnScreen(String text){
        listTextView.setText(text);
        listTextView.setVisibility(View.VISIBLE);
        deviceListView.setVisibility(View.GONE);
    }

    public void hideTextOnScreen(){
        listTextView.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);
    }

    /**
     * 添加当前层级分类
     */
    public void addItem(ComDevice device){
        if (device == null){
            return;
        }
        String name;
        String id;
        ComCrumbsView.Holder holder = new ComCrumbsView.Holder();
        // A node tagged ROOT_IDS is keyed by its sCode and any other node by its id. The device
        // itself is kept on the holder so onBackTo and getAllDevices can hand it back.
        if (device.getsTag() != null && device.getsTag().equals("ROOT_IDS")){
            id = device.getsCode();
            name = device.getCaption();
        } else {
            id = device.getId();
            name = device.getCaption();
        }
        holder.setId(id);
        holder.setName(name);
        holder.setObject(device);
        crumbsView.addItem(holder);
    }

    /**
     * Marks as selected each device whose sId equals deviceId. Other selections are left as they
     * are, and nothing happens for an empty list or an empty id.
     */
    public void updateDeviceState(String deviceId){
        if (devices == null){
            return;
        }
        if (devices.size() <= 0){
            return;
        }
        if (TextUtils.isEmpty(deviceId)){
            return;
        }
        for (int i = 0 ; i < devices.size(); i++){
            ComDevice device = devices.get(i);
            if (device == null){
                continue;
            }
            String sId = device.getsId();
            if (deviceId.equals(sId)){
                device.setSelect(true);
            }
        }
        if (adapter != null) {
            adapter.update(devices);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateList(List<ComDevice> list){
        if (list == null){
            return;
        }
        // A null list is ignored and the previous level stays shown. Any other list, even an empty
        // one, replaces it by reference.
        this.devices = list;
        if (adapter != null){
            adapter.update(devices);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter decides which items count as checked.
     */
    public List<ComDevice> getAllCheckItemList() {
        return adapter.getAllCheckItemList();
    }

    /**
     * 获取面包屑中各层级对应的节点列表
     */
    public List<ComDevice> getAllDevices(){
        // Returns the breadcrumb trail's devices in holder order, or an empty list when the trail
        // has none.
        List<ComDevice> devices = new ArrayList<>();
        List<ComCrumbsView.Holder> holders = crumbsView.getAllHolder();
        if (holders == null){
            return devices;
        }
        if (holders.size() < 1){
            return devices;
        }
        for(ComCrumbsView.Holder h : holders){
            devices.add((ComDevice)h.getObject());
        }
        return devices;
    }

    @Override
    public void isRoot() {
        hideTextOnScreen();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Confirm passes the adapter's checked items to the delegate without checking that any
        // exist. The toast appears only when there is no adapter.
        if (viewId == R.id.smartkit_area_list_sure) {
            if (adapter == null){
                T.showShort(mContext,R.string.smartkit_select_area);
                return;
            }
            List<ComDevice> list = adapter.getAllCheckItemList();
            if (delegate != null){
                delegate.onPushUsersConfirm(list);
            }
        } else if (viewId == R.id.smartkit_area_list_cancel) {
            if (delegate != null){
                delegate.onPushUsersDismiss();
            }
        }
    }

    public void setDelegate(MsgPushUsersViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by MsgPushUsersWindows, which loads each level and feeds it back into this view.
     */
    public interface MsgPushUsersViewDelegate {
        /**
         * 列表的item被点击
         */
        void onListItemClick(ComDevice device);
        /**
         * 返回到某个目录
         */
        void onBackTo(ComDevice device);

        /**
         * 选择完成
         */
        void onPushUsersConfirm(List<ComDevice> list);

        /**
         * 选择取消
         */
        void onPushUsersDismiss();
    }

}
