package com.dordeto.CheckmarkCalendarLite.Data;

/**
 * One recurrence rule. mType holds one of the REPEAT_* constants, and REPEAT_NONE with a frequency
 * of 1 is the default.
 */
public class EventDataRepeatInfo {
	
	public static final short REPEAT_NONE = 0;
	public static final short REPEAT_DAILY = 1;
	public static final short REPEAT_WEEKLY = 2;
	public static final short REPEAT_MONTHLY = 3;
	public static final short REPEAT_YEARLY = 4;
	
	// repeat type
	public short mType = REPEAT_NONE;   
	
	// Frequency field can mean (if it's daily, it means every n days; if it's weekly 
	//, means every n weeks; if monthly, means every n months; if yearly, means every n years
	public short mFrequency = 1;
	
	//if repeat weekly, it holds what days the week repeats
	public int mRepeatOnWeekday = 0;
	
	// for months, whether it's specific date, or which week of the month; only one can be selected
	public boolean mDayofMonth = true;

	// start and end dates.
	public Long mStartDate = (long) 0;
	public Long mEndDate = (long) 0;
	
	//repeat on completion date
	public Boolean mRepeatOnCompletionDate = false;
    
}
