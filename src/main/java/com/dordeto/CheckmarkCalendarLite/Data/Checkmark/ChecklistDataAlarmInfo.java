/*
 * Holds one alarm setting for a checklist, either absolute, with date and time strings, or
 * relative, with a count and a unit, and fills it from XML. readFromXmlString reads AlarmItem
 * child elements, while readFromXmlStringPast reads the same attributes from the root element
 * itself. Neither method clears fields first, so values left by an earlier read or item survive
 * unless overwritten.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Checkmark;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChecklistDataAlarmInfo 
{
	/**
	 * Starts as NONETYPE; the other fields stay null until a read sets them.
	 */
	public Short mType = NONETYPE;
	public String mAbsoluteDate;
	public String mAbsoluteTime;
	public Integer mNumber;
	/**
	 * Index into DATETYPE and DATETYPE_SHORT, matching MINUTES to WEEKS.
	 */
	public Short mDateType;
	
	public static List<Short> getTypeIdList()
	{
		// A new list is built on each call, so callers may change it.
		List<Short> lstId = new ArrayList<Short>();
		lstId.add(NONETYPE);
		lstId.add(ABSOLUTETYPE);
		lstId.add(RELATIVETYPE);
		lstId.add(WEEKS);
		
		return lstId;
	}
	
	/**
	 * strDueDate is not read here.
	 */
	public void readFromXmlString(String strXmlData, String strDueDate)
	{
		if ((strXmlData != null) && (!strXmlData.equals("")))
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;
			
			try 
			{
				
				docBuilder = dbf.newDocumentBuilder();
				InputSource inStream = new InputSource();   
				inStream.setCharacterStream(new StringReader(strXmlData));
				Document dom = docBuilder.parse(inStream);
	
				Element docElem = dom.getDocumentElement();
				NodeList lstNode = docElem.getElementsByTagName("AlarmItem");

				int numOfItems = lstNode.getLength();
				// Each AlarmItem overwrites the same fields, so the last item decides mType; after
				// an ABSOLUTETYPE item followed by a relative one, the old date and time strings
				// remain beside the new number and unit.
				for(int i = 0; i < numOfItems; ++i)
				{
					NamedNodeMap attribs = lstNode.item(i).getAttributes();
					// A missing attribute gives null here and a non-numeric value throws
					// NumberFormatException; neither is among the exceptions caught below, so both
					// reach the caller.
					mType = Short.parseShort(attribs.getNamedItem("Type").getNodeValue());
					
					if(mType != ChecklistDataAlarmInfo.NONETYPE)
					{
						if(mType == ChecklistDataAlarmInfo.ABSOLUTETYPE)
						{
							mAbsoluteDate = attribs.getNamedItem("Date").getNodeValue();
							mAbsoluteTime = attribs.getNamedItem("Time").getNodeValue();
						}
						else
						{
							// Any type other than NONETYPE and ABSOLUTETYPE is read as relative.
							mNumber = Integer.parseInt(attribs.getNamedItem("Number").getNodeValue());
							mDateType = Short.parseShort(attribs.getNamedItem("DateType").getNodeValue());
						}
					}
				}
			} 
			catch (ParserConfigurationException pce) 
			{
				System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
			}
			catch (SAXException se) 
			{
		        System.out.println("Error while parsing xml data" + se);
		    } 
			catch (IOException ioe) {
		        System.out.println("Error while parsing xml data" + ioe);
		    }
		}	
	}
	
	public void readFromXmlStringPast(String strAlarmInfo, String strDueDate)
	{
		if ((strAlarmInfo != null) && (!strAlarmInfo.equals("")))
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;
			
			try 
			{		
				docBuilder = dbf.newDocumentBuilder();
				InputSource inStream = new InputSource();   
				inStream.setCharacterStream(new StringReader(strAlarmInfo));
				Document dom = docBuilder.parse(inStream);
	
				Element docElem = dom.getDocumentElement();
				// With no root element, the alarm becomes absolute on strDueDate.
				if(docElem == null)
				{
					mType = ABSOLUTETYPE;
					mAbsoluteDate = strDueDate;
					mAbsoluteTime = strAlarmInfo.substring(12);
				}
				else
				{
					String strType = docElem.getAttribute("Type");
					// An empty or missing Type attribute leaves every field as it was.
					if(!strType.equals(""))
					{
						mType = Short.parseShort(strType);
					
						if(mType != ChecklistDataAlarmInfo.NONETYPE)
						{
							if(mType == ChecklistDataAlarmInfo.ABSOLUTETYPE)
							{
								mAbsoluteDate = docElem.getAttribute("Date");
								mAbsoluteTime = docElem.getAttribute("Time");
							}
							else
							{
								mNumber = Integer.parseInt(docElem.getAttribute("Number"));
								mDateType = Short.parseShort(docElem.getAttribute("DateType"));
							}
						}
					}
				}
				
			} 
			catch (ParserConfigurationException pce) 
			{
				System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
			}
			catch (SAXException se) 
			{
		        System.out.println("Error while parsing xml data" + se);
		    } 
			catch (IOException ioe) {
		        System.out.println("Error while parsing xml data" + ioe);
		    }
		}
		
	}
	
	/**
	 * Unit names indexed by mDateType, 0 for minutes through 3 for weeks.
	 */
	public final static String DATETYPE[] = {"minutes", "hours", "days", "weeks"};
	public final static String DATETYPE_SHORT[] = {"mins", "hours", "days", "weeks"};

	public static final short NONETYPE = 0;
	public static final short ABSOLUTETYPE = 1;
	public static final short RELATIVETYPE = 2;	
	
	public static final short MINUTES = 0;
	public static final short HOURS = 1;
	public static final short DAYS = 2;
	public static final short WEEKS = 3;
		
}
