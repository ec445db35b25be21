/*
 * Presents CarInfo access-type options as a scrolling list in an XPopup part-shadow popup and
 * passes the tapped one to a delegate. XPopup inflates the layout named by getImplLayoutId and
 * then calls initPopupContent. That call sets up views, visibility and heights before creating the
 * adapter. Each tap rewrites the selection flags on the caller's list so only the tapped entry
 * stays selected, and then notifies the adapter and the delegate.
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

public class CICarAccessTypeWidows extends PartShadowPopupView implements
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
     * carInfos is stored as given, not copied, so onItemClick edits the caller's objects. The
     * direction decides which button bar appears and is forwarded to the adapter.
     */
    public CICarAccessTypeWidows(@NonNull Context context, ArrayList<CarInfo> carInfos, int popupDirection) {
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

        // Top shows the two-button bar and bottom shows the single-button bar; an unknown
        // direction leaves neither visible.
        styleTwoLl.setVisibility(popupDirection== CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP?View.VISIBLE:View.GONE);
        styleOneLl.setVisibility(popupDirection==CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM?View.VISIBLE:View.GONE);

        cancelTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);


        // The casts assume the layout places the root in a FrameLayout and the list in a
        // LinearLayout; otherwise a ClassCastException is thrown.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.listView.getLayoutParams();

        // Each row is dip2px(50) high. The list height is items × row up to 6 rows, and the root
        // adds one row on top of that. For example, 5 items give a list of 250 and a root of 300,
        // 10 items give 300 and 350, and no items give a list of 0 and a root of 50.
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

        // The null check builds the adapter once, so a second initPopupContent does not create
        // another one.
        if (adapter == null) {
            adapter = new CICarInfoListAdapter(context, carInfos,popupDirection);
            listView.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.carinquirykit_cancel) {
            // Dismissing is skipped when the popup is not currently showing.
            if (isShow()) {
                dismiss();
            }
        }
    }

    private CICarAccessTypeWidows.CICarAccessTypeWidowsDelegate carAccessTypeWidowsDelegate;

    public void setDelegate(CICarAccessTypeWidows.CICarAccessTypeWidowsDelegate delegate) {
        this.carAccessTypeWidowsDelegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps at positions the list cannot index, or on null entries, return early without
        // changing any flag.
        if (carInfos == null) {
            return;
        } else if (position >= carInfos.size()) {
            return;
        } else if (carInfos.get(position) == null) {
            return;
        }

        // The tapped entry becomes selected first, then the loop clears all other non-null
        // entries, so at most one stays selected.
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


        if (carAccessTypeWidowsDelegate != null) {
            carAccessTypeWidowsDelegate.onAccessTypeItemClick(selectTemp);
        }
    }

    /**
     * Called with the tapped CarInfo once the list's flags and adapter have been updated.
     */
    public interface CICarAccessTypeWidowsDelegate {
        void onAccessTypeItemClick(CarInfo selectInfo);
    }
}
