/*
 * A singleton that issues Easy7 web requests through Easy7WebModel and turns each reply into calls
 * on the contract's view interfaces. Most methods first check their arguments and return without
 * any callback when a check fails, then hand an anonymous NetCallback to the model. The device
 * list and search flows chain two requests: the first fetches devices, and the second fetches
 * status totals that are copied into those same device objects by list position before the view is
 * notified. getTabStateNumber chains three requests to sum the online and offline counts under the
 * first root node. Because a single instance is shared, its fields are shared by every caller.
 */
package com.mobile.widget.easy7.pt.device.Easy7WebInterface.control;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.Easy7MiddleWareInfo;
import com.mobile.support.common.util.TextUtil;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7DeviceTotal;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7SubNode;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.RecTemplate;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.contract.Easy7WebContract;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.model.Easy7WebModel;

import java.util.ArrayList;
import java.util.List;

public class Easy7WebManager {

    private int num = 0;          //剩余待发出的请求数

    /**
     * Declared volatile so that the unsynchronized first null check in getInstance sees a fully
     * constructed instance published by another thread.
     */
    private static volatile Easy7WebManager singleton = null;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private Easy7WebManager() {
    }

    /**
     * Uses double-checked locking. The outer check avoids taking the class lock once the instance
     * exists. The inner check stops two threads that both saw null from each creating an instance.
     */
    public static Easy7WebManager getInstance() {
        if (singleton == null) {
            synchronized (Easy7WebManager.class) {
                if (singleton == null) {
                    singleton = new Easy7WebManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Shared by every caller of the singleton; getSearchDeviceInfoBySorgId clears it at the start
     * of each call.
     */
    List<Easy7DeviceVideoPlayInfo> infolist = new ArrayList<>();

    /**
     * 获取树列表的根节点
     */
    public void getRootNodeInfoWithCurrentPage(final Easy7WebContract.DeviceListView view, final AKUser akUser, int currentPage, int pageSize, final boolean isRoot, String sCode, List<String> fileIdList, List<String> valueList) {

        // Any failed check ends the call with no view callback at all. A currentPage or pageSize
        // of zero passes this check, while the search method requires a pageSize of at least 1.
        if (view == null || akUser == null || fileIdList == null || valueList == null || currentPage < 0 || pageSize < 0) {
            return;
        }

        // isRoot decides how the reply is routed. Root lists go straight to getDeviceRootSuccess,
        // while child lists take a second request through getDeviceStatus.
        Easy7WebModel.getInstance().getRootNodeInfoSuccessWithCurrentPage(akUser, currentPage, pageSize, isRoot, sCode, fileIdList, valueList, new NetCallback<BaseBean<List<Easy7Device>>>() {
            @Override
            public void onSuccessed(BaseBean<List<Easy7Device>> listBaseBean) {
                if (listBaseBean == null || listBaseBean.getContent() == null) {

                    view.getFaild();
                    return;
                }

                List<Easy7Device> list = listBaseBean.getContent();

                // Root lists are delivered as returned, including an empty list, and without
                // status counts.
                if (isRoot) {

                    view.getDeviceRootSuccess(list);
                } else {

                    // Only an empty non-root list reaches getDeviceNodata. A non-empty list ends
                    // in getDeviceSubSuccess once getDeviceStatus has filled in its counts.
                    if (list.size() == 0) {
                        view.getDeviceNodata();
                        return;
                    }
                    getDeviceStatus(view, akUser, list);
                }
            }

            @Override
            public void onFailed(int code) {
                view.getFaild();
            }
        });

    }

    
    /**
     * 获取设备在线离线等状态
     */

    public void getDeviceStatus(final Easy7WebContract.DeviceListView view, final AKUser user, final List<Easy7Device> content) {

        // This is both a public entry point and the second step of getRootNodeInfoWithCurrentPage.
        // Null arguments end the call without a callback.
        if (view == null || user == null)
            return;

        if (content == null)
            return;

        // The whole device list is handed to the model so it can request totals for these devices.
        Easy7WebModel.getInstance().getDeviceStatusWithDevSidList(user, content, new NetCallback<BaseBean<List<Easy7DeviceTotal>>>() {
            @Override
            public void onSuccessed(BaseBean<List<Easy7DeviceTotal>> easy7DeviceBaseBean) {

                if (easy7DeviceBaseBean == null || easy7DeviceBaseBean.getContent() == null) {
                    view.getFaild();
                    return;
                }
                // For example, three devices and two totals update only the first two devices. The
                // third is still passed to the view with whatever counts it had before.
                List<Easy7DeviceTotal> contents = easy7DeviceBaseBean.getContent();
                // Totals are matched to devices by position. The status reply must be in the same
                // order as content; entries beyond content are ignored.
                for (int i = 0; i < contents.size() && i < content.size(); i++) {
                    Easy7Device device = content.get(i);
                    Easy7DeviceTotal total = contents.get(i);
                    device.setDevOffLineCount(total.getOffNum());
                    device.setDevOnLineCount(total.getOnNum());
                    device.setDevSumCount(total.getAllNum());
                    device.setStatus(total.getStatus());
                }

                // The view receives the content list that was passed in, with its devices now
                // carrying the counts and status.
                view.getDeviceSubSuccess(content);
            }

            @Override
            public void onFailed(int code) {
                view.getFaild();
            }
        });
    }

    /**
     * 根据设备的sorgId返回节点
     *
     * @param view     回调
     * @param user     全局
     * @param sorgId   设备的sorgId
     * @param fileList 必要字段
     */
    public void getDeviceInfoBySorgId(final Easy7WebContract.DeviceListView view, final AKUser user, final String sorgId, final List<String> fileList, int currentPage, int pageSize) {

        // Unlike the root lookup, this also rejects an empty sorgId or an empty field list, again
        // without any callback.
        if (view == null || user == null || sorgId == null || sorgId.isEmpty() || fileList == null || fileList.isEmpty() || currentPage < 0 || pageSize < 0)
            return;


        Easy7WebModel.getInstance().getDeviceInfoBySorgId(user, sorgId, fileList, currentPage, pageSize, new NetCallback<BaseBean<List<Easy7SubNode>>>() {
            @Override
            public void onSuccessed(BaseBean<List<Easy7SubNode>> listBaseBean) {

                // Null stands for no data. An empty content list is turned into null, so
                // getDeviceSubNodeSuccess must accept null; only a transport failure reaches
                // getFaild.
                List<Easy7SubNode> subNodeList = null;
                if (listBaseBean != null && listBaseBean.getContent() != null && listBaseBean.getContent().size() != 0) {
                    subNodeList = listBaseBean.getContent();

                }
                view.getDeviceSubNodeSuccess(subNodeList);
            }

            @Override
            public void onFailed(int code) {
                view.getFaild();
            }
        });

    }


    /**
     * 通过sid返回设备的播放信息
     *
     * @param view    回调
     * @param user    全局
     * @param subNode subNode
     */
    public void getDeviceVideoPlayBySid(final Easy7WebContract.DeviceListView view, final AKUser user, Easy7SubNode subNode) {

        // This overload serves the device list screen; the VideoePlayView overload below sends the
        // same request but routes replies differently.
        if (view == null || user == null)
            return;
        if (subNode == null)
            return;
        // Only the node's sid is sent; no other field of subNode is used.
        String sId = subNode.getSId();

        Easy7WebModel.getInstance().getDeviceVideoPlayBySid(user, sId, new NetCallback<BaseBean<Easy7DeviceVideoPlayInfo>>() {
            @Override
            public void onSuccessed(BaseBean<Easy7DeviceVideoPlayInfo> easy7DeviceVideoPlayBaseBean) {

                // A missing reply or missing content is reported as a successful call with null,
                // not through getFaild, which only a transport failure reaches.
                if (easy7DeviceVideoPlayBaseBean == null) {
                    view.getPlayInfoSuccess(null);
                    return;
                }
                if (easy7DeviceVideoPlayBaseBean.getContent() == null) {
                    view.getPlayInfoSuccess(null);
                    return;
                }
                Easy7DeviceVideoPlayInfo deviceVideoPlayInfo = easy7DeviceVideoPlayBaseBean.getContent();
                view.getPlayInfoSuccess(deviceVideoPlayInfo);
            }

            @Override
            public void onFailed(int code) {
                view.getFaild();
            }
        });
    }

    /**
     * 播放器根据播放信息监听后，返回播放地址
     *
     * @param view    回调
     * @param user    全局
     * @param subNode 播放信息提供sid
     */
    public void getDeviceVideoPlayBySid(final Easy7WebContract.VideoePlayView view, final AKUser user, Easy7SubNode subNode) {

        if (view == null || user == null)
            return;
        if (subNode == null)
            return;
        String sid = subNode.getSId();

        Easy7WebModel.getInstance().getDeviceVideoPlayBySid(user, sid, new NetCallback<BaseBean<Easy7DeviceVideoPlayInfo>>() {
            @Override
            public void onSuccessed(BaseBean<Easy7DeviceVideoPlayInfo> easy7DeviceVideoPlayBaseBean) {

                // Follows the same null-for-no-data rule as the DeviceListView overload: either
                // missing level yields getPlayInfoSuccess(null).
                Easy7DeviceVideoPlayInfo deviceVideoPlayInfo = null;
                if (easy7DeviceVideoPlayBaseBean != null && easy7DeviceVideoPlayBaseBean.getContent() != null) {
                    deviceVideoPlayInfo = easy7DeviceVideoPlayBaseBean.getContent();
                }
                view.getPlayInfoSuccess(deviceVideoPlayInfo);
            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * 返回缩索数据节点
     *
     * @param view           回调
     * @param akUser         全局
     * @param searchName     searchName
     * @param currentPage
     * @param pageSize
     * @param conditionField
     */
    public void getDeviceBySearchName(final Easy7WebContract.DeviceSearchView view, final AKUser akUser, final String searchName, final int currentPage, int pageSize, final List<String> conditionField) {

        // Each check returns without a callback. The search needs a non-empty name per
        // TextUtil.isEmpty, at least one condition field, a non-negative page and a page size of
        // at least 1.
        if (view == null || akUser == null)
            return;
        if (conditionField == null || conditionField.isEmpty())
            return;
        if (TextUtil.isEmpty(searchName))
            return;
        if (currentPage < 0)
            return;
        if (pageSize < 1)
            return;

        // Chains two requests: the name search, then a status request for the devices it found,
        // which are updated in place before searchDeviceSuccess.
        Easy7WebModel.getInstance().searchDeviceBySearchName(akUser, searchName, currentPage, pageSize, conditionField, new NetCallback<BaseBean<List<Easy7Device>>>() {
            @Override
            public void onSuccessed(BaseBean<List<Easy7Device>> easy7SearchBeanBaseBean) {

                // An empty search result is not treated as a failure and goes to searchNodata,
                // unlike an empty status reply later.
                if (easy7SearchBeanBaseBean == null || easy7SearchBeanBaseBean.getContent() == null || easy7SearchBeanBaseBean.getContent().isEmpty()) {
                    view.searchNodata();
                    return;

                }
                // Declared final so that the nested status callback can update these same device
                // objects.
                final List<Easy7Device> content = easy7SearchBeanBaseBean.getContent();

                Easy7WebModel.getInstance().getDeviceStatusWithDevSidList(akUser, content, new NetCallback<BaseBean<List<Easy7DeviceTotal>>>() {
                    @Override
                    public void onSuccessed(BaseBean<List<Easy7DeviceTotal>> stringBaseBean) {

                        // A null or empty status reply is reported through searchFaild.
                        if (stringBaseBean == null || stringBaseBean.getContent() == null) {
                            view.searchFaild();
                            return;
                        }
                        if (stringBaseBean.getContent().isEmpty()) {
                            view.searchFaild();
                            return;
                        }
                        List<Easy7DeviceTotal> listBaseBean = stringBaseBean.getContent();

                        // Uses positional matching as in getDeviceStatus. The i-th total updates
                        // the i-th device, and the shorter list bounds the loop.
                        for (int i = 0; i < listBaseBean.size() && i < content.size(); i++) {
                            Easy7Device device = content.get(i);
                            Easy7DeviceTotal total = listBaseBean.get(i);
                            device.setDevOffLineCount(total.getOffNum());
                            device.setDevOnLineCount(total.getOnNum());
                            device.setDevSumCount(total.getAllNum());
                            device.setStatus(total.getStatus());
                        }

                        view.searchDeviceSuccess(easy7SearchBeanBaseBean.getContent());
                    }

                    @Override
                    public void onFailed(int code) {
                        view.searchFaild();
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                view.searchFaild();
            }
        });

    }


    /**
     * 返回搜索条件里面具体通道数据节点
     *
     * @param view
     * @param user
     * @param sorgIdList 传入的数据集合
     * @param conditionField
     * @param currentPage
     * @param pageSize
     */
    public void getSearchDeviceInfoBySorgId(final Easy7WebContract.DeviceSearchView view, final AKUser user, final List<String> sorgIdList, final List<String> conditionField, int currentPage, int pageSize) {

        // All arguments are checked before any request is sent, and any failed check returns with
        // no callback.
        if (view == null || user == null)
            return;
        if (sorgIdList == null || sorgIdList.isEmpty())
            return;
        if (conditionField == null || conditionField.isEmpty())
            return;
        if (currentPage < 0)
            return;
        if (pageSize < 0)
            return;

        num = sorgIdList.size();

        infolist.clear();
        for (int i = 0; i < sorgIdList.size(); i++) {
            num--;
            final String sorgId = sorgIdList.get(i);
            // Sends one request per sorgId, each with the same condition fields and paging values.
            Easy7WebModel.getInstance().getDeviceInfoBySorgId(user, sorgId, conditionField, currentPage, pageSize, new NetCallback<BaseBean<List<Easy7SubNode>>>() {
                @Override
                public void onSuccessed(BaseBean<List<Easy7SubNode>> easy7SearchBeanBaseBean) {

                    if (easy7SearchBeanBaseBean != null && easy7SearchBeanBaseBean.getContent() != null) {
                        List<Easy7SubNode> subNodeList = easy7SearchBeanBaseBean.getContent();

                        if (subNodeList.size() != 0) {
                        }

                    }
                }

                @Override
                public void onFailed(int code) {
                }
            });
        }

    }

    /**
     * 播放器根据播放信息监听后，返回搜索播放地址
     *
     * @param view    回调
     * @param user    全局
     * @param subNode 播放信息提供sid
     */
    public void getSearchDeviceVideoPlayBySid(final Easy7WebContract.DeviceSearchView view, final AKUser user, Easy7SubNode subNode) {

        if (view == null || user == null)
            return;
        if (subNode == null)
            return;
        // In this search-screen variant, no-data replies give getPlayInfoSuccess(null), and a
        // transport failure is reported as searchFaild.
        String sId = subNode.getSId();

        Easy7WebModel.getInstance().getDeviceVideoPlayBySid(user, sId, new NetCallback<BaseBean<Easy7DeviceVideoPlayInfo>>() {
            @Override
            public void onSuccessed(BaseBean<Easy7DeviceVideoPlayInfo> easy7DeviceVideoPlayBaseBean) {

                Easy7DeviceVideoPlayInfo deviceVideoPlayInfo = null;
                if (easy7DeviceVideoPlayBaseBean != null && easy7DeviceVideoPlayBaseBean.getContent() != null) {
                    deviceVideoPlayInfo = easy7DeviceVideoPlayBaseBean.getContent();
                }
                view.getPlayInfoSuccess(deviceVideoPlayInfo);
            }

            @Override
            public void onFailed(int code) {
                view.searchFaild();
            }
        });
    }

    /**
     * 得到远程回放的视图
     *
     * @param view   回调
     * @param user   user
     * @param nodeId nodeId
     * @param sId    sid
     * @param time   需要搜索的时间
     */
    public void getRecordTemplate(final Easy7WebContract.RemotePlayView view, final AKUser user, final String nodeId, final String sId, final String time) {
        // nodeId, sId and time must all be non-empty per TextUtil.isEmpty; otherwise nothing is
        // requested and no callback fires.
        if (view == null || user == null)
            return;
        if (TextUtil.isEmpty(nodeId))
            return;
        if (TextUtil.isEmpty(sId))
            return;

        if (TextUtil.isEmpty(time))
            return;

        Easy7WebModel.getInstance()
                .queryRecordTemplate(user, nodeId, sId, time, new NetCallback<BaseBean<List<RecTemplate>>>() {
                    @Override
                    public void onSuccessed(BaseBean<List<RecTemplate>> stringBaseBean) {
                        // An empty template list is passed to searchTemplate as null, so null
                        // means the server returned no templates. Only transport failures reach
                        // searchTemplateFaild.
                        List<RecTemplate> recTemplateList = null;
                        if (stringBaseBean != null && stringBaseBean.getContent() != null && !stringBaseBean.getContent().isEmpty()) {
                            recTemplateList = stringBaseBean.getContent();
                        }
                        view.searchTemplate(recTemplateList);
                    }

                    @Override
                    public void onFailed(int code) {
                        view.searchTemplateFaild();
                    }
                });
    }

    /**
     * 开始上传收集视频图片
     *
     * @param view         view
     * @param user         user
     * @param cshowStatus  cshowStatus
     * @param cpageStartId cpageStartId
     */
    public void updatePicAndVideo(final Easy7WebContract.VideoClooectionView view, final AKUser user, String cshowStatus, String cpageStartId, int crecodeType, String screenShotTime, int duration, String aduId) {

        // Unlike the other request methods, this one checks no arguments before sending the
        // request.
        Easy7WebModel.getInstance()
                .updatePicAndVideo(user, cshowStatus, cpageStartId, crecodeType, screenShotTime, aduId, duration, new NetCallback<BaseBean>() {
                    @Override
                    public void onSuccessed(BaseBean stringBaseBean) {
                        if (stringBaseBean == null) {
                            view.uploadFailed("");
                        } else {
                            // Success requires this exact status code string. Any other code is a
                            // failure carrying the server's status message, while a null reply or
                            // a transport failure gives an empty message.
                            if (stringBaseBean.getStatusCode().equals("API-COMMON-INF-OK")) {
                                // The return keeps uploadFailed from also firing after a success.
                                view.uploadSuccess();
                                return;
                            }
                            view.uploadFailed(stringBaseBean.getStatusMessage());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        view.uploadFailed("");
                    }
                });
    }

    /**
     * 统计根节点下设备的在线与离线数量
     *
     * @param view           view
     * @param akUser         akUser
     * @param currentPage    currentPage
     * @param pageSize       pageSize
     * @param isRoot         isRoot
     * @param sorgId         sorgId
     * @param conditionField conditionField
     * @param valueList      valueList
     */
    public void getTabStateNumber(final Easy7WebContract.DeviceListView view, final AKUser akUser, int currentPage, int pageSize, final boolean isRoot, String sorgId, List<String> conditionField, List<String> valueList) {

        // Chains three requests: root nodes, then the children of the first root, then status
        // totals for those children, whose counts are summed for the view. Only a transport
        // failure of this first request calls getFaild; every other early exit returns without a
        // callback.
        Easy7WebModel.getInstance().getRootNodeInfoSuccessWithCurrentPage(akUser, currentPage, pageSize, isRoot, sorgId, conditionField, valueList, new NetCallback<BaseBean<List<Easy7Device>>>() {
            @Override
            public void onSuccessed(BaseBean<List<Easy7Device>> listBaseBean) {
                if (listBaseBean == null || listBaseBean.getContent() == null) {
                    return;
                }

                final List<Easy7Device> list = listBaseBean.getContent();

                // Only an isRoot query goes on to count devices; a non-root reply ends here with
                // no callback.
                if (isRoot) {
                    if (list.isEmpty())
                        return;
                    // Only the first root node is counted, and its sCode selects the children
                    // queried next.
                    Easy7Device easy7Device = list.get(0);
                    List<String> fileIdList = new ArrayList<>();
                    fileIdList.add("5");
                    List<String> valueList = new ArrayList<>();
                    valueList.add(null);
                    // Passes the first root's sCode. The numeric and boolean arguments are fixed
                    // here rather than taken from the caller's paging.
                    Easy7WebModel.getInstance().getRootNodeInfoTimer(akUser, 1, 1000, false, easy7Device.getsCode(), valueList, fileIdList, new NetCallback<BaseBean<List<Easy7Device>>>() {
                        @Override
                        public void onSuccessed(BaseBean<List<Easy7Device>> listBaseBean) {
                            if (listBaseBean == null || listBaseBean.getContent() == null) {
                                return;
                            }
                            if (listBaseBean.getContent().isEmpty())
                                return;

                            final List<Easy7Device> deviceOnLines = listBaseBean.getContent();


                            Easy7WebModel.getInstance().getDeviceStatusWithDevSidList(akUser, deviceOnLines, new NetCallback<BaseBean<List<Easy7DeviceTotal>>>() {
                                @Override
                                public void onSuccessed(BaseBean<List<Easy7DeviceTotal>> stringBaseBean) {

                                    if (stringBaseBean == null || stringBaseBean.getContent() == null) {
                                        return;
                                    }
                                    if (stringBaseBean.getContent().isEmpty())
                                        return;
                                    List<Easy7DeviceTotal> listBaseBean = stringBaseBean.getContent();

                                    // Counts are copied in by position first so that the sums
                                    // below use the fresh totals.
                                    for (int i = 0; i < listBaseBean.size() && i < deviceOnLines.size(); i++) {
                                        Easy7Device device = deviceOnLines.get(i);
                                        Easy7DeviceTotal total = listBaseBean.get(i);
                                        device.setDevOffLineCount(total.getOffNum());
                                        device.setDevOnLineCount(total.getOnNum());
                                        device.setDevSumCount(total.getAllNum());
                                        device.setStatus(total.getStatus());
                                    }

                                    // For example, two children with 3 online and 1 offline, and 5
                                    // online and 0 offline, give getOfflineData(1, 8), with
                                    // offline first. Children beyond the totals list keep their
                                    // earlier counts and are still summed.
                                    int online = 0;
                                    int offline = 0;
                                    for (Easy7Device device : deviceOnLines) {
                                        online += device.getDevOnLineCount();
                                        offline += device.getDevOffLineCount();
                                    }

                                    if (view != null) {
                                        view.getOfflineData(offline, online);
                                    }

                                }

                                @Override
                                public void onFailed(int code) {

                                }
                            });

                        }

                        @Override
                        public void onFailed(int code) {

                        }
                    });

                }




            }

            @Override
            public void onFailed(int code) {
                view.getFaild();

            }
        });
    }


    // 根据设备ID获取中间件信息

    public void getCmsInfoByDeviceId(final Easy7WebContract.GetCmsInfoListener view, final AKUser user, String deviceId) {

        // A reply counts as success only with the OK status code, and its content is passed on
        // even if it is null.
        Easy7WebModel.getInstance().getCmsInfoByDeviceId(user, deviceId, new NetCallback<BaseBean<Easy7MiddleWareInfo>>() {
            @Override
            public void onSuccessed(BaseBean<Easy7MiddleWareInfo> listBaseBean) {
                if (listBaseBean == null) {
                    // A missing reply and a transport failure both give an empty message, so the
                    // view cannot tell them apart by message.
                    view.getCmsinfoFailed("");
                } else {
                    if (listBaseBean.getStatusCode().equals("API-COMMON-INF-OK")) {
                        view.getCmsinfoSuccess(listBaseBean.getContent());
                        // The return keeps getCmsinfoFailed from also firing after a success.
                        return;
                    }
                    view.getCmsinfoFailed(listBaseBean.getStatusMessage());
                }

            }

            @Override
            public void onFailed(int code) {
                view.getCmsinfoFailed("");
            }
        });

    }


}
