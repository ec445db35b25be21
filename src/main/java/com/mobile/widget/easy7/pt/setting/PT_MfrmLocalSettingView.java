/*
 * Extends the shared local-settings screen with extra rows for device ID, a traceless (incognito)
 * switch, video collection resolution, quality and direction, exit login, and a PT management
 * entry, and hides two of the parent's rows. initViews binds these rows and must run before
 * addListener, which registers this view as their click listener. onClickListener first lets the
 * parent handle the click, then forwards each PT-specific click to the parent's delegate, but only
 * when that delegate implements PT_MfrmLocalSettingViewDelegate. The delegate reports results back
 * through the public setters, which are the only code that changes the shown texts and the switch
 * icon.
 */
package com.mobile.widget.easy7.pt.setting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.KeyBoardUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.mainframe.setting.MfrmLocalSettingView;
import com.mobile.widget.easy7.pt.utils.CommomEditDialog;
import com.mobile.widget.easy7.pt.utils.VC_DeviceUtils;

public class PT_MfrmLocalSettingView extends MfrmLocalSettingView {

    PT_MfrmLocalSettingViewDelegate delegate;
    private CommomEditDialog commomEditDialog;
    private TextView settingDeviceIdTxt;
    private LinearLayout settingDeviceIdLL;
    private ImageButton settingDeviceIdImgBtn;
    private RelativeLayout ptChangeRl;
    private LinearLayout ll_video_collection, ll_video_collection_quality;
    private TextView txtVideoCollectionNum, txt_video_collection_num_quality;
    private TextView videoCollectionDirectionTxt;
    private LinearLayout videoCollectionDirectionLL;
    private ImageButton settingIncognitoImgBtn;
    private LinearLayout settingIncognitoLL;
    private boolean incognitoSnapEnable = false;
    private LinearLayout llLocalSettingDownLoadPicture;
    private Dialog exitLoginDialog;
    private TextView txtLocalsettingExitLogOut;
    private TextView txtLocalsettingExitLogin;

