/*
 * Gives each distinct event title of one calendar a color index and keeps the results in mClasses,
 * keyed by title. loadEventData finds titles by asking the shared event data manager for every day
 * in a window around today. writeToXmlString and readFromXmlString store the map as Class elements
 * whose attributes CalendarClassStyleData writes and reads.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Style;

import android.content.Context;
import android.util.Xml;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class CalendarClassStyle 
{
	public CalendarClassStyleData getClassData( String strTitle)
	{
		// Returns null when no class has this title.
		return mClasses.get(strTitle);
	}
	
	public void loadEventData(Context context, CalendarData calData)
	{
		// The window starts one month back at midnight and ends three months ahead at the current
		// time of day, roughly four months of daily lookups.
		Calendar calStart = Calendar.getInstance();
		Calendar calEnd = Calendar.getInstance();
		
		calStart.add(Calendar.MONTH, -1);
		calStart.set(Calendar.HOUR_OF_DAY, 0);
		calStart.set(Calendar.MINUTE, 0);
		calStart.set(Calendar.SECOND, 0);
		calStart.set(Calendar.MILLISECOND, 0);
		calEnd.add(Calendar.MONTH, 3);
		
		while( calStart.before(calEnd) )
		{
			
			List<EventData> lstEvtData = AllDataManager.getInstance(context).mEventDataMgr.getEventDataByDate(calStart.getTimeInMillis());
			for( EventData evtData : lstEvtData )
			{
				// Only events of the given calendar count, and a title already in the map keeps
				// its existing entry and color.
				if (   evtData.mCalendarData.mCalendarId.equals(calData.mCalendarId) 
					&& !mClasses.containsKey(evtData.mTitle))
				{
					CalendarClassStyleData styleData = new CalendarClassStyleData();
					styleData.mTitle = evtData.mTitle;
					// The color is the map size before insertion, so starting from an empty map
					// the first three new titles get 0, 1 and 2.
					styleData.mColor = mClasses.size();
					
					mClasses.put(evtData.mTitle, styleData);
				}
				
			}
			// Advancing by one date per pass means each day in the window is queried exactly once.
			calStart.add(Calendar.DATE, 1);
		}
	}
	public Map<String, CalendarClassStyleData> mClasses = new HashMap<String, CalendarClassStyleData>();
	
	public String writeToXmlString()
	{
		// Each class becomes one Class element inside a Classes root, in HashMap iteration order;
		// any serializer error is printed and an empty string is returned.
		XmlSerializer serializer = Xml.newSerializer();
		
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Classes");
			
			
			for( CalendarClassStyleData data : mClasses.values() )
			{
				serializer.startTag("", "Class");
				data.writeToXmlString(serializer);
				serializer.endTag("", "Class");
			}
				
			
			serializer.endTag("", "Classes");
		    serializer.endDocument();
		    return writer.toString();
		}
		catch( IllegalArgumentException iae)
		{
			System.out.println("Error while writing xml data" + iae );
		}
		catch( IOException ioe)
		{
			System.out.println("Error while writing xml data" + ioe );
		}
		catch ( IllegalStateException ise) 
		{
			System.out.println("Error while writing xml data" + ise );
		}
		return "";
	}
	
	public void readFromXmlString( String strData )
	{
		// The map is not cleared, so parsed classes are merged in by title and a null or empty
		// string changes nothing.
		if ( strData == null || strData.equals("") )
			return;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		try {
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			InputSource inStream = new InputSource();
        	inStream.setCharacterStream(new StringReader(strData));
        	Document dom = docBuilder.parse(inStream);
        	
        	NodeList lstNode = dom.getDocumentElement().getElementsByTagName("Class");
        	
        	int numOfCals = lstNode.getLength();
        	for ( int i =0; i < numOfCals; i++)
        	{
        		NamedNodeMap attribs = lstNode.item(i).getAttributes();
        		CalendarClassStyleData data = new CalendarClassStyleData();
        		data.readFromXmlString(attribs);
        		// An element without a Title attribute keeps the default empty title, so all such
        		// elements share the "" key and the last one wins.
        		mClasses.put(data.mTitle, data);
        	}
		}
		catch ( ParserConfigurationException pce)
		{
			System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
		}
		catch ( SAXException se)
		{
			System.out.println("Error while parsing xml data" + se);
		}
		catch ( IOException ioe)
		{
			System.out.println("Error while parsing xml data" + ioe );
		}
	}

}
