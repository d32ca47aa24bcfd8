/*
 * Robolectric tests for two built-in calendars, Gallery and AccountManager, reusing the pick,
 * tagged, month, agenda and showType helpers of BuiltInCalendarsTest. The Gallery test follows a
 * day cell's photo and video counts and thumbnail into GalleryViewActivity and its capture
 * buttons. The AccountManager test adds an item through HostStandIns after start and expects it in
 * the month grid and the agenda after a refresh.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static com.dordeto.CheckmarkCalendarLite.BuiltInCalendarsTest.agenda;
import static com.dordeto.CheckmarkCalendarLite.BuiltInCalendarsTest.month;
import static com.dordeto.CheckmarkCalendarLite.BuiltInCalendarsTest.pick;
import static com.dordeto.CheckmarkCalendarLite.BuiltInCalendarsTest.showType;
import static com.dordeto.CheckmarkCalendarLite.BuiltInCalendarsTest.tagged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Thumbnails decode through ImageDecoder, which needs the native graphics mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryAndAccountCalendarsTest {

    @Test
    public void galleryCalendarShowsTodaysPhotoAndVideo() {
        // today is HostStandIns.day for the current day of month, and tagged returns the
        // month-grid cell for that time.
        CheckmarkCalendarActivity act = pick("Gallery");
        long today = HostStandIns.day(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        View cell = tagged(act.findViewById(R.id.calendarmonth_layout_full), today);
        // The cell must show one image, one video and a decoded thumbnail bitmap; the decoding
        // needs the native graphics mode.
        assertEquals("1", ((TextView) cell.findViewById(R.id.eventview_textview_imagecount)).getText().toString());
        assertEquals("1", ((TextView) cell.findViewById(R.id.eventview_textview_videocount)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.eventview_imageview_thumbnail)).getDrawable()).getBitmap());

        // The cell click must start an intent whose DATE_TAKEN is today. The test builds
        // GalleryViewActivity from that same intent to check its header counts and first
        // thumbnail.
        cell.performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(today, started.getLongExtra(GalleryViewActivity.DATE_TAKEN, 0));
        GalleryViewActivity gv = Robolectric.buildActivity(GalleryViewActivity.class, started).setup().get();
        assertEquals("1", ((TextView) gv.findViewById(R.id.galleryviewheader_textview_imagecount)).getText().toString());
        assertEquals("1", ((TextView) gv.findViewById(R.id.galleryviewheader_textview_videocount)).getText().toString());
        ImageView thumb = (ImageView) gv.findViewById(R.id.galleryview_layout_image).findViewById(R.id.galleryview_imageview_thumbnail1);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
        // The camera and video buttons must start ACTION_IMAGE_CAPTURE and ACTION_VIDEO_CAPTURE.
        gv.findViewById(R.id.calendartitle_imageview_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(gv).getNextStartedActivity().getAction());
        gv.findViewById(R.id.calendartitle_imageview_video).performClick();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(gv).getNextStartedActivity().getAction());

        // After showType(act, 4), the agenda text must end with a day number, a word and then the
        // two counts 1 1.
        showType(act, 4);
        String agenda = agenda(act);
        assertTrue(agenda, agenda.matches(".* \\d+ \\w+ 1 1$"));
    }

    @Test
    public void accountManagerCalendarAndAgendaShowItemsAddedBeforeARefresh() {
        CheckmarkCalendarActivity act = pick("AccountManager");
        // Before any refresh, the month grid text must hold Visa: Payment due on day 25.
        assertTrue(month(act), month(act).contains(" 25 Visa: Payment due "));
        // Rent is added for day 10 after the activity started. The refresh plus a looper idle must
        // make it appear while Visa stays.
        HostStandIns.addAccountItem("Rent", "Due", HostStandIns.day(10));
        shadowOf(act).clickMenuItem(R.id.menu_calendar_refresh);
        shadowOf(getMainLooper()).idle();
        assertTrue(month(act), month(act).contains(" 10 Rent: Due "));
        assertTrue(month(act), month(act).contains(" 25 Visa: Payment due "));
        showType(act, 4);
        // In the agenda, Rent on day 10 must come before Visa on day 25, and Visa must end the
        // text.
        assertTrue(agenda(act), agenda(act).matches(".* 10 \\w+ Rent: Due .* 25 \\w+ Visa: Payment due$"));
    }
}
