/*
 * Composite view for choosing areas or devices. It combines a ComCrumbsView breadcrumb path above
 * a device list, a text line that replaces the list for messages, and two button bars, one of
 * which setbtnRlVisibility shows. The caller fills the breadcrumb through addItem and the rows
 * through updateList. The view reports row clicks, breadcrumb back steps, cancel, reset and
 * confirm to one CrumbsAreaListViewDelegate. Row selection is exclusive among device types 10024
 * and 121, and the confirm buttons hand the adapter's checked items to the delegate. The
 * constructor inflates the layout, then finds the views and wires the listeners, in that order.
 */
package com.mobile.widget.carinquirykit.main.windows;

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
import com.mobile.support.common.view.crumbslist.device.ComCrumbsView;
import com.mobile.support.common.view.crumbslist.device.ComDeviceListAdapter;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.widget.carinquirykit.R;
import com.mobile.support.common.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域面包屑列表View
 */
public class CICrumbsAreaListView extends LinearLayout implements AdapterView.OnItemClickListener, ComCrumbsView.OnCrumbsViewChangeListener, View.OnClickListener {

    private ComCrumbsView crumbsView;
    private TextView listTextView;
    private ListView deviceListView;
    private TextView sureTxt, cancelTxt, resetTxt, confirmTxt;
    private RelativeLayout rootViewRl, btnRl, bottomBtnRl;
    /**
     * This field is replaced by a new list in initViews and by the caller's list in updateList.
     * The row-click, reset and updateDeviceState logic read this field rather than the adapter.
     */
    private List<ComDevice> devices = new ArrayList<ComDevice>();
    private ComDeviceListAdapter adapter;
    private boolean flag;

    /**
     * Call this only after construction, because it uses views found in initViews. True shows
     * btnRl with the top-corner background on both layouts; false hides btnRl, shows bottomBtnRl
     * and uses the bottom-corner background.
     */
    public void setbtnRlVisibility(boolean f) {
        this.flag = f;
        rootViewRl.setBackgroundResource(f ? R.drawable.carinquirykit_topconner_bg : R.drawable.carinquirykit_bottomconner_bg);
        btnRl.setBackgroundResource(f ? R.drawable.carinquirykit_topconner_bg : R.drawable.carinquirykit_bottomconner_bg);
        btnRl.setVisibility(f ? View.VISIBLE : View.GONE);
        bottomBtnRl.setVisibility(!f ? View.VISIBLE : View.GONE);
    }

    private Context mContext;

