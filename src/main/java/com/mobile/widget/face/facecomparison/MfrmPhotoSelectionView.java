/*
 * Offers three choices, cancel, pick from the gallery and take a picture, and forwards each tap to
 * the delegate kept by BaseView when it implements MfrmPhotoSelectionViewDalegate.
 * MfrmPhotoSelectionController is such a delegate and registers itself through setDelegate. The
 * view only reports taps and holds no picture state.
 */
package com.mobile.widget.face.facecomparison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.face.R;

public class MfrmPhotoSelectionView extends BaseView {
    private LinearLayout  llCancel;
    private TextView txtSelectPicture,txtTakePicture;
    private MfrmPhotoSelectionViewDalegate delegate;

    public interface  MfrmPhotoSelectionViewDalegate{
         void onClickCancel();
         void onClickSelectPicture();
         void onClickTakePicture();
    }

    public MfrmPhotoSelectionView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void setInflate() {

        // Inflating with this view as root attaches the layout's children here, so initViews can
        // find them on this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_photo_selection_view, this);

    }

    @Override
    protected void initViews() {

        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        txtSelectPicture =findViewById(R.id.txt_select_picture);
        txtTakePicture =findViewById(R.id.txt_take_picture);

    }

    @Override
    protected void addListener() {
        // One listener serves all three views, and onClickListener tells them apart by id.
        llCancel.setOnClickListener(this);
        txtSelectPicture.setOnClickListener(this);
        txtTakePicture.setOnClickListener(this);
    }


    @Override
    protected void onClickListener(View v) {

        int id = v.getId();
        if (id == R.id.ll_cancel) {
            // Reads super.delegate, the BaseView field, not the delegate field declared in this
            // class; a delegate of another type makes the tap do nothing.
            if (super.delegate instanceof MfrmPhotoSelectionViewDalegate){
                ((MfrmPhotoSelectionViewDalegate)super.delegate).onClickCancel();
                return;
            }
        } else if (id == R.id.txt_take_picture) {
            // Taps on views other than these three ids fall through every branch and do nothing.
            if(super.delegate instanceof MfrmPhotoSelectionViewDalegate){
                ((MfrmPhotoSelectionViewDalegate) super.delegate).onClickTakePicture();
                return;
            }
        } else if (id == R.id.txt_select_picture) {
            if(super.delegate instanceof MfrmPhotoSelectionViewDalegate){
                ((MfrmPhotoSelectionViewDalegate) super.delegate).onClickSelectPicture();
                return;
            }
        }
    }

    @Override
    public void initData(Object... data) {

    }


}
