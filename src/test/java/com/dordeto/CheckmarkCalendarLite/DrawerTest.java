/*
 * Robolectric test for the navigation drawer, which lists an account and its calendars, each with
 * a check mark. toggle opens or closes the drawer through the home button. calendars lists the
 * titles in the toolbar spinner, so the test can see which calendars are offered. Unchecking a
 * calendar in the open drawer takes effect only once the drawer closes, and the choice must still
 * hold in a newly built activity.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.dordeto.CheckmarkCalendarLite.ActionBar.NavDrawerItem;
import com.dordeto.CheckmarkCalendarLite.ActionBar.SpinnerNavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Clicks home, then three times advances the main looper by a second and draws the decor view
     * into a 480x800 bitmap. One call takes the drawer fully open or fully closed.
     */
    private static void toggle(CheckmarkCalendarActivity act) {
        shadowOf(act).clickMenuItem(android.R.id.home);
        // the drawer slides as it is drawn
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            act.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Joins the title of each spinner item, each followed by ';', so checks can search for a name
     * with its separator, such as Home;.
     */
    private static String calendars(CheckmarkCalendarActivity act) {
        Spinner spinner = Dash.find(act.getWindow().getDecorView(), Spinner.class);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++)
            sb.append(((SpinnerNavItem) spinner.getItemAtPosition(i)).getTitle()).append(';');
        return sb.toString();
    }

    @Test
    public void drawerGroupsCalendarsByAccountAndItsCheckMarksApplyOnClose() {
        CheckmarkCalendarActivity act = Dash.start();
        DrawerLayout drawer = (DrawerLayout) act.findViewById(R.id.dashboard_layout);
        ListView list = (ListView) act.findViewById(R.id.dashboard_listview_navigationdrawer);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) sb.append(((NavDrawerItem) list.getItemAtPosition(i)).mTitle).append(';');
        // The drawer list must begin with the account name, its calendars Work and Home, then the
        // other-calendars heading.
        assertTrue(sb.toString(), sb.toString().startsWith("me@gmail.com;Work;Home;" + act.getString(R.string.settings_othercalendars) + ";"));
        assertTrue(calendars(act).contains("Home;"));
        Toolbar bar = Dash.find(act.getWindow().getDecorView(), Toolbar.class);
        assertEquals(R.drawable.ic_navigation_drawer, shadowOf(bar.getNavigationIcon()).getCreatedFromResId());

        toggle(act);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Row 2 is Home. Its check view is looked up again after idling, so the row is read as it
        // is after the click.
        ImageView check = (ImageView) list.getChildAt(2).findViewById(R.id.navdrawerlistitem_imageview_selected);
        check.performClick();
        Dash.idle();
        check = (ImageView) list.getChildAt(2).findViewById(R.id.navdrawerlistitem_imageview_selected);
        assertEquals(R.drawable.btn_unchecked, shadowOf(check.getDrawable()).getCreatedFromResId());
        // Closing the drawer applies the change, and Home leaves the spinner.
        toggle(act);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(calendars(act), calendars(act).contains("Home;"));

        // A fresh activity must also leave Home out, so the unchecked state was stored.
        CheckmarkCalendarActivity act2 = Robolectric.buildActivity(CheckmarkCalendarActivity.class).setup().get();
        Dash.idle();
        assertFalse(calendars(act2).contains("Home;"));
    }
}
