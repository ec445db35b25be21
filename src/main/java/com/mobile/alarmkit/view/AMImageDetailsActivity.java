/*
 * Full-screen image viewer that reads an image url from the launching intent, hands it to an
 * ImageFragment declared in its layout, and turns the picture on each tap of the rotate button. It
 * registers itself as the fragment's delegate but ignores the tap and zoom callbacks. Both the
 * title-bar back button and the hardware back key return RESULT_OK with an isNeedRefresh extra
 * before finishing.
 */
package com.mobile.alarmkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.alarmkit.R;
import com.mobile.support.common.base.BaseFragmentActivity;

public class AMImageDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, ImageFragment.ImageFragmentDeleget {
    public static int index;
    private ImageFragment fragment;
    private ImageView fileManageTurnLeftImg;
    private int fromView;
    private RelativeLayout fileManageShowImgTitleRL;
    private RelativeLayout fileManageShowImgBottomRL;
    private boolean mIsNeedRefresh;
    private TextView nameText;
    private TextView dateText;
    private boolean isStart = true;

    /**
     * Starts empty; getBundleData replaces it with the intent's url extra, which is null when the
     * extra is absent.
     */
    String url = "";

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_amimage_details_activity);
        initView();
    }

    @Override
    public void MainNotifyFun(int main, int sub, String extra, int count, Object object) {

    }

    @Override
    public void MessageNotify(int main, String sub, int extra, int count) {


    }

    private void initView() {
        ImageView fileManageShowImgTitleMenuBack = findViewById(R.id.img_showimgview_titlemenu_back);
        fileManageTurnLeftImg = findViewById(R.id.img_showimgview_turn_left);
        fileManageShowImgTitleRL = findViewById(R.id.linearlayout_showimgview_titlemenu);
        fileManageShowImgBottomRL = findViewById(R.id.relativelayout_showimgview_bottommenu);
        RelativeLayout titleMenuBarLy = findViewById(R.id.rl_showimgview_titlemenu_back);
        dateText = findViewById(R.id.filemanage_localplay_time);
        nameText = findViewById(R.id.filemanage_localplay_name);

        // The layout must declare an ImageFragment under this id; the calls below use it without a
        // null check, and setUrl starts loading at once.
        fragment = (ImageFragment) getSupportFragmentManager().findFragmentById(R.id.img_detail);

        fileManageShowImgTitleMenuBack.setOnClickListener(this);
        titleMenuBarLy.setOnClickListener(this);
        fileManageTurnLeftImg.setOnClickListener(this);

        fragment.setOnZoom(this);
        fragment.setUrl(url);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_showimgview_titlemenu_back || id == R.id.img_showimgview_titlemenu_back) {
            setResultInfo();
            finish();

        } else if (R.id.img_showimgview_turn_left == id) {


            // Adds 270 and wraps at 360, so successive taps walk 0, 270, 180, 90 and back to 0;
            // the fragment stores the new angle only when it actually reloads.
            float rotation = (fragment.getRotation() + 270) % 360;
            fragment.rotate(this, rotation);
        }
    }

    /**
     * Both exit paths call this before finish, so the caller's result handler receives RESULT_OK
     * together with the isNeedRefresh flag.
     */
    private void setResultInfo() {
        Intent intent = new Intent();
        intent.putExtra("isNeedRefresh", mIsNeedRefresh);
        setResult(RESULT_OK, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; repeats from a held key fall through to false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResultInfo();

            finish();
            return true;
        }
        return false;
    }



    private void toggleControllBar() {
        if (fileManageShowImgTitleRL.getVisibility() == View.VISIBLE) {
            fileManageShowImgTitleRL.setVisibility(View.GONE);
            fileManageShowImgBottomRL.setVisibility(View.GONE);
            return;
        }
        isStart = true;
        fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
        fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(String url) {



    }

    @Override
    public void zoomOpen() {

    }

    @Override
    public void zoomClose() {

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
