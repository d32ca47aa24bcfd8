/*
 * Supplies localized calendar labels and view titles to the rest of the program. The day, month
 * and AM/PM name arrays are built lazily on first request and cached in fields for the life of the
 * instance. Each array comes from app string-array resources when
 * LocaleDataManager.getFromResource() is true, or else from SimpleDateFormat with the default
 * locale. That choice is made only once per array, so changing it later does not refresh arrays
 * already built. getTitle combines these labels with the saved view preferences to produce the
 * header text for the current calendar type.
 */
package com.dordeto.CheckmarkCalendarLite.Data;

import android.content.Context;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// Resource data manager class
public class ResourceDataManager {
	// Members
	private String[] mMonths = null;	
	private String[] mFullMonths = null;
	private String[] mWeekDays = null;
	private String[] mShortWeekDays = null;
	private String[] mAMPMs = null;
	
	// Shared reference
    Context mContext;
    
    // Constructor
	public ResourceDataManager(Context ctx) {
		mContext = ctx;
		
		mMonths = null;						
		mFullMonths = null;
		mWeekDays = null;
		mAMPMs = null;		
	}
	
	// Getters / Setters
	// Get week day types
	public String[] getWeekDayTypes()
	{
		if(mWeekDays == null)
		{
			if(LocaleDataManager.getFromResource())
			{
				mWeekDays = mContext.getResources().getStringArray(R.array.calendar_weekday_abbr);
			}
			else
			{
				// Index i holds the name for DAY_OF_WEEK i+1, so index 0 is Sunday and index 6 is
				// Saturday, whatever the locale's first weekday.
				mWeekDays = new String[7];
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("E");
				for(int i=0; i<7; i++)
				{
					cal.set(Calendar.DAY_OF_WEEK, i+1);
					mWeekDays[i] = sdf.format(cal.getTime()); 
				}
			}
		}
		
		return mWeekDays;
	}
	
	// Get short week day types
	public String[] getShortWeekDayTypes()
	{
		if(mShortWeekDays == null)
		{
			if(LocaleDataManager.getFromResource())
			{
				mShortWeekDays = mContext.getResources().getStringArray(R.array.calendar_weekday_short);
			}
			else
			{
				// The same pattern "E" as getWeekDayTypes is used here, so on this path both
				// arrays hold identical abbreviations.
				mShortWeekDays = new String[7];
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("E");
				for(int i=0; i<7; i++)
				{
					cal.set(Calendar.DAY_OF_WEEK, i+1);
					mShortWeekDays[i] = sdf.format(cal.getTime()); 
				}
			}
		}
		
		return mShortWeekDays;
	}
	
	// Get abbreviated month names
	public String[] getMonthTypes()
	{
		if(mMonths == null)
		{
			if(LocaleDataManager.getFromResource())
			{
				mMonths = mContext.getResources().getStringArray(R.array.calendar_month_abbr);
			}
			else
			{
				mMonths = new String[12];
				Calendar cal = Calendar.getInstance();
				// The day is pinned to 1 before each month is set so that a current day such as
				// the 31st cannot roll over into the next month. Without it, setting month 1 would
				// yield March and mislabel February.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				SimpleDateFormat sdf = new SimpleDateFormat("MMM");
				for(int i=0; i<12; i++)
				{
					cal.set(Calendar.MONTH, i);
					mMonths[i] = sdf.format(cal.getTime()); 
				}
			}
		}
		
		return mMonths;
	}	
	
	public String[] getFullMonthTypes()
	{
		if(mFullMonths == null)
		{
			if(LocaleDataManager.getFromResource())
			{
				mFullMonths = mContext.getResources().getStringArray(R.array.calendar_month_long);				
			}
			else
			{	
				mFullMonths = new String[12];
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_MONTH, 1);
				// Five pattern letters, like any count of four or more, select the full month name
				// rather than the abbreviation.
				SimpleDateFormat sdf = new SimpleDateFormat("MMMMM");
				for(int i=0; i<12; i++)
				{
					cal.set(Calendar.MONTH, i);
					mFullMonths[i] = sdf.format(cal.getTime()); 
				}
			}
		}
		
