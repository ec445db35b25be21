/*
 * Shows one tab of the album as an expandable list of files, and can show a no-data view instead.
 * The owning activity creates it through newInstance, fills its list through getListViewAdapter
 * and getExPandListView, and toggles setNoDataView. The list adapter reports clicks, long presses
 * and selection changes to this fragment, which passes each one on to the delegate set by
 * setDelegate. Each event is dropped when no delegate is set.
 */
package com.mobile.widget.easy7.album.album.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.album.base.BaseFragment;
import com.mobile.widget.easy7.album.bean.Public;
import com.mobile.support.common.util.FileUtils;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabFileManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListViewAdapter.ListViewAdapterDelegate {

    private boolean mHasLoadedOnce;

    private ArrayList<RecodeFile> recodeFiles;
    private String typeId;
    private GridView mPublicManager;
    private View view = null;
    private CircleProgressBarView mCircleProgressBarView;
    private ExpandableListView mListView;
    private ListViewAdapter expandListViewAdapter;
    private LinearLayout mLlFileNoData;
    private ArrayList<Public> publics = new ArrayList<Public>();
    private TabFileManagerFragmentDelegate delegate;
    /**
     * Set in initView once the views and adapter exist.
     */
    private boolean isPrepared;// 标志位，标志已经初始化完成。
    private boolean flag = false; // 是否是第一次进入，默认false

    public static Map<String, Boolean> myShareChangeMap = new HashMap<>();

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mm_tabfile;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(View rootView) {
        // Requires the "typeId" argument bundle, so instances must be created through newInstance.
        typeId = getArguments().getString("typeId");
        mPublicManager = (GridView) rootView.findViewById(R.id.public_manager);
        mListView = (ExpandableListView) rootView.findViewById(R.id.listView);
        mLlFileNoData = (LinearLayout) rootView.findViewById(R.id.ll_file_no_data);
        mCircleProgressBarView = (CircleProgressBarView) rootView.findViewById(R.id.circleProgressBarView);
        // Each fragment gets its own adapter. This fragment is the adapter's delegate, so list
        // events pass through here to the activity.
        expandListViewAdapter = new ListViewAdapter(getContext());
        isPrepared = true;
        flag = false;
        expandListViewAdapter.setDelegate(this);
        mListView.setAdapter(expandListViewAdapter);
        // Expands the groups right after attaching the empty adapter; the activity does the same
        // after each data update.
        expandListViewAdapter.openGroup(mListView);
    }

    public ExpandableListView getExPandListView() {
        return mListView;
    }

    public ListViewAdapter getListViewAdapter() {
        return expandListViewAdapter;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void addListener() {
        mPublicManager.setOnItemClickListener(this);
    }

    @Override
    protected void onMyDetach() {

    }

    /**
     * 设置没有数据的页面
     *
     * @param flag
     */
    public void setNoDataView(boolean flag) {
        // Before initView runs the view is null, so the call is logged and ignored instead of
        // throwing.
        if (mLlFileNoData == null) {
            L.e("noDataLl == null");
            return;
        } else {
            mLlFileNoData.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 点击查看具体信息
     *
     * @param position
     */
    @Override
    public void onClickRecodeFileDetails(int position) {
        // Passes the event to the delegate only when one is set, and drops it otherwise. The other
        // forwarding methods below work the same way.
        if (delegate != null) {
            delegate.onClickRecodeFileDetails(position);
        }
    }

    /**
     * 长按
     */
    @Override
    public void onLongClickRecodeFile() {
        if (delegate != null) {
            delegate.onLongClickRecodeFile();
        }
    }

    @Override
    public void onClickChangeSelectStatus(boolean isSelect) {
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(isSelect);
        }
    }

    @Override
    public void onClickChangeDeleteStatus(boolean isSelect) {
        if (delegate != null) {
            delegate.onClickChangeDeleteStatus(isSelect);
        }
    }

    /**
     * The activity sets itself here in showData.
     */
    public void setDelegate(TabFileManagerFragmentDelegate vdelegate) {
        this.delegate = vdelegate;
    }

    /**
     * Stores the type id in the argument bundle, which initView reads back.
     */
    public static TabFileManagerFragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        TabFileManagerFragment frag = new TabFileManagerFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * The activity implements this interface to receive the list events this fragment forwards.
     */
    public interface TabFileManagerFragmentDelegate {
        void onClickRecodeFileDetails(int position);

        void onLongClickRecodeFile();

        void onClickChangeSelectStatus(boolean isSelect);

        void onClickChangeDeleteStatus(boolean flag);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Ignores a null list or a position past its end before reading the item.
        if(publics == null) {
            return;
        }
        if(i >= publics.size()) {
            return;
        }
        final Public p = publics.get(i);
    }



    /**
     * Sets the image path on p only when the path is non-empty, the file exists and its size, read
     * through Integer.valueOf, is at least 1. In every other case p is left unchanged.
     */
    private void getPicUrl(final Public p, String path) {
        if (path.isEmpty()) {
            return;
        }
        if (!FileUtils.isFileExists(path)) {

        } else {
            if (Integer.valueOf(FileUtils.getFileSize(path)) < 1) {

            } else {
                p.setImageUrl(path);
            }
        }
    }

    /**
     * Returns the recodeFiles field as it is held.
     */
    public ArrayList<RecodeFile> getData() {
        return recodeFiles;
    }

}
