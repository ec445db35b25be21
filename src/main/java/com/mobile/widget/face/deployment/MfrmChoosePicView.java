/*
 * Chooser panel with cancel, select-picture and take-photo controls that forwards each tap to its
 * delegate. It inflates its layout into itself, looks up the three controls, registers itself as
 * their click listener and maps the clicked id to the matching delegate method.
 */
package com.mobile.widget.face.deployment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.face.R;

public class MfrmChoosePicView extends BaseView {
    //选择图片取消
    private LinearLayout llCancel;
    //选择图片-文字
    private TextView txtSelectPicture;
    //拍照
    private TextView txtTakePicture;

    public MfrmChoosePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the root attaches the layout's children directly to it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_choose_pic_view, this);
    }

    @Override
    protected void initViews() {
        llCancel = (LinearLayout) findViewById(R.id.ll_pic_cancel);
        txtSelectPicture = (TextView) findViewById(R.id.txt_select_pic);
        txtTakePicture = (TextView) findViewById(R.id.txt_take_photo);
    }

    @Override
    protected void addListener() {
        // All three share the one click handler, which tells them apart by view id.
        llCancel.setOnClickListener(this);
        txtSelectPicture.setOnClickListener(this);
        txtTakePicture.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Each tap is forwarded only when the delegate implements the chooser interface; otherwise
        // it is ignored.
        if (id == R.id.ll_pic_cancel) {
            if(delegate instanceof MfrmChoosePicViewViewDalegate){
                ((MfrmChoosePicViewViewDalegate)delegate).onClickCancel();
            }
        } else if (id == R.id.txt_select_pic) {
            if(delegate instanceof MfrmChoosePicViewViewDalegate){
                ((MfrmChoosePicViewViewDalegate)delegate).onClickSelectPicture();
            }
        } else if (id == R.id.txt_take_photo) {
            if(delegate instanceof MfrmChoosePicViewViewDalegate){
                ((MfrmChoosePicViewViewDalegate)delegate).onClickTakePicture();
            }
        }
    }

    @Override
    public void initData(Object... data) {

    }

    /**
     * MfrmChoosePicController implements it and receives cancel, gallery and camera taps.
     */
    public interface MfrmChoosePicViewViewDalegate{
        public void onClickCancel();
        public void onClickSelectPicture();
        public void onClickTakePicture();
    }
}
