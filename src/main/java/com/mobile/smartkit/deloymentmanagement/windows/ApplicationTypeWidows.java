/*
 * Shows a drop-down list of DeploymentInfo entries for choosing an application type and reports
 * the choice to a delegate. initPopupContent inflates the shared list layout, wires Reset, Confirm
 * and item clicks, and binds a DeploymentInfoAdapter to the list passed to the constructor.
 * Tapping an item sets its selected flag, clears the others and stores it in selectTemp; Reset
 * clears all flags and selectTemp; Confirm hands selectTemp to the delegate. The flags live on the
 * DeploymentInfo objects, so the selection is visible to any other holder of those objects.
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

/**
 * Description：选择申请类型
 */
public class ApplicationTypeWidows extends PartShadowPopupView implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private DeploymentInfoAdapter adapter;
    private ListView listView;
    private Context context;
    private ApplicationTypeWidowsDelegate delegate;
    private ArrayList<DeploymentInfo> infos;//数据
    /**
     * Entry to report on Confirm; null before any tap and after Reset.
     */
    private DeploymentInfo selectTemp;//临时存储选中的项
    private TextView resetTxt;
    private TextView confirmTxt;

    public ApplicationTypeWidows(@NonNull Context context,ArrayList<DeploymentInfo> infos) {
        super(context);
        this.context = context;
        this.infos = infos;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_dlg_list;
    }

    @Override
    protected void initPopupContent(){
        super.initPopupContent();
        initViews();
        initAdapter();
    }

    private void initViews(){
        listView = (ListView) findViewById(R.id.smartkit_listview);
        resetTxt = (TextView)findViewById(R.id.smartkit_reset);
        confirmTxt = (TextView)findViewById(R.id.smartkit_confirm);
        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        // Created only once, on the first initPopupContent.
        if(adapter == null){
            adapter = new DeploymentInfoAdapter(context,infos, DeploymentManagementMacro.DLG_TOP);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Replaces both the list used for selection and the adapter's data; null or empty input is
     * ignored, so an existing list is never cleared here.
     */
    public void update(ArrayList<DeploymentInfo> infos){
        if(infos == null){
            return;
        }
        if(infos != null
                && infos.size() <= 0){
            return;
        }
        this.infos = infos;
        if(adapter != null){
            adapter.updateList(infos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Nothing is reset unless a delegate is set, because the whole branch sits inside that
        // check.
        if(id == R.id.smartkit_reset){
            if(delegate != null){
                for (int i = 0;i < infos.size();i ++){
                    if(infos.get(i) != null){
                        infos.get(i).setSelected(false);
                    }
                }
                if(selectTemp != null){
                    selectTemp = null;
                }
                if(adapter != null){
                    adapter.updateList(infos);
                    adapter.notifyDataSetChanged();
                }
                delegate.onClickApplicationTypeReset();
            }
        }else if(id == R.id.smartkit_confirm){
            // selectTemp is passed as is and may be null.
            if(delegate != null){
                delegate.onClickApplicationTypeConfirm(selectTemp);
            }
        }
    }

    /**
     * Keeps exactly one flag set: with five items, tapping position 4 selects item 4 and clears
     * items 0 to 3. Positions at or past the list size and null entries return early.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(infos == null){
            return;
        }
        if(position >= infos.size()){
            return;
        }
        if(infos.get(position) == null){
            return;
        }
        infos.get(position).setSelected(true);
        selectTemp = infos.get(position);
        for (int i = 0;i < infos.size();i ++){
            if(infos.get(i) != null){
                if(i != position){
                    infos.get(i).setSelected(false);
                }
            }
        }
        if(adapter != null){
            adapter.updateList(infos);
            adapter.notifyDataSetChanged();
        }
    }

    public interface ApplicationTypeWidowsDelegate{
        /**
         * 车辆申请页面-->申请类型
         */
        void onClickApplicationTypeConfirm(final DeploymentInfo applicationIype);
        void onClickApplicationTypeReset();
    }

    public void setApplicationTypeWidowsDelegate(ApplicationTypeWidowsDelegate delegate){
        this.delegate = delegate;
    }
}
