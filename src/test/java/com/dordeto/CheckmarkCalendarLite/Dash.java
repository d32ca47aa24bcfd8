package com.dordeto.CheckmarkCalendarLite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.ActionMenuView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.ActionBar.SpinnerNavItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: starts the launcher on the stand-in provider and works the screen as a user would. */
final class Dash {
    private Dash() {
    }

    /** Starts the launcher; closes the upgrade prompt it may show at random. */
    static CheckmarkCalendarActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), CheckmarkCalendarActivity.class));
    }

    /** Starts the launcher on the given day, as the widget does. */
    static CheckmarkCalendarActivity start(long lActiveDay) {
        return start(new Intent(RuntimeEnvironment.getApplication(), CheckmarkCalendarActivity.class).putExtra("ActiveDay", lActiveDay));
    }

    private static CheckmarkCalendarActivity start(Intent i) {
        HostStandIns.install();
        CheckmarkCalendarActivity act = Robolectric.buildActivity(CheckmarkCalendarActivity.class, i).setup().visible().get();
        idle();
        Dialog dlg = ShadowDialog.getLatestDialog();
        if (dlg != null) dlg.dismiss();
        idle();
        return act;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The shown calendar view (day, week, month, year or agenda). */
    static ViewGroup shown(Activity act) {
        ViewGroup main = act.findViewById(R.id.dashboard_layout_main);
        for (int i = 0; i < main.getChildCount(); i++)
            if (main.getChildAt(i).getVisibility() == View.VISIBLE) return (ViewGroup) main.getChildAt(i);
        return null;
    }

    static String title(Activity act) {
        return ((TextView) shown(act).findViewById(R.id.calendartitle_textview_title)).getText().toString();
    }

    static void click(Activity act, int id) {
        shown(act).findViewById(id).performClick();
        idle();
    }

    /** The action bar's calendar-type button (the type menu item's action view). */
    static ImageView typeButton(Activity act) {
        return find(find(act.getWindow().getDecorView(), ActionMenuView.class), ImageView.class);
    }

    /** Picks an entry of the type popup (Day, Week, Month, Year, Agenda). */
    static void pickType(Activity act, String strType) {
        typeButton(act).performClick();
        idle();
        ListView list = find(lastWindow(), ListView.class);
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).toString().equals(strType)) list.performItemClick(null, i, i);
        idle();
    }

    /** Picks a calendar in the action bar's list by its name. */
    static void pickCalendar(Activity act, String strName) {
        Spinner spinner = find(act.getWindow().getDecorView(), Spinner.class);
        for (int i = 0; i < spinner.getCount(); i++)
            if (((SpinnerNavItem) spinner.getItemAtPosition(i)).getTitle().equals(strName)) spinner.setSelection(i);
        idle();
    }

    static void tap(Activity act, long t, int nAction) {
        act.dispatchTouchEvent(MotionEvent.obtain(t, t, nAction, 150, 300, 0));
    }

    /** The first shown text view in the tree with the given text. */
    static TextView text(View v, String str) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(str)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), str);
                if (t != null) return t;
            }
        return null;
    }

    /** The view itself or its nearest ancestor that takes taps. */
    static View target(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** The root view of the window shown last (a popup or dialog). */
    static View lastWindow() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    /** The first view of the class in the tree. */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }

    /** A fling across the screen: to the left (bLeft) or to the right. */
    static void swipe(Activity act, boolean bLeft) {
        long t = SystemClock.uptimeMillis();
        float x1 = bLeft ? 400 : 100, x2 = bLeft ? 100 : 400;
        act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 300, 0));
        act.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 300, 0));
        act.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, 300, 0));
        idle();
    }
}
