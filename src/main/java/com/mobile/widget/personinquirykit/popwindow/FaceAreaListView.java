/*
 * Shows a breadcrumb trail (FaceCrumbsView) above a device list and reports user actions to a
 * CrumbsAreaListViewDelegate. The owner fills the trail with addItem and the rows with updateList.
 * Tapping a row toggles the check on type-121 devices. When nothing ends up checked, the tap
 * clears the other rows' flags and hands the device to the delegate as navigation. Breadcrumb
 * back-navigation, confirm, cancel and reset are passed on the same way. setbtnRlVisibility picks
 * which of two button bars is shown. Selection flags are set directly on the ComDevice objects in
 * devices before the adapter is refreshed.
 */
package com.mobile.widget.personinquirykit.popwindow;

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

import com.mobile.support.common.util.T;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.widget.personinquirykit.R;

import java.util.ArrayList;
import java.util.List;

public class FaceAreaListView extends LinearLayout implements AdapterView.OnItemClickListener, FaceCrumbsView.OnCrumbsViewChangeListener, View.OnClickListener {

    private RelativeLayout rootViewRl;
    private TextView cancelTxt;
    private TextView sureTxt;

    private Context mContext;

    private FaceCrumbsView comCrumbsView;
    private TextView listTextView;
    private ListView deviceListView;
    private FaceDeviceListAdapter adapter;
    private RelativeLayout btnRl;
    private RelativeLayout bottomBtnRl;
    private TextView resetTxt;
    private TextView confirmTxt;

    private List<ComDevice> devices = new ArrayList<>();
    private boolean flag;

    private CrumbsAreaListViewDelegate delegate;



    public FaceAreaListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // Inflates into this layout itself, so the findViewById calls in initViews search the
            // inflated children.
            inflater.inflate(R.layout.face_crumbs_area_list_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        addListener();
    }