    public CICrumbsAreaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater factory = LayoutInflater.from(context);
        try {
            factory.inflate(R.layout.carinquirykit_crumbs_area_list_view, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initViews();
        addListener();
    }

    private void initViews() {
        rootViewRl = (RelativeLayout) findViewById(R.id.rl_root_view);
        // This runs from the constructor, before any call to setbtnRlVisibility, so flag is still
        // false here. Both backgrounds therefore start with the bottom-corner drawable, and
        // setbtnRlVisibility reapplies them.
        rootViewRl.setBackgroundResource(flag ? R.drawable.carinquirykit_topconner_bg : R.drawable.carinquirykit_bottomconner_bg);
        cancelTxt = (TextView) findViewById(R.id.carinquirykit_area_list_cancel);
        sureTxt = (TextView) findViewById(R.id.carinquirykit_area_list_sure);
        crumbsView = (ComCrumbsView) findViewById(R.id.carinquirykit_crumbs_area_list);
        listTextView = (TextView) findViewById(R.id.carinquirykit_txt_search_null);
        deviceListView = (ListView) findViewById(R.id.carinquirykit_device_list);

        btnRl = (RelativeLayout) findViewById(R.id.carinquirykit_btn_rl);
        btnRl.setBackgroundResource(flag ? R.drawable.carinquirykit_topconner_bg : R.drawable.carinquirykit_bottomconner_bg);
        resetTxt = (TextView) findViewById(R.id.carinquirykit_reset);
        confirmTxt = (TextView) findViewById(R.id.carinquirykit_confirm);
        bottomBtnRl = (RelativeLayout) findViewById(R.id.carinquirykit_rl_bottom_btn);
        // devices starts as this new empty list, which is the one handed to the adapter.
        devices = new ArrayList<>();
        adapter = new ComDeviceListAdapter(devices, mContext);
        deviceListView.setAdapter(adapter);
    }

    private void addListener() {
        cancelTxt.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
        crumbsView.setOnCrumbsViewChangeListener(this);
    }

    public boolean onClickBack() {
        return crumbsView.backItem();
    }

    public void onClickItemBack() {
        crumbsView.clearItem();
    }

    public void clearAll() {
        crumbsView.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ComDevice device = (ComDevice) adapter.getItem(position);
        if (device == null) {
            return;
        }
        // Device types 10024 and 121 toggle on each click. For any other type, the click is
        // dropped while the adapter reports at least one checked item. With none checked, the
        // click goes on to the delegate without changing its own flag.
        if (device.getDeviceType() == 10024 || device.getDeviceType() == 121) {
            device.setSelect(!device.isSelect());
        } else if (adapter != null) {
            if (adapter.getAllCheckItemList() != null && adapter.getAllCheckItemList().size() > 0) {
                return;
            }
        }
        if (devices == null) {
            return;
        }

        if (devices.size() <= 0) {
            return;
        }

        // This loop clears the flag of every other 10024 or 121 entry, indexing devices by the
        // adapter position, so it relies on the adapter showing devices in the same order. For
        // example, clicking position 1 of type 121 while position 3 (type 10024) is selected
        // leaves only position 1 selected.
        for (int i = 0; i < devices.size(); i++) {
            ComDevice tmpDevice = devices.get(i);
            if (tmpDevice == null) {
                continue;
            }
            if (tmpDevice.getDeviceType() == 10024 || tmpDevice.getDeviceType() == 121) {
                if (i != position) {
                    tmpDevice.setSelect(false);
                }
            }
        }

        if (adapter != null) {
            adapter.update(devices);
            adapter.notifyDataSetChanged();
        }

        // The delegate hears the click only when ClickUtils.isFastClick() returns true; the flag
        // changes above are kept either way.
        if (delegate != null && ClickUtils.isFastClick()) {
            delegate.onListItemClick(device);
        }
    }

    @Override
    public void onBackTo(ComCrumbsView.Holder lastHolder, ComCrumbsView.Holder currentHolder) {
        // Going back puts the list in place of any message, then hands the delegate the device
        // stored in the breadcrumb that is now current.
        hideTextOnScreen();
        if (delegate != null) {
            delegate.onBackTo(((ComDevice) currentHolder.getObject()));
        }
    }

    /**
     * This shows a message in place of the list; hideTextOnScreen undoes it.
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
        // 是否是顶级目录 是：设备CODE 不是：设备本身的ID
        ComCrumbsView.Holder holder = new ComCrumbsView.Holder();
        // Root entries use sCode and label, and others use id and caption. The device itself is
        // kept on the holder so that onBackTo and getAllDevices can cast it back.
        if (device.getsTag() != null && device.getsTag().equals("ROOT_IDS")) {
            holder.setId(device.getsCode());
            holder.setName(device.getLabel());
        } else {
            holder.setId(device.getId());
            holder.setName(device.getCaption());
        }
        holder.setObject(device);
        crumbsView.addItem(holder);
    }

    /**
     * This only sets the flag to true on every entry whose sId equals deviceId and never clears
     * others. Null or empty input and an empty list do nothing.
     */
    public void updateDeviceState(String deviceId) {
        if (devices == null || devices.size() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            ComDevice comDevice = devices.get(i);
            if (comDevice == null) {
                continue;
            }
            if (deviceId.equals(comDevice.getsId())) {
                comDevice.setSelect(true);
            }
        }
        if (adapter != null) {
            adapter.update(devices);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateList(List<ComDevice> devices) {
        if (devices == null) {
            return;
        }
        // The caller's list is kept by reference, so later flag changes here affect it. A null
        // argument leaves the current rows in place.
        this.devices = devices;
        if (adapter != null) {
            adapter.update(this.devices);
            adapter.notifyDataSetChanged();
        }
    }

    public List<ComDevice> getAllCheckItemList() {
        return adapter.getAllCheckItemList();
    }

    /**
     * 获取当前面包屑中所有的设备
     *
     * @return 所有的设备列表
     */
    public List<ComDevice> getAllDevices() {
        // Returns a new list in the order getAllHolder gives, and an empty list when there are no
        // holders. Each holder object is expected to be a ComDevice set by addItem.
        List<ComDevice> list = new ArrayList<>();
        List<ComCrumbsView.Holder> holders = crumbsView.getAllHolder();
        if (holders == null || holders.size() < 1) {
            return list;
        }

        for (ComCrumbsView.Holder holder : holders) {
            list.add(((ComDevice) holder.getObject()));
        }
        return list;
    }

    @Override
    public void isRoot() {
        hideTextOnScreen();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The sure and confirm buttons do the same thing: they send the adapter's checked items to
        // the delegate, or show a hint when there is no adapter.
        if (id == R.id.carinquirykit_area_list_sure) {
            if (adapter == null) {
                T.showShort(mContext, R.string.carinquirykit_select_area);
                return;
            }
            List<ComDevice> checkedDevices = adapter.getAllCheckItemList();
            if (delegate == null) {
                return;
            }
            delegate.onAreaListConfirm(checkedDevices);
        } else if (id == R.id.carinquirykit_area_list_cancel) {
            if (delegate != null) {
                delegate.onAreaListDismiss();
            }
        } else if (id == R.id.carinquirykit_reset) {
            // Reset is skipped entirely without a delegate. With one, the delegate is told first,
            // then every flag in devices is cleared and the adapter is redrawn.
            if (delegate != null) {
                delegate.onAreaListReset();
                if (devices == null) {
                    return;
                }
                for (ComDevice device : devices) {
                    if (device == null) {
                        continue;
                    }
                    device.setSelect(false);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (id == R.id.carinquirykit_confirm) {
            if (adapter == null) {
                T.showShort(mContext, R.string.carinquirykit_select_area);
                return;
            }
            List<ComDevice> confirmDevices = adapter.getAllCheckItemList();
            if (delegate == null) {
                return;
            }

            delegate.onAreaListConfirm(confirmDevices);
        }
    }


    /**
     * This is the single receiver for all callbacks; each callback is skipped while it is null.
     */
    private CrumbsAreaListViewDelegate delegate;

    public interface CrumbsAreaListViewDelegate {
        void onListItemClick(ComDevice data);

        void onBackTo(ComDevice data);

        void onAreaListDismiss();

        void onAreaListReset();

        void onAreaListConfirm(List<ComDevice> devices);

    }

    public void setDelegate(CrumbsAreaListViewDelegate delegate) {
        this.delegate = delegate;
    }


}
