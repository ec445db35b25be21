/*
 * Shows a drop-down list of CarInfo access-method choices in an XPopup part-shadow popup and
 * reports the one the user taps. The library inflates the layout from getImplLayoutId and then
 * calls initPopupContent. That method binds and sizes the views before attaching the adapter. A
 * tap leaves exactly the tapped non-null item selected in the caller's list, refreshes the adapter
 * and hands that item to the delegate.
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

public class CICarAccessMethodWidows extends PartShadowPopupView implements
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
     * The list is kept by reference, so the selection flags set later change the caller's CarInfo
     * objects. popupDirection picks the button bar and is also passed to the adapter.
     */
    public CICarAccessMethodWidows(@NonNull Context context, ArrayList<CarInfo> carInfos, int popupDirection) {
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

        // A top direction shows the two-button bar and a bottom direction shows the one-button
        // bar; any other value hides both.
        styleTwoLl.setVisibility(popupDirection== CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP?View.VISIBLE:View.GONE);
        styleOneLl.setVisibility(popupDirection==CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM?View.VISIBLE:View.GONE);

        cancelTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);


        // These casts hold only while the root's parent is a FrameLayout and the list's parent is
        // a LinearLayout; any other parent throws ClassCastException.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.listView.getLayoutParams();

        // Heights are counted in rows of dip2px(50): the root always gets one row more than the
        // list, and the list gets one row per item, capped at six. With 3 items the list is 150
        // and the root 200; with 8 items they are 300 and 350. An empty or null list keeps only
        // the single row.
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

        if (adapter == null) {
            adapter = new CICarInfoListAdapter(context, carInfos,popupDirection);
            listView.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View v) {
        // Only the cancel text uses this listener; isShow keeps dismiss from running while the
        // popup is not shown.
        if (v.getId() == R.id.carinquirykit_cancel) {
            if (isShow()) {
                dismiss();
            }
        }
    }

    private CICarAccessMethodWidows.CICarAccessMethodWidowsDelegate carAccessMethodWidowsDelegate;

    public void setDelegate(CICarAccessMethodWidows.CICarAccessMethodWidowsDelegate delegate) {
        this.carAccessMethodWidowsDelegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null list, an out-of-range position or a null entry ends the tap with nothing selected
        // or reported.
        if (carInfos == null) {
            return;
        } else if (position >= carInfos.size()) {
            return;
        } else if (carInfos.get(position) == null) {
            return;
        }

        // The tapped item is set true and every other non-null item false, which keeps a single
        // selection; null entries are skipped.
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


        if (carAccessMethodWidowsDelegate != null) {
            carAccessMethodWidowsDelegate.onAccressMethodItemClick(selectTemp);
        }
    }

    /**
     * Receives the tapped CarInfo after its flag is set and the adapter has been told to redraw.
     */
    public interface CICarAccessMethodWidowsDelegate {
        void onAccressMethodItemClick(CarInfo selectInfo);
    }
}
