/*
 * Shows a bottom-anchored dialog with a four-column grid of share targets, and on a tap sends the
 * image at a stored path as an ACTION_SEND stream. The target is either a fixed activity of an
 * installed app or a system chooser. onCreate builds the item list with init, builds the views
 * with initView, then attaches the adapter and the click listener. A tap goes through onItemClick
 * to shareMsg, which checks that the app is installed, may launch it, checks the file and starts
 * the share. setShareFilePath must be called before a tap, or the share stops with only a log
 * entry.
 */
package com.mobile.support.common.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对话框：分享图片到其他应用
 *
 */
public class MDlgShareToOtherApplicationView extends Dialog implements OnItemClickListener {
	
	/**
	 * Root vertical container built in initView and passed to setContentView; it holds only the
	 * grid.
	 */
	private LinearLayout mLayout;
	private GridView mGridView;
	
	/**
	 * Density factor used to turn dp values into pixels, e.g. at density 2.0 a 10 dp margin
	 * becomes 20 px; it is set in init, so init must run before initView and before any cell is
	 * built.
	 */
	private float mDensity;
	
	/**
	 * Null until setShareFilePath is called; shareMsg stops with a log entry if it is null, empty
	 * or names a missing file.
	 */
	private String mImgPath;
	
	/**
	 * Items in grid order; both the adapter and the click handler index this list by position, so
	 * the order of the add calls in init decides which items the position constants refer to.
	 */
	private List<ShareItem> mListData;
	
	/**
	 * Assigned in onCreate, so it is null before the dialog is created; initView and the adapter
	 * read it.
	 */
	private Context context;
	
	/**
	 * 分享出去的包名和类名
	 */
	private String strWeChatActivityName = "com.tencent.mm.ui.tools.ShareImgUI";
	private String strQQActivityName = "com.tencent.mobileqq.activity.JumpActivity";
	private String strWeChatFriendActivityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	/**
	 * The last entry gets these empty names, and an empty package name makes shareMsg skip the
	 * install check and open a system chooser instead of a fixed component.
	 */
	private String strOtherActivityName = "";

	private String strWeChatPackageName = "com.tencent.mm";
    private String strQQPackageName = "com.tencent.mobileqq";
    private String strWeChatFriendPackageName = "com.tencent.mm";
    private String strOtherPackageName = "";

	/**
	 * 图片格式
	 */
	private String imgFormat = "image/png";
	/**
	 * 分享动作：先选好操作的activity,然后在进行操作的操作类型
	 */
	private String intentOrder = Intent.ACTION_SEND;
	
	/**
	 * Positions of the first two entries added in init; for these, shareMsg calls openApp before
	 * sending the image.
	 */
	private final int SHARE_WEIXIN_POSITION = 0;
	private final int SHARE_QQ_POSITION = 1;


    public MDlgShareToOtherApplicationView(Context context) {
        super(context, R.style.shareDialogTheme);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getContext();
		
		// init must come before initView because initView scales its margins by mDensity.
		init(context);
		initView();
		setContentView(mLayout);
		getWindow().setGravity(Gravity.BOTTOM);
		
		// Four columns for the four entries, so they all fit in one row.
		mGridView.setNumColumns(4);
		mGridView.setAdapter(new MyAdapter());
		mGridView.setOnItemClickListener(this);
	}
	
        public void init(Context context) {
                DisplayMetrics metrics = new DisplayMetrics();
                mDensity = context.getResources().getDisplayMetrics().density;
                mListData = new ArrayList<ShareItem>();
                // Each entry holds a localized title, an icon, a target activity class and a
                // target package; shareMsg uses the package for the install check and the pair for
                // the explicit component.
                mListData.add(new ShareItem(context.getResources()
                                .getString(R.string.device_share_qrcode_wechat), R.drawable.logo_wechat,
                                strWeChatActivityName, strWeChatPackageName));
                mListData.add(new ShareItem(context.getResources()
                                .getString(R.string.device_share_qrcode_qq), R.drawable.logo_qq,
                                strQQActivityName, strQQPackageName));
                mListData.add(new ShareItem(context.getResources()
                                .getString(R.string.device_share_qrcode_wechat_friend), R.drawable.logo_weichat_friend,
                                strWeChatFriendActivityName, strWeChatFriendPackageName));
                mListData.add(new ShareItem(context.getResources()
                                .getString(R.string.device_share_qrcode_other), R.drawable.logo_other,
                                strOtherActivityName, strOtherPackageName));
        }

