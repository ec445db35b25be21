package com.mobile.widget.easy7.pt.manager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.authkit.AKAuthManager;
import com.mobile.bean.AKUser;
import com.mobile.common.gpssdkjni.GpsSendThread;
import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.contract.AuthkitContract;
import com.mobile.rabbitmq.PT_PushUtils;
import com.mobile.rabbitmq.RabbitMQThread;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.CommomDialog;
import com.mobile.support.common.util.CheckInput;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.jpush.PT_JPushController;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述     : 多平台界面
 */

public class PT_MfrmManagerController extends BaseController implements PT_MfrmManagerView.PT_MfrmManagerListViewDelegate, AuthkitContract.LoginView {

  private PT_MfrmManagerView pt_mfrmManagerView;

  private PTLoginInfo ptLoginInfo;

  //平台登录接口id
  private int ptLoginfd = -1;

  private PTUser ptUser;

  private static final int LOGIN_RET_USERNAME_ERROR = -11;

  private static final int LOGIN_RET_PASSWORD_ERROR = -12;

  private static final int LOGIN_RET_FACE_PLATFORM_PARAM_ERROR = -26;

  private boolean isOldPTLogin;

  private int ptGetUserLevelfd = -1;

  //定时 获取 inetAddress
  private Timer inetAddressTimer;

  private TimerTask timerTask;

  @Override
  protected void onStart() {
    super.onStart();
    if (WaterMarkForModuleUtil.getWaterMaker(this)) {
      new WaterMakerUtil(this);
      WaterMakerUtil.addWaterMarkView(this, 12);
    }
  }

  @Override
  protected void getBundleData() {

  }

