package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import android.database.Cursor;

import com.google.api.client.util.DateTime;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

// Task list data class
public class TaskListData extends BaseData
{
	// member variables
	public String mAccount = null; // what is the google account that this list belongs to
	
	public TaskListData() {
		mType = LIST_TYPE;
	}
	
	// write the data to xml string
	public void writeToXMLString(BaseData data, XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{		
		serializer.attribute("", "ID", this.mId.toString());
		serializer.attribute("", "Title", this.mTitle.toString());
		if (this.mUpdatedDate != null) {
			serializer.attribute("", "UpdatedDate", this.mUpdatedDate.toStringRfc3339());
		}
		serializer.attribute("", "State", this.mState.toString());					
	}
	
	// reads the task list xml data from a string and loads it into the object
	// currently xml format is using attribute only. if this should change in future,
	// then you will have to update it in future.
	public String readFromXMLString(Node node)
	{
		String strValue;
		NamedNodeMap attribs = node.getAttributes();
		
		this.mId = attribs.getNamedItem("ID").getNodeValue();
		this.mTitle = attribs.getNamedItem("Title").getNodeValue();
		Node updatedNode = attribs.getNamedItem("UpdatedDate");
		strValue = (updatedNode != null) ? updatedNode.getNodeValue() : null;
		if (strValue != null) {
			this.mUpdatedDate = DateTime.parseRfc3339(strValue);			
		}
		// State is required and must be the decimal text of a short.
		this.mState = Short.parseShort(attribs.getNamedItem("State").getNodeValue());

		// A list has no parent, so this always returns null.
		return null;
	}
	
	// reads the data from mobile database
	public void readFromCursor(Cursor cursor)
	{		
		long lUpdatedDate = 0;
		
		_Id = cursor.getInt(cursor.getColumnIndex("_id"));
		mId = cursor.getString(cursor.getColumnIndex("googleid"));
		mTitle = cursor.getString(cursor.getColumnIndex("title"));
				
		lUpdatedDate = cursor.getLong(cursor.getColumnIndex("updated"));				
		// Epoch milliseconds in UTC. A value of 0 or less is stored as null.
		mUpdatedDate = (lUpdatedDate > 0) ? new DateTime(lUpdatedDate, 0) : null;
		
		mIsNew = (cursor.getInt(cursor.getColumnIndex("new")) == 0) ? false : true;
		
		mAccount = cursor.getString(cursor.getColumnIndex("account"));
	}
}
