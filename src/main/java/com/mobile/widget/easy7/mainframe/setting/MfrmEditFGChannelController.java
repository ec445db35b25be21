/*
 * Activity that shows the channels of one favourite group, received in its launching intent, and
 * lets the user add or delete channels. Adding opens the device list screen with the extra
 * "FROM_FAVORATE". The chosen channels come back through the static devices or deviceDetails
 * lists, which are set by setDevices or setDevicesForEasyLive. onResume uses whichever list is
 * set, writes its channels to the group through BusinessController, reloads the group, refreshes
 * the view and clears the list. Deleting removes every channel marked as selected and then reloads
 * the group once.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.device.PT_Easy7MfrmDeviceListController;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

public class MfrmEditFGChannelController extends BaseController implements MfrmEditFGChannelView.MfrmEditFGChannelViewDelegate {

    private FavouriteGroup favourite;

    private MfrmEditFGChannelView mfrmEditFGChannelView;

    /**
     * Request code passed to startActivityForResult when opening the device list.
     */
    private static final int IS_FROM_FG_CHANNEL = 1;

    /**
     * Static so another screen can hand over a selection before this activity resumes; all
     * instances share it, and onResume clears it once it has been used.
     */
    private static List<Easy7Device> devices;

    private static List<Channel> deviceDetails;

    private static final int IS_FROM_EASYLIVE_CHANNEL = 2;


    public static void setDevices(List<Easy7Device> devices) {
        MfrmEditFGChannelController.devices = devices;
    }

    public static void setDevicesForEasyLive(List<Channel> channels) {
        deviceDetails = channels;
    }

    @Override
    public void MessageNotify(int nId, String pStr, int wPara1, int wPara2) {

    }

    @Override
    public void MainNotifyFun(int nNotifyId, int wParam, String pStr, int lParam, Object pInfo) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void getBundleData() {
        Bundle data = getIntent().getExtras();
        // Without extras, favourite stays null and onCreateFunc skips initData.
        if (data == null) {
            return;
        }
        favourite = (FavouriteGroup) data.getSerializable("FavouriteGroup");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_fg_channe_controller);
        mfrmEditFGChannelView = (MfrmEditFGChannelView) findViewById(R.id.favoriter_channel_list_view);
        mfrmEditFGChannelView.setDelegate(this);

        if (favourite != null) {
            mfrmEditFGChannelView.initData(favourite);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays null when neither static list is set, so the final refreshList call then receives
        // null.
        FavouriteGroup favouriteGroup = null;
        if (devices != null && devices.size() > 0) {
            filtrationChannelInfo(devices);
            // Reloaded after the adds, so the view shows the channels that were just written.
            favouriteGroup = BusinessController.getInstance().getFavoriteGroupByGroupIdEx(favourite.getGroupId());
            mfrmEditFGChannelView.refreshList(favouriteGroup);
            // Cleared after use, so a later resume does not add the same devices again.
            devices = null;
        }
        if (deviceDetails != null && deviceDetails.size() > 0) {
            addGroupChannel(deviceDetails);
            // This path reloads with getFavoriteGroupByGroupId rather than the Ex variant used
            // above, and the view is refreshed only by the call after this block.
            favouriteGroup = BusinessController.getInstance().getFavoriteGroupByGroupId(favourite.getGroupId());
            deviceDetails = null;
        }
        mfrmEditFGChannelView.refreshList(favouriteGroup);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickAddBtn() {
        Intent intent = new Intent();
        intent.setClass(this, PT_Easy7MfrmDeviceListController.class);
        intent.putExtra("FROM", "FROM_FAVORATE");
        startActivityForResult(intent, IS_FROM_FG_CHANNEL);
    }

    @Override
    public void onClickDeleteBtn(List<Channel> channels) {
        // Sends one delete for each selected channel, then reloads the group once and replaces
        // favourite with the reloaded group.
        for (int i = 0 ; i < channels.size(); i++) {
            if (channels.get(i).isSelect()) {
                BusinessController.getInstance().deleteFavoriteGroupChannel(favourite.getGroupId(), channels.get(i).getStrId());
            }
        }
        favourite = BusinessController.getInstance().getFavoriteGroupByGroupIdEx(favourite.getGroupId());
        mfrmEditFGChannelView.refreshList(favourite);
        mfrmEditFGChannelView.setBtnView(false);
    }

    @Override
    public void onClickCancel() {
        mfrmEditFGChannelView.setBtnView(false);
    }

    // Adds the given devices to the group, skipping ones already present; a group holds at most 16 channels
    private void filtrationChannelInfo(List<Easy7Device> devices) {
        for (int i = 0 ; i < devices.size(); i++) {
            // The group is read again on each pass, so the limit and duplicate checks see channels
            // added on earlier passes. With 14 channels and 5 new devices, the first two devices
            // are added, and the third pass reaches 16, shows a toast and stops.
            FavouriteGroup favouriteGroup = BusinessController.getInstance().getFavoriteGroupByGroupIdEx(favourite.getGroupId());
            if (favouriteGroup.getChannels().size() >= 16) {
                T.showShort(this,R.string.device_videoplay_favoritecolection_max_16);
                return;
            }
            boolean isExisted = false;
            for (Channel cl : favouriteGroup.getChannels()) {
                // A device matches an existing channel when the channel's string id equals the
                // device's sId.
                if (cl.getStrId().equals(devices.get(i).getsId())) {
                    isExisted = true;
                    break;
                }
            }

            if (isExisted == false) {
                // Index is the group's current channel count, so the new channel goes after the existing ones.
                BusinessController.getInstance().addFavouriteGroupWithIDAndIndex(favourite.getGroupId(), devices.get(i).getsId(), favouriteGroup.getChannels().size(), devices.get(i).getCaption());
            }
        }
    }

    /**
     * Adds each channel without the limit and duplicate checks used in filtrationChannelInfo; a
     * channel is appended to favourite's in-memory list only when the add returns 0.
     */
    private void addGroupChannel(List<Channel> devices) {
        for (Channel channel : devices) {
            int ret = BusinessController.getInstance().addFavoriteGroupChannel(favourite.getGroupId(), channel.getStrId());
            if (ret == 0) {
                favourite.getChannels().add(channel);
            }
        }
    }

}
