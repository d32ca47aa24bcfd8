/*
 * Robolectric tests for moving around the dashboard: picking a calendar or view type, stepping
 * between months, changing the title bar and action bar, and refreshing. Most checks compare
 * Dash.title with month, which formats the current month shifted by a number of months. Some tests
 * reach into AllDataManager to change a calendar's style or read the active day. One test reads
 * the menu from private fields by reflection. A view type chosen in one activity is expected to
 * still apply in a second activity built afterwards.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardNavigationTest {

    /**
     * Pins the day to the 1st before adding months, so the result depends only on the month. The
     * format is fixed to US English to match titles such as March 2031.
     */
    private static String month(int nMonths) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, nMonths);
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(cal.getTime());
    }

    @Test
    public void pickedCalendarFiltersEventsAndBuiltInOrClassCalendarsOpenTheirBestView() {
        CheckmarkCalendarActivity act = Dash.start();
        // Picking Home must keep Dentist in the month grid and drop Project review, so the two
        // events are expected to sit on different calendars.
        Dash.pickCalendar(act, "Home");
        String grid = StartApp.texts(act.findViewById(R.id.calendarmonth_layout_full));
        assertTrue(grid, grid.contains("Dentist"));
        assertFalse(grid, grid.contains("Project review"));

        // After switching to Day, picking the built-in birthday calendar is expected to bring the
        // full month layout and its parent back into view.
        Dash.pickType(act, "Day");
        Dash.pickCalendar(act, act.getString(R.string.app_calendarname_birthday));
        assertEquals(View.VISIBLE, act.findViewById(R.id.calendarmonth_layout_full).getVisibility());
        assertEquals(View.VISIBLE, ((View) act.findViewById(R.id.calendarmonth_layout_full).getParent()).getVisibility());

        // Setting style 7 on the second calendar in the list makes picking that calendar show the
        // single-week class layout.
        AllDataManager.getInstance(act).mCalendarDataMgr.findCalendarData(
                AllDataManager.getInstance(act).mCalendarDataMgr.mCalendarDataLst.get(1).mCalendarId).mStyle = 7;
        Dash.pickCalendar(act, AllDataManager.getInstance(act).mCalendarDataMgr.mCalendarDataLst.get(1).mName);
        assertEquals(View.VISIBLE, act.findViewById(R.id.calendarweek_layout_singleweekclass).getVisibility());
    }

    @Test
    public void viewTypeIsStoredAndComesBackAtTheNextStart() {
        CheckmarkCalendarActivity act = Dash.start();
        // In the Year view the title is just the current year, and the type button shows btn_year.
        Dash.pickType(act, "Year");
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), Dash.title(act));
        assertEquals(R.drawable.btn_year, shadowOf(Dash.typeButton(act).getDrawable()).getCreatedFromResId());
        Dash.pickType(act, "Week");
        assertEquals(R.drawable.btn_week, shadowOf(Dash.typeButton(act).getDrawable()).getCreatedFromResId());

        // A second activity built from scratch must open in the week view with the week button, so
        // the last chosen type was stored.
        CheckmarkCalendarActivity act2 = Robolectric.buildActivity(CheckmarkCalendarActivity.class).setup().visible().get();
        Dash.idle();
        assertEquals(View.VISIBLE, Dash.shown(act2).findViewById(R.id.calendarweek_layout_singleweek).getVisibility());
        assertEquals(R.drawable.btn_week, shadowOf(Dash.typeButton(act2).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void arrowsSwipesTitleLongPressTodayAndGoToDateMoveTheActiveDay() {
        CheckmarkCalendarActivity act = Dash.start();
        // Month offsets step through +1 (next), +2 (swipe), +1 (opposite swipe), 0 and -1 (two
        // previous taps).
        Dash.click(act, R.id.calendartitle_imageview_next);
        assertEquals(month(1), Dash.title(act));
        Dash.swipe(act, true);
        assertEquals(month(2), Dash.title(act));
        Dash.swipe(act, false);
        Dash.click(act, R.id.calendartitle_imageview_previous);
        Dash.click(act, R.id.calendartitle_imageview_previous);
        assertEquals(month(-1), Dash.title(act));
        // Long-pressing the title centre returns to the current month.
        Dash.shown(act).findViewById(R.id.calendartitle_layout_center).performLongClick();
        Dash.idle();
        assertEquals(month(0), Dash.title(act));

        Dash.click(act, R.id.calendartitle_imageview_next);
        // The Today menu item also brings the view back from the next month to the current one.
        shadowOf(act).clickMenuItem(R.id.menu_calendar_today);
        Dash.idle();
        assertEquals(month(0), Dash.title(act));

        shadowOf(act).clickMenuItem(R.id.menu_calendar_goto);
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March. The active day must equal local
        // midnight of 5 March 2031, as GregorianCalendar builds it.
        dlg.updateDate(2031, 2, 5);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dash.idle();
        assertEquals("March 2031", Dash.title(act));
        assertEquals(new GregorianCalendar(2031, 2, 5).getTimeInMillis(),
                (long) AllDataManager.getInstance(act).mEventDataMgr.getActiveDayInMS());
    }

    @Test
    public void titleTapDoubleTapBackAndCondensedItemChangeTheChrome() {
        CheckmarkCalendarActivity act = Dash.start();
        ActionBar bar = act.getSupportActionBar();
        // A first tap on the title centre hides the action bar and shows the expand icon; a second
        // tap shows the bar again.
        Dash.click(act, R.id.calendartitle_layout_center);
        assertFalse(bar.isShowing());
        assertEquals(View.VISIBLE, Dash.shown(act).findViewById(R.id.calendartitle_imageview_expand).getVisibility());
        Dash.click(act, R.id.calendartitle_layout_center);
        assertTrue(bar.isShowing());

        // Two down/up pairs 150 ms apart, timed from the current uptime, form a double tap. This
        // is expected to hide the action bar, show the fullscreen title and remove the normal
        // title.
        long t = SystemClock.uptimeMillis();
        Dash.tap(act, t, MotionEvent.ACTION_DOWN);
        Dash.tap(act, t + 50, MotionEvent.ACTION_UP);
        Dash.tap(act, t + 150, MotionEvent.ACTION_DOWN);
        Dash.tap(act, t + 200, MotionEvent.ACTION_UP);
        Dash.idle();
        assertFalse(bar.isShowing());
        assertEquals(View.VISIBLE, Dash.shown(act).findViewById(R.id.calendartitle_layout_fullscreen).getVisibility());
        assertEquals(View.GONE, Dash.shown(act).findViewById(R.id.calendartitle_layout).getVisibility());
        assertEquals(month(0), ((TextView) Dash.shown(act).findViewById(R.id.calendartitle_textview_date)).getText().toString());
        // Back must leave full screen and restore the bars without finishing the activity.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dash.idle();
        assertTrue(bar.isShowing());
        assertEquals(View.VISIBLE, Dash.shown(act).findViewById(R.id.calendartitle_layout).getVisibility());
        assertFalse(act.isFinishing());

        // The menu comes from the private mMenu field of the builder's view handler, reached by
        // reflection. It is used to check the condensed-display icon before and after the toggle.
        Menu menu = ReflectionHelpers.getField(((DashboardBuilder) ReflectionHelpers.getField(act, "mDashboardBuilder")).getViewHandler(), "mMenu");
        assertEquals(R.drawable.ic_menu_hidetitlebar, shadowOf(menu.findItem(R.id.menu_calendar_condenseddisplay).getIcon()).getCreatedFromResId());
        shadowOf(act).clickMenuItem(R.id.menu_calendar_condenseddisplay);
        Dash.idle();
        assertEquals(R.drawable.ic_menu_showtitlebar, shadowOf(menu.findItem(R.id.menu_calendar_condenseddisplay).getIcon()).getCreatedFromResId());
        // In condensed mode the action bar's date range shows the current month, and the title
        // layout stays gone.
        TextView range = (TextView) act.findViewById(R.id.actionbartitle_textview_daterange);
        assertEquals(View.VISIBLE, range.getVisibility());
        assertEquals(month(0), range.getText().toString());
        assertEquals(View.GONE, Dash.shown(act).findViewById(R.id.calendartitle_layout).getVisibility());
    }

    @Test
    public void refreshShowsAnEventInsertedAfterTheStart() {
        CheckmarkCalendarActivity act = Dash.start();
        // The event is added after the activity started and is expected in the grid once the
        // refresh menu item has run.
        HostStandIns.addEvent(1, "Late addition", HostStandIns.day(7), 8, 1, false);
        shadowOf(act).clickMenuItem(R.id.menu_calendar_refresh);
        Dash.idle();
        String grid = StartApp.texts(act.findViewById(R.id.calendarmonth_layout_full));
        assertTrue(grid, grid.contains("Late addition"));
    }
}
