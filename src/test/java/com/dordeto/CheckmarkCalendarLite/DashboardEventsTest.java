/*
 * Robolectric tests for tapping and long-pressing events on the dashboard. The first test takes
 * the Dentist event through view, edit and delete. A tap must start an ACTION_VIEW intent. A long
 * press opens an option list whose rows pickOption clicks by index. A delete goes through a
 * confirmation AlertDialog, and count queries HostStandIns.EVENTS to see whether the row survived.
 * The second test checks that the lite build hides an event two months ahead and ignores long
 * presses in that month, but not after stepping back a month.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardEventsTest {

    /**
     * Clicks the row at index nRow in the latest dialog's option list, then calls Dash.idle so the
     * chosen action has run before the caller asserts.
     */
    private static void pickOption(int nRow) {
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.dordeto.CheckmarkLib.R.id.optionlist_layout);
        rows.getChildAt(nRow).performClick();
        Dash.idle();
    }

    /**
     * Counts rows in HostStandIns.EVENTS with the given _id: 1 while the event exists, 0 after a
     * confirmed delete. Try-with-resources closes the cursor even if getCount throws.
     */
    private static int count(long lId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(HostStandIns.EVENTS,
                null, "_id=?", new String[] { String.valueOf(lId) }, null)) {
            return c.getCount();
        }
    }

    @Test
    public void eventTapViewsLongPressEditsOrDeletesAfterConfirmation() {
        CheckmarkCalendarActivity act = Dash.start(HostStandIns.day(12));
        Dash.pickType(act, "Day");
        View evt = Dash.target(Dash.text(Dash.shown(act), "Dentist"));
        // The test expects the Dentist event to have id 3, and the calendar provider URI checked
        // below is built from that id.
        long lId = 3;
        String strUri = "content://com.android.calendar/events/" + lId;

        evt.performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(strUri, i.getDataString());

        // Row 0 of the long-press option list is expected to edit the event; row 1 is expected to
        // delete it.
        evt.performLongClick();
        pickOption(0);
        i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, i.getAction());
        assertEquals(strUri, i.getDataString());

        evt.performLongClick();
        pickOption(1);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation with the negative button must leave the row in place.
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, count(lId));
        evt.performLongClick();
        // The second delete is confirmed with the positive button. After idling, the row is gone,
        // nothing was started, and only Dentist has left the view.
        pickOption(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dash.idle();
        assertEquals(0, count(lId));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(StartApp.texts(Dash.shown(act)).contains("Dentist"));
        assertTrue(StartApp.texts(Dash.shown(act)).contains("Project review"));
    }

    @Test
    public void liteShowsNoEventsAndIgnoresTapsOutsideItsRange() {
        // The test applies only to the lite build, so it fails at once if the full version is
        // active.
        assertFalse(AppInfo.instance().IsFullVersion());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(HostStandIns.day(12));
        // Two months past day 12 is expected to be outside the lite range. The event added there
        // must stay hidden even after a refresh.
        cal.add(Calendar.MONTH, 2);
        CheckmarkCalendarActivity act = Dash.start(cal.getTimeInMillis());
        HostStandIns.addEvent(1, "Far meeting", cal.getTimeInMillis(), 9, 1, false);
        shadowOf(act).clickMenuItem(R.id.menu_calendar_refresh);
        Dash.idle();
        View full = Dash.shown(act).findViewById(R.id.calendarmonth_layout_full);
        assertFalse(StartApp.texts(full).contains("Far meeting"));
        // A long press on day 12 of that month must start no activity.
        Dash.target(Dash.text(full, "12")).performLongClick();
        assertNull(shadowOf(act).getNextStartedActivity());

        // One month back, the same long press starts an ACTION_EDIT intent, so that month is
        // inside the range.
        Dash.click(act, R.id.calendartitle_imageview_previous);
        Dash.target(Dash.text(full, "12")).performLongClick();
        assertEquals(Intent.ACTION_EDIT, shadowOf(act).getNextStartedActivity().getAction());
    }
}
