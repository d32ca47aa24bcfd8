/*
 * Orders TaskNode objects by their data's title alphabetically, ignoring case.
 */
package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import java.util.Comparator;

// compares two tasks based on title
public class TaskListTitleComparator implements Comparator<Object>
{
	public int compare(Object d1, Object d2) {
		// Each argument must be a TaskNode, or the cast throws ClassCastException.
		String strTitle1 = ((TaskNode)d1).data.mTitle;
		String strTitle2 = ((TaskNode)d2).data.mTitle;
		
		// Case-insensitive, so "apple" sorts before "Banana", whereas plain compareTo would put
		// "Banana" first.
		return strTitle1.compareToIgnoreCase(strTitle2);
	}
}