		return mFullMonths;
	}	
	
	public String[] getAMPMs()
	{
		if(mAMPMs == null)
		{
			if(LocaleDataManager.getFromResource())
			{
				mAMPMs = mContext.getResources().getStringArray(R.array.calendar_ampm);
			}
			else
			{
				// Index 0 is always the AM marker and index 1 the PM marker.
				mAMPMs = new String[2];
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("a");
				for(int i=0; i<2; i++)
				{
					cal.set(Calendar.AM_PM, (i==0)?Calendar.AM:Calendar.PM);
					mAMPMs[i] = sdf.format(cal.getTime()); 
				}
			}
		}
		
		return mAMPMs;
	}	
	
	// Get format Month
	public String getFormatMonth(Calendar cal)
	{
		String strFormatDay = "";
		if(LocaleDataManager.getFromResource())
		{
			String months[] = getFullMonthTypes();
			// Calendar.MONTH is zero-based, so it indexes the full-name array directly; for
			// example, MONTH 2 picks months[2] and is followed by a space and the four-digit year.
			strFormatDay = new StringBuilder().append(months[cal.get(Calendar.MONTH)]).append(" ").append(Integer.valueOf(cal.get(Calendar.YEAR)).toString()).toString();
		}
		else
		{
			SimpleDateFormat df = new SimpleDateFormat("MMMMM yyyy");
			strFormatDay = df.format(cal.getTime());
		}
		
		return strFormatDay;
	}
	
	// Get format Month
	public String getFormatMonth(int nMonth)
	{
		// nMonth must be 0 to 11, or the array access throws.
		String months[] = getFullMonthTypes();
		
		return months[nMonth];
	}
	
	// Get calendar title
	public String getTitle(Context ctx, Calendar cal)
	{
		// Get calendar type
		int nCalendarType = AllDataManager.getInstance(ctx).mPerferencesDataMgr.getCalendarType();
			
		// show in different style according to calendar type
		String title = "";
		switch(nCalendarType) {
			case PerferencesDataManager.CALENDARTYPE_DAY:
			{
				// Get long date format
				int nFormat = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getLongDateFormat();
				title = DateTimeFormatter.getFormatDay(cal, nFormat);
			}
			break;
	
			case PerferencesDataManager.CALENDARTYPE_WEEK:
			{
				// Only the two-week layout counts as not single; the full-week and vertical
				// single-week layouts both pass true.
				boolean bSingleWeek = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType() == PerferencesDataManager.CALENDARWEEKTYPE_BIWEEK)?false:true;
				boolean bSundayStart = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == PerferencesDataManager.CALENDARWEEKSTARTDAY_SUNDAY)?true:false;
				
				// Get short date format
				int nFormat = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShortDateFormat();
				title = DateTimeFormatter.getFormatWeek(cal, bSingleWeek, bSundayStart, nFormat);
			}
			break;
	
			case PerferencesDataManager.CALENDARTYPE_MONTH:
			{
				// Get formatted month
				title = AllDataManager.getInstance(mContext).mResourceDataMgr.getFormatMonth(cal);
			}
			break;

			case PerferencesDataManager.CALENDARTYPE_YEAR:
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy");
				title = format.format(cal.getTime());
			}
			break;
	
			case PerferencesDataManager.CALENDARTYPE_AGENDA:
			{	
				// Agenda views have no header text, and any calendar type not matched here also
				// leaves the title empty.
				title = "";
			}
			break;
		}
		
		return title;
	}
	
	// Get font size for the given font type, relative to the screen size
	public int getFontSize(int nFontType)
	{
    	// Get screen size
		int nScreenSize = PhoneUtils.getScreenSize(mContext);
		// The result scales with screen size rather than with the saved font-size preference. For
		// example, a screen size of 1 with FONTTYPE_LARGE gives 1*2+12 = 14. Unknown types fall
		// back to the medium formula, so this initial 10 is always overwritten.
		int nSize = 10;
		switch(nFontType) {
			case PerferencesDataManager.FONTTYPE_TINY:
			{
				nSize = nScreenSize * 2 + 6;
			}
			break;
			case PerferencesDataManager.FONTTYPE_SMALL:
			{
				nSize = nScreenSize * 2 + 8;
			}
			break;
			case PerferencesDataManager.FONTTYPE_MEDIUM:
			{
				nSize = nScreenSize * 2 + 10;
			}
			break;
			case PerferencesDataManager.FONTTYPE_LARGE:
			{
				nSize = nScreenSize * 2 + 12;
			}
			break;
			case PerferencesDataManager.FONTTYPE_HUGE:
			{
				nSize = nScreenSize * 2 + 14;
			}
			break;
			default:
			{
				nSize = nScreenSize * 2 + 10;
			}
			break;
		}
		
		return nSize;
	}
}
