/*
 * Shows a modal alert built from 1, 2 or 4 strings, read in order as title, body, cancel label and
 * ok label. Each constructor fills contents in that order and then calls init, which inflates the
 * layout, binds only the texts that were given and wires both buttons. A tap dismisses the dialog
 * and reports either onOk or onCancel to the DialogListener.
 */
package com.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobile.support.common.R;

import java.util.ArrayList;
import java.util.List;

public class AssAlertDialog {
    /**
     * Holds 1, 2 or 4 entries; init uses the count to decide which views get text.
     */
    private List<String> contents = new ArrayList<>();
    private DialogListener listener;
    private Context context;
    private Dialog dialog;
    private TextView sub;
    private TextView title;
    private TextView cancel;
    private TextView ok;

    public AssAlertDialog(Context context, DialogListener listener, String str) {
        this.context = context;
        this.listener = listener;
        contents.add(str);
        init();
    }

    public AssAlertDialog(Context context, DialogListener listener, String str, String sub) {
        this.context = context;
        this.listener = listener;
        contents.add(str);
        contents.add(sub);
        init();
    }

    public AssAlertDialog(Context context, DialogListener listener, String str, String sub, String cancel, String ok) {
        this.context = context;
        this.listener = listener;
        contents.add(str);
        contents.add(sub);
        contents.add(cancel);
        contents.add(ok);
        init();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ass_alert, null);
        title = view.findViewById(R.id.title_info);
        sub = view.findViewById(R.id.title);
        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.dialog_ok);
        // A null or empty title hides the title view and leaves only the body and buttons.
        if (contents.get(0) == null || contents.get(0).equals("")) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(contents.get(0));
        }
        if (contents.size() > 1) {
            sub.setText(contents.get(1));
        }
        // Button labels are only replaced by the 4-string constructor; otherwise the layout's own
        // labels stay.
        if (contents.size() == 4){
            cancel.setText(contents.get(2));
            ok.setText(contents.get(3));
        }

        dialog.setContentView(view);
        // With back-press cancel turned off, the dialog closes only through a button or dismiss().
        dialog.setCancelable(false);
        cancel.setOnClickListener(onClickListener);
        ok.setOnClickListener(onClickListener);
    }

    /**
     * Dismisses first, so it happens even without a listener. The ok id maps to onOk, and any
     * other view, here the cancel button, maps to onCancel.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            if (R.id.dialog_ok == v.getId()) {
                listener.onOk();
            } else {
                listener.onCancel();
            }
        }
    };

    /**
     * 左对齐
     * @param left false 为居中对齐
     */
    public void setContextLeft(boolean left){
        // Works only after construction, because sub is bound in init.
        sub.setGravity(left ? (Gravity.LEFT) : (Gravity.CENTER));
    }

    public interface DialogListener {
        void onOk();
        void onCancel();
    }

}
