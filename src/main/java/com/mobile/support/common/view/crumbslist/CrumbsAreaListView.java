/*
 * Displays a breadcrumb trail above a device list and forwards user actions to a host-supplied
 * delegate. The constructor inflates the layout, looks up the child views and wires the listeners.
 * Callers then push crumbs with addItem and refill the list with updateList. List taps toggle
 * selection on devices of type 5, and the confirm buttons hand the adapter's checked items to the
 * delegate. Crumb navigation reported by ComCrumbsView swaps the placeholder text back to the list
 * before the delegate hears of it.
 */
package com.mobile.support.common.view.crumbslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.mobile.support.common.util.T;
import com.mobile.support.common.view.crumbslist.device.ComCrumbsView;
import com.mobile.support.common.view.crumbslist.device.ComDeviceListAdapter;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This view is used to show the crumbs with ListView</p>
 */
public class CrumbsAreaListView extends LinearLayout implements AdapterView.OnItemClickListener, ComCrumbsView.OnCrumbsViewChangeListener, View.OnClickListener {
    private Context mContext;
    private ListView deviceListView;
    private RelativeLayout rootViewRl;
    private RelativeLayout btnRl;
    private RelativeLayout bottomBtnRl;
    private TextView resetTxt;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private TextView sureTxt;
    private TextView listTextView;
    private ComDeviceListAdapter adapter;
    private ComCrumbsView comCrumbsView;
    private CrumbsAreaListViewDelegate delegate;
    /**
     * Holds the list most recently passed to updateList; reset clears the selection on these same
     * objects.
     */
    private List<ComDevice> devices = new ArrayList<>();
    /**
     * Chooses which button row setbtnRlVisibility shows.
     */
    private boolean flag;

