/*
 * Walks each screen reached from the launcher as a user would. Before each test, start installs
 * the HostStandIns data and launches CheckmarkCalendarActivity. A test then clicks a menu item or
 * drawer row, builds the activity started for result from the captured intent, acts on it, and
 * hands its result code back with receiveResult. The helpers search view trees by type, by exact
 * text or by clickable text prefix, read drawable resource ids and adapter positions, and pick
 * rows in dialogs and popups. The main looper is idled after steps that post work.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.LibImpl.CalendarAddonActivity;
import com.dordeto.CheckmarkCalendarLite.LibImpl.CalendarReleaseNotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens reached from the launcher's menu and drawer, each run as the user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The launcher activity built fresh by start before each test.
     */
    private CheckmarkCalendarActivity mAct;

    @Before
    public void start() {
        HostStandIns.install();
        mAct = launch();
    }

    @Test
    public void settingsChangesShowInTheDashboardOnReturn() {
        View month = mAct.findViewById(R.id.calendarmonth_layout_full);
        // The default event text is 12sp; scaledDensity turns sp into the pixel size that
        // getTextSize reports.
        assertEquals(12f * density(), find(month, "Dentist").getTextSize(), 0.01);
        shadowOf(mAct).clickMenuItem(R.id.menu_calendar_settings);
        IntentForResult started = shadowOf(mAct).getNextStartedActivityForResult();
        // The settings screen is started for result with request code 3.
        assertEquals(3, started.requestCode);
        CalendarSettingsActivity set = Robolectric.buildActivity(CalendarSettingsActivity.class, started.intent).setup().get();
        // At the start the huge font button shows its gray drawable and is not selected.
        assertEquals(R.drawable.btn_fontsize_huge_gray, resId(set, R.id.settings_imageview_fontsize_huge));
        set.findViewById(R.id.settingsweekstartday_layout_mon).performClick();
        set.findViewById(R.id.settingdisplay_layout_dateformatshort).performClick();
        // The short date format takes row 2 of its option dialog, and the long format takes row 1.
        pickOption(2);
        set.findViewById(R.id.settingdisplay_layout_dateformatlong).performClick();
        pickOption(1);
        set.findViewById(R.id.settingdisplay_textview_timeformat12).performClick();
        set.findViewById(R.id.settingdisplay_imageview_showeventcount).performClick();
        set.findViewById(R.id.settingdisplay_imageview_showweeknumber).performClick();
        set.findViewById(R.id.settings_imageview_fontsize_huge).performClick();
        assertEquals(R.drawable.btn_fontsize_huge, resId(set, R.id.settings_imageview_fontsize_huge));
        assertEquals(R.drawable.btn_fontsize_normal_gray, resId(set, R.id.settings_imageview_fontsize_normal));
        set.finish();
        // After finish, the settings result is delivered to the launcher, as the framework does
        // when the user returns.
        shadowOf(mAct).receiveResult(started.intent, shadowOf(set).getResultCode(), null);
        shadowOf(getMainLooper()).idle();

        month = mAct.findViewById(R.id.calendarmonth_layout_full);
        String grid = StartApp.texts(month);
        assertTrue(grid, grid.startsWith("Mon Tue Wed Thu Fri Sat Sun "));
        // With 12-hour time on, the 14-16 range reads 2p-4p.
        assertTrue(grid, grid.contains(" 3 1 10-11 Team meeting ") && grid.contains(" 12 2 9-10 Dentist 2p-4p Project review "));
        // Clicking the week-number toggle once leaves the week-number column hidden.
        assertEquals(View.GONE, month.findViewById(R.id.calendarmonth_layout_weeknumber).getVisibility());
        // After the huge font is picked, the event text is 16sp.
        assertEquals(16f * density(), find(month, "Dentist").getTextSize(), 0.01);
        // The Monday of the current week when weeks start on Monday, formatted in the pattern the
        // week dashboard title is expected to start with.
        Calendar mon = Calendar.getInstance();
        mon.setFirstDayOfWeek(Calendar.MONDAY);
        mon.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String strMon = new SimpleDateFormat("yy-MM-dd").format(mon.getTime());
        // Type 1 shows a week range title; type 0 shows today in the long date format.
        pickType(1);
        assertTrue(StartApp.texts(mAct.findViewById(R.id.dashboard_layout_main)).startsWith("Prev " + strMon + "/"));
        pickType(0);
        String strToday = new SimpleDateFormat("EEE, dd MMM yyyy").format(Calendar.getInstance().getTime());
        assertTrue(StartApp.texts(mAct.findViewById(R.id.dashboard_layout_main)).startsWith("Prev " + strToday + " "));
    }

    @Test
    public void calendarSetupSavesTheStyleToTheDrawerAndDashboard() {
        ListView drawer = (ListView) mAct.findViewById(R.id.dashboard_listview_navigationdrawer);
        // The drawer row whose text contains Work, found by inflating each row.
        int nWork = position(drawer.getAdapter(), drawer, "Work");
        drawer.performItemClick(null, nWork, nWork);
        IntentForResult started = shadowOf(mAct).getNextStartedActivityForResult();
        // The calendar setup screen uses request code 7.
        assertEquals(7, started.requestCode);
        CalendarSetupViewActivity setup = Robolectric.buildActivity(CalendarSetupViewActivity.class, started.intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();

        ImageView color = (ImageView) setup.findViewById(R.id.calendarsetupview_imageview_color);
        // The color is the one HostStandIns gave the Work calendar.
        assertEquals(0xFF3367D6, ((ColorDrawable) color.getBackground()).getColor());
        Dialog before = ShadowDialog.getLatestDialog();
        color.performClick();
        // Clicking the color opens no new dialog: the latest dialog is still the same object.
        assertSame(before, ShadowDialog.getLatestDialog());

        Spinner style = (Spinner) setup.findViewById(R.id.calendarsetupview_spinner_style);
        assertEquals(5, style.getCount());
        assertEquals("Class schedule", style.getAdapter().getItem(4));
        // Picking style 4 puts the spinner back to 0 and shows a dialog whose text mentions the
        // full version.
        style.setSelection(4);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, style.getSelectedItemPosition());
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("full version"));
        style.setSelection(1);
        shadowOf(getMainLooper()).idle();
        // Style 1 shows the country holiday section, where GB is then picked; style 3 then offers
        // the football item.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.calendarsetupview_layout_countryholiday).getVisibility());
        assertEquals(R.drawable.country_flag_gb, resId(setup, R.id.calendarsetupview_imageview_country_gb));
        setup.findViewById(R.id.calendarsetupview_layout_country_gb).performClick();
        style.setSelection(3);
        shadowOf(getMainLooper()).idle();
        setup.findViewById(R.id.calendarsetupview_layout_sport_football).performClick();
        shadowOf(setup).clickMenuItem(R.id.menu_save);
        // Saving sets RESULT_OK (-1), which is then passed back to the launcher.
        assertEquals(-1, shadowOf(setup).getResultCode());
        shadowOf(mAct).receiveResult(started.intent, shadowOf(setup).getResultCode(), null);
        shadowOf(getMainLooper()).idle();

        ((android.support.v4.widget.DrawerLayout.DrawerListener) org.robolectric.util.ReflectionHelpers.getField(
                mAct.findViewById(R.id.dashboard_layout), "mListener")).onDrawerClosed(drawer);
        nWork = position(drawer.getAdapter(), drawer, "Work");
        assertEquals(R.drawable.sport_football, resId(drawer.getAdapter().getView(nWork, null, drawer), R.id.navdrawerlistitem_imageview_icon));
        // The action bar navigation spinner is the first Spinner in the decor view; its drop-down
        // row for Work must also show the football icon.
        Spinner nav = find(mAct.getWindow().getDecorView(), Spinner.class);
        View navRow = nav.getAdapter().getDropDownView(position(nav.getAdapter(), nav, "Work"), null, nav);
        assertEquals(R.drawable.sport_football, resId(navRow, R.id.actionbartitlelistitem_imageview_group));
    }

    @Test
    public void dayDetailTogglesCompactAndFullAndAddsAnEventOnThatDay() {
        // The first clickable view whose text starts with "12 " is the cell for day 12; clicking
        // it opens a popup, and clicking the popup's content starts the day view with request code
        // 2.
        clickable(mAct.findViewById(R.id.calendarmonth_layout_full), "12 ").performClick();
        shadowOf(mAct.getApplication()).getLatestPopupWindow().getContentView().performClick();
        IntentForResult started = shadowOf(mAct).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        DayDetailViewActivity day = Robolectric.buildActivity(DayDetailViewActivity.class, started.intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        View compact = day.findViewById(R.id.calendardetailday_layout_compact);
        View full = day.findViewById(R.id.calendardetailday_layout_full);
        String strDay = new SimpleDateFormat("EEE, MMM dd yyyy").format(HostStandIns.day(12));
        // The compact view lists each event under AM or PM with 24-hour times, while the full view
        // stays hidden until the type icon is clicked.
        assertEquals(strDay + " Add AM 09:00-10:00 Dentist PM 14:00-16:00 Project review", StartApp.texts(day.findViewById(R.id.calendardetailday_layout)));
        assertEquals(View.GONE, full.getVisibility());
        day.findViewById(R.id.calendartitle_imageview_type).performClick();
        assertEquals(View.GONE, compact.getVisibility());
        assertTrue(StartApp.texts(full).endsWith(" 23 Dentist Project review"));

        // With nothing resolving ACTION_INSERT, Add sends an intent typed as an event with
        // beginTime at local midnight of day 12.
        day.findViewById(R.id.calendartitle_imageview_add).performClick();
        Intent add = shadowOf(day).getNextStartedActivityForResult().intent;
        assertEquals("vnd.android.cursor.item/event", add.getType());
        assertEquals(HostStandIns.day(12), add.getLongExtra("beginTime", 0));
        ResolveInfo editor = new ResolveInfo();
        editor.activityInfo = new ActivityInfo();
        editor.activityInfo.packageName = "com.example.calendar";
        editor.activityInfo.name = "EditEvent";
        // Once an activity resolves ACTION_INSERT on the Events URI, Add uses that action and sets
        // endTime one hour after day(12).
        shadowOf(day.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI), editor);
        day.findViewById(R.id.calendartitle_imageview_add).performClick();
        add = shadowOf(day).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(HostStandIns.day(12) + 3600000L, add.getLongExtra("endTime", 0));
    }

    @Test
    public void searchIsRegisteredAndListsMatchingTitlesPerDay() throws Exception {
        PackageManager pm = mAct.getPackageManager();
        // The launcher names .SearchEventsActivity as its default searchable, and that activity
        // resolves ACTION_SEARCH, is single-top and points to R.xml.searchable.
        ActivityInfo launcher = pm.getActivityInfo(mAct.getComponentName(), PackageManager.GET_META_DATA);
        assertEquals(".SearchEventsActivity", launcher.metaData.getString("android.app.default_searchable"));
        ActivityInfo search = pm.resolveActivity(new Intent(Intent.ACTION_SEARCH).setPackage(mAct.getPackageName()), PackageManager.GET_META_DATA).activityInfo;
        assertEquals(SearchEventsActivity.class.getName(), search.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, search.launchMode);
        assertEquals(R.xml.searchable, search.metaData.getInt("android.app.searchable"));
        assertTrue(shadowOf(mAct).clickMenuItem(R.id.menu_calendar_search));

        // "E" matches Team meeting, Dentist and Project review, none of which holds a capital E,
        // so matching ignores case; Holiday has no e and is left out.
        Intent query = new Intent(Intent.ACTION_SEARCH).setClassName(mAct, search.name).putExtra(SearchManager.QUERY, "E");
        ActivityController<SearchEventsActivity> results = Robolectric.buildActivity(SearchEventsActivity.class, query).setup();
        SearchEventsActivity act = results.get();
        Dialog range = ShadowDialog.getLatestDialog();
        // The range dialog opens with both date pickers disabled; OK runs the search.
        assertFalse(range.findViewById(R.id.searchdaterange_datepicker_from).isEnabled());
        assertFalse(range.findViewById(R.id.searchdaterange_datepicker_to).isEnabled());
        range.findViewById(R.id.searchdaterange_button_ok).performClick();
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, MMM dd yyyy");
        assertEquals(fmt.format(HostStandIns.day(3)) + " 10:00-11:00 Team meeting " + fmt.format(HostStandIns.day(12))
                + " 09:00-10:00 Dentist 14:00-16:00 Project review", StartApp.texts(act.findViewById(R.id.searchevents_layout)));
        // a new search on the open results screen replaces its results
        results.newIntent(new Intent(query).putExtra(SearchManager.QUERY, "dentist"));
        ShadowDialog.getLatestDialog().findViewById(R.id.searchdaterange_button_ok).performClick();
        assertEquals(fmt.format(HostStandIns.day(12)) + " 09:00-10:00 Dentist", StartApp.texts(act.findViewById(R.id.searchevents_layout)));
    }

    @Test
    public void releaseNotesShowAfterAnUpgradeOnlyAndToggleTips() {
        // A normal launch starts no other activity; after setReleaseVersion(49), the next launch
        // starts the release notes screen.
        assertNull(shadowOf(mAct).getNextStartedActivity());
        AllDataManager.getInstance(mAct).mPerferencesDataMgr.setReleaseVersion(49);
        Intent notes = shadowOf(launch()).getNextStartedActivity();
        assertEquals(CalendarReleaseNotesActivity.class.getName(), notes.getComponent().getClassName());
        CalendarReleaseNotesActivity act = Robolectric.buildActivity(CalendarReleaseNotesActivity.class, notes).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        View content = act.findViewById(android.R.id.content);
        String strNotes = StartApp.texts(content);
        assertTrue(strNotes, strNotes.startsWith("Thanks for using Checkmark Calendar Lite! Release notes What's new in version 2.15"));
        shadowOf(act).clickMenuItem(R.id.menu_releasenotes_tips);
        // The tips menu item replaces the content with the tips text, and the version menu item
        // restores the notes exactly.
        assertEquals("Tips " + act.getString(R.string.help_releasenotes_tips), StartApp.texts(content));
        shadowOf(act).clickMenuItem(R.id.menu_releasenotes_version);
        assertEquals(strNotes, StartApp.texts(content));
    }

    @Test
    public void upgradePromptOpensTheStoreSearch() {
        // The prompt shows on about 2 starts in 10: start until it does.
        AlertDialog prompt = null;
        CheckmarkCalendarActivity act = null;
        // Launches up to 100 times; a launch after which the latest dialog differs from the one
        // before it has shown the prompt.
        for (int i = 0; i < 100 && prompt == null; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            act = launch();
            if (ShadowDialog.getLatestDialog() != before) prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        // The positive button starts a VIEW intent to the store search for the app.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=checkmark calendar", store.getDataString());
    }

    @Test
    public void addonsShowStoreLinksAndNothingPurchased() throws Exception {
        shadowOf(mAct).clickMenuItem(R.id.menu_calendar_addon);
        ActivityController<CalendarAddonActivity> ctl = Robolectric.buildActivity(CalendarAddonActivity.class, shadowOf(mAct).getNextStartedActivity()).setup().visible();
        CalendarAddonActivity act = ctl.get();
        shadowOf(getMainLooper()).idle();
        // The addon screen has two tabs, the second titled More Apps.
        assertEquals(2, act.getSupportActionBar().getTabCount());
        assertEquals("More Apps", act.getSupportActionBar().getTabAt(1).getText());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
        // Polls up to 300 times, 10 ms apart, until the preferences hold the GoogleTasksSyncAddon
        // key. Both flags default to true in the check, so a missing key fails it.
        for (int n = 0; n < 300 && !prefs.contains("GoogleTasksSyncAddon"); n++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(prefs.getBoolean("GoogleTasksSyncAddon", true) || prefs.getBoolean("addon_calculator", true));
        assertEquals(0, ((ViewGroup) act.findViewById(com.dordeto.CheckmarkLib.R.id.addon_layout_addons)).getChildCount());
        ViewGroup more = (ViewGroup) act.findViewById(com.dordeto.CheckmarkLib.R.id.addon_layout_moreproducts);
        String[] apps = { "CheckmarkLite", "AccountManager", "CheckmarkCalendarLite", "ListProLite", "ExpensesShareLite" };
        // Ten children, of which the five at even indices open the store details page of apps[n]
        // in order.
        assertEquals(10, more.getChildCount());
        for (int n = 0; n < 5; n++) {
            more.getChildAt(2 * n).performClick();
            assertEquals("market://details?id=com.dordeto." + apps[n], shadowOf(act).getNextStartedActivity().getDataString());
        }
        // After the process is killed, the system restores the screen from its saved state.
        Bundle saved = new Bundle();
        // The rebuilt activity set up from the saved Bundle must show all ten product children
        // again.
        ctl.saveInstanceState(saved);
        act = Robolectric.buildActivity(CalendarAddonActivity.class, act.getIntent()).setup(saved).visible().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(10, ((ViewGroup) act.findViewById(com.dordeto.CheckmarkLib.R.id.addon_layout_moreproducts)).getChildCount());
    }

    /**
     * Builds, sets up and shows a new launcher activity, then idles the main looper so its posted
     * work has run.
     */
    private static CheckmarkCalendarActivity launch() {
        CheckmarkCalendarActivity act = Robolectric.buildActivity(CheckmarkCalendarActivity.class).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return act;
    }

    /** Picks a calendar type from the action bar's type button popup, as a tap would. */
    private void pickType(int nType) {
        find(find(mAct.getWindow().getDecorView(), android.support.v7.widget.ActionMenuView.class), ImageView.class).performClick();
        shadowOf(getMainLooper()).idle();
        find(shadowOf(mAct.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).performItemClick(null, nType, nType);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Clicks row nRow of the option list in the most recent dialog.
     */
    private static void pickOption(int nRow) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.optionlist_layout)).getChildAt(nRow).performClick();
    }

    /**
     * Accepts a View or an Activity as the root; returns the resource id that Robolectric records
     * for the ImageView's drawable.
     */
    private static int resId(Object root, int nId) {
        View v = root instanceof View ? ((View) root).findViewById(nId) : ((android.app.Activity) root).findViewById(nId);
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Text sizes are compared in sp, so the scaled density is used rather than the plain density.
     */
    private static float density() {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Inflates a new view for each row and returns the first position whose text contains strText,
     * or -1 if none does.
     */
    private static int position(Adapter adapter, ViewGroup parent, String strText) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (StartApp.texts(adapter.getView(i, null, parent)).contains(strText)) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T r = find(((ViewGroup) v).getChildAt(i), type);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Same walk as above, matching a TextView whose whole text equals strText.
     */
    private static TextView find(View v, String strText) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(strText)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView r = find(((ViewGroup) v).getChildAt(i), strText);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Because parents are checked before children, an outer clickable container whose collected
     * text starts with the prefix wins over its children.
     */
    private static View clickable(View v, String strPrefix) {
        if (v.hasOnClickListeners() && StartApp.texts(v).startsWith(strPrefix)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = clickable(((ViewGroup) v).getChildAt(i), strPrefix);
            if (r != null) return r;
        }
        return null;
    }
}
