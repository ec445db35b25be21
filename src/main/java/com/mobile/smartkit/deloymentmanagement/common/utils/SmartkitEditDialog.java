/*
 * Shows a dialog with a single text field on a fixed layout. Title, hint, tips, button labels,
 * initial text and a length limit are set through chained setters. The setters only store values,
 * and initView reads them once during onCreate, so they must be called before the dialog is first
 * shown; any left null or empty keep the layout's defaults. Both buttons are routed through
 * onClick to the OnCloseListener, which receives the EditText itself so it can read or change the
 * field.
 */
package com.mobile.smartkit.deloymentmanagement.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.support.common.common.CircleProgressBarView;

public class SmartkitEditDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private int layoutResID = -1;
    private String title;
    private String positiveName, negativeName;
    private String message;
    private String tips;
    private String hint;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView contentTxt;
    private TextView tipsTxt;
    private String content;
    private EditText updateEdit;
    private OnCloseListener listener;
    private int length;
    /**
     * Public so callers can show or hide a progress indicator while they handle the submitted
     * text; it stays null until onCreate has run.
     */
    public CircleProgressBarView circleProgressBarView;

    public SmartkitEditDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * content becomes the initial text of the input field, so this form suits editing an existing
     * value.
     */
    public SmartkitEditDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public SmartkitEditDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    public SmartkitEditDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected SmartkitEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public SmartkitEditDialog(Context context, int themeResId, String message, int layoutResID) {
        super(context, themeResId);
        this.mContext = context;
        this.message = message;
        this.layoutResID = layoutResID;
    }

    /**
     * 自定义按键监听接口
     */
    public interface OnCloseListener {
        /**
         * Receives the trimmed input while the dialog stays open, so the implementation decides
         * when to dismiss it.
         */
        void onClick(EditText editText, String obj);

        void onClickCancel(EditText editText);
    }

    /**
     * Overloads Dialog.setTitle for String arguments and only stores the text for the layout's own
     * title view; the window title is not set.
     */
    public SmartkitEditDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SmartkitEditDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * A length of 0, the default, applies no limit; a positive value caps input through a
     * LengthFilter in initView.
     */
    public SmartkitEditDialog setMaxLength(int length) {
        this.length = length;
        return this;
    }

    public SmartkitEditDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    public SmartkitEditDialog setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public SmartkitEditDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartkit_dialog_common);
        // Touches outside the dialog do not close it, so input ends through the buttons or the
        // back key.
        setCanceledOnTouchOutside(false);
        initView();
    }



    private void initView() {
        titleTxt = (TextView) findViewById(R.id.smartkit_title);
        tipsTxt = (TextView) findViewById(R.id.smartkit_text_tips);

        submitTxt = (TextView) findViewById(R.id.smartkit_dialog_update);
        updateEdit = (EditText) findViewById(R.id.smartkit_dialog_input_edit);
        cancelTxt = (TextView) findViewById(R.id.smartkit_cancel);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.smartkit_video_collection_circleProgressBarView);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // Each setting is applied only when it is non-empty, leaving the layout's default
        // otherwise; a tips string also makes the tips view visible.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(tips)) {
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

            // setFilters replaces any filters defined in the layout; it runs after setText, so it
            // limits later edits rather than cutting the initial content.
            updateEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the click is identified by view ID.
        int i = v.getId();
        if (i == R.id.smartkit_cancel) {
            if (listener != null) {
                listener.onClickCancel(updateEdit);
            }
            // Cancel dismisses even when there is no listener; the listener runs first, so it can
            // still read the field.
            dismiss();

        } else if (i == R.id.smartkit_dialog_update) {
            if (listener != null) {
                listener.onClick(updateEdit, updateEdit.getText().toString().trim());
            }


        }
    }

}
