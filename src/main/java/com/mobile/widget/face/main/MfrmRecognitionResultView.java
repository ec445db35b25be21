/*
 * Custom view that lists recognition results in a ListView through RecognitionResultAdapter, with
 * a no-data label and a back icon. The owning screen passes the list in through showData and is
 * told of back clicks through MfrmRecognitionResultViewDelegate.
 */
package com.mobile.widget.face.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.face.R;

import java.util.List;

/**
 * 人脸识别结果界面（显示人脸识别的结果，与目标相似度＞设置的相似度的结果）
 */
public class MfrmRecognitionResultView extends BaseView {

    private ImageView backImg;
    private ListView dataLv;
    private TextView noDataTxt;
    private RecognitionResultAdapter adapter;
    /**
     * The last list given to showData, reused when the adapter is refreshed.
     */
    private List<RecognitionResult> recognitionResults = null;

    public MfrmRecognitionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_recognition_result_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_res_back);
        dataLv = (ListView) findViewById(R.id.lv_data);
        noDataTxt = (TextView) findViewById(R.id.txt_no_data);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    public void initData(Object... params) {

    }

    private void setNoDataTextVisibility(int length) {
        // INVISIBLE rather than GONE, so the label keeps its layout space while hidden.
        noDataTxt.setVisibility(length == 0 ? VISIBLE : INVISIBLE);
    }

    public void showData(List<RecognitionResult> list){
        // A null list is ignored, leaving whatever was shown before.
        if (list == null){
            return;
        }
        if (list.size() < 0) return;
        recognitionResults = list;
        setNoDataTextVisibility(recognitionResults.size());
        // The first call builds the adapter over the list; later calls keep the same adapter and
        // push the new list into it.
        if (adapter == null) {
            adapter = new RecognitionResultAdapter(context, recognitionResults);
            dataLv.setAdapter(adapter);
        }else{
            notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged(){
        if (adapter != null){
            // updataList hands over the newest list before the redraw is requested, so the adapter
            // draws from it.
            adapter.updataList(recognitionResults);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_res_back) {
            // Nothing happens when no delegate of this type is set.
            if (delegate instanceof MfrmRecognitionResultViewDelegate){
                ((MfrmRecognitionResultViewDelegate)delegate).onClickBack();
            }
        }
    }

    public interface MfrmRecognitionResultViewDelegate {
        void onClickBack();
    }
}
