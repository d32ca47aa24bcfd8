/*
 * Acts as the dashboard controller. It inflates the dashboard layout and creates one builder per
 * calendar type inside the same container. It then routes every show, hide, move, skin and refresh
 * request to the builder picked by the stored calendar type: 0 is day, 1 week, 2 month, 3 year and
 * 4 agenda. The shared state is the preferences held by AllDataManager; calendar type, display
 * mode and full screen flags are read on each call, not cached. InitializeComponents must run
 * first, because it sets the container and builders that the other methods dereference.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Dashboard;

import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.ActionBar.ActionBarManager;
import com.dordeto.CheckmarkCalendarLite.BaseActivity;
import com.dordeto.CheckmarkCalendarLite.Builder.Agenda.AgendaCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Day.DayCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Month.MonthCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Week.WeekCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Year.YearCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskListData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.ViewHandler.DashBoardViewHandler;

/**
 * Passes itself to ActionBarManager.selectData as the list-navigation listener, so picking a
 * calendar in the action bar lands in onNavigationItemSelected.
 */
public class DashboardBuilder implements ActionBar.OnNavigationListener
{
    private BaseActivity mActivity;
    private ViewGroup mLayoutView;
    private ActionBarManager mActionBarMgr;
    /**
     * Re-entrancy guard that is true only while onNavigationItemSelected runs. It turns
     * refreshDashboard into a no-op, so the full-screen step inside that handler does not re-run
     * the navigation setup mid-selection.
     */
    private boolean mNotRefresh = false;
    /**
     * Created lazily by getViewHandler and null until first requested.
     */
    DashBoardViewHandler mViewHandler = null;
    /**
     * The five builder fields stay null until buildViews runs, and every one of them is given
     * mLayoutView as its parent.
     */
    private DayCalendarBuilder mDayCalBuilder;
    private WeekCalendarBuilder mWeekCalBuilder;
    private MonthCalendarBuilder mMonthCalBuilder;
    private YearCalendarBuilder mYearCalBuilder;
    private AgendaCalendarBuilder mAgendaCalBuilder;

    public DashboardBuilder(BaseActivity parentActivity)
    {
        // Only stores the activity; no view or data work happens until InitializeComponents.
        this.mActivity=parentActivity;
    }

    public void InitializeComponents()
    {
        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        // Get the main layout view
        View dbView = inflater.inflate(R.layout.dashboard, null);
        // The container must be found before buildViews, which clears it and hands it to every
        // builder.
        mLayoutView = (ViewGroup)dbView.findViewById(R.id.dashboard_layout_main);

        this.buildViews(inflater);

        // Set the content view
        mActivity.setContentView(dbView);

        // Load the calendar and event data
        AllDataManager.getInstance(mActivity).mCalendarDataMgr.loadCalendarData();
        // Both loads run before selectData registers this listener; the selection handler reads
        // mCalendarDataMgr.mSelectedCalendar and the event data.
        AllDataManager.getInstance(mActivity).mEventDataMgr.loadData();

        // after loading the calendar data, setup the action bar list navigation
        mActionBarMgr = new ActionBarManager(mActivity.getSupportActionBar());
        mActionBarMgr.selectData(mActivity.getApplicationContext(), this);
    }

    /**
     * Re-runs the action bar navigation setup. It does nothing before InitializeComponents, while
     * mActionBarMgr is still null, or while a navigation selection is being handled.
     */
    public void refreshDashboard()
    {
        if( mActionBarMgr!=null && !mNotRefresh )
            mActionBarMgr.selectData(mActivity.getApplicationContext(), this);

    }

    public DashBoardViewHandler getViewHandler()
    {
        // One instance per dashboard, built on first use with this builder and the activity.
        if( mViewHandler==null )
            mViewHandler = new DashBoardViewHandler(this, mActivity);
        return mViewHandler;
    }

