/*
 * Shows a drop-down breadcrumb list for browsing an area and device tree, using the motor or
 * non-motor device list as chosen by iType. When the popup content is set up, it either replays
 * the device path cached in BusinessControllerEx or asks CICarWebManager for the root nodes.
 * CICarWebManager answers through the DeviceListView callbacks. A root answer triggers a child
 * request for each node whose typeId is "0", and each child answer is cached in map under its
 * parent id so that going back can reuse it. The device field holds the node whose result is
 * awaited, and callbacks append it as a breadcrumb; confirm and reset go to the
 * CrumbsAreaListDlgDelegate.
 */
package com.mobile.widget.carinquirykit.main.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.bean.AKUser;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.control.CICarWebManager;
import com.mobile.widget.carinquirykit.main.common.macro.CICarInquiryMacro;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CICrumbsAreaListWindows extends PartShadowPopupView implements CICrumbsAreaListView.CrumbsAreaListViewDelegate, ComWebContract.DeviceListView {

    private CICrumbsAreaListView crumbsAreaListView;
    private CrumbsAreaListDlgDelegate delegate;
    private Context context;
    /**
     * Passed to setbtnRlVisibility when the views are bound.
     */
    private final boolean flag;
    /**
     * Compared with CI_CAR_INQUIRY_TYPE_TWO or THREE to pick the cached list, and sent as a string
     * in every request.
     */
    private final int iType;
    private AKUser ptUser;
    /**
     * Node whose request is in flight; getDeviceSubSuccess, getFaild and getDeviceNodata add it as
     * a breadcrumb.
     */
    private ComDevice device;
    private List<String> deviceTypeList = new ArrayList<>();//点击列表用来刷新的TypeList
    private int currentPage = 1;
    /**
     * Child lists keyed by the id of the parent node that was current when getDeviceSubSuccess
     * ran; onBackTo reads it.
     */
    private Map<String, List<ComDevice>> map;
    /**
     * Sent with every request; the child requests reset it to hold a single null entry.
     */
    private List<String> rootIds = new ArrayList<>();

    /**
     * Set true when a root answer contains a typeId "0" node and false on each child request made
     * from a list click; onBackTo uses it to choose the sCode or the id as the map key.
     */
    private boolean isFirstRoot=false;

    public CICrumbsAreaListWindows(@NonNull Context context, boolean flag, int iType) {

        super(context);
        this.context = context;
        this.flag = flag;
        this.iType = iType;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.carinquirykit_crumbs_area_list;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initViews();
        // Loaded before initDeviceList because both request methods return without a request when
        // ptUser is null.
        ptUser = AKUserUtils.getUserInfo(context);
        map = new HashMap<>();
        initDeviceList();


    }


    private void initDeviceList() {
        List<ComDevice> devices = null;
        if(iType== CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO){//如果是机动车
            devices = BusinessControllerEx.getInstance().getMotorDeviceList();
        }else if(iType==CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE){//如果是非机动车
            devices = BusinessControllerEx.getInstance().getNonMotorDeviceList();
        }

        // The loop stops one short of the end. For a cached path of 3 nodes, nodes 0 and 1 become
        // breadcrumbs and node 2 goes to onListItemClick, which requests its children; on success
        // getDeviceSubSuccess adds node 2 as the third breadcrumb.
        if (devices != null && devices.size() > 0) {//如果传入的列表不为空，直接显示列表并初始化完成
            for (int i = 0; i < devices.size() - 1; i++) {
                crumbsAreaListView.addItem(devices.get(i));
            }
            onListItemClick(devices.get(devices.size() - 1));

        } else {//列表为空则重新请求数据数据并初始化
            initRootNodeData();
        }
    }

    public void updateDeviceState(String device) {
        if (TextUtils.isEmpty(device)) {
            return;
        }
        if (crumbsAreaListView == null) {
            return;
        }
        crumbsAreaListView.updateDeviceState(device);
    }

    /**
     * 请求程序进入根节点时的数据
     */
    private void initRootNodeData() {
        // The list is cleared before these entries are added.
        deviceTypeList.clear();
        // Every request from this class sends the same two type codes.
        deviceTypeList.add("121");
        deviceTypeList.add("10024");
        // Without a user no request is made, so the list stays empty.
        if (ptUser == null) {
            return;
        }
        // The true flag and null parent id mark a root request, while child requests pass false
        // and the node id.
        CICarWebManager.getInstance().getRootNodeInfoWithCurrentPage(this, ptUser, iType + "", true,null,rootIds, deviceTypeList);
    }

    private void initViews() {
        crumbsAreaListView = findViewById(R.id.crumbsAreaListView);
        crumbsAreaListView.setDelegate(this);
        crumbsAreaListView.setbtnRlVisibility(flag);
    }


    /**
     * 保存范围内点位数据
     * @param devices
     */
    private void saveDevices(List<ComDevice> devices){
        // On an empty result it only logs, so the previously cached list for this iType is kept.
        if (devices == null || devices.size() < 1) {//没有返回设备数据
            L.e("devices == null");
        } else {
            if(iType==CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO){
                BusinessControllerEx.getInstance().setMotorDeviceList(devices);
            }else if (iType==CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE){
                BusinessControllerEx.getInstance().setNonMotorDeviceList(devices);
            }
        }

    }

    public void setDelegate(CrumbsAreaListDlgDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 列表项目点击反馈
     * @param device
     */
    @Override
    public void onListItemClick(ComDevice device) {
        if(device == null){
            return;
        }

        // Nodes with typeId "0", "1" or "4" have their children requested, and a node tagged
        // "ROOT_IDS" reloads the root. Any other node is ignored here.
        if((device.getTypeId()!=null && device.getTypeId().equals("0")) || (device.getTypeId()!=null && device.getTypeId().equals("1")) || (device.getTypeId()!=null && device.getTypeId().equals("4"))){
            this.device = device;
            initListData(device);
        }else if(device.getsTag()!=null && device.getsTag().equals("ROOT_IDS")){
            this.device = device;
            initRootNodeData();
        }


    }

    /**
     * 请求设备列表
     * @param device
     */
    private void initListData(ComDevice device) {
        isFirstRoot = false;
        if (deviceTypeList != null) {
            deviceTypeList.clear();
        }
        deviceTypeList.add("121");
        deviceTypeList.add("10024");
        rootIds.clear();
        // Child requests send rootIds as a list with one null entry.
        rootIds.add(null);
        if (ptUser == null) {
            return;
        }
        CICarWebManager.getInstance().getRootNodeInfoWithCurrentPage(this, ptUser, iType + "", false, device.getId(), rootIds,deviceTypeList);
    }

    @Override
    public void onBackTo(ComDevice device) {
        List<ComDevice> devices;
        // If the cache has no entry, a breadcrumb is popped and the node is requested again
        // through onListItemClick. If an entry exists, the cached children are shown with no
        // request.
        if(isFirstRoot){
            devices = map.get(device.getsCode());
        }else{
            devices = map.get(device.getId());
        }
        if (devices == null) {
            crumbsAreaListView.onClickItemBack();
            onListItemClick(device);
        } else {
            crumbsAreaListView.updateList(devices);
            crumbsAreaListView.hideTextOnScreen();
        }
    }

    @Override
    public void onAreaListConfirm(List<ComDevice> devices) {
        if (delegate != null) {
            delegate.onAreaListConfirm(devices);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Clears the path, ids and type list so that the next show starts from an empty breadcrumb
        // list.
        if(crumbsAreaListView != null){
            crumbsAreaListView.onClickItemBack();
            rootIds.clear();
            device = null;
            deviceTypeList.clear();
            crumbsAreaListView.clearAll();
        }
    }

    @Override
    public void onAreaListDismiss() {
        // Only calls dismiss when the popup is showing.
        if (isShow()) {
            dismiss();
        }
    }

    @Override
    public void onAreaListReset() {
        if(delegate!=null){
            delegate.onAreaListReset();
        }
    }

    public interface CrumbsAreaListDlgDelegate {
        void onAreaListConfirm(List<ComDevice> devices);

        void onAreaListReset();
    }

    @Override
    public void getDeviceRootSuccess(List<ComDevice> devices) {
        if (devices == null) {
            return;
        }

        // The loop stops at the first null entry. Each entry becomes the current device, and each
        // typeId "0" entry issues a child request using the type codes set by initRootNodeData.
        for(int i = 0;i<devices.size();i++){
            ComDevice device = devices.get(i);
            if(device==null){
                return;
            }
            this.device = device;

            String typeId = device.getTypeId();
            if(typeId!=null && typeId.equals("0")){
                isFirstRoot=true;
                rootIds.clear();
                rootIds.add(null);
                if (ptUser == null) {
                    return;
                }
                CICarWebManager.getInstance().getRootNodeInfoWithCurrentPage(this, ptUser, iType + "", false, device.getId(),rootIds, deviceTypeList);
            }
        }
    }

    @Override
    public void getDeviceSubSuccess(List<ComDevice> devices) {
        crumbsAreaListView.hideTextOnScreen();
        if (devices!=null) {
            if (device != null) {
                if(device.getId()!=null){
                    map.put(device.getId(), devices);
                }
                crumbsAreaListView.addItem(device);
            }
            crumbsAreaListView.updateList(devices);
        }
    }

    @Override
    public void getFaild() {
        crumbsAreaListView.hideTextOnScreen();
        if (device != null) {
            crumbsAreaListView.addItem(device);
        }
        crumbsAreaListView.setTextOnScreen(context.getResources().getString(R.string.carinquirykit_device_remoteplay_query_failed));
    }

    @Override
    public void getDeviceNodata() {
        crumbsAreaListView.hideTextOnScreen();
        if (device != null) {
            crumbsAreaListView.addItem(device);
        }
        crumbsAreaListView.setTextOnScreen(context.getResources().getString(R.string.carinquirykit_no_data));
    }

}
