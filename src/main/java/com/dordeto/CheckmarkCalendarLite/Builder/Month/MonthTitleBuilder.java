/*
 * Fills the month view's title bar and wires its two toggle icons. setTitle writes the formatted
 * month string into both the normal and the full-screen title texts. initializeViews applies the
 * stored month type and weekday type, then attaches click listeners. Each click flips its stored
 * preference between 0 and 1, saves it, and pushes the new value to the shared calendar builder.
 * initializeViews must run after construction, because the constructor only looks up the views.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseTitleBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class MonthTitleBuilder extends BaseTitleBuilder {
    private ImageView mCalendarTypeView;
    private ImageView mWeekDayTypeView;

    public MonthTitleBuilder(Context ctx,
                             View vwLayout,
                             View vwLayoutFullScreen,
                             BaseCalendarBuilder calBuilder) {
        super(ctx, vwLayout, vwLayoutFullScreen, calBuilder);
        // Both toggle icons are looked up in the normal layout only; the full-screen layout passed
        // to super gets no toggles here.
        mCalendarTypeView = (ImageView)vwLayout.findViewById(R.id.calendarmonthtitle_imageview_type);
        mWeekDayTypeView = (ImageView)vwLayout.findViewById(R.id.calendarmonthtitle_imageview_weekdays);
    }

    @Override
    public void setTitle(Calendar cal) {
        String strTitle;

        // A null month string leaves both title texts showing their previous value.
        strTitle = AllDataManager.getInstance(mContext).mResourceDataMgr.getFormatMonth(cal);
        if (strTitle != null) {
            mTitleText.setText(strTitle);
            mTitleTextFullScreen.setText(strTitle);
        }
    }

    @Override
    public void setType(int nType) {
        // Only swaps the icon; unlike setCalendarType below, it does not forward the type to the
        // calendar builder.
        mCalendarTypeView.setImageResource(
                (nType == 0)
                        ? R.drawable.img_monthtype_single
                        : R.drawable.img_monthtype_full);

    }

    @Override
    public void initializeViews() {
        setCalendarType(AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarMonthType());
        mCalendarTypeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int nType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarMonthType();
                // 1 - n flips 0 and 1, so the stored value is assumed to be one of those two; a
                // stored 2 would become -1.
                AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarMonthType(1-nType);
                // The preference is saved before the view changes, so the next click reads the
                // value just shown.
                setCalendarType(1-nType);
            }
        });

        int nWeekDayType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekDayType();
        setWeekdayType(nWeekDayType);
        mWeekDayTypeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int nWeekDayType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekDayType();
                // Same 0/1 flip as the month-type toggle, applied to the weekday-type preference.
                AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarWeekDayType(1 - nWeekDayType);
                setWeekdayType(1 - nWeekDayType);
            }
        });
    }

    private void setCalendarType(int nType) {
        mCalendarTypeView.setImageResource(
                (nType == 0)
                    ? R.drawable.img_monthtype_single
                    : R.drawable.img_monthtype_full);
        mCalendarBuilder.setCalendarType(nType);
    }

    private void setWeekdayType(int nType) {
        mWeekDayTypeView.setImageResource(
                (nType == 0)
                        ? R.drawable.img_weektype_fiveday
                        : R.drawable.img_weektype_sevenday);
        // Weekend cells are shown only for type 0; any other type hides them.
        mCalendarBuilder.showWeekend(nType == 0);
    }
}
