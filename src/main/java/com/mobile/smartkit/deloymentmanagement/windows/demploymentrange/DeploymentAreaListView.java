/*
 * A list view with a breadcrumb trail (ComCrumbsView) for moving through a tree of ComDevice nodes
 * and checking areas. It inflates its layout, binds a TreeListAdapter over a list it owns, and
 * forwards user actions to a delegate: row taps to open a node, trail back-steps, and confirm with
 * the adapter's checked items or cancel. The host drives the display. It pushes each opened node
 * onto the trail with addItem, swaps rows in with updateList, and shows a message in place of the
 * list with setTextOnScreen. Row taps stop opening nodes while any item is checked.
 */
package com.mobile.smartkit.deloymentmanagement.windows.demploymentrange;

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
import com.mobile.support.common.view.crumbslist.device.ComCrumbsView.Holder;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.util.ArrayList;
import java.util.List;

public class DeploymentAreaListView extends LinearLayout implements AdapterView.OnItemClickListener, ComCrumbsView.OnCrumbsViewChangeListener, View.OnClickListener {


    private DeploymentAreaListViewDelegate delegate;

    private Context mContext;
    private TreeListAdapter adapter;
    private ListView deviceListView;
    /**
     * The list is replaced in initViews and later by each updateList call; updateDeviceState edits
     * whichever list is current.
     */
    private List<ComDevice> devices = new ArrayList<>();
    private ComCrumbsView crumbsView;
    private TextView listTextView;
    private RelativeLayout rootViewRl;
    private TextView cancelTxt;
    private TextView sureTxt;

    public DeploymentAreaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        try {
            layoutInflater.inflate(R.layout.smartkit_deployment_area_list_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // addListener needs the views that initViews binds, so the order matters.
        initViews();
        addListener();

    }

    private void initViews() {
        rootViewRl = (RelativeLayout) findViewById(R.id.rl_root_view);
        rootViewRl.setBackgroundResource(R.drawable.bottom_dlg_bg);
        cancelTxt = findViewById(R.id.smartkit_area_list_cancel);
        sureTxt = findViewById(R.id.smartkit_area_list_sure);
        crumbsView = findViewById(R.id.smartkit_per_crumbs_area_list);
        listTextView = findViewById(R.id.smartkit_txt_search_null);
        deviceListView = findViewById(R.id.smartkit_device_list);
        devices = new ArrayList<>();
        adapter = new TreeListAdapter(devices, mContext, true);
        deviceListView.setAdapter(adapter);
    }

    private void addListener() {
        cancelTxt.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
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
        if (adapter != null) {
            // A tap is ignored while the adapter reports at least one checked item, so opening a
            // node and checking items cannot mix.
            if (adapter.getAllCheckItemList() != null && adapter.getAllCheckItemList().size() > 0) {
                return;
            }
            ComDevice device = (ComDevice) adapter.getItem(position);
            if (device == null) {
                return;
            }
            if (null != delegate) {
                delegate.onListItemClick(device);
            }


        }
    }

    /**
     * When the trail reports it is at the root, the message is hidden so the rows show again.
     */
    @Override
    public void isRoot() {
        hideTextOnScreen();
    }


    @Override
    public void onBackTo(Holder curHolder, Holder handleHolder) {
        hideTextOnScreen();
        if (null != delegate) {
            delegate.onBackTo((ComDevice) handleHolder.getObject());
        }

    }

    /**
     * The message and the list are shown one at a time; hideTextOnScreen reverses this.
     */
    public void setTextOnScreen(String text) {
        listTextView.setText(text);
        listTextView.setVisibility(VISIBLE);
        deviceListView.setVisibility(GONE);
    }

    public void hideTextOnScreen() {
        listTextView.setVisibility(GONE);
        deviceListView.setVisibility(VISIBLE);
    }

    public void addItem(ComDevice device) {

        if (device == null) {
            return;
        }
        Holder holder = new Holder();

        // Nodes tagged ROOT_IDS go on the trail under their sCode, and other nodes under their id.
        // This matches the key the host's onBackTo uses when isFirstRoot is set.
        if (device != null && device.getsTag() != null && device.getsTag().equals("ROOT_IDS")) {
            holder.setId(device.getsCode());
            holder.setName(device.getCaption());
        } else {
            holder.setId(device.getId());
            holder.setName(device.getCaption());
        }

        holder.setObject(device);
        crumbsView.addItem(holder);
    }

    /**
     * Marks every device whose sId matches as selected and never clears others. An empty id, or no
     * devices, changes nothing.
     */
    public void updateDeviceState(String sId) {
        if (devices != null && devices.size() > 0) {
            if (TextUtils.isEmpty(sId)) {
                return;
            }

            for (int i = 0; i < devices.size(); i++) {
                ComDevice deviceList = devices.get(i);
                if (deviceList == null) {
                    continue;
                }
                if (sId.equals(deviceList.getsId())) {
                    deviceList.setSelect(true);
                }
            }

            if (adapter != null) {
                adapter.update(devices);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the given list is kept by
     * reference and shown.
     */
    public void updateList(List<ComDevice> devices) {
        if (devices == null) {
            return;
        }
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
     * Returns the ComDevice of each trail holder, in the order getAllHolder gives, and a new empty
     * list when the trail is null or empty.
     */
    public List<ComDevice> getAllDevices() {
        List<ComDevice> devices = new ArrayList<>();
        List<Holder> holders = crumbsView.getAllHolder();
        if (holders == null) {
            return devices;
        }
        if (holders.size() < 1) {
            return devices;
        }

        for (Holder holder : holders) {
            devices.add((ComDevice) holder.getObject());
        }

        return devices;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.smartkit_area_list_sure) {
            // Confirm hands the adapter's checked items to the delegate, and that list may be
            // empty.
            if (adapter == null) {
                T.showShort(mContext, R.string.smartkit_select_area);
                return;
            } else {
                List<ComDevice> comDevices = adapter.getAllCheckItemList();
                if (null != delegate) {
                    delegate.onAreaListConfirm(comDevices);
                }
            }
        } else if (i == R.id.smartkit_area_list_cancel) {
            if (null != delegate) {
                delegate.onAreaListDismiss();
            }
        }
    }

    public void setDelegate(DeploymentAreaListViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the host popup, which does the loading behind row taps and back-steps.
     */
    public interface DeploymentAreaListViewDelegate {

        void onAreaListDismiss();

        void onAreaListConfirm(List<ComDevice> comDevices);

        void onListItemClick(ComDevice device);

        void onBackTo(ComDevice device);
    }
}
