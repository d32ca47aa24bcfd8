package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import android.database.Cursor;

import com.google.api.client.util.DateTime;
import com.dordeto.CheckmarkCalendarLite.Utility.ISODateTimeFormatter;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

// base data class for tasklist and task
public abstract class BaseData
{
	// constants
	public static int LEVEL_WIDTH = 32;		
	/**
	 * mType holds one of these two values, and TaskNode uses it to tell a list root from a task
	 * node.
	 */
	public static final short TASK_TYPE = 1;
	public static final short LIST_TYPE = 0;
	/**
	 * mState is written to XML as the decimal text of the short and parsed back with parseShort,
	 * so these numbers must not change.
	 */
	public static short STATE_UNMODIFIED = 0;
	public static short STATE_MODIFIED = 1;
	public static short STATE_NEW = 2;
	public static short STATE_DELETED = 3;
	
	// member variables
	public Short mType; // type of data
	public Integer _Id = -1; // Local database id of record
	public String mId = null; // unique ID assigned by system when online
	public String mTitle = null; // title of task/tasklist
	public Boolean mIsNew = false; // whether task is new or not. This is needed to tell if task is new to DB.
	public DateTime mUpdatedDate = ISODateTimeFormatter.getToday(); // updated date for task/tasklist
	public Short mState = STATE_UNMODIFIED; // whether task is unmodified, modified, new, deleted	
	
	/**
	 * Tasks use parentData.mId as their ParentID attribute.
	 */
	public abstract void writeToXMLString(BaseData parentData, XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException;
	/**
	 * Returns the parent ID text for tasks, or null when there is none.
	 */
	public abstract String readFromXMLString(Node node);	
	public abstract void readFromCursor(Cursor cursor);
}
