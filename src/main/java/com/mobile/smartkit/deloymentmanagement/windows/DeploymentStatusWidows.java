/*
 * Presents DeploymentInfo entries as a pick list with reset and confirm actions, using the
 * top-list layout and the DLG_TOP adapter mode. A tap marks one entry selected and holds it in
 * selectTemp, but nothing is reported until confirm passes selectTemp to the delegate. Reset
 * clears every flag and selectTemp, then notifies. update lets the owner swap in a new list after
 * the popup is built, and it shares the same list and adapter.
 */
package com.mobile.smartkit.deloymentmanagement.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.DeploymentInfoAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;

import java.util.ArrayList;

public class DeploymentStatusWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView resetTxt;
    private TextView confirmTxt;
    private DeploymentInfoAdapter adapter;
    private DeploymentStatusWidowsDelegate delegate;
    private ArrayList<DeploymentInfo> infos;
    private DeploymentInfo selectTemp;
    private Context context;

    /**
     * Holds the caller's list reference, so flag changes made here appear in the caller's list.
     */
    public DeploymentStatusWidows(@NonNull Context context, ArrayList<DeploymentInfo> deploymentInfos) {
        super(context);
        this.context = context;
        this.infos = deploymentInfos;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_dlg_list;
    }

    @Override
    protected void initPopupContent() {
        // Base setup first so the views exist, then view binding, then the adapter, which needs
        // listView.
        super.initPopupContent();
        initViews();
        initAdapter();
    }

    private void initViews() {
        listView = findViewById(R.id.smartkit_listview);
        resetTxt = findViewById(R.id.smartkit_reset);
        confirmTxt = findViewById(R.id.smartkit_confirm);

        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new DeploymentInfoAdapter(context, infos, DeploymentManagementMacro.DLG_TOP);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Null or empty lists are ignored, so the previous entries stay on screen. A non-empty list
     * replaces both infos and the adapter's data, while selectTemp keeps its previous value.
     */
    public void update(ArrayList<DeploymentInfo> deploymentInfos) {
        if (deploymentInfos == null) {
            return;
        }

        if (deploymentInfos.size() <= 0) {
            return;
        }

        infos = deploymentInfos;
        if (adapter != null) {
            adapter.updateList(deploymentInfos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.smartkit_reset) {
            // The flags and selectTemp are cleared only when a delegate is set. Without one, reset
            // changes nothing.
            if (delegate != null) {
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i) != null) {
                        infos.get(i).setSelected(false);
                    }
                }

                if (selectTemp != null) {
                    selectTemp = null;
                }
                if (adapter != null) {
                    adapter.updateList(infos);
                    adapter.notifyDataSetChanged();
                }
                delegate.onClickDeploymentStatusReset();
            }
        } else if (id == R.id.smartkit_confirm) {
            // selectTemp is null if nothing was picked since creation or the last reset, so the
            // delegate must accept null.
            if (delegate != null) {
                delegate.onClickDeploymentStatusConfirm(selectTemp);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same single-selection rule as the other lists. Out-of-range or null entries are ignored,
        // the tapped one is selected and every other non-null entry is cleared. No callback fires
        // until confirm.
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
            if (adapter != null) {
                adapter.updateList(infos);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reset and confirm have no effect until this is set.
     */
    public void setDeploymentStatusWidowsDelegate(DeploymentStatusWidowsDelegate delegate) {
        this.delegate = delegate;
    }

    public interface DeploymentStatusWidowsDelegate {
        void onClickDeploymentStatusReset();

        void onClickDeploymentStatusConfirm(DeploymentInfo deploymentInfo);
    }
}
