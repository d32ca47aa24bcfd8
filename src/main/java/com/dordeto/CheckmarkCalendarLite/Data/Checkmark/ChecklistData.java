/*
 * Models one checklist or task with its schedule strings, counts, alarm and repeat settings.
 * readDetailXmlString fills the fields from attributes on the root element of an XML string and
 * hands the Repeat attribute to ChecklistDataRepeatInfo for parsing. isCalendarEvent decides from
 * the parsed fields whether the item belongs on the calendar, and the remaining helpers choose the
 * icon and the count suffix shown after the title.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Checkmark;

import com.dordeto.CheckmarkCalendarLite.R;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChecklistData  
{
	public long mChecklistId;
	public String mTitle = "";
	
	public short mType = CHECKLIST_TYPE;
	public short mActionType = PRIORITY_NONE;
	public int mCategoryId = 0;
	public short mFrequency = INACTIVE;
	public short mPriority = PRIORITY_NONE;
	public short mActiveType = ACTIVE;	
	/**
	 * String fields start as empty, not null, so the equals checks in isCalendarEvent can run on
	 * an item that was never parsed.
	 */
	public String mNote = "";
	public String mStartDate = "";
	public String mStartTime = "";
	public String mFinishDate = "";
	public String mFinishTime = "";
	public String mEndDate = "";
	public String mEndTime = "";
	/**
	 * Not filled by readDetailXmlString.
	 */
	public ChecklistDataAlarmInfo mAlarmInfo = new ChecklistDataAlarmInfo();
	
	public String mCalendarUri = "";
	
	public boolean mIsDeleted = false;
	
	public int mTotalItem = 0;
	public int mTotalCheckedItem = 0;
	
	public String mXmlData = "";

	public ChecklistDataRepeatInfo mRepeatInfo = new ChecklistDataRepeatInfo();

	public ChecklistData()
	{
		
	}
	
	/**
	 * Sets every field to the same defaults the initializers give, except title, category, active
	 * type, deleted flag and the two counts.
	 */
	public ChecklistData(String strTitle, int nCategoryId, short nActiveType,
			boolean bIsDeleted, int nTotalCheckedItem, int nTotalItem)
	{
		mTitle = strTitle;
		mType = CHECKLIST_TYPE;
		mActionType = PRIORITY_NONE;
		mCategoryId = nCategoryId;
		mFrequency = INACTIVE;
		mPriority = PRIORITY_NONE;
		mActiveType = nActiveType;
		mNote = "";
		mStartDate = "";
		mStartTime = "";
		mFinishDate = "";
		mFinishTime = "";
		mEndDate = "";
		mEndTime = "";
		mAlarmInfo = new ChecklistDataAlarmInfo();
		mCalendarUri = "";
		mIsDeleted = bIsDeleted;
		mTotalItem = nTotalItem;
		mTotalCheckedItem = nTotalCheckedItem;
		mXmlData = "";		
		mRepeatInfo = new ChecklistDataRepeatInfo();
	}
	
	/**
	 * A null or empty string leaves the object unchanged.
	 */
	public void readDetailXmlString(String strDetail)
	{
		if ((strDetail != null) && (!strDetail.equals("")))
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;
			
			try 
			{
				
				docBuilder = dbf.newDocumentBuilder();
				InputSource inStream = new InputSource();   
				inStream.setCharacterStream(new StringReader(strDetail));
				Document dom = docBuilder.parse(inStream);
	
				Element docElem = dom.getDocumentElement();
				// getAttribute returns an empty string for a missing attribute, so text fields
				// never become null, while numeric fields then fail to parse instead.
				mTitle = docElem.getAttribute("Title");
				// Fields are set in order and parse errors are caught below, so a bad value stops
				// assignment partway: with Type="x", mTitle takes the new title while mType and
				// every later field keep their old values, and Repeat is not read.
				mType = Short.parseShort(docElem.getAttribute("Type"));
				mCategoryId = Integer.parseInt(docElem.getAttribute("CategoryId"));
				mFrequency = Short.parseShort(docElem.getAttribute("Frequency"));
				mPriority = Short.parseShort(docElem.getAttribute("Priority"));
				mActiveType = Short.parseShort(docElem.getAttribute("ActiveType"));
				mNote = docElem.getAttribute("Note");
				mStartDate = docElem.getAttribute("StartDate");
				mStartTime = docElem.getAttribute("StartTime");
				mFinishDate = docElem.getAttribute("FinishDate");
				mFinishTime = docElem.getAttribute("FinishTime");
				mEndDate = docElem.getAttribute("EndDate");
				mEndTime = docElem.getAttribute("EndTime");				
				mCalendarUri = docElem.getAttribute("CalendarUri");
				// Only the exact lowercase text "true" marks the item deleted.
				mIsDeleted = docElem.getAttribute("IsDeleted").equals("true");
				mTotalItem = Integer.parseInt(docElem.getAttribute("TotalItem"));
				mTotalCheckedItem = Integer.parseInt(docElem.getAttribute("TotalCheckedItem"));	
				
				mRepeatInfo.readRepeatInfoXmlString(docElem.getAttribute("Repeat"));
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
			catch (NumberFormatException nfe)
			{
				System.out.println("Error while trying to instantiate DocumentBuilder." + nfe);
			}
		}
		
	}
	
	/**
	 * True only for an item that is not deleted, has an active type other than INACTIVE, has no
	 * finish date and has an end date.
	 */
	public boolean isCalendarEvent()
	{
		return ((!mIsDeleted) && 
				(mActiveType != INACTIVE) && 
				(mFinishDate.equals("") && (!mEndDate.equals(""))));
	}
	
	public int getTypeImageResId()
	{
		// Any type other than TASK_TYPE gets the checklist image.
		return mType == TASK_TYPE ? R.drawable.img_type_task : R.drawable.img_type_checklist;
	}
	
	public String getExtraTitleInfo()
	{
		// For example 3 checked of 5 items gives " (3/5)"; tasks get no suffix.
		return (mType == CHECKLIST_TYPE) ? String.format(" (%d/%d)", mTotalCheckedItem ,mTotalItem) : "";
	}
	
	public static final short CHECKLIST_TYPE = 0;
	public static final short TASK_TYPE = 1;

	public static final short PRIORITY_NONE = 0;
	public static final short PRIORITY_LOW = 1;
	public static final short PRIORITY_MEDIUM = 2;
	public static final short PRIORITY_HIGH = 3;
	
	/**
	 * Values for mActiveType; isCalendarEvent treats FAVORITES like ACTIVE.
	 */
	public static final short INACTIVE = 0;
	public static final short ACTIVE = 1;
	public static final short FAVORITES = 2;
	
	public static final String TEMPLATE_TYPE = "TemplateType"; 
	
	public static final String COLUMN_ID = "_id";
	
	public static final String COLUMN_DETAIL = "Detail";
	
	public static final String LIST_TYPE = "Type";
}
