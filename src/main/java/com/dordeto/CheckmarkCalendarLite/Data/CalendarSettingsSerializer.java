/*
 * Stores the user's per-calendar choices as one XML string held by the preferences manager of
 * AllDataManager. saveCalendarSettings writes a CalendarSettings root with one Calendar element
 * per entry, whose attributes come from CalendarData.writeToXmlString. loadCalendarSettings parses
 * that string and copies the saved choices onto matching entries of a list that must already be
 * built. Errors are printed and otherwise ignored.
 */
package com.dordeto.CheckmarkCalendarLite.Data;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class CalendarSettingsSerializer {
	private Context mContext = null;
	
	public CalendarSettingsSerializer(Context ctx) {
		this.mContext = ctx;
		
	}
	
	public void loadCalendarSettings(List<CalendarData> lstData) {
		String strSettingsXml = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarSettings();
		// An empty stored string means nothing has been saved yet, and the list is left untouched.
		if (strSettingsXml.equals(""))
			return;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	DocumentBuilder docBuilder;
		try {
			docBuilder = dbf.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(strSettingsXml));
			Element docElem = docBuilder.parse(inStream).getDocumentElement();
			// The tag match is case-sensitive, so only Calendar elements are read, not the
			// CalendarSettings root.
			NodeList lstNode =  docElem.getElementsByTagName("Calendar");
			int numOfItems =  lstNode.getLength();
			for(int i = 0; i < numOfItems; i++) {
	    		Node itemAttr = lstNode.item(i);   	
	    		NamedNodeMap attribs = itemAttr.getAttributes();
	    		
	    		CalendarData data = new CalendarData();
	    		data.readFromXmlString(attribs);    		    		
	    		// A saved entry with no match in the current list is skipped, for example a
	    		// calendar no longer on the device.
	    		CalendarData dtFound =  data.CalendarExists(lstData, mContext);
	    		if (dtFound != null) {
	    			// Only the user's choices are copied; id, name, type and original color keep
	    			// the freshly loaded values.
	    			dtFound.mSelected = data.mSelected;
	    			dtFound.mStyle = data.mStyle;
	    			dtFound.mStyleCode  = data.mStyleCode;
	    			dtFound.mStyleData = data.mStyleData;
	    			dtFound.mOverrideColor = data.mOverrideColor;
	    			dtFound.mOverrideColorIndex = data.mOverrideColorIndex;
	    		}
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
		
	public void saveCalendarSettings(List<CalendarData> lstData) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "CalendarSettings");
			for (CalendarData data : lstData) {
				serializer.startTag("", "Calendar");  //note Calendar is not 'calendar'
				data.writeToXmlString(serializer);				
				serializer.endTag("", "Calendar");
			}
			serializer.endTag("", "CalendarSettings");
			serializer.endDocument();
			
			// Stored only after the whole document is written; if an exception is thrown, the
			// previously stored settings remain.
			AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarSettings(writer.toString());

		} catch (IllegalArgumentException e) {
			System.out.println("Error while writing xml data" + e);

		} catch (IOException e) {
			System.out.println("Error while writing xml data" + e);

		} catch (IllegalStateException e) {
			System.out.println("Error while writing xml data" + e);

		}
	}
}
