/*
 * Activity screen that shows face recognition results. It reads the result list from its launch
 * extras under the "list" key and hands it to MfrmRecognitionResultView. It also registers itself
 * as that view's delegate, so the back icon closes the screen.
 */
package com.mobile.widget.face.main;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.face.R;

import java.util.List;

/**
 * 人脸识别结果界面（显示人脸识别的结果，与目标相似度＞设置的相似度的结果）
 */

public class MfrmRecognitionResultController extends BaseController implements MfrmRecognitionResultView.MfrmRecognitionResultViewDelegate {

    private MfrmRecognitionResultView mfrmRecognitionResultView;
    private List<RecognitionResult> recognitionResults = null;

    @Override
    public void MainNotifyFun(int nFunsID, int arg1, String param, int getDataId, Object obj) {

    }

    @Override
    public void MessageNotify(int msgID, String param, int paramInt1, int paramInt2) {

    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the list stays null, and showData then returns early, leaving the list
        // view without an adapter.
        if (bundle == null){
            return;
        }
        recognitionResults = (List<RecognitionResult>) bundle.getSerializable("list");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recognition_result_controller);
        mfrmRecognitionResultView = (MfrmRecognitionResultView) findViewById(R.id.mfrmRecognitionResultView);
        mfrmRecognitionResultView.setDelegate(this);
        // Depends on getBundleData having filled recognitionResults before this point; otherwise
        // the list is still null here.
        mfrmRecognitionResultView.showData(recognitionResults);
    }

    @Override
    public void onClickBack() {
        finish();
    }
}
