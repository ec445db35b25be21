/*
 * Shows the stored patrol login configurations in a list and switches between a normal title bar
 * and a multi-select mode with a delete bar. showManagerList must run before any click, long press
 * or mode switch, because it creates the PT_ManagerListAdapter those paths use. The adapter calls
 * back into this view with check counts, item clicks, long presses and edit requests. The view
 * blocks actions on the entry that is in use and passes the rest to the
 * PT_MfrmManagerListViewDelegate, which handles back navigation, add and edit, delete and
 * switching.
 */
package com.mobile.widget.easy7.pt.manager;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.device.PT_DeviceListAdapter;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.widget.easy7.pt.utils.CommomTipDialog;

import java.util.List;

/**
 * @Function: 巡视——列表View
 */

public class PT_MfrmManagerView extends BaseView implements PT_DeviceListAdapter.onCheckItemChangeListener,PT_ManagerListAdapter.onCheckItemChangeListener{
    private ImageView backImgBtnPTDeviceList;
    private ListView ptManagerListView;
    // 全选布局
    private RelativeLayout layoutTitlePTDeviceListCheck, rlManagerDelete;
    // 正常布局
    private RelativeLayout layoutTitlePTDeviceListNormal;
    // 取消
    private TextView btnCheckPTDeviceListCancel;
    // 选中数目
    private TextView textCheckPTDeviceListItems;
    // 非编辑模式底部图标
    private ImageView bottomImageView;
    // 非编辑模式显示文字
    private TextView bottomTextView;
    private List<PTLoginInfo> loginInfos;
    /**
     * Null until the first showManagerList call with a non-null list; that call creates it and
     * later calls reuse it.
     */
    private PT_ManagerListAdapter managerListAdapter;
    private LinearLayout rlManagerAdd;
    private LinearLayout llManagerChoser;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Delete button inside rlManagerDelete, so it can only be tapped while check mode is open.
     */
    private TextView llDeleteMnaager;


