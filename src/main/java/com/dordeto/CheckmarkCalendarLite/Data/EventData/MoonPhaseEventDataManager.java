/*
 * Computes a day's moon phase as an index from 0 to 29 and shows the matching drawable in a
 * calendar cell. getMoonPhase(Long) splits a timestamp into its local date, and toJulian turns
 * that date into a whole Julian day number. getMoonPhase(int, int, int) takes the day offset from
 * a reference date of 6 Jan 2000, reduces it modulo a mean lunar cycle of 29.530588853 days, and
 * maps it into 30 equal slots. createView draws the result only when it maps to a drawable.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class MoonPhaseEventDataManager {
    // Date key (day + 31 * (month + 12 * year)) of the Gregorian reform, 15 Oct 1582
    private static int JGREG = 15 + 31 * (10 + 12 * 1582);

    public static int getMoonPhase(Long lTimeInMS)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lTimeInMS);
        int year = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, and toJulian expects 1-based months.
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);

        return getMoonPhase(year, month, date);
    }

    /**
     * Shifts negative years up by one and counts January and February as months 13 and 14 of the
     * prior year. The Gregorian correction applies only on or after JGREG, and the result is
     * floored to a whole day.
     */
    public static double toJulian(int Y, int M, int D) {   //Given year, month, day of month, return Julian Date
        int A;
        double JD;
        int JY = Y;
        int JM = M;
        if (Y<0) JY++;
        if (M>2)
            JM++;
        else {
            JY--;
            JM+=13;
        }
        JD=Math.floor(365.25*JY)+Math.floor(30.6001*JM)+D+1720995.0;
        if (JGREG<=(D+31*(M+12*Y)))  { //if date >= Gregorian reform
            // A is the century count. For 2000-01-06, JY is 1999, A is 19, and the correction is 2
            // - 19 + 4.75 = -12.25.
            A=(int)(0.01*JY); JD+=(2-A+0.25*A);
        }
        return Math.floor(JD);
    }

    public static int getMoonPhase(int y, int m, int d)
    {
        double LDate = toJulian(2000, 1, 6);
        double CDate = toJulian(y,m,d);
        final double LunarCycle =29.530588853;
        // Java's % keeps the sign of the dividend, so a negative TDate for dates before the
        // reference is shifted up by one cycle.
        double TDate=(CDate-LDate)% LunarCycle;
        if (TDate < 0) TDate += LunarCycle;
        // Each slot is about 0.9844 days, and phase 0 covers the first half-slot. For example,
        // TDate 1.0 passes the 0.492 check and is below 1.476, so it returns 1.
        double dPhaseLength = (LunarCycle / 30.0);
        int i=0;
        if (TDate<dPhaseLength/2) return 0;  //New Moon Phase(around first day)
        double dCheckDate = dPhaseLength / 2;
        while (dCheckDate < 29.530588853) {
            if (TDate < dCheckDate) return i;
            dCheckDate += dPhaseLength;
            i++;
        }
        return 0; //Last day is also Phase 0
    }

    public static int getMoonPhaseImageResId(int nPhase)
    {
        // Returns -1 for any index outside 0 to 29.
        return nPhase == 0 ? R.drawable.moon_phase_0 :
               nPhase == 1 ? R.drawable.moon_phase_1 :
               nPhase == 2 ? R.drawable.moon_phase_2 :
               nPhase == 3 ? R.drawable.moon_phase_3 :
               nPhase == 4 ? R.drawable.moon_phase_4 :
               nPhase == 5 ? R.drawable.moon_phase_5 :
               nPhase == 6 ? R.drawable.moon_phase_6 :
               nPhase == 7 ? R.drawable.moon_phase_7 :
               nPhase == 8 ? R.drawable.moon_phase_8 :
               nPhase == 9 ? R.drawable.moon_phase_9 :
               nPhase == 10 ? R.drawable.moon_phase_10 :
               nPhase == 11 ? R.drawable.moon_phase_11 :
               nPhase == 12 ? R.drawable.moon_phase_12 :
               nPhase == 13 ? R.drawable.moon_phase_13 :
               nPhase == 14 ? R.drawable.moon_phase_14 :
               nPhase == 15 ? R.drawable.moon_phase_15 :
               nPhase == 16 ? R.drawable.moon_phase_16 :
               nPhase == 17 ? R.drawable.moon_phase_17 :
               nPhase == 18 ? R.drawable.moon_phase_18 :
               nPhase == 19 ? R.drawable.moon_phase_19 :
               nPhase == 20 ? R.drawable.moon_phase_20 :
               nPhase == 21 ? R.drawable.moon_phase_21 :
               nPhase == 22 ? R.drawable.moon_phase_22 :
               nPhase == 23 ? R.drawable.moon_phase_23 :
               nPhase == 24 ? R.drawable.moon_phase_24 :
               nPhase == 25 ? R.drawable.moon_phase_25 :
               nPhase == 26 ? R.drawable.moon_phase_26 :
               nPhase == 27 ? R.drawable.moon_phase_27 :
               nPhase == 28 ? R.drawable.moon_phase_28 :
               nPhase == 29 ? R.drawable.moon_phase_29 : -1;
    }

    public static void createView(Context ctx, Calendar calDay, ViewGroup layout)
    {
        // In the non-full version, days rejected by DateTimeFormatter.isInRange show no moon
        // image.
        if (AppInfo.instance().IsFullVersion() == false && DateTimeFormatter.isInRange(calDay.getTimeInMillis()) == false)
        {
            return;
        }

        int nPhase = getMoonPhase(calDay.getTimeInMillis());
        // The range check keeps the -1 resource id from reaching setImageResource. The image fills
        // the layout, centred and unscaled.
        if (nPhase >=0 && nPhase < 30)
        {
            ImageView imgView = new ImageView(ctx);
            imgView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            imgView.setScaleType(ScaleType.CENTER);
            imgView.setImageResource(getMoonPhaseImageResId(nPhase));

            layout.addView(imgView);
        }
    }
}
