/*
 * Lets the user edit which function menus appear on their home page. The "selected" list is the
 * user's saved menus; the "remaining" list is all menus minus those, with support flags marked and
 * type 1010 removed. Both lists are handed to LabelSelectionFragment. Tapping save asks the
 * fragment to saveMenu, which reports back through onEditFinish; this activity then stores the
 * chosen list under MENU_KEY and finishes. onStart adds a watermark when WaterMarkForModuleUtil
 * enables it.
 */
package com.mobile.scpsproex.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bean.AKUser;
import com.mobile.bean.ProjectControlInfo;
import com.mobile.net.AMAppMacro;
import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.Menu;
import com.mobile.scpsproex.util.SlidingMenuUtil;
import com.mobile.scpsproex.util.itemtouch.LabelSelectionFragment;
import com.mobile.scpsproex.util.itemtouch.OnEditFinishListener;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.support.common.common.StatusBarUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainMenuActivity extends FragmentActivity implements OnEditFinishListener, View.OnClickListener{
    /**
     * Used when no stored user exists to supply a platform type.
     */
    private static final int PLATFORM_TYPE_EASY7 = 0;//平台类型Easy7（默认值）
    private ImageView                          imgBack;
	private LabelSelectionFragment labelSelectionFragment = null;
	private TextView textSaveMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On 4.4 and above, content is laid out behind the status bar, and the bar's colour is set
		// to transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上能用
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
			StatusBarUtil.StatusBarLightMode(this);

			
		}

		StatusBarUtils.with(this).init();
		setContentView(R.layout.main_menu_edit);
		
		imgBack=(ImageView) findViewById(R.id.img_back);
		textSaveMenu=(TextView) findViewById(R.id.text_main_menu_save);
        addListener();
		// Runs after the views are found and their listeners set; it builds both lists and
		// attaches the editing fragment.
		getSelectList();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		/* 设置水印 */
	      if(WaterMarkForModuleUtil.getWaterMaker(this)){
	        new WaterMakerUtil(this);
	        WaterMakerUtil.addWaterMarkView(this, 12);
	      }
	}

	private void addListener() {
		imgBack.setOnClickListener(this);
        textSaveMenu.setOnClickListener(this);
	}
	
	private void getSelectList() {
		// 功能菜单列表
		ArrayList<Menu> listAll = SlidingMenuUtil.getMenuAll();
		int platformType = PLATFORM_TYPE_EASY7;
		AKUser akUser = AKUserUtils.getUserInfo(this);
		if (null != akUser) {
			platformType = akUser.getPlatformType();
		}
		// 当前用户功能菜单列表
		ArrayList<Menu> listSelect = SlidingMenuUtil.getSelectMenu(this);
		
		// Each selected menu is taken out of the full list by Menu.equals; only the first equal
		// entry is removed. For example, all of A, B, C with B selected leaves A, C.
		for (int i = 0; i < listSelect.size(); i++) {
			Menu menu = listSelect.get(i);
			if (listAll.contains(menu)) {
				listAll.remove(menu);
			}
		}
		// Support flags are set only on the remaining menus; the selected ones are passed on as
		// loaded.
		checkModel(listAll);
		Iterator<Menu> iterator =listAll.iterator();
		// Removing through the iterator avoids a ConcurrentModificationException. Type 1010 is
		// never offered for adding, whatever its support flag.
		while(iterator.hasNext()){
			Menu menu=iterator.next();
			if (null!= menu&&1010==menu.getType()) {
				iterator.remove();
			}
		}
		
		labelSelectionFragment = LabelSelectionFragment.newInstance(listSelect, listAll);
		// replace puts a new fragment into content_view each time onCreate runs, including after
		// recreation.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_view, labelSelectionFragment).commit();
	}
	
	/**
	 * 检查授权
	 * @param listAll
	 */
	private void checkModel(List<Menu> listAll) {
		// 平台已知授权列表
		HashMap<String, ProjectControlInfo.ContentBean.MoudleListBean> supportModels = AKUserUtils.getSuppotModels(this);
		// With no module map, every menu keeps whatever support flag it already had.
		if (null == supportModels) {
			return;
		}
		for (int i = 0; i < listAll.size(); i++) {
			Menu menu = listAll.get(i);
			// These six plugins are marked supported without consulting the module map.
			if (menu.getPluginId().equals(AMAppMacro.TdPluginVideoView)
					|| menu.getPluginId().equals(AMAppMacro.TdPluginRec)
					|| menu.getPluginId().equals(AMAppMacro.TdPluginDeviceFileServer)
					|| menu.getPluginId().equals(AMAppMacro.TdPluginHelpAlarm)
					|| menu.getPluginId().equals(AMAppMacro.TdPluginDeploymentManagement)
					|| menu.getPluginId().equals(AMAppMacro.TdPluginStatistics)) {
				menu.setSuppt(true);
				continue;
			}
			if (menu.getPluginId().equals(AMAppMacro.TdPluginPersonManage)) {
				// Person management is supported when either the access-manage or the face-search
				// module is present and enabled; the containsKey checks keep get from returning
				// null.
				if ((supportModels.containsKey(AMAppMacro.TdPluginAccessManage) && supportModels.get(AMAppMacro.TdPluginAccessManage).isEnable())
						||(supportModels.containsKey(AMAppMacro.TdPluginFaceSearch) && supportModels.get(AMAppMacro.TdPluginFaceSearch).isEnable())) {
					menu.setSuppt(true);
				}else{
					menu.setSuppt(false);
				}
			}
			// The car menu follows the same rule, using the access-manage or vehicle-query module.
			if (menu.getPluginId().equals(AMAppMacro.TdPluginCar)) {
				if ((supportModels.containsKey(AMAppMacro.TdPluginAccessManage) && supportModels.get(AMAppMacro.TdPluginAccessManage).isEnable())
						||(supportModels.containsKey(AMAppMacro.TdPluginVehiclequery) && supportModels.get(AMAppMacro.TdPluginVehiclequery).isEnable())) {
					menu.setSuppt(true);
				}else{
					menu.setSuppt(false);
				}
			}
		}
	}


	// 编辑完成回调，保存菜单
	@Override
	public void onEditFinish(ArrayList<Menu> my_menu, ArrayList<Menu> unstalled_menu,
			ArrayList<Menu> hidden_menu) {

		// With a null list nothing is saved and the activity stays open.
		if (null!=my_menu) {
			ArrayList<Menu> saveMenus = my_menu;
			// The saved list replaces whatever was stored under MENU_KEY.
			SlidingMenuUtil.saveLocalMenuList(saveMenus, MainMenuActivity.this, SlidingMenuUtil.MENU_KEY);
	         finish();
		}
	}

	/**
	 * 我的菜单只剩一项时提示
	 */
	@Override
	public void onMyMenuLastOne() {
		// The fragment calls this when the user tries to remove the last item from their menu.
		T.showShort(this, R.string.please_select_lease_one);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	     case R.id.img_back:
	    	 finish(); 
	    break;
	     
        case R.id.text_main_menu_save:
        	// Saving is delegated to the fragment; the result comes back through onEditFinish.
        	if (labelSelectionFragment!=null)
        	labelSelectionFragment.saveMenu();
		    break;
		}
	}
}
