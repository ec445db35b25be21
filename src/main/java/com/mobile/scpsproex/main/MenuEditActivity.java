/*
 * Shows every left-menu entry in a grid where a tap toggles its selection, and saves the list only
 * when at least one entry stays selected. The Menu list loaded in onCreate is the same object
 * handed to the adapter, so onItemClick flips a Menu in place and showMenuEditList only asks the
 * grid to redraw. Every exit through onClick or the back key sets the static
 * MainFrameActivity.isFromMenuEdit flag before finishing.
 */
package com.mobile.scpsproex.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.Menu;
import com.mobile.scpsproex.util.SlidingMenuUtil;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;

import java.util.List;

public class MenuEditActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    private MenuEditAdapter menuEditAdapter;
    private List<Menu> menuList;
    private int currentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_menu_activity);

        gridView = findViewById(R.id.gridview);
        currentType = getIntent().getIntExtra("type", 1001);
        Button btnSave = findViewById(R.id.btn_save);
        ImageButton imgBtnBack = findViewById(R.id.imgbtn_menu_edit_back);

        imgBtnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        gridView.setOnItemClickListener(this);

        menuList = SlidingMenuUtil.getLeftMenuAllItems(this);
        showMenuEditList(menuList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Adds the watermark view on every start while the module watermark setting is on.
        boolean isWaterMaker = WaterMarkForModuleUtil.getWaterMaker(this);
        if (isWaterMaker) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    private void showMenuEditList(List<Menu> list) {
        // A null or empty list returns early, so the grid is left without an adapter and has no
        // rows to tap.
        if (list == null || list.size() == 0) return;
        // The adapter is built and attached once; later calls only hand over the list again and
        // notify the grid.
        if (menuEditAdapter == null) {
            menuEditAdapter = new MenuEditAdapter(this);
            menuEditAdapter.updateList(list);
            gridView.setAdapter(menuEditAdapter);
        } else {
            menuEditAdapter.updateList(list);
        }
        menuEditAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainFrameActivity.isFromMenuEdit = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Set before the id checks, so it is set even when a save is refused because nothing is
        // selected.
        MainFrameActivity.isFromMenuEdit = true;
        if (v.getId() == R.id.btn_save) {
            // With no entry selected, the list is not saved, a short message is shown and the
            // screen stays open.
            if (isHasSelect()) {
                SlidingMenuUtil.saveLocalMenuList(menuList, this, SlidingMenuUtil.LEFT_MENU_KEY);
                finish();
            } else {
                T.showShort(this, R.string.please_select_lease_one);
            }
        } else if (v.getId() == R.id.imgbtn_menu_edit_back) {
            finish();
        }
    }

    /**
     * 判断是否有至少一个被选中
     *
     * @return true:至少有一个被选中
     */
    private boolean isHasSelect() {
        // Scans the whole list; one selected entry is enough for true, and an empty list gives
        // false.
        boolean hasSelect = false;
        for (Menu menu : menuList) {
            if (menu.isSelect()) {
                hasSelect = true;
            }
        }
        return hasSelect;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Menu menu = menuList.get(position);
        // Toggles in place: tapping a selected entry clears it and tapping again selects it, then
        // the grid redraws to swap that cell's background.
        menu.setSelect(!menu.isSelect());
        showMenuEditList(menuList);
    }
}
