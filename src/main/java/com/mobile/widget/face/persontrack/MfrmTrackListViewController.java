package com.mobile.widget.face.persontrack;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.widget.face.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 轨迹点位列表页面: the captures of the marker tapped on the track map, which that page posts
 * as a sticky MessageEvent with FROM 200 before starting this one.
 */
public class MfrmTrackListViewController extends Activity implements MfrmTrackListView.MfrmTrackListViewDelegate {

    private MfrmTrackListView trackListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_list_controller);
        trackListView = (MfrmTrackListView) findViewById(R.id.mfrmTrackListView);
        trackListView.setDelegate(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getFROM() != 200) {
            return;
        }
        trackListView.updateList(messageEvent.getAllTrajectoryInfoList());
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
