/*
 * Inflates the help/about layout and finds its rows, back button, QR image, update marker and
 * progress spinner. Clicks go to a delegate implementing MfrmHelpAboutViewDelegate, with each
 * clickable id mapped to one delegate call; the click is dropped when the delegate does not
 * implement the interface. The controller drives the view through initData, getSoftwareNewVersion
 * and the public circleProgressBarView. A long press on the QR image opens a share dialog for
 * imageStr once it is set.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.device.MDlgShareToOtherApplicationView;

public class MfrmHelpAboutView extends BaseView{

    protected ImageView downloadQRCode;
	private TextView versionText;
	private RelativeLayout helpRL;
	protected RelativeLayout versioncheckRL;
	private RelativeLayout mHelpaboutUserAgreementRelativelayout;
	private RelativeLayout mHelpaboutPrivacyStatementRelativelayout;
	private RelativeLayout mHelpaboutLogoutInstructionsRelativelayout;

	/**
	 * Public so the controller can show and hide it around version checks; the controller checks
	 * it for null before use.
	 */
	public CircleProgressBarView circleProgressBarView;
	private String versionName;
    private ImageView versionUpdata;
    private ImageView imgBack;
    private MDlgShareToOtherApplicationView dlgShareToOtherApplicationView;
    private String imageStr;
   
	public MfrmHelpAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);;
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.fragment_helpabout, this);
	}

	@Override
	public void initData(Object... args) {
		// Expects args[0] to be the version name as a String. A null array is ignored, and a null
		// name leaves the version text unchanged.
		if(args == null)
			return;
		versionName = (String) args[0];
		if(versionName != null)
			initVersion();
	}

	@Override
	protected void initViews() {

    	downloadQRCode = (ImageView) findViewById(R.id.img_qrcodepic);
		// 当前版本号
		versionText = (TextView) findViewById(R.id.txt_helpabout_version);
		helpRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_help);
		versioncheckRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_versioncheck);
        versionUpdata = (ImageView) findViewById(R.id.img_helpabout_updata);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.helpabout_circleProgressBarView);

        imgBack = (ImageView) findViewById(R.id.img_back);


		// The help row is hidden, so onClickGetHelpContent cannot be reached by tapping it.
		helpRL.setVisibility(GONE);

		mHelpaboutUserAgreementRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_user_agreement);
		mHelpaboutPrivacyStatementRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_privacy_statement);
		mHelpaboutLogoutInstructionsRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_logout_instructions);
	}

	@Override
	protected void addListener() {
		helpRL.setOnClickListener(this);
		versioncheckRL.setOnClickListener(this);
    	// Long presses go to onLongClick instead of the shared click dispatch.
    	downloadQRCode.setOnLongClickListener(new onLongClick());
    	
        imgBack.setOnClickListener(this);

        mHelpaboutUserAgreementRelativelayout.setOnClickListener(this);
        mHelpaboutPrivacyStatementRelativelayout.setOnClickListener(this);
        mHelpaboutLogoutInstructionsRelativelayout.setOnClickListener(this);
	}

	@Override
    protected void onClickListener(View view) {
        // Each branch checks the delegate type before casting, so a delegate of any other type
        // makes the click a no-op.
        int id = view.getId();
		 if(id == R.id.relativelayout_helpabout_help){
			 if(delegate instanceof MfrmHelpAboutViewDelegate){
				 ((MfrmHelpAboutViewDelegate)delegate).onClickGetHelpContent();
			 }
		 }else if(id == R.id.relativelayout_helpabout_versioncheck){
			 if(delegate instanceof MfrmHelpAboutViewDelegate){
				 ((MfrmHelpAboutViewDelegate)delegate).onClickNewVersion();
			 }
			 
		 }else if(id == R.id.img_back){
			 if(delegate instanceof MfrmHelpAboutViewDelegate){
				 ((MfrmHelpAboutViewDelegate)delegate).onClickBack();
			 }

		 }else if(id == R.id.relativelayout_helpabout_user_agreement)
            {
                if(delegate instanceof MfrmHelpAboutViewDelegate)
                {
                    ((MfrmHelpAboutViewDelegate)delegate).onClicProtocol();
                }
            }
            else if(id == R.id.relativelayout_helpabout_privacy_statement)
            {
                if(delegate instanceof MfrmHelpAboutViewDelegate)
                {
                    ((MfrmHelpAboutViewDelegate)delegate).onClicPrivacy();
                }

            }  else if(id == R.id.relativelayout_helpabout_logout_instructions)
            {
                if(delegate instanceof MfrmHelpAboutViewDelegate)
                {
                    ((MfrmHelpAboutViewDelegate)delegate).onClicLogOut();
                }
		}
	}

	/**
	 * Passing true shows the update marker image and false hides it. The controller hides it when
	 * the user accepts an update and shows it when they decline.
	 */
	public void getSoftwareNewVersion(boolean isGetSoftwareNewVersion) {
		if(isGetSoftwareNewVersion)
			versionUpdata.setVisibility(View.VISIBLE);
		else
			versionUpdata.setVisibility(View.GONE);
	}

    private void initVersion() {
        // The second setText replaces the first, so only the bare version name is displayed.
        versionText.setText("E7 " + versionName);
        versionText.setText(""+versionName);
    }

    public interface MfrmHelpAboutViewDelegate
	{
		public void onClickNewVersion();
		public void onClickBack();


        void onClicLogOut();

        void onClicPrivacy();
        void onClicProtocol();

        void onClickGetHelpContent();
	}

    private class onLongClick implements OnLongClickListener {

       @Override
    	public boolean onLongClick(View v) {
    	   // Returning false when no image path is set leaves the long press unconsumed. Otherwise
    	   // a new share dialog is built for the path on each long press.
    	   if(imageStr == null)
    		   return false;
    	   
    	   dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(context);
    	   dlgShareToOtherApplicationView.setShareFilePath(imageStr);
    	   dlgShareToOtherApplicationView.show();
    	   return true;
    }
    }

}
