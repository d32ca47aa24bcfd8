/*
 * Fills one bi-week cell. After the base class sets the date, it gives today's cell a highlight
 * background and rebuilds the cell's event list. Each event whose calendar is set to be shown gets
 * a compact view followed by a horizontal divider.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.List;

public class WeekBiWeekDayBuilder extends WeekDayBuilder {
    public WeekBiWeekDayBuilder(View vwDayBuilder,
                                Context ctx,
                                BaseCalendarBuilder calBuilder) {
        super(vwDayBuilder, ctx, calBuilder);
    }

    @Override
    public void setCalendarView(Calendar cal, long lTodayInMS) {
        super.setCalendarView(cal, lTodayInMS);

        // mDateInMS is set by the super call, so this comparison must come after it. Only an exact
        // match with today's midnight gets the highlight.
        mDayOfMonthText.setBackgroundResource(lTodayInMS == mDateInMS.longValue()
                ? R.drawable.bg_today
                : R.color.WeekDayColor);

        // The cell is emptied first, so that repeated calls for new dates do not stack old events.
        mEventDataList.clear();
        mContentView.removeAllViews();

        List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis());
        for (EventData evtData : lstEvtData) {
            // Events whose calendar is not shown are skipped entirely: they get no view and are
            // not added to mEventDataList.
            if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)) {
                mEventDataList.add(evtData);

                View vwCompact = evtData.createCompactView(mContext, 1, true);
                mContentView.addView(vwCompact);
                addHDivider(mContentView);
            }
        }
    }
}
