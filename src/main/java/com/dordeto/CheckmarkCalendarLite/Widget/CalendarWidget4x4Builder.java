/*
 * Fills a 4x4 home-screen calendar widget's RemoteViews with a six-row month grid for the month
 * that contains a given day. buildWidget writes the weekday header and the month title. It then
 * walks one shared Calendar forward a day at a time through setCalendarWeekView, which hands each
 * date to setCalendarDayView and setDayView to pick the cell's view IDs, and to setEventData to
 * draw the cell. The shared Calendar's position is the only link between rows, so rows must be
 * built in order 0 to 5. Today's midnight is captured once at construction and compared with each
 * cell's date.
 */
package com.dordeto.CheckmarkCalendarLite.Widget;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * Builds on the base builder's buildWidget and uses its mContext and mViews; one instance
 * describes one grid built around mActiveDayInMS.
 */
public class CalendarWidget4x4Builder extends BaseCalendarWidgetBuilder {

	/**
	 * Millisecond time of a day in the month to display; buildWidget takes the title and the
	 * active month index from it.
	 */
	private long mActiveDayInMS;
	/**
	 * Local midnight of the day the builder was created, fixed for its lifetime; setEventData
	 * highlights a cell only when the cell's Calendar holds exactly this value.
	 */
	private long mTodayInMS ;
	
	/**
	 * Field initializers run after super(ctx, view) returns and before the constructor body, so
	 * these read mContext as the base constructor left it; they colour day numbers inside and
	 * outside the active month.
	 */
	private int mActiveTextColor = mContext.getResources().getColor(R.color.Black);
	private int mInactiveTextColor = mContext.getResources().getColor(R.color.InactiveText);

