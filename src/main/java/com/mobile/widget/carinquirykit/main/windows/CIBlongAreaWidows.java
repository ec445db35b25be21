/*
 * Drop-down list popup for picking one area (CarInfo) in the car inquiry filters. The popup sizes
 * itself from the list length. It shows a two-button row when opened from the top and a one-button
 * row when opened from the bottom. Each tap leaves only the tapped item marked and remembers it in
 * selectTemp. From the top, the choice reaches the fragment delegate only on confirm, and reset
 * clears every mark and reports null; from the bottom, each tap goes straight to the
 * advanced-query delegate. Both delegates are optional; with none set, taps change the marks but
 * notify nobody.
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

public class CIBlongAreaWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout rootView;
    private ListView listView;
    private TextView resetTxt;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private LinearLayout styleTwoLl;
    private LinearLayout styleOneLl;

    private Context context;
    private ArrayList<CarInfo> carInfos;
    private CICarInfoListAdapter adapter;
    /**
     * Item last tapped; passed to the fragment delegate on confirm and cleared to null on reset,
     * so a confirm before any tap sends null.
     */
    private CarInfo selectTemp;
    /**
     * Compared with CommonMacro's top and bottom directions to choose the button row and where a
     * tap is reported.
     */
    private int popupDirection;

    //碰撞和过车查询代理
    private CICarInquiryFragmenDelegate carInquiryFragmenDelegate;
    //高级查询代理
    private CICarInquiryAdvancedViewDelegate carInquiryAdvancedViewDelegate;

    public CIBlongAreaWidows(@NonNull Context context, ArrayList<CarInfo> carInfos, int popupDirection) {
        super(context);
        this.context = context;
        this.carInfos = carInfos;
        this.popupDirection = popupDirection;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.carinquirykit_dlg_list;
    }

    @Override
    protected void initPopupContent() {
        // Views are looked up before the adapter is built so that listView exists when the adapter
        // is set on it.
        super.initPopupContent();
        initViews();
        initAdapter();
    }

    private void initViews() {
        rootView = findViewById(R.id.carinquirykit_ll_root);
        listView = findViewById(R.id.carinquirykit_listview);
        resetTxt = findViewById(R.id.carinquirykit_reset);
        cancelTxt = findViewById(R.id.carinquirykit_cancel);
        confirmTxt = findViewById(R.id.carinquirykit_confirm);
        styleTwoLl = findViewById(R.id.ll_double_btn);
        styleOneLl = findViewById(R.id.ll_single_btn);

        // Any direction other than top or bottom hides both button rows.
        styleTwoLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP ? View.VISIBLE : View.GONE);
        styleOneLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM ? View.VISIBLE : View.GONE);

        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // These casts depend on the root sitting in a FrameLayout and the list in a LinearLayout;
        // any other parent type makes them throw ClassCastException.
        FrameLayout.LayoutParams rootViewParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // An empty list gives a 50dp root and a 0dp list; below 6 items the list takes 50dp per
        // item and the root 50dp more, so 3 items give 150dp and 200dp; from 6 items on, the list
        // is capped at 300dp and the root at 350dp.
        int tempHeight = 0;
        if (carInfos == null || carInfos.size() == 0) {
            rootViewParams.height = DensityUtil.dip2px(context, 50);
            tempHeight = DensityUtil.dip2px(context, 0);
        } else {
            if (carInfos.size() < 6) {
                rootViewParams.height = (DensityUtil.dip2px(context, 50) * carInfos.size()) + DensityUtil.dip2px(context, 50);
                tempHeight = DensityUtil.dip2px(context, 50) * carInfos.size();
            } else {
                rootViewParams.height = DensityUtil.dip2px(context, 300) + DensityUtil.dip2px(context, 50);
                tempHeight = DensityUtil.dip2px(context, 300);
            }
        }
        listViewParams.height = tempHeight;
        rootView.setLayoutParams(rootViewParams);
        listView.setLayoutParams(listViewParams);
    }

    private void initAdapter() {
        // The null check makes this a one-time setup; later lists arrive through update.
        if (adapter == null) {
            adapter = new CICarInfoListAdapter(context, carInfos, popupDirection);
            listView.setAdapter(adapter);
        }
    }

    public void update(ArrayList<CarInfo> carInfos) {
        // Null or empty input is ignored and the old rows stay. The carInfos field that clicks
        // index is replaced together with the adapter rows.
        if (carInfos == null || carInfos.size() <= 0) {
            return;
        }
        // Before initPopupContent has run, the adapter is null, so the new list is dropped rather
        // than kept for later.
        if (null == adapter) {
            return;
        }
        this.carInfos = carInfos;
        adapter.updateList(carInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.carinquirykit_reset) {
            if (carInquiryFragmenDelegate != null) {
                // Unmarks each non-null item and redraws the list; the null check in the loop
                // condition skips the loop entirely for a null list.
                for (int i = 0; carInfos != null && i < carInfos.size(); i++) {
                    if (carInfos.get(i) == null) {
                        continue;
                    }
                    carInfos.get(i).setSelected(false);
                    if (adapter == null) {
                        continue;
                    }
                    adapter.updateList(carInfos);
                    adapter.notifyDataSetChanged();
                }
                selectTemp = null;
                // The delegate always receives null here, after the marks are cleared.
                carInquiryFragmenDelegate.onClickBlongAreaReset(selectTemp);
            }
        } else if (id == R.id.carinquirykit_confirm) {
            if (carInquiryFragmenDelegate != null) {
                // Sends the current choice, which is null if nothing was tapped since the last
                // reset, and does not dismiss the popup itself.
                carInquiryFragmenDelegate.onClickBlongAreaConfirm(selectTemp);
            }
        } else if (id == R.id.carinquirykit_cancel) {
            if (isShow()) {
                dismiss();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a missing list, a position past its end and a null entry before anything
        // is marked.
        if (carInfos == null) {
            return;
        }
        if (position >= carInfos.size()) {
            return;
        }
        if (carInfos.get(position) == null) {
            return;
        }

        carInfos.get(position).setSelected(true);
        selectTemp = carInfos.get(position);
        // Clears every other non-null item so only the tapped one stays marked.
        for (int i = 0; i < carInfos.size(); i++) {
            if (carInfos.get(i) == null) {
                continue;
            }
            if (i == position) {
                continue;
            }
            carInfos.get(i).setSelected(false);
        }

        // The adapter gets the same list again and redraws to show the new marks.
        if (adapter != null) {
            adapter.updateList(carInfos);
            adapter.notifyDataSetChanged();
        }
        //底部弹出时直接把选择交给高级查询
        if (popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM) {
            //高级查询
            if (carInquiryAdvancedViewDelegate != null) {
                carInquiryAdvancedViewDelegate.onBlongAreaonItemClick(selectTemp);
            }
        }
    }

    /**
     * Setters only store the delegate; it is read afresh on every click, so it may be set or
     * replaced at any time.
     */
    public void setCarInquiryFragmenDelegate(CICarInquiryFragmenDelegate carInquiryFragmenDelegate) {
        this.carInquiryFragmenDelegate = carInquiryFragmenDelegate;
    }

    public void setCarInquiryAdvancedViewDelegate(CICarInquiryAdvancedViewDelegate carInquiryAdvancedViewDelegate) {
        this.carInquiryAdvancedViewDelegate = carInquiryAdvancedViewDelegate;
    }


    /**
     * describe：碰撞和过车查询代理类接口
     */
    public static interface CICarInquiryFragmenDelegate {
        //重置地区选择
        void onClickBlongAreaReset(CarInfo selectTemp);

        //确定地区选择
        void onClickBlongAreaConfirm(CarInfo selectTemp);
    }

    /**
     * describe：高级查询代理类接口
     */
    public static interface CICarInquiryAdvancedViewDelegate {
        void onBlongAreaonItemClick(CarInfo carInfo);
    }


}
