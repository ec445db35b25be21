/*
 * A drop-down popup shows AlarmFliter entries for a single choice and hands reset and confirm
 * events to a delegate. Building the popup content first sizes the root and list views from the
 * number of entries, then binds those entries to the list through an adapter. Item clicks set the
 * selected flags on the entries of the alarmFliters list itself and keep the clicked entry in
 * selectTemp. Reset clears the flags and selectTemp before notifying the delegate, and confirm
 * hands selectTemp over; update replaces the list once the adapter exists.
 */
package com.mobile.smartkit.helpalarm.windows;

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
import com.mobile.smartkit.helpalarm.adapter.AlarmFliterAdapter;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliter;
import com.mobile.support.common.util.DensityUtil;

import java.util.ArrayList;

public class AlarmTypeWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private LinearLayout rootView;
    private ListView listView;

    private AlarmFliterAdapter adapter;

    /**
     * Item clicks and reset write selection flags onto these entries, which are the same objects
     * the caller passed in.
     */
    private ArrayList<AlarmFliter> alarmFliters;

    private TextView resetTxt, confirmTxt;

    /**
     * Holds the entry picked by the most recent click; it starts as null and becomes null again on
     * reset.
     */
    private AlarmFliter selectTemp;

    public AlarmTypeWidows(@NonNull Context context, ArrayList<AlarmFliter> alarmFliters) {
        super(context);
        this.context = context;
        this.alarmFliters = alarmFliters;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_dlg_list;
    }

    @Override
    protected void initPopupContent() {
        // The order matters: initAdapter uses the listView that initViews finds.
        super.initPopupContent();
        initViews();
        initAdapter();
    }

    private void initViews() {
        rootView = findViewById(R.id.smartkit_rootView);
        listView = findViewById(R.id.smartkit_listview);

        resetTxt = findViewById(R.id.smartkit_reset);
        confirmTxt = findViewById(R.id.smartkit_confirm);
        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Both casts assume the layout parameter types the parents give these views; a mismatch
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();

        // Each entry adds 50dp of list height until the count reaches six, after which the list
        // stays at 300dp, and the root adds 50dp more; 4 entries give a 200dp list and 250dp root,
        // 10 entries give 300dp and 350dp, and null or empty data gives 0 and 50dp.
        if(alarmFliters!=null && alarmFliters.size()!=0){
            if(alarmFliters.size()< 6){
                int y = DensityUtil.dip2px(context,50);
                layoutParams.height = alarmFliters.size() * DensityUtil.dip2px(context,50) +  y;
                listParams.height = alarmFliters.size() * DensityUtil.dip2px(context,50);
            }else {
                int y = DensityUtil.dip2px(context, 50);
                layoutParams.height =  DensityUtil.dip2px(context,300) +y;
                listParams.height = DensityUtil.dip2px(context,300);
            }


        }else {
            int y = DensityUtil.dip2px(context,50);
            layoutParams.height =  y;
            listParams.height = DensityUtil.dip2px(context,0);
        }

        rootView.setLayoutParams(layoutParams);
        listView.setLayoutParams(listParams);

    }

    private void initAdapter() {
        // An adapter that already exists is kept, so a repeated initPopupContent does not reset
        // the list's adapter.
        if (adapter == null) {
            adapter = new AlarmFliterAdapter(context, alarmFliters);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Null or empty data is dropped, as is any call made before the adapter exists. Otherwise
     * alarmFliters is replaced, so clicks resolve against the new list.
     */
    public void update(ArrayList<AlarmFliter> datas) {
        if (datas == null)
            return;
        if (datas.size() <= 0)
            return;
        if (this.adapter != null) {
            this.alarmFliters = datas;
            adapter.updateList(datas);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Without a delegate reset is ignored entirely; otherwise every non-null entry is
        // deselected, selectTemp is cleared and the rows are refreshed before the delegate hears
        // of it.
        if (vId == R.id.smartkit_reset) { //重置
            if (this.delegate != null) {
                if (alarmFliters != null) {
                    for (int i = 0; i < alarmFliters.size(); i++) {
                        if (alarmFliters.get(i) != null) {
                            alarmFliters.get(i).setSelected(false);
                        }
                    }
                }

                if (selectTemp != null) {
                    selectTemp = null;
                }

                if (adapter != null) {
                    adapter.updateList(alarmFliters);
                    adapter.notifyDataSetChanged();
                }

                this.delegate.onClickAlarmTypeReset();
            }
        } else if (vId == R.id.smartkit_confirm) { //确定
            // selectTemp is null if nothing was clicked since the popup was created or since the
            // last reset.
            if (this.delegate != null) {
                this.delegate.onClickAlarmTypeConfirm(selectTemp);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

        if (alarmFliters == null)
            return;

        // This rejects positions beyond alarmFliters.
        if (pos >= alarmFliters.size())
            return;

        if (alarmFliters.get(pos) == null)
            return;

        // Selecting is one-way: clicking the entry that is already selected keeps it selected.
        alarmFliters.get(pos).setSelected(true);
        selectTemp = alarmFliters.get(pos);

        // With entries A, B and C, a click at position 2 keeps C selected and clears A and B, so
        // only one entry remains selected.
        for (int j = 0; j < alarmFliters.size(); j++) {
            if (alarmFliters.get(j) == null)
                continue;
            if (j == pos)
                continue;
            alarmFliters.get(j).setSelected(false);
        }

        // Refreshing the adapter here lets the rows reflect the changed flags.
        if (adapter != null) {
            adapter.updateList(alarmFliters);
            adapter.notifyDataSetChanged();
        }

    }


    /**reset / confirm delegate
     */
    public interface AlarmTypeWidowsDelegate {
        /**
         * 重置
         */
        void onClickAlarmTypeReset();

        /**
         * 确定
         * @param selectMap {@link AlarmFliter }
         */
        void onClickAlarmTypeConfirm(AlarmFliter selectMap);

    }

    /**
     * Stays null until setDelegate runs, and while it is null neither button has any effect.
     */
    private AlarmTypeWidowsDelegate delegate;

    public void setDelegate(AlarmTypeWidowsDelegate delegate){
        this.delegate = delegate;
    }
}
