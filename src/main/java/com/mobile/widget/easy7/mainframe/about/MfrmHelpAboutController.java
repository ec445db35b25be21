/*
 * Drives the help/about screen: it wires a PT_MfrmHelpAboutView to itself as delegate, loads the
 * saved AppVersionInfo, and turns view clicks into actions. A version check runs as a
 * BusinessController task whose id is kept in mfrmVersionCheckfd. The reply arrives in
 * MessageNotify, which parses the JSON, saves the version details, compares version strings with
 * isNewVersion and, for a newer build, opens a confirm dialog. Confirming queues the package
 * download with the system DownloadManager and stores the download id in shared preferences. Other
 * clicks open LoadHtmlActivity with a tag that selects the page, or ManualActivity, and onDestroy
 * stops any task id still held.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.AppVersionInfoUtils;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.mainframe.authority.LoadHtmlActivity;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;
import com.mobile.widget.easy7.pt.about.PT_MfrmHelpAboutView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;

import org.json.JSONObject;

public class MfrmHelpAboutController extends BaseController implements MfrmHelpAboutView.MfrmHelpAboutViewDelegate{

    private String 	TAG = "MfrmHelpAboutController";
    private MfrmHelpAboutView mfrmHelpAboutView;

    /**
     * 版本检测请求id号
     */
    private int mfrmVersionCheckfd = -1;
   
    /**
     * Loaded in onCreateFunc; when it is null, a version reply is neither saved nor offered as an
     * update.
     */
    private AppVersionInfo appVersionInfo = null;
    private HelpFrameDelegate frameDelegate;
    /**
     * newVersion and filePath are set from the last successful version reply. The dialog text uses
     * newVersion and the download listener reads the filePath field, so both must be set before
     * alertDialog runs.
     */
    private String newVersion;
    private String oldVersion;
    private String filePath;
    private String codePathStr;
    private String versionName;
    /**
     * Task id for the QR code request, matched in MessageNotify the same way as mfrmVersionCheckfd
     * and stopped in onDestroy; -1 means none.
     */
    private int getDeviceQRCodefd = -1;
    
    private PT_MfrmHelpAboutView pt_mfrmHelpAboutView;

    public interface HelpFrameDelegate{
        void onClickTitleLeftIcon();
    }

    public void setFrameDelegate(HelpFrameDelegate delegate){
        frameDelegate = delegate;
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_pt_helpabout_controller);

        // The layout's view is a PT_MfrmHelpAboutView and is kept in both fields, so the base-type
        // calls and changeRedPointState reach the same instance.
        pt_mfrmHelpAboutView = (PT_MfrmHelpAboutView) findViewById(R.id.mainframe_pt_helpabout_helpaboutview);
        mfrmHelpAboutView = pt_mfrmHelpAboutView;
        mfrmHelpAboutView.setDelegate(this);
        appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
    }
  
    
	/**
	 * Compares dot-separated numeric versions part by part, counting a missing part as 0, and
	 * returns true only when newVersion is strictly greater. Old 1.2.9 against new 1.10 gives len
	 * 3: part 0 ties, then part 1 has 10 > 2, so the result is true. Old 1.2 against new 1.2.0
	 * ties on every part and gives false. A null argument gives false. A non-numeric part makes
	 * Integer.parseInt throw NumberFormatException, which the inner catch in MessageNotify
	 * absorbs.
	 */
	private boolean isNewVersion(String oldVersion,
			String newVersion) {
		if (oldVersion == null) {
			return false;
		}
		if (newVersion == null) {
			return false;
		}
		String[] oldVersionStr = oldVersion.split("\\.");
		String[] newVersionStr = newVersion.split("\\.");
		int len = Math.max(oldVersionStr.length, newVersionStr.length);
		for(int i = 0; i < len; i++)
		{
			int newPart = i < newVersionStr.length ? Integer.parseInt(newVersionStr[i]) : 0;
			int oldPart = i < oldVersionStr.length ? Integer.parseInt(oldVersionStr[i]) : 0;
			if(newPart > oldPart)
				return true;
			if(newPart < oldPart)
				return false;
		}
		return false;
	}


    /**
     * Handles both buttons of the update dialog and dismisses the dialog it was built with.
     */
    private class DialogOnClickListener implements View.OnClickListener{

    	private AlertDialog dialog;  
    	public DialogOnClickListener(AlertDialog dialog)
    	{
    		this.dialog = dialog;
    	}
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.rl_helpabout_versioncheck_yes)
			{
				// Confirming hides the update marker on the view and then starts the download of
				// the package at filePath.
				mfrmHelpAboutView.getSoftwareNewVersion(false);
				CommonMacro.IS_FIRST_ENTER = true;
                DownloadManager dm = (DownloadManager) MfrmHelpAboutController.this.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(filePath);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                File documentsFile = new File("download");
                if(!documentsFile.exists() || !documentsFile.isDirectory())
                	documentsFile.mkdirs();
                // The file name is the last '/'-separated segment of filePath, so a path ending in
                // /c.apk is saved as c.apk in the public download directory.
                String [] str = filePath.split("/");
                request.setDestinationInExternalPublicDir("download", str[str.length - 1]);
                request.setDescription("" + getResources().getString(R.string.mainframe_helpabout_new_versions_download));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("application/vnd.android.package-archive");
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                long downloadId = 0;
                // The values 2, 3 and 4 are the PackageManager disabled states of the system
                // downloads provider. In those cases nothing is queued, and the method returns
                // with the dialog still open.
                int stats = MfrmHelpAboutController.this.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

                if (stats == 2 || stats == 3 || stats == 4) {
	                T.showShort(MfrmHelpAboutController.this, getResources().getString(R.string.mainframe_helpabout_auto_update));
	                return;
	            } else {
	                downloadId = dm.enqueue(request);
	            }
                
	            // The queued download id is committed under the key "refernece" in the
	            // "downloadcomplete" preferences, where other code can match it with the finished
	            // download.
	            SharedPreferences shared = MfrmHelpAboutController.this.getSharedPreferences("downloadcomplete", 0);
                Editor edit = shared.edit();
                edit.putLong("refernece", downloadId);
                edit.commit();
				dialog.dismiss();
			}
			else if(v.getId() == R.id.rl_helpabout_versioncheck_no)
			{
				// Declining leaves the update marker visible and only closes the dialog.
				mfrmHelpAboutView.getSoftwareNewVersion(true);
				dialog.dismiss();
			}
		}
    	
    }
  
    /**
     * Builds the update prompt from a custom layout. The message is the sure-update string, then
     * the new version in parentheses, a newline and the change notes. The filePath parameter is
     * not read; the listeners use the filePath field.
     */
    private void alertDialog(String updataContent, String filePath)
    {
    	LayoutInflater inflater = getLayoutInflater();  
		View layout = inflater.inflate(R.layout.alertdialog_versioncheck_content,  
		        (ViewGroup) null);
		
		TextView content = (TextView)layout.findViewById(R.id.txt_helpabout_versioncheck_params);
		content.setText(getResources().getText(R.string.mainframe_helpabout_sure_update_versions) + "("+ newVersion + ")" + "\n" + updataContent);
		
		AlertDialog dialog = new AlertDialog.Builder(this).create();  
		dialog.show();  

		// The custom layout is set after show() so that it replaces the content AlertDialog builds
		// when first shown. The window is then sized to dip2px(286) wide with wrapped height.
		dialog.getWindow().setContentView(layout);
		TextView cancel = (TextView)layout.findViewById(R.id.rl_helpabout_versioncheck_yes);
		TextView ok = (TextView)layout.findViewById(R.id.rl_helpabout_versioncheck_no);
		// Both buttons get a listener of the same type, which branches on the id of the clicked
		// view.
		cancel.setOnClickListener(new DialogOnClickListener(dialog));
		ok.setOnClickListener(new DialogOnClickListener(dialog));
		int width = DensityUtil.dip2px(this, 286);
		dialog.getWindow().setLayout(width, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }



    /**
     * 生成二维码图片
     */
    private String setQrCode(String qrcode) {
        // Returns null for a null or empty string, or when the SDK call returns non-zero.
        // Otherwise it returns the fixed file qrcode.bmp under CommonMacro.QRCODE_IMAGE_PATH, so
        // every call writes to the same path.
        String path = null;

        if (qrcode == null || "".equals(qrcode)) {
            L.e("qrcode == null");
            return path;
        }

        String qrcodePath = CommonMacro.QRCODE_IMAGE_PATH + "qrcode.bmp";
        int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrcode, qrcodePath);

        if (iRet != 0) {
            L.e("sdkMakeQrcodePicture iRet != 0");
            return path;
        }


        return qrcodePath;
    }

    @Override
    public void onClickNewVersion() {
        // Without a network connection no task is created.
        if(!NetUtils.isConnected(this))
        {
            T.showLong(this, R.string.mainframe_helpabout_versioncheckfail);
            return;
        }

        // A check already in flight is stopped first, so only one reply id is tracked at a time.
        if (mfrmVersionCheckfd != -1)
        {
            BusinessController.getInstance().stopTask(mfrmVersionCheckfd);
            mfrmVersionCheckfd = -1;
        }

        mfrmHelpAboutView.circleProgressBarView.showProgressBar();
        int version = 0;
        // Version 0 is passed as the request parameter. The reply comes back through
        // messageCallBack to MessageNotify carrying this id, and -1 means the task could not be
        // created.
        mfrmVersionCheckfd = BusinessController.getInstance().getLastestVersion(version, messageCallBack);

        if (mfrmVersionCheckfd == -1) {
        	if(mfrmHelpAboutView.circleProgressBarView != null)
                mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
            T.showShort(this,getResources().getString(R.string.mainframe_helpabout_versioncheckfail));

            return;
        }

        // If startTask fails the spinner is hidden but the id is kept, so the next click or
        // onDestroy stops it.
        int iRet = BusinessController.getInstance().startTask(mfrmVersionCheckfd);
        if(iRet != 0)
        {
        	if(mfrmHelpAboutView.circleProgressBarView != null)
                mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
        	Log.e(TAG, "starTask != 0");
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClicProtocol() {
        gotoProtocol();
    }
   

    @Override
    public void onClicLogOut() {
        gotoLogOut();
    }

    @Override
    public void onClicPrivacy() {
        gotoPrivacy();
    }

    /**
     * 打开APP协议
     */
    private void gotoProtocol() {
        // The tag values sent to LoadHtmlActivity are 0 here, 1 in gotoPrivacy and 2 in
        // gotoLogOut.
        Intent intent = new Intent(MfrmHelpAboutController.this,LoadHtmlActivity.class);
        intent.putExtra("tag",0);
        startActivity(intent);
    }


    /**
     * 跳转到注销指南
     */
    private void gotoLogOut() {
        Intent intent = new Intent(MfrmHelpAboutController.this,LoadHtmlActivity.class);
        intent.putExtra("tag",2);
        startActivity(intent);
    }

    /**
     * 跳转到隐私政策
     */
    private void gotoPrivacy() {
        Intent intent = new Intent(MfrmHelpAboutController.this,LoadHtmlActivity.class);
        intent.putExtra("tag",1);
        startActivity(intent);
    }



    @Override
    public void onClickGetHelpContent() {
        Intent intent = new Intent();
        intent.setClass(this, ManualActivity.class);
        startActivity(intent);
    }

    @Override
    public void MainNotifyFun(int notifyId, int errId, String extMsg, int param, final Object obj) {

    }
    
	@Override
	public void MessageNotify(int fd, String buf, int result, int param) {
        // Replies are routed by task id. Any exception not caught by the inner catch, such as a
        // JSON error in the QR branch, is printed and dropped.
        try
        {
			if(mfrmVersionCheckfd == fd){
                if (mfrmHelpAboutView.circleProgressBarView != null) {
					mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
				}
                // The expected reply is {"ret": int, "content": string}, where content holds JSON
                // with version, filePath and param. A non-zero ret shows the same toast as the
                // no-newer-version case, and content equal to the text null ends without a
                // message.
                if (buf != null && !buf.equals("")) {
    				try{
    				JSONObject retObj = new JSONObject(buf);
    				int ret = retObj.getInt("ret");
    				
    				if(ret != 0)
    				{
    					T.showShort(this, getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
    					return;
    				}
    				String content = retObj.getString("content");
    				if(content.equals("null")) return;			
    				JSONObject obj = new JSONObject(content);
    				if(appVersionInfo != null)
    				{
    					newVersion = obj.getString("version");
    					appVersionInfo.setNewVersion(newVersion);
    					
    					filePath = obj.getString("filePath");
    					appVersionInfo.setFilePath(filePath);
    					
    					// The installed version name is the old side of the comparison.
    					oldVersion = AppUtils.getVersionName(this);
    					appVersionInfo.setCurrentVersion(oldVersion);
    					
    					String updataContent = obj.getString("param");
    					appVersionInfo.setUpdateContent(updataContent);
    					
    					// The details are saved before the comparison, so they are stored whether
    					// or not an update is offered.
    					AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
						if (isNewVersion(oldVersion, newVersion)) {
							// IS_FIRST_ENTER is cleared while the prompt is pending, and the
							// dialog listener sets it back to true when the user confirms.
							CommonMacro.IS_FIRST_ENTER = false;
							alertDialog(updataContent, filePath);
						}else{
							T.showShort(this, getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
						}													
    				}else{
    					L.e("appVersionInfo == null");
    				}
    				}catch (Exception e) {
    					e.printStackTrace();
    				}
    				
    			}
    			else {
    				L.e("buf == null ");
    			}
            }else if(getDeviceQRCodefd == fd){

                if (mfrmHelpAboutView.circleProgressBarView != null) {
                    mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
                }

                // A ret of 0 uses content as the QR text; any other ret falls back to a fixed
                // download address. The resulting image path, or null, is kept in codePathStr.
                if (buf != null && !buf.equals(""))
                {
                    JSONObject retObject = new JSONObject(buf);

                    int ret = retObject.getInt("ret");

                    if (ret == 0)
                    {
                        String imagePath = retObject.getString("content");

                        codePathStr = setQrCode(imagePath);
                        
                    }else{
                    	String down_url = "http://downloads.example:7000/wsp2p/download/android_easylive.jsp";
                    	codePathStr = setQrCode(down_url);
                    }
                }
                else {
                	L.e("buf == null ");
                }
            }
        }catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void getBundleData() {

    }


    @Override
    public void onDestroy() {
        // Both tasks are stopped with stopTaskEx and their ids are reset to -1.
        super.onDestroy();

        if(getDeviceQRCodefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getDeviceQRCodefd);
            getDeviceQRCodefd = -1;
        }

        if(mfrmVersionCheckfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(mfrmVersionCheckfd);
            mfrmVersionCheckfd = -1;
        }
    }

    /**
     * Forwards to the PT view's red-point method. pt_mfrmHelpAboutView is assigned only in
     * onCreateFunc, so this must not be called before it.
     */
    public void changeRedPointState(boolean isShow){
        pt_mfrmHelpAboutView.changeRedPointState(isShow);
    }

}
