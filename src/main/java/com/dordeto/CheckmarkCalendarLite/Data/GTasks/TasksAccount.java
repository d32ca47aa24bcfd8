package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

// account entry for tasks with its visibility
public class TasksAccount 
{
	// member variables
	public String mName = "";
	public Boolean mVisible = true;
	
	/**
	 * Writes attributes only. TasksAccountInfo opens and closes the TasksAccount element around
	 * this call.
	 */
	public void writeToXMLString(BaseData parentData, XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		serializer.attribute("", "Name", mName);
		serializer.attribute("", "Visible", mVisible.toString());
	}	
	
	// reads the task xml data from a string and loads it into the object
	// currently xml format is using attribute only. if this should change in future,
	// then you will have to update it in future.
	public String readFromXMLString(Node node)
	{
		String strValue;
		NamedNodeMap attribs = node.getAttributes();
		
		this.mName = attribs.getNamedItem("Name").getNodeValue();
		// Name and Visible are both required. parseBoolean gives false for anything but "true" in
		// any case.
		strValue = attribs.getNamedItem("Visible").getNodeValue();
		if (strValue != null) {
			this.mVisible = Boolean.parseBoolean(strValue);
		}
		
		// Always returns null, because accounts have no parent.
		return null;
	}
}