    public PT_MfrmManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        this.view = LayoutInflater.from(context).inflate(
                R.layout.activity_pt_manager, this);

    }

    /**
     * Binds widgets from the layout inflated in setInflate; addListener dereferences these fields,
     * so binding must happen first.
     */
    @Override
    protected void initViews() {
        // 全选布局
        layoutTitlePTDeviceListCheck = (RelativeLayout) findViewById(R.id.layout_title_pt_devicelist_check);
        // 取消
        btnCheckPTDeviceListCancel = (TextView) findViewById(R.id.btn_check_pt_device_list_cancel);
        // 统计条目
        textCheckPTDeviceListItems = (TextView) findViewById(R.id.text_check_pt_device_listItems);
        // 正常布局
        layoutTitlePTDeviceListNormal = (RelativeLayout) findViewById(R.id.rl_pt_manager_title);
        // 退出巡视
        backImgBtnPTDeviceList = (ImageView) findViewById(R.id.back_img_btn_pt_device_list);
        // 列表
        ptManagerListView = (ListView) findViewById(R.id.list_pt_manager_list);
       // 非编辑模式底部图标布局
        bottomImageView = (ImageView) findViewById(R.id.img_pt_device_video_play);
        bottomTextView = (TextView) findViewById(R.id.txt_pt_device_video_play);
        rlManagerAdd = (LinearLayout) findViewById(R.id.rl_add_manager);
        llManagerChoser = (LinearLayout) findViewById(R.id.rl_multiple_choice);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        rlManagerDelete = (RelativeLayout) findViewById(R.id.rl_delete_manager);
        llDeleteMnaager = (TextView) findViewById(R.id.ll_delete_manager);
    }

    @Override
    protected void addListener() {
        // All five targets use this view as listener, so every tap is routed to onClickListener
        // below.
        btnCheckPTDeviceListCancel.setOnClickListener(this);
        backImgBtnPTDeviceList.setOnClickListener(this);
        rlManagerAdd.setOnClickListener(this);
        llDeleteMnaager.setOnClickListener(this);
        llManagerChoser.setOnClickListener(this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void onClickListener(View view) {
        final int id = view.getId();
        // Cancel leaves check mode, which also clears every check; no later branch matches this
        // id, so nothing else runs for it.
        if (id == R.id.btn_check_pt_device_list_cancel) {
            setViewCheckOpenShow(false);


        }

       if (id == R.id.back_img_btn_pt_device_list) {
            if (delegate instanceof PT_MfrmManagerListViewDelegate) {
                ((PT_MfrmManagerListViewDelegate) delegate).onClickBack();
            }
            return;
        }  else if (id == R.id.text_btn_pt_device_list_all) {
        managerListAdapter.notifyDataSetChanged();
        } else if (id == R.id.text_btn_pt_device_list_online) {
            managerListAdapter.notifyDataSetChanged();
        }else if (id == R.id.rl_add_manager) {
           // 添加时传空对象
            if (delegate instanceof PT_MfrmManagerListViewDelegate) {
                ((PT_MfrmManagerListViewDelegate) delegate).showUpdateView(null,true);
            }
        }
        else if (id == R.id.ll_delete_manager) {

            // With no checked entries (null or empty list) the method returns without showing a
            // dialog.
            List<PTLoginInfo> loginInfos = managerListAdapter.getAllCheckItemList();
            if (loginInfos == null) {
                return;
            }
            if (loginInfos.size() <= 0) {
                return;
            }
            // Only the dialog's OnCloseListener deletes anything; showing the dialog changes no
            // state.
            CommomTipDialog dialog = new CommomTipDialog(context, R.style.dialog);
            dialog.show();
            dialog.setTitleInfo(getResources().getString(R.string.device_delete_dialog_title));
            dialog.setTitle(getResources().getString(R.string.device_delete_dialog_message));

            dialog.setListener(new CommomTipDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    // Check mode is closed, clearing all checks, before the delegate receives the
                    // list that was fetched before the dialog opened.
                    setViewCheckOpenShow(false);
                    // 进行删除
                    if (delegate instanceof PT_MfrmManagerListViewDelegate) {
                        ((PT_MfrmManagerListViewDelegate) delegate).onClickDelete(loginInfos);
                    }

                }
            });

        }else if(id == R.id.rl_multiple_choice) {
			  /*选择按钮按下出现选择框*/
            setViewCheckOpenShow(true);
        }
    }

    /**
     * 显示设备列表
     *
     * @param deviceList 设备列表
     */
    public void showManagerList(List<PTLoginInfo> deviceList) {
        // A null list is ignored, so the current adapter and rows stay as they were.
        if (deviceList == null) {
            return;
        }
        // The first call attaches a new adapter to the ListView; later calls hand the new list to
        // the same adapter through update.
        if (managerListAdapter == null) {
            managerListAdapter = new PT_ManagerListAdapter(deviceList, context);
            ptManagerListView.setAdapter(managerListAdapter);
        } else {
            managerListAdapter.update(deviceList);
        }
        // Re-registered on every call so that check changes, clicks and long presses reach this
        // view.
        managerListAdapter.setOncCheckItemChangeListener(this);
        managerListAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选择viewShow
     *
     * @param open false为非全选布局显示
     */
    public void setViewCheckOpenShow(boolean open) {
        // Requires managerListAdapter, so showManagerList must have run. true hides the normal
        // title and shows the select title and delete bar; false reverses this and clears every
        // check, so reopening starts with nothing selected.
        if (open) {
            // 显示全选布局
            managerListAdapter.setCheckIsOpen(true);
            layoutTitlePTDeviceListNormal.setVisibility(View.GONE);
            layoutTitlePTDeviceListCheck.setVisibility(View.VISIBLE);
            rlManagerDelete.setVisibility(View.VISIBLE);
            managerListAdapter.notifyDataSetChanged();
        } else {
            // 显示正常布局
            managerListAdapter.setCheckIsOpen(false);
            layoutTitlePTDeviceListNormal.setVisibility(View.VISIBLE);
            layoutTitlePTDeviceListCheck.setVisibility(View.GONE);
            rlManagerDelete.setVisibility(View.GONE);
            managerListAdapter.clearAllCheck();
            managerListAdapter.notifyDataSetChanged();
        }
    }

    // 设置选中数量
    @Override
    public void onCheckCountChange(int count) {
        // The count sits between two string resources; for a count of 3 the text is checkcount1 +
        // "3" + checkcount2.
        textCheckPTDeviceListItems.setText(getResources().getString(R.string.pt_device_title_checkcount1) + count + getResources().getString(R.string.pt_device_title_checkcount2));
    }

    @Override
    public void isHasSelected(boolean has) {
        // The label is black when at least one item is checked and selectedtext_color when none
        // is.
        if (has) {
            bottomImageView.setImageResource(R.drawable.filemanage_btn_delete_normal);
            bottomTextView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            bottomImageView.setImageResource(R.drawable.filemanage_btn_delete_normal);
            bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
        }
    }

    /**
     * Editing the entry whose isUse() is true is refused: isAdd false with such an entry shows
     * is_current_pt_modify and stops. Adds, and edits of any other entry, go to the delegate.
     */
    @Override
    public void showUpdateView(PTLoginInfo loginInfo, boolean isAdd) {

        // 是否添加 若不是添加则当前使用的禁止修改
        if (!isAdd && loginInfo != null && loginInfo.isUse()) {
            T.showShort(context, R.string.is_current_pt_modify);
        } else {
            if (delegate instanceof PT_MfrmManagerListViewDelegate) {
                ((PT_MfrmManagerListViewDelegate) delegate).showUpdateView(loginInfo,isAdd);
            }
        }

    }


    @Override
    public void onClickItem(PTLoginInfo loginInfo) {
        // Tapping the entry already in use only shows is_current_pt; any other entry, including a
        // null one, goes to the delegate.
        if (loginInfo != null && loginInfo.isUse()) {
            T.showShort(context, R.string.is_current_pt);
            return;
        }
        if (delegate instanceof PT_MfrmManagerListViewDelegate) {
            ((PT_MfrmManagerListViewDelegate) delegate).onClickItemChange(loginInfo);
        }
    }

    @Override
    public void onLongClick(int position) {
        // Opens check mode first, which clears nothing, then toggles the pressed row's check.
        setViewCheckOpenShow(true);
        managerListAdapter.toggleCheckItem(position);
    }

    @Override
    public void onAllCheck() {

    }

    @Override
    public void onNotAllCheck() {

    }

    /**
     * @Function: 巡视——管理列表功能点委托
     */
    public interface PT_MfrmManagerListViewDelegate {
        /**
         * Called when the back image is tapped.
         */
        void onClickBack();

        /**
         * Receives a null loginInfo with isAdd true from the add button; this view never forwards
         * an edit of the in-use entry.
         */
        void showUpdateView(PTLoginInfo loginInfo,boolean isAdd);

        /**
         * Called only after the user confirms the dialog, and never with a null or empty list from
         * this view.
         */
        void onClickDelete(List<PTLoginInfo> loginInfo);

        /**
         * Called for a tapped entry that is not in use.
         */
        void onClickItemChange(PTLoginInfo loginInfo);
    }
}
