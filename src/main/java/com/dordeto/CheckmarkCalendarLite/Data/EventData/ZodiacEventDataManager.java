/*
 * Turns a date into one of twelve zodiac sign codes and turns each code into what a calendar
 * screen shows for it: drawable and string resource ids, a short date-range label, gradient and
 * background colours, and lists of related signs. getZodiacSign is the only path from a date to a
 * code; every other lookup takes that int and switches on it, answering -1, an empty list or a
 * fallback colour for a code outside 0..11. createView ties them together: it finds the sign for a
 * day, adds the sign's picture to the day's event container and makes the day's view open
 * ZodiacViewActivity for that sign. Callers reach the object through getInstance, which builds it
 * once and hands back the same one afterwards.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkCalendarLite.ZodiacViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All sign tables live in switch statements keyed on the ZODIAC_ codes, so adding or renumbering a
 * sign means touching every switch below, including the date windows in getZodiacSign and the copy
 * of the day pairs in getZodiacDateRange.
 */
public class ZodiacEventDataManager {

	/**
	 * Sign codes run 0..11 from Aries to Pisces; they are the keys of every switch here and the
	 * int put into the ZodiacViewActivity intent, so their values must stay stable, and -1 is used
	 * throughout for no sign.
	 */
	public static final int ZODIAC_Aries = 0;
	public static final int ZODIAC_Taurus = 1;
	public static final int ZODIAC_Gemini = 2;
	public static final int ZODIAC_Cancer = 3;
	public static final int ZODIAC_Leo = 4;
	public static final int ZODIAC_Virgo = 5;
	public static final int ZODIAC_Libra = 6;
	public static final int ZODIAC_Scorpio = 7;
	public static final int ZODIAC_Sagittarius = 8;
	public static final int ZODIAC_Capricorn = 9;
	public static final int ZODIAC_Aquarius = 10;
	public static final int ZODIAC_Pisces = 11;

	/**
	 * The single shared instance; it stays null until the first getInstance call, and the private
	 * constructor keeps other code from making a second one.
	 */
	private static ZodiacEventDataManager mInstance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call;
	 * there is no state to set up, so no call order is required.
	 */
	public static ZodiacEventDataManager getInstance() {
		
    	if (mInstance == null) {
    		mInstance = new ZodiacEventDataManager();
    	}
    	
    	return mInstance;
	}
	
    private ZodiacEventDataManager() {
    	
    }
    
    /**
     * Returns the first day of the sign in the current year: it starts from the present moment and
     * overwrites only MONTH and DATE, so the year, clock time and time zone all come from now. For
     * example, called for ZODIAC_Leo at 14:05 on a day in 2024, it yields July 23 2024 at 14:05.
     * An unknown code falls to default and the present moment comes back unchanged.
     */
    public Calendar getStartCalendar(int nSign) {
    	
    	// Calendar applies set lazily, so MONTH and DATE below are combined only when the time is
    	// next read; a day such as the 31st carried over from today therefore never turns a
    	// February date into March.
    	Calendar calStart = Calendar.getInstance();
    	
        switch (nSign) {
	        case ZODIAC_Aries:
	        	calStart.set(Calendar.MONTH, Calendar.MARCH);
	        	calStart.set(Calendar.DATE, 21);
	        	break;
	            
	        case ZODIAC_Taurus:
	        	calStart.set(Calendar.MONTH, Calendar.APRIL);
	        	calStart.set(Calendar.DATE, 20);
	        	break;
	            
	        case ZODIAC_Gemini:
	        	calStart.set(Calendar.MONTH, Calendar.MAY);
	        	calStart.set(Calendar.DATE, 21);
	        	break;
	            
	        case ZODIAC_Cancer:
	        	calStart.set(Calendar.MONTH, Calendar.JUNE);
	        	calStart.set(Calendar.DATE, 21);
	        	break;
	        	
	        case ZODIAC_Leo:
	        	calStart.set(Calendar.MONTH, Calendar.JULY);
	        	calStart.set(Calendar.DATE, 23);
	        	break;
	        	
	        case ZODIAC_Virgo:
	        	calStart.set(Calendar.MONTH, Calendar.AUGUST);
	        	calStart.set(Calendar.DATE, 23);
	        	break;
	        	
	        case ZODIAC_Libra:
	        	calStart.set(Calendar.MONTH, Calendar.SEPTEMBER);
	        	calStart.set(Calendar.DATE, 23);
	        	break;
	        	
	        case ZODIAC_Scorpio:
	        	calStart.set(Calendar.MONTH, Calendar.OCTOBER);
	        	calStart.set(Calendar.DATE, 23);
	        	break;
	        	
	        case ZODIAC_Sagittarius:
	        	calStart.set(Calendar.MONTH, Calendar.NOVEMBER);
	        	calStart.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Capricorn:
	        	calStart.set(Calendar.MONTH, Calendar.DECEMBER);
	        	calStart.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Aquarius:
	        	calStart.set(Calendar.MONTH, Calendar.JANUARY);
	        	calStart.set(Calendar.DATE, 20);
	        	break;
	            
	        case ZODIAC_Pisces:
	        	calStart.set(Calendar.MONTH, Calendar.FEBRUARY);
	        	calStart.set(Calendar.DATE, 19);
	        	break;
	            
	        default:
	        	break;
        }
    	
    	return calStart;
    }
    
