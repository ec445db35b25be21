/*
 * Shows a car plate colour list in a partial-shadow popup and lets the user pick one entry. When
 * the popup content is built, initViews finds the views, picks the button bar from the popup
 * direction and sizes the list to its entries, and then initAdapter binds the entries. A row click
 * flags only that entry as selected, refreshes the adapter and hands the entry to the delegate.
 * The cancel button only dismisses the popup.
 */
package com.mobile.widget.carinquirykit.main.windows;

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
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.adapter.CICarInfoListAdapter;

import java.util.ArrayList;

/**
 * 车牌颜色选择弹窗
 */
public class CICarPlateColorWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private int popupDirection;//弹出方向
    private Context context;
    private ListView listView;
    private CICarInfoListAdapter adapter;
    /**
     * This is the same list object the caller passed in, so selection flags set here are written
     * onto the caller's CarInfo objects.
     */
    private ArrayList<CarInfo> carInfos;
    private TextView cancelTxt, confirmTxt, resetTxt;
    private LinearLayout rootView, styleTwoLl, styleOneLl;
    private PopupWindow carPlateColorPopupWindow;
    //临时保存选中的信息
    private CarInfo selectTemp;

    //车牌颜色接口
    private CICarPlateColorWidowsDelegate carPlateColorWidowsDelegate;


    /**
     * 构造函数
     */

    public CICarPlateColorWidows(@NonNull Context context, ArrayList<CarInfo> infos, int popupDirection) {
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
        // initViews must run before initAdapter, because initAdapter sets the adapter on the
        // listView that initViews looks up.
        initViews();
        initAdapter();
    }

    private void initViews() {
        rootView = (LinearLayout) findViewById(R.id.carinquirykit_ll_root);
        listView = (ListView) findViewById(R.id.carinquirykit_listview);
        cancelTxt = (TextView) findViewById(R.id.carinquirykit_cancel);
        styleOneLl = (LinearLayout) findViewById(R.id.ll_single_btn);
        styleTwoLl = (LinearLayout) findViewById(R.id.ll_double_btn);
        // Only the top or bottom direction shows a bar; any other value hides both bars.
        styleTwoLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP ? View.VISIBLE : View.GONE);
        styleOneLl.setVisibility(popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM ? View.VISIBLE : View.GONE);
        cancelTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams listViewLayoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        int listHeight;
        // Each row is 50dp, and the root gets 50dp more. For example, 3 entries give a 150dp list
        // in a 200dp root. Six or more entries cap the list at 300dp (root 350dp) so it scrolls. A
        // null or empty list leaves only the 50dp root and a zero-height list.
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
        // The check makes a second call keep the existing adapter instead of building a new one.
        if (adapter == null) {
            adapter = new CICarInfoListAdapter(context, carInfos, popupDirection);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.carinquirykit_cancel) {
            // The isShow check keeps a click on an already hidden popup from calling dismiss
            // again.
            if (isShow()) {
                dismiss();
            }
        }
    }

    //车牌颜色接口
    public interface CICarPlateColorWidowsDelegate {
        void onCarPlateColorItemClick(CarInfo plateNumberInfo);
    }


    public void setDelegate(CICarPlateColorWidowsDelegate delegate) {
        carPlateColorWidowsDelegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Out-of-range positions and null entries are ignored, so nothing is flagged and the
        // delegate is not called.
        if (carInfos == null || position >= carInfos.size()) {
            return;
        }
        if (carInfos.get(position) == null) {
            return;
        }
        carInfos.get(position).setSelected(true);
        selectTemp = carInfos.get(position);

        // This loop clears every other non-null entry, so only one entry stays selected. For
        // example, clicking position 2 of 4 leaves only index 2 flagged.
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

        // This runs after the adapter refresh and passes the object the list holds, so the
        // delegate receives it already flagged as selected.
        if (carPlateColorWidowsDelegate != null) {
            carPlateColorWidowsDelegate.onCarPlateColorItemClick(selectTemp);
        }

    }
}
