/*
 * Orders EventData objects by start time, earliest first; both arguments must be EventData with a
 * non-null mStartTime, or the cast or unboxing throws.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import java.util.Comparator;

public class EventDataComparator implements Comparator<Object> {
	@Override
	public int compare(Object d1, Object d2) {
		long lTimeInMS1 = ((EventData)d1).mStartTime;
		long lTimeInMS2 = ((EventData)d2).mStartTime;
		
		// Comparing directly avoids casting a long difference to int, which could overflow and
		// flip the order.
		return lTimeInMS1 < lTimeInMS2 ? -1 : (lTimeInMS1 == lTimeInMS2 ? 0 : 1);		// event start time, ascending order...
	}
}
