/*
 * Lets the user pick channels across all hosts for a favourite group. getBundleData reads the
 * group from the "FAVOURITE" extra and records how many channels it has. initData marks each host
 * channel whose string id matches a group channel, then hands the hosts and that count to
 * MfrmHostChannelView. Save collects every selected channel and passes the list to
 * MfrmEditFGChannelController.setDevicesForEasyLive before finishing. initData dereferences
 * favourite, so getBundleData must have filled it before onCreateFunc runs.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Host－Channel适合EasyLiveActivity使用
 */
public class MfrmHostChannelControler extends BaseController implements MfrmHostChannelView.MfrmHostChannelViewDelegate{
    private List<Host> hostsList;
    private FavouriteGroup favourite;
    private MfrmHostChannelView mfrmHostChannelView;
    private int favouriteChannelLength;
    private static final int IS_FROM_EASYLIVE_CHANNEL = 2 ;

    /**
     * Neither of these message callbacks does anything here.
     */
    @Override
    public void MessageNotify(int nMsgId, String strMsg, int nParam0, int nParam1) {

    }

    @Override
    public void MainNotifyFun(int nMsgId, int nSenderId, String strMsg, int nCurStringId, Object objDataInfo) {

    }

    @Override
    protected void onCreateFunc(Bundle $savedInstanceState) {
        setContentView(R.layout.activity_mainframe_host_channel_group_controller);
        mfrmHostChannelView = (MfrmHostChannelView) findViewById(R.id.host_channel_group);
        // initData runs before setDelegate, so the adapter already exists when the controller
        // starts receiving back and save events.
        initData();
        mfrmHostChannelView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(WaterMarkForModuleUtil.getWaterMaker(this)) {
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    private void initData() {
        // The Host objects from BusinessController are marked in place, so their channels keep the
        // favourite flags after this screen.
        hostsList = BusinessController.getInstance().getAllHosts();
        //在Host下标记favourite的channel
        mfrmHostChannelView.showHostChannelGroup(setChannelInFavourite(hostsList, favourite), favouriteChannelLength);
        mfrmHostChannelView.setHostChannelTitle(favourite.getGroupName());
    }
    @Override
    protected void getBundleData() {

        Bundle bundle = getIntent().getExtras();
        // Without extras this returns early and leaves favourite null and favouriteChannelLength
        // at 0.
        if (null == bundle) {
            return;
        }
        favourite = (FavouriteGroup) bundle.getSerializable("FAVOURITE");
        // This count is passed to the view as lengthNeedChange when the list is first shown.
        favouriteChannelLength = favourite.getChannels().size();
    }

    /**
     * 在所有channel中，把favourite的channel找出来，并标记为favourite.
     *
     */
    private List<Host> setChannelInFavourite(List<Host> hostsList, FavouriteGroup favoriteGroup){
        // Every host channel is compared with every favourite by string id. For example, 2 hosts
        // with 10 channels each and 3 favourites make 60 comparisons. Flags are only set to true
        // here, never cleared.
        for (Host host : hostsList) {
            //遍历所有的channel
            List<Channel> allChannel = host.getChannels();
            for (Channel channelFavorite : favoriteGroup.getChannels()) {
                for (Channel channel : allChannel) {
                    if (channel.getStrId().equals(channelFavorite.getStrId())){
                        channel.setFavourite(true);
                    }
                }
            }
        }
        return hostsList;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSave() {
        List<Channel> favouriteChannels = new ArrayList<>();
        for (Host host : hostsList) {
            List<Channel> allChannel = host.getChannels();
            for (Channel channel : allChannel) {
                // Selection is read from isSelect, not the favourite flag. The result keeps host
                // order, then channel order within each host.
                if (channel.isSelect()) {
                    favouriteChannels.add(channel);
                }
            }
        }
        MfrmEditFGChannelController.setDevicesForEasyLive(favouriteChannels);
        finish();
    }

}
