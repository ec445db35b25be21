/*
 * Shows a dialog that lists FaceTarget items with check state, a select-all toggle, a cancel
 * button and a confirm button. Callers configure it through the chained setters before it is first
 * shown, because onCreate reads the title, button names, size and data once while building the
 * views. Select-all flips the selected flag on every item in the list given to setData and then
 * refreshes the adapter; item clicks only resync the toggle label. Confirm passes the adapter's
 * checked items to the ClickListener supplied in the three-argument constructor.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.SmartkitListDlgAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;

/**
 * 滚动单选多选弹框
 */
public class SmartkitListDialog extends Dialog implements View.OnClickListener,SmartkitListDlgAdapter.ItemClickListener{

    private RecyclerView recyclerView;
    private SmartkitListDlgAdapter adapter;
    private TextView titleTxt,selectAllTxt,cancelTxt,confirmTxt;

    private String title;
    private Context mContext ;
    private int width;
    private int height;

    private String positiveName;//确定
    private String negativeName;//取消
    /**
     * Only the three-argument constructor sets this; with the other constructors, a confirm tap
     * collects the checked list and then does nothing more.
     */
    private ClickListener listener;

    /**
     * Kept by reference, so dealData's setSelected calls change the caller's own FaceTarget
     * objects.
     */
    private ArrayList<FaceTarget> data;

    public SmartkitListDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public SmartkitListDialog(@NonNull Context context, int themeResId, ClickListener clickListener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = clickListener;
    }

    protected SmartkitListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    /**
     * Each setter returns this for chaining. Title, button names and size set after onCreate has
     * run are never applied to the views.
     */
    public SmartkitListDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public SmartkitListDialog setPositiveButton(String posName){
        this.positiveName = posName;
        return this;
    }

    public SmartkitListDialog setNegativeButton(String negName){
        this.negativeName = negName;
        return this;
    }

    public SmartkitListDialog setData(ArrayList<FaceTarget> data){
        this.data = data;
        return this;
    }

    public SmartkitListDialog setLayoutWidth(int width){
        this.width = width;
        return this;
    }

    public SmartkitListDialog setLayoutHeight(int height){
        this.height = height;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartkit_list_dialog);
        // Outside taps do not close the dialog; within this class only the cancel button dismisses
        // it.
        setCanceledOnTouchOutside(false);
        initView();
        addListener();
    }

    private void initView() {

        titleTxt = findViewById(R.id.smartkit_dlg_title);
        recyclerView = findViewById(R.id.smartkit_dlg_recyclerview);
        selectAllTxt = findViewById(R.id.smartkit_dlg_select_all);
        cancelTxt = findViewById(R.id.smartkit_dlg_cancel);
        confirmTxt = findViewById(R.id.smartkit_dlg_confirm);

        Window window = getWindow();
        // width and height stay 0 when their setters were not called, and are passed to setLayout
        // as they stand.
        window.setLayout(width,height);
        // 此处可以设置dialog显示的位置 
        window.setGravity(Gravity.CENTER) ; 

        // A blank name or title keeps the layout's own text.
        if(!TextUtils.isEmpty(positiveName)){
            confirmTxt.setText(positiveName);
        }

        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }

        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }

        // The adapter must exist before showData and addListener, since both use it.
        initFresh();

        showData(data);
    }

    private void initFresh() {
         WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
         recyclerView.setLayoutManager(layoutManager);
         adapter = new SmartkitListDlgAdapter(mContext);
         recyclerView.setAdapter(adapter);
    }

    public void showData(ArrayList<FaceTarget> data) {
        if (data == null || data.size() < 0) {
            return;
        }

        // Updates only when the list is idle or not in a layout pass; otherwise the call is
        // dropped and the list keeps its old data.
        if (adapter != null && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout())) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    private void addListener() {
        selectAllTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        adapter.setRecyclerViewOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.smartkit_dlg_select_all){
            dealData();
        }else if(v.getId() == R.id.smartkit_dlg_cancel){
            this.dismiss();
        }else if(v.getId() == R.id.smartkit_dlg_confirm){
            // Confirm does not dismiss the dialog here; closing is left to the listener.
            if(adapter == null){
                return;
            }

            ArrayList<FaceTarget> listData = adapter.getAllCheckItemList();
            if(listener != null){
                listener.onClick(listData);
            }
        }
    }

    /**
     * 判断是否全选
     */
    private void dealData() {
        // When the checked count equals the list size, every item is cleared and the label returns
        // to select-all. Otherwise every item is selected and the label shows the cancel text:
        // with 5 items and 3 checked, all 5 become selected.
        if(data == null || data.size() < 0 || adapter == null){
            return;
        }

        if(adapter.getAllCheckItemList() == null){
            return;
        }

        if(adapter.getAllCheckItemList().size() == data.size()){
            for(FaceTarget deployment:data){
                deployment.setSelected(false);
            }
            selectAllTxt.setText(R.string.smartkit_select_all);
        }else {
            for(FaceTarget deployment:data){
                deployment.setSelected(true);
            }
            selectAllTxt.setText(R.string.smartkit_bottom_dlg_cacel);
        }

        // Pushes the changed flags to the adapter through the same idle-state check.
        showData(data);
    }

    @Override
    public void onItemClick() {
        if(data == null || data.size() < 0 || adapter == null){
            return;
        }

        if(adapter.getAllCheckItemList() == null){
            return;
        }
        // Uses the same rule as dealData, so the label matches the state after a single item is
        // toggled. An empty list counts as fully checked (0 == 0) and shows the cancel text.
        if(adapter.getAllCheckItemList().size() == data.size()){
            selectAllTxt.setText(R.string.smartkit_bottom_dlg_cacel);
        }else {
            selectAllTxt.setText(R.string.smartkit_select_all);
        }
    }

    public interface ClickListener{
        void onClick(ArrayList<FaceTarget> list);
    }
}
