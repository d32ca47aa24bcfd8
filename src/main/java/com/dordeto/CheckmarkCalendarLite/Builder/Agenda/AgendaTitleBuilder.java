/*
 * Fills an agenda header's title text view with a date range, formatting both ends with the long
 * date format saved in preferences and joining them with a dash.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class AgendaTitleBuilder
{
	private Context mContext;
	private TextView mTitleText;
	
	public AgendaTitleBuilder(Context ctx, View layoutView)
	{
		mContext = ctx;
		// The view is looked up once here, so layoutView must contain the title text view before
		// setTitle is called.
		mTitleText = (TextView)layoutView.findViewById(R.id.calendartitle_textview_title);		
	}
	
	public void setTitle(Calendar calStart, Calendar calEnd)
	{	
		int nFormat = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getLongDateFormat();		
		String strTitle = DateTimeFormatter.getFormatDay(calStart, nFormat) + " - " + DateTimeFormatter.getFormatDay(calEnd, nFormat);
		mTitleText.setText(strTitle);
	}

}
