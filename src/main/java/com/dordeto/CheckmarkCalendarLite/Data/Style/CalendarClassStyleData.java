/*
 * Holds one title-to-color entry and moves it to and from the Title and Color attributes of one
 * XML element.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Style;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class CalendarClassStyleData 
{
	public String mTitle = "";
	/**
	 * Stays -1 when no Color attribute is read.
	 */
	public Integer mColor = -1;
	
	public void writeToXmlString(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		serializer.attribute("", "Title", this.mTitle);
		serializer.attribute("", "Color", mColor.toString() );
	}

	public void readFromXmlString( NamedNodeMap attribs ) throws IllegalArgumentException, IllegalStateException, IOException
	{
		Node node = null;

		node = attribs.getNamedItem("Title");
		// Missing or blank attributes leave the defaults in place; the trim only decides
		// blankness, so the stored text keeps its spaces.
		if ( node != null && !node.getNodeValue().trim().equals(""))
			this.mTitle = node.getNodeValue();
		
		node = attribs.getNamedItem("Color");
		// A non-numeric Color makes parseInt throw NumberFormatException, which leaves this method
		// uncaught.
		if ( node != null && !node.getNodeValue().trim().equals(""))
			this.mColor = Integer.parseInt(node.getNodeValue());
	}

}
