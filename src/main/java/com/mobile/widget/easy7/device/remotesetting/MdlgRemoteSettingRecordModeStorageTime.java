package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * How many days a device keeps its recordings (1-30): a tap returns result 20 with "StrageTime".
 */
public class MdlgRemoteSettingRecordModeStorageTime extends Activity {

    static final int RESULT_STORAGE_TIME = 20;
    static final int MAX_DAYS = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] days = new String[MAX_DAYS];
        for (int i = 0; i < MAX_DAYS; i++) {
            days[i] = String.valueOf(i + 1);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, days));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("StrageTime", position + 1);
                setResult(RESULT_STORAGE_TIME, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