    /**
     * Redraws the current type's view without reloading calendar data or changing colors; a stored
     * type outside 0 to 4 does nothing.
     */
    public void switchCalendarView()
    {
        int nCalendarType = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarType();

        switch(nCalendarType)
        {
            case 0:
                this.mDayCalBuilder.setCalendarView();
                break;
            case 1:
                this.mWeekCalBuilder.setCalendarView();
                break;
            case 2:
                this.mMonthCalBuilder.setCalendarView();
                break;
            case 3:
                this.mYearCalBuilder.setCalendarView();
                break;
            case 4:
                this.mAgendaCalBuilder.setCalendarView();
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as switchCalendarView(), but first reloads calData from the content resolver
     * and pushes its colors to all five builders. The redraw therefore uses fresh data, and
     * calData must not be null.
     */
    public void switchCalendarView(CalendarData calData)
    {
        // Refresh/Reload the current calendar
        calData.loadData( mActivity.getContentResolver() );

        this.setSkinColor(calData);

        // Display the current calendar view to refresh
        int nCalendarType = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarType();

        switch(nCalendarType)
        {
            case 0:
                this.mDayCalBuilder.setCalendarView();
                break;
            case 1:
                this.mWeekCalBuilder.setCalendarView();
                break;
            case 2:
                this.mMonthCalBuilder.setCalendarView();
                break;
            case 3:
                this.mYearCalBuilder.setCalendarView();
                break;
            case 4:
                this.mAgendaCalBuilder.setCalendarView();
                break;
            default:
                break;
        }
    }

    /**
     * Colors go to every builder, not just the visible one, so a later type switch already shows
     * the same skin.
     */
    public void setSkinColor(CalendarData calData)
    {
        this.mDayCalBuilder.setSkinColor(calData);
        this.mWeekCalBuilder.setSkinColor(calData);
        this.mMonthCalBuilder.setSkinColor(calData);
        this.mYearCalBuilder.setSkinColor(calData);
        this.mAgendaCalBuilder.setSkinColor(calData);
    }

    /**
     * Clearing the container first makes a rebuild start from an empty mLayoutView. The builders
     * are then created in day, week, month, year, agenda order, each given this instance as its
     * dashboard.
     */
    public void buildViews(LayoutInflater inflater)
    {
        mLayoutView.removeAllViews();
        // Build the day calendar layout
        this.mDayCalBuilder = new DayCalendarBuilder(mActivity, mLayoutView, this);
        this.mDayCalBuilder.buildViews(inflater);

        // Build the week calendar layout
        this.mWeekCalBuilder = new WeekCalendarBuilder(mActivity, mLayoutView, this);
        this.mWeekCalBuilder.buildViews(inflater);

        // Build the month calendar layout
        this.mMonthCalBuilder = new MonthCalendarBuilder(mActivity, mLayoutView, this);
        this.mMonthCalBuilder.buildViews(inflater);

        // Build the year calendar layout
        this.mYearCalBuilder = new YearCalendarBuilder(mActivity, mLayoutView, this);
        this.mYearCalBuilder.buildViews(inflater);

        // Build the agenda calendar layout
        this.mAgendaCalBuilder = new AgendaCalendarBuilder(mActivity, mLayoutView, this);
        this.mAgendaCalBuilder.buildViews(inflater);
    }

    /**
     * Applies the stored display mode to the current type only; with display mode false, the
     * current builder is told to hide.
     */
    public void showCalendarView()
    {
        boolean bCalendarDisplay = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarDisplayMode();
        int nCalendarType = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarType();

        switch(nCalendarType)
        {
            case 0:
                this.mDayCalBuilder.showCalendar(bCalendarDisplay);
                break;
            case 1:
                this.mWeekCalBuilder.showCalendar(bCalendarDisplay);
                break;
            case 2:
                this.mMonthCalBuilder.showCalendar(bCalendarDisplay);
                break;
            case 3:
                this.mYearCalBuilder.showCalendar(bCalendarDisplay);
                break;
            case 4:
                this.mAgendaCalBuilder.showCalendar(bCalendarDisplay);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the previously stored type unless bInitialize is true, then shows nCalendarType with
     * its navigation bar setting and saves it as the new type. For example, with stored type 2, a
     * call with (0, false) hides the month builder, shows the day builder and saves 0.
     */
    public void switchCalendar(int nCalendarType, boolean bInitialize)
    {
        if( !bInitialize )
        {
            // Hide the old calendar layout
            int nOldCalendarType = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarType();
            switch(nOldCalendarType)
            {
                case 0:
                    this.mDayCalBuilder.showCalendar(false);
                    break;
                case 1:
                    this.mWeekCalBuilder.showCalendar(false);
                    break;
                case 2:
                    this.mMonthCalBuilder.showCalendar(false);
                    break;
                case 3:
                    this.mYearCalBuilder.showCalendar(false);
                    break;
                case 4:
                    this.mAgendaCalBuilder.showCalendar(false);
                    break;
                default:
                    break;
            }
        }

        // Whether to display action bar for each calendar
        boolean bShow = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarNavigationBar();

        // Render the current calendar layout
        switch(nCalendarType)
        {
            case 0:
                this.mDayCalBuilder.showCalendar(true);
                this.mDayCalBuilder.setDashboardNavigation(bShow);
                break;
            case 1:
                this.mWeekCalBuilder.showCalendar(true);
                this.mWeekCalBuilder.setDashboardNavigation(bShow);
                break;
            case 2:
                this.mMonthCalBuilder.showCalendar(true);
                this.mMonthCalBuilder.setDashboardNavigation(bShow);
                break;
            case 3:
                this.mYearCalBuilder.showCalendar(true);
                this.mYearCalBuilder.setDashboardNavigation(bShow);
                break;
            case 4:
                this.mAgendaCalBuilder.showCalendar(true);
                this.mAgendaCalBuilder.setDashboardNavigation(bShow);
                break;
            // An unknown type shows nothing, yet it is still saved as the calendar type below.
            default:
               break;
        }

        // Set it as the default calendar view
        AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.setCalendarType(nCalendarType);

        // Update all calendar options
        getViewHandler().setCalendarOptionMenus();

        // Whether to display action bar
        setFullScreenMode();
    }

    public void switchTasks( TaskListData tskData )
    {
    }

    /**
     * Moves only the current type's builder forward or back, and only while display mode is on;
     * otherwise the call is ignored.
     */
    public void moveCalendar(boolean bNext)
    {
        boolean bCalendarDisplay = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarDisplayMode();
        if( bCalendarDisplay )
        {
            int nCalendarType = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarType();

            switch(nCalendarType)
            {
                case 0:
                    this.mDayCalBuilder.moveCalendar(bNext);
                    break;
                case 1:
                    this.mWeekCalBuilder.moveCalendar(bNext);
                    break;
                case 2:
                    this.mMonthCalBuilder.moveCalendar(bNext);
                    break;
                case 3:
                    this.mYearCalBuilder.moveCalendar(bNext);
                    break;
                case 4:
                    this.mAgendaCalBuilder.moveCalendar(bNext);
                    break;
                default:
                   break;
            }
        }
    }

    /**
     * Acts only when display mode is on. The action bar is shown when full screen is off and the
     * navigation bar preference is on, and hidden otherwise. All five builders then get the full
     * screen and condensed flags, so a later switch already has them.
     */
    public void setFullScreenMode()
    {
        boolean bFullScreenMode = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getFullScreenMode();
        boolean bCondensedDisplay = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarCondensedDisplay();
        boolean bCalendarDisplay = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarDisplayMode();
        boolean bShowActionBar = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarNavigationBar();
        if( bCalendarDisplay )
        {
            if( !bFullScreenMode && bShowActionBar )
            {
                // Showing the bar also calls refreshDashboard, which is skipped when this is
                // reached from onNavigationItemSelected through switchCalendar, because
                // mNotRefresh is true then.
                this.mActivity.getSupportActionBar().show();

                // Refresh the dashboard layout
                this.refreshDashboard();
            }
            else
                this.mActivity.getSupportActionBar().hide();

            this.mDayCalBuilder.setFullScreenMode(bFullScreenMode, bCondensedDisplay);
            this.mWeekCalBuilder.setFullScreenMode(bFullScreenMode, bCondensedDisplay);
            this.mMonthCalBuilder.setFullScreenMode(bFullScreenMode, bCondensedDisplay);
            this.mYearCalBuilder.setFullScreenMode(bFullScreenMode, bCondensedDisplay);
            this.mAgendaCalBuilder.setFullScreenMode(bFullScreenMode, bCondensedDisplay);
        }
    }


     /*-----------------------------------------------------------------------
     | OnNavigationListener:
     +----------------------------------------------------------------------*/
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) 
    {
        // Skip the selection while a previous one is still being handled
        if( !mNotRefresh )
        {
            // Set this flag to true to prevent re-selection
            mNotRefresh = true;

            // Update the selection of the action bar
            mActionBarMgr.setSelectedGroup( mActivity, itemPosition);

            // Get the selected calendar
            CalendarData calData = AllDataManager.getInstance(this.mActivity).mCalendarDataMgr.mSelectedCalendar;

            // Refresh/Reload the current calendar
            // and Display the selected calendar view
            this.switchCalendarView(calData);

            // Show the current calendar type
            int nCalendarType = AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.getCalendarType();
            // Passing true skips the hide step, so the stored type is shown and its navigation bar
            // and full screen settings are reapplied.
            this.switchCalendar(nCalendarType, true);

            // Switch to the best view type for this calendar
            switch(calData.getBestViewType())
            {
                // getBestViewType can override the stored type. For 1, the week preference is set
                // to 3 and week is shown; for 2, the month preference is set to 0 and month is
                // shown. switchCalendar with false hides the type just shown above, since that is
                // still the stored one; any other value keeps it.
                case 1:
                    AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.setCalendarWeekType(3);
                    this.switchCalendar(1, false);
                    break;
                case 2:
                    AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.setCalendarMonthType(0);
                    this.switchCalendar(2, false);
                    break;
                default:
                    break;
            }

            // Display the calendar view
            AllDataManager.getInstance(this.mActivity).mPerferencesDataMgr.setCalendarDisplayMode(true );
            // Display mode is forced on first, so showCalendarView passes true to the now current
            // builder.
            this.showCalendarView();

            // Set the flag to false for the next re-selection
            mNotRefresh = false;
        }
        // Returns false whether or not the selection was handled.
        return false;
    }
}