    /**
     * Returns the last day of the sign, built like getStartCalendar from the present moment with
     * only MONTH and DATE replaced, so year and clock time come from now. Unknown codes get the
     * present moment unchanged.
     */
    public Calendar getEndCalendar(int nSign) {
    	
    	Calendar calEnd = Calendar.getInstance();
    	
        switch (nSign) {
	        case ZODIAC_Aries:
	        	calEnd.set(Calendar.MONTH, Calendar.APRIL);
	        	calEnd.set(Calendar.DATE, 19);
	        	break;
	            
	        case ZODIAC_Taurus:
	        	calEnd.set(Calendar.MONTH, Calendar.MAY);
	        	calEnd.set(Calendar.DATE, 20);
	        	break;
	            
	        case ZODIAC_Gemini:
	        	calEnd.set(Calendar.MONTH, Calendar.JUNE);
	        	calEnd.set(Calendar.DATE, 20);
	        	break;
	            
	        case ZODIAC_Cancer:
	        	calEnd.set(Calendar.MONTH, Calendar.JULY);
	        	calEnd.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Leo:
	        	calEnd.set(Calendar.MONTH, Calendar.AUGUST);
	        	calEnd.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Virgo:
	        	calEnd.set(Calendar.MONTH, Calendar.SEPTEMBER);
	        	calEnd.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Libra:
	        	calEnd.set(Calendar.MONTH, Calendar.OCTOBER);
	        	calEnd.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Scorpio:
	        	calEnd.set(Calendar.MONTH, Calendar.NOVEMBER);
	        	calEnd.set(Calendar.DATE, 21);
	        	break;
	        	
	        case ZODIAC_Sagittarius:
	        	calEnd.set(Calendar.MONTH, Calendar.DECEMBER);
	        	calEnd.set(Calendar.DATE, 21);
	        	break;
	        	
	        case ZODIAC_Capricorn:
	        	// Capricorn is the only sign whose end lies in the next year, so the year is
	        	// advanced first: called in 2024 it gives January 19 2025, which keeps the end
	        	// after the December 22 start rather than eleven months before it.
	        	calEnd.set(Calendar.YEAR, calEnd.get(Calendar.YEAR) + 1);
	        	calEnd.set(Calendar.MONTH, Calendar.JANUARY);
	        	calEnd.set(Calendar.DATE, 19);
	        	break;
	        	
	        case ZODIAC_Aquarius:
	        	calEnd.set(Calendar.MONTH, Calendar.FEBRUARY);
	        	calEnd.set(Calendar.DATE, 18);
	        	break;
	            
	        case ZODIAC_Pisces:
	        	calEnd.set(Calendar.MONTH, Calendar.MARCH);
	        	calEnd.set(Calendar.DATE, 20);
	        	break;
	            
	        default:
	        	break;
        }
    	
    	return calEnd;
    }
    
	/**
	 * Finds the sign whose window holds cal by testing the windows one after another and stopping
	 * at the first match, leaving -1 when none matches. Each window is open at both ends (strict
	 * before and after), and its bounds come from Calendar.getInstance() with only year, month and
	 * date overwritten, so they carry the current clock time and time zone rather than midnight. A
	 * moment on a boundary day is thus placed by comparing its time with the clock time at the
	 * call. Two scratch calendars are reused from step to step, so each step resets only the
	 * fields that differ from the step before.
	 */
	public int getZodiacSign(Calendar cal) {

		int nSign = -1;

		Calendar calStart;
		Calendar calEnd;
		// Every window is anchored to the year of cal itself, not the current year, so dates in
		// any year are classified against their own year's boundaries.
		int nCalendarYear = cal.get(Calendar.YEAR);

		//
		// Capricorn spans the year change: after previous year December 21 and before
		// current year January 19
		//
		calStart = Calendar.getInstance();
		calEnd = Calendar.getInstance();
		calStart.set(Calendar.YEAR, nCalendarYear - 1);
		calStart.set(Calendar.MONTH, Calendar.DECEMBER);
		calStart.set(Calendar.DATE, 21);

		calEnd.set(Calendar.YEAR, nCalendarYear);
		calEnd.set(Calendar.MONTH, Calendar.JANUARY);
		calEnd.set(Calendar.DATE, 19);

		// Two Capricorn windows are needed because cal's own year can hold either tail of the
		// sign: January 5 2024 falls inside December 21 2023 .. January 19 2024 and is caught
		// here, while December 28 2024 misses this window and is caught by December 21 2024 ..
		// January 19 2025 in the else branch.
		if (cal.before(calEnd) && cal.after(calStart)) {
			
			nSign = ZODIAC_Capricorn;
		}
		else {
			
			// Second window: the December tail of cal's year, whose end rolls into the next year.
			calStart.set(Calendar.YEAR, nCalendarYear);
			calStart.set(Calendar.MONTH, Calendar.DECEMBER);
			calStart.set(Calendar.DATE, 21);

			calEnd.set(Calendar.YEAR, nCalendarYear + 1);
			calEnd.set(Calendar.MONTH, Calendar.JANUARY);
			calEnd.set(Calendar.DATE, 19);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Capricorn;
			}
		}

