/*
 * Supplies a pull-to-refresh header for the SmartRefreshLayout library. The constructor inflates a
 * layout with an animated image and a text label. The refresh layout then calls onStateChanged as
 * a pull moves through its states, and onFinish when refreshing ends. The label text comes from
 * the public static strings. The frame animation starts when a pull begins and stops when the
 * refresh finishes or the pull is canceled.
 */
package com.mobile.support.common.widget.refreshDefalutStyle;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class DefalutHeader extends InternalAbstract implements RefreshHeader {
    private ImageView imageView;
    private AnimationDrawable animationDrawable;
    private TextView mTitleText;

    /**
     * These strings are public and not final and are read at each state change, so assigning one
     * changes what every header shows from its next change on.
     */
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_FINISH = "刷新成功";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    public DefalutHeader(Context context) {
        this(context, null);

    }

    public DefalutHeader(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefalutHeader(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated layout to the header itself. The image in
        // that layout must carry an animation-list drawable, or the cast below fails.
        View view = LayoutInflater.from(context).inflate(R.layout.test_message_refresh_head, this);
        imageView = (ImageView) view.findViewById(R.id.img_refresh);
        mTitleText = (TextView) view.findViewById(R.id.tv_refresh);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here leave both the label and the animation as they were.
        switch (newState){
            case None:
                break;
            case PullDownToRefresh:
                animationDrawable.start();
                mTitleText.setText(REFRESH_HEADER_PULLING);
                break;
            case Refreshing:
                mTitleText.setText(REFRESH_HEADER_LOADING);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case RefreshFinish:
                animationDrawable.stop();
                mTitleText.setText(REFRESH_HEADER_FINISH);
                break;
            // A canceled pull stops the animation and puts back the pulling text, so the next pull
            // starts from the same look.
            case PullDownCanceled:
                animationDrawable.stop();
                mTitleText.setText(REFRESH_HEADER_PULLING);
                break;
        }
    }
}
