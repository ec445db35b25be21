/*
 * Declares two view callback interfaces for car lookup screens. Each query reports its outcome to
 * the view through a success method that takes a list, or through failed methods (and, for option
 * lists, null methods) that take an int code.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.contract;

import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarRecordInfo;

import java.util.ArrayList;

public interface CICarWebContract {
    /**
     * Callbacks for the main inquiry view, covering access records, motor and non-motor records,
     * car types and access areas.
     */
    public interface CICarInquiryView {

        void showMyProgressDialog();

        void hiddenProgressDialog();

        /**
         * Record queries have only success and failed callbacks, with no null variant.
         */
        void queryAccessRecordsSucess(ArrayList<CarRecordInfo> infoArrayList);

        void queryAccessRecordsFailed(int type);

        void queryCarTypesSucess(ArrayList<CarInfo> infoArrayList);

        void queryCarTypesNull(int type);

        void queryCarTypesFailed(int type);

        void queryCarAccessAreasSucess(ArrayList<CarInfo> infoArrayList);

        void queryCarAccessAreasNull(int type);

        void queryCarAccessAreasFailed(int type);


        void queryMotorRecordsSucess(ArrayList<CarRecordInfo> infoArrayList);

        void queryMotorRecordsFailed(int type);

        void queryNonMotorRecordsSucess(ArrayList<CarRecordInfo> infoArrayList);

        void queryNonMotorRecordsFailed(int type);


        /**
         * Ends a pull-to-refresh, separately from the progress dialog methods.
         */
        void finishRefresh();

        void showToast(int type);

    }


    /**
     * Callbacks for the advanced filter view, which adds colour and licence plate colour option
     * lists to types and areas.
     */
    public interface CICarInquiryAdvancedView {
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void queryCarTypesSucess(ArrayList<CarInfo> infoArrayList);

        void queryCarTypesNull(int type);

        void queryCarTypesFailed(int type);


        void queryCarAccessAreasSucess(ArrayList<CarInfo> infoArrayList);

        void queryCarAccessAreasNull(int type);

        void queryCarAccessAreasFailed(int type);


        void queryCarColorsSucess(ArrayList<CarInfo> infoArrayList);

        void queryCarColorsNull(int type);

        void queryCarColorsFailed(int type);


        void queryCarLicensePlateColorsSucess(ArrayList<CarInfo> infoArrayList);

        void queryCarLicensePlateColorsNull(int type);

        void queryCarLicensePlateColorsFailed(int type);

    }
}
