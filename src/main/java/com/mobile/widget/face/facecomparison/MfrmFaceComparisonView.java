/*
 * A two-slot face comparison screen. It inflates its layout into itself and wires five clickable
 * views to itself. Each click goes to the delegate held by BaseView, but only when that delegate
 * implements MfrmFaceComparisonViewDelegate. Picture slots are addressed by tag, 0 for the first
 * and 1 for the second: a tap on a slot asks the delegate for a picture with that tag, and setImg
 * later shows a file in the slot with the same tag. setScpsTitleView swaps the title's left icon
 * for a back arrow, and both of these lead to onClickMenu.
 */
package com.mobile.widget.face.facecomparison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.face.R;
import com.mobile.wiget.util.L;

public class MfrmFaceComparisonView extends BaseView {

    private Button startComparisonBtn;
    private RelativeLayout targetPicOneRl,targetPicTwoRl;
    private ImageView targetPicOne,targetPicTwo;
    /**
     * Holds the last non-null path passed to setImg, whichever slot it went to.
     */
    private String photoPath;
    /**
     * Public, so an owner can drive the progress ring directly; like the other view fields it
     * stays null until initViews has run.
     */
    public CircleProgressBarView circleProgressBarView;
    private ImageView waterMaskImg;
    private ImageView imgTitleLeftIcon;
    private ImageView imgTitleLeftBack;

    public MfrmFaceComparisonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // initViews find them with findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_comparison_view, this);
    }
    @Override
    protected void initViews() {
        startComparisonBtn=findViewById(R.id.btn_start_comparison);
        targetPicOneRl=findViewById(R.id.rl_target_pic_one);
        targetPicTwoRl=findViewById(R.id.rl_target_pic_two);
        targetPicOne=findViewById(R.id.img_target_pic_one);
        targetPicTwo=findViewById(R.id.img_target_pic_two);
        circleProgressBarView=findViewById(R.id.circleProgressBarView);
        waterMaskImg=findViewById(R.id.waterMaskImg);
        imgTitleLeftIcon=findViewById(R.id.imgTitleLeftIcon);
        imgTitleLeftBack=findViewById(R.id.imgTitleLeftBack);
    }

    @Override
    protected void addListener() {
        // All five views share one listener, so onClickListener has to tell them apart by view id.
        startComparisonBtn.setOnClickListener(this);
        targetPicOneRl.setOnClickListener(this);
        targetPicTwoRl.setOnClickListener(this);
        imgTitleLeftIcon.setOnClickListener(this);
        imgTitleLeftBack.setOnClickListener(this);
    }

    @Override
    public void initData(Object... data) {

    }

    /**
     * Only changes visibility; both title views keep their click listeners and report the same
     * onClickMenu event.
     */
    public void setScpsTitleView(){
        imgTitleLeftIcon.setVisibility(View.GONE);
        imgTitleLeftBack.setVisibility(View.VISIBLE);
    }
    public void setImg(String photoPath,int tag){
        // A null path is logged and ignored, and the previous photoPath and picture stay as they
        // were.
        if ( null==photoPath){
            L.e("null == photoPath");
            return;
        }
        this.photoPath=photoPath;
        // Tags other than 0 and 1 still store photoPath but load no picture.
        if (tag==0){
            // A fresh timestamp signature with both caches off makes Glide decode the file again
            // on every call. A new picture written to the same path therefore replaces the old one
            // instead of a cached copy showing; a failed load shows img_default_error.
            Glide.with(context)
                    .load(photoPath)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.img_default_error)
                    .into(targetPicOne);
        }else if (tag==1){
            Glide.with(context)
                    .load(photoPath)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.img_default_error)
                    .into(targetPicTwo);
        }
    }
    public interface MfrmFaceComparisonViewDelegate {
        void onClickStartComparison();
        void showGetPicDialog(int tag);
        void onClickMenu();
    }
    @Override
    protected void onClickListener(View v) {

        int id = v.getId();
        if (id == R.id.btn_start_comparison) {
            // With no delegate, or one that does not implement this interface, the click is
            // dropped silently.
            if ( this.delegate instanceof MfrmFaceComparisonViewDelegate){
                ((MfrmFaceComparisonViewDelegate)this.delegate).onClickStartComparison();
            }
        } else if (id == R.id.rl_target_pic_one) {
            if ( this.delegate instanceof MfrmFaceComparisonViewDelegate){
                ((MfrmFaceComparisonViewDelegate)this.delegate).showGetPicDialog(0);
            }
        } else if (id == R.id.rl_target_pic_two) {
            if ( this.delegate instanceof MfrmFaceComparisonViewDelegate){
                ((MfrmFaceComparisonViewDelegate)this.delegate).showGetPicDialog(1);
            }
        } else if (id == R.id.imgTitleLeftIcon) {
            // Both left title views report onClickMenu; setScpsTitleView decides which of the two
            // is visible.
            if ( this.delegate instanceof MfrmFaceComparisonViewDelegate){
                ((MfrmFaceComparisonViewDelegate)this.delegate).onClickMenu();
            }
        } else if (id == R.id.imgTitleLeftBack) {
            if ( this.delegate instanceof MfrmFaceComparisonViewDelegate){
                ((MfrmFaceComparisonViewDelegate)this.delegate).onClickMenu();
            }
        }
    }

}
