/*
 * Shows a modal confirmation dialog with a title, optional secondary title text, and left and
 * right buttons. Setters that check for null views store the value and also update the view once
 * it exists, so they work before or after show. The other view methods write to the views directly
 * and need the dialog to be created first. A click on either button dismisses the dialog and then
 * calls the matching listener with this dialog: the left (cancel) button reports to
 * OnLeftClickListener and the right (ok) button to OnCloseListener.
 */
package com.mobile.widget.easy7.pt.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class CommomTipDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnCloseListener listener;
    private OnLeftClickListener leftClickListener;
    private String title;
    private String titleInfo;
    private String positiveName;
    private String negativeName;
    private String content;
    private TextView titleTxt;
    private TextView titleInfoTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private EditText updateEdit;
    private View lineView;
    private TextView contentTxt;

    public CommomTipDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The message argument becomes the title text.
     */
    public CommomTipDialog(Context context, int theme, String message) {
        super(context, theme);
        this.mContext = context;
        this.title = message;
    }

    public CommomTipDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public CommomTipDialog(Context context, int theme, String message, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.title = message;
        this.listener = listener;
    }

    protected CommomTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Before onCreate only the field is set, and initView applies it later.
     */
    public CommomTipDialog setTitle(String title) {
        this.title = title;
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
        return this;
    }

    public CommomTipDialog setOnLeftClickListener(OnLeftClickListener listener) {
        this.leftClickListener = listener;
        return this;
    }

    /**
     * Must be called after the dialog is created, because it writes straight to titleInfoTxt,
     * which initView assigns.
     */
    public CommomTipDialog setTitleInfo(String title) {
        this.titleInfo = title;
        titleInfoTxt.setText(title);
        return this;
    }

    /**
     * Does nothing before the views exist.
     */
    public void isShowTitleInfo(boolean isShow) {
        if (titleInfoTxt == null) {
            return;
        }
        titleInfoTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * setTextSize reads the value in scaled pixels; the call is ignored before the views exist.
     */
    public void setTitleSize(int size) {
        if (titleTxt == null) {
            return;
        }
        titleTxt.setTextSize(size);
    }
    public void setTitleThickening() {
        if (titleTxt == null) {
            return;
        }
        titleTxt.getPaint().setFakeBoldText(true);
    }

    /**
     * Same as setTitle, but it must run after creation because titleTxt is written directly.
     */
    public void updateTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
    }

    /**
     * Must run after creation. Hiding the left button also hides the divider and switches the
     * right button to the bottom background drawable; showing it restores the right-side drawable
     * and the divider.
     */
    public CommomTipDialog setNegativeButtonShow(boolean show) {
        if (show) {
            cancelTxt.setVisibility(View.VISIBLE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
            lineView.setVisibility(View.VISIBLE);
        }else{
            cancelTxt.setVisibility(View.GONE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_bottom));
            lineView.setVisibility(View.GONE);
        }
        return this;
    }

    public CommomTipDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public CommomTipDialog setPositiveButton(String name) {
        this.positiveName = name;
        if (submitTxt != null) {
            submitTxt.setText(this.positiveName);
        }
        return this;
    }

    public CommomTipDialog setNegativeButton(String name) {
        this.negativeName = name;
        if (cancelTxt != null) {
            cancelTxt.setText(this.negativeName);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_common);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.dialog_ok);
        cancelTxt = findViewById(R.id.cancel);
        lineView=findViewById(R.id.bottom_min_line);
        titleInfoTxt = findViewById(R.id.title_info);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        // Stored texts replace the layout defaults only when they are non-empty.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // The dialog is dismissed before the callback, so each listener receives an
            // already-dismissed dialog.
            dismiss();
            if (leftClickListener != null) {
                leftClickListener.onClick(this);
            }
        } else if (id == R.id.dialog_ok) {
            dismiss();
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    public interface OnLeftClickListener {
        void onClick(Dialog dialog);
    }
}
