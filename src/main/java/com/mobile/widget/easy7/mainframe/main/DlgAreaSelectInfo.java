package com.mobile.widget.easy7.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Area picker opened by MfrmAreaSelectController: tapping a country returns result 0 with its
 * "country" and "continents"; leaving with back returns result 1.
 */
public class DlgAreaSelectInfo extends Activity {

    /** country, continent */
    private static final String[][] AREAS = {
            {"China", "Asia"}, {"Japan", "Asia"}, {"Singapore", "Asia"},
            {"United States", "North America"}, {"Canada", "North America"}, {"Brazil", "South America"},
            {"United Kingdom", "Europe"}, {"Germany", "Europe"}, {"France", "Europe"},
            {"Australia", "Oceania"}, {"South Africa", "Africa"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] labels = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            labels[i] = AREAS[i][0] + ", " + AREAS[i][1];
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("country", AREAS[position][0]);
                data.putExtra("continents", AREAS[position][1]);
                setResult(0, data);
                finish();
            }
        });
        setContentView(listView);
        setResult(1, new Intent());
    }
}
