/*
 * Drives the day view's title bar. It shows a Calendar's date in the user's long date format on
 * both the normal and full-screen title views, and makes the add button start event creation.
 * initializeViews must run after construction: it applies the stored day type and installs a click
 * handler on the type icon that switches the stored type between 0 and 1. setType only swaps the
 * icon, while the private setCalendarType also passes the type to the calendar builder.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Day;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseTitleBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class DayTitleBuilder extends BaseTitleBuilder
{
	private ImageView mCalendarTypeView;
	
	public DayTitleBuilder(Context ctx, View vwLayout,View vwLayoutFullScreen,BaseCalendarBuilder calBuilder)
	{
		super(ctx,vwLayout,vwLayoutFullScreen,calBuilder);
		
		// The type icon is looked up in the vwLayout argument, while the add button is looked up
		// in mLayoutView from the base class.
		mCalendarTypeView = (ImageView)vwLayout.findViewById(R.id.calendartitle_imageview_type);
		
		View vwAdd = mLayoutView.findViewById(R.id.calendartitle_imageview_add);
		
		vwAdd.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view) 
			{
				AllDataManager.getInstance(mContext).mEventDataMgr.createEvent(mContext);
			}
		});
	}
	
	public void setTitle(Calendar cal)
	{
		int nFormat = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getLongDateFormat();
		
		String strTitle = DateTimeFormatter.getFormatDay(cal,nFormat);
		
		// If the formatter yields null, both title views keep their previous text.
		if (strTitle != null)
		{
			mTitleText.setText(strTitle);	
			mTitleTextFullScreen.setText(strTitle);
		}
	}
	
	public void setType(int nType)
	{
		// Any value other than 0 shows the full icon; unlike setCalendarType, the calendar builder
		// is not told of the change.
		mCalendarTypeView.setImageResource((nType == 0) ? R.drawable.img_daytype_compact : R.drawable.img_daytype_full);
	}
	
	@Override
	public void initializeViews() 
	{
		int nType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarDayType();
		
		setCalendarType(nType);
		
		mCalendarTypeView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// The stored preference is read again on each click, so the toggle always starts
				// from the saved value.
				int nType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarDayType();
				
				// 1-nType maps 0 to 1 and 1 to 0; the new value is saved before the icon and
				// builder are updated.
				AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarDayType(1-nType);
				
				setCalendarType(1-nType);
			}
		});
	}
	
	private void setCalendarType(int nType)
	{
		mCalendarTypeView.setImageResource((nType == 0) ? R.drawable.img_daytype_compact : R.drawable.img_daytype_full);
		mCalendarBuilder.setCalendarType(nType);
	}

}
