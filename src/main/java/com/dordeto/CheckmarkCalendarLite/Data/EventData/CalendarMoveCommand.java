/*
 * Moves the active day held by an EventDataManager backward or forward by a step chosen by a type
 * code. moveCalendar maps codes 0 to 5 to one day, one week, two weeks, one month, one year and
 * half a year; any other code does nothing. Each step reads the active day, shifts it with
 * Calendar.add in the default time zone and writes it back.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import java.util.Calendar;

public class CalendarMoveCommand {
	private EventDataManager mEventMgr;
	
	public CalendarMoveCommand(EventDataManager mgr) {
		mEventMgr = mgr;
	}
	
	/**
	 * When bNext is true the day moves forward; when it is false the day moves back.
	 */
	public void moveCalendar(int nType, boolean bNext) {
		switch (nType) {
			case 0:
				moveOneDay(bNext);
				break;
			case 1:
				moveOneWeek(bNext);
				break;
			case 2:
				moveTwoWeek(bNext);
				break;
			case 3:
				moveOneMonth(bNext);
				break;
			case 4:
				moveOneYear(bNext);
				break;
			case 5:
				moveHalfYear(bNext);
				break;
		}
	}
	
	private void moveOneDay(boolean bNext)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mEventMgr.getActiveDayInMS());
		
		cal.add(Calendar.DATE, bNext ? 1 : -1);

		mEventMgr.setActiveDayInMS(cal.getTimeInMillis());
	}
	
	private void moveOneWeek(boolean bNext)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mEventMgr.getActiveDayInMS());
		
		// A week step keeps the weekday, moving by seven days.
		cal.add(Calendar.WEEK_OF_YEAR, bNext ? 1 : -1);
	
		mEventMgr.setActiveDayInMS(cal.getTimeInMillis());
	}
	
	private void moveTwoWeek(boolean bNext)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mEventMgr.getActiveDayInMS());
		
		cal.add(Calendar.WEEK_OF_YEAR, bNext ? 2 : -2);
	
		mEventMgr.setActiveDayInMS(cal.getTimeInMillis());
	}
	
	private void moveOneMonth(boolean bNext)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mEventMgr.getActiveDayInMS());
		
		// Calendar.add clamps to the target month's length, so 31 January plus one month becomes
		// 28 or 29 February, and stepping back again does not return to the 31st.
		cal.add(Calendar.MONTH, bNext ? 1 : -1);		

		mEventMgr.setActiveDayInMS(cal.getTimeInMillis());
	}
	
	private void moveOneYear(boolean bNext)
	{
		Calendar cal = Calendar.getInstance();	
		cal.setTimeInMillis(mEventMgr.getActiveDayInMS());
		
		cal.add(Calendar.YEAR, bNext ? 1 : -1);
		
		mEventMgr.setActiveDayInMS(cal.getTimeInMillis());
	}
	
	private void moveHalfYear(boolean bNext)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mEventMgr.getActiveDayInMS());
		
		// Uses the same month clamping as moveOneMonth: 31 August minus six months lands on 28 or
		// 29 February.
		cal.add(Calendar.MONTH, bNext ? 6 : -6);
	
		mEventMgr.setActiveDayInMS(cal.getTimeInMillis());
	}
}
