package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobile.widget.easy7.R;

/**
 * Time zone list for a device's system settings: a tap returns result 0 with the zone's name
 * ("country") and its device code ("timeZoneNumber"), from the parallel arrays
 * remote_setting_time_zone_list and remote_setting_time_zone_list_number.
 */
public class MdlgRemoteSettingTimerZone extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] zones = getResources().getStringArray(R.array.remote_setting_time_zone_list);
        final String[] numbers = getResources().getStringArray(R.array.remote_setting_time_zone_list_number);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, zones));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("country", zones[position]);
                data.putExtra("timeZoneNumber", numbers[position]);
                setResult(0, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
