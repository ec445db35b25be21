/*
 * Shows a bottom-anchored dialog with a four-column grid of share targets and sends an image file
 * to the target the user taps. init builds the fixed target list and reads the screen density,
 * initView builds the layout from that density, and MyAdapter draws each target as an icon above a
 * label. A tap goes through onItemClick to shareMsg, which checks that the target package is
 * installed, may first launch that app, and then sends an ACTION_SEND intent carrying the file
 * given to setShareFilePath. If no path was set before the tap, nothing is sent and only an error
 * is logged.
 */
package com.mobile.widget.easy7.device.device;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.util.AppUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 分享其它应用 <br/>
 */

public class MDlgShareToOtherApplicationView extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Set in onCreate from getContext() and null until then, so init, initView and onItemClick all
     * depend on onCreate having run.
     */
    private Context context;

    private String strWeChatActivityName = "com.tencent.mm.ui.tools.ShareImgUI";
    private String strQQActivityName = "com.tencent.mobileqq.activity.JumpActivity";
    private String strWeChatFriendActivityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * Empty activity and package names mark the last entry as the open target: shareMsg skips the
     * install check for it and shows a system chooser instead of naming a component.
     */
    private String strOtherActivityName = "";

    private String strWeChatPackageName = "com.tencent.mm";
    private String strQQPackageName = "com.tencent.mobileqq";
    private String strWeChatFriendPackageName = "com.tencent.mm";
    private String strOtherPackageName = "";

    /**
     * MIME type put on the send intent for every shared file.
     */
    private String imgFormat = "image/png";
    private String intentOrder = Intent.ACTION_SEND;

    /**
     * Grid indexes of the first two entries added in init; only taps at these indexes make
     * shareMsg launch the target app before sending, so they must follow the insertion order
     * there.
     */
    private final int SHARE_WEIXIN_POSITION = 0;
    private final int SHARE_QQ_POSITION = 1;

    private String mImgPath;
    private LinearLayout mLayout;
    /**
     * Display density used to turn dp sizes into pixels, e.g. 10 dp at density 2.0 gives 20 px.
     */
    private float mDensity;
    private GridView mGridView;

    private List<ShareItem> mListData;

    public MDlgShareToOtherApplicationView(Context context) {
        super(context, R.style.shareDialogTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run before initView because initView's margins and spacing read mDensity, and
        // both must run before setContentView, which needs mLayout.
        super.onCreate(savedInstanceState);
        context = getContext();
        init(context);
        initView();
        setContentView(mLayout);
        getWindow().setGravity(Gravity.BOTTOM);
        mGridView.setNumColumns(4);
        mGridView.setAdapter(new MyAdapter());
        mGridView.setOnItemClickListener(this);
    }

    public void init(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        mDensity = context.getResources().getDisplayMetrics().density;
        mListData = new ArrayList<>();
        // Insertion order here sets grid positions 0 to 3, which SHARE_WEIXIN_POSITION and
        // SHARE_QQ_POSITION rely on.
        mListData.add(new ShareItem(context.getResources().getString(R.string.device_share_qrcode_wechat), R.drawable.logo_wechat, strWeChatActivityName, strWeChatPackageName));
        mListData.add(new ShareItem(context.getResources().getString(R.string.device_share_qrcode_qq), R.drawable.logo_qq, strQQActivityName, strQQPackageName));
        mListData.add(new ShareItem(context.getResources().getString(R.string.device_share_qrcode_wechat_friend), R.drawable.logo_weichat_friend, strWeChatFriendActivityName, strWeChatFriendPackageName));
        mListData.add(new ShareItem(context.getResources().getString(R.string.device_share_qrcode_other), R.drawable.logo_other, strOtherActivityName, strOtherPackageName));
    }

    /**
     * Function: 初始化视图 <br/>
     */
    private void initView() {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (10 * mDensity);
        layoutParams.rightMargin = (int) (10 * mDensity);
        mLayout.setLayoutParams(layoutParams);
        mLayout.setBackgroundColor(context.getResources().getColor(R.color.device_share_dlg_background));
        mGridView = new GridView(context);
        ViewGroup.LayoutParams gvLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(gvLayoutParams);
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setHorizontalSpacing((int) (10 * mDensity));
        mGridView.setVerticalSpacing((int) (10 * mDensity));
        // With STRETCH_SPACING the 90 dp columns keep their width, and leftover row width goes
        // into the gaps between them.
        mGridView.setStretchMode(GridView.STRETCH_SPACING);
        mGridView.setColumnWidth((int) (90 * mDensity));
        mGridView.setHorizontalScrollBarEnabled(false);
        mGridView.setVerticalScrollBarEnabled(false);
        mLayout.addView(mGridView);
    }

    /**
     * Function: 检测软件是否已安装 <br/>
     */
    public boolean isAvilible(Context context, String packageName) {
        // Scans every installed package and compares names ignoring case, stopping at the first
        // match; an empty package list yields false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        boolean status = false;
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * Function: 设置分享文件的路径<br/>
     */
    public void setShareFilePath(String imgPath) {
        // The stored path is read again on each tap, so it can be changed while the dialog is
        // open.
        this.mImgPath = imgPath;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 简述：点击事件
     * 详述：点击事件，依次为微信、QQ、微信朋友圈、其他应用
     *
     * @param parent 列表
     * @param view   视图
     * @param index  编号
     * @param id     行号
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The grid position equals the list index because the adapter renders mListData in order.
        ShareItem share = mListData.get(index);
        int position = index;
        String msgTitle = context.getResources().getString(R.string.device_share_msgTitle);
        String imgPath = mImgPath;
        shareMsg(getContext(), msgTitle, imgPath, share, position);
    }

    private class ShareItem {
        String title;
        int logo;
        String activityName;
        String packageName;

        public ShareItem(String title, int logo, String activityName, String packageName) {
            this.title = title;
            this.logo = logo;
            this.activityName = activityName;
            this.packageName = packageName;
        }
    }

    private class MyAdapter extends BaseAdapter {

        /**
         * Fixed ids given to the icon and label so getView can find them again inside a recycled
         * cell.
         */
        private final static int image_id = 0X100;
        private final static int tv_id = 0X200;

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds one cell in code: a vertical, centred LinearLayout with 10 dp padding holding the
         * icon and, 5 dp below it, a 16 sp label.
         */
        private View getItemView() {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            int padd = (int) (10 * mDensity);
            ll.setPadding(padd, padd, padd, padd);
            ll.setGravity(Gravity.CENTER);

            ImageView iv = new ImageView(getContext());
            ll.addView(iv);
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setId(image_id);

            TextView tv = new TextView(getContext());
            ll.addView(tv);

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvParams.topMargin = (int) (5 * mDensity);
            tv.setLayoutParams(tvParams);
            tv.setTextColor(context.getResources().getColor(R.color.device_share_applicationtext));
            tv.setTextSize(16);
            tv.setId(tv_id);
            return ll;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Reuses a recycled cell when the grid offers one and builds a new one otherwise; both
            // paths rebind icon and label from the item below.
            if (convertView != null) {
                view = convertView;
            } else {
                view = getItemView();
            }

            ImageView iv = view.findViewById(image_id);
            TextView tv = view.findViewById(tv_id);
            ShareItem item = mListData.get(position);
            iv.setImageResource(item.logo);
            tv.setText(item.title);
            return view;

        }

    }

    /**
     * Function: 分享文件<br/>
     */
    private void shareMsg(Context context, String msgTitle, String imgPath, ShareItem share, int position) {
        if (context == null || msgTitle == null || share == null) {
            L.e("context == null || msgTitle == null || share == null");
            return;
        }

        // An empty package name marks the open target, which needs no particular app installed.
        if (!share.packageName.isEmpty()) {
            if (!isAvilible(getContext(), share.packageName)) {
                T.showShort(context, context.getResources().getString(R.string.device_please_install) + share.title);
                return;
            }
        }

        // For the first two targets the app's launcher activity is started first, and the send
        // intent below is still started afterwards.
        if (position == SHARE_QQ_POSITION || position == SHARE_WEIXIN_POSITION) {
            openApp(share);
        }

        Intent intent = new Intent(intentOrder);
        // A null or empty path sends nothing and only logs.
        if (imgPath != null && !imgPath.equals("")) {
            //判断是否有该文件
            if (FileUtils.isFileExists(imgPath)) {
                File f = new File(imgPath);
                intent.setType(imgFormat);
                // From Android N on, the file is passed as a content URI from FileProvider, whose
                // authority is the app package name plus .FileProvider and has to match the
                // provider declared in the manifest; older versions pass a plain file URI.
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".FileProvider", f) : Uri.fromFile(f));
            } else {
                L.e("file not exists: " + imgPath);
                return;
            }

            // A named package gets an explicit component and is started directly; the open target
            // falls through to a chooser titled msgTitle.
            if (share.packageName.isEmpty()) {
                //其它应用不需要设置componentName
            } else {
                ComponentName componentName = new ComponentName(share.packageName, share.activityName);
                intent.setComponent(componentName);
                context.startActivity(intent);
                return;
            }
            context.startActivity(Intent.createChooser(intent, msgTitle));
        } else {
            L.e("imgPath == null || (imgPath.equals(''))");
        }
    }

    /**
     * Queries all launcher activities, sorts them by display name and, in that order, starts in a
     * new task each one whose package name contains the target package as a substring.
     */
    private void openApp(ShareItem share) {
        PackageManager packageManager = getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        for (Iterator<?> iterator = apps.iterator(); iterator.hasNext(); ) {
            ResolveInfo info = (ResolveInfo) iterator.next();
            String name = info.activityInfo.packageName;
            String activityName = info.activityInfo.name;
            if (name.contains(share.packageName)) {
                ComponentName componentName = new ComponentName(name, activityName);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }
}
