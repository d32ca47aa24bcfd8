/*
 * Holds one title string, set in the constructor and only read afterward.
 */
package com.dordeto.CheckmarkCalendarLite.Calculator;

public class DateTimeCalcSpinnerNavItem {
    private String title;

    public DateTimeCalcSpinnerNavItem(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
}
