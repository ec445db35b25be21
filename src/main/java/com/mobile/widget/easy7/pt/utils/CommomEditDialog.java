/*
 * Shows a modal input dialog with a title, an optional tip, a text field and two buttons, and
 * reports the typed text through OnCloseListener. The builder-style setters only store values.
 * initView runs from onCreate when the dialog is first shown and copies each non-empty value into
 * the views, so setters must be called before show to take effect. Submitting passes the trimmed
 * text to the listener without closing the dialog, which leaves validation and dismissal to the
 * listener; cancelling notifies the listener and always closes.
 */
package com.mobile.widget.easy7.pt.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

public class CommomEditDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnCloseListener listener;
    private String title;
    private String message;
    private String hint;
    private String tips;
    private int length;
    private String positiveName;
    private String negativeName;
    private String content;
    private int layoutResID = -1;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private EditText updateEdit;
    private TextView tipsTxt;
    /**
     * Public so callers can reach the progress view in the layout; it is null until onCreate has
     * run.
     */
    public CircleProgressBarView circleProgressBarView;
    private TextView contentTxt;

    public CommomEditDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * contentStr pre-fills the input field when the views are built.
     */
    public CommomEditDialog(Context context, int themeResId, String contentStr) {
        super(context, themeResId);
        this.mContext = context;
        this.content = contentStr;
    }

    public CommomEditDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    public CommomEditDialog(Context context, int theme, String message, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.content = message;
        this.listener = listener;
    }

    protected CommomEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CommomEditDialog(Context context, int theme, String message, int layoutResID) {
        super(context, theme);
        this.mContext = context;
        this.message = message;
        this.layoutResID = layoutResID;
    }

    public CommomEditDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomEditDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * Zero, the default, leaves input unlimited. Example: setMaxLength(20) installs a LengthFilter
     * that stops input at 20 characters.
     */
    public CommomEditDialog setMaxLength(int length) {
        this.length = length;
        return this;
    }

    public CommomEditDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    public CommomEditDialog setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public CommomEditDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Touches outside the dialog do not close it, so the user must pick a button.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = findViewById(R.id.title);
        tipsTxt = findViewById(R.id.text_tips);
        submitTxt = findViewById(R.id.dialog_update);
        updateEdit = findViewById(R.id.dialog_input_edit);
        cancelTxt = findViewById(R.id.cancel);
        circleProgressBarView = findViewById(R.id.video_collection_circleProgressBarView);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        // The layout's default text stays whenever the matching value is null or empty.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(tips)) {
            // The tip view is only made visible when tip text is set.
            tipsTxt.setVisibility(View.VISIBLE);
            tipsTxt.setText(tips);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        if (!TextUtils.isEmpty(hint)) {
            updateEdit.setHint(hint);
        }

        if (!TextUtils.isEmpty(content)) {
            updateEdit.setText(content);
        }

        if (length != 0) {
            // setFilters replaces any filters the layout declared for this field.
            updateEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if (listener != null) {
                listener.onClickCancel(updateEdit);
            }
            // The listener sees the EditText before the dialog is dismissed.
            dismiss();
        } else if (id == R.id.dialog_update) {
            if (listener != null) {
                // Example: input "  name " reaches the listener as "name", and the dialog stays
                // open.
                listener.onClick(updateEdit, updateEdit.getText().toString().trim());
            }
        }
    }

    public interface OnCloseListener {
        void onClick(EditText editText, String content);

        void onClickCancel(EditText editText);
    }
}
