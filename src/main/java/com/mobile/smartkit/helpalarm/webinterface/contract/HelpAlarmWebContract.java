/*
 * Declares the two view callbacks that HelpAlarmWebManager drives. One serves the alarm list
 * screen with its filter options and paging; the other serves a single alarm's detail. Failure
 * methods receive string resource ids, and each request is bracketed by showMyProgressDialog and
 * hiddenProgressDialog.
 */
package com.mobile.smartkit.helpalarm.webinterface.contract;

import com.mobile.smartkit.helpalarm.common.bean.AlarmFliter;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;

import java.util.ArrayList;

public interface HelpAlarmWebContract {

    interface HelpAlarmView{
        void queryHelpAlarmInfoListSucess(ArrayList<AlarmFliter> alarmFliters);

        void queryHelpAlarmInfoListFailed(int resId);

        void getAlarmLevelSucess(ArrayList<AlarmFliter> alarmFliters);

        void getAlarmLevelFailed(int resId);

        void queryHelpInfoListForAppSucess(ArrayList<HelpAlarmInfo> helpAlarmInfos);

        void queryHelpInfoListForAppFailed(int resId);

        void showMyProgressDialog();

        void hiddenProgressDialog();

        void finishRefresh();

        void showToast(int resId);
    }


    interface HelpAlarmDetailView{
        /**
         * Takes the server's own status message text rather than a resource id.
         */
        void showToast(String message);
        void getHelpInfoDetailForAppSucess(HelpAlarmInfo alarmInfo);
        void getHelpInfoDetailForAppFailed(int resId);

        void showMyProgressDialog();

        void hiddenProgressDialog();

    }

}
