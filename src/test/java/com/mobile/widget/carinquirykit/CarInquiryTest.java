package com.mobile.widget.carinquirykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.stub.TestPlatform;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowserActivity;
import com.mobile.widget.carinquirykit.main.CICarInquiryController;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.TabCarInquiryFragment;
import com.mobile.widget.carinquirykit.main.advanced.CICarInquiryAdvancedController;
import com.mobile.widget.carinquirykit.main.detail.CICarInquiryRecordDetailController;
import com.mobile.widget.carinquirykit.main.windows.CIBlongAreaWidows;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The vehicle search against the platform stand-in: today's 22 motor-vehicle passes and 6
 * non-motor passes of stubs/platform-data/inquiry.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarInquiryTest {

    private CICarInquiryController screen;

    @Before
    public void openSearch() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication(), "traffic", "traffic2024"); // not admin, whom the app names in iip-userId
        screen = Robolectric.buildActivity(CICarInquiryController.class).setup().visible().get();
        waitFor(() -> rows(tab(0)) == 20, "first page of today's motor-vehicle passes");
    }

    @Test
    public void searchesMotorVehiclePasses() throws Exception {
        TabCarInquiryFragment motor = tab(0);
        motor.onLoadMore((SmartRefreshLayout) motor.getView().findViewById(R.id.carinquirykit_fragment_smartrefreshlayout));
        waitFor(() -> rows(motor) == 22, "second page");

        // checkpoint tree: East Square Checkpoint (7 passes today)
        motor.getView().findViewById(R.id.carinquirykit_car_position_ll).performClick();
        click(waitForList(R.id.carinquirykit_device_list, "East District"), "East District");
        click(waitForList(R.id.carinquirykit_device_list, "East Square Checkpoint"), "East Square Checkpoint");
        decor().findViewById(R.id.carinquirykit_confirm).performClick();
        waitFor(() -> rows(motor) == 7, "the checkpoint's passes");

        // plate chip: region ZJ, number A12
        motor.getView().findViewById(R.id.carinquirykit_car_num_ll).performClick();
        decor().findViewById(R.id.carinquirykit_car_area_ll).performClick();
        click(waitForList(R.id.carinquirykit_listview, "ZJ"), "ZJ");
        decor().findViewById(R.id.carinquirykit_confirm).performClick();
        ((EditText) decor().findViewById(R.id.carinquirykit_car_num_edittext)).setText("A12");
        decor().findViewById(R.id.carinquirykit_car_num_confirm).performClick();
        waitFor(() -> rows(motor) == 3, "the ZJ plates");

        // advanced screen: white plates
        motor.getView().findViewById(R.id.carinquirykit_fliter_ll).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        CICarInquiryAdvancedController advanced = Robolectric.buildActivity(CICarInquiryAdvancedController.class, started).setup().visible().get();
        // the plate colours of the dictionary arrive over HTTP; the colour window lists them
        View advancedView = advanced.findViewById(R.id.cICarInquiryAdvancedView);
        waitFor(() -> {
            java.util.List<?> colors = ReflectionHelpers.getField(advancedView, "carLicensePlateColors");
            return colors != null && !colors.isEmpty();
        }, "the plate colours");
        advanced.findViewById(R.id.carinquirykit_advanced_car_platecolor_rl).performClick();
        click(advanced.getWindow().getDecorView().findViewById(R.id.carinquirykit_listview), "White");
        assertEquals("White", ((TextView) advanced.findViewById(R.id.carinquirykit_detail_car_platecolor)).getText().toString());
        advanced.findViewById(R.id.carinquirykit_advanced_search_btn).performClick();
        shadowOf(screen).receiveResult(started, shadowOf(advanced).getResultCode(), shadowOf(advanced).getResultIntent());
        waitFor(() -> rows(motor) == 1, "the white plate");
        assertEquals("ZJA12396", rowText(motor, 0, R.id.carinquirykit_car_num_text));
        assertEquals("East Square Checkpoint", rowText(motor, 0, R.id.carinquirykit_car_desc_text));
    }

    @Test
    public void searchesNonMotorPassesByType() throws Exception {
        ((ViewPager) screen.findViewById(R.id.carinquirykit_main_viewpager)).setCurrentItem(1);
        TabCarInquiryFragment nonMotor = tab(1);
        waitFor(() -> nonMotor.getView() != null && rows(nonMotor) == 6, "today's non-motor passes");
        // the type window lists the non-motor types of the dictionary, which arrive over HTTP
        waitFor(() -> !((java.util.List<?>) ReflectionHelpers.getField(nonMotor, "noMotorCarTypeList")).isEmpty(), "the vehicle types");

        nonMotor.getView().findViewById(R.id.carinquirykit_car_type_ll).performClick();
        click(waitForList(R.id.carinquirykit_listview, "Bicycle"), "Bicycle");
        decor().findViewById(R.id.carinquirykit_confirm).performClick();
        waitFor(() -> rows(nonMotor) == 2, "the bicycles");
        assertEquals("Bicycle", rowText(nonMotor, 1, R.id.carinquirykit_car_num_text));
    }

    @Test
    public void showsOnePassWithItsPictures() throws Exception {
        TabCarInquiryFragment motor = tab(0);
        rowView(motor, 1).performClick(); // the newest pass but one, with two pictures
        Intent started = shadowOf(screen).getNextStartedActivity();
        CICarInquiryRecordDetailController detail = Robolectric.buildActivity(CICarInquiryRecordDetailController.class, started).setup().visible().get();
        assertEquals(rowText(motor, 1, R.id.carinquirykit_car_num_text),
                ((TextView) detail.findViewById(R.id.carinquirykit_detail_car_num_txt)).getText().toString());
        assertEquals(2, ((ListAdapter) ((android.widget.AdapterView<?>) detail.findViewById(R.id.carinquirykit_detail_horizontallistview)).getAdapter()).getCount());

        View big = detail.findViewById(R.id.carinquirykit_detail_big_rl);
        waitFor(() -> {
            big.performClick(); // opens the browser once the picture has loaded
            return shadowOf(detail).peekNextStartedActivity() != null;
        }, "the picture");
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(MNImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
    }

    @Test
    public void confirmsThePlateRegionWindowWithNoRegionPicked() throws Exception {
        TabCarInquiryFragment motor = tab(0);
        motor.getView().findViewById(R.id.carinquirykit_car_num_ll).performClick();
        decor().findViewById(R.id.carinquirykit_car_area_ll).performClick();
        waitForList(R.id.carinquirykit_listview, "ZJ");
        decor().findViewById(R.id.carinquirykit_confirm).performClick();
        assertFalse(((CIBlongAreaWidows) ReflectionHelpers.getField(motor, "ciBlongAreaWidows")).isShow());
    }

    @Test
    public void opensBeforeAnyModuleListWasSaved() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SIGN", 0).edit().remove("recognizeUserMap").commit();
        CICarInquiryController first = Robolectric.buildActivity(CICarInquiryController.class).setup().get();
        assertEquals(0, ((ViewPager) first.findViewById(R.id.carinquirykit_main_viewpager)).getAdapter().getCount());
    }

    private TabCarInquiryFragment tab(int index) {
        ViewPager pager = screen.findViewById(R.id.carinquirykit_main_viewpager);
        return (TabCarInquiryFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private View decor() {
        return screen.getWindow().getDecorView();
    }

    private static RecyclerView recycler(TabCarInquiryFragment tab) {
        return tab.getView().findViewById(R.id.carinquirykit_fragment_recyclerview);
    }

    private static int rows(TabCarInquiryFragment tab) {
        return recycler(tab).getAdapter().getItemCount();
    }

    private static View rowView(TabCarInquiryFragment tab, int position) {
        RecyclerView recycler = recycler(tab);
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, recycler.getAdapter().getItemViewType(position));
        recycler.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String rowText(TabCarInquiryFragment tab, int position, int id) {
        return ((TextView) rowView(tab, position).findViewById(id)).getText().toString();
    }

    /** A list in the screen's windows that shows a row with this text. */
    private ListView waitForList(int id, String text) throws InterruptedException {
        ListView[] found = new ListView[1];
        waitFor(() -> {
            ListView view = decor().findViewById(id);
            found[0] = view != null && position(view, text) >= 0 ? view : null;
            return found[0] != null;
        }, text);
        return found[0];
    }

    private static int position(ListView view, String text) {
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String caption = item instanceof ComDevice ? ((ComDevice) item).getCaption()
                    : item instanceof CarInfo ? ((CarInfo) item).getCarinquirykitCommonCaption() : null;
            if (text.equals(caption)) {
                return i;
            }
        }
        return -1;
    }

    private static void click(ListView view, String text) {
        int at = position(view, text);
        view.performItemClick(null, at, at);
    }

    private static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
