/*
 * Lists the channels of a Host received in the intent and opens a per-channel settings screen for
 * the tapped row. Which screen opens depends on fromType: 1 opens record parameter configuration,
 * 2 opens record mode configuration, and 3 opens channel configuration for a result. The channel
 * configuration result carries a new caption, which is written into the list and redrawn. On
 * return the list is put back on the host and the host is sent back as the result. onCreateFunc
 * relies on fromType and host already having been read by getBundleData.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

import java.util.List;

public class MfrmRemoteSettingChanneiListController extends BaseController implements MfrmRemoteSettingChannelListView.MfrmRemoteSettingChannelListViewDelegate {

    private MfrmRemoteSettingChannelListView channelListView;
    private List<Channel> list;
    /**
     * Only the channel configuration screen is started with this code. onActivityResult does not
     * check the request code.
     */
    private int REQUESTCODE = 0;

    /**
     * Values of fromType understood by onClickChannelList. Any other value makes a tap do nothing.
     */
    private int FROM_TYPE_ONE = 1;
    private int FROM_TYPE_TWO = 2;
    private int FROM_TYPE_THREE = 3;
    private int  fromType;
    private Host host;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remotesetting_channellist_controller);

        channelListView = (MfrmRemoteSettingChannelListView) findViewById(R.id.remotesetting_channellist_view);
        channelListView.setDelegate(this);
        getChannelListData();
        channelListView.initData(fromType, host);
    }

    private void getChannelListData() {
        // list stays null when host or its channels are missing, and null is then passed to
        // showUpdatelist.
        if (host != null && host.getChannels() != null) {
            list = host.getChannels();
        }
        channelListView.showUpdatelist(list);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle==null){
            return;
        }
        if("".equals(bundle)){
            return;
        }
        // getInt returns 0 when the key is absent, and 0 matches none of the three types.
        fromType = bundle.getInt("fromType");
        host = (Host) bundle.getSerializable("Host");
    }


    @Override
    public void onClickRemoteSettingTopReturn() {
        if (host != null) {
            host.setChannels(list);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
    }

    @Override
    public void onClickChannelList(Channel channel, int position) {

        // Type 1 stores position with putSerializable and types 2 and 3 with putInt. In both cases
        // the int is stored as an Integer.
        if (fromType == FROM_TYPE_ONE) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("position", position);
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmRemoteSettingRecordParamConfigurationController.class);

            startActivity(intent);
        } else if (fromType == FROM_TYPE_TWO) {
            Intent intent = new Intent(MfrmRemoteSettingChanneiListController.this, MfrmRemoteSettingRecordModeConfigurationController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (fromType == FROM_TYPE_THREE) {
            Intent intent = new Intent(MfrmRemoteSettingChanneiListController.this, MfrmRemoteSettingChannelConfigurationController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        // Only RESULT_OK updates a caption, and position must be inside list. For a list of 3,
        // position 3 or -1 is ignored.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int position = bundle.getInt("position");
            String strCaption = bundle.getString("strCaption");
            if (position >= 0 && position < list.size()) {
                list.get(position).setStrCaption(strCaption);

                channelListView.showUpdatelist(list);
            }
        }
    }

    @Override
    public void MainNotifyFun(int what, int arg1, String msg, int arg2, Object obj) {

    }

    @Override
    public void MessageNotify(int fd, String buf, int arg1, int arg2) {

    }


}
