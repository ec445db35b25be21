/*
 * Shows a list of DeploymentInfo entries in an XPopup partial-shadow popup and reports the one
 * entry the user taps, here for car plate color. After the base class sets up the layout named by
 * getImplLayoutId, initViews binds the views and sizes them from the list length. initAdapter then
 * attaches a DeploymentInfoAdapter over the same list. A tap goes to onItemClick, which rewrites
 * the selected flags in that shared list, refreshes the adapter and tells the delegate set through
 * setDelegate. The cancel view only closes the popup.
 */
package com.mobile.smartkit.deloymentmanagement.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.DeploymentInfoAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;
import com.mobile.support.common.util.DensityUtil;

import java.util.ArrayList;

public class CarPlateColorWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout rootView;
    private PopupWindow carPlateColorPopupWindow;
    private DeploymentInfoAdapter adapter;
    private CarPlateColorWidowsDelegate carPlateColorWidowsDelegate;
    private ArrayList<DeploymentInfo> infos;
    private Context context;
    private LinearLayout styleOneLl;
    private LinearLayout styleTwoLl;
    private TextView resetTxt;
    private ListView listView;
    private TextView confirmTxt;
    private TextView cancelTxt;
    private DeploymentInfo selectTemp;

    /**
     * Keeps the caller's list reference rather than a copy, so selection flags set later show up
     * in the caller's list. A null list is accepted and gets the empty-list sizing.
     */
    public CarPlateColorWidows(@NonNull Context context, ArrayList<DeploymentInfo> deploymentInfos) {
        super(context);
        this.context = context;
        this.infos = deploymentInfos;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_bottom_dlg_list;
    }

    @Override
    protected void initPopupContent() {
        // The base setup must run first so findViewById can reach the layout's views. initViews
        // must come before initAdapter, because the adapter is attached to listView.
        super.initPopupContent();
        initViews();
        initAdapter();
    }

    private void initViews() {
        rootView = findViewById(R.id.smartkit_ll_root);
        listView = findViewById(R.id.smartkit_listview);
        cancelTxt = findViewById(R.id.smartkit_cancel);
        cancelTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Both casts depend on the layout: the root must sit in a FrameLayout and the list in a
        // LinearLayout, or a ClassCastException is thrown here.
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams linearListView = (LinearLayout.LayoutParams) listView.getLayoutParams();

        // Each row gets 50 dp, and the root gets one extra 50 dp band beyond the list. With 3
        // entries the list is 150 dp and the root 200 dp. From 6 entries on, the list is capped at
        // 300 dp and the root at 350 dp, so longer lists scroll. A null or empty list leaves only
        // the 50 dp band and a zero-height list.
        if (infos != null && infos.size() != 0) {
            if (infos.size() < 6) {
                linearParams.height = infos.size() * DensityUtil.dip2px(context, 50) + DensityUtil.dip2px(context, 50);
                linearListView.height = infos.size() * DensityUtil.dip2px(context, 50);
            } else {
                linearParams.height = DensityUtil.dip2px(context, 300) + DensityUtil.dip2px(context, 50);
                linearListView.height = DensityUtil.dip2px(context, 300);
            }
        } else {
            linearParams.height = DensityUtil.dip2px(context, 50);
            linearListView.height = DensityUtil.dip2px(context, 0);
        }
        rootView.setLayoutParams(linearParams);
        listView.setLayoutParams(linearListView);
    }

    private void initAdapter() {
        // The null check stops a repeated initPopupContent call from replacing the adapter.
        if (adapter == null) {
            adapter = new DeploymentInfoAdapter(context, infos, DeploymentManagementMacro.DLG_BOTTOM);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cancel view is registered with this listener, and it closes the popup. Picking
        // an item does not close it.
        if (id == R.id.smartkit_cancel) {
            if (isShow()) {
                dismiss();
            }
        }
    }


    public void setDelegate(CarPlateColorWidowsDelegate carPlateColorWidowsDelegate) {
        this.carPlateColorWidowsDelegate = carPlateColorWidowsDelegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps a single selection. Positions past the end and null entries are ignored. Otherwise
        // the tapped entry is selected and every other non-null entry is cleared, so tapping
        // position 2 of 4 leaves only index 2 selected.
        if (infos != null) {
            if (position >= infos.size()) {
                return;
            }

            if (infos.get(position) == null) {
                return;
            }

            infos.get(position).setSelected(true);
            selectTemp = infos.get(position);

            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i) != null && i != position) {
                    infos.get(i).setSelected(false);
                }
            }
            // updateList gets the same list the adapter already holds. notifyDataSetChanged
            // redraws the rows with the new flags before the delegate runs.
            if (adapter != null) {
                adapter.updateList(infos);
                adapter.notifyDataSetChanged();
            }

            // The delegate receives the tapped entry on every tap, even a repeat tap on the entry
            // already selected. Without a delegate, the change stays in the list flags only.
            if (carPlateColorWidowsDelegate != null) {
                carPlateColorWidowsDelegate.onCarPlateColorItemClick(selectTemp);
            }
        }
    }

    public interface CarPlateColorWidowsDelegate {
        void onCarPlateColorItemClick(DeploymentInfo item);
    }
}
