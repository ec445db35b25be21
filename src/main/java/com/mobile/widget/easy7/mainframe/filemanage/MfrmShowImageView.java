/*
 * Custom view that inflates a pager layout and attaches an image pager adapter built on a host
 * activity's fragment manager. initViews dereferences activity, so setActivity must be called
 * before it runs. The other callbacks are empty.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmShowImageView extends BaseView {

    public interface MfrmShowImageViewDelegate {
    }

    private List<RecodeFile> list = new ArrayList<>();
    private ImageViewPagerAdapter pagerAdapter;
    private PhotoViewPager viewPager;
    private FragmentActivity activity;

    public MfrmShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_filemanage_showimageview1,this);

    }

    @Override
    protected void initViews() {
        viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
        // A null activity here throws, which is why setActivity has to come first.
        pagerAdapter = new ImageViewPagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Sets FLAG_FULLSCREEN on the host window when fullscreen is true and clears only that bit
     * otherwise, leaving other window flags as they were.
     */
    private void toggleFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.getWindow().setAttributes(attrs);
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void initData(Object... params) {
    }



    @Override
    protected void onClickListener(View v) {
    }
}
