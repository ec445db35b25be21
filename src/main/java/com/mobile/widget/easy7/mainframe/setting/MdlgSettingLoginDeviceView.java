/*
 * Shows a dropdown list of hosts under an anchor view and hands the tapped host to a delegate.
 * updateHostlist feeds the list: the first non-null call creates the adapter and later calls
 * refresh it in place. showPopuwindow drops the list below the given view, optionally after
 * setPopuwindowsWidth. A row tap passes the matching Host to the delegate, then closes the popup.
 * A delegate must be set before any row is tapped, because onItemClick calls it without a check.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备登陆列表弹框
 */
public class MdlgSettingLoginDeviceView implements AdapterView.OnItemClickListener {

    private Context context;
    private LinearLayout linearLayout;
    //当前的设备选中列表
    private ListView myDeviceListView;
    //当前弹出的窗口
    private PopupWindow myDeviceListPopupWindow;
    private MdlgSettingLoginDeviceViewDelegate delegate;
    private MyDeviceAdapter myDeviceAdapter;
    /**
     * Starts as an empty list, so the bounds check in onItemClick rejects taps made before any
     * update.
     */
    private List<Host> hostlist = new ArrayList<>();

    public MdlgSettingLoginDeviceView(Context context) {
        this.context = context;
        initViews();
        addListener();
    }

    // 初始化控件
    private void initViews() {
        linearLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dlg_setting_login_my_device_view, null);
        myDeviceListView = (ListView) linearLayout.findViewById(R.id.lv_setting_my_device);
        // Full width and content height by default. setPopuwindowsWidth can narrow it before
        // showing.
        myDeviceListPopupWindow = new PopupWindow(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myDeviceListPopupWindow.setFocusable(true);
        // Focusable and outside-touchable together let a tap outside the list close it.
        myDeviceListPopupWindow.setOutsideTouchable(true);
        myDeviceListPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    private void addListener() {
        myDeviceListView.setOnItemClickListener(this);
    }

    public void showPopuwindow(View v) {
        myDeviceListPopupWindow.showAsDropDown(v);
    }

    public void setPopuwindowsWidth(int width) {
        myDeviceListPopupWindow.setWidth(width);
    }

    /**
     * A null list is logged and ignored, keeping the previous list and adapter.
     */
    public void updateHostlist(List<Host> hostlist) {
        if (null == hostlist) {
            L.e("hostlist == null");
            return;
        }
        // The same list reference drives both the adapter and onItemClick, so a row index maps to
        // the same Host in each.
        this.hostlist = hostlist;
        if (myDeviceAdapter == null) {
            myDeviceAdapter = new MyDeviceAdapter(context, hostlist);
            myDeviceListView.setAdapter(myDeviceAdapter);
        } else {
            myDeviceAdapter.updataList(hostlist);
            myDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 如果PopupWindow不为空，直接关闭
     */
    public void dissPopuwindow() {
        if (null != myDeviceListPopupWindow) {
            myDeviceListPopupWindow.dismiss();
        }
    }

    /**
     * 设备列表项的点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int poistion, long id) {
        // A tap whose index lies past the end of the stored list is logged and dropped.
        if (null == hostlist || poistion >= hostlist.size()) {
            L.e("hostlist == null || poistion >= this.hostlist.size()");
            return;
        }
        // The delegate is notified before the popup closes.
        delegate.onClickMyDeviceListItem(hostlist.get(poistion));
        dissPopuwindow();
    }

    public PopupWindow getPopupWindow() {
        return myDeviceListPopupWindow;
    }

    public void setDelegate(MdlgSettingLoginDeviceViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 设备弹出框的回调接口
     */
    public interface MdlgSettingLoginDeviceViewDelegate {
        /**
         * 点击设备列表项
         */
        public void onClickMyDeviceListItem(Host host);
    }

}
