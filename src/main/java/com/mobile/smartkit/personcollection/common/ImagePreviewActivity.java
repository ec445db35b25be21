/*
 * Shows one server image full-screen. getBundleData turns the "path" extra into an absolute URL on
 * the logged-in user's platform host and port, and onCreateFunc has Glide load that URL into a
 * zoomable PhotoView. onCreateFunc reads path, so getBundleData must already have run. Tapping
 * either the image or the close icon finishes the activity.
 */
package com.mobile.smartkit.personcollection.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.support.common.base.BaseController;
import com.mobile.util.AKUserUtils;
import com.mobile.support.common.util.TextUtil;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends BaseController {
    PhotoView photoView;
    ImageView img_fragment_close;
    private String path;

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

    @Override
    protected void getBundleData() {
        path = getIntent().getStringExtra("path");
        AKUser user = AKUserUtils.getUserInfo(this);
        path = path.indexOf("http") == -1 ? ("http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + path) :
                "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + TextUtil.urlPath(path);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_preview);
        photoView = (PhotoView) findViewById(R.id.img_fragment_item);
        img_fragment_close = (ImageView) findViewById(R.id.img_fragment_close);
        Glide.with(this).load(path)
                .into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_fragment_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
