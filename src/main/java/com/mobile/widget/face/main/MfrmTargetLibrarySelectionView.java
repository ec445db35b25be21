/*
 * Custom view for the target library picker: a ListView of TargetLibrary items through
 * TargetLibraryAdapter, a select-all row, a confirm bar, a back icon, a no-data label and a
 * progress spinner. Tapping a row toggles that item's select flag in the shared list and updates
 * the select-all label here. Back, select-all and confirm go to
 * MfrmTargetLibrarySelectionViewDelegate for the owning screen to handle. The owning screen fills
 * the list through showData and sets the label through setText.
 */
package com.mobile.widget.face.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.face.R;

import java.util.List;

/**
 * 人脸识别目标库选择
 */

public class MfrmTargetLibrarySelectionView extends BaseView implements AdapterView.OnItemClickListener {

    /**
     * Public so the owning screen can show and hide it around the network request.
     */
    public CircleProgressBarView circleProgressBarView;
    private ImageView backImg;
    private RelativeLayout selectNumRl;
    private TextView selectNumTxt;
    private RelativeLayout bottomRl;
    private ListView dataLv;
    private TargetLibraryAdapter adapter;
    private TextView noDataTxt;
    /**
     * The list from the last showData call, the same object the owner holds, so ticks toggled here
     * are seen by the owner's select-all and confirm logic.
     */
    private List<TargetLibrary> targetLibraries = null;

    public MfrmTargetLibrarySelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_facetargetlibrary_selection_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        selectNumRl = (RelativeLayout) findViewById(R.id.rl_select_num);
        selectNumTxt = (TextView) findViewById(R.id.txt_select_num);
        bottomRl = (RelativeLayout) findViewById(R.id.rl_bottom);
        dataLv = (ListView) findViewById(R.id.lv_data);
        noDataTxt = (TextView) findViewById(R.id.txt_no_data);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        selectNumRl.setOnClickListener(this);
        bottomRl.setOnClickListener(this);
        dataLv.setOnItemClickListener(this);
    }

    @Override
    public void initData(Object... params) {

    }

    private void setNoDataTextVisibility(int length) {
        // INVISIBLE keeps the label's layout space while the list has items.
        noDataTxt.setVisibility(length == 0 ? VISIBLE : INVISIBLE);
    }

    public void setText(boolean type){
        // true shows the select-none text, used when every item is ticked; false shows the
        // select-all text.
        selectNumTxt.setText(type ? R.string.face_targetlibrary_selection_select_none : R.string.face_targetlibrary_selection_select_all);
    }

    public void showData(List<TargetLibrary> list){
        // A null list is ignored and the current items stay shown.
        if (list == null){
            return;
        }
        if (list.size() < 0) return;
        targetLibraries = list;
        setNoDataTextVisibility(targetLibraries.size());
        // The first call builds the adapter; later calls swap the list into it and refresh.
        if (adapter == null) {
            adapter = new TargetLibraryAdapter(context, targetLibraries);
            dataLv.setAdapter(adapter);
        }else{
            notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged(){
        if (adapter != null){
            adapter.updataList(targetLibraries);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            if (delegate instanceof MfrmTargetLibrarySelectionViewDelegate){
                ((MfrmTargetLibrarySelectionViewDelegate)delegate).onClickBack();
            }
        } else if (id == R.id.rl_select_num) {
            if (delegate instanceof MfrmTargetLibrarySelectionViewDelegate){
                ((MfrmTargetLibrarySelectionViewDelegate)delegate).onClickSelectAll();
            }
        } else if (id == R.id.rl_bottom) {
            if (delegate instanceof MfrmTargetLibrarySelectionViewDelegate){
                ((MfrmTargetLibrarySelectionViewDelegate)delegate).onClickSure();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on showData having set targetLibraries, since the position indexes straight into
        // it; the tapped item's tick is flipped.
        if (targetLibraries.get(position).isSelect()){
            targetLibraries.get(position).setSelect(false);
        }else{
            targetLibraries.get(position).setSelect(true);
        }
        notifyDataSetChanged();
        //获取当前选择目标库的长度
        int selectNum = 0;
        // Recount after the toggle: with 3 items, ticking the last unticked one gives 3 of 3 and
        // the label switches to select-none, while unticking any one drops the count to 2 and
        // switches it back to select-all.
        for (TargetLibrary library : targetLibraries) {
            if(library.isSelect()){
                selectNum++;
            }
        }
        //如果全部选择了，按钮显示为全部取消
        if(selectNum == targetLibraries.size()){
            setText(true);
        }else{
            setText(false);
        }

    }

    /**
     * Actions the owning screen implements; row taps are handled in this view and are not passed
     * on.
     */
    public interface MfrmTargetLibrarySelectionViewDelegate {
        void onClickBack();

        void onClickSelectAll();

        void onClickSure();
    }
}
