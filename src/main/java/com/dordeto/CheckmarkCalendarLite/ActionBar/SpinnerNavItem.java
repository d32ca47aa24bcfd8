package com.dordeto.CheckmarkCalendarLite.ActionBar;

/**
 * Holds the title text and icon resource of one action bar navigation entry.
 */
public class SpinnerNavItem {
    private String title;
    private int icon;

    public SpinnerNavItem(String title, int icon){
        this.title = title;
        this.icon = icon;
    }
    public String getTitle(){
        return this.title;
    }
    public int getIcon(){
        return this.icon;
    }
}