	/**
	 * Stores the active day and computes today's midnight but fills no views; buildWidget must be
	 * called for that.
	 */
	public CalendarWidget4x4Builder(Context ctx, RemoteViews view, long lActiveDayInMS) {
		super(ctx, view);
		
		mActiveDayInMS = lActiveDayInMS;

		// Zeroing hour, minute, second and millisecond of the current time gives local midnight,
		// e.g. 15:42:10.123 becomes 00:00:00.000 of the same day; all four are needed because the
		// today check compares exact milliseconds.
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);  
		calToday.set(Calendar.MINUTE, 0);  
		calToday.set(Calendar.SECOND, 0);  
		calToday.set(Calendar.MILLISECOND, 0);  
		mTodayInMS = calToday.getTimeInMillis();
	}

	@Override
	public void buildWidget() {
		// The base part runs first, then this method writes the header, the title and every cell.
		super.buildWidget();
		
		// The label array must hold at least seven entries, indexes 0 to 6, or the header
		// assignments below throw.
		String[] strWeeks = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();	
		
		// Preference value 0 puts label index 0 in the first column; any other value rotates the
		// labels by one. The same flag goes to getFirstDayInMonthView below, which keeps header
		// and cells in step.
		boolean bWeekStartSunDay = (AllDataManager.getInstance(mContext).mPerferencesDataMgr
				.getCalendarWeekStartDay() == 0);
		
		if (bWeekStartSunDay) {
			mViews.setTextViewText(R.id.widgetheader_textview_weekday1, strWeeks[0]);	
			mViews.setTextViewText(R.id.widgetheader_textview_weekday2, strWeeks[1]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday3, strWeeks[2]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday4, strWeeks[3]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday5, strWeeks[4]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday6, strWeeks[5]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday7, strWeeks[6]);	
		}
		else {
			// Rotated order: columns 1 to 6 take indexes 1 to 6 and index 0 moves to column 7.
			mViews.setTextViewText(R.id.widgetheader_textview_weekday1, strWeeks[1]);	
			mViews.setTextViewText(R.id.widgetheader_textview_weekday2, strWeeks[2]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday3, strWeeks[3]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday4, strWeeks[4]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday5, strWeeks[5]);
			mViews.setTextViewText(R.id.widgetheader_textview_weekday6, strWeeks[6]);	
			mViews.setTextViewText(R.id.widgetheader_textview_weekday7, strWeeks[0]);	
		}
		
		
		// One Calendar is set to the active day and then shared by every row and cell; each cell
		// advances it by one day, so at any moment it holds the date of the next cell to draw.
		Calendar calDay = Calendar.getInstance();
		calDay.setTimeInMillis(mActiveDayInMS);
		
		// Zero-based Calendar month (0 is January, 11 is December) of the active day; each cell
		// compares its own month with it to choose active styling, click handling and events.
		Integer nActiveMonth = calDay.get(Calendar.MONTH);		
		// The title is formatted before calDay is moved, so it reflects the active day's month.
		String strTitle = AllDataManager.getInstance(mContext).mResourceDataMgr.getFormatMonth(calDay);
		mViews.setTextViewText(R.id.widgettitle_textview_month, strTitle);
		
		setTitleOnClickHandler();
		
		// The return value, if any, is not used; the loop below depends on this call leaving
		// calDay on the date of the grid's first cell for the chosen week start.
		DateTimeFormatter.getFirstDayInMonthView(calDay, bWeekStartSunDay);
		// Six rows of seven cells cover 42 consecutive days; rows must run 0 to 5 in order, since
		// each continues from the date the previous row left in calDay.
		for (int i=0; i<6; i++) {
			setCalendarWeekView(i, calDay, nActiveMonth);
		}

	}
	
	
	/**
	 * Draws one grid row starting at calDay's current date and leaves calDay seven days later;
	 * nWeek is the zero-based row, 0 to 5.
	 */
	public void setCalendarWeekView(int nWeek, Calendar calDay, int nActiveMonth) {
		int nMonth = calDay.get(Calendar.MONTH);
		
		// The sixth row is hidden when its first date already lies in the month after the active
		// one. Example: for active March (2), a row starting April 5 has month 3 = 2 + 1, so it is
		// hidden. For active December (11), a row starting in January gives 0 + 11 = 11.
		if (nWeek == 5) {
			if ((nMonth == nActiveMonth + 1)
				|| (nMonth + 11 == nActiveMonth)) {
				// only set the last week when it has day in the active month
				mViews.setViewVisibility(R.id.widget_layout_week6, View.GONE);
				// Returning here skips the day loop, so calDay is not advanced and neither that
				// row's cells nor its week number are rewritten.
				return;
			}
			else {
				// Visibility is set in both branches, so the row's state follows the current month
				// alone rather than a value from an earlier build.
				mViews.setViewVisibility(R.id.widget_layout_week6, View.VISIBLE);
			}
		}
		
		// Each pass draws one cell, then moves calDay one day forward; drawing must come before
		// the add so that column i shows the row's i-th date.
		for (int i=0; i<7; i++) {		
			// A seven-day row holds exactly one Thursday, so each row gets one week number, the
			// WEEK_OF_YEAR of that Thursday as counted by the Calendar's locale rules.
			if (calDay.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
				// Display week number on Thursday 
				setWeekNumber(nWeek, calDay.get(Calendar.WEEK_OF_YEAR));	
			}
			// setCalendarDayView reads calDay's month now, before the add below moves it to the
			// next day.
			setCalendarDayView(nWeek, i, calDay, nActiveMonth);
			calDay.add(Calendar.DAY_OF_MONTH, 1);
			
		}
		
	}
	
	/**
	 * Active means the cell's month index equals nActiveMonth; the year is not compared, which
	 * suffices because a 42-day grid cannot reach the same month of another year.
	 */
	private void setCalendarDayView(int nWeek, int nWeekDay, Calendar calDay, int nActiveMonth) {
		int nMonth = calDay.get(Calendar.MONTH);
		
		if (nMonth == nActiveMonth) {
			setDayView(nWeek, nWeekDay, calDay, true);
		}
		else {
			setDayView(nWeek, nWeekDay, calDay, false);
		}
		
	}
	
	
	/**
	 * Called once per row; it reads the show-week-number preference on each call and shows or
	 * hides that row's week-number block. The number is split over two text views as tens and
	 * units digits: 42 gives "4" above and "2" below, and 7 gives "0" and "7". Row indexes outside
	 * 0 to 5 change nothing.
	 */
	private void setWeekNumber(int nWeek, int nWeekNumber) {
	
		boolean bShowWeekNumber = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowWeekNumber();
		
		if (nWeek == 0) {
			mViews.setViewVisibility(R.id.widget_layout_weeknumber1, ((bShowWeekNumber)? View.VISIBLE : View.GONE));
			mViews.setTextViewText(R.id.widget_textview_weeknumbertop1, Integer.valueOf(nWeekNumber/10).toString());	
			mViews.setTextViewText(R.id.widget_textview_weeknumberbottom1, Integer.valueOf(nWeekNumber%10).toString());
		}
		if (nWeek == 1) {
			mViews.setViewVisibility(R.id.widget_layout_weeknumber2, ((bShowWeekNumber)? View.VISIBLE : View.GONE));
			mViews.setTextViewText(R.id.widget_textview_weeknumbertop2, Integer.valueOf(nWeekNumber/10).toString());	
			mViews.setTextViewText(R.id.widget_textview_weeknumberbottom2, Integer.valueOf(nWeekNumber%10).toString());
		}
		if (nWeek == 2) {
			mViews.setViewVisibility(R.id.widget_layout_weeknumber3, ((bShowWeekNumber)? View.VISIBLE : View.GONE));
			mViews.setTextViewText(R.id.widget_textview_weeknumbertop3, Integer.valueOf(nWeekNumber/10).toString());	
			mViews.setTextViewText(R.id.widget_textview_weeknumberbottom3, Integer.valueOf(nWeekNumber%10).toString());
		}
		if (nWeek == 3) {
			mViews.setViewVisibility(R.id.widget_layout_weeknumber4, ((bShowWeekNumber)? View.VISIBLE : View.GONE));
			mViews.setTextViewText(R.id.widget_textview_weeknumbertop4, Integer.valueOf(nWeekNumber/10).toString());	
			mViews.setTextViewText(R.id.widget_textview_weeknumberbottom4, Integer.valueOf(nWeekNumber%10).toString());
		}
		if (nWeek == 4) {
			mViews.setViewVisibility(R.id.widget_layout_weeknumber5, ((bShowWeekNumber)? View.VISIBLE : View.GONE));
			mViews.setTextViewText(R.id.widget_textview_weeknumbertop5, Integer.valueOf(nWeekNumber/10).toString());	
			mViews.setTextViewText(R.id.widget_textview_weeknumberbottom5, Integer.valueOf(nWeekNumber%10).toString());
		}
		if (nWeek == 5) {
			mViews.setViewVisibility(R.id.widget_layout_weeknumber6, ((bShowWeekNumber)? View.VISIBLE : View.GONE));
			mViews.setTextViewText(R.id.widget_textview_weeknumbertop6, Integer.valueOf(nWeekNumber/10).toString());	
			mViews.setTextViewText(R.id.widget_textview_weeknumberbottom6, Integer.valueOf(nWeekNumber%10).toString());
		}
	}
	
	
	/**
	 * Maps a row and column pair to one cell's view IDs, which are named by one-based row and
	 * column, and passes them to setEventData. The request code nWeek * 7 + nWeekDay numbers cells
	 * 0 to 41 row by row: row 2, column 3 gives 17. Slot 0 is the day number's text and background
	 * image, and slots 1 to 4 are image and text pairs. Argument order is text then image for slot
	 * 0 but image then text for the others. Indexes outside 0 to 5 or 0 to 6 draw nothing.
	 */
	private void setDayView(int nWeek, int nWeekDay, Calendar calDay, boolean bIsActive) {
		
		// First row, request codes 0 to 6; the seven branches differ only in the set of IDs.
		if (nWeek == 0) {
			if (nWeekDay == 0) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data1_1, 
					R.id.widget_textview_data1_1_0, R.id.widget_imageview_data1_1_0, 	
					R.id.widget_imageview_data1_1_1, R.id.widget_textview_data1_1_1,
					R.id.widget_imageview_data1_1_2, R.id.widget_textview_data1_1_2, 
					R.id.widget_imageview_data1_1_3, R.id.widget_textview_data1_1_3,
					R.id.widget_imageview_data1_1_4, R.id.widget_textview_data1_1_4);	
			}
			else if (nWeekDay == 1) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data1_2, 
					R.id.widget_textview_data1_2_0, R.id.widget_imageview_data1_2_0, 	
					R.id.widget_imageview_data1_2_1, R.id.widget_textview_data1_2_1,
					R.id.widget_imageview_data1_2_2, R.id.widget_textview_data1_2_2, 
					R.id.widget_imageview_data1_2_3, R.id.widget_textview_data1_2_3,
					R.id.widget_imageview_data1_2_4, R.id.widget_textview_data1_2_4);	
			}
			else if (nWeekDay == 2) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data1_3, 
					R.id.widget_textview_data1_3_0, R.id.widget_imageview_data1_3_0, 	
					R.id.widget_imageview_data1_3_1, R.id.widget_textview_data1_3_1,
					R.id.widget_imageview_data1_3_2, R.id.widget_textview_data1_3_2, 
					R.id.widget_imageview_data1_3_3, R.id.widget_textview_data1_3_3,
					R.id.widget_imageview_data1_3_4, R.id.widget_textview_data1_3_4);	
			}
			else if (nWeekDay == 3) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data1_4, 
					R.id.widget_textview_data1_4_0, R.id.widget_imageview_data1_4_0, 	
					R.id.widget_imageview_data1_4_1, R.id.widget_textview_data1_4_1,
					R.id.widget_imageview_data1_4_2, R.id.widget_textview_data1_4_2, 
					R.id.widget_imageview_data1_4_3, R.id.widget_textview_data1_4_3,
					R.id.widget_imageview_data1_4_4, R.id.widget_textview_data1_4_4);	
				
			}
			else if (nWeekDay == 4) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data1_5, 
					R.id.widget_textview_data1_5_0, R.id.widget_imageview_data1_5_0, 	
					R.id.widget_imageview_data1_5_1, R.id.widget_textview_data1_5_1,
					R.id.widget_imageview_data1_5_2, R.id.widget_textview_data1_5_2, 
					R.id.widget_imageview_data1_5_3, R.id.widget_textview_data1_5_3,
					R.id.widget_imageview_data1_5_4, R.id.widget_textview_data1_5_4);	
				
			}
			else if (nWeekDay == 5) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data1_6, 
					R.id.widget_textview_data1_6_0, R.id.widget_imageview_data1_6_0, 	
					R.id.widget_imageview_data1_6_1, R.id.widget_textview_data1_6_1,
					R.id.widget_imageview_data1_6_2, R.id.widget_textview_data1_6_2, 
					R.id.widget_imageview_data1_6_3, R.id.widget_textview_data1_6_3,
					R.id.widget_imageview_data1_6_4, R.id.widget_textview_data1_6_4);	
				
			}	
			else if (nWeekDay == 6) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data1_7, 
					R.id.widget_textview_data1_7_0, R.id.widget_imageview_data1_7_0, 	
					R.id.widget_imageview_data1_7_1, R.id.widget_textview_data1_7_1,
					R.id.widget_imageview_data1_7_2, R.id.widget_textview_data1_7_2, 
					R.id.widget_imageview_data1_7_3, R.id.widget_textview_data1_7_3,
					R.id.widget_imageview_data1_7_4, R.id.widget_textview_data1_7_4);	
				
			}
		}
		
		// Second row, request codes 7 to 13.
		if (nWeek == 1) {
			if (nWeekDay == 0) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data2_1, 
					R.id.widget_textview_data2_1_0, R.id.widget_imageview_data2_1_0, 	
					R.id.widget_imageview_data2_1_1, R.id.widget_textview_data2_1_1,
					R.id.widget_imageview_data2_1_2, R.id.widget_textview_data2_1_2, 
					R.id.widget_imageview_data2_1_3, R.id.widget_textview_data2_1_3,
					R.id.widget_imageview_data2_1_4, R.id.widget_textview_data2_1_4);	
			}
			else if (nWeekDay == 1) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data2_2, 
					R.id.widget_textview_data2_2_0, R.id.widget_imageview_data2_2_0, 	
					R.id.widget_imageview_data2_2_1, R.id.widget_textview_data2_2_1,
					R.id.widget_imageview_data2_2_2, R.id.widget_textview_data2_2_2, 
					R.id.widget_imageview_data2_2_3, R.id.widget_textview_data2_2_3,
					R.id.widget_imageview_data2_2_4, R.id.widget_textview_data2_2_4);	
				
			}
			else if (nWeekDay == 2) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data2_3, 
					R.id.widget_textview_data2_3_0, R.id.widget_imageview_data2_3_0, 	
					R.id.widget_imageview_data2_3_1, R.id.widget_textview_data2_3_1,
					R.id.widget_imageview_data2_3_2, R.id.widget_textview_data2_3_2, 
					R.id.widget_imageview_data2_3_3, R.id.widget_textview_data2_3_3,
					R.id.widget_imageview_data2_3_4, R.id.widget_textview_data2_3_4);	
				
			}
			else if (nWeekDay == 3) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data2_4, 
					R.id.widget_textview_data2_4_0, R.id.widget_imageview_data2_4_0, 	
					R.id.widget_imageview_data2_4_1, R.id.widget_textview_data2_4_1,
					R.id.widget_imageview_data2_4_2, R.id.widget_textview_data2_4_2, 
					R.id.widget_imageview_data2_4_3, R.id.widget_textview_data2_4_3,
					R.id.widget_imageview_data2_4_4, R.id.widget_textview_data2_4_4);	
				
			}
			else if (nWeekDay == 4) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data2_5, 
					R.id.widget_textview_data2_5_0, R.id.widget_imageview_data2_5_0, 	
					R.id.widget_imageview_data2_5_1, R.id.widget_textview_data2_5_1,
					R.id.widget_imageview_data2_5_2, R.id.widget_textview_data2_5_2, 
					R.id.widget_imageview_data2_5_3, R.id.widget_textview_data2_5_3,
					R.id.widget_imageview_data2_5_4, R.id.widget_textview_data2_5_4);	
				
			}
			else if (nWeekDay == 5) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data2_6, 
					R.id.widget_textview_data2_6_0, R.id.widget_imageview_data2_6_0, 	
					R.id.widget_imageview_data2_6_1, R.id.widget_textview_data2_6_1,
					R.id.widget_imageview_data2_6_2, R.id.widget_textview_data2_6_2, 
					R.id.widget_imageview_data2_6_3, R.id.widget_textview_data2_6_3,
					R.id.widget_imageview_data2_6_4, R.id.widget_textview_data2_6_4);	
				
			}	
			else if (nWeekDay == 6) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data2_7, 
					R.id.widget_textview_data2_7_0, R.id.widget_imageview_data2_7_0, 	
					R.id.widget_imageview_data2_7_1, R.id.widget_textview_data2_7_1,
					R.id.widget_imageview_data2_7_2, R.id.widget_textview_data2_7_2, 
					R.id.widget_imageview_data2_7_3, R.id.widget_textview_data2_7_3,
					R.id.widget_imageview_data2_7_4, R.id.widget_textview_data2_7_4);	
				
			}
		}
		
		// Third row, request codes 14 to 20.
		if (nWeek == 2) {
			if (nWeekDay == 0) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data3_1, 
					R.id.widget_textview_data3_1_0, R.id.widget_imageview_data3_1_0, 	
					R.id.widget_imageview_data3_1_1, R.id.widget_textview_data3_1_1,
					R.id.widget_imageview_data3_1_2, R.id.widget_textview_data3_1_2, 
					R.id.widget_imageview_data3_1_3, R.id.widget_textview_data3_1_3,
					R.id.widget_imageview_data3_1_4, R.id.widget_textview_data3_1_4);	
			}
			else if (nWeekDay == 1) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data3_2, 
					R.id.widget_textview_data3_2_0, R.id.widget_imageview_data3_2_0, 	
					R.id.widget_imageview_data3_2_1, R.id.widget_textview_data3_2_1,
					R.id.widget_imageview_data3_2_2, R.id.widget_textview_data3_2_2, 
					R.id.widget_imageview_data3_2_3, R.id.widget_textview_data3_2_3,
					R.id.widget_imageview_data3_2_4, R.id.widget_textview_data3_2_4);	
				
			}
			else if (nWeekDay == 2) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data3_3, 
					R.id.widget_textview_data3_3_0, R.id.widget_imageview_data3_3_0, 	
					R.id.widget_imageview_data3_3_1, R.id.widget_textview_data3_3_1,
					R.id.widget_imageview_data3_3_2, R.id.widget_textview_data3_3_2, 
					R.id.widget_imageview_data3_3_3, R.id.widget_textview_data3_3_3,
					R.id.widget_imageview_data3_3_4, R.id.widget_textview_data3_3_4);	
				
			}
			else if (nWeekDay == 3) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data3_4, 
					R.id.widget_textview_data3_4_0, R.id.widget_imageview_data3_4_0, 	
					R.id.widget_imageview_data3_4_1, R.id.widget_textview_data3_4_1,
					R.id.widget_imageview_data3_4_2, R.id.widget_textview_data3_4_2, 
					R.id.widget_imageview_data3_4_3, R.id.widget_textview_data3_4_3,
					R.id.widget_imageview_data3_4_4, R.id.widget_textview_data3_4_4);	
				
			}
			else if (nWeekDay == 4) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data3_5, 
					R.id.widget_textview_data3_5_0, R.id.widget_imageview_data3_5_0, 	
					R.id.widget_imageview_data3_5_1, R.id.widget_textview_data3_5_1,
					R.id.widget_imageview_data3_5_2, R.id.widget_textview_data3_5_2, 
					R.id.widget_imageview_data3_5_3, R.id.widget_textview_data3_5_3,
					R.id.widget_imageview_data3_5_4, R.id.widget_textview_data3_5_4);	
				
			}
			else if (nWeekDay == 5) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data3_6, 
					R.id.widget_textview_data3_6_0, R.id.widget_imageview_data3_6_0, 	
					R.id.widget_imageview_data3_6_1, R.id.widget_textview_data3_6_1,
					R.id.widget_imageview_data3_6_2, R.id.widget_textview_data3_6_2, 
					R.id.widget_imageview_data3_6_3, R.id.widget_textview_data3_6_3,
					R.id.widget_imageview_data3_6_4, R.id.widget_textview_data3_6_4);	
				
			}	
			else if (nWeekDay == 6) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data3_7, 
					R.id.widget_textview_data3_7_0, R.id.widget_imageview_data3_7_0, 	
					R.id.widget_imageview_data3_7_1, R.id.widget_textview_data3_7_1,
					R.id.widget_imageview_data3_7_2, R.id.widget_textview_data3_7_2, 
					R.id.widget_imageview_data3_7_3, R.id.widget_textview_data3_7_3,
					R.id.widget_imageview_data3_7_4, R.id.widget_textview_data3_7_4);	
				
			}
		}
		
		// Fourth row, request codes 21 to 27.
		if (nWeek == 3) {
			if (nWeekDay == 0) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data4_1, 
					R.id.widget_textview_data4_1_0, R.id.widget_imageview_data4_1_0, 	
					R.id.widget_imageview_data4_1_1, R.id.widget_textview_data4_1_1,
					R.id.widget_imageview_data4_1_2, R.id.widget_textview_data4_1_2, 
					R.id.widget_imageview_data4_1_3, R.id.widget_textview_data4_1_3,
					R.id.widget_imageview_data4_1_4, R.id.widget_textview_data4_1_4);	
			}
			else if (nWeekDay == 1) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data4_2, 
					R.id.widget_textview_data4_2_0, R.id.widget_imageview_data4_2_0, 	
					R.id.widget_imageview_data4_2_1, R.id.widget_textview_data4_2_1,
					R.id.widget_imageview_data4_2_2, R.id.widget_textview_data4_2_2, 
					R.id.widget_imageview_data4_2_3, R.id.widget_textview_data4_2_3,
					R.id.widget_imageview_data4_2_4, R.id.widget_textview_data4_2_4);	
				
			}
			else if (nWeekDay == 2) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data4_3, 
					R.id.widget_textview_data4_3_0, R.id.widget_imageview_data4_3_0, 	
					R.id.widget_imageview_data4_3_1, R.id.widget_textview_data4_3_1,
					R.id.widget_imageview_data4_3_2, R.id.widget_textview_data4_3_2, 
					R.id.widget_imageview_data4_3_3, R.id.widget_textview_data4_3_3,
					R.id.widget_imageview_data4_3_4, R.id.widget_textview_data4_3_4);	
				
			}
			else if (nWeekDay == 3) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data4_4, 
					R.id.widget_textview_data4_4_0, R.id.widget_imageview_data4_4_0, 	
					R.id.widget_imageview_data4_4_1, R.id.widget_textview_data4_4_1,
					R.id.widget_imageview_data4_4_2, R.id.widget_textview_data4_4_2, 
					R.id.widget_imageview_data4_4_3, R.id.widget_textview_data4_4_3,
					R.id.widget_imageview_data4_4_4, R.id.widget_textview_data4_4_4);	
				
			}
			else if (nWeekDay == 4) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data4_5, 
					R.id.widget_textview_data4_5_0, R.id.widget_imageview_data4_5_0, 	
					R.id.widget_imageview_data4_5_1, R.id.widget_textview_data4_5_1,
					R.id.widget_imageview_data4_5_2, R.id.widget_textview_data4_5_2, 
					R.id.widget_imageview_data4_5_3, R.id.widget_textview_data4_5_3,
					R.id.widget_imageview_data4_5_4, R.id.widget_textview_data4_5_4);	
				
			}
			else if (nWeekDay == 5) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data4_6, 
					R.id.widget_textview_data4_6_0, R.id.widget_imageview_data4_6_0, 	
					R.id.widget_imageview_data4_6_1, R.id.widget_textview_data4_6_1,
					R.id.widget_imageview_data4_6_2, R.id.widget_textview_data4_6_2, 
					R.id.widget_imageview_data4_6_3, R.id.widget_textview_data4_6_3,
					R.id.widget_imageview_data4_6_4, R.id.widget_textview_data4_6_4);	
				
			}	
			else if (nWeekDay == 6) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data4_7, 
					R.id.widget_textview_data4_7_0, R.id.widget_imageview_data4_7_0, 	
					R.id.widget_imageview_data4_7_1, R.id.widget_textview_data4_7_1,
					R.id.widget_imageview_data4_7_2, R.id.widget_textview_data4_7_2, 
					R.id.widget_imageview_data4_7_3, R.id.widget_textview_data4_7_3,
					R.id.widget_imageview_data4_7_4, R.id.widget_textview_data4_7_4);	
				
			}
		}
		
		// Fifth row, request codes 28 to 34.
		if (nWeek == 4) {
			if (nWeekDay == 0) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data5_1, 
					R.id.widget_textview_data5_1_0, R.id.widget_imageview_data5_1_0, 	
					R.id.widget_imageview_data5_1_1, R.id.widget_textview_data5_1_1,
					R.id.widget_imageview_data5_1_2, R.id.widget_textview_data5_1_2, 
					R.id.widget_imageview_data5_1_3, R.id.widget_textview_data5_1_3,
					R.id.widget_imageview_data5_1_4, R.id.widget_textview_data5_1_4);	
			}
			else if (nWeekDay == 1) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data5_2, 
					R.id.widget_textview_data5_2_0, R.id.widget_imageview_data5_2_0, 	
					R.id.widget_imageview_data5_2_1, R.id.widget_textview_data5_2_1,
					R.id.widget_imageview_data5_2_2, R.id.widget_textview_data5_2_2, 
					R.id.widget_imageview_data5_2_3, R.id.widget_textview_data5_2_3,
					R.id.widget_imageview_data5_2_4, R.id.widget_textview_data5_2_4);	
				
			}
			else if (nWeekDay == 2) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data5_3, 
					R.id.widget_textview_data5_3_0, R.id.widget_imageview_data5_3_0, 	
					R.id.widget_imageview_data5_3_1, R.id.widget_textview_data5_3_1,
					R.id.widget_imageview_data5_3_2, R.id.widget_textview_data5_3_2, 
					R.id.widget_imageview_data5_3_3, R.id.widget_textview_data5_3_3,
					R.id.widget_imageview_data5_3_4, R.id.widget_textview_data5_3_4);	
				
			}
			else if (nWeekDay == 3) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data5_4, 
					R.id.widget_textview_data5_4_0, R.id.widget_imageview_data5_4_0, 	
					R.id.widget_imageview_data5_4_1, R.id.widget_textview_data5_4_1,
					R.id.widget_imageview_data5_4_2, R.id.widget_textview_data5_4_2, 
					R.id.widget_imageview_data5_4_3, R.id.widget_textview_data5_4_3,
					R.id.widget_imageview_data5_4_4, R.id.widget_textview_data5_4_4);	
				
			}
			else if (nWeekDay == 4) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data5_5, 
					R.id.widget_textview_data5_5_0, R.id.widget_imageview_data5_5_0, 	
					R.id.widget_imageview_data5_5_1, R.id.widget_textview_data5_5_1,
					R.id.widget_imageview_data5_5_2, R.id.widget_textview_data5_5_2, 
					R.id.widget_imageview_data5_5_3, R.id.widget_textview_data5_5_3,
					R.id.widget_imageview_data5_5_4, R.id.widget_textview_data5_5_4);	
				
			}
			else if (nWeekDay == 5) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data5_6, 
					R.id.widget_textview_data5_6_0, R.id.widget_imageview_data5_6_0, 	
					R.id.widget_imageview_data5_6_1, R.id.widget_textview_data5_6_1,
					R.id.widget_imageview_data5_6_2, R.id.widget_textview_data5_6_2, 
					R.id.widget_imageview_data5_6_3, R.id.widget_textview_data5_6_3,
					R.id.widget_imageview_data5_6_4, R.id.widget_textview_data5_6_4);	
				
			}	
			else if (nWeekDay == 6) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data5_7, 
					R.id.widget_textview_data5_7_0, R.id.widget_imageview_data5_7_0, 	
					R.id.widget_imageview_data5_7_1, R.id.widget_textview_data5_7_1,
					R.id.widget_imageview_data5_7_2, R.id.widget_textview_data5_7_2, 
					R.id.widget_imageview_data5_7_3, R.id.widget_textview_data5_7_3,
					R.id.widget_imageview_data5_7_4, R.id.widget_textview_data5_7_4);	
			
			}
		}

		// Sixth row, request codes 35 to 41; reached only when setCalendarWeekView kept this row
		// visible.
		if (nWeek == 5) {
			if (nWeekDay == 0) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data6_1, 
					R.id.widget_textview_data6_1_0, R.id.widget_imageview_data6_1_0, 	
					R.id.widget_imageview_data6_1_1, R.id.widget_textview_data6_1_1,
					R.id.widget_imageview_data6_1_2, R.id.widget_textview_data6_1_2, 
					R.id.widget_imageview_data6_1_3, R.id.widget_textview_data6_1_3,
					R.id.widget_imageview_data6_1_4, R.id.widget_textview_data6_1_4);	
			}
			else if (nWeekDay == 1) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data6_2, 
					R.id.widget_textview_data6_2_0, R.id.widget_imageview_data6_2_0, 	
					R.id.widget_imageview_data6_2_1, R.id.widget_textview_data6_2_1,
					R.id.widget_imageview_data6_2_2, R.id.widget_textview_data6_2_2, 
					R.id.widget_imageview_data6_2_3, R.id.widget_textview_data6_2_3,
					R.id.widget_imageview_data6_2_4, R.id.widget_textview_data6_2_4);	
				
			}
			else if (nWeekDay == 2) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data6_3, 
					R.id.widget_textview_data6_3_0, R.id.widget_imageview_data6_3_0, 	
					R.id.widget_imageview_data6_3_1, R.id.widget_textview_data6_3_1,
					R.id.widget_imageview_data6_3_2, R.id.widget_textview_data6_3_2, 
					R.id.widget_imageview_data6_3_3, R.id.widget_textview_data6_3_3,
					R.id.widget_imageview_data6_3_4, R.id.widget_textview_data6_3_4);	
				
			}
			else if (nWeekDay == 3) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data6_4, 
					R.id.widget_textview_data6_4_0, R.id.widget_imageview_data6_4_0, 	
					R.id.widget_imageview_data6_4_1, R.id.widget_textview_data6_4_1,
					R.id.widget_imageview_data6_4_2, R.id.widget_textview_data6_4_2, 
					R.id.widget_imageview_data6_4_3, R.id.widget_textview_data6_4_3,
					R.id.widget_imageview_data6_4_4, R.id.widget_textview_data6_4_4);	
				
			}
			else if (nWeekDay == 4) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data6_5, 
					R.id.widget_textview_data6_5_0, R.id.widget_imageview_data6_5_0, 	
					R.id.widget_imageview_data6_5_1, R.id.widget_textview_data6_5_1,
					R.id.widget_imageview_data6_5_2, R.id.widget_textview_data6_5_2, 
					R.id.widget_imageview_data6_5_3, R.id.widget_textview_data6_5_3,
					R.id.widget_imageview_data6_5_4, R.id.widget_textview_data6_5_4);	
				
			}
			else if (nWeekDay == 5) {
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data6_6, 
					R.id.widget_textview_data6_6_0, R.id.widget_imageview_data6_6_0, 	
					R.id.widget_imageview_data6_6_1, R.id.widget_textview_data6_6_1,
					R.id.widget_imageview_data6_6_2, R.id.widget_textview_data6_6_2, 
					R.id.widget_imageview_data6_6_3, R.id.widget_textview_data6_6_3,
					R.id.widget_imageview_data6_6_4, R.id.widget_textview_data6_6_4);	
				
			}	
			else if (nWeekDay == 6) {
				// Last cell of the grid, request code 41.
				setEventData(calDay, (nWeek * 7 + nWeekDay), bIsActive, R.id.widget_layout_data6_7, 
					R.id.widget_textview_data6_7_0, R.id.widget_imageview_data6_7_0, 	
					R.id.widget_imageview_data6_7_1, R.id.widget_textview_data6_7_1,
					R.id.widget_imageview_data6_7_2, R.id.widget_textview_data6_7_2, 
					R.id.widget_imageview_data6_7_3, R.id.widget_textview_data6_7_3,
					R.id.widget_imageview_data6_7_4, R.id.widget_textview_data6_7_4);	
				
			}
		}
		
	}
	
	
	
	/**
	 * Draws one cell: its day number, the number's background and colour, and in the full version
	 * its four event slots. nRequestCode is used only for the click handler.
	 */
	private void setEventData(Calendar calDay, int nRequestCode, boolean bIsActive, int nLayoutId, 
			int nDayOfMonthTextId, int nDayOfMonthImageId, 
			int nImageId1, int nTextId1, int nImageId2, int nTextId2, 
			int nImageId3, int nTextId3, int nImageId4, int nTextId4) {
		
		// Only days of the active month get a click handler here; the others lose the one they had,
		// since the host applies these views to the same layout. setOnClickHandler receives the
		// cell's request code, which is unique for each of the 42 cells.
		if (bIsActive) {
			setOnClickHandler(calDay, nLayoutId, nRequestCode);
		} else {
			mViews.setOnClickPendingIntent(nLayoutId, null);
		}

		// Day of month without padding, e.g. "5" for the fifth.
		Integer nDayOfMonth = calDay.get(Calendar.DAY_OF_MONTH);	
		mViews.setTextViewText(nDayOfMonthTextId, nDayOfMonth.toString());	
		// A cell is today only when calDay holds the same local midnight captured in the
		// constructor, to the millisecond. Today's styling takes priority over the active and
		// inactive colours, so today's number is white even when it falls outside the active
		// month.
		if (mTodayInMS == calDay.getTimeInMillis()){
			mViews.setImageViewResource(nDayOfMonthImageId, R.drawable.bg_today);
			mViews.setTextColor(nDayOfMonthTextId, mContext.getResources().getColor(R.color.White));
		} else {	
			// Days other than today get a colour resource as their background image and the active
			// or inactive text colour.
			mViews.setImageViewResource(nDayOfMonthImageId, R.color.LiteGray);	
			mViews.setTextColor(nDayOfMonthTextId, (bIsActive) ? mActiveTextColor : mInactiveTextColor);
		}
		
		// Event slots are touched only in the full version; otherwise they keep whatever the
		// layout already holds.
		if (AppInfo.instance().IsFullVersion()) {	
			// All four slots pass through resetEventView before any is filled, so unused slots,
			// and every slot of an inactive day, end in the reset state rather than keeping
			// content from an earlier build of this cell.
			resetEventView(nImageId1, nTextId1);		
			resetEventView(nImageId2, nTextId2);
			resetEventView(nImageId3, nTextId3);
			resetEventView(nImageId4, nTextId4);	

			// Only days of the active month look up events; days spilling over from neighbouring
			// months stay reset.
			if (bIsActive) {
				setEvents(calDay, nImageId1, nTextId1, nImageId2, nTextId2, 
					nImageId3, nTextId3, nImageId4, nTextId4);
			}
		}
		
	}
	
	
	/**
	 * Fetches the events for cal's date and puts the first three, in list order, into slots 2, 3
	 * and 4; slot 1 is kept for the count.
	 */
	private void setEvents(Calendar cal, int nImageId1, int nTextId1, int nImageId2, int nTextId2, 
			int nImageId3, int nTextId3, int nImageId4, int nTextId4) {
		
		// The lookup key is calDay's full millisecond value, including whatever time of day it
		// carries.
		List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis());
		
		// Counts every event in the list, not only those shown, so the count can exceed three;
		// events from the fourth on only raise nCount.
		Integer nCount = 0;	
		for (EventData evtData : lstEvtData) {
			if (nCount == 0) {
				setEventView(evtData, nImageId2, nTextId2);	
			}
			else if (nCount == 1) {
				setEventView(evtData, nImageId3, nTextId3);	
			}
			if (nCount == 2) {
				setEventView(evtData, nImageId4, nTextId4);	
			}
			
			nCount++;
		}
	
		// The count is drawn only for a non-empty list and when the show-count preference is on.
		// Example: five events fill slots 2 to 4 with the first three and pass 5 to setCount for
		// slot 1, while an empty list leaves all four slots reset.
		if (nCount > 0 
			&& AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowEventCount()) {
			setCount(nCount, nImageId1, nTextId1);	
		}
	}

}
