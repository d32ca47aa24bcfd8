/*
 * Converts dates and times between the app's stored text forms, Calendar and millisecond values,
 * and display strings. Dates are saved as "year-MM-dd" with the month zero-based as Calendar uses
 * it, and times as unpadded "hour:min". Alarm strings put two flag characters before such a date
 * and time. The parse methods split these strings back into int arrays or Calendars, and the
 * getFormat methods turn them into locale- or pattern-based text. Week, two-week, month-grid and
 * range helpers derive boundary days from a Calendar, and most of them clone it first.
 */
package com.dordeto.CheckmarkCalendarLite.Utility;

import android.text.format.Time;

import com.google.api.client.util.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatter {

	/**
	 * Unit codes for offsets or intervals; nothing in this class reads them.
	 */
	public static final short MINS = 0;
	public static final short HOURS = 1;
	public static final short DAYS = 2;
	public static final short WEEKS = 3;
	public static final short MONTHS = 4;
	
	
	/**
	 * Zero-based day codes whose values match their positions in WEEKDAY; Calendar's own day
	 * constants start at 1 for Sunday, so the two sets cannot be mixed.
	 */
	public static final short SUNDAY = 0;
	public static final short MONDAY = 1;
	public static final short TUESDAY = 2;
	public static final short WEDNESDAY = 3;
	public static final short THURSDAY = 4;
	public static final short FRIDAY = 5;
	public static final short SATURDAY = 6;
	
	/**
	 * Selects a 12- or 24-hour clock in the millisecond-based formatters.
	 */
	public static final int TIMEFORMAT_12 = 0;
	public static final int TIMEFORMAT_24 = 1;
	
	public static final String[] WEEKDAY = new String[] { "Sunday", "Monday",
			"Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	public static final String[] MONTH = new String[] { "Jan", "Feb", "Mar",
		"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	
	

	/**
	 * The alarm string is "0", then "1" for an absolute alarm or "0" otherwise, then a
	 * ten-character date and the time; parseAlarmTime and getFormatAlarmTime(String) depend on
	 * this fixed twelve-character prefix.
	 */
	public static String getAlarmTimeForSave(boolean bAbsolute,
			int year, int month, int day, int hour, int min) 
	{
		return "0" + (bAbsolute ? "1" : "0") +  DateTimeFormatter.getDateForSave(year, month, day) +
			DateTimeFormatter.getTimeForSave(hour, min);
	}
	
	/**
	 * Neither part is padded, so 9:05 is saved as "9:5"; parseTime reads it back the same way.
	 */
	public static String getTimeForSave(int hour, int min) {
		return hour + ":" + min;
	}

	/**
	 * Skips the two flag characters and the ten-character date to reach the "hour:min" part.
	 */
	public static boolean parseAlarmTime(int[] time, String strAlarmTime) {
		String strTime = strAlarmTime.substring(12);
		return parseTime(time, strTime);
	}

	/**
	 * Fills time[0] with the hour and time[1] with the minute, and returns false when there are
	 * not exactly two parts; a non-numeric part throws NumberFormatException.
	 */
	public static boolean parseTime(int[] time, String strTime) {
		boolean parsed = false;

		String[] strsTimeSplit = strTime.split(":");
		if (strsTimeSplit.length == 2) {
			time[0] = Integer.parseInt(strsTimeSplit[0]);
			time[1] = Integer.parseInt(strsTimeSplit[1]);

			parsed = true;
		}

		return parsed;
	}

	public static String getFormatAlarmTime(String strAlarmTime)
	{
		String strTime = strAlarmTime.substring(12);
		return getFormatTime(strTime);
	}
	
	/**
	 * Gives "start-end" for a range, or only the start when both instants are equal.
	 */
	public static String getFormatAlarmTime(long lStartTimeInMS,
			long lEndTimeInMS, int nTimeFormat, boolean bFullFormat)
	{
		String strFormat = getFormatTime(lStartTimeInMS, nTimeFormat, bFullFormat);
		if (lStartTimeInMS != lEndTimeInMS){
			strFormat += "-";
			strFormat += getFormatTime(lEndTimeInMS, nTimeFormat, bFullFormat);
		} else 
			if (bFullFormat) {
				// In full format the padding equals the length of "-" plus an end time: 1+5 for
				// "HH:mm" and 1+6 for "hh:mm" with its suffix, so single times line up with
				// ranges.
				if (nTimeFormat == DateTimeFormatter.TIMEFORMAT_24)
					strFormat = "      " + strFormat;
				else 
					strFormat = "       " + strFormat;
			}
		
		return strFormat;
	}
	
	
	/**
	 * Full format keeps a fixed width; compact format drops zero minutes and any space.
	 */
	private static String getFormatTime(long lTimeInMS, int nTimeFormat, boolean bFullFormat) {

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lTimeInMS);
		
		Integer nHour = cal.get(Calendar.HOUR_OF_DAY);
		Integer nMin  = cal.get(Calendar.MINUTE);
		
		String result;
	
		if (bFullFormat) {
			if (nTimeFormat == DateTimeFormatter.TIMEFORMAT_24){
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				result = sdf.format(lTimeInMS);
			}else {
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

				
				// The space before noon keeps the string the same length as the "p" used after
				// noon, e.g. 09:30 gives "09:30 " and 21:30 gives "09:30p".
				result =  sdf.format(lTimeInMS) + (nHour < 12? " " : "p");		
			}
			
		} else {
			if (nTimeFormat == DateTimeFormatter.TIMEFORMAT_24){
				// Compact 24-hour form: 9:00 gives "9" and 9:05 gives "9:05".
				result =  nMin > 0? (nHour.toString() + ":" + pad(nMin)) : nHour.toString(); 
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("h");
			
				String strFormat = sdf.format(lTimeInMS) + (nMin > 0? 
						(":" + pad(nMin)) : "");
				result = strFormat + (nHour < 12? "" : "p");
			}		
		}
		return result;
		
	}
	
	public static String getFormatTime(String strTime) {

		
		String[] strsTimeSplit = strTime.split(":");
		if (strsTimeSplit.length != 2) {
			return null;
		}
		int hour = Integer.parseInt(strsTimeSplit[0]);
		int minute = Integer.parseInt(strsTimeSplit[1]);
		return DateTimeFormatter.getFormatTime(hour, minute);

	}

	/**
	 * Converts a 0-23 hour to the 12-hour clock: 0 becomes "12:..am", 12 stays "12:..pm", and
	 * 13:05 becomes "1:05pm".
	 */
	public static String getFormatTime(int hour, int minute) {

		boolean bIsPM = hour > 11;
		hour = hour == 0 ? 12 : hour;
		return  (bIsPM && hour != 12 ? hour - 12 : hour) + ":"
			+ pad(minute) + (bIsPM ? "pm" : "am");

	}
	/**
	 * The month is written as passed, so callers store Calendar's zero-based month;
	 * parseDate(String) sets it back without adjustment.
	 */
	public static String getDateForSave(int year, int month, int day) {
		return year + "-" + pad(month) + "-" + pad(day);
	}
	
	public static String getDateForSave(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + pad(c.get(Calendar.MONTH))
				+ "-" + pad(c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Returns local midnight of the day that contains the instant in UTC, because the Julian day
	 * is computed with a zero offset and setJulianDay clears the time fields.
	 */
	public static long getOffsetTime(long lTimeInMS) {
		Time time = new Time();
		time.set(lTimeInMS );
		
		time.setJulianDay(Time.getJulianDay(lTimeInMS, 0));
		return time.toMillis(false);
	}

	/**
	 * Builds eight or more digits with no separators: a two-digit one-based month, a two-digit
	 * day, then the full year.
	 */
	public static String getMMDDYYDateFormat() {
		Calendar cal = Calendar.getInstance();
		return pad(cal.get(Calendar.MONTH) + 1) +
				pad(cal.get(Calendar.DAY_OF_MONTH)) + 
				cal.get(Calendar.YEAR);
	}
	public static boolean parseDate(int[] date, String strDate) {
		boolean parsed = false;

		String[] strsDateSplit = strDate.split("-");
		if (strsDateSplit.length == 3) {
			date[0] = Integer.parseInt(strsDateSplit[0]);
			date[1] = Integer.parseInt(strsDateSplit[1]);
			date[2] = Integer.parseInt(strsDateSplit[2]);

			parsed = true;
		}

		return parsed;
	}

	/**
	 * Returns null for an empty string or one that does not split into three parts; otherwise
	 * gives local midnight on that date.
	 */
	public static Calendar parseDate(String strDate) {
		Calendar c = null;
		
		if (!strDate.equals("")) {
			String[] strsDateSplit = strDate.split("-");
			if (strsDateSplit.length == 3) {

				c = Calendar.getInstance();
				c.set(Calendar.YEAR, Integer.parseInt(strsDateSplit[0]));
				c.set(Calendar.MONTH, Integer.parseInt(strsDateSplit[1]));
				c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strsDateSplit[2]));

				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
			}
		}

		return c;
	}

	public static Calendar parseDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();

		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);

		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c;
	}

	/**
	 * Only DATEFORMATSHORT_YYMMDD uses the locale's medium date style; every other code gives
	 * "year-MM-dd" with the month shifted to one-based, e.g. (y, 0, 5) gives "y-01-05".
	 */
	public static String getFormatDate(int year, int month, int day, int format) {

		String result;
		if (format == DATEFORMATSHORT_YYMMDD) {
			Date date = new Date(year - 1900, month, day);
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
			result = df.format(date);

		} else {
			result = year + "-" + pad(month + 1) + "-" + pad(day);
		}

		return result;
	}
	
	/**
	 * The short and long codes share the values 0 and 1, so a test against one also matches the
	 * other.
	 */
	public static final int DATEFORMATSHORT_MMDDYY = 0;
	public static final int DATEFORMATLONG_MMDDYY = 0;
	
	public static final int DATEFORMATSHORT_DDMMYY = 1;
	public static final int DATEFORMATLONG_DDMMYY = 1;
	
	public static final int DATEFORMATSHORT_YYMMDD = 2;
	
	/**
	 * In the listed East Asian locales the locale's full date style is used and upper-cased;
	 * elsewhere code 1 puts the day before the month and every other code puts the month first.
	 */
	public static String getFormatDay(Calendar cal, int nFormat) {

		Locale locale = Locale.getDefault();
		
		String result;
		if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE) ||
			locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN) ||
			locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN) )
		{

			DateFormat df = SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL);
			result = df.format(cal.getTime()).toUpperCase();
		} else {
			SimpleDateFormat df;
			if ( nFormat == DateTimeFormatter.DATEFORMATLONG_DDMMYY)
				df = new SimpleDateFormat("EEE, dd MMM yyyy");
			else
				df = new SimpleDateFormat("EEE, MMM dd yyyy");
			result = df.format(cal.getTime());
		}
			
		return result;
	}

	/**
	 * Returns "first/last" for the week that contains cal, or for a two-week span when bOneWeek is
	 * false; the week number is read before either clone is moved.
	 */
	public static String getFormatWeek(Calendar cal, boolean bOneWeek, boolean bWeekStartSunday, int nFormat) {


		Calendar calFirstDayInWeek = (Calendar) cal.clone();

		int nWeekNum = calFirstDayInWeek.get(Calendar.WEEK_OF_YEAR);
		if (bWeekStartSunday){
			calFirstDayInWeek.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);	        
		} else {
			// When weeks start on Monday, a Sunday ends the week that began six days earlier, so
			// the code steps back a week before it moves to Monday; in a calendar whose own week
			// begins on Sunday, moving straight to Monday would give the following day.
			if (calFirstDayInWeek.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
				calFirstDayInWeek.add(Calendar.DATE, -7);
				int nSunday = calFirstDayInWeek.get(Calendar.DAY_OF_WEEK);
				calFirstDayInWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			} else {
				calFirstDayInWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			}
		}

		Calendar calLastDayInWeek = (Calendar) cal.clone();
		
		if (bWeekStartSunday){
			calLastDayInWeek.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);	        
		}else {
			// Any day other than Sunday is moved forward a week first, so that moving to Sunday
			// lands on the Sunday that ends its Monday-started week rather than on an earlier one
			// when the calendar's week begins on Sunday.
			if (calLastDayInWeek.get(Calendar.DAY_OF_WEEK)!=Calendar.SUNDAY) {
				calLastDayInWeek.add(Calendar.DATE, 7);
				int nSunday = calLastDayInWeek.get(Calendar.DAY_OF_WEEK);
				calLastDayInWeek.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			}
		}

		// ((WEEK_OF_YEAR % 2) == 1)
		if (!bOneWeek) {
			
			// Odd week numbers extend the span a week forward and even ones extend it a week back,
			// so weeks 1-2, 3-4 and so on share a span.
			if (nWeekNum % 2 == 1) {
				calLastDayInWeek.add(Calendar.DATE, 7);				
			} else {
				
				calFirstDayInWeek.add(Calendar.DATE, -7);
			}
		}
		
	

		return getFormatDate(calFirstDayInWeek, nFormat)
				+ "/" + getFormatDate(calLastDayInWeek, nFormat);

	}

	/**
	 * Code 1 gives "dd-MM-yy", code 2 gives "yy-MM-dd", and every other code gives "MM-dd-yy".
	 */
	public static String getFormatDate(Calendar cal, int nFormat) {
		SimpleDateFormat df;
		if ( nFormat == DateTimeFormatter.DATEFORMATLONG_DDMMYY)
			df = new SimpleDateFormat("dd-MM-yy");
		else if (nFormat == DATEFORMATSHORT_YYMMDD)
				df = new SimpleDateFormat("yy-MM-dd");
		else		
			df = new SimpleDateFormat("MM-dd-yy");
		
		return df.format(cal.getTime());
		
	}
	
	public static String getFormatDateWithFullYear(Calendar cal, int nFormat) {
		SimpleDateFormat df;
		if ( nFormat == DateTimeFormatter.DATEFORMATLONG_DDMMYY)
			df = new SimpleDateFormat("dd-MM-yyyy");
		else if (nFormat == DATEFORMATSHORT_YYMMDD)
				df = new SimpleDateFormat("yyyy-MM-dd");
		else		
			df = new SimpleDateFormat("MM-dd-yyyy");
		
		return df.format(cal.getTime());
	}

	public static String getFormatDateWithoutYear(Calendar cal, int nFormat) {
		SimpleDateFormat df;
		if ( nFormat == DateTimeFormatter.DATEFORMATLONG_DDMMYY)
			df = new SimpleDateFormat("dd-MM");
		else if (nFormat == DATEFORMATSHORT_YYMMDD)
				df = new SimpleDateFormat("MM-dd");
		else		
			df = new SimpleDateFormat("MM-dd");
		
		return df.format(cal.getTime());
		
	}
	/**
	 * Uses the same start-of-week and two-week pairing rules as getFormatWeek, so both give the
	 * same first day for the same inputs.
	 */
	public static Calendar getFirstDayInWeek(Calendar cal, boolean bOneWeek, boolean bWeekStartSunDay)	{

		Calendar calFirstDayInWeek = (Calendar) cal.clone();
		int nWeekNum = calFirstDayInWeek.get(Calendar.WEEK_OF_YEAR);
		if (bWeekStartSunDay){
			calFirstDayInWeek.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);	        
		} else {
			if (calFirstDayInWeek.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
				calFirstDayInWeek.add(Calendar.DATE, -7);
				int nSunday = calFirstDayInWeek.get(Calendar.DAY_OF_WEEK);
				calFirstDayInWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			} else 
				calFirstDayInWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		}

		
		if (!bOneWeek && (nWeekNum % 2 == 0))
			calFirstDayInWeek.add(Calendar.DATE, -7);

		return calFirstDayInWeek;
	}
	
	public static String getFormatMonth(Calendar cal) {
		// Five pattern letters give the full month name, followed by a four-digit year.
		SimpleDateFormat df = new SimpleDateFormat("MMMMM yyyy");
		return df.format(cal.getTime());
	}
	
	

	public static String getFormatDateWithYear(String strDate, int format) {
		
		String[] strsDateSplit = strDate.split("-");
		if (strsDateSplit.length != 3) {
			return null;
		}

		int year = Integer.parseInt(strsDateSplit[0]);
		int month = Integer.parseInt(strsDateSplit[1]);
		int day = Integer.parseInt(strsDateSplit[2]);

		return getFormatDateWithYear(year, month, day);
	
	}
	
	
	/**
	 * Dates in the current year show only the month and day, e.g. month index 2 and day 5 give
	 * "Mar 5" in English; dates in other years use the locale's medium style.
	 */
	public static String getFormatDateWithYear(int year, int month, int day) {
		
		Calendar cToday = Calendar.getInstance();
		
		Date date = new Date(year - 1900, month, day);
		if (year == cToday.get(Calendar.YEAR)){
			SimpleDateFormat fmt = new SimpleDateFormat("MMM d");
			return fmt.format(date);
		} else {
			return getFormatDate(year, month, day,DateTimeFormatter.DATEFORMATSHORT_YYMMDD);
		}
		
	}
	
	
	public static String getFormatDate(String strDate, int format) {
		
		String[] strsDateSplit = strDate.split("-");
		if (strsDateSplit.length != 3) {
			return null;
		}

		int year = Integer.parseInt(strsDateSplit[0]);
		int month = Integer.parseInt(strsDateSplit[1]);
		int day = Integer.parseInt(strsDateSplit[2]);

		return getFormatDate(year, month, day,format);
	}
	
	/**
	 * Turns a saved date string into text with the given pattern, or returns "" when parseDate
	 * finds no three-part date.
	 */
	public static String getFormatDate(String strDate, String strFormat){
		Calendar cal = parseDate(strDate);
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		return cal != null? sdf.format(cal.getTime()) : "";
	}
	
	/**
	 * Does the reverse of getFormatDate(String, String): it reads text in the given pattern and
	 * returns the saved form, or "" when parsing fails.
	 */
	public static String getFormatDateForSave(String strDate, String strFormat){
		
		String result="";
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat(strFormat);
		
			Calendar cal = Calendar.getInstance();
			cal.setTime(inputFormat.parse(strDate));
			result = DateTimeFormatter.getDateForSave(cal);
		} catch (ParseException e) {
		}
		return result;
	}
	
	
	/**
	 * Compares year, then month, then day, and returns -1, 0 or 1; for example, the same year with
	 * months 3 and 2 returns 1.
	 */
	public static int CompareDate(int year1, int month1, int day1, 
										int year2, int month2, int day2){
		int result = 1;
		if (year1 <= year2){
			if (year1 < year2)
				result = -1;
			else if (month1 <= month2){
				if (month1 < month2)
					result = -1;
				else if (day1 <= day2)
				{	
					if (day1 < day2)
						result = -1;
					else result = 0;
				}
			}				
		}

		return result;	
	}
	
	/**
	 * Starts from the current moment, so any part that is missing or unparseable keeps today's
	 * value; an empty time gives midnight, but a time without two parts keeps the current time
	 * including seconds.
	 */
	public static Calendar getCalendarDateTime(String strDate, String strTime){

		Calendar calendar = Calendar.getInstance();
		
		if (!strDate.equals("")) {
			// update date
			int nDate[] = new int[3];
			if (DateTimeFormatter.parseDate(nDate, strDate)) {
	
				calendar.set(Calendar.YEAR, nDate[0]);
				calendar.set(Calendar.MONTH, nDate[1]);
				calendar.set(Calendar.DATE, nDate[2]);
				
			}
		}
		// update time
		if (!strTime.equals("")) {
			
			int[] time = new int[2];
			if (DateTimeFormatter.parseTime(time, strTime)) {
				calendar.set(Calendar.HOUR_OF_DAY, time[0]);
				calendar.set(Calendar.MINUTE, time[1]);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
			}
		} else {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		
		return calendar;
	}
	
	
	/**
	 * The 12-hour form is two characters wide: single digits get a leading space, e.g. 9 gives "
	 * 9", 13 gives " 1", 0 gives "12" and 22 gives "10".
	 */
	public static String getHourForDisplay(int nHour, boolean bMilitary)
	{
		if (bMilitary) 
			return pad(nHour);
		else {
			
			return ((nHour > 0 && nHour < 10) || (nHour > 12 && nHour - 12 < 10)? " " : "") +  
					String.valueOf(nHour > 12? nHour - 12 : (nHour == 0? 12 : nHour)); 
		}
		
		
	}
	
	private static String pad(int value) {
		return value >= 10 ? String.valueOf(value) : "0"
				+ String.valueOf(value);
	}

	
	/**
	 * The window runs from midnight on the first of last month up to, but not including, the first
	 * of the month after next, so it covers the previous, current and next months.
	 */
	public static boolean isInRange(long lDateInMS){
		
		boolean bInRange = true;
		
		Calendar calBegin = Calendar.getInstance();
		
		calBegin.add(Calendar.MONTH, -1);

		// reset to the first day of the month
		calBegin.set(Calendar.DAY_OF_MONTH, 1);
		
		calBegin.set(Calendar.HOUR_OF_DAY, 0);
		calBegin.set(Calendar.MINUTE, 0);
		calBegin.set(Calendar.SECOND, 0);
		calBegin.set(Calendar.MILLISECOND, 0);

		Calendar calEnd = Calendar.getInstance();
		calEnd.add(Calendar.MONTH, 2);
		calEnd.set(Calendar.DAY_OF_MONTH, 1);
		calEnd.set(Calendar.HOUR_OF_DAY, 0);
		calEnd.set(Calendar.MINUTE, 0);
		calEnd.set(Calendar.SECOND, 0);
		calEnd.set(Calendar.MILLISECOND, 0);
		if (lDateInMS < calBegin.getTimeInMillis() || 
				lDateInMS >= calEnd.getTimeInMillis()){
			bInRange = false;
		}

		return bInRange;
	}
	
	/**
	 * Moves calDay in place to the first cell of a month grid: the Sunday or Monday on or before
	 * the 1st; for example, a Wednesday 1st (day 4) moves back 3 days in Sunday mode and 2 days in
	 * Monday mode.
	 */
	public static void getFirstDayInMonthView(Calendar calDay, boolean bWeekStartSunDay)
	{
		
		calDay.set(Calendar.DATE, 1);				
		int nDate = calDay.get(Calendar.DATE);		
		
		if (bWeekStartSunDay){			
			int nDayOfWeek = calDay.get(Calendar.DAY_OF_WEEK);
			calDay.add(Calendar.DATE, (Calendar.SUNDAY) - nDayOfWeek);			
			
		}
		else{
			if (calDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				calDay.add(Calendar.DATE, -6);
			else{				
				int nDayOfWeek = calDay.get(Calendar.DAY_OF_WEEK);				
				calDay.add(Calendar.DATE,  - nDayOfWeek + (Calendar.MONDAY));			 
			}
		}
		 
		nDate = calDay.get(Calendar.DATE);
		
		 
	}
	
	
	
	public static DateTime getCurrentDateTime() {
		
		DateTime curDateTime = new DateTime(new Date());

		return curDateTime; 
	}
	
}
