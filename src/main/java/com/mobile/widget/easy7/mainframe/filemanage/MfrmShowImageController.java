/*
 * Full-screen pager for a list of recorded files passed in by intent, where entries of file type 0
 * are treated as videos and others as images. onCreate reads the extras, builds the pager and bar
 * views, then wires listeners. Page changes, zoom callbacks and the adapter's current-fragment
 * callback keep index, fragment and the bar texts in step. The rotate, share and delete buttons
 * act on list.get(index). Every exit through a back button or the back key first calls
 * setResultInfo, which returns the full record list with the selection flags copied over.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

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
import com.mobile.support.common.base.BaseFragmentActivity;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.CommomDialog;
import com.mobile.widget.easy7.album.video.MfrmLocalPlayController;
import com.mobile.widget.easy7.device.device.MDlgShareToOtherApplicationView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class MfrmShowImageController extends BaseFragmentActivity implements ImageViewPagerAdapter.ViewPagerAdapterDeleget,
        View.OnClickListener, ViewPager.OnPageChangeListener{
    private ArrayList<RecodeFile> list = new ArrayList<>();
    private ImageViewPagerAdapter pagerAdapter;
    private PhotoViewPager viewPager;
    private ImageView img_showimgview_titlemenu_back;
    private RelativeLayout rl_showimgview_titlemenu_back;
    private TextView fileManageShowImgTitleTxt;
    private TextView fileManageShowImgTimeTxt;
    private TextView  fileManageDeleteImgBtn;
    private RelativeLayout fileManageShowImgTitleRL,fileManageShowImgBottomRL;
    private ImageView fileManageTurnLeftImgBtn;
    private ImageView fileManageShareImgBtn;
    private ImageFragment fragment;
    /**
     * Position of the shown entry in list; the bars, rotate, share and delete all read it.
     */
    private int index;

    /**
     * Intent extra "tag", default 1: 1 deletes by id and reloads the list, 0 deletes by path and
     * closes, and other values make delete do nothing.
     */
    private int fromView;

    private ArrayList<RecodeFile> recodeFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filemanage_showimageview);
        // Extras must be read before init, which indexes list with index; listeners are added last
        // because they need the views found in init.
        getBundle();
        init();
        addListener();
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(WaterMarkForModuleUtil.getWaterMaker(this)){
            new WaterMakerUtil(this);
            // Only runs when the watermark setting for this context is on.
            WaterMakerUtil.addWaterMarkView(this,12);
        }
    }

    @SuppressWarnings("unchecked")
    private void getBundle() {
        Intent intent = getIntent();
        if (intent != null){
            // If the intent is null, list stays empty and init's list.get(index) throws, so
            // callers must pass a non-empty "list" and an "index" inside it.
            list = (ArrayList<RecodeFile>) intent.getSerializableExtra("list");
            index = intent.getIntExtra("index",0);
            fromView = intent.getIntExtra("tag",1);

        }
    }

    private void init(){
        viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
        pagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.initData(list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);

        img_showimgview_titlemenu_back = (ImageView) findViewById(R.id.img_showimgview_titlemenu_back);
        rl_showimgview_titlemenu_back = (RelativeLayout) findViewById(R.id.rl_showimgview_titlemenu_back);
        fileManageShowImgTitleTxt = (TextView)findViewById(R.id.filemanage_localplay_name);
        fileManageShowImgTimeTxt = (TextView)findViewById(R.id.filemanage_localplay_time);
        fileManageTurnLeftImgBtn = (ImageView)findViewById(R.id.img_showimgview_turn_left);
        fileManageShareImgBtn = (ImageView)findViewById(R.id.img_showimgview_bottom_share);
        fileManageDeleteImgBtn = (TextView)findViewById(R.id.img_showimgview_bottom_delete);
        fileManageShowImgTitleRL = (RelativeLayout)findViewById(R.id.linearlayout_showimgview_titlemenu);
        fileManageShowImgBottomRL = (RelativeLayout)findViewById(R.id.relativelayout_showimgview_bottommenu);

        // Type 0 entries (played through the local player on tap) keep both bars visible and hide
        // rotate and share.
        if (list.get(index).getiFileType()==0) {

            fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
            fileManageShowImgTimeTxt.setText(list.get(index).getStrStartDate()+" "+list.get(index).getStrStartTime());

            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
            fileManageTurnLeftImgBtn.setVisibility(View.GONE);
            fileManageShareImgBtn.setVisibility(View.GONE);

        }else {
            // image names carry a suffix in parentheses that is not shown
            String name = list.get(index).getStrFileName();
            // For example "IMG_01(2).jpg" becomes "IMG_01"; a name without "(" is kept whole.
            String image_name = name.substring(0, name.contains("(") ? name.indexOf("(") : name.length());
            fileManageShowImgTitleTxt.setText(image_name);
            fileManageShowImgTimeTxt.setText(list.get(index).getStrStartDate() + " " + list.get(index).getStrStartTime());
            fileManageTurnLeftImgBtn.setVisibility(View.VISIBLE);
            fileManageShareImgBtn.setVisibility(View.VISIBLE);

        }
     }

    private void addListener() {
        pagerAdapter.setOnZoom(this);
        img_showimgview_titlemenu_back.setOnClickListener(this);
        rl_showimgview_titlemenu_back.setOnClickListener(this);
        fileManageTurnLeftImgBtn.setOnClickListener(this);
        fileManageShareImgBtn.setOnClickListener(this);
        fileManageDeleteImgBtn.setOnClickListener(this);
        // This activity receives page selection, which moves index and refreshes the bar texts.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void MainNotifyFun(int userParam, int mainEvent, String subEvent,
                              int paramLen, Object param) {
    }

    @Override
    public void MessageNotify(int userParam, String account, int result,
                              int nRequestID) {

    }

    @Override
    public void zoomOpen() {
        // Called by the adapter while an image is zoomed, so the pager stops changing pages until
        // zoomClose unlocks it.
        viewPager.setLocked(true);
    }

    @Override
    public void zoomClose() {
        viewPager.setLocked(false);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_showimgview_titlemenu_back:
                setResultInfo();
                finish();
                break;
            case R.id.img_showimgview_titlemenu_back:
                setResultInfo();
                finish();
                break;
            case R.id.img_showimgview_turn_left:
                // Needs the current fragment from onItemChange; adding 270 turns a quarter
                // counter-clockwise, e.g. 0 becomes 270 and 90 becomes 0.
                if (fragment != null&&list.get(index).getiFileType()!=0) {
                    fragment.rotate(MfrmShowImageController.this, (fragment.getRotation() + 270) % 360);
                }
                break;
            case R.id.img_showimgview_turn_right:
                if (fragment != null&&list.get(index).getiFileType()!=0) {
                    // Adds a quarter turn the other way, e.g. 270 becomes 0.
                    fragment.rotate(MfrmShowImageController.this, (fragment.getRotation() + 90) % 360);
                }
                break;
            case R.id.img_showimgview_bottom_share:
                MDlgShareToOtherApplicationView dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(MfrmShowImageController.this);
                // Shares the file at the current entry's image path.
                dlgShareToOtherApplicationView.setShareFilePath(list.get(index).getStrImage());
                dlgShareToOtherApplicationView.show();
                break;
            case R.id.img_showimgview_bottom_delete:
                final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
                dialog.show();
                dialog.setTitle(getResources().getString(R.string.mm_filemanage_delete_file_issure));
                dialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // index is pulled back to the last entry when it points past the end of
                        // list.
                        if (list.size() <= index){
                            index = list.size()-1;
                        }
                        RecodeFile recodeFile = list.get(index);
                        if (fromView == 1){
                            int result =  BusinessController.getInstance().deleteRecordFile(Integer.parseInt(recodeFile.getStrId()));
                            if (result==0){
                                // On success the whole record list is reloaded from
                                // BusinessController and replaces list, so the pager shows every
                                // stored record, not just the intent's list.
                                list = BusinessController.getInstance().getAllRecordFiles();
                                pagerAdapter.updateData(list);
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(index);
                                pagerAdapter.notifyDataSetChanged();
                                // When the removed entry was the last one, index equals the new
                                // size, so the last remaining page is selected; e.g. deleting
                                // entry 2 of 3 leaves size 2 and selects 1.
                                onPageSelected(index == list.size() && list.size() != 0 ? list.size() -1 : index);
                                // With nothing left to show, the result is set and the screen
                                // closes.
                                if (list == null || list.size() == 0){
                                    setResultInfo();
                                    finish();
                                }
                            }else {
                                L.e("delete"+recodeFile.getStrId()+"fail");
                            }
                        }else if (fromView == 0){
                            int result =  BusinessController.getInstance().deleteRecordFileByPath(recodeFile.getStrImage());
                            if (result==0){
                                // Deleting by path closes the screen right away without setting a
                                // result.
                                finish();
                            }else {
                                L.e("delete"+recodeFile.getStrId()+"fail");
                            }
                        }
                    }
                });
                break;
        }
    }

    private void setResultInfo() {
        // Reloads all stored records and marks as selected each one whose id matches an entry of
        // list flagged as selected; the rest keep the flags they were loaded with.
        recodeFiles = BusinessController.getInstance().getAllRecordFiles();
        for (RecodeFile fileSelect:list){
            for (RecodeFile fileAll:recodeFiles){
                if (fileAll.getStrId().equals(fileSelect.getStrId())&&fileSelect.getSelect()){
                    fileAll.setSelect(true);
                }
            }
        }
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // The caller reads the records back from the "RecodeFiles" extra with RESULT_OK.
        mBundle.putSerializable("RecodeFiles", recodeFiles);
        intent.putExtras(mBundle);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event sets the result and closes; repeats and other keys return
        // false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

            setResultInfo();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClickPhotoView(int position) {
        if (list != null) {
            // Taps on positions past the end of list are ignored.
            if (position > list.size() - 1) {
                return;
            }
            // Video entries open the local player with the record; image entries toggle both bars.
            if (list.get(position).getiFileType()==0) {
                doJumpToVideoReplay(list.get(position));
            } else {
                toggleControllBar();
            }
        }
    }
    private void toggleControllBar() {
        if (this.fileManageShowImgTitleRL.getVisibility() == View.VISIBLE) {
            this.fileManageShowImgTitleRL.setVisibility(View.GONE);
            this.fileManageShowImgBottomRL.setVisibility(View.GONE);
        } else {
            this.fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            this.fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The record travels as the serializable "bundleRecord" extra.
     */
    private void doJumpToVideoReplay(RecodeFile recodeFile) {
        Intent intent = new Intent(this, MfrmLocalPlayController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleRecord",recodeFile);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Positions outside list are logged and ignored, and index is left unchanged. The title and
     * the time text follow the selected entry.
     */
    @Override
    public void onPageSelected(int newid) {
        if (newid < 0 || newid >= list.size()) {
            L.e("newId < 0 || newId >= list.size()");
            return;
        }
        index = newid;

        fileManageShowImgTimeTxt.setText(list.get(index).getStrStartDate() + " " + list.get(index).getStrStartTime());
        // Video pages force both bars visible, since bar toggling is only done for images.
        if (list.get(index).getiFileType()==0){
            fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
            fileManageTurnLeftImgBtn.setVisibility(View.GONE);
            fileManageShareImgBtn.setVisibility(View.GONE);
        }else {
            // Unlike init, image titles here show the full name including any parenthesised part.
            fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
            fileManageTurnLeftImgBtn.setVisibility(View.VISIBLE);
            fileManageShareImgBtn.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onItemChange(ImageFragment fragment) {
        // Holds the fragment the rotate buttons act on; rotation is skipped until this is set.
        this.fragment = fragment;
    }
}
