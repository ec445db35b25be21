/*
 * Lists CarInfo colour options in an XPopup part-shadow popup and reports the user's single pick
 * through a delegate. After XPopup inflates getImplLayoutId's layout, initPopupContent runs
 * initViews and then initAdapter. initViews must come first because initAdapter uses the listView
 * it binds. On a tap, the caller's list is updated so only that entry is selected, and the adapter
 * and delegate are then notified in turn.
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

public class CICarColorWidows extends PartShadowPopupView implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private LinearLayout rootView;
    private ListView listView;
    private LinearLayout styleTwoLl;
    private LinearLayout styleOneLl;

    private CICarInfoListAdapter adapter;

    //点击取消btn
    private TextView cancelTxt;

    //数据源
    private ArrayList<CarInfo> carInfos;

    private CarInfo selectTemp;

    //进入的方向
    private int popupDirection;

    /**
     * The caller's list is held by reference and its flags are changed on every tap.
     * popupDirection controls the button bars and the adapter.
     */
    public CICarColorWidows(@NonNull Context context, ArrayList<CarInfo> carInfos, int popupDirection) {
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

        rootView = (LinearLayout) findViewById(R.id.carinquirykit_ll_root);
        listView = (ListView) findViewById(R.id.carinquirykit_listview);
        cancelTxt = (TextView) findViewById(R.id.carinquirykit_cancel);
        //单btn 底部
        styleOneLl = (LinearLayout) findViewById(R.id.ll_single_btn);
        //双btn 顶部
        styleTwoLl = (LinearLayout) findViewById(R.id.ll_double_btn);

        // TOP makes the double-button bar visible and BOTTOM the single-button bar; other values
        // hide both bars.
        styleTwoLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP ? View.VISIBLE : View.GONE);
        styleOneLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM ? View.VISIBLE : View.GONE);

        cancelTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);


        // rootView must sit in a FrameLayout and listView in a LinearLayout for these casts to
        // succeed.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.listView.getLayoutParams();

        // Sizing uses rows of dip2px(50). The list takes one row per item up to six, and the root
        // is the list plus one row. So 2 items give a list of 100 and a root of 150, and 7 items
        // give 300 and 350. A null or empty list leaves the root at 50 and the list at 0.
        if (carInfos == null || carInfos.size() == 0) {
            params1.height = DensityUtil.dip2px(context, 50);
            params2.height = DensityUtil.dip2px(context, 0);
        } else {
            if (carInfos.size() < 6) {
                params1.height = DensityUtil.dip2px(context, 50) + carInfos.size() * DensityUtil.dip2px(context, 50);
                params2.height = carInfos.size() * DensityUtil.dip2px(context, 50);
            } else {
                params1.height = DensityUtil.dip2px(context, 50) + DensityUtil.dip2px(context, 300);
                params2.height = DensityUtil.dip2px(context, 300);
            }
        }

        rootView.setLayoutParams(params1);
        listView.setLayoutParams(params2);
    }

    private void initAdapter() {

        // The adapter is created and attached only the first time.
        if (adapter == null) {
            adapter = new CICarInfoListAdapter(context, carInfos, popupDirection);
            listView.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.carinquirykit_cancel) {
            // The cancel view closes the popup, but only if isShow reports it visible.
            if (isShow()) {
                dismiss();
            }
        }
    }

    private CICarColorWidowsDelegate carColorWidowsDelegate;

    public void setDelegate(CICarColorWidowsDelegate delegate) {
        this.carColorWidowsDelegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null list, an out-of-range index or a null CarInfo stops the tap here, so nothing
        // changes.
        if (carInfos == null) {
            return;
        } else if (position >= carInfos.size()) {
            return;
        } else if (carInfos.get(position) == null) {
            return;
        }

        // This enforces one selection: the tapped item is set true and all other non-null items
        // false.
        carInfos.get(position).setSelected(true);
        selectTemp = carInfos.get(position);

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


        if (carColorWidowsDelegate != null) {
            carColorWidowsDelegate.onCarColorItemClick(selectTemp);
        }
    }

    /**
     * Gets the chosen colour CarInfo after the selection and adapter refresh are done.
     */
    public interface CICarColorWidowsDelegate {
         void onCarColorItemClick(CarInfo selectInfo);
    }
}
