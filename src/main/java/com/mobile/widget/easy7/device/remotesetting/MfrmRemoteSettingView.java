/*
 * Shows a list of hosts and passes a tapped host on to the delegate held by the base view.
 * setInflate inflates the layout into this view and initViews looks up the list, so showHosts can
 * only run after initViews has set listView. The first showHosts call creates the adapter and
 * registers this view as its delegate. Later calls reuse that adapter and refresh its data. The
 * adapter calls back into skipToHostDetail.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * 主机设置界面View
 */
public class MfrmRemoteSettingView extends BaseView implements HostListViewAdapter.HostListViewAdapterDelegate {
    private ListView listView;
    private MfrmRemoteSettingViewDelegate delegate;
    private MfrmRemoteSettingView mfrmRemoteSettingView;
    private HostListViewAdapter hostListViewAdapter;
    private AttributeSet attributeSet;

    /**
     * 构造器
     * @param context
     * @param attrs
     */
    public MfrmRemoteSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onClickListener(View v) {

    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout directly to this view, so
        // findViewById in initViews can find the list.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_remotesetting_setting_view,this);
    }
    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview_hosts);
    }
    @Override
    public void initData(Object... obj) {

    }

    /**
     * 显示主机列表
     * @param hostList　主机列表
     */
    public void showHosts(List<Host> hostList){
        // The adapter is built once and then reused, so the list keeps its adapter and only its
        // data changes; the delegate is set just once, at creation.
        if(hostListViewAdapter == null){
            hostListViewAdapter = new HostListViewAdapter(context, hostList);
            listView.setAdapter(hostListViewAdapter);
            hostListViewAdapter.setDelegate(this);
        }else{
            // updateHosts only swaps the data, so notifyDataSetChanged is needed for the list to
            // redraw.
            hostListViewAdapter.updateHosts(hostList);
            hostListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void skipToHostDetail(Host host) {
        // The instanceof check is also false when the inherited delegate is null, so the tap is
        // dropped rather than throwing.
        if (super.delegate instanceof MfrmRemoteSettingViewDelegate)
            ((MfrmRemoteSettingViewDelegate) super.delegate).skipToHostDetail(host);
    }

    /**
     * 主机管理界面代理
     */
    public interface MfrmRemoteSettingViewDelegate{
        public void skipToHostDetail(Host host);
    }
}
