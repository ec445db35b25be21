/*
 * Inflates the local settings layout, finds its rows, switches and text fields, and forwards each
 * tap to a MfrmLocalSettingViewDelegate stored in the inherited delegate field. If that field
 * holds anything else, taps do nothing. setInflate must run before initViews, which reads view,
 * and initViews before addListener, which reads the fields it fills. Three on/off switches keep
 * their state in boolean fields. Public setters seed those fields and the click handler flips
 * them, and only the split-snap switch waits for the delegate's answer before flipping. The
 * remaining setters fill the password, area, screenshot-count and disk-space texts.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.AreaUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

public class MfrmLocalSettingView extends BaseView {
	
    public interface MfrmLocalSettingViewDelegate {
        public boolean  onClickSplitSnap(Boolean enable);
        public void  onClickDownLoadPicture(Boolean enable) ;
        public void  onClickAreaSet();
        public void  onClickEditFavoriteGroup();
        public void  onClickDiskReservedSpace();
        public void  onClickNumberOfScreenshots();
        public void  onClickLocalsettingPasswordButton();
        public void  onClickAlarmMessageSwitch(Boolean enable);
    }

    private View             view;
    private LinearLayout     llSettingDiskReservedSpace;
    private LinearLayout     llNumberOfScreenshots;
    private LinearLayout     llEditFavoriteGroup;
    private LinearLayout     llLocalsettingPassword;
    private LinearLayout     llLocalsettingAlarmMessage;
    private ImageButton     settingDiskReservedSpace;
    private ImageButton     numberOfScreenshots;
    private ImageButton     editFavoriteGroup;
    private ImageButton     localSettingPassword;
    private ImageButton     alarmMessageEnableSwitch;
    private ImageButton     downLoadPictureBtn;
    private TextView        txtDiskReservedSpaceNumber;
    private TextView        txtScreenshotsNumber;
	private TextView        txtScreenshotsNumberTitle;
    private TextView        txtAlreadySettingLocalsettingPassword;
    /**
     * Mirrors the alarm-message switch. The click handler reads it to pick which value to send, so
     * it must match the drawable currently shown.
     */
    private boolean         alarmEnableFlag = false;
    private TextView        txtAreaSet;
    protected LinearLayout  llAreaSet;
    private ImageView 		img_title_menu;
    private ImageButton splitSnapImgBtn;
    /**
     * Mirrors the split-snap switch. The click handler requests the opposite of this value and
     * flips it only when the delegate accepts.
     */
    private boolean splitSnapEnable = false;

    public MfrmLocalSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changes only the flag the click handler reads, not the button image. setDownLoadPictureState
     * changes only the image, so both must be set for the switch to show and send the same state.
     */
    public void setDownLoadPictureEnable(boolean downLoadPictureEnable) {
        this.downLoadPictureEnable = downLoadPictureEnable;
    }

    /***
     *
     * 必须重写的设置视图方法
     */
    @Override
	protected void setInflate() {
        // Inflated with this view as root, so the layout's children hang under this view.
        // initViews can therefore find them through either view.findViewById or its own
        // findViewById, and it uses both.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_localsetting, this);
	}

    /***
     *
     * 必须重写的初始化View方法
     */
    @Override
	protected void initViews() {
        // An exception in any lookup is printed and swallowed, so every lookup after the failing
        // one leaves its field null.
        try {
            llSettingDiskReservedSpace = (LinearLayout) view.findViewById(R.id.ll_setting_disk_reserved_space);
            settingDiskReservedSpace = (ImageButton) view.findViewById(R.id.imgbtn_setting_disk_reserved_space);

            llNumberOfScreenshots = (LinearLayout) view.findViewById(R.id.ll_number_of_screenshots);
            numberOfScreenshots = (ImageButton) view.findViewById(R.id.imgbtn_number_of_screenshots);


            splitSnapImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_split_snap);

            llEditFavoriteGroup = (LinearLayout) view.findViewById(R.id.ll_edit_favorite_group);
            editFavoriteGroup = (ImageButton) view.findViewById(R.id.imgbtn_edit_favorite_group);

            llLocalsettingPassword = (LinearLayout) view.findViewById(R.id.ll_localsetting_password);
            localSettingPassword = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_password);

            llLocalsettingAlarmMessage = (LinearLayout) findViewById(R.id.ll_localsetting_alarm_message);
            downLoadPictureBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_download_picture_enableswitch);


            txtDiskReservedSpaceNumber = (TextView) view.findViewById(R.id.txt_disk_reserved_space_number);
            txtScreenshotsNumber = (TextView) view.findViewById(R.id.txt_screenshots_number);
			txtScreenshotsNumberTitle = (TextView) view.findViewById(R.id.txt_number_of_screenshots);
            txtAlreadySettingLocalsettingPassword = (TextView) view.findViewById(R.id.txt_already_setting_localsetting_password);
            alarmMessageEnableSwitch = (ImageButton) findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch);

            txtAreaSet = (TextView) view.findViewById(R.id.txt_area_set);
            // Shows the display name for the area code currently stored. updateAreaSet repeats
            // this after the area changes.
            txtAreaSet.setText(AreaUtils.getNameCNByAreaCode(context, AreaUtils.getArea(context)));
            llAreaSet = (LinearLayout) view.findViewById(R.id.ll_area_set);
            img_title_menu = (ImageView) findViewById(R.id.img_title_menu);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}

    /***
     *
     * 必须重写的设置监听器方法
     */
    @Override
	protected void addListener() {
        // For disk space, screenshots, favorites and password, both the row container and its
        // inner button are registered, so a tap on either reaches the same case in
        // onClickListener.
        llSettingDiskReservedSpace.setOnClickListener(this);
        settingDiskReservedSpace.setOnClickListener(this);

        llNumberOfScreenshots.setOnClickListener(this);
        numberOfScreenshots.setOnClickListener(this);

        llEditFavoriteGroup.setOnClickListener(this);
        editFavoriteGroup.setOnClickListener(this);

        llLocalsettingPassword.setOnClickListener(this);
        localSettingPassword.setOnClickListener(this);

        // The alarm, split-snap and download switches and the area row each register a single
        // view.
        alarmMessageEnableSwitch.setOnClickListener(this);

        llAreaSet.setOnClickListener(this);

        splitSnapImgBtn.setOnClickListener(this);
        downLoadPictureBtn.setOnClickListener(this);

        img_title_menu.setOnClickListener(this);
	}

    private  boolean downLoadPictureEnable;

    /***
     *
     * 必须重写的设置View中数据方法
     */
    @Override
	public void initData(final Object... data) {
        // A null first argument only logs and leaves the password text as it was. The array must
        // hold at least one element.
        if (data[0] == null) {
            L.e("data[0]==null");
            return;
        }

        // Any value other than CommonMacro.HAS_PASSWORD, including another non-null string, shows
        // the no-password text.
        if (CommonMacro.HAS_PASSWORD.equals(data[0])) {
            txtAlreadySettingLocalsettingPassword.setText(getResources().getString(R.string.setting_gesture_password_password));
        }
        else {
            txtAlreadySettingLocalsettingPassword.setText(getResources().getString(R.string.setting_gesture_password_nopassword));

        }

    }
    public void setScreenshotsNmber(String text){
        txtScreenshotsNumber.setText(text);
    }
    public void setDiskReservedSpace(String text){
        txtDiskReservedSpaceNumber.setText(text);
    }
    /**
     * Hides the whole alarm-message row, switch included.
     */
    public void setPTJpushViewGone() {
        llLocalsettingAlarmMessage.setVisibility(View.GONE);
    }
    public void updateAreaSet() {
        // The null check covers calls made before initViews has found the text view.
        if (txtAreaSet != null) {
            txtAreaSet.setText(AreaUtils.getNameCNByAreaCode(context, AreaUtils.getArea(context)));
        }
    }

    /**
     *
     * setAlarmMessageEnable
     * 设置推送信息开关状态
     */
    public void setAlarmMessageEnable(Boolean enable) {
        // Sets the flag and the drawable together, so the next tap toggles from the state actually
        // shown. enable is unboxed, so it must not be null.
        alarmEnableFlag = enable;
        if (enable) {
            alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
        }
        else {
            alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
        }

    }

    public void setSplitSnapEnable(Boolean enable) {
        splitSnapEnable = enable;
        // While split snap is on, the screenshot-count row and its button stop taking clicks and
        // the title turns gray. Turning it off restores both clickability and the black title.
        if (enable) {
            splitSnapImgBtn.setBackgroundResource(R.drawable.turn_on);
            llNumberOfScreenshots.setClickable(false);
            numberOfScreenshots.setClickable(false);
            txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.gray));
        }
        else {
            splitSnapImgBtn.setBackgroundResource(R.drawable.turn_off);
            llNumberOfScreenshots.setClickable(true);
            numberOfScreenshots.setClickable(true);
            txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /***
     *
     * 必须重写的监听方法Listener中的onClickListener方法
     */

    @Override
	protected void onClickListener(View view) {
        // Container and button IDs share a case, so both dispatch the same way. Every case casts
        // only after an instanceof check, so a missing or differently typed delegate turns taps
        // into no-ops.
        switch (view.getId()) {
        case R.id.imgbtn_setting_disk_reserved_space:
        case R.id.ll_setting_disk_reserved_space:
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate)delegate).onClickDiskReservedSpace();
            }
            break;
        case R.id.imgbtn_number_of_screenshots:
        case R.id.ll_number_of_screenshots:
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate)delegate).onClickNumberOfScreenshots();
            }
            break;
        case R.id.imgbtn_edit_favorite_group:
        case R.id.ll_edit_favorite_group:
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate)delegate).onClickEditFavoriteGroup();
            }
            break;
        case R.id.imgbtn_localsetting_password:
        case R.id.ll_localsetting_password:
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate)delegate).onClickLocalsettingPasswordButton();
            }
            break;
        case R.id.ll_area_set:
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate)delegate).onClickAreaSet();
            }
            break;
		case R.id.imgbtn_localsetting_message_alarm_enableswitch:
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                // The image and the delegate value are chosen from the current flag, and only then
                // is the flag flipped. For example, with the flag false the switch shows turn_on,
                // the delegate gets true, and the flag becomes true.
                if (!alarmEnableFlag) {
                    alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
                    ((MfrmLocalSettingViewDelegate)delegate).onClickAlarmMessageSwitch(true);
                }
                else {
                    alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
                   ((MfrmLocalSettingViewDelegate)delegate).onClickAlarmMessageSwitch(false);
                }
                alarmEnableFlag = alarmEnableFlag ? false : true;
            }

			break;
            case R.id.imgbtn_split_snap:
                if (delegate instanceof MfrmLocalSettingViewDelegate) {
                // Asks for the opposite of the current state. Only a true return flips
                // splitSnapEnable and repaints through setSplitSnapEnable, so a refused request
                // leaves the switch and the screenshot row unchanged.
                boolean isSucess =      ((MfrmLocalSettingViewDelegate)delegate).onClickSplitSnap(!splitSnapEnable);
                    if (isSucess) {
                        splitSnapEnable = splitSnapEnable ? false : true;
                        setSplitSnapEnable(splitSnapEnable);
                    }

                }
                break;
            case R.id.imgbtn_localsetting_download_picture_enableswitch:
                if (delegate instanceof MfrmLocalSettingViewDelegate) {
                    // With the flag false the image turns on and the delegate is told true. With
                    // it true the delegate is told false and then the image turns off. Either way
                    // the flag flips afterwards.
                    if (!downLoadPictureEnable) {
                        setDownLoadPictureState(true) ;
                     ((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(true);
                    }else{
                        ((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(false);
                        setDownLoadPictureState(false) ;
                    }
                    downLoadPictureEnable = downLoadPictureEnable ? false : true;
                }
                break;
        default:
            break;
        }

	}

    public void setDownLoadPictureState(Boolean turnOnOrOff) {
        // Changes only the image. downLoadPictureEnable is left as it is.
        if (turnOnOrOff) {
          downLoadPictureBtn.setBackgroundResource(R.drawable.turn_on);
        }else{
            downLoadPictureBtn.setBackgroundResource(R.drawable.turn_off);
        }
    }
}
