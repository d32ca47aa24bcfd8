package com.dordeto.CheckmarkCalendarLite.Builder.Day;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

/**
 * Day view made of a title plus two alternative layouts, chosen by the day type preference. Type 1
 * is compact; any other value is the full hourly layout.
 */
public class DayCalendarBuilder extends BaseCalendarBuilder
{
    private DayCompactDayBuilder mCompactDayBuilder;
    private DayFullDayBuilder mFullDayBuilder;
    
    public DayCalendarBuilder(Activity parentActivity, ViewGroup parentView, DashboardBuilder dbBuilder)
    {
        super(parentActivity,parentView,dbBuilder);
    }

    /**
     * mTitleBuilder must be created before initializeViews, which uses it.
     */
    public void buildViews(LayoutInflater inflater)
    {
        // Load the layout
        this.getViewInformation(inflater, R.layout.calendar_day);

        // Construct the title(msy) layout
        this.mTitleBuilder = new DayTitleBuilder( mActivity, mLayoutView.findViewById(R.id.calendartitle_layout), 
                                                  mLayoutView.findViewById(R.id.calendartitle_layout_fullscreen),
                                                  this );
        // Build the full day calendar layout
        this.mFullDayBuilder = new DayFullDayBuilder(mLayoutView.findViewById(R.id.calendarday_layout_full), 
                                                     mActivity, this);

         // Build the compact day calendar layout
        this.mCompactDayBuilder = new DayCompactDayBuilder(mLayoutView.findViewById(R.id.calendarday_layout_compact), 
                                                          mActivity, this);
                                                        
        // Initialize more views
        initializeViews();
    }

    /***************************************************************
     * Function:
     *       initializeViews
     *
     * Description:
     *       Initialize all views
     * 
     * Parameter:
     *       none
     * 
     * Return:
     *       none
     ****************************************************************/
    private void initializeViews()
    {
        // Initialize the title views
        this.mTitleBuilder.initializeViews();
    }

    /**
     * Function:
     *       setSkinColor
     *
     * Description:
     *       Set the theme of the color to the entire calendar
     * 
     * Parameter:
     *       calData: the calendar whose colors are used
     * 
     * Return:
     *       none
     */
    @Override
    public void setSkinColor(CalendarData calData)
    {
        // Set the skin color to the title layout
        this.mTitleBuilder.setSkinColor(calData);

        // Set the skin color to the full day layout
        mFullDayBuilder.setSkinColor(calData);
    }

    public void showCalendar(boolean bShow)
    {
        // Hiding only changes visibility. The content is rebuilt only when the view is shown.
        this.mLayoutView.setVisibility(bShow?View.VISIBLE:View.GONE);

        // Handle the calendar view display
        if(bShow)
        {
            // Get the day calendar display type
            int nType = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarDayType();

            // Build the days , collect the date information and headers
            this.setCalendarType(nType);
        }
    }

    /**
     * Both sub-builders are called. Each reads the day type preference itself and stays hidden
     * unless the type matches its own.
     */
    @Override
    public void setCalendarType(int nType)
    {
        // Build the titles and day layouts
        Calendar calDay = Calendar.getInstance();
        // The title and both layouts follow the active day held by the event data manager, not the
        // current date.
        calDay.setTimeInMillis(AllDataManager.getInstance(mActivity).mEventDataMgr.getActiveDayInMS() );

        this.mTitleBuilder.setTitle(calDay);
        this.mFullDayBuilder.showCalendar();
        this.mCompactDayBuilder.showCalendar();
    }

    @Override
    public void moveCalendar(boolean bNext)
    {
        // Move the active day to currently next or back
        AllDataManager.getInstance(this.mActivity).mEventDataMgr.moveCalendar(0, bNext);

        this.postMove();
    }

    @Override
    public void setCalendarView()
    {
         // Get the active day
        Calendar calDay = Calendar.getInstance();
        calDay.setTimeInMillis( AllDataManager.getInstance(this.mActivity).mEventDataMgr.getActiveDayInMS() );
        
        // Construct the title(msy) layout
        this.mTitleBuilder.setTitle(calDay);

        // Type 1 redraws the compact layout. Any other value redraws the full layout.
        if( AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarDayType() == 1 )
            // Build the compact day calendar layout
            this.mCompactDayBuilder.setCalendarView(calDay);
        else
            // Build the full day calendar layout
            this.mFullDayBuilder.setCalendarView(calDay);
    }
}
