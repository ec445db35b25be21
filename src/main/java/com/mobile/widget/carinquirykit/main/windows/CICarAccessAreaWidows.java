/*
 * Lists access areas as CarInfo rows in a part-shadow popup whose height follows the list length
 * and whose button row depends on the open direction. A tap marks only that item and stores it in
 * selectTemp. Opened from the top, the choice reaches the fragment delegate only on confirm;
 * opened from the bottom, each tap goes straight to the advanced-query delegate. Reset clears
 * every mark and tells the fragment delegate without passing an item. update swaps in a new list
 * and, once the adapter exists, reruns the view setup so the height matches the new count.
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

public class CICarAccessAreaWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {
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
     * Last tapped item, sent on confirm; null until the first tap and again after reset.
     */
    private CarInfo selectTemp;
    /**
     * Compared with CommonMacro's top and bottom directions to pick the button row and whether
     * taps go to the advanced-query delegate.
     */
    private int popupDirection;

    //过车查询代理
    private CICarInquiryFragmenDelegate carInquiryFragmenDelegate;
    //高级查询代理
    private CICarInquiryAdvancedViewDelegate carInquiryAdvancedViewDelegate;

    public CICarAccessAreaWidows(@NonNull Context context, ArrayList<CarInfo> carInfos, int popupDirection) {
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

        // Only top shows the two-button row and only bottom the one-button row; any other value
        // hides both.
        styleTwoLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP?View.VISIBLE:View.GONE);
        styleOneLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM?View.VISIBLE:View.GONE);

        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // The casts depend on the parent types in the layout: a FrameLayout around the root and a
        // LinearLayout around the list.
        FrameLayout.LayoutParams rootViewParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // An empty list gives a 50dp root and a 0dp list; 4 items give a 200dp list and a 250dp
        // root; 6 or more items cap the list at 300dp and the root at 350dp.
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
        // Built only once; later lists go through update.
        if (adapter == null) {
            adapter = new CICarInfoListAdapter(context, carInfos, popupDirection);
            listView.setAdapter(adapter);
        }
    }

    public void update(ArrayList<CarInfo> carInfos) {
        // A null or empty list is skipped, so the previous rows remain. Clicks index the list
        // last passed here.
        if (carInfos == null || carInfos.size() <= 0) {
            return;
        }
        // The field is replaced before the adapter check, so if initAdapter has not run yet, it
        // will build the adapter from this list.
        this.carInfos = carInfos;
        if (null == adapter) {
            return;
        }
        // Reruns initViews to recompute the popup and list heights for the new count: going from 2
        // to 8 items grows the list from 100dp to the 300dp cap. It also re-attaches the same
        // listeners and button visibility.
        initViews();
        adapter.updateList(carInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.carinquirykit_reset) {
            if (carInquiryFragmenDelegate != null) {
                // Unmarks every non-null item; the list is redrawn once after the loop.
                for (int i = 0; carInfos != null && i < carInfos.size(); i++) {
                    if (carInfos.get(i) == null) {
                        continue;
                    }
                    carInfos.get(i).setSelected(false);
                }
                if (selectTemp != null) {
                    selectTemp = null;
                }

                if (adapter != null) {
                    adapter.updateList(carInfos);
                    adapter.notifyDataSetChanged();
                }
                // Reset passes no item; selectTemp is already null by this point.
                carInquiryFragmenDelegate.onClickAccressAreaReset();
            }
        } else if (id == R.id.carinquirykit_confirm) {
            if (carInquiryFragmenDelegate != null) {
                // Sends selectTemp as it is, null if nothing has been tapped since the popup was
                // built or last reset; the popup stays open.
                carInquiryFragmenDelegate.onClickAccressAreaConfirm(selectTemp);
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
        // Clears every other non-null item so only the tapped one remains marked.
        for (int i = 0; i < carInfos.size(); i++) {
            if (carInfos.get(i) == null) {
                continue;
            }
            if (i == position) {
                continue;
            }
            carInfos.get(i).setSelected(false);
        }

        // Redraws the rows from the same list so the new marks show.
        if (adapter != null) {
            adapter.updateList(carInfos);
            adapter.notifyDataSetChanged();
        }
        //底部弹出时直接把选择交给高级查询
        if (popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM) {
            //高级查询
            if (carInquiryAdvancedViewDelegate != null) {
                carInquiryAdvancedViewDelegate.onAccressAreaItemClick(selectTemp);
            }
        }
    }

    /**
     * Setters only store the delegate, which is read on each click, so it can be set or swapped at
     * any time.
     */
    public void setCarInquiryFragmenDelegate(CICarInquiryFragmenDelegate carInquiryFragmenDelegate) {
        this.carInquiryFragmenDelegate = carInquiryFragmenDelegate;
    }

    public void setCarInquiryAdvancedViewDelegate(CICarInquiryAdvancedViewDelegate carInquiryAdvancedViewDelegate) {
        this.carInquiryAdvancedViewDelegate = carInquiryAdvancedViewDelegate;
    }

    /**
     * describe：过车查询代理类接口
     */
    public static interface CICarInquiryFragmenDelegate {
        //重置地区选择
        void onClickAccressAreaReset();

        //确定地区选择
        void onClickAccressAreaConfirm(CarInfo selectTemp);

    }

    /**
     * describe：高级查询代理类接口
     */
    public static interface CICarInquiryAdvancedViewDelegate {
        void onAccressAreaItemClick(CarInfo carInfo);
    }


}
