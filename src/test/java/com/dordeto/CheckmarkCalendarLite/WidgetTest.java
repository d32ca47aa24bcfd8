/*
 * Adds the calendar's home-screen widgets the way the system host does and checks what they render
 * and how their buttons behave. add() reads the provider's initial layout from its manifest
 * metadata, creates a widget in the shadow host and runs the service the provider started; run()
 * returns the view built from the latest RemoteViews for that id. click() taps a view, hands the
 * resulting broadcast to the receiver it names, then calls run() again. Because the field id is
 * set by add(), every test must add a widget before calling click() or run().
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.PerferencesDataManager;
import com.dordeto.CheckmarkCalendarLite.Widget.CalendarWidget4x4Provider;
import com.dordeto.CheckmarkCalendarLite.Widget.CalendarWidget5x5Provider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.Calendar;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostStandIn.class)
public class WidgetTest {
    private Application app;
    /**
     * The shadow of the app's AppWidgetManager; with WidgetHostStandIn registered, updates by
     * provider name reach every id bound to it.
     */
    private ShadowAppWidgetManager host;
    /**
     * Widget id of the most recent add(); run() and click() read it.
     */
    private int id;

    @Before
    public void setUp() {
        HostStandIns.install();
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void monthWidgetShowsTheActiveMonthFromTheSettings() throws Exception {
        // Set before add() so the very first render already starts weeks on Monday.
        AllDataManager.getInstance(app).mPerferencesDataMgr.setCalendarWeekStartDay(PerferencesDataManager.CALENDARWEEKSTARTDAY_MONDAY);
        Calendar today = Calendar.getInstance();
        HostStandIns.addEvent(1, "Lunch", midnight(today), 12, 1, false);
        View v = add(CalendarWidget4x4Provider.class);
        assertEquals(fmt("MMMM yyyy", today), text(v, R.id.widgettitle_textview_month));
        assertEquals("Mon", text(v, R.id.widgetheader_textview_weekday1));
        assertEquals("Sun", text(v, R.id.widgetheader_textview_weekday7));
        // the grid starts on the Monday on or before the 1st; today's cell is marked, its slots stay empty
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Days from Monday back to the 1st, with DAY_OF_WEEK running Sunday=1 to Saturday=7:
        // Monday 2 gives 0, Wednesday 4 gives 2, Sunday 1 gives 6.
        int nBack = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Zero-based cell of today; with nBack 2 and today the 10th it is 11, which is row 11/7+1
        // = 2, column 11%7+1 = 5.
        int nCell = nBack + today.get(Calendar.DAY_OF_MONTH) - 1;
        // Ids are resolved by name at runtime, as widget_textview_data<row>_<column>_<slot>, where
        // slot 0 holds the day number.
        TextView day = v.findViewById(id("widget_textview_data" + (nCell / 7 + 1) + "_" + (nCell % 7 + 1) + "_0"));
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), day.getText().toString());
        assertEquals(app.getResources().getColor(R.color.White), day.getCurrentTextColor());
        assertEquals("", text(v, id("widget_textview_data" + (nCell / 7 + 1) + "_" + (nCell % 7 + 1) + "_2")));
        // Stepping back nBack days reaches the date in the grid's top-left cell.
        first.add(Calendar.DAY_OF_MONTH, -nBack);
        assertEquals(String.valueOf(first.get(Calendar.DAY_OF_MONTH)), text(v, R.id.widget_textview_data1_1_0));
        // week number of the first row, from its Thursday
        first.add(Calendar.DAY_OF_MONTH, 3);
        int nWeek = first.get(Calendar.WEEK_OF_YEAR);
        assertEquals(View.VISIBLE, v.findViewById(R.id.widget_layout_weeknumber1).getVisibility());
        // The week number is split into two digits, so week 7 must read "0" on top and "7" below.
        assertEquals(nWeek / 10 + "" + nWeek % 10, text(v, R.id.widget_textview_weeknumbertop1) + text(v, R.id.widget_textview_weeknumberbottom1));
        // August 2026 needs a sixth row (it starts on a Saturday), February 2027 does not
        assertEquals(View.VISIBLE, monthOf(2026, Calendar.AUGUST).findViewById(R.id.widget_layout_week6).getVisibility());
        assertEquals(View.GONE, monthOf(2027, Calendar.FEBRUARY).findViewById(R.id.widget_layout_week6).getVisibility());
    }

    @Test
    public void weekWidgetShowsTheActiveWeek() throws Exception {
        Calendar day = Calendar.getInstance();
        HostStandIns.addEvent(1, "Lunch", midnight(day), 12, 1, false);
        add(CalendarWidget4x4Provider.class);
        // The week button re-renders the widget in week view; click() returns that new view.
        View v = click(R.id.widgettitle_imageview_week);
        // The English short name, lower-cased, is the id suffix: "Wed" selects
        // widgetweek_textview_wed_weekday.
        String strToday = fmt("EEE", day).toLowerCase(Locale.US);
        assertEquals(app.getResources().getColor(R.color.CalBGLightOrange), ((TextView) v.findViewById(id("widgetweek_textview_" + strToday + "_weekday"))).getCurrentTextColor());
        assertEquals("", text(v, id("widgetweek_textview_" + strToday + "1")));
        // The same back-to-Monday formula moves day to the first column of the week view.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        for (String d : new String[] { "mon", "tue", "wed", "thu", "fri", "sat", "sun" }) {
            assertEquals(fmt("EEE", day), text(v, id("widgetweek_textview_" + d + "_weekday")));
            assertEquals(fmt("MMM d", day), text(v, id("widgetweek_textview_" + d + "_month")));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Test
    public void buttonsNavigateAndSwitchViews() throws Exception {
        Calendar cal = Calendar.getInstance();
        // No week-start setting has been changed yet in this test, so the header starts on Sunday.
        View v = add(CalendarWidget5x5Provider.class);
        assertEquals("Sun", text(v, R.id.widgetheader_textview_weekday1));
        AllDataManager.getInstance(app).mPerferencesDataMgr.setCalendarWeekStartDay(PerferencesDataManager.CALENDARWEEKSTARTDAY_MONDAY);
        // The new preference shows only after refresh makes the widget re-render.
        assertEquals("Mon", text(click(R.id.widgettitle_imageview_refresh), R.id.widgetheader_textview_weekday1));
        String strMonth = fmt("MMMM yyyy", cal);
        cal.add(Calendar.MONTH, 1);
        // next moves one month ahead; tapping the title returns to the current month, and next
        // then previous lands back on it.
        assertEquals(fmt("MMMM yyyy", cal), text(click(R.id.widgettitle_imageview_next), R.id.widgettitle_textview_month));
        assertEquals(strMonth, text(click(R.id.widgettitle_textview_month), R.id.widgettitle_textview_month));
        click(R.id.widgettitle_imageview_next);
        assertEquals(strMonth, text(click(R.id.widgettitle_imageview_previous), R.id.widgettitle_textview_month));

        // Reset because cal was advanced a month above; the same formula then finds this week's
        // Monday.
        cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String strMonday = fmt("MMM d", cal);
        assertEquals(strMonday, text(click(R.id.widgettitle_imageview_week), R.id.widgetweek_textview_mon_month));
        cal.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(fmt("MMM d", cal), text(click(R.id.widgettitle_imageview_next), R.id.widgetweek_textview_mon_month));
        assertEquals(strMonday, text(click(R.id.widgettitle_imageview_previous), R.id.widgetweek_textview_mon_month));
        click(R.id.widgettitle_imageview_next);
        // In week view, tapping the title returns to the current week, and the month button
        // switches back to the current month.
        assertEquals(strMonday, text(click(R.id.widgettitle_textview_month), R.id.widgetweek_textview_mon_month));
        assertEquals(strMonth, text(click(R.id.widgettitle_imageview_month), R.id.widgettitle_textview_month));
    }

    @Test
    public void dayTapOpensTheLauncherOnThatDay() throws Exception {
        View v = monthOf(2027, Calendar.FEBRUARY);
        // the grid starts on Sunday 31 January, so row 3, column 5 is Thursday 18 February
        v.findViewById(R.id.widget_layout_data3_5).performClick();
        // A tap on a day in the shown month starts the activity directly, so it appears as the
        // next started activity.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckmarkCalendarActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("All", i.getStringExtra("CalendarId"));
        assertEquals(0, i.getIntExtra("CalendarType", -1));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(i.getLongExtra("ActiveDay", 0));
        // ActiveDay carries the tapped day at midnight in milliseconds.
        assertEquals("2027-02-18 00:00", fmt("yyyy-MM-dd HH:mm", cal));
        // in January the cell that was 1 February is greyed 28 December, and a tap on it opens nothing
        View jan = click(R.id.widgettitle_imageview_previous);
        assertEquals("28", text(jan, R.id.widget_textview_data1_2_0));
        jan.findViewById(R.id.widget_layout_data1_2).performClick();
        // Null means the greyed cell from the neighbouring month started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Launching with the intent captured above checks that the activity opens on the tapped
        // day.
        CheckmarkCalendarActivity act = Robolectric.buildActivity(CheckmarkCalendarActivity.class, i).setup().get();
        shadowOf(getMainLooper()).idle();
        String strShown = StartApp.texts(act.getWindow().getDecorView());
        assertTrue(strShown, strShown.contains("Thu, Feb 18 2027"));
    }

    /** A month widget added with the active day in the given month. */
    private View monthOf(int nYear, int nMonth) throws Exception {
        Calendar cal = Calendar.getInstance();
        // set() keeps the current time of day; midnight() clears it before storing the active day.
        cal.set(nYear, nMonth, 15);
        AllDataManager.getInstance(app).mEventDataMgr.setActiveDayInMS(midnight(cal));
        return add(CalendarWidget4x4Provider.class);
    }

    /** Adds a widget as the host does: provider and initial layout from the manifest, then onUpdate. */
    private View add(Class<? extends AppWidgetProvider> provider) throws Exception {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, provider));
        // Finds the provider's receiver through the package manager and opens its
        // appwidget-provider metadata XML.
        XmlResourceParser xml = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA).get(0)
                .activityInfo.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Advances to the first start tag, the root element that carries initialLayout.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        // The layout resource id falls back to 0 when initialLayout is missing.
        id = host.createWidget(provider, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
        View v = run();
        // A widget can open in week view; if the week button is absent the month button is tapped,
        // so add() always returns month view.
        return v.findViewById(R.id.widgettitle_imageview_week) != null ? v : click(R.id.widgettitle_imageview_month);
    }

    /** Starts the service the provider asked for, as the framework would, and returns the widget's view. */
    @SuppressWarnings("unchecked")
    private View run() throws Exception {
        // onUpdate is expected to have started a service; its intent must resolve to a declared
        // service.
        Intent i = shadowOf(app).getNextStartedService();
        assertNotNull(app.getPackageManager().resolveService(i, 0));
        // Runs onCreate and onStartCommand (flags 0, startId 1) synchronously, so the widget is
        // updated before getViewFor.
        Robolectric.buildService((Class<Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
        return host.getViewFor(id);
    }

    /** Taps a view of the widget and delivers the broadcast it sends to the receiver it names. */
    private View click(int viewId) throws Exception {
        // The view is fetched fresh, because every update replaces it.
        host.getViewFor(id).findViewById(viewId).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Broadcasts accumulate over the test, so the last one is the one this tap sent.
        Intent i = sent.get(sent.size() - 1);
        ((BroadcastReceiver) Class.forName(i.getComponent().getClassName()).newInstance()).onReceive(app, i);
        return run();
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static long midnight(Calendar cal) {
        Calendar day = (Calendar) cal.clone();
        // This set() clears hours, minutes and seconds but not milliseconds, which need their own
        // call.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static String fmt(String pattern, Calendar cal) {
        // Locale.US keeps day and month names in English, matching the widget's text.
        return new SimpleDateFormat(pattern, Locale.US).format(cal.getTime());
    }

    private static String text(View v, int viewId) {
        return ((TextView) v.findViewById(viewId)).getText().toString();
    }
}
