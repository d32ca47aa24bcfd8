/*
 * Robolectric tests that start the launcher activity and select one built-in calendar through the
 * action bar's navigation. They then read the month grid, the agenda, the day screen and the
 * zodiac screens the app opens. The static helpers find views by text, tag, id or class through
 * depth-first searches. They run the main looper until idle after each user action, so posted work
 * is done before the asserts.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.ZodiacEventDataManager;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.ChooseCalendarOptionsDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The built-in calendars, each picked in the action bar's list after a start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BuiltInCalendarsTest {

    /** Starts the launcher and picks the calendar in the action bar's list, as the user does. */
    static CheckmarkCalendarActivity pick(String calendarId) {
        HostStandIns.install();
        HostStandIns.installBuiltInHosts();
        CheckmarkCalendarActivity act = Robolectric.buildActivity(CheckmarkCalendarActivity.class).setup().visible().get();
        // Runs the work the launch posted to the main looper before the calendar list is read.
        shadowOf(getMainLooper()).idle();
        // The navigation position counts only calendars with mSelected set that come before the
        // match. For a list of a selected, an unselected and then a selected calendar, picking the
        // third gives position 1.
        int nPos = 0;
        for (CalendarData data : AllDataManager.getInstance(act).mCalendarDataMgr.mCalendarDataLst) {
            if (data.mCalendarId.equals(calendarId)) break;
            if (data.mSelected) nPos++;
        }
        act.getSupportActionBar().setSelectedNavigationItem(nPos);
        shadowOf(getMainLooper()).idle();
        // Proves the pick took effect; an id that is not in the list also fails here.
        assertEquals(calendarId, AllDataManager.getInstance(act).mCalendarDataMgr.mSelectedCalendar.mCalendarId);
        return act;
    }

    /** What the calendar-type menu's entries do (0 day .. 4 agenda). */
    static void showType(CheckmarkCalendarActivity act, int nType) {
        ((DashboardBuilder) ReflectionHelpers.getField(act, "mDashboardBuilder")).switchCalendar(nType, false);
        shadowOf(getMainLooper()).idle();
    }

    static String month(CheckmarkCalendarActivity act) {
        return StartApp.texts(act.findViewById(R.id.calendarmonth_layout_full));
    }

    static String agenda(CheckmarkCalendarActivity act) {
        return StartApp.texts(act.findViewById(R.id.calendaragenda_layout_contents));
    }

    /** The month-grid cell of the given day of the current month (days 3..22 are unique in the grid). */
    static ViewGroup cell(CheckmarkCalendarActivity act, int nDay) {
        ViewGroup month = (ViewGroup) act.findViewById(R.id.calendarmonth_layout_full);
        // Scans every week row and day cell, returning the first cell whose text is the day or
        // starts with the day and a space.
        for (int week : StartApp.WEEKS)
            for (int day : StartApp.DAYS) {
                ViewGroup v = (ViewGroup) month.findViewById(week).findViewById(day);
                String s = StartApp.texts(v);
                // Without the space, day 1 would also match a cell whose text starts with 12.
                if (s.equals("" + nDay) || s.startsWith(nDay + " ")) return v;
            }
        throw new AssertionError("no cell " + nDay);
    }

    static ImageView image(View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return (ImageView) v;
        // Children are searched last to first, so the topmost image with a drawable wins. Image
        // views with no drawable are skipped.
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                ImageView img = image(((ViewGroup) v).getChildAt(i));
                if (img != null) return img;
            }
        return null;
    }

    static String drawableName(CheckmarkCalendarActivity act, ImageView img) {
        // Robolectric records the resource id each drawable was loaded from; its entry name, such
        // as zodiac_aries, is what the tests compare.
        return act.getResources().getResourceEntryName(shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    /** The view below root whose tag equals tag. */
    static View tagged(View root, Object tag) {
        // Calling equals on tag lets views with no tag be compared, but tag itself must not be
        // null.
        if (tag.equals(root.getTag())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = tagged(((ViewGroup) root).getChildAt(i), tag);
                if (v != null) return v;
            }
        return null;
    }

    /** Taps the day in the agenda and opens the day's screen it starts. */
    static DayDetailViewActivity dayDetail(CheckmarkCalendarActivity act, int nDay) {
        // The agenda row carries the value from HostStandIns.day as its tag.
        tagged(act.findViewById(R.id.calendaragenda_layout_contents), HostStandIns.day(nDay)).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        // The click must have started the day screen, which is then built from that same intent.
        assertEquals(DayDetailViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DayDetailViewActivity.class, started).setup().get();
    }

    static View shown(View root, int id) {
        // isShown also checks the ancestors, so a view with this id inside a hidden layout is
        // passed over.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        return null;
    }

    /** The nearest long-clickable view around the text. */
    static View row(View root, String text) {
        // Climbs from the matching text to the first long-clickable ancestor, the row that a long
        // press goes to.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            while (!root.isLongClickable()) root = (View) root.getParent();
            return root;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = row(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Clicks the n-th row of the latest options dialog. */
    static void chooseOption(int n) {
        // Reads the newest dialog, so the long press or click that opens it must come just before
        // this call.
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((ViewGroup) dlg.findViewById(com.dordeto.CheckmarkLib.R.id.optionlist_layout)).getChildAt(n).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Indexed by Calendar.MONTH, with 0 for January, this gives the sign of the 5th: index 3,
     * April, gives Aries.
     */
    static final String[] SIGN_ON_5TH = { "Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer",
            "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius" };

    @Test
    public void birthdayCalendarShowsContactDatesAndLocksActionsInLite() {
        CheckmarkCalendarActivity act = pick("Birthday");
        assertTrue(month(act), month(act).contains("5  Alice Smith "));
        assertTrue(month(act), month(act).contains("18  Bob Jones "));

        // long-press on a birthday: the contact's actions; in the lite app each says pro version only
        cell(act, 5).performLongClick();
        shadowOf(getMainLooper()).idle();
        // Picks the first contact action; the lite build answers with an alert instead of running
        // it.
        chooseOption(0);
        AlertDialog msg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.app_proversiononly), shadowOf(msg).getMessage().toString());

        showType(act, 4);
        String agenda = agenda(act);
        // The birthday entry must come before the anniversary entry in the agenda.
        assertTrue(agenda, agenda.matches(".*Birthday: Alice Smith \\(.*\\).*Anniversary: Bob Jones \\(.*\\).*"));
        DayDetailViewActivity dd = dayDetail(act, 5);
        View zodiac = dd.findViewById(R.id.eventview_imageview_zodiac);
        assertEquals(View.VISIBLE, zodiac.getVisibility());
        zodiac.performClick();
        Intent started = shadowOf(dd).getNextStartedActivity();
        assertEquals(ZodiacViewActivity.class.getName(), started.getComponent().getClassName());
        ZodiacViewActivity zv = Robolectric.buildActivity(ZodiacViewActivity.class, started).setup().get();
        // The zodiac screen opened from the day's icon shows the sign of the 5th of the current
        // month.
        assertEquals(SIGN_ON_5TH[Calendar.getInstance().get(Calendar.MONTH)],
                ((TextView) zv.findViewById(R.id.zodiacview_textview_sign)).getText().toString());
    }

    @Test
    public void zodiacCalendarShowsTheSignAndItsScreen() {
        CheckmarkCalendarActivity act = pick("Zodiac");
        String sign = SIGN_ON_5TH[Calendar.getInstance().get(Calendar.MONTH)];
        // Cell 5's icon is the drawable named after the sign in lower case.
        assertEquals("zodiac_" + sign.toLowerCase(), drawableName(act, image(cell(act, 5))));

        cell(act, 5).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        ZodiacViewActivity zv = Robolectric.buildActivity(ZodiacViewActivity.class, started).setup().get();
        assertEquals(sign, ((TextView) zv.findViewById(R.id.zodiacview_textview_sign)).getText().toString());
        assertTrue(((TextView) zv.findViewById(R.id.zodiacview_textview_positive)).getText().length() > 0);
        assertTrue(((TextView) zv.findViewById(R.id.zodiacview_textview_negative)).getText().length() > 0);
        // Alice's birthday is on the 5th; Bob's date is an anniversary, not a birthday
        assertEquals("Alice Smith", StartApp.texts(zv.findViewById(R.id.zodiacview_layout_contact)));
        ViewGroup match = (ViewGroup) zv.findViewById(R.id.zodiacview_layout_match);
        ViewGroup mismatch = (ViewGroup) zv.findViewById(R.id.zodiacview_layout_mismatch);
        assertTrue(match.getChildCount() > 0 && mismatch.getChildCount() > 0);
        match.getChildAt(0).performClick();
        Intent next = shadowOf(zv).getNextStartedActivity();
        // Each match icon carries its sign value as its tag. Clicking it opens the zodiac screen
        // with that value as the ZODIAC_SIGN extra.
        assertEquals(match.getChildAt(0).getTag(), next.getIntExtra(ZodiacViewActivity.ZODIAC_SIGN, -1));
        ZodiacViewActivity zv2 = Robolectric.buildActivity(ZodiacViewActivity.class, next).setup().get();
        // Links the clicked icon to the screen it opened: the icon's drawable name must equal
        // zodiac_ plus the sign shown there.
        assertEquals(act.getResources().getResourceEntryName(shadowOf(((ImageView) match.getChildAt(0)).getDrawable()).getCreatedFromResId()),
                "zodiac_" + ((TextView) zv2.findViewById(R.id.zodiacview_textview_sign)).getText().toString().toLowerCase());

        // a birthday on the sign's last day is listed too: Sagittarius ends on 12-21
        HostStandIns.addDataRow(HostStandIns.addContact("Carol Lee", "carol"), "vnd.android.cursor.item/contact_event", 3, "1990-12-21");
        // Refreshes so the added contact row is picked up before the Sagittarius screen is built;
        // true means the menu item was handled.
        assertTrue(shadowOf(act).clickMenuItem(R.id.menu_calendar_refresh));
        // Built straight from an intent with the sign extra, without any click.
        ZodiacViewActivity sag = Robolectric.buildActivity(ZodiacViewActivity.class, new Intent(act, ZodiacViewActivity.class)
                .putExtra(ZodiacViewActivity.ZODIAC_SIGN, ZodiacEventDataManager.ZODIAC_Sagittarius)).setup().get();
        assertTrue(StartApp.texts(sag.findViewById(R.id.zodiacview_layout_contact)).contains("Carol Lee"));
    }

    @Test
    public void moonPhaseCalendarShowsThePhaseOfEachDay() {
        CheckmarkCalendarActivity act = pick("MoonPhase");
        // The reference date counted as age 0 in the expected-phase formula.
        LocalDate newMoon = LocalDate.of(2000, 1, 6);
        LocalDate today = LocalDate.now();
        for (int nDay = 3; nDay <= 22; nDay++) {
            // ChronoUnit.DAYS.between gives whole days; the remainder modulo 29.530588853 is the
            // age in days within the current lunar cycle.
            double age = ChronoUnit.DAYS.between(newMoon, today.withDayOfMonth(nDay)) % 29.530588853;
            // Rounds the age to one of 30 equal steps of about 0.984 days. An age of 14.77 gives
            // 15, and 29.3 rounds to 30, which the modulo folds back to 0.
            int nPhase = (int) Math.floor(age / (29.530588853 / 30) + 0.5) % 30;
            assertEquals("day " + nDay, "moon_phase_" + nPhase, drawableName(act, image(cell(act, nDay))));
        }
    }

    @Test
    public void checkmarkCalendarShowsChecklistsAndRunsTheirIntents() {
        CheckmarkCalendarActivity act = pick("Checkmark");
        String month = month(act);
        // Groceries at 9:30 on the 8th must sit right before the 9th's Gym entry in the grid text.
        assertTrue(month, month.contains("8 9:30 Groceries 9 Gym "));
        // Gym repeats every 7 days, on the 2nd, 9th, 16th and 23rd; the leading space keeps 2 from
        // matching 12 or 22.
        for (int nDay = 2; nDay <= 23; nDay += 7) assertTrue(month, month.contains(" " + nDay + " Gym "));

        // long-press on the 8th: add a checklist or view this one
        cell(act, 8).performLongClick();
        // Option 1 views the day's list: the started intent carries the list's _id, which is kept
        // to check the later edit and delete.
        chooseOption(1);
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals("vnd.android.cursor.item/checkmarklistview", view.getType());
        long id = view.getLongExtra("_id", -1);
        cell(act, 8).performLongClick();
        chooseOption(0);
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals("vnd.android.cursor.item/checkmarkevent", add.getType());

        // the day's screen from the agenda: edit, then delete through the provider
        showType(act, 4);
        DayDetailViewActivity dd = dayDetail(act, 8);
        row(dd.getWindow().getDecorView(), "Groceries").performLongClick();
        chooseOption(0);
        Intent edit = shadowOf(dd).getNextStartedActivity();
        assertEquals("vnd.android.cursor.item/checkmarkevent", edit.getType());
        // The edit targets the same item whose _id the view intent carried.
        assertEquals(id, edit.getLongExtra("_id", -1));
        row(dd.getWindow().getDecorView(), "Groceries").performLongClick();
        chooseOption(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The row must be gone from the provider itself, not just from the screen.
        try (Cursor c = dd.getContentResolver().query(HostStandIns.CHECKMARK_ITEMS, null, "_id = ?", new String[] { "" + id }, null)) {
            assertEquals(0, c.getCount());
        }
        assertEquals(null, row(dd.getWindow().getDecorView(), "Groceries"));

        // "+" in the day view with the Checkmark and a Google calendar both editable ("All")
        CheckmarkCalendarActivity all = pick("All");
        // Type 0 shows the day view, whose visible add button is then looked up by id.
        showType(all, 0);
        shown(all.getWindow().getDecorView(), R.id.calendartitle_imageview_add).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof ChooseCalendarOptionsDlg);
        // The chooser lists exactly two options, one for each calendar it may add to.
        assertEquals(2, ((ViewGroup) choose.findViewById(com.dordeto.CheckmarkLib.R.id.optionlist_layout)).getChildCount());
    }
}