    public PT_MfrmLocalSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        super.setInflate();
    }


    @Override
    protected void initViews() {
        // The parent's views, including llAreaSet, must be bound before this method hides them.
        super.initViews();

        txtLocalsettingExitLogin = (TextView) findViewById(R.id.pt_txt_localsetting_exit_login);
        txtLocalsettingExitLogOut = (TextView) findViewById(R.id.pt_txt_localsetting_logout);
        settingIncognitoLL = (LinearLayout) findViewById(R.id.pt_ll_localsetting_incognito);
        llLocalSettingDownLoadPicture = (LinearLayout) findViewById(R.id.ll_localsetting_download_picture);
        settingIncognitoImgBtn = (ImageButton) findViewById(R.id.pt_imgbtn_localsetting_incognito_enableswitch);
        settingDeviceIdTxt = (TextView) findViewById(R.id.txt_cur_device_id);
        settingDeviceIdLL = (LinearLayout) findViewById(R.id.ll_localsetting_device_id);
        settingDeviceIdImgBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_device_id);
        ll_video_collection = (LinearLayout) findViewById(R.id.ll_video_collection);
        ll_video_collection_quality = (LinearLayout) findViewById(R.id.ll_video_collection_quality);
        txtVideoCollectionNum = (TextView) findViewById(R.id.txt_video_collection_num);
        txt_video_collection_num_quality = (TextView) findViewById(R.id.txt_video_collection_num_quality);
        videoCollectionDirectionLL = (LinearLayout) findViewById(R.id.ll_video_collection_direction);
        videoCollectionDirectionTxt = (TextView) findViewById(R.id.txt_video_collection_direction);
        ptChangeRl = (RelativeLayout) findViewById(R.id.rl_pt_change);

        // Hides the parent's area row.
        llAreaSet.setVisibility(GONE);

        llLocalSettingDownLoadPicture.setVisibility(GONE);
        // Shows SD as the starting label until the delegate calls setVideoCollectionSelectTxt with
        // a stored value.
        txtVideoCollectionNum.setText(R.string.video_collection_sd);
    }

    @Override
    protected void addListener() {
        // The parent registers its own rows first; these extra rows all share one handler, which
        // dispatches them by id in onClickListener.
        super.addListener();

        txtLocalsettingExitLogin.setOnClickListener(this);
        txtLocalsettingExitLogOut.setOnClickListener(this);
        settingIncognitoImgBtn.setOnClickListener(this);
        settingDeviceIdLL.setOnClickListener(this);
        settingDeviceIdImgBtn.setOnClickListener(this);
        ll_video_collection.setOnClickListener(this);
        ll_video_collection_quality.setOnClickListener(this);
        videoCollectionDirectionLL.setOnClickListener(this);
        ptChangeRl.setOnClickListener(this);
    }


    @Override
    protected void onClickListener(View view) {
        // The parent handles its own ids first; the switch below then handles only the ids this
        // subclass adds.
        super.onClickListener(view);

        // Every delegate call below is guarded by an instanceof check, so a click does nothing
        // when the parent's delegate is of another type.
        switch (view.getId()) {

            case R.id.pt_txt_localsetting_exit_login: {
                // Type 0 makes the confirm button call onClickExitLogin rather than onClickLogout.
                showExitLoginDialog(context.getResources().getString(R.string.setting_sure_to_exit_login), 0);
            }
            break;
            case R.id.pt_txt_localsetting_logout:
                break;

            case R.id.pt_imgbtn_localsetting_incognito_enableswitch:
                if (super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                    // Requests the opposite of the state last passed to setDevTracelessState; the
                    // icon and flag change only when the delegate calls that setter back.
                    if (!incognitoSnapEnable) {
                        ((PT_MfrmLocalSettingViewDelegate) super.delegate).onClickSetDevTracelessSwitch(true);
                    } else {
                        ((PT_MfrmLocalSettingViewDelegate) super.delegate).onClickSetDevTracelessSwitch(false);
                    }
                }
                break;

            case R.id.ll_localsetting_device_id:
            // The row and its arrow button open the same device ID dialog.
            case R.id.imgbtn_localsetting_device_id:
                showDialog();
                break;

            case R.id.ll_video_collection:
                if (super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                    ((PT_MfrmLocalSettingViewDelegate) super.delegate).onClickVideoCollectionSelect();
                }
                break;
            case R.id.ll_video_collection_quality:
                if (super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                    ((PT_MfrmLocalSettingViewDelegate) super.delegate).onClickVideoCollectionDefaultSelect();
                }
                break;
            case R.id.ll_video_collection_direction:
                if (super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                    ((PT_MfrmLocalSettingViewDelegate) super.delegate).onClickVideoCollectionDirection();
                }
                break;
            // The title menu button is routed to the delegate's goBack.
            case R.id.img_title_menu:
                if (super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                    ((PT_MfrmLocalSettingViewDelegate) super.delegate).goBack();
                }
                break;

            case R.id.rl_pt_change:
                if (super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                    ((PT_MfrmLocalSettingViewDelegate) super.delegate).onClickShowPtManage();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new confirmation dialog on each call and overwrites exitLoginDialog, so the click
     * listeners always dismiss the most recent one; tapping outside does not close it.
     */
    private void showExitLoginDialog(String title, final int type) {
        exitLoginDialog = new Dialog(context, R.style.dialog);
        exitLoginDialog.setContentView(R.layout.dlg_exit_login);
        exitLoginDialog.setCanceledOnTouchOutside(false);

        TextView txt_title = (TextView) exitLoginDialog.findViewById(R.id.txt_title);
        txt_title.setText(title);
        // Fixes the title width at 230 dp, converted to pixels for the current screen density; the
        // width is set only if the title already has layout params.
        int width = DensityUtil.dip2px(context, 230);
        ViewGroup.LayoutParams layoutParams = txt_title.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            txt_title.setLayoutParams(layoutParams);
        }

        TextView btn_sure = (TextView) exitLoginDialog.findViewById(R.id.dlg_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PT_MfrmLocalSettingView.super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                    // Type 0 maps to exit login and any other value to logout.
                    if (type == 0) {
                        ((PT_MfrmLocalSettingViewDelegate) PT_MfrmLocalSettingView.super.delegate).onClickExitLogin();
                    } else {
                        ((PT_MfrmLocalSettingViewDelegate) PT_MfrmLocalSettingView.super.delegate).onClickLogout();
                    }
                }
                // The dialog closes after the confirm button is tapped, even when no delegate call
                // was made.
                exitLoginDialog.dismiss();
            }
        });
        TextView btn_cancl = (TextView) exitLoginDialog.findViewById(R.id.dlg_cancel);
        btn_cancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLoginDialog.dismiss();
            }
        });
        exitLoginDialog.show();
    }

    /**
     * Opens an edit dialog pre-filled with the current device ID, limited to 32 characters; on
     * confirm, all spaces are stripped before saving, so " ab 12 " is saved as "ab12".
     */
    private void showDialog() {

        commomEditDialog = new CommomEditDialog(context, R.style.dialog, getDeviceIdTxt(),
                new CommomEditDialog.OnCloseListener() {

                    @Override
                    public void onClickCancel(EditText editText) {
                        // Cancel only closes the keyboard here; this listener does not dismiss the
                        // dialog.
                        KeyBoardUtils.closeKeybord(editText, getContext());
                    }

                    @Override
                    public void onClick(EditText editText, String content1) {


                        // Empty or space-only input shows a toast and leaves the dialog and keyboard open.
                        if (TextUtils.isEmpty(content1) || TextUtils.isEmpty(content1.replaceAll(" ", ""))) {
                            T.showShort(context, R.string.device_input_can_not_be_empty);
                        } else {
                            // Only plain space characters are removed; tabs and other whitespace
                            // stay in the ID.
                            content1 = content1.replaceAll(" ", "");
                            saveInputDeviceTxt(content1);
                            // The dialog closes even when the delegate rejects the ID, in which
                            // case the label keeps its old text.
                            KeyBoardUtils.closeKeybord(editText, getContext());
                            commomEditDialog.dismiss();
                        }
                    }
                });

        String hint = context.getResources().getString(R.string.yl_plese_input_device_id);
        String tips = context.getResources().getString(R.string.device_id_must_be_unique);
        commomEditDialog.setHint(hint)
                .setPositiveButton(context.getResources().getString(R.string.setting_gesture_password_sure))
                .setNegativeButton(context.getResources().getString(R.string.setting_gesture_password_cancle))
                .setTitle(context.getResources().getString(R.string.yl_device_id))
                .setTips(tips).setMaxLength(32).show();

    }


    /**
     * Returns the trimmed label text, or "" when the label still shows the placeholder string
     * R.string.yl_cur_device_id, so the edit dialog starts empty instead of showing the
     * placeholder.
     */
    public String getDeviceIdTxt() {
        if (settingDeviceIdTxt.getText().toString().trim().equals(getResources().getString(R.string.yl_cur_device_id))) {
            return "";
        }
        return settingDeviceIdTxt.getText().toString().trim();
    }

    // 2001 = HD, 2002 = SD, 2003 = default
    public void setVideoCollectionSelectTxt(final int collectionValue) {
        VC_DeviceUtils.getVideoCollectionData(context, collectionValue);
        // Values other than 2001, 2002 and 2003 leave the label unchanged. These codes match the
        // result codes returned by PT_MfrmVideoCollectionSelectController.
        if (collectionValue == 2001) {
            txtVideoCollectionNum.setText(R.string.video_collection_hd);
        } else if (collectionValue == 2002) {
            txtVideoCollectionNum.setText(R.string.video_collection_sd);
        } else if (collectionValue == 2003) {
            txtVideoCollectionNum.setText(R.string.video_collection_default);
        }
    }

    // 3001 = HD, 3002 = SD
    public void setVideoCollectionDefultSelectTxt(final int collectionValue) {
        // Values other than 3001 and 3002 leave the quality label unchanged.
        if (collectionValue == 3001) {
            txt_video_collection_num_quality.setText(R.string.video_collection_hd);
        } else if (collectionValue == 3002) {
            txt_video_collection_num_quality.setText(R.string.video_collection_sd);
        }
    }

    public void setVideoCollectionDirectionTxt(final int directionValue) {
        // Only 1 shows landscape; every other value, including 0, shows portrait.
        String direction = getResources().getString(directionValue == 1 ? R.string.video_collection_direction_landscape : R.string.video_collection_direction_portrait);
        videoCollectionDirectionTxt.setText(direction);
    }

    /**
     * The label is updated only when the delegate exists and saveDeviceId returns true, so a
     * rejected ID never appears on screen.
     */
    private void saveInputDeviceTxt(String deviceIdStr) {
        if (super.delegate instanceof PT_MfrmLocalSettingViewDelegate
                && ((PT_MfrmLocalSettingViewDelegate) super.delegate).saveDeviceId(deviceIdStr)) {
            setDeviceIdTxt(deviceIdStr);
        }
    }

    public void setDeviceIdTxt(String deviceId) {
        settingDeviceIdTxt.setText(deviceId);
    }


    /**
     * Stores the state that the next switch tap inverts, and swaps the on and off drawables to
     * match it.
     */
    public void setDevTracelessState(boolean enable) {
        incognitoSnapEnable = enable;
        if (enable) {
            settingIncognitoImgBtn.setBackgroundResource(R.drawable.turn_on);
        } else {
            settingIncognitoImgBtn.setBackgroundResource(R.drawable.turn_off);
        }
    }


    /**
     * Callbacks this view makes on its parent's delegate. saveDeviceId reports whether the ID was
     * accepted, and only then is the device ID label updated.
     */
    public interface PT_MfrmLocalSettingViewDelegate {
        void onClickExitLogin();

        void onClickVideoCollectionSelect();

        void onClickVideoCollectionDefaultSelect();

        void onClickVideoCollectionDirection();

        void onClickLogout();

        void goBack();

        boolean saveDeviceId(String id);

        void onClickSetDevTracelessSwitch(boolean enable);

        void onClickShowPtManage();
    }
}
