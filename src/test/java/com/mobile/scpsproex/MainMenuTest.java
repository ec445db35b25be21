package com.mobile.scpsproex;

import static com.mobile.scpsproex.ShellTestSupport.app;
import static com.mobile.scpsproex.ShellTestSupport.nextStarted;
import static com.mobile.scpsproex.ShellTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.GridView;

import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.main.MainMenuActivity;
import com.mobile.scpsproex.main.MenuEditActivity;
import com.mobile.scpsproex.util.Menu;
import com.mobile.scpsproex.util.xbanner.XBanner;
import com.mobile.stub.TestPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home banner and customising the home menu ("more"). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static List<Integer> homeTypes(Easy7MainFrameActivity main) {
        GridView grid = main.findViewById(R.id.gv_main_home_menu);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            types.add(((Menu) grid.getAdapter().getItem(i)).getType());
        }
        return types;
    }

    private static void tap(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void bannerPlaysAndTheEditedMenuShowsOnHome() throws Exception {
        TestPlatform.login(app());
        ActivityController<Easy7MainFrameActivity> frame = Robolectric.buildActivity(Easy7MainFrameActivity.class,
                new Intent(app(), Easy7MainFrameActivity.class)).setup();
        Easy7MainFrameActivity main = frame.get();
        ViewPager pager = (ViewPager) ((XBanner) main.findViewById(R.id.main_home_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(homeTypes(main).contains(1009));

        GridView grid = main.findViewById(R.id.gv_main_home_menu);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent more = nextStarted();
        assertEquals(MainMenuActivity.class.getName(), more.getComponent().getClassName());
        MainMenuActivity edit = start(more);
        RecyclerView mine = edit.findViewById(R.id.rv_my_menu);
        RecyclerView others = edit.findViewById(R.id.rv_other_menu);
        int count = mine.getAdapter().getItemCount();
        int car = homeTypes(main).indexOf(1009);
        tap(mine, car);
        assertEquals(count - 1, mine.getAdapter().getItemCount());
        assertEquals(1, others.getAdapter().getItemCount());
        while (mine.getAdapter().getItemCount() > 1) {
            tap(mine, 0);
        }
        tap(mine, 0);
        assertEquals(app().getString(R.string.please_select_lease_one), ShadowToast.getTextOfLatestToast());
        tap(others, others.getAdapter().getItemCount() - 1);
        edit.findViewById(R.id.text_main_menu_save).performClick();
        assertTrue(edit.isFinishing());

        frame.pause().resume();
        List<Integer> home = homeTypes(main);
        assertEquals(3, home.size());
        assertFalse(home.contains(1009));
        assertEquals(2000, (int) home.get(home.size() - 1));
    }

    /** A menu dragged one row down (four to a row) is saved where the screen shows it. */
    @Test
    public void aMenuDraggedOneRowDownIsSavedWhereItWasDropped() throws Exception {
        TestPlatform.login(app());
        ActivityController<Easy7MainFrameActivity> frame = Robolectric.buildActivity(Easy7MainFrameActivity.class,
                new Intent(app(), Easy7MainFrameActivity.class)).setup();
        List<Integer> expected = homeTypes(frame.get());
        expected.add(4, expected.remove(0));
        MainMenuActivity edit = start(new Intent(app(), MainMenuActivity.class));
        RecyclerView mine = edit.findViewById(R.id.rv_my_menu);
        shadowOf(Looper.getMainLooper()).idle();
        mine.measure(0, 0);
        mine.layout(0, 0, 1080, 2000);
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(mine.getItemDecorationAt(0), "mCallback");
        drag.onMove(mine, mine.findViewHolderForAdapterPosition(0), mine.findViewHolderForAdapterPosition(4));
        edit.findViewById(R.id.text_main_menu_save).performClick();

        frame.pause().resume();
        assertEquals(expected, homeTypes(frame.get()));
    }

    /** The sliding menu's edit screen, opened first on a fresh install, leaves the home menu its own defaults. */
    @Test
    public void homeMenuKeepsItsDefaultsAfterTheSlidingMenuEditorOpened() throws Exception {
        TestPlatform.login(app());
        start(new Intent(app(), MenuEditActivity.class));
        ActivityController<Easy7MainFrameActivity> frame = Robolectric.buildActivity(Easy7MainFrameActivity.class,
                new Intent(app(), Easy7MainFrameActivity.class)).setup();
        List<Integer> home = homeTypes(frame.get());
        assertTrue(home.contains(1009) && home.contains(1012));
        assertFalse(home.contains(1007));
    }
}
