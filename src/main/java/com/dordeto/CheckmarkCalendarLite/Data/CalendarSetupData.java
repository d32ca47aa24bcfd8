/*
 * Holds a named category of calendars and converts its calendar list to and from XML text.
 * writeToXmlString emits a Calendars root with one Calendar element per entry, and CalendarData
 * writes each element's attributes. readFromXmlString parses such text and appends one
 * CalendarData per Calendar element. The category type is CATEGORY_DEFAULT or CATEGORY_DEFINED.
 */
package com.dordeto.CheckmarkCalendarLite.Data;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class CalendarSetupData {
	public final static short CATEGORY_DEFAULT = 0;
	public final static short CATEGORY_DEFINED = 1;
	
	
	/**
	 * A boxed Short, filled by autoboxing from the short constructor argument.
	 */
	public Short mCategoryType;
	public String mCategoryName;
	public List<CalendarData> mCalendarDataLst = new ArrayList<CalendarData>();
	
	public CalendarSetupData(short nCategoryType, String strCategoryName) {
		this.mCategoryType = nCategoryType;
		this.mCategoryName = strCategoryName;	
	}
	
	public String writeToXmlString() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Calendars");

			for (CalendarData data : mCalendarDataLst) {			
				serializer.startTag("", "Calendar");  //note Calendar is not 'calendar'				
				data.writeToXmlString(serializer);				
				serializer.endTag("", "Calendar");
			}
			serializer.endTag("", "Calendars");
			serializer.endDocument();

			// Returns the XML only when every step succeeds; any of the caught exceptions falls
			// through to return an empty string.
			return writer.toString();

		} catch (IllegalArgumentException e) {
			System.out.println("Error while writing xml data" + e);

		} catch (IOException e) {
			System.out.println("Error while writing xml data" + e);

		} catch (IllegalStateException e) {
			System.out.println("Error while writing xml data" + e);

		}
		return "";
	}
	
	/**
	 * Null or empty input returns without change. Entries are appended and the list is never
	 * cleared, so reading twice duplicates them. Parsing finishes before the loop runs, so
	 * malformed XML adds nothing.
	 */
	public void readFromXmlString(String strCalendarSetupData) {
		if (strCalendarSetupData == null || strCalendarSetupData.equals(""))
			return;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	DocumentBuilder docBuilder;
		try {
			docBuilder = dbf.newDocumentBuilder();
			
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(strCalendarSetupData));			
	    	Document dom = docBuilder.parse(inStream);
	    	Element docElem = dom.getDocumentElement();  //this is Calendars element
	    	
	    	//get all calendar
	    	NodeList lstNode =  docElem.getElementsByTagName("Calendar");
	    	int numOfCals = lstNode.getLength();
	    	
	    	for (int i = 0; i < numOfCals; i++) {
	    		Node itemAttr = lstNode.item(i);   	
	    		NamedNodeMap attribs = itemAttr.getAttributes();
	    		
	    		CalendarData data = new CalendarData();
	    		data.readFromXmlString(attribs);
	    		mCalendarDataLst.add(data);
	    	}
		} catch (ParserConfigurationException pce) {
			System.out.println("Error while trying to instantiate DocumentBuilder."
					+ pce);
		} catch (SAXException se) {
			System.out.println("Error while parsing xml data" + se);

		} catch (IOException ioe) {
			System.out.println("Error while parsing xml data" + ioe);
		}
	}
	
}