	private void initView() {
	        mLayout = new LinearLayout(context);
	        mLayout.setOrientation(LinearLayout.VERTICAL);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        params.leftMargin = (int)(10*mDensity);
	        params.rightMargin = (int)(10*mDensity);
	        mLayout.setLayoutParams(params);
	        mLayout.setBackgroundColor(context.getResources().getColor(R.color.device_share_dlg_background));


	        mGridView = new GridView(context);
	        mGridView.setLayoutParams(new ViewGroup.LayoutParams(
	                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        mGridView.setGravity(Gravity.CENTER);
	        mGridView.setHorizontalSpacing((int) (10 * mDensity));
	        mGridView.setVerticalSpacing((int) (10 * mDensity));
	        // Columns keep their 90 dp width and any extra width goes into the spacing between
	        // them.
	        mGridView.setStretchMode(GridView.STRETCH_SPACING);
	        mGridView.setColumnWidth((int) (90 * mDensity));
	        mGridView.setHorizontalScrollBarEnabled(false);
	        mGridView.setVerticalScrollBarEnabled(false);
	        mLayout.addView(mGridView);
	}
	
	// 查看手机上是否安装了指定包名的应用
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Linear scan over every installed package with a case-insensitive name match; it returns
        // false when nothing matches.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }
	
	/**
	 * The path is not checked here; existence is checked only when an item is tapped.
	 */
	public void setShareFilePath(String imgPath) {
	        mImgPath = imgPath;
	}
	
	@Override
	public void show() {
	        super.show();
	}
	
	@Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                // The position maps straight into mListData because the adapter builds its cells
                // from the same list.
                ShareItem share = mListData.get(position);
                String strTitle=context.getResources().getString(R.string.device_share_msgTitle);
                shareMsg(getContext(), strTitle, mImgPath, share, position);
        }

	@SuppressLint("DefaultLocale")
        private void shareMsg(Context context, String msgTitle, String imgPath,
                ShareItem share, int position) {
            		
            if (context == null || msgTitle == null || share == null) {
        	L.e("context == null || msgTitle == null || share == null");
        	return;
            }
            // An entry with an empty package skips the install check; any other entry must be
            // installed, or the user gets a toast instead of a share.
            if (share.packageName.isEmpty() || isAvilible(getContext(), share.packageName)) {
                // For the first two positions, openApp launches the target app here, before the
                // path and file checks below.
                if (position == SHARE_QQ_POSITION || position == SHARE_WEIXIN_POSITION)
                        openApp(share);

                if(imgPath == null || (imgPath.equals(""))){
                        L.e("imgPath == null || (imgPath.equals(''))");
                        return;
                }

                Intent intent = new Intent(intentOrder);

                // 由文件得到uri
				if (FileUtils.isFileExists(imgPath)) {
					File file = new File(imgPath);
					intent.setType(imgFormat);
					// The file URI goes in as EXTRA_STREAM with the image/png MIME type.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				} else {
					L.e("file not exists: " + imgPath);
					return;
				}
                
                // NEW_TASK lets startActivity run without depending on the context being an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // 启动分享界面
                if (share.packageName.isEmpty()) {
                        // With no fixed package, the chooser titled msgTitle lists any app that
                        // accepts the intent.
                        context.startActivity(Intent.createChooser(intent, msgTitle));
                } else {
                        // The explicit component sends the intent straight to the item's activity
                        // class inside its package.
                        intent.setComponent(new ComponentName(share.packageName,
                                        share.activityName));
                        context.startActivity(intent);
                }
            } else {
                String strPlease = context.getResources().getString(R.string.device_please_install);
                // The toast text is the please-install string followed by the item title.
                T.showShort(context, strPlease+share.title);}
	}
	
	/**
	 * Queries all launcher activities and starts every one whose package name contains the item's
	 * package name as a substring; several matches start several activities.
	 */
	private void openApp(ShareItem share) {
		PackageManager packageManager = this.getContext().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		// Sorting by display label affects only the start order when more than one activity
		// matches.
		Collections.sort(list, new ResolveInfo.DisplayNameComparator(packageManager));
		for (ResolveInfo app : list) {
			String packageName = app.activityInfo.packageName;
			String className = app.activityInfo.name;

			if (packageName.contains(share.packageName)) {
				ComponentName cn = new ComponentName(packageName,className);

				Intent intent2 = new Intent();
				intent2.setComponent(cn);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.getContext().startActivity(intent2);
			}
		}
	}

	/**
	 * Builds one cell per mListData entry; getItem and getItemId return fixed values because the
	 * click handler reads mListData by position itself.
	 */
	private class MyAdapter extends BaseAdapter {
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
         * Builds a cell in code, with the icon above the label; the ids set here let getView find
         * both children in new and recycled cells.
         */
        private View getItemView(){
                LinearLayout converView = new LinearLayout(getContext());
                converView.setOrientation(LinearLayout.VERTICAL);
                int padding = (int)(10 * mDensity);
                converView.setPadding(padding, padding, padding, padding);
                converView.setGravity(Gravity.CENTER);
                ImageView imageView = new ImageView(getContext());
                converView.addView(imageView);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setId(image_id);

                TextView tv = new TextView(getContext());
                converView.addView(tv);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = (int)(5 * mDensity);
                tv.setLayoutParams(params);
                tv.setTextColor(context.getResources().getColor(R.color.device_share_applicationtext));
                tv.setTextSize(16);
                tv.setId(tv_id);

                return converView;
        }

        /**
         * Fixed ids for the two child views; they only need to differ from each other within a
         * cell.
         */
        private final static int image_id = 0x0100;
        private final static int tv_id = 0x0200;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // A cell is built only when none is recycled, but the icon and text are always
                // rebound so a reused cell shows the current item.
                if(convertView == null){
                        convertView = getItemView();
                }

                ImageView imageView = (ImageView)convertView.findViewById(image_id);
                TextView tv = (TextView)convertView.findViewById(tv_id);

                ShareItem data = mListData.get(position);
                imageView.setImageResource(data.logo);
                tv.setText(data.title);

                return convertView;
        }

	}

        /**
         * Plain holder for one grid entry; an empty packageName marks the chooser entry.
         */
        private class ShareItem {
                String title;
                int logo;
                String activityName;
                String packageName;

                public ShareItem(String title, int resID, String activity, String packageName) {
                        this.title = title;
                        this.logo = resID;
                        this.activityName = activity;
                        this.packageName = packageName;
                }
        }
}
