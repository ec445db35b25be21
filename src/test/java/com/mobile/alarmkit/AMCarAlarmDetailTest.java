package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobile.alarmkit.AMCarAlarm.AMCarAlarmDetailViewController;
import com.mobile.alarmkit.AMVideoPlay.AMVideoPlayViewController;
import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.alarmkit.AMWebService.bean.AMAlarmQueryParam;
import com.mobile.alarmkit.AMWebService.bean.AMCarAlarmInfo;
import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowserActivity;
import com.mobile.util.AKUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A car alarm from the notification list: its codes named by the platform's dictionary, its pictures and live video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMCarAlarmDetailTest {

    @Test
    public void namesTheVehicleAndTheControlType() throws Exception {
        AlarmTestSupport.login();
        AKUser user = AKUserUtils.getUserInfo(RuntimeEnvironment.getApplication());
        AMAlarmQueryParam param = new AMAlarmQueryParam();
        param.setsStartTime("2000-01-01 00:00:00");
        param.setsEndTime("2100-01-01 00:00:00");
        param.setsAlarmType("2");
        param.setiCurrentPage(1);
        param.setiPageSize(20);
        List<AMCarAlarmInfo> list = new ArrayList<>();
        AMAlarmWebModel.getInstance().queryNotificationListWithParam(user, param, new NetCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMCarAlarmInfo>> bean) {
                list.addAll(bean.getContent());
            }

            @Override
            public void onFailed(int code) {
            }
        });
        AlarmTestSupport.waitFor(() -> !list.isEmpty());
        assertEquals(1, list.size());

        AMCarAlarmDetailViewController screen = Robolectric.buildActivity(AMCarAlarmDetailViewController.class,
                new Intent(Intent.ACTION_VIEW).putExtra("info", list.get(0))).setup().visible().get();
        TextView type = screen.findViewById(R.id.txt_car_alarm_ellgal_type);
        // the type, plate colour, vehicle type and colour are named by four dictionary replies
        AlarmTestSupport.waitFor(() -> "Suspect vehicle".contentEquals(type.getText())
                && !text(screen, R.id.txt_car_alarm_card_color).isEmpty()
                && !text(screen, R.id.txt_car_alarm_type).isEmpty()
                && !text(screen, R.id.txt_car_alarm_car_color).isEmpty());
        assertEquals("B67890", text(screen, R.id.txt_car_alarm_number));
        assertEquals("Yellow", text(screen, R.id.txt_car_alarm_card_color));
        assertEquals("Heavy truck", text(screen, R.id.txt_car_alarm_type));
        assertEquals("Black", text(screen, R.id.txt_car_alarm_car_color));
        assertEquals("48Km/h", text(screen, R.id.txt_car_alarm_speed));
        assertEquals("Suspect truck watch", text(screen, R.id.txt_car_alarm_task_name));
        // the plate picture loads (its overlay goes) and opens in the image browser
        AlarmTestSupport.waitFor(() -> screen.findViewById(R.id.view_alarm_card).getVisibility() == View.GONE);
        screen.findViewById(R.id.img_card_picture).performClick();
        assertEquals(MNImageBrowserActivity.class.getName(), AlarmTestSupport.nextStarted(screen).getComponent().getClassName());

        // live video of the vehicle record: the platform names the camera that captured it, and
        // once the stream starts the controls unlock
        screen.findViewById(R.id.relativelayout_alarm_live_video_rl).performClick();
        Intent live = AlarmTestSupport.nextStarted(screen);
        AMVideoPlayViewController video = Robolectric.buildActivity(AMVideoPlayViewController.class, live).setup().get();
        View record = video.findViewById(R.id.lin_play_play_record);
        AlarmTestSupport.waitFor(record::isClickable);
        assertEquals("West Square DVR-West Square North",
                ((TextView) video.findViewById(R.id.txt_alarm_video_channel)).getText().toString());
    }

    @Test
    public void opensAPlatePictureStoredAsAFullAddress() throws Exception {
        AlarmTestSupport.login();
        AMCarAlarmInfo info = new Gson().fromJson("{\"notificationID\":\"CN-0001\",\"storageUrl2\":"
                + "\"http://file-server:7000/image/data/car/CN-0001-plate.jpg\"}", AMCarAlarmInfo.class);
        AMCarAlarmDetailViewController screen = Robolectric.buildActivity(AMCarAlarmDetailViewController.class,
                new Intent(Intent.ACTION_VIEW).putExtra("info", info)).setup().visible().get();
        AlarmTestSupport.waitFor(() -> screen.findViewById(R.id.view_alarm_card).getVisibility() == View.GONE);
        screen.findViewById(R.id.img_card_picture).performClick();
        AlarmTestSupport.nextStarted(screen);
        assertEquals("http://127.0.0.1:" + TestPlatform.server().port() + "/image/data/car/CN-0001-plate.jpg",
                MNImageBrowser.getImageList().get(0));
    }

    private static String text(AMCarAlarmDetailViewController screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
