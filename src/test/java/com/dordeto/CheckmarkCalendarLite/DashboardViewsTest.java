/*
 * Robolectric tests for the dashboard's day, week, month, year and agenda views. All but the
 * agenda test start at day 12 from HostStandIns. Each test switches to a view, checks which
 * layouts are visible and which event titles they hold, then taps parts of the view and checks the
 * intent started or the dialog opened. vis and texts read visibility or text from the view that
 * Dash.shown returns. assertDayDetail checks that a launch opened DayDetailViewActivity for a
 * given day.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.CalendarLongClickOptionsDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardViewsTest {

    private static int vis(Activity act, int id) {
        return Dash.shown(act).findViewById(id).getVisibility();
    }

    private static String texts(Activity act, int id) {
        return StartApp.texts(Dash.shown(act).findViewById(id));
    }

    /**
     * Takes the next started intent, so each call checks a different launch. A missing DateInMS
     * extra reads as 0 and fails unless lDay is 0.
     */
    private static void assertDayDetail(Activity act, long lDay) {
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(DayDetailViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(lDay, i.getLongExtra("DateInMS", 0));
    }

    @Test
    public void dayViewFullAndCompactAddAndHourTaps() {
        CheckmarkCalendarActivity act = Dash.start(HostStandIns.day(12));
        Dash.pickType(act, "Day");
        assertTrue(texts(act, R.id.calendarday_layout_amcontent).contains("Dentist"));
        assertTrue(texts(act, R.id.calendarday_layout_pmcontent).contains("Project review"));

        // Tapping the type icon switches the day view from compact to full, with 24 children in
        // the hours column.
        Dash.click(act, R.id.calendartitle_imageview_type);
        assertEquals(View.GONE, vis(act, R.id.calendarday_layout_compact));
        assertEquals(View.VISIBLE, vis(act, R.id.calendarday_layout_full));
        assertEquals(24, ((ViewGroup) Dash.shown(act).findViewById(R.id.calendarday_layout_hours)).getChildCount());
        ViewGroup events = (ViewGroup) Dash.shown(act).findViewById(R.id.calendarweekdetail_layout_events);
        // The first child of the events column must be 9 * 60 = 540 high, and Dentist must be the
        // first text in the column.
        assertEquals(9 * 60, events.getChildAt(0).getLayoutParams().height);
        assertTrue(StartApp.texts(events).startsWith("Dentist"));

        // The add button's intent must carry beginTime equal to the shown day.
        Dash.click(act, R.id.calendartitle_imageview_add);
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals(HostStandIns.day(12), add.getLongExtra("beginTime", 0));

        // A click on the hour_9 row must start ACTION_VIEW, while a long press on the hour_14 row
        // opens CalendarLongClickOptionsDlg.
        Dash.shown(act).findViewById(R.id.calendarweekdetail_layout_hour_9).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(act).getNextStartedActivity().getAction());
        Dash.shown(act).findViewById(R.id.calendarweekdetail_layout_hour_14).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CalendarLongClickOptionsDlg);

        // Eight next taps move eight steps forward, to a day whose all-day area lists Holiday.
        // Long-pressing the title then returns to today, and the timeline must have children.
        for (int i = 0; i < 8; i++) Dash.click(act, R.id.calendartitle_imageview_next);
        assertTrue(texts(act, R.id.calendarday_layout_alldayevents).contains("Holiday"));
        Dash.shown(act).findViewById(R.id.calendartitle_layout_center).performLongClick();
        Dash.idle();
        assertTrue(((ViewGroup) Dash.shown(act).findViewById(R.id.calendarweekdetail_layout_timeline)).getChildCount() > 0);
    }

    @Test
    public void weekViewCyclesItsTypesAndFiveOrSevenDays() {
        CheckmarkCalendarActivity act = Dash.start(HostStandIns.day(12));
        Dash.pickType(act, "Week");
        // Each pass checks that one of the four week layouts is visible and holds Dentist, then
        // taps the type icon. After the fourth tap the cycle is back at the single week.
        int[] types = { R.id.calendarweek_layout_singleweek, R.id.calendarweek_layout_biweek,
                R.id.calendarweek_layout_fullweek, R.id.calendarweek_layout_singleweekvert };
        for (int nType : types) {
            assertEquals(View.VISIBLE, vis(act, nType));
            assertTrue(texts(act, nType), texts(act, nType).contains("Dentist"));
            Dash.click(act, R.id.calendarweektitle_imageview_type);
        }
        assertEquals(View.VISIBLE, vis(act, R.id.calendarweek_layout_singleweek));
        View sat = Dash.shown(act).findViewById(R.id.calendarweek_layout_singleweek).findViewById(R.id.calendarweek_layout_sat);
        assertEquals(View.VISIBLE, sat.getVisibility());
        // The weekdays icon hides Saturday, going from seven days to five.
        Dash.click(act, R.id.calendarweektitle_imageview_weekdays);
        assertEquals(View.GONE, sat.getVisibility());
    }

    @Test
    public void monthViewFullAndSingleWeekNumbersDaysAndTaps() {
        // Week numbers are turned on in preferences before the activity starts, so the month grid
        // shows its week number column.
        AllDataManager.getInstance(RuntimeEnvironment.getApplication()).mPerferencesDataMgr.setShowWeekNumber(true);
        CheckmarkCalendarActivity act = Dash.start(HostStandIns.day(12));
        // Call's time is day 12 plus 5 * 60000 ms (five minutes), and the grid must show it as
        // 9:05-10:05.
        HostStandIns.addEvent(1, "Call", HostStandIns.day(12) + 5 * 60000, 9, 1, false);
        shadowOf(act).clickMenuItem(R.id.menu_calendar_refresh);
        Dash.idle();
        View full = Dash.shown(act).findViewById(R.id.calendarmonth_layout_full);
        assertTrue(StartApp.texts(full), StartApp.texts(full).contains("9:05-10:05"));
        assertEquals(View.VISIBLE, full.findViewById(R.id.calendarmonth_layout_weeknumber).getVisibility());
        // Clicking day 12 opens a popup window that lists Dentist. Tapping the popup's weekday
        // label opens that day's detail.
        Dash.target(Dash.text(full, "12")).performClick();
        Dash.idle();
        View popup = Dash.lastWindow();
        assertTrue(StartApp.texts(popup), StartApp.texts(popup).contains("Dentist"));
        Dash.target(popup.findViewById(R.id.calendarpopup_textview_weekday)).performClick();
        assertDayDetail(act, HostStandIns.day(12));

        View sat = full.findViewById(R.id.calendarmonthweek_layout_sat);
        // The month weekdays icon hides Saturday in the full grid.
        Dash.click(act, R.id.calendarmonthtitle_imageview_weekdays);
        assertEquals(View.GONE, sat.getVisibility());

        // The type icon swaps the full grid for a single-week strip. Clicking day 3 fills the
        // detail panel with Team meeting, and tapping the panel opens day 3's detail.
        Dash.click(act, R.id.calendarmonthtitle_imageview_type);
        View single = Dash.shown(act).findViewById(R.id.calendarmonth_layout_single);
        assertEquals(View.VISIBLE, single.getVisibility());
        assertEquals(View.GONE, full.getVisibility());
        Dash.target(Dash.text(single, "3")).performClick();
        Dash.idle();
        View panel = Dash.shown(act).findViewById(R.id.calendarday_layout_detail);
        assertTrue(StartApp.texts(panel), StartApp.texts(panel).contains("Team meeting"));
        Dash.target(panel).performClick();
        assertDayDetail(act, HostStandIns.day(3));
    }

    @Test
    public void yearViewTwelveOrSixMonthsColoursAndMonthTap() {
        CheckmarkCalendarActivity act = Dash.start(HostStandIns.day(12));
        Dash.pickType(act, "Year");
        View tile = Dash.shown(act).findViewById(R.id.calendaryear_layout_dec);
        assertNotNull(tile);
        TextView t12 = Dash.text(tile, "12"), t13 = Dash.text(tile, "13");
        // Days 12 and 13 in the December tile must differ in text colour.
        assertNotEquals(t13.getCurrentTextColor(), t12.getCurrentTextColor());

        // After the type tap the year view no longer has a December tile. Clicking January opens
        // the month view, titled with the name from January's tile.
        Dash.click(act, R.id.calendaryeartitle_imageview_type);
        assertNull(Dash.shown(act).findViewById(R.id.calendaryear_layout_dec));
        View jan = Dash.shown(act).findViewById(R.id.calendaryear_layout_jan);
        String strFirst = StartApp.texts(jan.findViewById(R.id.calendaryearmonth_textview_month));
        Dash.target(jan).performClick();
        Dash.idle();
        assertEquals(View.VISIBLE, vis(act, R.id.calendarmonth_layout_full));
        assertTrue(Dash.title(act), Dash.title(act).startsWith(strFirst));

        // from the 31st, a shorter month's tile opens that month, not the next
        Calendar cal = Calendar.getInstance();
        // Only the month and day are set, so the start date stays in the current year. January has
        // 31 days and April has 30.
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        act = Dash.start(cal.getTimeInMillis());
        Dash.pickType(act, "Year");
        View apr = Dash.shown(act).findViewById(R.id.calendaryear_layout_apr);
        String strApr = StartApp.texts(apr.findViewById(R.id.calendaryearmonth_textview_month));
        Dash.target(apr).performClick();
        Dash.idle();
        assertTrue(Dash.title(act), Dash.title(act).startsWith(strApr));
    }

    @Test
    public void agendaListsDaysWithEventsUnderMonthHeadersAndOpensTheDay() {
        // The agenda must list events from several days. Tapping the Dentist row opens the detail
        // for day 12.
        CheckmarkCalendarActivity act = Dash.start();
        Dash.pickType(act, "Agenda");
        String s = texts(act, R.id.calendaragenda_layout_contents);
        assertTrue(s, s.contains("Team meeting") && s.contains("Dentist") && s.contains("Holiday"));
        TextView row = Dash.text(Dash.shown(act), "Dentist");
        Dash.target(row).performClick();
        assertDayDetail(act, HostStandIns.day(12));
    }
}
