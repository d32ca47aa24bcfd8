package com.dordeto.CheckmarkCalendarLite.Data.Checkmark;

import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChecklistDataRepeatInfo {

	public short mType = REPEAT_NONE;
	public short mFrequency = 1;
	/**
	 * Weekday bit mask, bit 0 Sunday through bit 6 Saturday; Mon+Wed = 2 + 8 = 10.
	 */
	public int mRepeatOnWeekday = 0;
	/**
	 * true repeats on the same day of the month. false repeats on the start date's
	 * weekday-in-month, such as the 2nd Tuesday.
	 */
	public boolean mDayofMonth = true;
	public String mStartDate = "";
	public String mEndDate = "";
	public Boolean mRepeatOnCompletionDate = false; 
	
	public void readRepeatInfoXmlString(String strRepeatInfo)
	{
		if ((strRepeatInfo != null) && (!strRepeatInfo.equals("")))
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;
			
			try 
			{		
				docBuilder = dbf.newDocumentBuilder();
				InputSource inStream = new InputSource();   
				inStream.setCharacterStream(new StringReader(strRepeatInfo));
				Document dom = docBuilder.parse(inStream);
				
				Element docElem = dom.getDocumentElement();
		
				mType = Short.parseShort(docElem.getAttribute("Type"));
				mFrequency = Short.parseShort(docElem.getAttribute("Frequency"));
				mRepeatOnWeekday = Integer.parseInt(docElem.getAttribute("RepeatOnWeekday"));
				// A negative mask is clamped to 0, meaning no weekdays are selected.
				if(mRepeatOnWeekday < 0)
					mRepeatOnWeekday = 0;
				// A stored 0 means by day of month; any other number means by weekday.
				mDayofMonth = Short.parseShort(docElem.getAttribute("DayofMonth")) == 0;
				mStartDate = docElem.getAttribute("StartDate");
				mEndDate = docElem.getAttribute("EndDate");
				
				// Optional attribute; when it is absent, the previous value (default false) stays.
				String strAttrib = docElem.getAttribute("RepeatOnCompletionDate");
				if(!strAttrib.equals(""))
					mRepeatOnCompletionDate = Boolean.parseBoolean(strAttrib);
				
			}
			catch (ParserConfigurationException pce) 
			{
				System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
			}
			catch (SAXException se) 
			{
		        System.out.println("Error while parsing xml data" + se);
		    } 
			catch (IOException ioe) {
		        System.out.println("Error while parsing xml data" + ioe);
		    }
		}
	}

	/**
	 * Advances calEndDate in place. Returns null when the first due time is at or after
	 * lEndTimeInMS. Otherwise it returns the due times in [start, end). Each pass must move the
	 * calendar forward for the loop to end, which needs one of the six stepping types and
	 * mFrequency >= 1.
	 */
	public List<Long> getIncludedTimeInMS(Calendar calEndDate, 
			Long lStartTimeInMS, Long lEndTimeInMS) 
		{
		
		Long lTimeInMS = calEndDate.getTimeInMillis();

		List<Long> lstCalsTimeInMS = null;

		if(lTimeInMS >= lEndTimeInMS)
			return null;
		
		lstCalsTimeInMS = new ArrayList<Long>();
		
		// Repeats from completion only: just the current due date, and null when it falls before
		// the window.
		if(mRepeatOnCompletionDate)
		{
			if(lTimeInMS >= lStartTimeInMS)
			{
				lstCalsTimeInMS.add(lTimeInMS);	
			}
			else
				lstCalsTimeInMS = null;
		}
		else
		{
			while(lTimeInMS < lEndTimeInMS)
			{
				
				if(lTimeInMS >= lStartTimeInMS)
				{
					lstCalsTimeInMS.add(lTimeInMS);	
				}
				
				if(mType == ChecklistDataRepeatInfo.REPEAT_MINUTELY)
				{
					calEndDate.add(Calendar.MINUTE, mFrequency);
				}
				if(mType == ChecklistDataRepeatInfo.REPEAT_HOURLY)
				{
					calEndDate.add(Calendar.HOUR_OF_DAY, mFrequency);
				}			
				if(mType == ChecklistDataRepeatInfo.REPEAT_DAILY)
				{
					calEndDate.add(Calendar.DAY_OF_MONTH, mFrequency);
				}
				if(mType == ChecklistDataRepeatInfo.REPEAT_WEEKLY)
				{
					findNextDueDateWeekly(calEndDate);
				}
				if(mType == ChecklistDataRepeatInfo.REPEAT_MONTHLY)
				{
					findNextDueDateMonthly(calEndDate);
				}
				if(mType == ChecklistDataRepeatInfo.REPEAT_YEARLY)
				{
					calEndDate.add(Calendar.YEAR, mFrequency);
				}
				
				lTimeInMS = calEndDate.getTimeInMillis(); 
			}
		}
		return lstCalsTimeInMS;
	}

	/**
	 * Calendar.add clamps to the month's last day. Jan 31 + 1 month gives Feb 28 in a non-leap
	 * year, and later steps continue from the 28th.
	 */
	private void findNextDueDateMonthly(Calendar calEndDate) 
	{
		// Add Frequency months to the due date
		calEndDate.add(Calendar.MONTH, mFrequency);
		
		if(!mDayofMonth)
		{
			Calendar cStartDate = DateTimeFormatter.parseDate(mStartDate);
			// An unparsable start date leaves the plain month step as the result.
			if(cStartDate != null)
			{
		
				int nDayOfWeekInMonth = cStartDate.get(Calendar.DAY_OF_WEEK_IN_MONTH); //from 1-5
				int nDayOfWeek = cStartDate.get(Calendar.DAY_OF_WEEK); // 1-7
				int nMonth = calEndDate.get(Calendar.MONTH);
			
				// Go to the first day in the month
				calEndDate.set(Calendar.DAY_OF_MONTH, 1);
				
				//Get the day of week
				int nDayOfWeekFirst = calEndDate.get(Calendar.DAY_OF_WEEK); // 1-7
				// For a 2nd Tuesday (n=2, dow=3) in a month starting Thursday (5): 3 < 5, so add
				// 2*7 - 5 + 3 = 12, giving the 13th. A month starting Sunday (1) adds (2-1)*7 + 3
				// - 1 = 9, giving the 10th.
				if(nDayOfWeek >= nDayOfWeekFirst)
					calEndDate.add(Calendar.DAY_OF_MONTH, 
							(nDayOfWeekInMonth - 1)*7 + nDayOfWeek - nDayOfWeekFirst);
				else
					calEndDate.add(Calendar.DAY_OF_MONTH,
							(nDayOfWeekInMonth)*7 - nDayOfWeekFirst + nDayOfWeek );
				
				// The week-in-month taken from the start date (e.g. the 5th weekday)
				// may not exist in this month, in which case the computed day has
				// moved into the next month; step back one week to stay in this month
				if(calEndDate.get(Calendar.MONTH) != nMonth)
				{
					calEndDate.add(Calendar.DAY_OF_MONTH, -7);
				}
			}
		}

	}

	/**
	 * Moves to the next flagged weekday later in this Sun-Sat week. Otherwise it goes to a flagged
	 * day mFrequency weeks on. For mask Mon only with frequency 2, a Monday moves to the Monday
	 * two weeks later.
	 */
	private void findNextDueDateWeekly(Calendar calEndDate)
	{
		boolean bFound = false;
		
		// Go to the next day
		calEndDate.add(Calendar.DAY_OF_MONTH, 1);
		int nWeekDay = calEndDate.get(Calendar.DAY_OF_WEEK) - 1; //calculate from Sunday (0) to Sat (6) to make computation easier
		// scan through the rest of the current week
		while(nWeekDay != 0)
		{
			// Weekdays are stored as bit flags:
			// Sunday => 2^0
			// Mon => 2^1
			// Tue => 2^2
			if((mRepeatOnWeekday & (int)(Math.pow(2, nWeekDay))) == ((int)Math.pow(2, nWeekDay)))
			{
				bFound = true;
				break;
			}
			
			calEndDate.add(Calendar.DAY_OF_MONTH, 1);
			nWeekDay = calEndDate.get(Calendar.DAY_OF_WEEK) - 1;
		}
		
		// Already at the start of the following week, so only mFrequency - 1 more weeks are skipped
		if(!bFound)
		{
			// go forward the required frequency
			calEndDate.add(Calendar.WEEK_OF_YEAR, mFrequency - 1);
			nWeekDay = calEndDate.get(Calendar.DAY_OF_WEEK) - 1;
			int nIndex = 0;
			while((mRepeatOnWeekday & (int)(Math.pow(2, nWeekDay))) != ((int)Math.pow(2, nWeekDay)))
			{
				calEndDate.add(Calendar.DAY_OF_MONTH, 1);
				nWeekDay = calEndDate.get(Calendar.DAY_OF_WEEK) - 1;
				// make sure we don't get into an infinite loop
				nIndex++;
				// A mask with no days set never matches, so the scan gives up after 8 days.
				if(nIndex >= 8)
					break;
			}
			
		}
			
	}
	
	public static final short REPEAT_NONE = 0;
	public static final short REPEAT_DAILY = 1;
	public static final short REPEAT_WEEKLY = 2;
	public static final short REPEAT_MONTHLY = 3;
	public static final short REPEAT_YEARLY = 4;
	
	/**
	 * Type values come from stored XML numbers, so existing values must keep their meaning.
	 */
	public static final short REPEAT_MINUTELY = 5;
	public static final short REPEAT_HOURLY = 6;
	
}
