/*
 * Always reports that locale data comes from resources.
 */
package com.dordeto.CheckmarkCalendarLite.Data;

public class LocaleDataManager {
	
	public static boolean getFromResource() {
		return true;
	}

}
