/*
 * A LinearLayout that inflates a single-image layout into itself and switches that image between
 * the small failure picture and the small download picture. Each constructor stores the context
 * before calling initView, because inflation reads it. showErr and showDown work only after that
 * inflation has found the ImageView.
 */
package com.mobile.alarmkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mobile.alarmkit.R;

public class AMErrSmallImageView extends LinearLayout{

    private ImageView imageView;

    private Context context;
    public AMErrSmallImageView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public AMErrSmallImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();

    }

    public AMErrSmallImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout to this view and returns this view, so
        // the lookup searches the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.alarm_err_small_image_view, this);
        imageView = view.findViewById(R.id.alarm_err_imag);
    }

    public void showErr(){
        imageView.setImageResource(R.mipmap.img_failed_small);
    }

    public void showDown(){
        imageView.setImageResource(R.mipmap.alarm_down_load_small);
    }
}
