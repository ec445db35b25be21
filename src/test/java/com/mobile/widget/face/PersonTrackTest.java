package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.mobile.widget.face.persontrack.MfrmMapTrajectoryPlayController;
import com.mobile.widget.face.persontrack.MfrmPersonTrackViewController;
import com.mobile.widget.face.persontrack.MfrmTrackListViewController;
import com.mobile.widget.face.persontrack.device.MfrmCrossSelectController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Track a person across the chosen face checkpoints and replay the track on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonTrackTest {

    /** Stands in for the main screen, which adds the person-track fragment to its frame. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new MfrmPersonTrackViewController()).commitNow();
        }
    }

    @Test
    public void tracksAFaceAtTheChosenCheckpointAndReplaysIt() throws Exception {
        // the app's start initialises the map SDK (InitApplication)
        SDKInitializer.initialize(FaceTestSupport.login());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.findViewById(R.id.img_picture_select).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.txt_select_picture).performClick();
        FaceTestSupport.pickFromGallery(host, FaceTestSupport.photo("wanted.png", 0xC0392B));

        // checkpoint: City > East District > East Gate, picked in the checkpoint tree
        ListView bayonets = host.findViewById(R.id.list_bayonet);
        ListAdapter withFooter = bayonets.getAdapter();
        withFooter.getView(withFooter.getCount() - 1, null, bayonets).findViewById(R.id.rl_item_device_add_default).performClick();
        Intent toTree = FaceTestSupport.nextStarted(host);
        Activity tree = Robolectric.buildActivity(MfrmCrossSelectController.class, toTree).setup().get();
        ListView nodes = tree.findViewById(R.id.list_pt_device_list);
        FaceTestSupport.waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 2);
        nodes.performItemClick(null, 0, 0);
        FaceTestSupport.waitFor(() -> "East Gate checkpoint".equals(caption(nodes, 0)));
        nodes.performItemClick(null, 0, 0);
        shadowOf(host).receiveResult(toTree, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        assertEquals(2, withFooter.getCount());

        // today's captures of that face at East Gate: two, one group, replayed on the map
        host.findViewById(R.id.rl_search_btn).performClick();
        Intent toMap = FaceTestSupport.nextStarted(host);
        assertEquals(MfrmMapTrajectoryPlayController.class.getName(), toMap.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(MfrmMapTrajectoryPlayController.class, toMap).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview_trajectory_play)).getMap();
        Marker marker = null;
        for (Object overlay : (List<?>) field(baiduMap, "overlays")) {
            if (overlay instanceof Marker && "FC-0001".equals(((Marker) overlay).getTitle())) {
                marker = (Marker) overlay;
            }
        }
        // a tap on the checkpoint's marker lists its captures
        ((BaiduMap.OnMarkerClickListener) field(baiduMap, "markerClickListener")).onMarkerClick(marker);
        Intent toList = FaceTestSupport.nextStarted(map);
        Activity list = Robolectric.buildActivity(MfrmTrackListViewController.class, toList).setup().get();
        ListView captures = list.findViewById(R.id.list_track);
        assertEquals(2, captures.getAdapter().getCount());
        // scored in percent: the same face
        TextView score = captures.getAdapter().getView(0, null, captures).findViewById(R.id.txt_track_score);
        assertEquals("100.0", score.getText().toString());
    }

    private static String caption(ListView list, int position) {
        Object item = list.getAdapter().getCount() > position ? list.getAdapter().getItem(position) : null;
        return item == null ? null : ((com.mobile.widget.face.persontrack.device.FaceArea) item).getCaption();
    }

    /** The map stand-in keeps its overlays and marker listener in package fields, as the SDK keeps them inside. */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
