/*
 * A drop-down popup lists AlarmFliter entries, lets the user pick one and reports reset or confirm
 * to a delegate. When the popup content is built, initViews sizes the root and list from the entry
 * count, then initAdapter binds the entries to the list. Item clicks set the selected flags
 * directly on the entries of the shared alarmFliters list and remember the clicked entry in
 * selectTemp. Reset clears those flags and selectTemp before calling the delegate, and confirm
 * passes selectTemp to it; update swaps in a new list after the adapter exists.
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

public class AlarmLevelWidows extends PartShadowPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private LinearLayout rootView;
    private ListView listView;
    private AlarmFliterAdapter adapter;
    /**
     * The adapter and the click handlers share this list, and setSelected changes the entries
     * themselves, so the caller's objects carry the selection state too.
     */
    private ArrayList<AlarmFliter> alarmFliters;
    private TextView resetTxt, confirmTxt;
    /**
     * Entry chosen by the latest item click; it is null until the first click and after a reset,
     * and confirm passes it unchanged.
     */
    private AlarmFliter selectTemp;

    public AlarmLevelWidows(@NonNull Context context, ArrayList<AlarmFliter> alarmFliters) {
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
        // initViews has to run before initAdapter, because the adapter is attached to the listView
        // that initViews looks up.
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

        // The casts need rootView to carry FrameLayout params and listView LinearLayout params;
        // any other type throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();

        // The list gets 50dp per entry for up to five entries and is capped at 300dp from six
        // entries on, and the root is always 50dp taller; 3 entries give a 150dp list and 200dp
        // root, 8 entries give 300dp and 350dp, and null or empty data gives 0 and 50dp.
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
        // The null check keeps an existing adapter if initPopupContent runs again, so the list is
        // not rebound.
        if (adapter == null) {
            adapter = new AlarmFliterAdapter(context, alarmFliters);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Null or empty data is ignored, and so is any call made before the adapter exists. Only the
     * adapter's list and alarmFliters are replaced together, so item clicks index the shown list.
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
        // Reset does nothing without a delegate; with one, it clears the flag on every non-null
        // entry, drops selectTemp, refreshes the rows and only then notifies the delegate.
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

                this.delegate.onClickAlarmLevelReset();
            }
        } else if (vId == R.id.smartkit_confirm) { //确定
            // selectTemp is null here if no item was clicked since the popup was created or since
            // the last reset.
            if (this.delegate != null) {
                this.delegate.onClickAlarmLevelConfirm(selectTemp);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

        if (alarmFliters == null)
            return;

        // Positions past alarmFliters are ignored, in case the adapter's list does not match.
        if (pos >= alarmFliters.size())
            return;

        if (alarmFliters.get(pos) == null)
            return;

        // A click on an entry that is already selected leaves it selected, so a click never
        // toggles an entry off.
        alarmFliters.get(pos).setSelected(true);
        selectTemp = alarmFliters.get(pos);

        // For entries A, B and C with a click at position 1, B stays selected and A and C are
        // cleared, leaving one entry selected.
        for (int j = 0; j < alarmFliters.size(); j++) {
            if (alarmFliters.get(j) == null)
                continue;
            if (j == pos)
                continue;
            alarmFliters.get(j).setSelected(false);
        }

        // The adapter is refreshed after the flags change so the rows show the new selection.
        if (adapter != null) {
            adapter.updateList(alarmFliters);
            adapter.notifyDataSetChanged();
        }

    }


    /**reset / confirm delegate
     */
    public interface AlarmLevelWidowsDelegate {
        /**
         * 重置
         */
        void onClickAlarmLevelReset();

        /**
         * 确定
         * @param selectMap {@link AlarmFliter }
         */
        void onClickAlarmLevelConfirm(AlarmFliter selectMap);

    }

    /**
     * Null until setDelegate is called; while it is null, both the reset and the confirm buttons
     * are ignored.
     */
    private AlarmLevelWidowsDelegate delegate;

    public void setDelegate(AlarmLevelWidowsDelegate delegate){
        this.delegate = delegate;
    }
}
