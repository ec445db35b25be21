/*
 * Shows a breadcrumb trail above a list of ComDevice rows and turns user actions into
 * CrumbsAreaListViewDelegate calls. The constructor inflates the layout and wires the listeners.
 * The owner then calls setDelegate and setbtnRlVisibility, pushes crumbs with addItem and pushes
 * rows with updateList. Tapping an area row (device type 5, marked as area in the code) toggles
 * its check mark, and every tapped row goes to the delegate, which decides whether to load
 * children. The crumbs view reports moves back through onBackTo and isRoot. Both button rows send
 * the adapter's checked items to onAreaListConfirm.
 */
package com.mobile.widget.personinquirykit.popwindow;

import android.content.Context;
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

public class AccessAreaListView extends LinearLayout implements AdapterView.OnItemClickListener,
        AccessComCrumbsView.OnCrumbsViewChangeListener, View.OnClickListener {
    private Context mContext;

    private ListView deviceListView;
    private RelativeLayout bottomBtnRl;
    private RelativeLayout btnRl;
    private RelativeLayout rootViewRl;

    private TextView cancelTxt;
    private TextView sureTxt;
    private TextView resetTxt;
    private TextView confirmTxt;
    private TextView listTextView;

    private AccessDeviceListAdapter adapter;

    private CrumbsAreaListViewDelegate delegate;

    private AccessComCrumbsView comCrumbsView;

    /**
     * Picks between the rounded-top background and the alarm window background, and which button
     * row is shown. It is set only through setbtnRlVisibility.
     */
    private boolean flag;

    /**
     * Current rows. After updateList the adapter holds this same list, so select flags cleared
     * here by reset are the ones the adapter draws and reports.
     */
    private List<ComDevice> devices = new ArrayList<ComDevice>();

    public AccessAreaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // If inflation throws, the exception is only printed and construction still goes on to
        // initViews and addListener.
        try {
            inflater.inflate(R.layout.per_crumbs_area_list_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        addListener();
    }

    private void initViews() {
        rootViewRl = (RelativeLayout) findViewById(R.id.rl_root_view);
        // initViews runs from the constructor, before setbtnRlVisibility can set flag, so flag is
        // false here and both backgrounds start as alarm_windows_bg; setbtnRlVisibility reapplies
        // them.
        rootViewRl.setBackgroundResource(flag ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        cancelTxt = (TextView) findViewById(R.id.com_area_list_cancel);
        sureTxt = (TextView) findViewById(R.id.com_area_list_sure);

        comCrumbsView = (AccessComCrumbsView) findViewById(R.id.com_per_crumbs_area_list);
        listTextView = (TextView) findViewById(R.id.com_txt_search_null);

        deviceListView = (ListView) findViewById(R.id.com_device_list);


        btnRl = (RelativeLayout) findViewById(R.id.com_btn_rl);
        btnRl.setBackgroundResource(flag ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        resetTxt = (TextView) findViewById(R.id.com_reset);
        confirmTxt = (TextView) findViewById(R.id.com_confirm);

        bottomBtnRl = (RelativeLayout) findViewById(R.id.rl_bottom_btn);
        // The adapter starts on this empty list, so no rows appear until updateList.
        devices = new ArrayList<ComDevice>();
        adapter = new AccessDeviceListAdapter(devices, mContext);
        this.deviceListView.setAdapter(adapter);

    }

    private void addListener() {

        this.cancelTxt.setOnClickListener(this);
        this.sureTxt.setOnClickListener(this);
        this.resetTxt.setOnClickListener(this);
        this.confirmTxt.setOnClickListener(this);


        this.deviceListView.setOnItemClickListener(this);
        this.comCrumbsView.setOnCrumbsViewChangeListener(this);
    }

    /**
     * true shows the top reset/confirm row with rounded-top backgrounds and hides the bottom
     * cancel/sure row. false shows the bottom row with the alarm window background. It must run
     * after construction, since it uses views found in initViews.
     */
    public void setbtnRlVisibility(boolean bool) {
        this.flag = bool;
        rootViewRl.setBackgroundResource(bool ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        btnRl.setBackgroundResource(bool ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        btnRl.setVisibility(bool ? VISIBLE : GONE);
        bottomBtnRl.setVisibility(bool ? GONE : VISIBLE);
    }


    /**
     * Pops the last crumb through backItem. It returns false and changes nothing when there are
     * fewer than two crumbs, so the root crumb stays. On success the crumbs view calls onBackTo
     * here.
     */
    public boolean onClickBack() {
        return comCrumbsView.backItem();
    }

    /**
     * Drops the last crumb without notifying any listener. The window uses it to remove a crumb
     * that a reload will push again.
     */
    public void onClickItemBack() {
        comCrumbsView.clearItem();
    }

    public void clearAll() {
        comCrumbsView.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ComDevice device = (ComDevice) adapter.getItem(position);
        if (device == null) {
            return;
        }
        // Only area rows toggle their check mark. Other rows are only forwarded, so the delegate
        // can open their child level.
        if (device.getDeviceType() == 5) {
            device.setSelect(!device.isSelect());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Every non-null row is forwarded, area or not; the delegate filters by type.
        if (delegate != null) {
            delegate.onListItemClick(device);
        }
    }

    @Override
    public void onBackTo(AccessComCrumbsView.Holder oldHolder, AccessComCrumbsView.Holder newHolder) {
        hideTextOnScreen();
        if (delegate != null) {
            // The holder's object is the ComDevice that was given to addItem for that crumb.
            delegate.onBackTo((ComDevice) newHolder.getObject());
        }
    }

    /**
     * 列表显示请求结果
     */
    public void setTextOnScreen(String txt) {
        listTextView.setText(txt);
        listTextView.setVisibility(VISIBLE);
        deviceListView.setVisibility(GONE);
    }

    public void hideTextOnScreen() {
        listTextView.setVisibility(GONE);
        deviceListView.setVisibility(VISIBLE);
    }

    /**
     * 显示区域
     */
    public void addItem(ComDevice device) {
        if (device == null) {
            return;
        }
        AccessComCrumbsView.Holder holder = new AccessComCrumbsView.Holder();
        // Crumbs built from root results carry the ROOT_IDS tag and are labelled with their type
        // name; every other crumb uses getsName. In both cases the id and the device itself are
        // kept on the holder for later moves back.
        if (null != device.getsTag() && device.getsTag().equals("ROOT_IDS")) {
            holder.setId(device.getId());
            holder.setName(device.getTypeName());
        } else {
            holder.setId(device.getId());
            holder.setName(device.getsName());
        }

        holder.setObject(device);
        comCrumbsView.addItem(holder);
    }

    /**
     * 根据请求动态更新列表
     */
    public void updateList(List<ComDevice> devicesIn) {
        if (devicesIn == null) {
            return;
        }
        this.devices = devicesIn;
        adapter.update(devices);
        adapter.notifyDataSetChanged();
        // Confirm gets the active background only if at least one non-null row is an area. For
        // example, three rows with no type-5 device show the unclickable background. Only the
        // background changes; the click listener stays.
        boolean isHaveArea = false;
        //判断更新后的列表是否有可供选择的区域
        for (ComDevice d : devices) {
            if (d == null) {
                continue;
            }
            if (d.getDeviceType() == 5) {
                isHaveArea = true;
                break;
            }
        }
        if (isHaveArea) {
            confirmTxt.setBackgroundResource(R.drawable.alarm_right_btn_bg);
        } else {
            confirmTxt.setBackgroundResource(R.drawable.right_btn_unclick_bg);
        }
    }

    public List<ComDevice> getAllCheckItemList() {
        return adapter.getAllCheckItemList();
    }

    /**
     * 获取面包屑中的所有设备
     */
    public List<ComDevice> getAllDevices() {
        // Returns the crumb devices in trail order, root first. It returns an empty list when
        // there are no crumbs, because getAllHolder returns null in that case.
        List<ComDevice> list = new ArrayList<>();
        List<AccessComCrumbsView.Holder> holders = comCrumbsView.getAllHolder();

        if (holders == null || holders.size() < 1) {
            return list;
        }
        for (AccessComCrumbsView.Holder holder : holders) {
            list.add((ComDevice) holder.getObject());
        }
        return list;
    }

    @Override
    public void isRoot() {
        hideTextOnScreen();
    }

    @Override
    public void onClick(View v) {
        List<ComDevice> deviceses;
        int id = v.getId();

        // The bottom sure button and the top confirm button take the same path. Checked rows are
        // collected from the adapter and passed to onAreaListConfirm, which may receive an empty
        // list.
        if (id == R.id.com_area_list_sure) {

            if (adapter == null) {
                T.showShort(mContext, R.string.device_no_area);
                return;
            }

            deviceses = adapter.getAllCheckItemList();
            if (delegate == null) {
                return;
            }
            delegate.onAreaListConfirm(deviceses);
        } else if (id == R.id.com_area_list_cancel) {

            if (delegate != null) {
                delegate.onAreaListDismiss();
            }

        } else if (id == R.id.com_reset) {
            // Reset acts only when a delegate is set. The delegate is told first, then every
            // non-null current row is unchecked and the list is redrawn.
            if (delegate != null) {
                delegate.onAreaListReset();
                if (devices == null) {
                    return;
                }
                for (ComDevice d : devices) {
                    if (d == null) {
                        continue;
                    }
                    d.setSelect(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } else if (id == R.id.com_confirm) { // 确定


            if (adapter == null) {
                T.showShort(mContext, R.string.device_no_area);
                return;
            }

            deviceses = adapter.getAllCheckItemList();
            if (delegate == null) {
                return;
            }
            delegate.onAreaListConfirm(deviceses);
        }
    }

    public void setDelegate(CrumbsAreaListViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks from this view to its owner; AccessAreaListWindows implements them.
     */
    public interface CrumbsAreaListViewDelegate {
        /**
         * 点击列表中的区域项
         */
        void onListItemClick(ComDevice device);

        /**
         * 重置区域选择
         */
        void onAreaListReset();

        /**
         * 关闭区域列表
         */
        void onAreaListDismiss();

        /**
         * 确认选择区域
         */
        void onAreaListConfirm(List<ComDevice> deviceses);

        /**
         * 后退至指定区域
         */
        void onBackTo(ComDevice device);
    }
}
