/*
 * Shows a modal permission notice with a single ok button. Its body is the given strings joined by
 * newlines plus a fixed sentence from string resources. init finds the user-agreement and privacy
 * names in that text and turns them into blue clickable spans that report to DialogListener.
 * show() then widens the window to four fifths of the screen.
 */
package com.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.mobile.support.common.R;
import com.mobile.support.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionGetDialog {
    private List<String> contents = new ArrayList<>();
    private String allContent;
    private DialogListener listener;
    private Context context;
    private Dialog dialog;
    private TextView title;
    private TextView txtContent;
    private TextView ok;

    public PermissionGetDialog(Context context,DialogListener listener, String str) {
        this.context = context;
        this.listener = listener;
        // The single-string constructor uses str as-is, and contents stays empty.
        this.allContent = str;
        init();
    }

    public PermissionGetDialog(Context context, DialogListener listener, String str, String sub) {
        this.context = context;
        this.listener = listener;
        contents.add(str);
        contents.add(sub);
        // Joining with "\n" turns "A" and "B" into "A\nB".
        this.allContent = TextUtils.join("\n", contents);
        init();
    }

    public PermissionGetDialog(Context context,DialogListener listener, String str, String sub, String cancel, String getMoreOnlineData) {
        this.context = context;
        this.listener = listener;
        contents.add(str);
        contents.add(sub);
        contents.add(cancel);
        contents.add(getMoreOnlineData);
        this.allContent = TextUtils.join("\n", contents);
        init();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Integer math: a 1080-pixel-wide screen gives 1080*4/5 = 864.
            int  width = screenWidth* 4 / 5;
            dialog.getWindow().setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
        // The agreement and privacy names are appended here, so the indexOf searches below can
        // find them.
        allContent = allContent +"\n"+ StringUtils.getString(R.string.tip_argment_and_privacy) + StringUtils.getString(R.string.cl_tips_content_user_argment) + StringUtils.getString(R.string.cl_tips_content_five) + StringUtils.getString(R.string.cl_tips_content_privacy);
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_get_permission, null);
        title = view.findViewById(R.id.dlg_txt_title);
        txtContent = view.findViewById(R.id.dlg_txt_content);
        ok = view.findViewById(R.id.dlg_text_sure);
        //计算位置
        String user = context.getResources().getString(R.string.cl_tips_content_user_argment);
        final String privacy = context.getResources().getString(R.string.cl_tips_content_privacy);
        // indexOf returns the first match, so if the caller's text already contains a link name,
        // that earlier occurrence gets the span.
        int indexUser = allContent.indexOf(user);
        int indexPrivacy = allContent.indexOf(privacy);
        // End offsets of the two links. For example, start 10 plus a 4-character text gives end 14.
        int endUser = user.length()+indexUser;
        int endPrivacy = privacy.length()+indexPrivacy;
        SpannableStringBuilder style=new SpannableStringBuilder(allContent);
        // A tap clears the highlight color on the tapped TextView and then reports
        // onClickUserArgment.
        style.setSpan(new ClickableSpan(){//需要点击的内容
            @Override
            public void onClick(@NonNull View widget) {
                //点击事件处理
                ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                if (listener != null) {
                    listener.onClickUserArgment();
                }
            }
        },indexUser,endUser,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same handling for the privacy span, reported as onClickPrivate.
        style.setSpan(new ClickableSpan(){//需要点击的内容
            @Override
            public void onClick(@NonNull View widget) {
                //点击事件处理
                ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));

                if (listener != null) {
                    listener.onClickPrivate();
                }
            }
        },indexPrivacy,endPrivacy,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //文字颜色
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)),indexUser,endUser, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)),indexPrivacy,endPrivacy, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans get taps; without it the links would be
        // colored but inert.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(style);
        dialog.setContentView(view);
        // The only way out is the ok button or a call to dismiss().
        dialog.setCancelable(false);
        ok.setOnClickListener(onClickListener);
    }

    /**
     * Any click dismisses, but only the ok button calls onOk. The links report through their own
     * spans, not through this listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            if (R.id.dlg_text_sure == v.getId()) {
                listener.onOk();
            }
        }
    };

    public interface DialogListener {
        void onOk();
        void onClickUserArgment();
        void onClickPrivate();
    }

}