    private void initViews() {
        rootViewRl = (RelativeLayout) findViewById(R.id.rl_root_view);
        // flag is still false here because the constructor runs before setbtnRlVisibility. Both
        // backgrounds therefore start as alarm_windows_bg, and setbtnRlVisibility reapplies
        // them.
        rootViewRl.setBackgroundResource(flag ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        cancelTxt = (TextView) findViewById(R.id.com_area_list_cancel);
        sureTxt = (TextView) findViewById(R.id.com_area_list_sure);
        comCrumbsView = (FaceCrumbsView) findViewById(R.id.com_face_crumbs_area_list);
        //搜索的结果为空时显示提示文字
        listTextView = (TextView) findViewById(R.id.com_txt_search_null);
        deviceListView = (ListView) findViewById(R.id.com_device_list);
        btnRl = (RelativeLayout) findViewById(R.id.com_btn_rl);
        btnRl.setBackgroundResource(flag ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        resetTxt = (TextView) findViewById(R.id.com_reset);
        confirmTxt = (TextView) findViewById(R.id.com_confirm);
        bottomBtnRl = (RelativeLayout) findViewById(R.id.rl_bottom_btn);

        // Starts empty so devices and the adapter exist before the first updateList.
        devices = new ArrayList<>();
        adapter = new FaceDeviceListAdapter(devices, mContext);
        deviceListView.setAdapter(adapter);
    }

    private void addListener() {
        cancelTxt.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
        comCrumbsView.setOnCrumbsViewChangeListener(this);
    }


    /**
     * Called by FaceAreaListWindows right after binding. true shows btnRl and hides rl_bottom_btn,
     * false does the reverse. Both backgrounds are also reapplied for the new flag. Both bars'
     * buttons end in the same confirm path.
     */
    public void setbtnRlVisibility(boolean flag) {
        this.flag = flag;
        rootViewRl.setBackgroundResource(flag ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        btnRl.setBackgroundResource(flag ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        btnRl.setVisibility(flag ? VISIBLE : GONE);
        bottomBtnRl.setVisibility(flag ? GONE : VISIBLE);
    }


    /****
     * 清除 指定 item
     * **/
    public boolean onClickBack() {
        return comCrumbsView.backItem();
    }

    /***
     * 点击相应 item  直接_清除以下的数据
     * **/
    public void onClickItemBack() {
        comCrumbsView.clearItem();
    }

    /****
     *清除所有数据
     * **/
    public void clearAll() {
        comCrumbsView.clear();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with nothing checked, tapping an unchecked type-121 row checks it and returns
        // early. Tapping the only checked type-121 row unchecks it, leaves nothing checked, and so
        // falls through to navigation. A non-121 row navigates only while nothing is checked.
        ComDevice device = (ComDevice) adapter.getItem(position);
        if (device == null) {
            return;
        }

        // Only type-121 devices carry a check mark; the flags of other types are left alone here.
        if (device.getDeviceType()==121){
            device.setSelect(!device.isSelect());
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


        // A non-empty checked list means the tap was a selection, not navigation, so the delegate
        // is not told.
        List<ComDevice> deviceList = adapter.getAllCheckItemList();
        if(deviceList != null && deviceList.size() > 0){
           return;
        }
       
        // Resets every row except the tapped one; the tapped row keeps its own flag.
        for (int i = 0; i < devices.size(); i++) {
            ComDevice comDevice = devices.get(i);
            if (comDevice == null){
                continue;
            }
            
            if (i != position){
                comDevice.setSelect(false);
            }
        }

        if (delegate != null) {
            delegate.onListItemClick(device);
        }
    }


    @Override
    public void onBackTo(FaceCrumbsView.Holder oldHolder, FaceCrumbsView.Holder newHolder) {
        hideTextOnScreen();
        if (delegate != null) {
            ComDevice device = (ComDevice) newHolder.getObject();
            delegate.onBackTo(device);
        }
    }

    /**
     * Swaps the list for a message, used for failed or empty loads; hideTextOnScreen swaps back.
     */
    public void setTextOnScreen(String text) {
        listTextView.setText(text);
        listTextView.setVisibility(View.VISIBLE);
        deviceListView.setVisibility(View.GONE);
    }

    public void hideTextOnScreen() {
        listTextView.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);
    }

    public void addItem(ComDevice device) {
        if (device == null) {
            return;
        }
        FaceCrumbsView.Holder holder = new FaceCrumbsView.Holder();
        String id;
        String name;
        // Root-tagged devices are labelled by sCode and label, all others by id and caption. The
        // device itself rides along as the holder's object so getAllDevices and onBackTo can
        // recover it.
        if (device.getsTag() != null && device.getsTag().equals("ROOT_IDS")) {
            id = device.getsCode();
            name = device.getLabel();
        } else {
            id = device.getId();
            name = device.getCaption();
        }
        holder.setId(id);
        holder.setName(name);
        holder.setObject(device);
        comCrumbsView.addItem(holder);
    }

    public void updateList(List<ComDevice> devices) {
        // A null list is ignored and the previous rows stay on screen.
        if (devices == null){
            return;
        }
        // Replacing the field means later reset and updateDeviceState act on this new list.
        this.devices = devices;
        adapter.update(devices);
        adapter.notifyDataSetChanged();
    }



    /***
     * 更新离线数据  选中在线设备
     * **/
    public void updateDeviceState(String deviceId){
        if(devices == null || devices.size() <= 0){
            return;
        }
        if (TextUtils.isEmpty(deviceId)){
            return;
        }
        // Matches on getDeviceId, not getId. It only sets flags and never clears them, so earlier
        // selections remain.
        for (int i = 0; i < devices.size(); i++) {
            ComDevice device = devices.get(i);
            if (device == null){
                continue;
            }
            if (deviceId.equals(device.getDeviceId())){
                device.setSelect(true);
            }
        }

        if (adapter != null) {
            adapter.update(devices);
            adapter.notifyDataSetChanged();
        }
    }


    public List<ComDevice> getAllCheckItemList() {
        return adapter.getAllCheckItemList();
    }

    public List<ComDevice> getAllDevices() {
        // Returns the breadcrumb devices in the order FaceCrumbsView returns its holders, as a new
        // list. With no crumbs the list is empty, never null.
        List<ComDevice> list = new ArrayList<>();
        List<FaceCrumbsView.Holder> holderList = comCrumbsView.getAllHolder();
        if (holderList == null) {
            return list;
        }
        if (holderList.size() < 1) {
            return list;
        }
        for (int i = 0; i < holderList.size(); i++) {
            FaceCrumbsView.Holder holder = holderList.get(i);
            ComDevice device = (ComDevice) holder.getObject();
            list.add(device);
        }
        return list;
    }

    @Override
    public void isRoot() {
        // When the crumbs reach the root, any failure or empty message is replaced by the list.
        hideTextOnScreen();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        List<ComDevice> deviceList;
        // The two confirm buttons, one in each button bar, do the same thing: send the currently
        // checked devices to the delegate.
        if (id == R.id.com_area_list_sure) {
            if (adapter == null) {
                T.showShort(mContext, R.string.device_no_area);
                return;
            }
            deviceList = adapter.getAllCheckItemList();
            if (delegate == null) {
                return;
            }
            delegate.onAreaListConfirm(deviceList);

        } else if (id == R.id.com_area_list_cancel) {
            if (delegate != null) {
                delegate.onAreaListDismiss();
            }
        } else if (id == R.id.com_reset) {
            if (delegate != null) {
                delegate.onAreaListReset() ;
                if (devices == null){
                    return;
                }
                for (int i = 0;i < devices.size(); i ++){
                    ComDevice comDevice = devices.get(i);
                    if (comDevice == null) {
                        continue;
                    }
                    comDevice.setSelect(false);
                }
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (id == R.id.com_confirm) {
            if (adapter == null) {
                T.showShort(mContext, R.string.device_no_area);
                return;
            }
            deviceList = adapter.getAllCheckItemList();
            if (delegate == null) {
                return;
            }
            delegate.onAreaListConfirm(deviceList);
        }

    }


    public void setDelegate(CrumbsAreaListViewDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * Implemented by FaceAreaListWindows.
     */
    public interface CrumbsAreaListViewDelegate {
        void onBackTo(ComDevice device);
        void onListItemClick(ComDevice selectDevice);
        void onAreaListDismiss();
        void onAreaListConfirm(List<ComDevice> devices);
        void onAreaListReset();
    }

}
