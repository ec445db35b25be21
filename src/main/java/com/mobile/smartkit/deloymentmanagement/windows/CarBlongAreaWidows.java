/*
 * Shows a drop-down list of plate areas for a plate number and reports the chosen DeploymentInfo
 * to a delegate. initPopupContent sizes the root and list views from the number of entries, then
 * binds a DeploymentInfoAdapter to that list. Item taps keep one entry selected and remember it in
 * selectTemp; Reset clears the flags and reports null; Confirm reports selectTemp. Selected flags
 * are stored on the entry objects, so callers holding the same objects see them.
 */
package com.mobile.smartkit.deloymentmanagement.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.DeploymentInfoAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;
import com.mobile.support.common.util.DensityUtil;

import java.util.ArrayList;

/**
 * Description：车牌号-车牌区域
 */
public class CarBlongAreaWidows extends PartShadowPopupView implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private DeploymentInfoAdapter adapter;
    private ListView listView;
    private Context context;
    private CarBlongAreaWidowsDelegate carBlongAreaWidowsDelegate;
    private ArrayList<DeploymentInfo> infos;//数据
    /**
     * Root of the inflated layout; its height is set in initViews so the popup fits the list plus
     * the button bar.
     */
    private LinearLayout rootView;
    private DeploymentInfo selectTemp;//临时存储选中的车牌区域
    private TextView resetTxt;
    private TextView confirmTxt;

    public CarBlongAreaWidows(@NonNull Context context, ArrayList<DeploymentInfo> infos) {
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
        rootView = (LinearLayout)findViewById(R.id.smartkit_rootView);
        listView = (ListView) findViewById(R.id.smartkit_listview);
        resetTxt = (TextView)findViewById(R.id.smartkit_reset);
        confirmTxt = (TextView)findViewById(R.id.smartkit_confirm);
        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // These casts require the root's parent to be a FrameLayout and the list's parent to be a
        // LinearLayout; any other parent throws ClassCastException.
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams)rootView.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
        // 列表最多显示6行，每行50dp，底部按钮栏50dp
        if(infos == null
                || (infos != null
                    && infos.size() == 0)){
            rootParams.height = DensityUtil.dip2px(context,50);
            layoutParams.height = DensityUtil.dip2px(context,0);
        }else{
            // Worked values: no entries give a 50dp root and a 0dp list; three entries give a
            // 150dp list in a 200dp root; eight entries are capped at a 300dp list in a 350dp
            // root, and the rest scroll. Heights are computed only here, from the list known at
            // init.
            if(infos.size() < 6){
                rootParams.height = infos.size() * DensityUtil.dip2px(context,50) + DensityUtil.dip2px(context,50);
                layoutParams.height = infos.size() * DensityUtil.dip2px(context,50);
            }else{
                rootParams.height = DensityUtil.dip2px(context,300) + DensityUtil.dip2px(context,50);
                layoutParams.height = DensityUtil.dip2px(context,300);
            }
        }
        rootView.setLayoutParams(rootParams);
        listView.setLayoutParams(layoutParams);
    }

    private void initAdapter() {
        if(adapter == null){
            adapter = new DeploymentInfoAdapter(context,infos, DeploymentManagementMacro.DLG_TOP);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Swaps in a new non-empty list for both selection and display; null or empty input is
     * ignored. The popup height stays as computed in initViews.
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
        if(id == R.id.smartkit_reset){
            if(carBlongAreaWidowsDelegate != null){
                // This loop tolerates a null list, and the adapter is refreshed after each entry
                // it clears.
                for (int i = 0;infos != null && i < infos.size();i ++){
                    if(infos.get(i) != null){
                        infos.get(i).setSelected(false);
                        if(adapter != null){
                            adapter.updateList(infos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // selectTemp is cleared before the call, so the reset callback always receives
                // null.
                selectTemp = null;
                carBlongAreaWidowsDelegate.onClickBlongAreaReset(selectTemp);
            }
        }else if(id == R.id.smartkit_confirm){
            if(carBlongAreaWidowsDelegate != null){
                // Receives null when no area has been tapped since the popup was built or since
                // the last Reset.
                carBlongAreaWidowsDelegate.onClickBlongAreaConfirm(selectTemp);
            }
        }
    }

    /**
     * Single selection: tapping position 1 of three marks entry 1 and clears entries 0 and 2.
     * Out-of-range positions and null entries are ignored.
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

    public interface CarBlongAreaWidowsDelegate{
        /**
         * 车牌号-->车牌区域选择
         */
        void onClickBlongAreaConfirm(final DeploymentInfo classGroup);
        void onClickBlongAreaReset(final DeploymentInfo classGroup);
    }

    public void setCarBlongAreaWidowsDelegate(CarBlongAreaWidowsDelegate carBlongAreaWidowsDelegate){
        this.carBlongAreaWidowsDelegate = carBlongAreaWidowsDelegate;
    }
}
