/*
 * Launches CheckmarkCalendarActivity under Robolectric with native graphics, prints the selected
 * calendar's name, the month title and the text of each visible week row, then draws the whole
 * window into target/start.png. Row text comes from texts(), which walks a view tree depth-first
 * and joins what visible TextViews show. WidgetTest reuses texts() to read what a launched
 * activity displays.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app as the launcher would, on the stand-in providers, and prints what the screen
 * shows; writes target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both installs run before the activity is built, so setup() already runs with them in
        // place.
        HostStandIns.install();
        HostStandIns.installBuiltInHosts();
        // setup() drives create, start and resume; visible() attaches the window so the decor view
        // gets a real size for the screenshot.
        CheckmarkCalendarActivity act = Robolectric.buildActivity(CheckmarkCalendarActivity.class).setup().visible().get();
        // Runs work posted to the main looper during startup, so the views read below hold their
        // final text.
        shadowOf(getMainLooper()).idle();

        System.out.println("Calendar: " + AllDataManager.getInstance(act).mCalendarDataMgr.mSelectedCalendar.mName);
        View month = act.findViewById(R.id.calendarmonth_layout_full);
        // The title is looked up from the month layout's parent, because it is a sibling of the
        // grid and not inside it.
        View monthView = (View) month.getParent();
        System.out.println("Title: " + ((TextView) monthView.findViewById(R.id.calendartitle_textview_title)).getText());
        // Six rows cover any month; rows that are not VISIBLE are skipped so short months print no
        // empty lines.
        for (int nWeek = 0; nWeek < 6; nWeek++) {
            ViewGroup week = (ViewGroup) ((ViewGroup) month).findViewById(WEEKS[nWeek]);
            if (week.getVisibility() != View.VISIBLE) continue;
            StringBuilder sb = new StringBuilder();
            for (int nDay : DAYS) {
                // Each cell becomes "| " plus its joined texts, so a day showing "12" and an event
                // "Lunch" prints as "| 12 Lunch ".
                sb.append("| ").append(texts(week.findViewById(nDay))).append(' ');
            }
            System.out.println(sb);
        }

        View root = act.getWindow().getDecorView();
        // Measures at exactly the window's current size before layout and draw, so the bitmap
        // matches what is on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, so target/ must exist there;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Rows run top to bottom, so index 0 is the grid's first week.
     */
    static final int[] WEEKS = { R.id.calendarmonth_layout_week1, R.id.calendarmonth_layout_week2,
            R.id.calendarmonth_layout_week3, R.id.calendarmonth_layout_week4, R.id.calendarmonth_layout_week5,
            R.id.calendarmonth_layout_week6 };
    /**
     * Cells are read in this fixed Sunday-to-Saturday id order, so printed columns follow these
     * ids and not the week-start setting.
     */
    static final int[] DAYS = { R.id.calendarmonthweek_layout_sun, R.id.calendarmonthweek_layout_mon,
            R.id.calendarmonthweek_layout_tue, R.id.calendarmonthweek_layout_wed, R.id.calendarmonthweek_layout_thu,
            R.id.calendarmonthweek_layout_fri, R.id.calendarmonthweek_layout_sat };

    /** The texts shown in a view and its children, joined by spaces. */
    static String texts(View v) {
        // A hidden view yields "" and its children are never visited.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = texts(((ViewGroup) v).getChildAt(i));
                // Empty results are skipped and a space goes only between non-empty pieces:
                // children "12", "", "Lunch" give "12 Lunch".
                if (s.length() > 0) sb.append(sb.length() > 0 ? " " : "").append(s);
            }
        }
        return sb.toString();
    }
}
