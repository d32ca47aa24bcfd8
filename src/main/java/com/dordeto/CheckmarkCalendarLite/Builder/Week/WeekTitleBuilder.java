/*
 * Drives the week calendar's title bar, which shows the week's date range and two toggle icons:
 * one for the week layout and one for the weekday count. Each icon reads its value from the
 * preferences when clicked, saves the new value and then passes it to the calendar builder, so the
 * stored setting and the calendar stay in step. initializeViews must run once after construction
 * to show the stored settings and attach the click handlers.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseTitleBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.PerferencesDataManager;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class WeekTitleBuilder extends BaseTitleBuilder {
	private ImageView mCalendarTypeView;
	private ImageView mWeekDayTypeView;
	
	public WeekTitleBuilder(Context ctx, View vwLayout,  View vwLayoutFullScreen, BaseCalendarBuilder calBuilder)
	{
		super(ctx, vwLayout, vwLayoutFullScreen, calBuilder);
		
		mCalendarTypeView = (ImageView)vwLayout.findViewById(R.id.calendarweektitle_imageview_type);
		mWeekDayTypeView = (ImageView)vwLayout.findViewById(R.id.calendarweektitle_imageview_weekdays);
	}
	
	@Override
	public void initializeViews()
	{
		setType(AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType());
		mCalendarTypeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cycle through the week types 0..3
				int nType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType();
				// Wraps after 3, so clicks go 0, 1, 2, 3, 0; the value is saved before
				// setCalendarType, so anything reading the preference during that call already
				// sees it.
				if (nType == 3)
					nType = 0;
				else
					nType++;
				
				AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarWeekType(nType);
				setCalendarType(nType);
			}
		});
		
		setWeekdayType(AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekDayType());
		mWeekDayTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nWeekDayType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekDayType();
				// 1 - n flips 0 and 1, and the same flipped value is both stored and shown.
				AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarWeekDayType(1 - nWeekDayType);
				setWeekdayType(1 - nWeekDayType);
			}
		});
	}	
	
	@Override
	public void setTitle(Calendar cal)
	{
		// Every week type except the bi-week constant counts as a single week; a start day of 0
		// means weeks begin on Sunday.
		boolean bSingleWeek = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType() != PerferencesDataManager.CALENDARWEEKTYPE_BIWEEK;
		boolean bWeekStartSunday = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0;
		
		int nFormat = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShortDateFormat();		
		
		String strTitle = DateTimeFormatter.getFormatWeek(cal, bSingleWeek, bWeekStartSunday, nFormat);
		// A null title leaves both the normal and full-screen texts unchanged.
		if (strTitle!=null)
		{
			mTitleText.setText(strTitle);
			mTitleTextFullScreen.setText(strTitle);
		}
	}
	
	@Override
	public void setType(int nType)
	{
		// Types 1, 2 and 3 have their own icons; 0 and any other value get the bi-week icon.
		switch (nType)
		{
			case 1:
				mCalendarTypeView.setImageResource(R.drawable.img_weektype_fullweek);
				break;
			case 2:
				mCalendarTypeView.setImageResource(R.drawable.img_weektype_oneweekvert);
				break;
			case 3:
				mCalendarTypeView.setImageResource(R.drawable.img_weektype_oneweek);
				break;				
			default:
				mCalendarTypeView.setImageResource(R.drawable.img_weektype_biweek);
				break;
		}
	}
	
	/**
	 * Updates the icon first, then has the calendar builder switch to the same type.
	 */
	private void setCalendarType(int nType)
	{
		this.setType(nType);
		mCalendarBuilder.setCalendarType(nType);
	}
	
	private void setWeekdayType(int nType)
	{
		// Type 0 shows the five-day icon and passes true to showWeekend; any other value shows the
		// seven-day icon and passes false.
		mWeekDayTypeView.setImageResource(nType == 0 ? R.drawable.img_weektype_fiveday : R.drawable.img_weektype_sevenday);
		mCalendarBuilder.showWeekend(nType == 0);
	}
}
