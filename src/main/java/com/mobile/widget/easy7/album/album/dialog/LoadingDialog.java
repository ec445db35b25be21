/*
 * Centered loading dialog that applies the custom progress style and the loading layout. It holds
 * the label and an animation field that the base screens reset before dismissing it. The
 * two-argument constructor only applies the given theme and sets no layout, so tvText stays null
 * there.
 */
package com.mobile.widget.easy7.album.album.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class LoadingDialog extends Dialog {
    private LoadingDialog loadingDialog = null;
    public Animation animation;
    public TextView tvText;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }


    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.loading_dialog);
        tvText = (TextView) findViewById(R.id.tv_text);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
    }


    /**
     * Null or empty text leaves the label unchanged, including its visibility.
     */
    public void setTvText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(text);
        }
    }

}
