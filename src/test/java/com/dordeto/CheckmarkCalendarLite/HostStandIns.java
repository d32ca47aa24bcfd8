/*
 * Registers Robolectric content providers for the calendar, contacts, media, Checkmark and
 * AccountManager authorities, and fills them with sample rows dated within the current month, so
 * screens showing this month find data. install also clears the singletons of four data managers
 * by reflection before it adds anything. Tests call install before launching activities that read
 * these providers. Each add method inserts through the application's ContentResolver and, where it
 * returns a value, parses the new row id from the returned URI.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.android.providers.calendar.CalendarProvider;
import com.android.providers.contacts.ContactsProvider;
import com.android.providers.media.MediaProvider;
import com.dordeto.CheckmarkCalendarLite.Data.AccountManager.AccountManagerEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.BirthdayEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.GalleryEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.ZodiacEventDataManager;
import com.dordeto.providers.AccountManagerContentProvider;
import com.dordeto.providers.CheckmarkContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import javax.imageio.ImageIO;

/**
 * The host's part for the start and the tests: puts the device's stand-in providers in place
 * and fills them with a little sample data.
 */
public final class HostStandIns {
    /**
     * The calendar provider's URIs, used for the inserts below.
     */
    public static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
    public static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    /**
     * Not instantiable: every member is static.
     */
    private HostStandIns() {
    }

    /** Installs the stand-in calendar provider and two calendars with a few events in the current month. */
    public static void install() {
        // Runs first, so no manager keeps data built in an earlier test.
        newProcess();
        Robolectric.buildContentProvider(CalendarProvider.class).create(CalendarProvider.AUTHORITY);
        long work = addCalendar("Work", "me@gmail.com", 0xFF3367D6);
        long home = addCalendar("Home", "me@gmail.com", 0xFF0B8043);
        // Day 12 gets two events in different calendars (Dentist at 9, Project review at 14);
        // Holiday spans hour 0 to 24 and is marked all day.
        addEvent(work, "Team meeting", day(3), 10, 1, false);
        addEvent(work, "Project review", day(12), 14, 2, false);
        addEvent(home, "Dentist", day(12), 9, 1, false);
        addEvent(home, "Holiday", day(20), 0, 24, true);
    }

