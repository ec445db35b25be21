/*
 * Shows a screen-wide popup, 130 dp tall, holding a single text field with reset and confirm
 * buttons, and passes user actions to PIUserWidowsDelegate. Set the delegate first, optionally
 * prefill with setData, then call showPopubWindow with an anchor. Confirm hands the trimmed text
 * to the delegate and then closes the popup. Closing fires the dismiss listener, so
 * onClickUserConfirm is always followed by onClickUserDissmiss.
 */
package com.mobile.widget.personinquirykit.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.personinquirykit.R;

public class PIUserWidows implements View.OnClickListener {
    private Context mContext;
    private PopupWindow perUserPopupwindow;
    private RelativeLayout carUserRl;
    private EditText carUserEdit;
    private TextView perUserReset;
    private TextView perUserConfirm;
    private PIUserWidowsDelegate carUserWidowsDelegate;

    public PIUserWidows(Context context) {
        mContext = context;
        initViews();
    }

    private void initViews() {
        carUserRl = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.preson_dlg_user, null);
        carUserEdit = (EditText) carUserRl.findViewById(R.id.per_piaccess_user_edittext);
        perUserReset = (TextView) carUserRl.findViewById(R.id.per_piaccess_user_reset);
        perUserConfirm = (TextView) carUserRl.findViewById(R.id.per_piaccess_user_confirm);
        perUserReset.setOnClickListener(this);
        perUserConfirm.setOnClickListener(this);
        // A PopupWindow built from a view alone has zero size, so the width and height set below
        // are required for it to appear.
        perUserPopupwindow = new PopupWindow(carUserRl);
        // Focusable so the text field can take keyboard input.
        perUserPopupwindow.setFocusable(true);
        perUserPopupwindow.setOutsideTouchable(false);
        perUserPopupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        perUserPopupwindow.setAnimationStyle(R.style.car_num_pop_anim);
        perUserPopupwindow.setWidth(ScreenUtils.getScreenWidth(mContext));
        // 130 dp turned into pixels for the current density.
        perUserPopupwindow.setHeight(DensityUtil.dip2px(mContext, 130));
        // Any dismissal triggers this, including the one that follows a confirm.
        perUserPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (carUserWidowsDelegate != null) {
                    carUserWidowsDelegate.onClickUserDissmiss();
                }
            }
        });
    }

    public void setData(String carNumber) {
        if (carUserEdit == null) {
            return;
        }
        // Null or empty input is skipped, leaving whatever the field already holds.
        if (TextUtils.isEmpty(carNumber)) {
            return;
        }
        carUserEdit.setText(carNumber);
    }

    public void hidePopupWindow() {
        if (perUserPopupwindow != null && perUserPopupwindow.isShowing()) {
            perUserPopupwindow.dismiss();
        }
    }

    public void showPopubWindow(View view) {
        if (perUserPopupwindow != null) {
            // Opens just below the anchor view, 1 px to the right.
            perUserPopupwindow.showAsDropDown(view, 1, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reset empties the field and tells the delegate; the popup stays visible.
        if (id == R.id.per_piaccess_user_reset) {
            if (carUserEdit == null) {
                return;
            }
            carUserEdit.setText("");
            if (carUserWidowsDelegate != null) {
                carUserWidowsDelegate.onClickUserRest();
            }
            return;

        } else if (id == R.id.per_piaccess_user_confirm) {
            if (carUserEdit == null) {
                return;
            }
            String content = carUserEdit.getText().toString().trim();
            // Empty or whitespace-only text shows a toast asking for a name and returns without
            // calling the delegate or closing.
            if (TextUtils.isEmpty(content)) {
                T.showShort(mContext, R.string.hit_please_input_name);
                return;
            }
            if (carUserWidowsDelegate != null) {
                carUserWidowsDelegate.onClickUserConfirm(content);
            }
            hidePopupWindow();
            return;
        }
    }


    public void setDelegate(PIUserWidowsDelegate delegate) {
        this.carUserWidowsDelegate = delegate;
    }

    public interface PIUserWidowsDelegate {
        void onClickUserRest();

        void onClickUserConfirm(String value);

        void onClickUserDissmiss();
    }
}
