/*
 * Runs the startup flow: a splash screen, the permission check, a first-run intro, then either
 * auto-login or the login screen, and finally the main frame. Each child screen uses a request
 * code (10, 11, 12), and onActivityResult moves to the next step. Login is asynchronous: ptLogin
 * returns a task id kept in ptLoginfd, startTask starts it, and the reply comes back in
 * MessageNotify, matched on that id. A successful reply saves the user and opens the main frame.
 * The face-platform error code gets one retry with a double-encoded user name, and any other
 * failure leads to the login screen.
 */
package com.mobile.scpsproex;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.scpsproex.login.PT_MfrmLoginController;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.util.startupCountUtil;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PermissionUtil;
import com.mobile.support.common.view.FlashActivity;
import com.mobile.support.common.view.IntroductionActivity;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GuideActivity extends BaseController {

    /**
     * This array is replaced by checkPermissions with whatever PermissionUtil.checkFirst returns,
     * and an empty result lets startup move on.
     */
    private String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };
    /**
     * This user is loaded from saved info or returned by the login screen. MessageNotify fills in
     * its server fields and saves it.
     */
    private PTUser ptUser;
    /**
     * This is the id of the current login task, and -1 means no task. MessageNotify ignores
     * notifications whose id differs.
     */
    private int ptLoginfd = -1;
    /**
     * A login reply with this ret value triggers the single retry through loginFacePlatform.
     */
    private static final int LOGIN_RET_FACE_PLATFORM_PARAM_ERROR = -26;
    /**
     * True once the second login attempt has been made.
     */
    private boolean facePlatformRetried = false;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The splash runs under request code 10, and its result leads on to the permission check.
        Intent intent = new Intent(GuideActivity.this, FlashActivity.class);
        intent.putExtra("resId", R.drawable.img_pt_welcome);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void getBundleData() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any login task still running when the activity is destroyed is stopped, and its id is
        // cleared.
        if (ptLoginfd != -1) {
            BusinessController.getInstance().stopTaskEx(ptLoginfd);
            ptLoginfd = -1;
        }
    }

    private void doLoginCheck() {
        // On a fresh install the count is 0, so the intro is shown under code 11. onActivityResult
        // then raises the count to 1 and calls this method again, which skips the intro on the
        // second pass.
        if (startupCountUtil.startUpTimes(this) < 1) {
            Intent intent = new Intent(this, IntroductionActivity.class);
            intent.putExtra("resIds", new int[]{R.drawable.help_bg1, R.drawable.help_bg2, R.drawable.help_bg3, R.drawable.help_bg4});
            startActivityForResult(intent, 11);
            return;
        }
        ptUser = PT_LoginUtils.getUserInfo(this);
        // Auto-login is only tried for a saved user who has not logged out. If there is no such
        // user, or the task fails to start, the login screen opens with ptUser, which may be null.
        if (ptUser != null && !ptUser.isLogOut()) {
            if (doAutoLogin(ptUser)) {
                return;
            }
        }
        jump2LoginController(ptUser);
    }

    private boolean doAutoLogin(PTUser ptUser) {
        // Any earlier task is stopped first, so ptLoginfd only ever names the latest task.
        if (ptLoginfd != -1) {
            BusinessController.getInstance().stopTask(ptLoginfd);
            ptLoginfd = -1;
        }
        ptLoginfd = BusinessController.getInstance().ptLogin(ptUser.getUserName(),
                ptUser.getPassword(), "admin", 0, 0, 1, "sysType",
                "userMac", "computerName", ptUser.getPtIp(), ptUser.getPtPort(),
                "Easy7", messageCallBack);
        // A return of false means no reply is pending, and the caller falls back to the login
        // screen. A return of true only means the task started, and the login result arrives later
        // in MessageNotify.
        if (ptLoginfd == -1) {
            String s = "ptLoginfd == -1";
            L.e(s);
            return false;
        }
        int ret = BusinessController.getInstance().startTask(ptLoginfd);
        if (ret != 0) {
            String s = "!startTask";
            L.e(s);
            return false;
        }
        return true;
    }

    private void jump2MainPreviewController(PTUser ptUser) {
        Intent intent = new Intent(this, Easy7MainFrameActivity.class);
        startActivity(intent);
        // The guide is finished, so back navigation from the main frame does not return to it.
        finish();
    }

    private void jump2LoginController(PTUser ptUser) {
        Intent intent = new Intent(this, PT_MfrmLoginController.class);
        intent.putExtra("PTUser", ptUser);
        // The login screen runs under code 12 and hands the logged-in user back in the "user"
        // extra.
        startActivityForResult(intent, 12);
    }

    private void checkPermissions() {
        permissions = PermissionUtil.checkFirst(this, permissions);
        // An empty array means nothing is left to request, so startup goes straight to the login
        // check.
        if (permissions.length == 0) {
            doLoginCheck();
            return;
        }
        PermissionUtil.request(this, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 14 from any child screen closes the guide, whatever the request code.
        if (resultCode == 14) {
            finish();
            return;
        }

        if (requestCode == 10) {
            checkPermissions();
        } else if (requestCode == 11) {
            startupCountUtil.startUpTimesAdd(this);
            doLoginCheck();
        } else if (requestCode == 12) {
            // Only a login result that carries data opens the main frame. Otherwise the guide
            // stays where it is.
            if (data != null) {
                ptUser = (PTUser) data.getSerializableExtra("user");
                jump2MainPreviewController(ptUser);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.Result result = PermissionUtil.dealResult(this, permissions, grantResults);
        // If the user blocked further prompts, a toast is shown and the guide closes. Otherwise
        // checkPermissions filters and requests again, which repeats until everything is granted
        // or prompts are blocked.
        if (result.notAskAgain) {
            T.showShort(this, "请放行必要的权限");
            finish();
            return;
        }

        if (result.permissions.length == 0) {
            doLoginCheck();
        } else {
            checkPermissions();
        }
    }

    private void loginFacePlatform() {
        if (ptLoginfd != -1) {
            BusinessController.getInstance().stopTask(ptLoginfd);
            ptLoginfd = -1;
        }
        String userName = ptUser.getUserName();
        try {
            // The name is encoded twice. For example, a space becomes "+" on the first pass and
            // "%2B" on the second. If encoding throws, whatever userName holds at that point is
            // sent.
            userName = URLEncoder.encode(userName, "UTF-8");
            userName = URLEncoder.encode(userName, "UTF-8");//第二次编码
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This call differs from the one in doAutoLogin only in the encoded name and the fifth
        // argument, 20 instead of 0.
        ptLoginfd = BusinessController.getInstance().ptLogin(userName,
                ptUser.getPassword(),
                "admin", 0, 20, 1,
                "sysType", "userMac", "computerName",
                ptUser.getPtIp(), ptUser.getPtPort(),
                "Easy7", messageCallBack);
        // No caller checks the outcome here, so a failed start goes straight to the login screen.
        if (ptLoginfd == -1) {
            String s = "ptLoginfd == -1";
            L.e(s);
            jump2LoginController(ptUser);
            return;
        }
        int ret = BusinessController.getInstance().startTask(ptLoginfd);
        if (ret != 0) {
            String s = "!startTask";
            L.e(s);
            jump2LoginController(ptUser);
            return;
        }
    }

    @Override
    public void MessageNotify(int msgId, String content, int msgType, int err) {
        if (ptLoginfd == msgId) {
            try {
                // An empty reply for our task sends the user to the login screen.
                if (content == null || "".equals(content)) {
                    String s = "MessageNotify buf == null";
                    L.e(s);
                    jump2LoginController(ptUser);
                    return;
                }
                JSONObject jsonObject = new JSONObject(content);
                int ret = jsonObject.getInt("ret");
                // On success, the reply's content is the user id and the login time is stamped
                // now. The optional fields are copied only when present, so missing keys keep
                // their earlier values. The user is saved before the main frame opens, so the next
                // launch can auto-login.
                if (ret == 0) {
                    ptUser.setUserId(jsonObject.getString("content"));
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String lastLoginTime = df.format(new Date());
                    ptUser.setLastLoginTime(lastLoginTime);
                    ptUser.setLogOut(false);
                    if (jsonObject.has("platformId")) {
                        ptUser.setPlatformId(jsonObject.getString("platformId"));
                    }
                    if (jsonObject.has("cms_id")) {
                        ptUser.setCmsId(jsonObject.getString("cms_id"));
                    }
                    if (jsonObject.has("cms_port")) {
                        ptUser.setCmsPort(jsonObject.getInt("cms_port"));
                    }
                    if (jsonObject.has("new_platform")) {
                        ptUser.setPlatformVersion(jsonObject.getInt("new_platform"));
                    }
                    PT_LoginUtils.saveUserInfo(this, ptUser);
                    jump2MainPreviewController(ptUser);
                    return;
                }
                // The flag allows only one retry. A second face-platform error, or any other code,
                // leads to the login screen.
                if (ret == LOGIN_RET_FACE_PLATFORM_PARAM_ERROR && !facePlatformRetried) {
                    facePlatformRetried = true;
                    loginFacePlatform();
                } else {
                    jump2LoginController(ptUser);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure or a missing "ret" opens the login screen with no user passed
                // in.
                jump2LoginController(null);
            }
        }
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {
    }
}
