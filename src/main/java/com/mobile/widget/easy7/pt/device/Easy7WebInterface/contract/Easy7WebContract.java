/*
 * Defines the callback interfaces through which Easy7WebManager reports the results of its
 * asynchronous web requests to screens. They cover device tree listing, device search, playback
 * template lookup, play info lookup, media upload and middleware lookup. Each manager method takes
 * one of these as its view and calls it from inside a network callback. Several replies that carry
 * no data are passed as null rather than sent to a failure method, so implementers must accept
 * null arguments.
 */
package com.mobile.widget.easy7.pt.device.Easy7WebInterface.contract;

import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.Easy7MiddleWareInfo;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7SubNode;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.RecTemplate;

import java.util.List;

public interface Easy7WebContract {

    /**
     * Root lists reach getDeviceRootSuccess exactly as returned. Child lists reach
     * getDeviceSubSuccess only after their online and offline counts are filled in.
     * getDeviceSubNodeSuccess may receive null when a node has no entries.
     */
    interface DeviceListView {

        /**
         * 节点没有数据的情况
         */
        void getDeviceNodata();

        /**
         * 根节点或者子节点失败
         */
        void getFaild();


        /**
         * @param offline 离线数量
         * @param online  在线数量
         */
        void getOfflineData(int offline, int online);


        /**
         * 返回根节点成功
         *
         * @param list 对象集合
         */
        void getDeviceRootSuccess(List<Easy7Device> list);


        /**
         * 返回设备播放信息
         */
        void getPlayInfoSuccess(Easy7DeviceVideoPlayInfo playInfo);

        /**
         * 返回和设备相关的子节点
         */
        void getDeviceSubSuccess(List<Easy7Device> deviceList);

        /**
         * 返回设备节点数据
         */
        void getDeviceSubNodeSuccess(List<Easy7SubNode> subNodeList);

    }


    /**
     * Search results arrive in searchDeviceSuccess with status counts already applied. An empty
     * first reply goes to searchNodata, while transport errors and empty status replies go to
     * searchFaild.
     */
    interface DeviceSearchView {
        /**
         * 没有搜索到数据
         */
        void searchNodata();

        /**
         * 网络请求失败
         */
        void searchFaild();

        /**
         * 搜索数据的成功
         */
        void searchDeviceSuccess(List<Easy7Device> searchDeviceSubList);

        /**
         * 返回设备播放信息
         */
        void getPlayInfoSuccess(Easy7DeviceVideoPlayInfo deviceVideoPlay);


        /**
         * 返回设搜索设备播放信息
         */
        void getSearchDeviceInfoSuccess(List<Easy7DeviceVideoPlayInfo> searchDeviceVideoPlay);

        /**
         * 返回搜索到的子节点
         */
        void gettSearchSubNodeSuccess(List<Easy7SubNode> searchSubNodeList);
    }


    /**
     * searchTemplate receives null, not an empty list, when the server returns no template
     * entries.
     */
    interface RemotePlayView {
        /**
         * 返回灰色区域的视图
         */
        void searchTemplate(List<RecTemplate> recTemplateList);

        /**
         * 查询录像模板失败
         */
        void searchTemplateFaild();


    }


    /**
     * getPlayInfoSuccess may be called with null when the reply carries no play info.
     */
    interface VideoePlayView {
        /**
         * 返回设备播放信息
         */
        void getPlayInfoSuccess(Easy7DeviceVideoPlayInfo playInfo);

    }


    /**
     * uploadFailed gets an empty string when there is no reply to read a message from; otherwise
     * it gets the server's status message.
     */
    interface VideoClooectionView {
        /**
         * 图片视频收集成功
         */
        void uploadSuccess();

        /**
         * 图片视频收集失败
         */
        void uploadFailed(String errorMessage);
    }


    /**
     * Success requires the OK status code, and its content may still be null.
     */
    interface GetCmsInfoListener {

        void getCmsinfoSuccess(Easy7MiddleWareInfo easy7MiddleWareInfo);

        void getCmsinfoFailed(String errorMessage);

    }

}
