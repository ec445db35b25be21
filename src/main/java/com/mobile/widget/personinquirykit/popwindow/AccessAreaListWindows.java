/*
 * Hosts an AccessAreaListView inside an XPopup part-shadow popup and loads area tree levels into
 * it through PerWebManager, which answers through the ComWebContract.DeviceListView callbacks.
 * onCreate finds the view, reads the user and starts the root request; getDeviceRootSuccess then
 * pushes a root crumb and the first rows. Tapping a non-area row stores it in parentDevice and
 * requests its children. Each successful load caches the rows in map under the parent id and
 * pushes a crumb. Going back through the crumbs reuses cached rows when present and otherwise
 * reloads, and confirm and reset go out to CrumbsAreaListDlgDelegate.
 */
package com.mobile.widget.personinquirykit.popwindow;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.bean.AKUser;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.personinquirykit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：查询/任务设备选择 列表弹窗
 */

public class AccessAreaListWindows extends PartShadowPopupView implements AccessAreaListView.CrumbsAreaListViewDelegate,
        ComWebContract.DeviceListView {

    private AKUser ptUser;

    private AccessAreaListView crumbsAreaListView;

    private List<String> deviceTypeList = new ArrayList<>();

    /**
     * Device whose children were last requested. Each load callback pushes it as a crumb, and a
     * root success replaces it with a ROOT_IDS device.
     */
    private ComDevice parentDevice;

    private CrumbsAreaListDlgDelegate delegate;

    /**
     * Rows per crumb id, filled on each successful load and read by onBackTo, so going back does
     * not need a new request.
     */
    private Map<String, List<ComDevice>> map;

    private int currentPage = 1;

    /**
     * Sent with each request. A child request sends exactly one null entry.
     */
    private List<String> rootIds = new ArrayList<>();

    /**
     * Decides whether onBackTo looks rows up by getsId or by getId; initListData sets it to false.
     */
    private boolean isFirstRoot = false;

    /**
     * Passed to setbtnRlVisibility to choose which button row is shown.
     */
    private final boolean flag;

    /**
     * Handed back to the dialog delegate with each confirm.
     */
    private final int fromType;

    private Context context;

    private String treeType;

    public AccessAreaListWindows(@NonNull Context context, boolean bool, int fromType, String treeType) {
        super(context);
        this.context = context;
        this.flag = bool;
        this.fromType = fromType;
        this.treeType = treeType;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.per_crumbs_area_list;
    }

    @Override
    protected void onCreate() {
        // initViews must run first, because the load callbacks write into crumbsAreaListView. The
        // user is read before initDeviceList, since the root request sends it.
        super.onCreate();
        initViews();
        ptUser = AKUserUtils.getUserInfo(context);
        map = new HashMap<>();
        initDeviceList();
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
    }

    private void initDeviceList() {
        initRootNodeData();
    }

    /**
     * 获取根节点信息
     */
    private void initRootNodeData() {
        //仅选区域
        deviceTypeList.add("5");
        // Asks for the root level with the root flag set and no parent id. The answer arrives in
        // getDeviceRootSuccess, getDeviceNodata or getFaild.
        PerWebManager.getInstance().getRootNodeInfoWithCurrentPage(
                this,
                ptUser,
                treeType,
                true, //设备根节点数据为区域
                null,
                rootIds,
                deviceTypeList);

    }


    private void initViews() {
        crumbsAreaListView = (AccessAreaListView) findViewById(R.id.per_list_view);
        crumbsAreaListView.setDelegate(this);
        crumbsAreaListView.setbtnRlVisibility(flag);
    }

    public void setDelegate(CrumbsAreaListDlgDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onListItemClick(ComDevice parentDevice) {
        if (parentDevice == null) {
            return;
        }
        //是区域
        if (parentDevice.getDeviceType() == 5) {
            return;
        }
        this.parentDevice = parentDevice;
        initListData(parentDevice);
    }

    /**
     * 获取子节点
     */
    private void initListData(ComDevice parentDevice) {
        // Before each child request, the type filter is reset to area only and the id list to a
        // single null entry.
        isFirstRoot = false;
        if (deviceTypeList != null) {
            deviceTypeList.clear();
        }
        //仅选区域
        deviceTypeList.add("5");
        rootIds.clear();
        rootIds.add(null);

        PerWebManager.getInstance().getRootNodeInfoWithCurrentPage(
                this,
                ptUser,
                treeType,
                false,
                parentDevice.getId(),
                rootIds,
                deviceTypeList);


    }

    @Override
    public void onBackTo(ComDevice parentDevice) {
        List<ComDevice> devices;
        // Cached rows for the crumb are shown directly. Without a cache the crumb is popped and
        // the device requested again, so the load callback pushes it back instead of adding a
        // second copy.
        devices = isFirstRoot ? map.get(parentDevice.getsId()) : map.get(parentDevice.getId());
        if (devices == null) {
            crumbsAreaListView.onClickItemBack();
            onListItemClick(parentDevice);
        } else {
            crumbsAreaListView.updateList(devices);
            crumbsAreaListView.hideTextOnScreen();
        }
    }

    @Override
    public void onAreaListConfirm(List<ComDevice> items) {
        if (delegate != null) {
            delegate.onAreaListConfirm(items, fromType);
        }
    }

    @Override
    protected void onDismiss() {
        // Empties the crumb trail and the request state. clearAll also removes whatever
        // onClickItemBack left.
        super.onDismiss();
        if (crumbsAreaListView != null) {
            crumbsAreaListView.onClickItemBack();
            rootIds.clear();
            parentDevice = null;
            deviceTypeList.clear();
            crumbsAreaListView.clearAll();
        }
    }

    @Override
    public void onAreaListDismiss() {
        //当已经显示
        if (isShow()) {
            // Dismisses only while shown, so cancel on a hidden popup does nothing.
            dismiss();
        }
    }

    @Override
    public void onAreaListReset() {
        if (delegate != null) {
            delegate.onAreaListReset();
        }
    }

    @Override
    public void getDeviceRootSuccess(List<ComDevice> result) {

        if (result == null || result.isEmpty()) {
            return;
        }
        // Builds a synthetic root crumb. It is tagged ROOT_IDS so the list view labels it with the
        // first row's type name, and its id is the first row's parent id. For example, rows whose
        // parent id is P are cached under P and the crumb's id is P.
        parentDevice = new ComDevice();
        parentDevice.setsTag("ROOT_IDS");
        parentDevice.setTypeName(result.get(0).getTypeName());
        parentDevice.setId(result.get(0).getParentId());

        if (parentDevice != null) {
            map.put(parentDevice.getId(), result);
            crumbsAreaListView.addItem(parentDevice);
        }

        crumbsAreaListView.updateList(result);
    }

    @Override
    public void getDeviceSubSuccess(List<ComDevice> result) {
        // Unlike the root case, a null result still hides the message text, and an empty list is
        // still cached and shown.
        crumbsAreaListView.hideTextOnScreen();
        if (result == null) {
            return;
        }

        if (parentDevice != null) {
            map.put(parentDevice.getId(), result);
            crumbsAreaListView.addItem(parentDevice);
        }
        crumbsAreaListView.updateList(result);
    }

    @Override
    public void getFaild() {
        crumbsAreaListView.hideTextOnScreen();
        // The parent crumb is still pushed on failure. No rows are cached for it, so going back to
        // that crumb requests it again.
        if (parentDevice != null) {
            crumbsAreaListView.addItem(parentDevice);
        }
        crumbsAreaListView.setTextOnScreen(context.getResources().getString(R.string.search_faild));
    }

    @Override
    public void getDeviceNodata() {
        crumbsAreaListView.hideTextOnScreen();
        if (parentDevice != null) {
            crumbsAreaListView.addItem(parentDevice);
        }
        // The message text takes the place of the list; the adapter keeps its previous rows, but
        // they are hidden.
        crumbsAreaListView.setTextOnScreen(context.getResources().getString(R.string.no_area));

    }

    public interface CrumbsAreaListDlgDelegate {

        /**
         * 区域选择确定
         */
        void onAreaListConfirm(List<ComDevice> items, int fromType);

        /**
         * 重置区域
         */
        void onAreaListReset();

    }
}