    public CrumbsAreaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // An inflation failure is only printed, so the findViewById calls in initViews would then
        // return null.
        try {
            inflater.inflate(R.layout.custom_crumbs_area_list_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        addListener();
    }


    private void initViews() {
        rootViewRl = (RelativeLayout) findViewById(R.id.rl_root_view);
        // This runs from the constructor, where flag is still false, so the alarm_windows_bg
        // drawable is applied here and on btnRl.
        rootViewRl.setBackgroundResource(flag ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        cancelTxt = (TextView) findViewById(R.id.com_area_list_cancel);
        sureTxt = (TextView) findViewById(R.id.com_area_list_sure);
        comCrumbsView = (ComCrumbsView) findViewById(R.id.com_crumbs_area_list);
        listTextView = (TextView) findViewById(R.id.com_txt_search_null);
        deviceListView = (ListView) findViewById(R.id.com_device_list);
        btnRl = (RelativeLayout) findViewById(R.id.com_btn_rl);
        btnRl.setBackgroundResource(flag ? R.drawable.com_topconner_bg : R.drawable.alarm_windows_bg);
        resetTxt = (TextView) findViewById(R.id.com_reset);
        confirmTxt = (TextView) findViewById(R.id.com_confirm);
        bottomBtnRl = (RelativeLayout) findViewById(R.id.rl_bottom_btn);
        // The adapter starts on this empty list until updateList supplies real data.
        devices = new ArrayList<>();
        adapter = new ComDeviceListAdapter(devices, mContext);
        deviceListView.setAdapter(adapter);
    }

    private void addListener() {
        cancelTxt.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
        comCrumbsView.setOnCrumbsViewChangeListener(this);
    }

    /**
     * Exactly one of the two button rows is visible: true shows btnRl, and false shows
     * bottomBtnRl.
     */
    public void setbtnRlVisibility(boolean flag) {
        this.flag = flag;
        btnRl.setVisibility(flag ? VISIBLE : GONE);
        bottomBtnRl.setVisibility(!flag ? VISIBLE : GONE);
    }

    /**
     * Returns false without changing anything when fewer than two crumbs exist, so the root crumb
     * is never removed this way.
     */
    public boolean onClickBack (){
        return comCrumbsView.backItem();
    }

    /**
     * Drops the last crumb without notifying any listener, so the delegate's onBackTo does not
     * run.
     */
    public void onClickItemBack (){
        comCrumbsView.clearItem();
    }

    public void clearAll (){
        comCrumbsView.clear();
    }

    /**
     * ListView Item click event interface
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only devices of type 5 toggle their selection. Every non-null device still refreshes the
        // list and reaches the delegate.
        ComDevice device = (ComDevice)adapter.getItem(position);
        if(device == null){
            return ;
        }
        if (device.getDeviceType() == 5 ){
            device.setSelect(!device.isSelect());
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        if(delegate != null){
            delegate.onListItemClick(device);
        }
    }

    /**
     * Click to, back to the event interface
     */
    @Override
    public void onBackTo(ComCrumbsView.Holder current, ComCrumbsView.Holder target) {
        // Restores the list first, so any placeholder text set earlier is hidden before the
        // delegate loads the target level.
        hideTextOnScreen();
        if(delegate != null){
            ComDevice device = (ComDevice)target.getObject();
            delegate.onBackTo(device);
        }
    }

    /**
     * Show a text in place of the ListView
     */
    public void setTextOnScreen (String txt){
        listTextView.setText(txt);
        listTextView.setVisibility(VISIBLE);
        deviceListView.setVisibility(GONE);
    }

    /**
     * Hide the text and show the ListView
     */
    public void hideTextOnScreen (){
        listTextView.setVisibility(GONE);
        deviceListView.setVisibility(VISIBLE);
    }

    /**
     * Add one item to the ComCrumbsView
     */
    public void addItem (ComDevice device){
        if(device == null){
            return ;
        }
        ComCrumbsView.Holder holder = new ComCrumbsView.Holder();
        // Crumbs tagged ROOT_IDS take their id from sCode and their name from label. All other
        // crumbs use id and caption. ComCrumbsView matches clicked crumbs by this id, so ids along
        // the trail must differ.
        if ((device.getsTag() != null) && (device.getsTag().equals("ROOT_IDS"))) {
            holder.setId(device.getsCode());
            holder.setName(device.getLabel());
        } else {
            holder.setId(device.getId());
            holder.setName(device.getCaption());
        }
        holder.setObject(device);
        comCrumbsView.addItem(holder);
    }

    /**
     * Refresh the list view data
     */
    public void updateList(List<ComDevice> list){
        if(list == null){
            return ;
        }
        // Keeps the caller's list by reference; a null list is ignored and the previous data
        // stays.
        devices = list;
        adapter.update (devices);
        adapter.notifyDataSetChanged();

        // Enables the confirm look if any entry has type 5. For example, types [4, null, 5] stop
        // the loop at the third entry and select alarm_right_btn_bg, while an empty list selects
        // right_btn_unclick_bg.
        boolean flag = false;
        for(ComDevice device : devices){
            if(device == null){
                continue;
            }
            if(device.getDeviceType()==5){
                flag = true;
                break;
            }
        }
        if(flag){
            confirmTxt.setBackgroundResource(R.drawable.alarm_right_btn_bg);
        }else{
            confirmTxt.setBackgroundResource(R.drawable.right_btn_unclick_bg);
        }
    }

    /**
     * Get the link to be selected for all alarm types of equipment items
     */
    public List<ComDevice> getAllCheckItemList() {
        return adapter.getAllCheckItemList();
    }

    /**
     * Get the devices of all breadcrumbs
     */
    public List<ComDevice> getAllDevices (){
        List<ComDevice> list = new ArrayList<>();
        // getAllHolder returns null rather than an empty list when no crumbs exist, hence the null
        // check. The result runs from the root crumb to the newest.
        List<ComCrumbsView.Holder> holders  = comCrumbsView.getAllHolder();
        if (holders == null || holders.size() < 1) {
            return list;
        }
        for (ComCrumbsView.Holder h : holders) {
            ComDevice device = (ComDevice)h.getObject();
            list.add(device);
        }
        return list;
    }

    /**
     * Show the ListView when the last breadcrumb is clicked
     */
    @Override
    public void isRoot() {
        // ComCrumbsView calls this when the crumb already at the end of the trail is tapped, so
        // only the list is restored.
        hideTextOnScreen();
    }



    /**
     * The two confirm buttons, one in each button row, run identical logic. Reset informs the
     * delegate first and only then clears the selection, so without a delegate nothing is cleared.
     */
    @Override
    public void onClick(View view) {
        List<ComDevice> list;
        int id = view.getId();
        if (id == R.id.com_area_list_sure) {
            //Click "Confirm"
            if(adapter == null){
                T.showShort(mContext,R.string.device_no_area);
                return;
            }
            list = adapter.getAllCheckItemList();
            if(delegate == null){
                return ;
            }
            delegate.onAreaListConfirm(list);
        } else if (id == R.id.com_area_list_cancel) {
            //Click "Cancel"
            if(delegate != null){
                delegate.onAreaListDismiss();
            }
        } else if (id == R.id.com_reset) {
            //Click "reset"
            if(delegate == null){
                return ;
            }
            delegate.onAreaListReset();
            if(devices == null){
                return;
            }
            for(ComDevice device : devices){
                if(device == null){
                    continue;
                }
                device.setSelect(false);
            }
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.com_confirm) {
            //Click "Confirm"
            if(adapter == null){
                T.showShort(mContext,R.string.device_no_area);
                return;
            }
            list = adapter.getAllCheckItemList();
            if(delegate == null){
                return ;
            }
            delegate.onAreaListConfirm(list);
        }
    }

    public void setDelegate(CrumbsAreaListViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The interface of the list
     */
    public interface CrumbsAreaListViewDelegate {
        public void onListItemClick(ComDevice device);
        public void onBackTo(ComDevice device);
        public void onAreaListConfirm (List<ComDevice> list);
        public void onAreaListReset ();
        public void onAreaListDismiss ();
    }

}
