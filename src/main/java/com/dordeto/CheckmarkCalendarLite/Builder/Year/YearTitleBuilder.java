/*
 * Drives the year view's title bar. It copies the formatted title to the normal and full-screen
 * title views and manages an icon that switches the year calendar between two layout types.
 * initializeViews applies the stored type and installs a click handler that flips it between 0 and
 * 1.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Year;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseTitleBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class YearTitleBuilder extends BaseTitleBuilder {

	// 1. User interface
	private ImageView mCalendarTypeView;

	public YearTitleBuilder(Context ctx, View vwLayout,
			View vwLayoutFullScreen, BaseCalendarBuilder calBuilder) {
		super(ctx, vwLayout, vwLayoutFullScreen, calBuilder);

		mCalendarTypeView = (ImageView) vwLayout
				.findViewById(R.id.calendaryeartitle_imageview_type);
	}

	@Override
	public void setTitle(Calendar cal) {
		// Set title
		String strTitle = AllDataManager.getInstance(mContext).mResourceDataMgr
				.getTitle(mContext, cal);
		// A null title leaves both title views unchanged.
		if (strTitle != null) {
			mTitleText.setText(strTitle);
			mTitleTextFullScreen.setText(strTitle);
		}
	}

	@Override
	public void setType(int nType) {
		// Type 0 shows the half-year icon; any other value shows the full-year icon.
		mCalendarTypeView
				.setImageResource(nType == 0 ? R.drawable.calendartype_year_half
						: R.drawable.calendartype_year_full);
	}

	@Override
	public void initializeViews() {
		// Set Calendar Type
		setCalendarType(AllDataManager.getInstance(mContext).mPerferencesDataMgr
				.getCalendarYearType());

		mCalendarTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nType = AllDataManager.getInstance(mContext).mPerferencesDataMgr
						.getCalendarYearType();
				AllDataManager.getInstance(mContext).mPerferencesDataMgr
						.setCalendarYearType(1 - nType);
				setCalendarType(1 - nType);
			}
		});
	}

	private void setCalendarType(int nType) {
		setType(nType);
		mCalendarBuilder.setCalendarType(nType);
	}
}
