/*
 * Shows a confirm dialog from layout dialog_ass_alert with a title, an info line and two buttons,
 * and reports which button was pressed. Text passed to the constructors is stored and applied in
 * initView, which runs from onCreate. The chained setters write straight to the views, so the
 * dialog must be created before they are called. Each click dismisses the dialog and then calls
 * the matching listener, if one is set.
 */
package com.mobile.widget.easy7.album.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class CommomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView titleTxt, submitTxt, cancelTxt, titleInfoTxt, contentTxt;
    private EditText updateEdit;

    private String content;
    private String title;
    private String titleInfo;
    private String positiveName;
    private String negativeName;

    private OnCloseListener listener;
    /**
     * Called for the cancel button, while listener handles the confirm button.
     */
    private OnLeftClickListener leftClickListener;

    public CommomDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String title, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.listener = listener;
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Needs the views bound in initView, because titleTxt is null before onCreate and this call
     * would throw; the same holds for setPositiveName, setNegativeName, setTitleInfo and
     * updateTitle.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
        return this;
    }

    public CommomDialog setPositiveName(String name) {
        this.positiveName = name;
        submitTxt.setText(name);
        return this;
    }

    public CommomDialog setNegativeName(String name) {
        this.negativeName = name;
        cancelTxt.setText(name);
        return this;
    }

    public CommomDialog setOnLeftClickListener(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public CommomDialog setTitleInfo(String info) {
        this.titleInfo = info;
        titleInfoTxt.setText(info);
        return this;
    }
	
	/**
	 * Unlike the setters, this method and the two below return quietly when the views are not yet
	 * bound.
	 */
	public void isShowTitleInfo(boolean isShow) {
		if (titleInfoTxt == null) {
			return;
		}
		titleInfoTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The int goes to TextView.setTextSize, which reads it as scaled pixels (sp).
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
        // Fake bold thickens the drawn strokes through the paint instead of switching to a bold
        // typeface.
        titleTxt.getPaint().setFakeBoldText(true);
    }

    /**
     * Same effect as setTitle, but it returns nothing, so it cannot be chained.
     */
    public void updateTitle(String title){
        this.title = title;
        titleTxt.setText(title);
    }

    public CommomDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ass_alert);
        // Taps outside the window no longer dismiss it, so the buttons stay the way to answer.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.dialog_ok);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        titleInfoTxt = (TextView) findViewById(R.id.title_info);
        contentTxt = (TextView) findViewById(R.id.title);

        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // Stored values replace the layout's default text only when non-empty; null or "" leaves
        // the layout text in place.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTxt.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            // Dismissing first means the dialog is already closed when the listener runs; with no
            // listener set, the click only closes it.
            dismiss();
            if (null != leftClickListener) {
                leftClickListener.onClick(this);
            }
        } else if (id == R.id.dialog_ok) {
            dismiss();
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }

    /**
     * The handler receives this dialog as its argument.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    public interface OnLeftClickListener {
        void onClick(Dialog dialog);
    }
}