  @Override
  protected void onCreateFunc(Bundle savedInstanceState) {
    setContentView(R.layout.activity_pt_manager_controller);
    pt_mfrmManagerView = (PT_MfrmManagerView) findViewById(R.id.pt_manager_listview);
    pt_mfrmManagerView.setDelegate(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloaded on every resume so that edits made in PT_PTUpadateController appear on return.
    List<PTLoginInfo> ptLoginInfos = PT_LoginUtils.getAllPTLoginInfos(this);
    pt_mfrmManagerView.showManagerList(ptLoginInfos);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A value of -1 means no task is running; each running task is stopped and reset so it is not
    // stopped twice.
    if (ptLoginfd != -1) {
      BusinessController.getInstance().stopTaskEx(ptLoginfd);
      ptLoginfd = -1;
    }
    if (ptGetUserLevelfd != -1) {
      BusinessController.getInstance().stopTaskEx(ptGetUserLevelfd);
      ptGetUserLevelfd = -1;
    }
    // Cancels the lookup timer so its thread does not outlive the activity.
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    if (inetAddressTimer != null) {
      inetAddressTimer.cancel();
      inetAddressTimer = null;
    }
  }

  /**
   * 跳到登入页面
   *
   * @param ptUser
   */
  private void jump2LoginController(PTUser ptUser) {
    Intent intent = TRouter.getIntent(this, "login");
    Bundle bundle = new Bundle();
    bundle.putSerializable("PTUser", ptUser);
    intent.putExtras(bundle);
    startActivity(intent);
    finish();
  }

  /**
   * 跳到登入页面
   */
  private void jump2LoginController(PTLoginInfo loginInfo) {
    // This overload ignores loginInfo and finishes every activity, not only this one.
    Intent intent = TRouter.getIntent(this, "login");
    Bundle bundle = new Bundle();
    intent.putExtras(bundle);
    startActivity(intent);
    ActivityUtils.finishAllActivities();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClickBack() {
    finish();
  }

  @Override
  public void showUpdateView(PTLoginInfo ptLoginInfo, boolean isAdd) {
    Intent intent = new Intent(this, PT_PTUpadateController.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("isAdd", isAdd);
    bundle.putSerializable("loginInfo", ptLoginInfo);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void onClickItemChange(final PTLoginInfo ptLoginInfo) {
    this.ptLoginInfo = ptLoginInfo;
    CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
    commomDialog.show();
    commomDialog.setTitle(getResources().getString(R.string.whether_to_switch_platforms));
    // Login starts only from the dialog's listener.
    commomDialog.setListener(new CommomDialog.OnCloseListener() {
      @Override
      public void onClick(Dialog dialog) {
        PT_MfrmManagerController.this.ptLoginInfo = ptLoginInfo;
        ptLogin(ptLoginInfo);
      }
    });
  }

  @Override

  public void onClickDelete(List<PTLoginInfo> selectedInfo) {
    // Reloads from storage after deleting instead of trimming the shown list, so the view matches
    // what was saved.
    PT_LoginUtils.deletePTLogininfos(selectedInfo, PT_MfrmManagerController.this);
    List<PTLoginInfo> ptLoginInfoList = PT_LoginUtils.getAllPTLoginInfos(this);
    pt_mfrmManagerView.showManagerList(ptLoginInfoList);
  }

  /**
   * 跳转到主页面
   */
  private void jumpToMainView() {
    Intent intent = TRouter.getIntent(this, "main_view");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Bundle bundle = new Bundle();
    intent.putExtras(bundle);
    intent.putExtra("jumpFlag", 14);
    startActivity(intent);
    finish();
  }

  /**
   * 多平台登入成功之后结束其他平台登入
   */
  private void exixtLogin() {

    // When the local push status is 1, it is only reset to 0. Otherwise both JPush and Ali push
    // are unregistered. RabbitMQ push is unregistered in both cases.
    if (PT_PushUtils.getPushLocalStatus(this) == 1) {
      PT_PushUtils.setPushLocalStatus(this, 0);
    } else {
      PT_JPushController.getInstance(this).unregisterJPush();
      PT_PushUtils.stopAliPush();
    }

    PT_PushUtils.unRegistRabbitMQPush();
    //清空设备列表
    BusinessControllerEx.getInstance().setDeviceList(null);
    GpsSendThread.getInstance().cancel();

    NetDeviceAPI.GetInstance().NetDevice_CleanUp();
    //状态置位未显示
    WaterMarkForModuleUtil.setWaterMaker(this, false);
    initAllInfo();
  }

  private void initAllInfo() {
    // A Thread can be started only once, and starting it again throws IllegalThreadStateException.
    // It is started only while still in state NEW.
    if (Thread.State.NEW == RabbitMQThread.getInstance().getState()) {
      // Gets the application context rather than this activity, since the thread outlives this
      // screen, which finishes in jumpToMainView.
      RabbitMQThread.getInstance().setContext(InitApplication.getInstance());
      RabbitMQThread.getInstance().start();
    }
    AKUser ptUser = AKUserUtils.getUserInfo(this);
    if (ptUser == null) {
      L.e("ptUser == null");
      return;
    }
    //获取极光推送信息
    AKAuthManager.getInstance().getJPushConfig(this, ptUser);
  }

  /**
   * 平台登录接口
   *
   * @param info
   */
  private void ptLogin(PTLoginInfo info) {

    if (pt_mfrmManagerView!=null){
      pt_mfrmManagerView.circleProgressBarView.showProgressBar();
    }
    AKUser akUser = new AKUser();

    akUser.setPlatformIP(info.getServerIP());
    akUser.setPlatformPort(info.getPort());
    akUser.setUserName(info.getUserName());
    akUser.setPassword(info.getPassword());
    akUser.setStrName(info.getStrName());

    if (!CheckInput.CheckIP(info.getServerIP())) {
      inetAddressTimer();
    } else {
      akUser.setPlatformIP(info.getServerIP());
    }
    AKAuthManager.getInstance().loginPT(this,akUser,this);
  }

  /**
   * 获取真实Ip  需要开启线程并在子线程中运行
   */
  private void inetAddressTimer() {
    // Cancels any earlier timer so that at most one lookup is pending. Without ptUser, nothing is
    // scheduled.
    if (inetAddressTimer != null) {
      inetAddressTimer.cancel();
      inetAddressTimer = null;
      timerTask = null;
    }

    if (ptUser == null) {
      L.e("ptUser == null");
      return;
    }
    inetAddressTimer = new Timer();
    timerTask = new TimerTask() {

      @Override
      public void run() {
        try {
          InetAddress address = InetAddress.getByName(ptUser.getPtIp());
          // 服务器ip地址
          String ipaddressString = address.getHostAddress().toString();
          ptUser.setPtTrueIp(ipaddressString);
        } catch (UnknownHostException e1) {
          e1.printStackTrace();
        }
      }
    };
    // The lookup runs at once on the Timer's own thread, because InetAddress.getByName may block
    // on DNS. Android forbids network access on the main thread.
    inetAddressTimer.schedule(timerTask, 0);
  }

  @Override
  public void LoginSuccess() {
    if (pt_mfrmManagerView!=null){
      pt_mfrmManagerView.circleProgressBarView.hideProgressBar();
    }
    //存储这一次 登录的用户信息
    PTUser loginPtUser = new PTUser();
    // Assumes stored user info exists after a successful login; it is read without a null check
    // here.
    AKUser ptUserTemp = AKUserUtils.getUserInfo(PT_MfrmManagerController.this);
    loginPtUser.setUserId(ptUserTemp.getUserId());
    // 获取系统时间
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
    loginPtUser.setLastLoginTime(df.format(new Date()));
    loginPtUser.setLogOut(false);
    loginPtUser.setPlatformId(ptUserTemp.getPlatformId());
    loginPtUser.setPtPort((ptUserTemp.getPlatformPort()));
    loginPtUser.setPtIp(ptUserTemp.getPlatformIP());
    loginPtUser.setUserName(ptUserTemp.getUserName());
    loginPtUser.setPassword(ptUserTemp.getPassword());
    loginPtUser.setToken(ptUserTemp.getToken());
    // Relies on ptLoginInfo having been set in onClickItemChange before this login started. Only
    // the entry with a matching id is marked in use, and every entry gets type 1.
    List<PTLoginInfo> aList = PT_LoginUtils.getAllPTLoginInfos(PT_MfrmManagerController.this);
    for (PTLoginInfo a : aList) {
      if (a.getId().equals(ptLoginInfo.getId())) {
        a.setUse(true);
      } else {
        a.setUse(false);
      }
      a.setType(1);
    }
    PT_LoginUtils.savePTLoginInfos(aList, PT_MfrmManagerController.this);
    //获取所需要的信息
    AKAuthManager.getInstance().getScpsWaterMaskState(this, ptUserTemp);
    // Order matters here. The new in-use entry is saved first. exixtLogin then tears down push,
    // GPS and NetDevice state from the previous platform, and initAllInfo fetches the push
    // configuration for the new user. Only after that does the main view open.
    exixtLogin();
    jumpToMainView();
    Intent forceIndex = new Intent();
    forceIndex.setAction(CommonMacro.UPDATE_ALARM);
    sendBroadcast(forceIndex);
  }

  @Override
  public void LoginMessage(String loginMessafe) {
    ToastUtils.showShort(loginMessafe);
    if (pt_mfrmManagerView!=null){
      pt_mfrmManagerView.circleProgressBarView.hideProgressBar();
    }
  }

  @Override
  public void LoginFaild(int retCode) {
    // retCode is ignored, and every failure shows the same message.
    ToastUtils.showShort(R.string.easy7_changept_msg);
    if (pt_mfrmManagerView!=null){
      pt_mfrmManagerView.circleProgressBarView.hideProgressBar();
    }
  }

  @Override
  public void updatePtCacheFail() {
    ToastUtils.showShort(R.string.update_pt_cache);
  }

  @Override
  public void MainNotifyFun(int nResult, int nMainID, String strMsg, int nParam1, Object lpContent) {

  }

  @Override
  public void MessageNotify(int nMsgType, String lpMsgTitle, int nTitleLen, int nMsgLen) {

  }
}
