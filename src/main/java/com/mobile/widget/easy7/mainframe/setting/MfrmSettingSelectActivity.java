package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

/**
 * A local-setting choice screen: a title and a list of options. Tapping one hands it back to
 * MfrmLocalSettingController as the result code and extras it reads for that setting; the back
 * image closes the screen with no result.
 */
public abstract class MfrmSettingSelectActivity extends Activity implements View.OnClickListener {

    protected abstract int getTitleRes();

    protected abstract String[] getOptions();

    /** The result code of option {@code position}; {@code data} takes its extras. */
    protected abstract int fillResult(int position, Intent data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_select_easy7);
        ImageView back = (ImageView) findViewById(R.id.img_setting_select_back);
        TextView title = (TextView) findViewById(R.id.txt_setting_select_title);
        ListView list = (ListView) findViewById(R.id.list_setting_select);
        title.setText(getTitleRes());
        back.setOnClickListener(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getOptions()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                setResult(fillResult(position, data), data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_setting_select_back) {
            finish();
        }
    }
}
