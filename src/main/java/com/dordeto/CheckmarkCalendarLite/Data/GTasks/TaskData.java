package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import android.database.Cursor;
import android.view.View;

import com.google.api.client.util.DateTime;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

// Task data class
public class TaskData extends BaseData
{
	// member variables
	public String mNote = ""; // note related to task
	public DateTime mDueDate = null; // due date related to task
	public DateTime mCompletedDate = null; // date when task is completed
	public Boolean mIsDeleted = false; // whether task is deleted on server
	public Boolean mIsHidden = false; // whether task is hidden from UI
	public String mParent = null; // parent task id for task. only needed to store in DB for syncing with google task server
	public String mPosition = null; // position of task in list. only needed to store in DB for syncing google task server
	public Boolean mIsExpanded = true; // whether task is expanded or not in UI
	public View mView = null; // related reference to view in UI	
	
	public TaskData() {
		mType = TASK_TYPE;
	}
	
	/**
	 * Writes one self-closing Task element. A null note or date is written as an empty string,
	 * which readFromXMLString reads back as "not set". parentData must be non-null because its mId
	 * becomes ParentID.
	 */
	public void writeToXMLString(BaseData parentData, XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		serializer.startTag("", "Task");
		serializer.attribute("", "ID", mId);
		serializer.attribute("", "Title", mTitle);
		serializer.attribute("", "UpdatedDate", (mUpdatedDate == null) ? "" : mUpdatedDate.toStringRfc3339());
		serializer.attribute("", "Note", (mNote == null) ? "" : mNote);
		serializer.attribute("", "DueDate", (mDueDate == null) ? "" : mDueDate.toStringRfc3339());		
		serializer.attribute("", "CompletedDate", (mCompletedDate == null) ? "" : mCompletedDate.toStringRfc3339());
		serializer.attribute("", "ParentID", parentData.mId);
		serializer.attribute("", "State", mState.toString());
		serializer.endTag("", "Task");		
	}	
	
	// reads the task xml data from a string and loads it into the object
	// currently xml format is using attribute only. if this should change in future,
	// then you will have to update it in future.
	public String readFromXMLString(Node node)
	{
		Node nodeItem = null;
		String strValue;
		NamedNodeMap attribs = node.getAttributes();
		
		// Every attribute except ParentID is required, because getNamedItem returns null for an
		// absent attribute.
		this.mId = attribs.getNamedItem("ID").getNodeValue();
		this.mTitle = attribs.getNamedItem("Title").getNodeValue();
		strValue = attribs.getNamedItem("UpdatedDate").getNodeValue();
		if (!strValue.isEmpty()) {
			this.mUpdatedDate = DateTime.parseRfc3339(strValue);
		}
		this.mNote = attribs.getNamedItem("Note").getNodeValue();
		strValue = attribs.getNamedItem("DueDate").getNodeValue();
		// An empty DueDate means no due date, and mDueDate keeps its current value (null on a new
		// object).
		if (!strValue.isEmpty()) {
			this.mDueDate = DateTime.parseRfc3339(strValue);
		}
		strValue = attribs.getNamedItem("CompletedDate").getNodeValue();
		if (!strValue.equals("")) {
			this.mCompletedDate = DateTime.parseRfc3339(strValue);
		}
		// Parsed as a short, matching mState.toString() in writeToXMLString.
		this.mState = Short.parseShort(attribs.getNamedItem("State").getNodeValue());		
		// The parent ID is returned rather than stored so the caller can attach this node under
		// its parent by ID.
		if ((nodeItem = attribs.getNamedItem("ParentID")) == null) {
			return null;
		} else {
			return nodeItem.getNodeValue();
		}
	}
	
	// reads the data from mobile database
	public void readFromCursor(Cursor cursor)
	{
		long lUpdatedDate = 0;
		long lDueDate = 0;
		long lCompletedDate = 0;
		
		_Id = cursor.getInt(cursor.getColumnIndex("_id"));
		mId = cursor.getString(cursor.getColumnIndex("googleid"));
		mTitle = cursor.getString(cursor.getColumnIndex("title"));		
		mParent = cursor.getString(cursor.getColumnIndex("parent"));
		mPosition = cursor.getString(cursor.getColumnIndex("position"));
		mNote = cursor.getString(cursor.getColumnIndex("notes"));
		// Any nonzero integer counts as true.
		mIsDeleted = (cursor.getInt(cursor.getColumnIndex("deleted")) == 0) ? false : true;
		mIsHidden = (cursor.getInt(cursor.getColumnIndex("hidden")) == 0) ? false : true;
				
		lUpdatedDate = cursor.getLong(cursor.getColumnIndex("updated"));
		lDueDate = cursor.getLong(cursor.getColumnIndex("due"));
		lCompletedDate = cursor.getLong(cursor.getColumnIndex("completed"));
		
		// Dates are stored as epoch milliseconds, and 0 or less means not set. A zero offset gives
		// UTC, so 86400000 becomes 1970-01-02T00:00:00.000Z. Unlike its default, mUpdatedDate can
		// become null here.
		mUpdatedDate = (lUpdatedDate > 0) ? new DateTime(lUpdatedDate, 0) : null;
		mDueDate = (lDueDate > 0) ? new DateTime(lDueDate, 0) : null;
		mCompletedDate = (lCompletedDate > 0) ? new DateTime(lCompletedDate, 0) : null;
		
		mIsNew = (cursor.getInt(cursor.getColumnIndex("new")) == 0) ? false : true;
	}
}
