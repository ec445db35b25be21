package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's alarm input ports, one row each ("Port 1", "Port 2"...); a tap opens that port's
 * settings through the delegate.
 */
public class MfrmRemoteSettingPortAlarmConfigurationView extends BaseView implements AdapterView.OnItemClickListener {

    private ImageView backImg;
    private TextView titleText;
    private ListView portListView;
    private List<Integer> ports = new ArrayList<Integer>();

    public MfrmRemoteSettingPortAlarmConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_device_port_alarm_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_remote_setting_port_alarm_back);
        titleText = (TextView) findViewById(R.id.txt_remote_setting_port_alarm_title);
        portListView = (ListView) findViewById(R.id.lv_remote_setting_port_alarm);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        portListView.setOnItemClickListener(this);
    }

    /** args[0]: the Host, whose caption is the title. */
    @Override
    public void initData(Object... args) {
        if (args != null && args.length > 0 && args[0] instanceof Host) {
            titleText.setText(((Host) args[0]).getStrCaption());
        }
    }

    /** The port indexes (0-based) to list. */
    public void initListView(List<Integer> ports) {
        this.ports = ports == null ? new ArrayList<Integer>() : ports;
        List<String> names = new ArrayList<String>();
        for (Integer port : this.ports) {
            names.add(getResources().getString(R.string.remote_setting_menu_port) + " " + (port + 1));
        }
        portListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate) {
            ((MfrmRemoteSettingPortAlarmConfigurationViewDelegate) delegate).onClickPortAlarmName(ports.get(position));
        }
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_remote_setting_port_alarm_back
                && delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate) {
            ((MfrmRemoteSettingPortAlarmConfigurationViewDelegate) delegate).onClickBack();
        }
    }

    public interface MfrmRemoteSettingPortAlarmConfigurationViewDelegate {
        void onClickBack();

        void onClickPortAlarmName(int position);
    }
}
