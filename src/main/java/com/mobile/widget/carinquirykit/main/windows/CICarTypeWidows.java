/*
 * Shows a vehicle type list in a partial-shadow popup for a single choice, which is kept in
 * selectTemp. Views are built and sized as in the plate colour popup: initViews picks the button
 * bar from the popup direction and sizes the list, then initAdapter binds the entries. A row click
 * flags only that entry. In a bottom popup the click is reported at once to the advanced-view
 * delegate; otherwise the choice waits for the confirm button, which passes selectTemp to the
 * fragment delegate. Reset clears every flag and selectTemp, and cancel dismisses.
 */
package com.mobile.widget.carinquirykit.main.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.adapter.CICarInfoListAdapter;

import java.util.ArrayList;

/**
 * 车辆类型选择弹窗
 */
public class CICarTypeWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    private CICarInfoListAdapter adapter;
    /**
     * This is shared with the caller, so reset and row clicks change the caller's CarInfo
     * selection flags.
     */
    private ArrayList<CarInfo> carInfos;
    private TextView cancelTxt, confirmTxt, resetTxt;
    private LinearLayout rootView, styleTwoLl, styleOneLl;
    //临时保存选中的信息
    private CarInfo selectTemp;
    //悬浮框弹出方向
    private int popupDirection;
    //车辆类型接口
    private CICarInquiryFragmenDelegate carInquiryFragmenDelegate;

    /**
     * This delegate is notified of row clicks only when the popup opens from the bottom.
     */
    private CICarInquiryAdvancedViewDelegate carInquiryAdvancedViewDelegate;

    /**
     * 构造函数
     */

    public CICarTypeWidows(@NonNull Context context, ArrayList<CarInfo> infos, int popupDirection) {
        super(context);
        this.context = context;
        this.carInfos = infos;
        this.popupDirection = popupDirection;
    }


    /**
     * bind layout resource file
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.carinquirykit_dlg_list;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // The order matters, because initAdapter needs the listView found in initViews.
        initViews();
        initAdapter();
    }

    private void initViews() {
        rootView = (LinearLayout) findViewById(R.id.carinquirykit_ll_root);
        listView = (ListView) findViewById(R.id.carinquirykit_listview);
        resetTxt = (TextView) findViewById(R.id.carinquirykit_reset);
        cancelTxt = (TextView) findViewById(R.id.carinquirykit_cancel);
        confirmTxt = (TextView) findViewById(R.id.carinquirykit_confirm);
        styleTwoLl = (LinearLayout) findViewById(R.id.ll_double_btn);
        styleOneLl = (LinearLayout) findViewById(R.id.ll_single_btn);
        styleTwoLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP ? View.VISIBLE : View.GONE);
        styleOneLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM ? View.VISIBLE : View.GONE);
        cancelTxt.setOnClickListener(this);
        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams listViewLayoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        int listHeight;
        // Sizing matches the plate colour popup: 50dp per row, plus 50dp for the root. For
        // example, 4 entries give a 200dp list and a 250dp root. Six or more entries cap the list
        // at 300dp, and an empty or null list gives a zero-height list.
        if (carInfos == null || carInfos.size() == 0) {
            layoutParams.height = DensityUtil.dip2px(context, 50);
            listHeight = DensityUtil.dip2px(context, 0);
        } else if (carInfos.size() < 6) {
            layoutParams.height = carInfos.size() * DensityUtil.dip2px(context, 50) + DensityUtil.dip2px(context, 50);
            listHeight = carInfos.size() * DensityUtil.dip2px(context, 50);
        } else {
            layoutParams.height = DensityUtil.dip2px(context, 300) + DensityUtil.dip2px(context, 50);
            listHeight = DensityUtil.dip2px(context, 300);
        }
        listViewLayoutParams.height = listHeight;
        rootView.setLayoutParams(layoutParams);
        listView.setLayoutParams(listViewLayoutParams);
    }


    private void initAdapter() {
        if (adapter == null) {
            adapter = new CICarInfoListAdapter(context, carInfos, popupDirection);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.carinquirykit_reset) {
            // The whole reset, including clearing flags and selectTemp, runs only when a fragment
            // delegate is set; without one the click does nothing.
            if (carInquiryFragmenDelegate != null) {
                for (int i = 0; carInfos != null && i < carInfos.size(); i++) {
                    if (carInfos.get(i) == null) {
                        continue;
                    }
                    carInfos.get(i).setSelected(false);
                }
                if (adapter != null) {
                    adapter.updateList(carInfos);
                    adapter.notifyDataSetChanged();
                }
                if (selectTemp != null) {
                    selectTemp = null;
                }
                // The delegate is called after the list and selectTemp are cleared, so a confirm
                // that follows passes null.
                carInquiryFragmenDelegate.onClickCarTypeReset();
            }
        } else if (id == R.id.carinquirykit_confirm) {
            if (carInquiryFragmenDelegate != null) {
                // selectTemp is null before any row click and after a reset, so the delegate must
                // accept null.
                carInquiryFragmenDelegate.onClickCarTypeConfirm(selectTemp);
            }
        } else if (id == R.id.carinquirykit_cancel) {
            if (isShow()) {
                dismiss();
            }
        }
    }

    public interface CICarInquiryFragmenDelegate {
        void onClickCarTypeReset();

        void onClickCarTypeConfirm(CarInfo carInfo);
    }


    public void setCarInquiryFragmenDelegate(CICarInquiryFragmenDelegate delegate) {
        carInquiryFragmenDelegate = delegate;
    }

    public void setCarInquiryAdvancedViewDelegate(CICarInquiryAdvancedViewDelegate delegate) {
        carInquiryAdvancedViewDelegate = delegate;
    }

    public interface CICarInquiryAdvancedViewDelegate {
        void onItemCarTypeClick(CarInfo carInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Invalid positions and null entries return early, without changing selectTemp or
        // notifying anyone.
        if (carInfos == null || position >= carInfos.size()) {
            return;
        }
        if (carInfos.get(position) == null) {
            return;
        }
        carInfos.get(position).setSelected(true);
        selectTemp = carInfos.get(position);

        // Afterwards only the clicked entry remains selected among the non-null entries.
        for (int i = 0; i < carInfos.size(); i++) {
            if (carInfos.get(i) == null) {
                continue;
            }
            if (i != position) {
                carInfos.get(i).setSelected(false);
            }
        }

        if (adapter != null) {
            adapter.updateList(carInfos);
            adapter.notifyDataSetChanged();
        }

        // Only bottom popups report the click right away; in other directions the choice reaches a
        // delegate only through confirm.
        if (popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM && carInquiryAdvancedViewDelegate != null) {
            carInquiryAdvancedViewDelegate.onItemCarTypeClick(selectTemp);
        }
    }
}
