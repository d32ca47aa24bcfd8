/*
 * Reads and writes RFC 3339 timestamps and bridges them to java.util Calendar and the Google
 * client DateTime type. parseRFC3339Date handles a UTC "Z" suffix, a date-only value, and a
 * numeric offset, which it rewrites so SimpleDateFormat can read it. fromCalendar writes the
 * reverse form, and the today, tomorrow and display helpers pass through it or through toCalendar.
 * toCalendar turns parse failures into null.
 */
package com.dordeto.CheckmarkCalendarLite.Utility;

import com.google.api.client.util.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ISODateTimeFormatter {
	
	/**
	 * Each pattern is tried first without fractional seconds and then with six fraction digits,
	 * leniently; a second failure propagates as ParseException.
	 */
	public static Date parseRFC3339Date(String datestring) throws java.text.ParseException, IndexOutOfBoundsException{
        Date d = new Date();

        //a 'Z' (UTC) suffix needs no special parsing.
        if(datestring.endsWith("Z")){
            try{
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");//spec for RFC3339
                s.setTimeZone(TimeZone.getTimeZone("UTC"));
                d = s.parse(datestring);
            }
            catch(java.text.ParseException pe){//try again with optional decimals
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");//spec for RFC3339 (with fractional seconds)
                s.setTimeZone(TimeZone.getTimeZone("UTC"));
                s.setLenient(true);
                d = s.parse(datestring);
            }
            return d;
        }
        
        //a date-only value has no time part and no zone offset.
        if(datestring.indexOf('T') < 0){
            return new SimpleDateFormat("yyyy-MM-dd").parse(datestring);
        }
        
        //step one, split off the timezone. 
        int nZoneStart = Math.max(datestring.lastIndexOf('-'), datestring.lastIndexOf('+'));
        String firstpart = datestring.substring(0,nZoneStart);
        String secondpart = datestring.substring(nZoneStart);
       
        //step two, remove the colon from the timezone offset
        secondpart = secondpart.substring(0,secondpart.indexOf(':')) + secondpart.substring(secondpart.indexOf(':')+1);
        datestring = firstpart + secondpart;
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");//spec for RFC3339
        try{
            d = s.parse(datestring);
        } 
        catch(java.text.ParseException pe){//try again with optional decimals
            s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ");//spec for RFC3339 (with fractional seconds)
            s.setLenient(true);
            d = s.parse(datestring);
        }
        return d;
    }
	
public static String fromCalendar(Calendar calendar) {
    Date date = calendar.getTime();
    String formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .format(date);
    // The Z pattern writes "+hhmm"; the date and time take 19 characters and the sign and hour 3
    // more, so a colon inserted at index 22 gives "+hh:mm".
    return formatted.substring(0, 22) + ":" + formatted.substring(22);
}
	
	
	public static DateTime getToday(){
		
		 return DateTime.parseRfc3339(fromCalendar(GregorianCalendar.getInstance()));
	
	}
	
	/**
	 * Adds one calendar day to now and keeps the local offset.
	 */
	public static DateTime getTommorrow(){
		
		Calendar cal = GregorianCalendar.getInstance();
		  
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return  DateTime.parseRfc3339(fromCalendar(cal));
	
	}
	

	/**
	 * Returns the date in the locale's medium style, or "" when the RFC 3339 text cannot be
	 * parsed.
	 */
	public static String getDateForDislplay(DateTime Date){
		
		String strDate = "";
		
		Calendar cal = toCalendar(Date.toStringRfc3339());
		if (cal != null){
			strDate = DateTimeFormatter.getFormatDate(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
					DateTimeFormatter.DATEFORMATSHORT_YYMMDD);
		
		}
		
		return strDate;
	}
	
	/**
	 * Returns null instead of throwing when parsing fails.
	 */
	public static Calendar toCalendar(String strDate) {

		Calendar calendar = GregorianCalendar.getInstance();

		try {
			Date date = ISODateTimeFormatter.parseRFC3339Date(strDate);
			calendar.setTime(date);
		} catch (IndexOutOfBoundsException e) {
			calendar = null;
		} catch (ParseException e) {
			calendar = null;
		}

		return calendar;
	}


}
