/*
 * Shows local photos and videos in two swipeable tabs and runs an edit mode for selecting and
 * deleting files. onCreate builds the two TabFileManagerFragment pages from the presenter's share
 * types and attaches them to the ViewPager and TabLayout. It also registers a local broadcast
 * receiver that marks when a reload is needed, and onResume asks the presenter to reload all
 * files. getRecordFileSuccess pushes the photo list into page 0 and the video list into page 1.
 * Fragments report clicks through the delegate interface, and every selection or edit action
 * targets the page at the static selectPagePosition, which onPageSelected keeps current.
 */
package com.mobile.widget.easy7.album.album.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.album.base.BaseFragmentActivity;
import com.mobile.widget.easy7.album.album.contract.MMAlbumContract;
import com.mobile.widget.easy7.album.album.presenter.MMAlbumPresenter;
import com.mobile.widget.easy7.album.bean.ShareType;
import com.mobile.widget.easy7.album.common.CommomDialog;
import com.mobile.widget.easy7.album.common.ScrollViewPager;
import com.mobile.widget.easy7.album.img.view.MMImageDetailsActivity;
import com.mobile.widget.easy7.album.search.view.MMSearchActivityActivity;
import com.mobile.widget.easy7.album.video.MfrmLocalPlayController;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MMAlbumActivity extends BaseFragmentActivity implements MMAlbumContract.MMAlbumView, TabFileManagerFragment.TabFileManagerFragmentDelegate, View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Request code for the search screen; onActivityResult reloads files for it only when
     * resultCode is RESULT_OK.
     */
    private static final int INTENT_TO_SEARCH = 30;//搜索
    private TabLayout mFilemanagerTablayout;
    private RelativeLayout mRlFilemanageSearch;
    private FragmentFileManagerAdapter fragmentAdapter;
    private ScrollViewPager mFilemanagerViewpager;
    private RelativeLayout mRlBottomEdit;
    private LinearLayout mLlFileSelectAll;
    private ImageView mImgFileSelectAll;
    private TextView mTvFileSelectDel;
    private TextView mTvCancel;
    private RelativeLayout mTitle;
    private android.content.BroadcastReceiver mBroadcastReceiver;
    private RelativeLayout mRlTitleMenu;
    private TextView mTvFilemanageSearch;
    /**
     * Static, so it is shared by every instance of this activity. onDestroy resets it to 0 to
     * match the ViewPager's first page the next time the screen opens.
     */
    public static int selectPagePosition = 0;
    private TextView mTvFilemanageSelectAll;
    /**
     * Starts true in onCreate so the first onResume loads files. After that only the broadcast
     * receiver sets it.
     */
    private boolean mNeedRefresh;
    private MMAlbumPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs presenter to exist already; initPresenter is the only method here that assigns it.
        mShareTypes = presenter.getShareTypes();
        mFragments = new ArrayList<>();
        // Creates exactly two pages from the first two share types, so getShareTypes must return
        // at least two entries. Index 0 becomes the photo page and index 1 the video page, which
        // is how initFileAdapter and initVideoAdapter address them.
        for (int i = 0; i < 2; i++) {
            if (mFragments.size() == 2) {
                break;
            } else {
                String id = mShareTypes.get(i).getOid();
                TabFileManagerFragment fragment = TabFileManagerFragment.newInstance(id);
                mFragments.add(fragment);
            }
        }
        showData();
        mNeedRefresh = true;
        // Copies the "isNeedRefresh" extra into mNeedRefresh. A broadcast without the extra clears
        // the flag, so a later onResume skips the reload.
        mBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
            }
        };
        // Listens only for local broadcasts whose action equals the simple class name of
        // MfrmLocalPlayController. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, new IntentFilter(MfrmLocalPlayController.class.getSimpleName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads at most once per flag set and clears the flag at once, so returning to this
        // screen does not reload again without a new broadcast.
        if(mNeedRefresh) {
            presenter.getAllFile();
            mNeedRefresh = false;
        }
    }


    private List<ShareType> mShareTypes;
    private List<TabFileManagerFragment> mFragments;

    /**
     * Needs mFragments to hold at least two pages, because it sets the delegate on indexes 0 and 1
     * directly.
     */
    public void showData() {
        fragmentAdapter = new FragmentFileManagerAdapter(this, getSupportFragmentManager(), mFragments, mShareTypes);
        mFilemanagerViewpager.setAdapter(fragmentAdapter);
        // setupWithViewPager builds one tab per adapter page and labels it with getPageTitle,
        // which is the ShareType name.
        mFilemanagerTablayout.setupWithViewPager(mFilemanagerViewpager);
        mFilemanagerTablayout.setTabIndicatorFullWidth(false);
        // The delegates send item clicks, long presses and selection changes from each page back
        // to this activity.
        mFragments.get(0).setDelegate(this);
        mFragments.get(1).setDelegate(this);
        setUpIndicatorWidth(mFilemanagerTablayout, 35, 35);


    }

    /**
     * 设置indicator宽度为内容等宽
     *
     * @param tabLayout 
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, int leftDp, int
            rightDp) {
        // Reads the private "mTabStrip" field through reflection. getDeclaredField looks only at
        // the runtime class itself, so if the field is missing the method prints the stack trace
        // and leaves the tabs unchanged.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            if (layout != null) {
                // Gives each tab view zero padding, width 0 with weight 1 so all tabs share the
                // strip equally, and start and end margins converted from dp to pixels.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.setMarginStart(DensityUtil.dip2px(this, leftDp));
                    params.setMarginEnd(DensityUtil.dip2px(this, rightDp));
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void showMyProgressDialog() {

    }

    @Override
    public void hiddenProgressDialog() {

    }


    @Override
    protected void initPresenter() {
        presenter = new MMAlbumPresenter(this, getContext());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmalbum;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = (RelativeLayout) findViewById(R.id.title);
        mRlTitleMenu = (RelativeLayout) findViewById(R.id.rl_title_menu);
        mFilemanagerTablayout = (TabLayout) findViewById(R.id.filemanager_tablayout);
        mRlFilemanageSearch = (RelativeLayout) findViewById(R.id.rl_filemanage_search);
        mTvFilemanageSearch = (TextView) findViewById(R.id.tv_filemanage_search);
        mTvFilemanageSelectAll = (TextView) findViewById(R.id.tv_filemanage_select_all);
        mFilemanagerViewpager = (ScrollViewPager) findViewById(R.id.filemanager_viewpager);
        mRlBottomEdit = (RelativeLayout) findViewById(R.id.rl_bottom_edit);
        mLlFileSelectAll = (LinearLayout) findViewById(R.id.ll_file_select_all);
        mImgFileSelectAll = (ImageView) findViewById(R.id.img_file_select_all);
        mTvFileSelectDel = (TextView) findViewById(R.id.img_file_select_del);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        // Registers this activity once; onClickEdit and getRecordFileSuccess remove it and add it
        // again, which keeps it registered exactly once.
        mFilemanagerViewpager.addOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments' views alive, so the adapters for
        // both lists stay reachable while the user is on either tab.
        mFilemanagerViewpager.setOffscreenPageLimit(2);

    }


    @Override
    protected void loadData() {

    }

    /**
     * Updates the photo page. It shows the empty view when the list is null or empty. It returns
     * early if the fragment's adapter or list view is not built yet, which happens when initView
     * has not run.
     */
    public void initFileAdapter(ArrayList<RecodeFile> recordFiles) {
        if(mFragments == null) {
            return;
        }
        if (mFragments.size() == 0) {
            return;
        } else {
            if (recordFiles != null && recordFiles.size() > 0) {
                mFragments.get(0).setNoDataView(false);
            } else {
                mFragments.get(0).setNoDataView(true);
            }
            if (mFragments.get(0).getListViewAdapter() == null) {
                return;
            }
            ExpandableListView mExPendListView = mFragments.get(0).getExPandListView();
            if (mExPendListView == null) {
                return;
            }
            // After updating the data it sets the adapter on the list again and opens the groups,
            // so the list redraws with every group expanded.
            mFragments.get(0).getListViewAdapter().update(recordFiles);
            mFragments.get(0).getExPandListView().setAdapter(mFragments.get(0).getListViewAdapter());
            mFragments.get(0).getListViewAdapter().openGroup(mFragments.get(0).getExPandListView());

        }

    }


    /**
     * 初始化视频adapter
     *
     * @param recordFiles 数据集合
     */
    public void initVideoAdapter(ArrayList<RecodeFile> recordFiles) {
        // Does the same for the video page (index 1) as initFileAdapter does for photos.
        if (recordFiles != null && recordFiles.size() > 0) {
            mFragments.get(1).setNoDataView(false);
        } else {
            mFragments.get(1).setNoDataView(true);
        }
        if(mFragments.get(1) == null || mFragments.get(1).getListViewAdapter() == null )
            return;
        mFragments.get(1).getListViewAdapter().update(recordFiles);
        mFragments.get(1).getExPandListView().setAdapter(mFragments.get(1).getListViewAdapter());
        mFragments.get(1).getListViewAdapter().openGroup(mFragments.get(1).getExPandListView());
    }

    /**
     * 关闭页面
     *
     * @param view item 点击标识
     */
    public void toggleMenu(View view) {
        // Closes this screen; the view argument is not used.
        finish();
    }

    /**
     * 点击查看本地文件
     *
     * @param position
     */
    @Override
    public void onClickRecodeFileDetails(int position) {
        // Puts the current page's files into the static list before the details screen starts, and
        // sends the tapped position as "index" with a "tag" of 1.
        list = selectPagePosition == 0 ? presenter.getPhotoFiles() : presenter.getVideoFiles();
        Intent it = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("index", position);
        bd.putInt("tag", 1);
        it.putExtras(bd);
        it.setClass(this, MMImageDetailsActivity.class);
        startActivityForResult(it, INTENT_TO_SHOW_IMAGE);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Request code for the details screen. Its result causes a reload whenever the reply carries a
     * true "isNeedRefresh", whatever the resultCode.
     */
    private static final int INTENT_TO_SHOW_IMAGE = 1;
    /**
     * Holds the file list of the current page. onPageSelected, onClickRecodeFileDetails and
     * getRecordFileSuccess replace it.
     */
    public static List<RecodeFile> list = new ArrayList<>();

    /**
     * 长按查看本地文件
     */
    @Override
    public void onLongClickRecodeFile() {
        // 判断编辑状态
        if (!mFragments.get(selectPagePosition).getListViewAdapter().getEdit())
            onClickEdit();

    }

    /**
     * Only onDestroy reads it, cancelling and clearing it if it is set.
     */
    private Timer timer;

    /**
     * 底部选择处理
     *
     * @param isSelected true 还是false
     */
    @Override
    public void onClickChangeSelectStatus(boolean isSelected) {
        // Switches only the bottom "select all" icon; the adapter's selection is not touched here.
        mImgFileSelectAll.setImageResource(isSelected ? R.mipmap.device_select_choice : R.mipmap.device_select_choice_no);
    }

    /**
     * 底部选择处理
     *
     * @param isEnable true 还是false
     */
    @Override
    public void onClickChangeDeleteStatus(boolean isEnable) {
    }


    /**
     * mob统计 function窗口
     */
    private void mob(String function) {
        // Reports the given function name as an analytics event, using this activity as the
        // context.
        Context mContext;
        mContext = this;
        MobclickAgent.onEvent(mContext, function);
    }

    /**
     * Sets up the click handlers. Each one works on the page at selectPagePosition.
     */
    @Override
    protected void addListener() {

        // 删除按钮
        rxClick(mTvFileSelectDel, o -> deleteFileManage());

        // 全选
        rxClick(mLlFileSelectAll, o -> {
            // Toggles select-all based on the adapter's own state: if everything is already
            // selected it clears the selection, otherwise it selects all. The delete status is
            // then set to match.
            boolean flag = false;
            if (mFragments.get(selectPagePosition).getListViewAdapter().getIsAllSelect()) {
                selectCancelAll(); // 取消全选
            } else {
                selectAllView();
                flag = true;
            }
            // 删除
            onClickChangeDeleteStatus(flag);
        });

        // 选择按钮
        rxClick(mTvFilemanageSelectAll, o -> {
            // The "select" button and the cancel button both call onClickEdit, which switches edit
            // mode on or off.
            onClickEdit();
        });

        // 搜索点击
        rxClick(mTvFilemanageSearch, o -> {
            // Passes the current page's file list to search as the "recordFiles" extra.
            Intent intentSearch = new Intent(MMAlbumActivity.this, MMSearchActivityActivity.class);
            intentSearch.putExtra("recordFiles",selectPagePosition == 0 ? presenter.getPhotoFiles() : presenter.getVideoFiles());
            startActivityForResult(intentSearch, INTENT_TO_SEARCH);
        });

        // 取消
        rxClick(mTvCancel, o -> {
            onClickEdit();
        });
    }

    /**
     * Switches edit mode for the current page. Leaving edit mode clears the selection, resets the
     * icons, shows the tabs, unlocks paging and then closes edit mode. Entering it hides the tabs
     * and locks paging, so the selection cannot move to the other page.
     */
    private void onClickEdit() {
        /** 点击右上角选择 **/
        if (mFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            //之前是编辑状态，点击后则 变成 非编辑状态
            mFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
            // These icon and status resets run before closeEditStatus, which then does its own
            // selectCancelAll.
            onClickChangeDeleteStatus(false);
            onClickChangeSelectStatus(false);
            mFilemanagerTablayout.setVisibility(View.VISIBLE);
            mFilemanagerViewpager.setNoScroll(false);
            closeEditStatus();
        } else {
            // Hides the tabs and locks paging first. If the current page has no files, the
            // branches below undo both steps and return, so edit mode is never entered on an empty
            // page.
            mFilemanagerTablayout.setVisibility(View.INVISIBLE);
            mFilemanagerViewpager.setNoScroll(true);
            // 之前是非编辑状态，点击后变为编辑状态
            if (selectPagePosition == 0) {
                if (presenter.getPhotoFiles() == null || presenter.getPhotoFiles().size() == 0) {
                    // Removes and then adds this listener again, so it stays registered exactly
                    // once.
                    mFilemanagerViewpager.removeOnPageChangeListener(this);
                    mFilemanagerViewpager.addOnPageChangeListener(this);
                    mFilemanagerTablayout.setVisibility(View.VISIBLE);
                    mFilemanagerViewpager.setNoScroll(false);
                    mRlFilemanageSearch.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mRlFilemanageSearch.setVisibility(View.GONE);
                }
            } else {
                if (presenter.getVideoFiles() == null || presenter.getVideoFiles().size() == 0) {
                    mFilemanagerViewpager.removeOnPageChangeListener(this);
                    mFilemanagerViewpager.addOnPageChangeListener(this);
                    mFilemanagerTablayout.setVisibility(View.VISIBLE);
                    mFilemanagerViewpager.setNoScroll(false);
                    mRlFilemanageSearch.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mRlFilemanageSearch.setVisibility(View.GONE);
                }
            }
            // Only reached when the current page has at least one file; the search bar is hidden
            // by then.
            openEditStatus();
        }
    }

    /**
     * 开启编辑状态
     */
    private void openEditStatus() {
        // Acts only when the adapter is not already in edit mode. It shows the bottom bar, the
        // title menu and cancel. notifyDataSetInvalidated makes the list redraw its rows in edit
        // style.
        if (!mFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            mRlBottomEdit.setVisibility(View.VISIBLE);
            mRlTitleMenu.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.VISIBLE);
            mFragments.get(selectPagePosition).getListViewAdapter().setIsEdit(true);
            mFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
        }

    }

    /**
     * 关闭编辑状态
     */
    private void closeEditStatus() {

        // Skips silently if the current page's fragment or adapter is missing. Beyond that it acts
        // only when the adapter is in edit mode, so calling it twice is harmless.
        if (mFragments.get(selectPagePosition) == null || mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            mRlBottomEdit.setVisibility(View.GONE);
            mRlTitleMenu.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);
            mRlFilemanageSearch.setVisibility(View.VISIBLE);
            mFragments.get(selectPagePosition).getListViewAdapter().setIsEdit(false);
            mFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
            // Clears the selection and resets the select-all icon as the last step of leaving edit
            // mode.
            selectCancelAll();
        }
    }

    /**
     * 反选
     *
     */
    private void selectInvertView() {
        // Asks the current adapter to invert its selection and then redraws the rows.
        mFragments.get(selectPagePosition).getListViewAdapter().selectInvert();
        mFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    private void selectCancelAll() {
        // selectCancelAll and selectAllView keep the bottom icon and the adapter's select-all
        // state in step for the current page.
        mImgFileSelectAll.setImageResource(R.mipmap.mm_device_select_choice_no);
        mFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
        mFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
    }

    /**
     * 选中全部
     */
    private void selectAllView() {
        mImgFileSelectAll.setImageResource(R.mipmap.mm_device_select_choice);
        mFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(true);
        mFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
    }

    /**
     * Does nothing when nothing is selected. Otherwise it shows a confirm dialog, and only the
     * dialog's listener passes the selected items to presenter.deleteItems.
     */
    private void deleteFileManage() {
        if (mFragments.get(selectPagePosition).getListViewAdapter().getSelectList().size() > 0) {
            // 弹出删除Item
            CommomDialog dialog = new CommomDialog(MMAlbumActivity.this, R.style.dialog);
            dialog.show();
            dialog.setTitle(getResources().getString(R.string.mm_filemanage_delete_file_issure));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    // 删除事件
                    presenter.deleteItems(mFragments.get(selectPagePosition).getListViewAdapter().getSelectList());
                    onClickChangeDeleteStatus(false);
                }
            });
        }
    }

    /**
     * viewpager各种滑动回调
     *
     * @param i           当前页面
     * @param v           偏移百分比
     * @param i1          偏移像素
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * viewpager 当前页面回调
     *
     * @param i 当前页面
     */
    @Override
    public void onPageSelected(int i) {
        // Keeps selectPagePosition and the static list on the visible page, so later clicks,
        // search and delete act on it.
        selectPagePosition = i;
        list = selectPagePosition == 0 ? presenter.getPhotoFiles() : presenter.getVideoFiles();
    }

    /**
     * viewpager 状态改变回调
     *
     * @param i 状态
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onDetach() {

    }

    /**
     * Detaches the presenter, cancels any timer, resets the shared page index and unregisters the
     * receiver. Any exception from unregistering is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Because selectPagePosition is static, it would otherwise carry over to the next
        // instance, which starts on page 0.
        selectPagePosition = 0;
        try {
            if (mBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取录像文件成功后回调
     */
    @Override
    public void getRecordFileSuccess() {
        // When both lists are empty, it clears the status icons and leaves edit mode.
        if (presenter.getPhotoFiles().size() == 0 && presenter.getVideoFiles().size() == 0) {
            onClickChangeDeleteStatus(false);
            onClickChangeSelectStatus(false);
            closeEditStatus();
        }
        // Runs when either list is empty. For example, with 3 photos and 0 videos it unlocks
        // paging, shows the tabs and closes edit mode even on the photo page, so no page stays
        // locked in edit mode.
        if (presenter.getPhotoFiles().size() == 0 || presenter.getVideoFiles().size() == 0) {
            mFilemanagerViewpager.removeOnPageChangeListener(this);
            mFilemanagerViewpager.addOnPageChangeListener(this);
            mFilemanagerTablayout.setVisibility(View.VISIBLE);
            mFilemanagerViewpager.setNoScroll(false);
            closeEditStatus();
        }
        // 初始化adapter
        initFileAdapter(presenter.getPhotoFiles());
        // 初始化视频adapter
        initVideoAdapter(presenter.getVideoFiles());
        // Sets the static list after both pages are refreshed, so it matches the visible page.
        list = selectPagePosition == 0 ? presenter.getPhotoFiles() : presenter.getVideoFiles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTENT_TO_SHOW_IMAGE:
                if (data == null) {
                    return;
                }
                // A missing reply returns early; otherwise files reload only when "isNeedRefresh"
                // is true.
                if (data.getBooleanExtra("isNeedRefresh", false)) {
                    presenter.getAllFile();
                }
                break;
            case INTENT_TO_SEARCH:
                // The search reply is used only with RESULT_OK and non-null data carrying a true
                // "isNeedRefresh".
                if(resultCode == RESULT_OK) {
                    if(data == null) {
                        return;
                    }
                    if(data.getBooleanExtra("isNeedRefresh", false)) {
                        presenter.getAllFile();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * getActivity and getContext both return this activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
