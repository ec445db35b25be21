/*
 * Shows a drop-down popup with one text field where the user types an application code, then hands
 * the result to a delegate. The XPopup base class inflates the layout named by getImplLayoutId and
 * calls initPopupContent, which looks up the views and wires Reset and Confirm to onClick. The
 * caller supplies the delegate with setDelegate and may prefill the field with setapplicationCode
 * once the content exists.
 */
package com.mobile.smartkit.deloymentmanagement.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.smartkit.R;

/**
 * Description：申请编码
 */
public class ApplicationCodeWidows extends PartShadowPopupView implements View.OnClickListener{
    private Context mContext;
    private EditText applicationCodeEdit;
    private TextView applicationCodeReset;
    private TextView applicationCodeConfirm;
    private ApplicationCodeWidowsDelegate applicationCodeWidowsDelegate;
    private TextView title;

    public ApplicationCodeWidows(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_dlg_input_view;
    }

    @Override
    protected void initPopupContent(){
        super.initPopupContent();
        initViews();
    }

    private void initViews(){
        applicationCodeEdit = (EditText)findViewById(R.id.smartkit_edittext);
        applicationCodeReset = (TextView)findViewById(R.id.smartkit_reset);
        applicationCodeConfirm = (TextView)findViewById(R.id.smartkit_confirm);
        applicationCodeReset.setOnClickListener(this);
        applicationCodeConfirm.setOnClickListener(this);
        // The later setHint call at the end of this method replaces this hint, so the
        // application-code text is the one shown.
        applicationCodeEdit.setHint(R.string.smartkit_input_deployment_title);
        title = (TextView)findViewById(R.id.smartkit_title);
        title.setText(R.string.smartkit_deployment_car_application_code);
        applicationCodeEdit.setHint(R.string.smartkit_input_deployment_car_application_code);
    }

    /**
     * Prefills the field. Before initPopupContent has run the field is null and the call is
     * ignored; a null or empty caption leaves the current text unchanged.
     */
    public void setapplicationCode(String caption) {
        if(applicationCodeEdit == null){
            return;
        }
        if(!TextUtils.isEmpty(caption)){
            applicationCodeEdit.setText(caption);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String title = "";
        // Reset empties the field before notifying the delegate, so the delegate sees the cleared
        // state.
        if(id == R.id.smartkit_reset){
            if(applicationCodeEdit != null){
                applicationCodeEdit.setText("");
            }
            if(applicationCodeWidowsDelegate != null){
                applicationCodeWidowsDelegate.onClickApplicationCodeReset();
            }
        }else if(id == R.id.smartkit_confirm){
            // Confirm sends the trimmed text, or an empty string if the field was never created;
            // nothing is sent when no delegate is set.
            if(applicationCodeEdit != null){
                title = applicationCodeEdit.getText().toString().trim();
            }
            if(applicationCodeWidowsDelegate != null){
                applicationCodeWidowsDelegate.onClickApplicationCodeConfirm(title);
            }
        }
    }

    public interface ApplicationCodeWidowsDelegate{
        /**
         * 申请页面-->申请编号-->确定
         */
        void onClickApplicationCodeConfirm(final String applicationCode);
        /**
         * 申请页面-->申请编号-->重置
         */
        void onClickApplicationCodeReset();
    }

    public void setDelegate(ApplicationCodeWidowsDelegate applicationCodeWidowsDelegate) {
        this.applicationCodeWidowsDelegate = applicationCodeWidowsDelegate;
    }
}