    /** Each test is a new process: the app's process-wide data managers start empty. */
    private static void newProcess() {
        try {
            for (Class<?> c : new Class<?>[] { BirthdayEventDataManager.class, AccountManagerEventDataManager.class,
                    GalleryEventDataManager.class, ZodiacEventDataManager.class }) {
                // Sets each class's private static mInstance to null; a class without that field
                // throws, which is rethrown as IllegalStateException.
                Field f = c.getDeclaredField("mInstance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inserts a calendar row of account type com.google with the given display name, account name
     * and color, and returns its id.
     */
    public static long addCalendar(String name, String account, int nColor) {
        ContentValues cv = new ContentValues();
        cv.put("calendar_color", nColor);
        cv.put("calendar_displayName", name);
        cv.put("account_name", account);
        cv.put("account_type", "com.google");
        return Long.parseLong(resolver().insert(CALENDARS, cv).getLastPathSegment());
    }

    /** Adds an event starting at nHour on the given day (local midnight in ms), nHours long. */
    public static long addEvent(long calendarId, String title, long lDay, int nHour, int nHours, boolean bAllDay) {
        ContentValues cv = new ContentValues();
        cv.put("calendar_id", calendarId);
        cv.put("title", title);
        // The product is done in long arithmetic. For example, day(12) with nHour 14 and nHours 2
        // gives a start at 14:00 and an end of lDay plus 16 hours, that is, 16:00.
        cv.put("dtstart", lDay + nHour * 3600000L);
        cv.put("dtend", lDay + (nHour + nHours) * 3600000L);
        cv.put("allDay", bAllDay ? 1 : 0);
        return Long.parseLong(resolver().insert(EVENTS, cv).getLastPathSegment());
    }

    /** Local midnight of the given day of the current month. */
    public static long day(int nDayOfMonth) {
        // Keeps the current year and month and changes only the day; a lenient Calendar rolls an
        // out-of-range day into the next month, so day(31) in a 30-day month gives the 1st of the
        // next month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, nDayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * URIs of the Checkmark and AccountManager item tables that the addChecklist and
     * addAccountItem methods write to.
     */
    public static final Uri CHECKMARK_ITEMS = Uri.parse("content://com.dordeto.providers.CheckmarkContentProvider/Items");
    public static final Uri ACCOUNT_ITEMS = Uri.parse("content://com.dordeto.providers.AccountManagerContentProvider/Items");

    /** The contacts, media, Checkmark and AccountManager stand-ins, with a little sample data. */
    static void installBuiltInHosts() {
        // Each provider is created under its own authority, and only after that can the sample
        // inserts below reach it.
        Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsProvider.AUTHORITY);
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaProvider.AUTHORITY);
        Robolectric.buildContentProvider(CheckmarkContentProvider.class).create(CheckmarkContentProvider.AUTHORITY);
        Robolectric.buildContentProvider(AccountManagerContentProvider.class).create(AccountManagerContentProvider.AUTHORITY);
        long alice = addContact("Alice Smith", "alice");
        // Contact event rows hold their date text in data1; dateText keeps them in the current
        // month.
        addDataRow(alice, "vnd.android.cursor.item/contact_event", 3, dateText(5, true));
        addDataRow(alice, "vnd.android.cursor.item/phone_v2", 2, "555-0101");
        addDataRow(alice, "vnd.android.cursor.item/email_v2", 1, "alice@example.com");
        // The postal row needs more than data1, so its columns are set here and passed to addData
        // directly.
        ContentValues postal = new ContentValues();
        postal.put("data4", "1 Main St");
        postal.put("data7", "Springfield");
        addData(alice, "vnd.android.cursor.item/postal-address_v2", 1, postal);
        long bob = addContact("Bob Jones", "bob");
        addDataRow(bob, "vnd.android.cursor.item/contact_event", 1, dateText(18, false));
        addMedia("images", "Beach", System.currentTimeMillis());
        addMedia("video", "Party", System.currentTimeMillis());
        // Groceries is due on day 8 at 9:30; Gym has no time (all day) and carries a Repeat
        // element whose StartDate is day 2 in saveDate's form.
        addChecklist("Groceries", day(8), "9:30", "");
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(day(2));
        addChecklist("Gym", day(2), "", "<Repeat Type=\"1\" Frequency=\"7\" RepeatOnWeekday=\"0\" DayofMonth=\"0\" StartDate=\""
                + saveDate(start) + "\" EndDate=\"\"/>");
        addAccountItem("Visa", "Payment due", day(25));
    }

    public static long addContact(String name, String lookupKey) {
        ContentValues cv = new ContentValues();
        cv.put("display_name", name);
        cv.put("lookup", lookupKey);
        // Returns the new contact's id, which the data rows below reference through contact_id.
        return Long.parseLong(resolver().insert(Uri.parse("content://com.android.contacts/contacts"), cv).getLastPathSegment());
    }

    /** Adds a data row of the given kind: data2 is its type, data1 its value (date, number, address). */
    public static void addDataRow(long contactId, String mimeType, int nType, String value) {
        // Puts the value into data1 and lets addData add the rest.
        ContentValues cv = new ContentValues();
        cv.put("data1", value);
        addData(contactId, mimeType, nType, cv);
    }

    /**
     * Adds contact_id, mimetype and data2 to the given values, changing the caller's object, and
     * then inserts the row.
     */
    private static void addData(long contactId, String mimeType, int nType, ContentValues cv) {
        cv.put("contact_id", contactId);
        cv.put("mimetype", mimeType);
        cv.put("data2", nType);
        resolver().insert(Uri.parse("content://com.android.contacts/data"), cv);
    }

    /** yyyy-MM-dd (with a year) or --MM-dd of the given day of the current month. */
    public static String dateText(int nDayOfMonth, boolean bWithYear) {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the + 1: in the third month, dateText(18, false) gives
        // "--03-18". With a year, the fixed year from the pattern is used.
        return String.format(bWithYear ? "1985-%02d-%02d" : "--%02d-%02d", cal.get(Calendar.MONTH) + 1, nDayOfMonth);
    }

    /** Adds an image or a video (table "images" or "video") taken at lTaken, with a thumbnail. */
    public static long addMedia(String table, String title, long lTaken) {
        // Every item goes into the Camera bucket, with a path ending in .mp4 for the "video" table
        // and .jpg otherwise; the thumb column holds PNG bytes.
        ContentValues cv = new ContentValues();
        cv.put("bucket_display_name", "Camera");
        cv.put("datetaken", lTaken);
        cv.put("_data", "/sdcard/DCIM/" + title + (table.equals("video") ? ".mp4" : ".jpg"));
        cv.put("title", title);
        cv.put("thumb", png());
        // The table name is part of the path, so "images" and "video" insert into different
        // tables.
        Uri uri = Uri.parse("content://media/external/" + table + "/media");
        return Long.parseLong(resolver().insert(uri, cv).getLastPathSegment());
    }

    /** Adds an active checklist due on lDay at strTime ("" = all day) with the given Repeat XML ("" = none). */
    public static long addChecklist(String title, long lDay, String strTime, String repeatXml) {
        // Builds one Checklist element as text and stores it in the Detail column.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lDay);
        // The Repeat XML becomes an attribute value, so its markup is escaped; the & is replaced
        // first so that the entities added afterwards are not escaped a second time.
        String detail = "<Checklist Title=\"" + title + "\" Type=\"0\" CategoryId=\"0\" Frequency=\"0\" Priority=\"0\""
                + " ActiveType=\"1\" Note=\"\" StartDate=\"\" StartTime=\"\" FinishDate=\"\" FinishTime=\"\" EndDate=\""
                + saveDate(cal) + "\" EndTime=\"" + strTime + "\" CalendarUri=\"\" IsDeleted=\"false\" TotalItem=\"3\""
                + " TotalCheckedItem=\"1\" Repeat=\"" + repeatXml.replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;") + "\"/>";
        ContentValues cv = new ContentValues();
        cv.put("Detail", detail);
        return Long.parseLong(resolver().insert(CHECKMARK_ITEMS, cv).getLastPathSegment());
    }

    /** The Checkmark app's date form: year-month-day, month 0-based. */
    private static String saveDate(Calendar cal) {
        // No zero padding and a 0-based month: the 8th of the third month gives year-2-8.
        return cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
    }

    public static void addAccountItem(String name, String title, long lDay) {
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        cv.put("Title", title);
        // The date is formatted with the device's short date format; the image is a Base64 PNG
        // with flags 0, the default.
        cv.put("Date", android.text.format.DateFormat.getDateFormat(RuntimeEnvironment.getApplication()).format(lDay));
        cv.put("Image", android.util.Base64.encodeToString(png(), 0));
        resolver().insert(ACCOUNT_ITEMS, cv);
    }

    /** A small encoded PNG image. */
    private static byte[] png() {
        // A new 16x16 TYPE_INT_RGB image is all zero, that is, black; an IOException from ImageIO
        // is rethrown as IllegalStateException.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
