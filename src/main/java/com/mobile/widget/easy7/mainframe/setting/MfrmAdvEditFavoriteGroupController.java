/*
 * Activity that shows the signed-in user's favourite groups and carries out the view's add,
 * rename, delete and open requests through BusinessController. Groups are looked up by a tag made
 * by joining the user's platform IP, port and user name. Each successful add, rename or delete
 * reloads the whole list for that tag and hands it to the view. The reloaded list is kept in
 * favouriteGroupsList, so positions reported by the view are looked up in it. The view must be
 * bound and given this controller as delegate before setData runs.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.bean.AKUser;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

public class MfrmAdvEditFavoriteGroupController extends BaseController implements MfrmAdvEditFavoriteGroupView.MfrmAddFvoritegroupViewDelegate {


    private MfrmAdvEditFavoriteGroupView favoriteGroupView;

    /**
     * Starts as an empty list and is replaced on each reload by whatever
     * getFavoriteGroupByGroupTagEx returns.
     */
    private List<FavouriteGroup> favouriteGroupsList = new ArrayList();

    @Override
    protected void getBundleData() {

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
        // The watermark overlay is added only when WaterMarkForModuleUtil reports it enabled, and
        // this check runs again on every onStart.
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mainfram_localsetting_favorite_group_controller);

        // The view is found and given its delegate before setData, because setData calls
        // showFavoriteGroup on it.
        favoriteGroupView = (MfrmAdvEditFavoriteGroupView) findViewById(R.id.setting_rename_group);
        favoriteGroupView.setDelegate(this);
        setData();
    }

    private void setData() {
        AKUser userInfo = AKUserUtils.getUserInfo(this);
        // Without a logged-in user no tag can be built, so the list is neither loaded nor shown.
        if (userInfo == null) {
            return;
        }
        String groupTag = userInfo.getPlatformIP()
                + userInfo.getPlatformPort()
                + userInfo.getUserName();
        favouriteGroupsList = BusinessController.getInstance().getFavoriteGroupByGroupTagEx(groupTag);
        // showFavoriteGroup is used here, not refreshList, because only showFavoriteGroup creates
        // the adapter on first use.
        favoriteGroupView.showFavoriteGroup(favouriteGroupsList);
    }

    @Override
    public void onClickAddGroupName(String groupName) {
        AKUser userInfo = AKUserUtils.getUserInfo(this);
        if (userInfo == null) {
            return;
        }
        String groupTag = userInfo.getPlatformIP()
                + userInfo.getPlatformPort()
                + userInfo.getUserName();
        int f = BusinessController.getInstance().addFavouriteGroupWithNameAndTag(groupTag, groupName, "");
        // -30: a group with this name already exists
        if (f == -30) {
            T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
            return;
        }
        favouriteGroupsList = BusinessController.getInstance().getFavoriteGroupByGroupTagEx(groupTag);
        favoriteGroupView.refreshList(favouriteGroupsList);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickEditName(String groupId, String groupName) {
        int flag = BusinessController.getInstance().modifyFavoriteGroup(groupId, groupName);
        // A non-zero result leaves the list as it is, and the user sees no message.
        if (flag != 0) {
            return;
        }
        AKUser userInfo = AKUserUtils.getUserInfo(this);
        if (userInfo == null) {
            return;
        }
        String groupTag = userInfo.getPlatformIP()
                + userInfo.getPlatformPort()
                + userInfo.getUserName();
        favouriteGroupsList = BusinessController.getInstance().getFavoriteGroupByGroupTagEx(groupTag);
        favoriteGroupView.refreshList(favouriteGroupsList);
    }

    @Override
    public void onClickJumpToChannelList(int position) {
        Intent intent = new Intent(this, MfrmEditFGChannelController.class);
        Bundle bundle = new Bundle();
        // Passes the group at the tapped position under the key "FavouriteGroup", which
        // MfrmEditFGChannelController.getBundleData reads back.
        bundle.putSerializable("FavouriteGroup", favouriteGroupsList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickDelete(int position) {
        // Returns when the list holds null at this position.
        if (favouriteGroupsList.get(position) == null) {
            return;
        }
        int flag = BusinessController.getInstance().deleteFavoriteGroup(favouriteGroupsList.get(position).getGroupId());
        if (flag != 0) {
            return;
        }
        AKUser userInfo = AKUserUtils.getUserInfo(this);
        if (userInfo == null) {
            return;
        }
        String groupTag = userInfo.getPlatformIP()
                + userInfo.getPlatformPort()
                + userInfo.getUserName();
        favouriteGroupsList = BusinessController.getInstance().getFavoriteGroupByGroupTagEx(groupTag);
        favoriteGroupView.refreshList(favouriteGroupsList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the channel editor show on return; on first
        // launch this follows the setData call in onCreateFunc.
        setData();
    }


}
