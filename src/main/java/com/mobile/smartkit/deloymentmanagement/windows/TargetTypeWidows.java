/*
 * A bottom popup that lists DeploymentInfo entries for a single choice. When the popup content is
 * set up, the list and root heights are sized from the item count before the adapter is attached.
 * Tapping a row marks it selected, clears the flag on every other non-null row, refreshes the
 * adapter and passes the chosen item to the delegate. Cancel only dismisses. The caller's list is
 * changed in place, so the selection flags stay on its objects after the popup closes.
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

/**
 * 布控目标类型
 */
public class TargetTypeWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener{

    private PopupWindow targetTypeWidows;

    private Context context;

    private LinearLayout rootView;
    private ListView listView;

    private TextView cancelTxt;
    private TextView resetTxt;
    private TextView confirmTxt;

    private LinearLayout styleOneLl;
    private LinearLayout styleTwoLl;

    private ArrayList<DeploymentInfo> infos;

    private DeploymentInfoAdapter adapter;

    private TargetTypeWidowsDelegate targetTypeWidowsDelegate;

    /**
     * Item from the most recent valid row tap; it is handed to the delegate right after being set.
     */
    private DeploymentInfo selectTemp;

    /**
     * The list reference is stored as given, so the selection flags that row taps set land on the
     * caller's own objects.
     */
    public TargetTypeWidows(@NonNull Context context, ArrayList<DeploymentInfo> infos) {
        super(context);
        this.context = context;
        this.infos = infos;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_bottom_dlg_list;
    }

    /**
     * initViews must run before initAdapter, because initAdapter sets the adapter on the listView
     * that initViews binds.
     */
    @Override
    protected void initPopupContent() {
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

        // These casts expect the root inside a FrameLayout and the list inside a LinearLayout; any
        // other parent type throws ClassCastException.
        FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams lvParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        int listHeight = 0;
        // Each row gets 50dp, capped at 300dp (six rows), and the root adds 50dp for the rest of
        // the layout. For 3 items the list is 150dp and the root 200dp; for 8 items the list is
        // 300dp and the root 350dp; a null or empty list gives a 0dp list and a 50dp root.
        if (infos != null && infos.size() != 0) {
            if (infos.size() < 6) {
                rlParams.height = infos.size() * DensityUtil.dip2px(context, 50) + DensityUtil.dip2px(context, 50);
                listHeight = infos.size() * DensityUtil.dip2px(context, 50);
            } else {
                rlParams.height = DensityUtil.dip2px(context, 300) + DensityUtil.dip2px(context, 50);
                listHeight = DensityUtil.dip2px(context, 300);
            }
        } else {
            rlParams.height = DensityUtil.dip2px(context, 50);
            listHeight = DensityUtil.dip2px(context, 0);
        }
        lvParams.height = listHeight;

        rootView.setLayoutParams(rlParams);
        listView.setLayoutParams(lvParams);
    }

    private void initAdapter() {
        // The adapter is created only once, so a repeat call keeps the existing adapter and its
        // list.
        if (adapter == null) {
            adapter = new DeploymentInfoAdapter(context, infos, DeploymentManagementMacro.DLG_BOTTOM);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the cancel view is registered with this listener, so no other ids arrive here.
        if (i == R.id.smartkit_cancel) {
            // 只有弹窗显示时才响应点击
            if (!isShow()) {
                return;
            }
            dismiss();
        }
    }


    public void setDelegate(TargetTypeWidowsDelegate targetTypeWidowsDelegate) {
        this.targetTypeWidowsDelegate = targetTypeWidowsDelegate;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null list makes every tap a no-op.
        if (infos != null) {
            // Positions past the list's end and null entries are ignored and leave the selection
            // unchanged.
            if (position >= infos.size()) {
                return;
            }
            if (infos.get(position) == null) {
                return;
            }
            infos.get(position).setSelected(true);
            selectTemp = infos.get(position);

            // Null rows are skipped so the clearing pass cannot throw, and the tapped row keeps
            // its true flag, which keeps the selection exclusive.
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i) == null) {
                    continue;
                }
                if (i != position) {
                    infos.get(i).setSelected(false);
                }
            }

            if (adapter != null) {
                adapter.updateList(infos);
                adapter.notifyDataSetChanged();
            }

            // With no delegate set, the selection still shows in the list but nothing outside is
            // told.
            if (null != targetTypeWidowsDelegate) {
                targetTypeWidowsDelegate.onTargetTypeItemClick(selectTemp);
            }

        }

    }


    /**
     * Receives the tapped non-null item after all selection flags have been updated.
     */
    public interface TargetTypeWidowsDelegate {

        void onTargetTypeItemClick(DeploymentInfo classifyTemp);


    }


}
