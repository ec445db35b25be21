/*
 * Acts as a pass-through screen: on creation it copies the alarmId and alarmType extras into a new
 * intent for WelcomeController, starts that screen and finishes itself. The notification callbacks
 * inherited from BaseController are left empty. showDialog builds a consent dialog. Its body text
 * has three tappable green ranges, and each range opens LoadHtmlActivity with its own tag. Its two
 * buttons record the user's choice through AKUserUtils.saveAuth, then either continue to
 * WelcomeController or exit the app.
 */
package com.mobile.scpsproex.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.mobile.scpsproex.R;
import com.mobile.scpsproex.WelcomeController;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.mainframe.authority.LoadHtmlActivity;

public class GuiderEmptyActivity extends BaseController {


    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Either extra may be absent. A missing value is forwarded as null, so WelcomeController
        // gets the same keys whether or not they were set.
        String id = getIntent().getStringExtra("alarmId");
        String type = getIntent().getStringExtra("alarmType");
        Intent intent = new Intent();
        intent.putExtra("alarmId", id);
        intent.putExtra("alarmType", type);
        intent.setClass(GuiderEmptyActivity.this, WelcomeController.class);
        startActivity(intent);
        // Finishing right after startActivity takes this screen off the back stack, so pressing
        // back in WelcomeController does not return here.
        finish();
    }


    @Override
    public void MessageNotify(int num, String msg, int wParam, int lParam) {

    }

    @Override
    public void MainNotifyFun(int num, int cmd, String ErrorString, int user1, Object user2) {

    }

    private void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dlg_protocol, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        // The dialog is shown before its window content is replaced. AlertDialog installs its own
        // layout when it is first shown, so a setContentView made earlier would be overwritten.
        dialog.show();
        dialog.getWindow().clearFlags(131072);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.dlg_bg);
        dialog.getWindow().setContentView(v);
        // The size is a fraction of the screen. On a 1080×1920 screen the width is 1080*4/5 = 864,
        // and the height is 1920/1.7 ≈ 1129.4, which intValue truncates to 1129.
        int width = ScreenUtils.getScreenWidth(this) * 4 / 5;
        Double tempHeigh = ScreenUtils.getScreenHeight(this) / 1.7;
        int heigh = tempHeigh.intValue();
        dialog.getWindow().setLayout(width, heigh);
        final TextView content = (TextView) v.findViewById(R.id.dlg_txt_content);
        TextView btnSure = (TextView) v.findViewById(R.id.dlg_text_sure);
        TextView btnCancel = (TextView) v.findViewById(R.id.dlg_text_cancel);
        String textOne = getResources().getString(R.string.tips_content_one);
        String textTwo = getResources().getString(R.string.tips_content_two);
        String textThree = getResources().getString(R.string.tips_content_three);
        String textFour = getResources().getString(R.string.tips_content_four);
        String textFive = getResources().getString(R.string.tips_content_five);
        String textSix = getResources().getString(R.string.tips_content_six);
        String textSeven = getResources().getString(R.string.tips_content_seven);

        // The full text is the seven tip strings run together, followed by two more strings, each
        // after a blank line. The spans below are placed by searching this combined string.
        String context = textOne + textTwo + textThree + textFour + textFive + textSix + textSeven + "\n\n" + getResources().getString(R.string.tips_content_eight) + "\n\n" + getResources().getString(R.string.tips_content_nine);
        // indexOf returns the first match, so each link lands on the earliest occurrence of its
        // piece. If textOne were 10 characters and textTwo 6, the first link would cover [10, 16).
        int strValueTextTwo = context.indexOf(textTwo);
        int strValueTextFour = context.indexOf(textFour);
        int strValueTextSix = context.indexOf(textSix);
        int ValueTextTwo = strValueTextTwo + textTwo.length();
        int ValueTextFour = strValueTextFour + textFour.length();
        int ValueTextSix = strValueTextSix + textSix.length();

        // A single builder carries all six spans: three clickable and three colour spans over the
        // same three ranges.
        SpannableStringBuilder spanTextTwo = new SpannableStringBuilder(context);
        ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The tag tells LoadHtmlActivity which of the three links was tapped: 0, 1 or 2 in
                // text order.
                Intent intent = new Intent(GuiderEmptyActivity.this, LoadHtmlActivity.class);
                intent.putExtra("tag", 0);
                startActivity(intent);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps the clickable range from growing if text is inserted at either
        // edge.
        spanTextTwo.setSpan(clickableSpanOne, strValueTextTwo, ValueTextTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(GuiderEmptyActivity.this, LoadHtmlActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
        };
        spanTextTwo.setSpan(clickableSpanTwo, strValueTextFour, ValueTextFour, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanThree = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(GuiderEmptyActivity.this, LoadHtmlActivity.class);
                intent.putExtra("tag", 2);
                startActivity(intent);
            }
        };
        spanTextTwo.setSpan(clickableSpanThree, strValueTextSix, ValueTextSix, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour spans reuse the link ranges, so exactly the tappable pieces appear green.
        spanTextTwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_area_green)), strValueTextTwo, ValueTextTwo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanTextTwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_area_green)), strValueTextFour, ValueTextFour, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanTextTwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_area_green)), strValueTextSix, ValueTextSix, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spanTextTwo);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores consent as true, then opens WelcomeController with request code 10 for
                // the result callback.
                AKUserUtils.saveAuth(GuiderEmptyActivity.this, true);
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(GuiderEmptyActivity.this, WelcomeController.class);
                startActivityForResult(intent, 10);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores consent as false before closing the whole app, so the refusal is recorded
                // even though nothing else runs afterwards.
                AKUserUtils.saveAuth(GuiderEmptyActivity.this, false);
                dialog.dismiss();
                AppUtils.exitApp();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes back-key events with a repeat count of 0, which includes the first
                // press, so back cannot dismiss the dialog. Repeated events fall through to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    return true;
                } else {
                    return false;
                }
            }
        });
        // Together with the back-key handling, this leaves the two buttons as the normal way to
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
    }

}