		if (nSign == -1) {
			
			//
			// Aquarius: after January 19 and before February 18
			//
			calStart.set(Calendar.MONTH, Calendar.JANUARY);
			calStart.set(Calendar.DATE, 19);

			// Reaching this point means the else branch ran, so calStart already holds cal's year
			// while calEnd still holds the next year from the second Capricorn window; only
			// calEnd's year has to be pulled back.
			calEnd.set(Calendar.YEAR, nCalendarYear);
			calEnd.set(Calendar.MONTH, Calendar.FEBRUARY);
			calEnd.set(Calendar.DATE, 18);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Aquarius;
			}
		}

		if (nSign == -1) {
			
			//
			// Pisces: after February 18 and before March 20
			//
			calStart.set(Calendar.YEAR, nCalendarYear);
			calStart.set(Calendar.MONTH, Calendar.FEBRUARY);
			calStart.set(Calendar.DATE, 18);

			// calEnd keeps cal's year from the Aquarius step, so only its month and date change
			// here.
			calEnd.set(Calendar.MONTH, Calendar.MARCH);
			calEnd.set(Calendar.DATE, 20);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Pisces;
			}
		}

		if (nSign == -1) {
			
			//
			// Aries: after March 20 and before April 19
			//
			calStart.set(Calendar.MONTH, Calendar.MARCH);
			calStart.set(Calendar.DATE, 20);

			calEnd.set(Calendar.MONTH, Calendar.APRIL);
			calEnd.set(Calendar.DATE, 19);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Aries;
			}
		}

		if (nSign == -1) {
			
			//
			// Taurus: after April 19 and before May 20
			//
			calStart.set(Calendar.MONTH, Calendar.APRIL);
			// Each window starts at the exact day and clock time where the previous one ended, so
			// neighbouring windows share a bound and a moment equal to that bound matches neither
			// of them.
			calStart.set(Calendar.DATE, 19);

			calEnd.set(Calendar.MONTH, Calendar.MAY);
			calEnd.set(Calendar.DATE, 20);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Taurus;
			}
		}

		if (nSign == -1) {
			
			//
			// Gemini: after May 20 and before June 20
			//
			calStart.set(Calendar.YEAR, nCalendarYear);
			calStart.set(Calendar.MONTH, Calendar.MAY);
			calStart.set(Calendar.DATE, 20);

			calEnd.set(Calendar.YEAR, nCalendarYear);
			calEnd.set(Calendar.MONTH, Calendar.JUNE);
			calEnd.set(Calendar.DATE, 20);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Gemini;
			}
		}

		if (nSign == -1) {
			
			//
			// Cancer: after June 20 and before July 22
			//
			calStart.set(Calendar.YEAR, nCalendarYear);
			calStart.set(Calendar.MONTH, Calendar.JUNE);
			calStart.set(Calendar.DATE, 20);

			calEnd.set(Calendar.YEAR, nCalendarYear);

			calEnd.set(Calendar.MONTH, Calendar.JULY);
			calEnd.set(Calendar.DATE, 22);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Cancer;
			}
		}

		if (nSign == -1) {
			
			//
			// Leo: after July 22 and before August 22
			//
			calStart.set(Calendar.YEAR, nCalendarYear);
			calStart.set(Calendar.MONTH, Calendar.JULY);
			calStart.set(Calendar.DATE, 22);

			calEnd.set(Calendar.YEAR, nCalendarYear);

			calEnd.set(Calendar.MONTH, Calendar.AUGUST);
			calEnd.set(Calendar.DATE, 22);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Leo;
			}
		}

		if (nSign == -1) {
			
			//
			// Virgo: after August 22 and before September 22
			//
			calStart.set(Calendar.YEAR, nCalendarYear);
			calStart.set(Calendar.MONTH, Calendar.AUGUST);
			calStart.set(Calendar.DATE, 22);

			calEnd.set(Calendar.YEAR, nCalendarYear);

			calEnd.set(Calendar.MONTH, Calendar.SEPTEMBER);
			calEnd.set(Calendar.DATE, 22);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Virgo;
			}
		}

		if (nSign == -1) {
			
			//
			// Libra: after September 22 and before October 22
			//
			calStart.set(Calendar.YEAR, nCalendarYear);
			calStart.set(Calendar.MONTH, Calendar.SEPTEMBER);
			calStart.set(Calendar.DATE, 22);

			calEnd.set(Calendar.YEAR, nCalendarYear);

			calEnd.set(Calendar.MONTH, Calendar.OCTOBER);
			calEnd.set(Calendar.DATE, 22);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Libra;
			}
		}

		if (nSign == -1) {
			
			//
			// Scorpio: after October 22 and before November 21
			//
			calStart.set(Calendar.YEAR, nCalendarYear);
			calStart.set(Calendar.MONTH, Calendar.OCTOBER);
			calStart.set(Calendar.DATE, 22);

			calEnd.set(Calendar.YEAR, nCalendarYear);

			calEnd.set(Calendar.MONTH, Calendar.NOVEMBER);
			calEnd.set(Calendar.DATE, 21);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Scorpio;
			}
		}

		if (nSign == -1) {
			
			//
			// Sagittarius: after November 21 and before December 21
			//
			calStart.set(Calendar.YEAR, nCalendarYear);
			// Sagittarius ends on December 21 of cal's year, the same day the second Capricorn
			// window starts after, so the windows tested in this method run on without a gap from
			// the previous December 21 to the next January 19.
			calStart.set(Calendar.MONTH, Calendar.NOVEMBER);
			calStart.set(Calendar.DATE, 21);

			calEnd.set(Calendar.YEAR, nCalendarYear);

			calEnd.set(Calendar.MONTH, Calendar.DECEMBER);
			calEnd.set(Calendar.DATE, 21);

			if (cal.before(calEnd) && cal.after(calStart)) {
				
				nSign = ZODIAC_Sagittarius;
			}
		}
		
		// -1 comes back when no window matched, as for a moment lying exactly on a shared bound;
		// createView treats any negative value as no sign, and the resource lookups answer -1 for
		// it.
		return nSign;
	}
    
    /**
     * Overload for a timestamp: the milliseconds are read in the default time zone, the sign is
     * found with getZodiacSign, and its picture is returned, or -1 when no sign matched, because
     * the int overload maps -1 to -1.
     */
    public int getZodiacImageResId(long lCalInMS) {
    	
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lCalInMS);
    	
    	return getZodiacImageResId(getZodiacSign(cal));
    }
    
    /**
     * Maps a sign code to its zodiac_ picture drawable; any code outside the twelve falls to
     * default and returns -1.
     */
    public int getZodiacImageResId(int nSign) {
    	
    	int nResourceId = -1;
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    		nResourceId = R.drawable.zodiac_aries;
	    		break;
	            
	    	case ZODIAC_Taurus:
	    		nResourceId = R.drawable.zodiac_taurus;
	    		break;
	            
	    	case ZODIAC_Gemini:
	    		nResourceId = R.drawable.zodiac_gemini;
	    		break;
	            
	    	case ZODIAC_Cancer:
	    		nResourceId = R.drawable.zodiac_cancer;
	    		break;
	    	
	    	case ZODIAC_Leo:
	    		nResourceId = R.drawable.zodiac_leo;
	    		break;
	    	
	    	case ZODIAC_Virgo:
	    		nResourceId = R.drawable.zodiac_virgo;
	    		break;
	    	
	    	case ZODIAC_Libra:
	    		nResourceId = R.drawable.zodiac_libra;
	    		break;
	    	
	    	case ZODIAC_Scorpio:
	    		nResourceId = R.drawable.zodiac_scorpio;
	    		break;
	    	
	    	case ZODIAC_Sagittarius:
	    		nResourceId = R.drawable.zodiac_sagittarius;
	    		break;
	    	
	    	case ZODIAC_Capricorn:
	    		nResourceId = R.drawable.zodiac_capricorn;
	    		break;
	    	
	    	case ZODIAC_Aquarius:
	    		nResourceId = R.drawable.zodiac_aquarius;
	    		break;
	            
	    	case ZODIAC_Pisces:
	    		nResourceId = R.drawable.zodiac_pisces;
	    		break;
	            
	    	default:
	    		break;
    	}
    	
    	return nResourceId;
    }

    /**
     * Same shape as getZodiacImageResId but returns the separate zodiac_symbol_ drawables; -1 for
     * any code outside the twelve.
     */
    public int getZodiacSymbolResId(int nSign) {
    	
    	int nResourceId = -1;
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    		nResourceId = R.drawable.zodiac_symbol_aries;
	    		break;
	            
	    	case ZODIAC_Taurus:
	    		nResourceId = R.drawable.zodiac_symbol_taurus;
	    		break;
	            
	    	case ZODIAC_Gemini:
	    		nResourceId = R.drawable.zodiac_symbol_gemini;
	    		break;
	            
	    	case ZODIAC_Cancer:
	    		nResourceId = R.drawable.zodiac_symbol_cancer;
	    		break;
	    	
	    	case ZODIAC_Leo:
	    		nResourceId = R.drawable.zodiac_symbol_leo;
	    		break;
	    	
	    	case ZODIAC_Virgo:
	    		nResourceId = R.drawable.zodiac_symbol_virgo;
	    		break;
	    	
	    	case ZODIAC_Libra:
	    		nResourceId = R.drawable.zodiac_symbol_libra;
	    		break;
	    	
	    	case ZODIAC_Scorpio:
	    		nResourceId = R.drawable.zodiac_symbol_scorpio;
	    		break;
	    	
	    	case ZODIAC_Sagittarius:
	    		nResourceId = R.drawable.zodiac_symbol_sagittarius;
	    		break;
	    	
	    	case ZODIAC_Capricorn:
	    		nResourceId = R.drawable.zodiac_symbol_capricorn;
	    		break;
	    	
	    	case ZODIAC_Aquarius:
	    		nResourceId = R.drawable.zodiac_symbol_aquarius;
	    		break;
	            
	    	case ZODIAC_Pisces:
	    		nResourceId = R.drawable.zodiac_symbol_pisces;
	    		break;
	            
	    	default:
	    		break;
    	}
    	
    	return nResourceId;
    }

    /**
     * Maps a sign code to its display-name string resource; -1 for any code outside the twelve.
     */
    public int getZodiacNameResId(int nSign) {
    	
    	int nResourceId = -1;
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    		nResourceId = R.string.zodiac_name_aries;
	    		break;
	            
	    	case ZODIAC_Taurus:
	    		nResourceId = R.string.zodiac_name_taurus;
	    		break;
	            
	    	case ZODIAC_Gemini:
	    		nResourceId = R.string.zodiac_name_gemini;
	    		break;
	            
	    	case ZODIAC_Cancer:
	    		nResourceId = R.string.zodiac_name_cancer;
	    		break;
	    	
	    	case ZODIAC_Leo:
	    		nResourceId = R.string.zodiac_name_leo;
	    		break;
	    	
	    	case ZODIAC_Virgo:
	    		nResourceId = R.string.zodiac_name_virgo;
	    		break;
	    	
	    	case ZODIAC_Libra:
	    		nResourceId = R.string.zodiac_name_libra;
	    		break;
	    	
	    	case ZODIAC_Scorpio:
	    		nResourceId = R.string.zodiac_name_scorpio;
	    		break;
	    	
	    	case ZODIAC_Sagittarius:
	    		nResourceId = R.string.zodiac_name_sagittarius;
	    		break;
	    	
	    	case ZODIAC_Capricorn:
	    		nResourceId = R.string.zodiac_name_capricorn;
	    		break;
	    	
	    	case ZODIAC_Aquarius:
	    		nResourceId = R.string.zodiac_name_aquarius;
	    		break;
	            
	    	case ZODIAC_Pisces:
	    		nResourceId = R.string.zodiac_name_pisces;
	    		break;
	            
	    	default:
	    		break;
    	}
    	
    	return nResourceId;
    }

    /**
     * Builds a label of the form "(start / end)" from the same day pairs as getStartCalendar and
     * getEndCalendar, each day formatted without a year in the user's short date format. Because
     * no year is printed, Capricorn's end needs no year step here even though January comes before
     * December. The day pairs are a second copy of those tables, so a boundary change belongs in
     * both places; an unknown code leaves both calendars at today and formats today's date twice.
     */
    public String getZodiacDateRange(Context ctx, int nSign) {
    	
    	Calendar calStart = Calendar.getInstance();
    	Calendar calEnd = Calendar.getInstance();
    	// The context is used only to reach the preferences manager that holds the short date
    	// format code passed to DateTimeFormatter.
    	int nFormat = AllDataManager.getInstance(ctx).mPerferencesDataMgr.getShortDateFormat();
    	
        switch (nSign) {
	        case ZODIAC_Aries:
	        	calStart.set(Calendar.MONTH, Calendar.MARCH);
	        	calStart.set(Calendar.DATE, 21);
	        	calEnd.set(Calendar.MONTH, Calendar.APRIL);
	        	calEnd.set(Calendar.DATE, 19);
	        	break;
	            
	        case ZODIAC_Taurus:
	        	calStart.set(Calendar.MONTH, Calendar.APRIL);
	        	calStart.set(Calendar.DATE, 20);
	        	calEnd.set(Calendar.MONTH, Calendar.MAY);
	        	calEnd.set(Calendar.DATE, 20);
	        	break;
	            
	        case ZODIAC_Gemini:
	        	calStart.set(Calendar.MONTH, Calendar.MAY);
	        	calStart.set(Calendar.DATE, 21);
	        	calEnd.set(Calendar.MONTH, Calendar.JUNE);
	        	calEnd.set(Calendar.DATE, 20);
	        	break;
	            
	        case ZODIAC_Cancer:
	        	calStart.set(Calendar.MONTH, Calendar.JUNE);
	        	calStart.set(Calendar.DATE, 21);
	        	calEnd.set(Calendar.MONTH, Calendar.JULY);
	        	calEnd.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Leo:
	        	calStart.set(Calendar.MONTH, Calendar.JULY);
	        	calStart.set(Calendar.DATE, 23);
	        	calEnd.set(Calendar.MONTH, Calendar.AUGUST);
	        	calEnd.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Virgo:
	        	calStart.set(Calendar.MONTH, Calendar.AUGUST);
	        	calStart.set(Calendar.DATE, 23);
	        	calEnd.set(Calendar.MONTH, Calendar.SEPTEMBER);
	        	calEnd.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Libra:
	        	calStart.set(Calendar.MONTH, Calendar.SEPTEMBER);
	        	calStart.set(Calendar.DATE, 23);
	        	calEnd.set(Calendar.MONTH, Calendar.OCTOBER);
	        	calEnd.set(Calendar.DATE, 22);
	        	break;
	        	
	        case ZODIAC_Scorpio:
	        	calStart.set(Calendar.MONTH, Calendar.OCTOBER);
	        	calStart.set(Calendar.DATE, 23);
	        	calEnd.set(Calendar.MONTH, Calendar.NOVEMBER);
	        	calEnd.set(Calendar.DATE, 21);
	        	break;
	        	
	        case ZODIAC_Sagittarius:
	        	calStart.set(Calendar.MONTH, Calendar.NOVEMBER);
	        	calStart.set(Calendar.DATE, 22);
	        	calEnd.set(Calendar.MONTH, Calendar.DECEMBER);
	        	calEnd.set(Calendar.DATE, 21);
	        	break;
	        	
	        case ZODIAC_Capricorn:
	        	calStart.set(Calendar.MONTH, Calendar.DECEMBER);
	        	calStart.set(Calendar.DATE, 22);
	        	calEnd.set(Calendar.MONTH, Calendar.JANUARY);
	        	calEnd.set(Calendar.DATE, 19);
	        	break;
	        	
	        case ZODIAC_Aquarius:
	        	calStart.set(Calendar.MONTH, Calendar.JANUARY);
	        	calStart.set(Calendar.DATE, 20);
	        	calEnd.set(Calendar.MONTH, Calendar.FEBRUARY);
	        	calEnd.set(Calendar.DATE, 18);
	        	break;
	            
	        case ZODIAC_Pisces:
	        	calStart.set(Calendar.MONTH, Calendar.FEBRUARY);
	        	calStart.set(Calendar.DATE, 19);
	        	calEnd.set(Calendar.MONTH, Calendar.MARCH);
	        	calEnd.set(Calendar.DATE, 20);
	        	break;
	            
	        default:
	        	break;
        }
        
        return "(" + DateTimeFormatter.getFormatDateWithoutYear(calStart, nFormat) + " / " + DateTimeFormatter.getFormatDateWithoutYear(calEnd, nFormat) + ")";
    }

    /**
     * Puts the signs into four groups of three by element; each of the twelve codes lands in
     * exactly one case, and the same four triples decide the colours in getZodiacGradientDrawable
     * and getZodiacBackground. Unknown codes give -1.
     */
    public int getZodiacElementResId(int nSign) {
    	
    	int nResourceId = -1;
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    	case ZODIAC_Leo:
	    	case ZODIAC_Sagittarius:	    		
	    		nResourceId = R.string.zodiac_element_fire;
	    		break;
	            
	    	case ZODIAC_Taurus:
	    	case ZODIAC_Virgo:
	    	case ZODIAC_Capricorn:
	    		nResourceId = R.string.zodiac_element_earth;
	    		break;
	            
	    	case ZODIAC_Gemini:
	    	case ZODIAC_Libra:
	    	case ZODIAC_Aquarius:
	    		nResourceId = R.string.zodiac_element_air;
	    		break;
	            
	    	case ZODIAC_Cancer:
	    	case ZODIAC_Scorpio:
	    	case ZODIAC_Pisces:
	    		nResourceId = R.string.zodiac_element_water;
	    		break;
	            
	    	default:
	    		break;
    	}
    	
    	return nResourceId;
    }
    
	GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFF616261,0xFF131313 } );
	
	/**
	 * Returns a new left-to-right two-colour gradient for the sign's element group on each call,
	 * so a caller can resize or tint it without affecting other views that show one. Unknown codes
	 * get the same colours as the Gemini, Libra and Aquarius group. For each of the four groups
	 * the second colour of the pair equals the solid colour getZodiacBackground returns for that
	 * group.
	 */
	public GradientDrawable getZodiacGradientDrawable(int nSign) {
	      
		GradientDrawable gd;
			
    	switch (nSign) {
    		case ZODIAC_Aries:
	    	case ZODIAC_Leo:
	    	case ZODIAC_Sagittarius:	    		
	    		gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFFAC5D5D,0xFF603131 } );
	    		break;
	            
	    	case ZODIAC_Taurus:
	    	case ZODIAC_Virgo:
	    	case ZODIAC_Capricorn:
	    		gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFFAB885E, 0xFF493926 } );
	    		break;
	            
	    	case ZODIAC_Gemini:
	    	case ZODIAC_Libra:
	    	case ZODIAC_Aquarius:
	    		gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFF7AAA59,0xFF4B6936 } );
	    		break;
	            
	    	case ZODIAC_Cancer:
	    	case ZODIAC_Scorpio:
	    	case ZODIAC_Pisces:
	    		gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFF6180AE,0xFF2C3E57 } );
	    		break;
	    		
	    	default:
	    		gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFF7AAA59,0xFF4B6936 } );
	    		break;
    	}	
	    
	      
	    // Square corners, so the gradient fills its view up to the edges.
	    gd.setCornerRadius(0f); 
		
		return gd;
	}
	
	/**
	 * Solid colour per element group. Water signs have no case of their own: Cancer, Scorpio and
	 * Pisces fall to default and keep the initial value, which is also what any unknown code gets.
	 */
	public int getZodiacBackground(int nSign) {
    	
    	int nBg = 0xFF2C3E57;
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    	case ZODIAC_Leo:
	    	case ZODIAC_Sagittarius:	    		
	    		nBg = 0xFF603131;
	    		break;
	            
	    	case ZODIAC_Taurus:
	    	case ZODIAC_Virgo:
	    	case ZODIAC_Capricorn:
	    		nBg = 0xFF493926;
	    		break;
	            
	    	case ZODIAC_Gemini:
	    	case ZODIAC_Libra:
	    	case ZODIAC_Aquarius:
	    		nBg = 0xFF4B6936;
	    		break;

	    	default:
	    		break;
    	}

    	return nBg;
	}

    /**
     * Planet string per sign; seven strings cover the twelve codes, with Cancer and Leo the only
     * signs that each have one to themselves. Unknown codes give -1.
     */
    public int getZodiacPlanetResId(int nSign) {
    	
    	int nResourceId = -1;
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    	case ZODIAC_Scorpio:
	    		nResourceId = R.string.zodiac_planet_mars;
	    		break;
	            
	    	case ZODIAC_Taurus:
	    	case ZODIAC_Libra:
	    		nResourceId = R.string.zodiac_planet_venus;
	    		break;
	            
	    	case ZODIAC_Gemini:
	    	case ZODIAC_Virgo:
	    		nResourceId = R.string.zodiac_planet_mercury;
	    		break;
	            
	    	case ZODIAC_Cancer:
	    		nResourceId = R.string.zodiac_planet_moon;
	    		break;
	    	
	    	case ZODIAC_Leo:
	    		nResourceId = R.string.zodiac_planet_sun;
	    		break;
	    	
	    	case ZODIAC_Sagittarius:
	    	case ZODIAC_Pisces:
	    		nResourceId = R.string.zodiac_planet_jupiter;
	    		break;
	    	
	    	case ZODIAC_Capricorn:
	    	case ZODIAC_Aquarius:
	    		nResourceId = R.string.zodiac_planet_saturn;
	    		break;
	            
	    	default:
	    		break;
    	}
    	
    	return nResourceId;
    }

    /**
     * Picks the sign's good or bad traits string by bIsPositive; for any code outside the twelve
     * the flag is ignored and -1 comes back.
     */
    public int getZodiacTraitsResId(int nSign, boolean bIsPositive) {
    	
    	int nResourceId = -1;
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_aries_good : R.string.zodiac_traits_aries_bad;
	    		break;
	            
	    	case ZODIAC_Taurus:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_taurus_good : R.string.zodiac_traits_taurus_bad;
	    		break;
	            
	    	case ZODIAC_Gemini:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_gemini_good : R.string.zodiac_traits_gemini_bad;
	    		break;
	            
	    	case ZODIAC_Cancer:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_cancer_good : R.string.zodiac_traits_cancer_bad;
	    		break;
	    	
	    	case ZODIAC_Leo:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_leo_good : R.string.zodiac_traits_leo_bad;
	    		break;
	    	
	    	case ZODIAC_Virgo:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_virgo_good : R.string.zodiac_traits_virgo_bad;
	    		break;
	    	
	    	case ZODIAC_Libra:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_libra_good : R.string.zodiac_traits_libra_bad;
	    		break;
	    	
	    	case ZODIAC_Scorpio:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_scorpio_good : R.string.zodiac_traits_scorpio_bad;
	    		break;
	    	
	    	case ZODIAC_Sagittarius:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_sagittarius_good : R.string.zodiac_traits_sagittarius_bad;
	    		break;
	    	
	    	case ZODIAC_Capricorn:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_capricorn_good : R.string.zodiac_traits_capricorn_bad;
	    		break;
	    	
	    	case ZODIAC_Aquarius:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_aquarius_good : R.string.zodiac_traits_aquarius_bad;
	    		break;
	            
	    	case ZODIAC_Pisces:
	    		nResourceId = bIsPositive ? R.string.zodiac_traits_pisces_good : R.string.zodiac_traits_pisces_bad;
	    		break;
	            
	    	default:
	    		break;
    	}
    	
    	return nResourceId;
    }
    
    /**
     * Returns a new list of four compatible sign codes in ascending order, never including the
     * sign itself; an unknown code gets an empty list, not null. The relation is symmetric:
     * whenever A lists B, B lists A, so an edit to one entry needs the matching edit on the other
     * side.
     */
    public List<Integer> getZodiacComapitableSigns(int nSign) {
    	
    	List<Integer> signs = new ArrayList<Integer>();
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    		signs.add(ZODIAC_Gemini);
	    		signs.add(ZODIAC_Leo);
	    		signs.add(ZODIAC_Sagittarius);
	    		signs.add(ZODIAC_Aquarius);
	    		break;
	            
	    	case ZODIAC_Taurus:
	    		signs.add(ZODIAC_Cancer);
	    		signs.add(ZODIAC_Virgo);
	    		signs.add(ZODIAC_Capricorn);
	    		signs.add(ZODIAC_Pisces);
	    		break;
	            
	    	case ZODIAC_Gemini:
	    		signs.add(ZODIAC_Aries);
	    		signs.add(ZODIAC_Leo);
	    		signs.add(ZODIAC_Libra);
	    		signs.add(ZODIAC_Aquarius);
	    		break;
        
	    	case ZODIAC_Cancer:
	    		signs.add(ZODIAC_Taurus);
	    		signs.add(ZODIAC_Virgo);
	    		signs.add(ZODIAC_Scorpio);
	    		signs.add(ZODIAC_Pisces);
	    		break;
	    	
	    	case ZODIAC_Leo:
	    		signs.add(ZODIAC_Aries);
	    		signs.add(ZODIAC_Gemini);
	    		signs.add(ZODIAC_Libra);
	    		signs.add(ZODIAC_Sagittarius);
	    		break;
	    	
	    	case ZODIAC_Virgo:
	    		signs.add(ZODIAC_Taurus);
	    		signs.add(ZODIAC_Cancer);
	    		signs.add(ZODIAC_Scorpio);
	    		signs.add(ZODIAC_Capricorn);
	    		break;
	    	
	    	case ZODIAC_Libra:
	    		signs.add(ZODIAC_Gemini);
	    		signs.add(ZODIAC_Leo);
	    		signs.add(ZODIAC_Sagittarius);
	    		signs.add(ZODIAC_Aquarius);
	    		break;
	    	
	    	case ZODIAC_Scorpio:
	    		signs.add(ZODIAC_Cancer);
	    		signs.add(ZODIAC_Virgo);
	    		signs.add(ZODIAC_Capricorn);
	    		signs.add(ZODIAC_Pisces);
	    		break;
	    	
	    	case ZODIAC_Sagittarius:
	    		signs.add(ZODIAC_Aries);
	    		signs.add(ZODIAC_Leo);
	    		signs.add(ZODIAC_Libra);
	    		signs.add(ZODIAC_Aquarius);
	    		break;
	    	
	    	case ZODIAC_Capricorn:
	    		signs.add(ZODIAC_Taurus);
	    		signs.add(ZODIAC_Virgo);
	    		signs.add(ZODIAC_Scorpio);
	    		signs.add(ZODIAC_Pisces);
	    		break;
	    	
	    	case ZODIAC_Aquarius:
	    		signs.add(ZODIAC_Aries);
	    		signs.add(ZODIAC_Gemini);
	    		signs.add(ZODIAC_Libra);
	    		signs.add(ZODIAC_Sagittarius);
	    		break;
	            
	    	case ZODIAC_Pisces:
	    		signs.add(ZODIAC_Taurus);
	    		signs.add(ZODIAC_Cancer);
	    		signs.add(ZODIAC_Scorpio);
	    		signs.add(ZODIAC_Capricorn);
	    		break;
	            
	    	default:
	    		break;
    	}
    	
    	return signs;
    }
    
    /**
     * Returns a new list of two incompatible sign codes, empty for an unknown code. As with the
     * compatible lists, every pair appears on both sides, and none of these codes appears in the
     * same sign's compatible list; the order within a list is not sorted.
     */
    public List<Integer> getZodiacIncomapitableSigns(int nSign) {
    	
    	List<Integer> signs = new ArrayList<Integer>();
    	
    	switch (nSign) {
	    	case ZODIAC_Aries:
	    		signs.add(ZODIAC_Cancer);
	    		signs.add(ZODIAC_Capricorn);
	    		break;
	            
	    	case ZODIAC_Taurus:
	    		signs.add(ZODIAC_Leo);
	    		signs.add(ZODIAC_Aquarius);
	    		break;
	            
	    	case ZODIAC_Gemini:
	    		signs.add(ZODIAC_Virgo);
	    		signs.add(ZODIAC_Pisces);
	    		break;
	            
	    	case ZODIAC_Cancer:
	    		signs.add(ZODIAC_Aries);
	    		signs.add(ZODIAC_Libra);
	    		break;
	    	
	    	case ZODIAC_Leo:
	    		signs.add(ZODIAC_Taurus);
	    		signs.add(ZODIAC_Scorpio);
	    		break;
	    	
	    	case ZODIAC_Virgo:
	    		signs.add(ZODIAC_Gemini);
	    		signs.add(ZODIAC_Sagittarius);
	    		break;
	    	
	    	case ZODIAC_Libra:
	    		signs.add(ZODIAC_Cancer);
	    		signs.add(ZODIAC_Capricorn);
	    		break;
	    	
	    	case ZODIAC_Scorpio:
	    		signs.add(ZODIAC_Leo);
	    		signs.add(ZODIAC_Aquarius);
	    		break;
	    	
	    	case ZODIAC_Sagittarius:
	    		signs.add(ZODIAC_Virgo);
	    		signs.add(ZODIAC_Pisces);
	    		break;
	    	
	    	case ZODIAC_Capricorn:
	    		signs.add(ZODIAC_Aries);
	    		signs.add(ZODIAC_Libra);
	    		break;
	    	
	    	case ZODIAC_Aquarius:
	    		signs.add(ZODIAC_Scorpio);
	    		signs.add(ZODIAC_Taurus);
	    		break;
	            
	    	case ZODIAC_Pisces:
	    		signs.add(ZODIAC_Gemini);
	    		signs.add(ZODIAC_Sagittarius);
	    		break;
	            
	    	default:
	    		break;
    	}

    	return signs;
    }

	/**
	 * Adds the day's sign picture to layoutEvents and makes layoutView open the detail screen for
	 * that sign. In the lite build a day outside DateTimeFormatter.isInRange gets nothing at all,
	 * neither picture nor click handler; the same happens when getZodiacSign finds no sign. ctx is
	 * used both to create the ImageView and to start the activity.
	 */
	public void createView(final Context ctx, Calendar calDay, View layoutView, ViewGroup layoutEvents) {
		
		boolean isFullVersion = AppInfo.instance().IsFullVersion();
    	if (!isFullVersion && !DateTimeFormatter.isInRange(calDay.getTimeInMillis())) {
    		return;
    	}
    	
    	// Declared final so the click listener below can capture it; the value is fixed at the
    	// moment the view is built.
    	final int nSign = getZodiacSign(calDay);
    	if (nSign >= 0) {
			ImageView imgView = new ImageView(ctx);
	        // The picture fills its container, and FIT_CENTER scales it to fit inside while
	        // keeping its aspect ratio.
	        imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);					        
			imgView.setImageResource(getZodiacImageResId(nSign));
			layoutEvents.addView(imgView);

			// setOnClickListener replaces any listener already on layoutView, so a tap anywhere on
			// the day's view, not only on the picture, opens the zodiac screen.
			layoutView.setOnClickListener(new View.OnClickListener() {
				
				// open the zodiac details for this sign
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ctx, ZodiacViewActivity.class);
					// The sign goes over as an int extra under ZodiacViewActivity.ZODIAC_SIGN, so
					// the detail screen receives the same 0..11 codes used by this class.
					i.putExtra(ZodiacViewActivity.ZODIAC_SIGN, nSign);
					ctx.startActivity(i);
				}
			});			
    	}
	}
}
