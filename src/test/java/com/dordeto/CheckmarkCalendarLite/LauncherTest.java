/*
 * Launches the main calendar activity on the data from HostStandIns.install. It checks that the
 * month view's container is visible, that its title is the current month and year in US English,
 * and that the text StartApp.texts collects from the grid lists each seeded event under its day.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheActiveMonthWithTheProviderEvents() {
        HostStandIns.install();
        // The activity is made visible and the main looper idled, so posted work runs before the
        // views are read.
        CheckmarkCalendarActivity act = Robolectric.buildActivity(CheckmarkCalendarActivity.class).setup().visible().get();
        shadowOf(getMainLooper()).idle();

        View month = act.findViewById(R.id.calendarmonth_layout_full);
        assertEquals(View.VISIBLE, ((View) month.getParent()).getVisibility());
        TextView title = ((View) month.getParent()).findViewById(R.id.calendartitle_textview_title);
        // The title must match the month that HostStandIns.day used for the events.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date()), title.getText().toString());

        String grid = StartApp.texts(month);
        assertTrue(grid, grid.contains("3 10-11 Team meeting"));
        // Dentist (9-10) comes before Project review (14-16) on day 12, even though they belong to
        // different calendars.
        assertTrue(grid, grid.contains("12 9-10 Dentist 14-16 Project review"));
        assertTrue(grid, grid.contains("20 Holiday"));
    }
}
