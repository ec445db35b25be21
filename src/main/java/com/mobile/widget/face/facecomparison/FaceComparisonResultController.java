/*
 * Displays a face comparison result: the similarity text and the list of matches arrive as intent
 * extras, are handed to the result view once the layout is set, and a back tap closes the screen.
 */
package com.mobile.widget.face.facecomparison;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.face.R;

import java.util.List;

/**
 * Description: 人脸比对结果界面
 **/
public class FaceComparisonResultController extends BaseController implements FaceComparisonResultView.FaceComparisonResultViewDelegate{

    private FaceComparisonResultView faceComparisonResultView;
    private String similarity;
    private List<ComparisonResult> list = null;
    private boolean hasWaterMark = false;

    @Override
    protected void getBundleData(){
        // Without extras both fields stay null and the view receives a null list and similarity.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
        {
            return;
        }

        if("".equals(bundle))
        {
            return;
        }
        similarity = bundle.getString("similarity");
        // The cast checks only that the extra is a List; element types are not verified until the
        // elements are used.
        Object tempListObject = bundle.getSerializable("list");
        list = (List<ComparisonResult>) tempListObject;
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_comparisonresult_controller);
        faceComparisonResultView = (FaceComparisonResultView) findViewById(R.id.device_face_alarm_comparisonresult_view);
        faceComparisonResultView.setDelegate(this);
        faceComparisonResultView.setFaceComparisonResultInfo(list, similarity);
    }

    @Override
    public void MainNotifyFun(int dwMsgType, int dwResult, String strMsg, int iIndex, Object data) {

    }

    @Override
    public void MessageNotify(int dwMsgType, String strMsg, int iIndex, int dwResult) {

    }

    @Override
    public void onClickBack() {
        finish();
    }
}
