/*
 * Full-screen pager over a list of recorded files, handed over through static lists on the album
 * and search screens. It shows each item's date and shortened name, and shows or hides the rotate,
 * share and control bars by file type. It rotates, shares or deletes the current item, and reports
 * back whether a refresh is needed. The static index is the shared cursor: page selection writes
 * it, and every button handler reads it. File type 0 items open in the local player on tap, while
 * other types toggle the control bars.
 */
package com.mobile.widget.easy7.album.img.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.album.base.BaseFragmentActivity;
import com.mobile.widget.easy7.album.album.view.MMAlbumActivity;
import com.mobile.widget.easy7.album.common.CommomDialog;
import com.mobile.widget.easy7.album.img.contract.MMImageDetailsContract;
import com.mobile.widget.easy7.album.img.presenter.MMImageDetailsPresenter;
import com.mobile.widget.easy7.album.search.view.MMSearchActivityActivity;
import com.mobile.widget.easy7.album.video.MfrmLocalPlayController;
import com.mobile.widget.easy7.mainframe.filemanage.PhotoViewPager;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class MMImageDetailsActivity extends BaseFragmentActivity implements ImageViewPagerAdapter.ViewPagerAdapterDeleget,
        View.OnClickListener, ViewPager.OnPageChangeListener, MMImageDetailsContract.MMImageDetailsView {

    /**
     * The same list object as the source screen's static list, not a copy, so removals here also
     * change that screen's list.
     */
    private List<RecodeFile> list = new ArrayList<>();
    private ImageViewPagerAdapter pagerAdapter;
    private TextView dateText;
    private TextView nameText;
    private PhotoViewPager viewPager;
    private RelativeLayout fileManageShowImgTitleRL;
    private RelativeLayout fileManageShowImgBottomRL;
    private ImageView fileManageTurnLeftImg;
    private ImageView fileManageShareImg;
    private ImageFragment fragment;
    /**
     * Cleared when a zoom hides the bars and set again whenever the bars are shown, so a zoom
     * toggles the bars only once until they come back.
     */
    private boolean isStart = true;
    private boolean isShare;
    private MMImageDetailsPresenter presenter;
    /**
     * Chooses the delete path: 1 deletes by numeric id, 0 deletes by image path, and any other
     * value deletes nothing. It defaults to 1 when the intent has no tag.
     */
    private int fromView;
    /**
     * Static and public, so it outlives this activity and is shared by every instance; the delete
     * listener reads it when the dialog is confirmed, not when the dialog opens.
     */
    public static int index;

    /**
     * Set only after a successful delete by id, and sent back as the "isNeedRefresh" result extra.
     */
    private boolean mIsNeedRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, which builds the adapter from the list chosen here.
        getBundle();
        init();
        addListener();
    }

    private void getBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // The search list is used when "isFromSearch" is true, and the album list otherwise.
            list = intent.getBooleanExtra("isFromSearch", false) ? MMSearchActivityActivity.mSearchedList : MMAlbumActivity.list;
            // A serialized list in the intent takes priority, and it is written back to the
            // album's static list so both screens share it.
            if (intent.getBooleanExtra("isFromCatch", false)) {
                list = (ArrayList<RecodeFile>) getIntent().getSerializableExtra("RecordFiles");
                MMAlbumActivity.list = list;
            }
            index = intent.getIntExtra("index", 0);
            fromView = intent.getIntExtra("tag", 1);
        }
    }

    private void init() {
        viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
        ImageView showImgBackIV = (ImageView) findViewById(R.id.img_showimgview_titlemenu_back);
        fileManageTurnLeftImg = (ImageView) findViewById(R.id.img_showimgview_turn_left);
        fileManageShareImg = (ImageView) findViewById(R.id.img_showimgview_bottom_share);
        TextView fileManageDeleteTV = (TextView) findViewById(R.id.img_showimgview_bottom_delete);
        fileManageShowImgTitleRL = (RelativeLayout) findViewById(R.id.linearlayout_showimgview_titlemenu);
        fileManageShowImgBottomRL = (RelativeLayout) findViewById(R.id.relativelayout_showimgview_bottommenu);
        RelativeLayout fileManageBackRL = (RelativeLayout) findViewById(R.id.rl_showimgview_titlemenu_back);
        dateText = (TextView) findViewById(R.id.filemanage_localplay_time);
        nameText = (TextView) findViewById(R.id.filemanage_localplay_name);
        // Only one page on each side of the current one is kept alive.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.initData(list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        // Guards against an index past the end, which would throw in the label code below.
        if ((null != list) && (list.size() > index)) {
            String time = list.get(index).getStrStartDate() + " " + list.get(index).getStrStartTime();
            dateText.setText(time);
            String name = list.get(index).getStrFileName();
            // The text before the first "(" is shown, a name without "(" whole. For example,
            // "a(1).jpg" shows as "a".
            String fileName = name.substring(0, name.contains("(") ? name.indexOf("(") : name.length());
            nameText.setText(fileName);
            // Type 0 keeps both bars visible and has no rotate button. Other types show rotate.
            if (list.get(index).getiFileType() == 0) {
                fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
                fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
                fileManageTurnLeftImg.setVisibility(View.GONE);
            } else {
                fileManageTurnLeftImg.setVisibility(View.VISIBLE);
            }
        }
        pagerAdapter.setOnZoom(this);
        showImgBackIV.setOnClickListener(this);
        fileManageBackRL.setOnClickListener(this);
        fileManageTurnLeftImg.setOnClickListener(this);
        fileManageShareImg.setOnClickListener(this);
        fileManageDeleteTV.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

        // Share is hidden for type 0 here; onPageSelected repeats this rule when the page changes.
        if ((null != list) && (list.size() > index) && (list.get(index).getiFileType() == 0)) {
            fileManageShareImg.setVisibility(View.GONE);
        }
    }

    /**
     * These base-class hooks are left empty; setup runs through getBundle and init from onCreate
     * instead, and the presenter is only assigned in initPresenter.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void zoomOpen() {
        // Locks paging while zoomed, so a swipe pans the image instead of changing the page;
        // zoomClose unlocks it.
        viewPager.setLocked(true);
        if (!isStart) {
            return;
        }
        if (list.get(index).getiFileType() != 0) {
            isStart = false;
            toggleControllBar();
        }
    }

    @Override
    public void zoomClose() {
        viewPager.setLocked(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_showimgview_titlemenu_back:
            case R.id.img_showimgview_titlemenu_back:
                setResultInfo();
                finish();
                break;
            case R.id.img_showimgview_turn_left:
                if (fragment != null && list.get(index).getiFileType() != 0) {
                    // Adding 270 and wrapping turns 0 into 270 and 270 into 180. fragment is the
                    // page last reported through onItemChange.
                    fragment.rotate(this, (fragment.getRotation() + 270f) % 360);//该图一直往左转
                }
                break;
            case R.id.img_showimgview_bottom_share:
                presenter.shareImage(list.get(index).getStrImage());
                break;
            case R.id.img_showimgview_bottom_delete:
                final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
                dialog.show();
                dialog.setTitle(getResources().getString(R.string.mm_filemanage_delete_file_issure));
                dialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Clamps a stale index, for example 3 on a list that is now 3 long, down
                        // to the last item, 2.
                        if (list.size() <= index) {
                            index = list.size() - 1;
                        }
                        RecodeFile recordFile = MMImageDetailsActivity.this.list.get(index);
                        if (fromView == 1) {
                            // A nonzero return means failure; the handler logs it and returns
                            // without removing anything or finishing.
                            if (presenter.deleteRecordFile(Integer.parseInt(recordFile.getStrId())) != 0) {
                                L.e("delete" + recordFile.getStrId() + "fail");
                                return;
                            }
                            mIsNeedRefresh = true;
                            list.remove(index);
                            pagerAdapter.updateData(list);
                            // The adapter is set again and the current item restored, so the pager
                            // rebuilds its pages from the shortened list.
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(index);
                            pagerAdapter.notifyDataSetChanged();
                            // When the last item was deleted, index equals the new size. For
                            // example, deleting item 2 of 3 leaves size 2, so page 1 is selected.
                            // onPageSelected rejects an out-of-range value, which happens when the
                            // list is now empty.
                            onPageSelected(index == list.size() && list.size() != 0 ? list.size() - 1 : index);
                            // The activity stays open while items remain. Once the list is empty,
                            // the refresh result is set and the activity finishes.
                            if (null == list || list.size() == 0) {
                                setResultInfo();
                            } else {
                                return;
                            }
                        } else {
                            if (fromView != 0) {
                                return;
                            }
                            // A deletion by path finishes the activity on success without setting
                            // a result.
                            if (presenter.deleteRecordFileByPath(recordFile.getStrImage()) != 0) {
                                L.e("delete" + recordFile.getStrId() + "fail");
                                return;
                            }
                        }
                        finish();
                    }
                });
                break;
            case R.id.pager_activity_filedetails:
                toggleControllBar();
                break;
            default:
                break;
        }
    }

    /**
     * Called before every finish except the path-deletion one, so the caller learns whether an
     * id-based delete happened.
     */
    private void setResultInfo() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isNeedRefresh", mIsNeedRefresh);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyBack = false;
        // Acts only on the first back event, not on auto-repeats. It returns true only when it
        // handled the press itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isShare) {
                setResultInfo();
                finish();
                isKeyBack = true;
            }
        }
        return isKeyBack;
    }

    @Override
    public void onClickPhotoView(RecodeFile file) {
        // The type is checked on the item at the shared index, while the file passed in is what
        // the player receives.
        if (list.get(index).getiFileType() == 0) {
            doJumpToVideoReplay(file);
        } else {
            toggleControllBar();
        }
    }

    private void toggleControllBar() {
        // The bottom bar follows the title bar's visibility, so the two are always switched
        // together.
        if (fileManageShowImgTitleRL.getVisibility() == View.VISIBLE) {
            fileManageShowImgTitleRL.setVisibility(View.GONE);
            fileManageShowImgBottomRL.setVisibility(View.GONE);
        } else {
            isStart = true;
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
        }
    }

    private void doJumpToVideoReplay(RecodeFile file) {
        Intent playVideoIntent = new Intent(this, MfrmLocalPlayController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleRecord", file);
        playVideoIntent.putExtras(bundle);
        this.startActivity(playVideoIntent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires continuously during a drag, so the labels follow the page the pager reports
        // mid-scroll. The size check skips positions past the end.
        if (list.size() > position) {
            String time = list.get(position).getStrStartDate() + " " + list.get(position).getStrStartTime();
            dateText.setText(time);
            String name = list.get(position).getStrFileName();
            String fileName = name.substring(0, name.contains("(") ? name.indexOf("(") : name.length());
            nameText.setText(fileName);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only an in-range position moves the shared index; anything else is logged and leaves the
        // controls unchanged.
        if (position >= 0 && position < list.size()) {
            index = position;
        } else {
            L.e("newId < 0 || newId >= list.size()");
            return;
        }
        // Type 0 forces both bars visible and hides rotate and share. Other types show both
        // buttons but leave the bars as they are.
        if (list.get(index).getiFileType() == 0) {
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
            fileManageTurnLeftImg.setVisibility(View.GONE);
            fileManageShareImg.setVisibility(View.GONE);
        } else {
            fileManageTurnLeftImg.setVisibility(View.VISIBLE);
            fileManageShareImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemChange(ImageFragment newFragment) {
        fragment = newFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is only released if initPresenter ran.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MMImageDetailsPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmimage_details_activity;
    }

    /**
     * Gives the presenter, through the view contract, the activity it works with.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
