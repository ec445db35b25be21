/*
 * Callback interface a statistics screen implements; StatisticsManager brackets each request with
 * the two progress-dialog calls, then calls one success or failure method, or showToast with a
 * server message.
 */
package com.mobile.smartkit.statistics.webinterface.contract;

import com.mobile.smartkit.statistics.common.bean.StatisticsInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public interface StatisticsWebContract {
    public interface StatisticsView {
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void showToast(String sMessage);

        /**
         * iTotalSize is the reply's count field, not the list size.
         */
        void doVehicleStatisticsAPPSucess(ArrayList<StatisticsInfo> pInfos, int iTotalSize);

        /**
         * Failure methods receive a string resource id to display.
         */
        void doVehicleStatisticsAPPFailed(int iMessageId);

        void getflowtrendSumSucess(ArrayList<StatisticsInfo> pInfos);

        void getflowtrendSumFiled(int iMessageId);

        void flowtrendSumCountSucess(ArrayList<StatisticsInfo> pInfos, int iTotalSize);

        void flowtrendSumCountFailed(int iMessageId);


        void getStatisticsSucess(JSONObject jsonObject);

        void getStatisticsFailed(int iMessageId);
    }
}
