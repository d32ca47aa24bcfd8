/*
 * Supplies contact birthdays as all-day events and builds the day-cell views that show them.
 * Birthday records come from a cached XML string in preferences, or from the contacts provider
 * when nothing is cached. initializeData indexes the records by a month-and-day key, so every year
 * maps to the same entries. loadEventData walks each day of a window and turns matching records
 * into events, while createView adds photos, names and a style image to a day cell and wires a
 * long press that opens an action or choice dialog. One shared instance lives in mInstance, which
 * the long-press handler reaches through the no-argument getInstance.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.ContactsAPI.BirthdayData;
import com.dordeto.CheckmarkCalendarLite.ContactsAPI.BirthdayDataInfo;
import com.dordeto.CheckmarkCalendarLite.ContactsAPI.ContactOptionsDlg;
import com.dordeto.CheckmarkCalendarLite.ContactsAPI.ContactsAPI;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarStyle;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BirthdayEventDataManager extends BaseEventDataManager{
	private static BirthdayEventDataManager mInstance = null;
	
	/**
	 * Creates the shared instance on the first call; later calls return that instance and ignore
	 * their arguments.
	 */
	public static BirthdayEventDataManager getInstance(Context ctx, CalendarData calData) {
		if (mInstance == null) 
		{
			mInstance = new BirthdayEventDataManager(ctx, calData);
		}		

		return mInstance;
	}
	
	/**
	 * Returns null until the two-argument overload has run.
	 */
	public static BirthdayEventDataManager getInstance() {
			return mInstance;
	}
	
	/**
	 * The key is the month index times 31 plus the day of month, so it does not depend on the
	 * year.
	 */
	public Map<Long, List<BirthdayData>> mBirthdayToContactIdMap = new HashMap<Long, List<BirthdayData>>();
	
	private BirthdayDataInfo mBirthdayDataInfo = new BirthdayDataInfo();
	
	public BirthdayEventDataManager(Context ctx, CalendarData calData) {
		super(ctx, calData);
		
		String strBDData = AllDataManager.getInstance(ctx).mPerferencesDataMgr.getBirthdayData();
		
		// A null string means nothing is cached yet, so contacts are queried and the result is
		// stored for later starts.
		if (strBDData == null) {
			ContactsAPI.instance().loadContactsWithDate(ctx.getContentResolver(), mBirthdayDataInfo);
			
			AllDataManager.getInstance(ctx).mPerferencesDataMgr.setBirthdayData(mBirthdayDataInfo.writeToXmlString());
		} else {
			mBirthdayDataInfo.readFromXmlString(strBDData);
		}
		
		
		initializeData();
		// Stored data without a lookup key is reloaded from the contacts
		Iterator<BirthdayData> iterator = mBirthdayDataInfo.mItemList.iterator();
		// Only the first stored record's lookup key is tested; an empty key there triggers a full
		// reload.
		if (iterator.hasNext()) {
			BirthdayData data = iterator.next();
			if ("".equals(data.mLookupKey)) {
				refreshData();
			}
		}
		
	}
	
	@Override
	public void refreshData(){
		// Records are cleared before the reload so the contacts query refills the list rather than
		// appending to it; the index is cleared and rebuilt for the same reason.
		mBirthdayDataInfo.mItemList.clear();
		ContactsAPI.instance().loadContactsWithDate(mContext.getContentResolver(), mBirthdayDataInfo);

		AllDataManager.getInstance(mContext).mPerferencesDataMgr.setBirthdayData(mBirthdayDataInfo.writeToXmlString());
		mBirthdayToContactIdMap.clear();
		initializeData();
	}
	private void initializeData() {
		for(BirthdayData data: mBirthdayDataInfo.mItemList) {
			Long lDate = data.getUniqueYearDate();

			// Records without a usable date are left out of the index.
			if (lDate == null) continue;
			List<BirthdayData> lstData = mBirthdayToContactIdMap.get(lDate);
			if (lstData != null) {
				lstData.add(data);
			}
			else {
				lstData = new ArrayList<BirthdayData>();
				lstData.add(data);
				mBirthdayToContactIdMap.put(lDate, lstData);
			}
		}
	}
	
	public List<BirthdayData> getBirthday(Calendar cal) {
		// Calendar.MONTH is zero-based, so 5 March gives 2*31+5 = 67; because a day never exceeds
		// 31, 31 January (31) and 1 February (32) stay distinct.
		Long lDate = cal.get(Calendar.MONTH) * 31L + cal.get(Calendar.DATE);
		
		return mBirthdayToContactIdMap.get(lDate);
	}
	
	@Override
	protected void loadEventData(Long lStartTime, Long lEndTime) {
		
		Calendar calStart = Calendar.getInstance();
		calStart.setTimeInMillis(lStartTime);
		Calendar calEnd = Calendar.getInstance();
		calEnd.setTimeInMillis(lEndTime);
			
		// Walks whole days from the window start up to, but not including, its end, and adds each
		// day's birthdays under that day's time; with the base class's midnight bounds, that time
		// is local midnight.
		while(calStart.before(calEnd)) {
			Long lDate = calStart.get(Calendar.MONTH) * 31L + calStart.get(Calendar.DATE);
			List<BirthdayData> lstData = mBirthdayToContactIdMap.get(lDate);
			
			if (lstData != null) {
				for(BirthdayData bdData: lstData) {
					
					EventData evtData = new EventData();
					evtData.mEventId = bdData.mID;
					evtData.mCalendarData = mCalendarData;
					evtData.mTitle = bdData.getTitle(mContext);
					evtData.mDescription = "";
					evtData.mStartTime = calStart.getTimeInMillis();
					// mEndTime is left unset; each birthday is a whole-day entry.
					evtData.mAllDay = true;
					evtData.Tag = bdData;
					
					addEventData(calStart.getTimeInMillis(), evtData);
				}
			}
			
			calStart.add(Calendar.DATE, 1);
		}

	}
	
	public void createView(final Context ctx, Calendar calDay, int nStyle, View vwLayout, ViewGroup vwEvents, ViewGroup vwHoliday) {
		// Same version range check as getEventDataByDate: cells outside the range get nothing.
		if (!AppInfo.instance().IsFullVersion() && !DateTimeFormatter.isInRange(calDay.getTimeInMillis())) return ;
		
		List<BirthdayData> bdDataLst = getBirthday(calDay);
		if (bdDataLst != null) {
			boolean bFirst = true;
			for(BirthdayData bdData : bdDataLst) {
				ImageView imgView = new ImageView(ctx);
				// Photos share the cell height through weight 1 with zero height, while name
				// labels keep their natural height.
				imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				
				Bitmap imgContact = bdData.getImage(ctx.getContentResolver());
				if (imgContact != null) {
				    imgView.setImageBitmap(imgContact);
				} else {
					imgView.setImageResource(R.drawable.img_contact_default);
				}
				
				vwEvents.addView(imgView);
				
				TextView nameView = new TextView(ctx);
				nameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				nameView.setText(" " + bdData.mName + " ");
				nameView.setTextColor(ctx.getResources().getColor(R.color.White));
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(1));
				nameView.setBackgroundColor(ctx.getResources().getColor(R.color.BGName));
				nameView.setSingleLine();
				
				vwEvents.addView(nameView);
				
				// Only the first birthday's type picks the style image, so at most one marker is
				// added to vwHoliday per day.
				if (bFirst) {
					View vwImage = CalendarStyle.getStyleImageView(ctx, nStyle, bdData.mType);
	
					if (vwImage != null) 
							vwHoliday.addView(vwImage);
					
					bFirst = false;
				}
			}
			
			// The day's time is stored on the cell, so the listener looks up birthdays at click
			// time instead of holding the list.
			vwLayout.setTag(calDay.getTimeInMillis());
			vwLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Long lDayInMS = (Long)v.getTag();
					if (lDayInMS != null) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(lDayInMS);
						
						// Goes through the shared instance, so the long press works only after
						// getInstance(ctx, calData) has created it.
						List<BirthdayData> lstData = BirthdayEventDataManager.getInstance().getBirthday(cal);
						if (lstData != null && lstData.size() > 0) {
							// One birthday opens its action dialog directly; several open a
							// chooser, and the selected contact's action dialog follows.
							if (lstData.size() == 1)
								lstData.get(0).showActionDlg(ctx);
							else {
								BirthdayData[] itemArray = new BirthdayData[lstData.size()];
								lstData.toArray(itemArray);
								
								ContactOptionsDlg dialog = new ContactOptionsDlg(ctx, itemArray, new OnContactOptionSelectedListener(ctx));
								dialog.show();
							}
						}
					}
					
					// Returning true consumes the long press.
					return true;
				}
			});
		}
	}
	
	/**
	 * Opens the action dialog for the contact picked in ContactOptionsDlg, using the context of
	 * the cell that was pressed.
	 */
	private class OnContactOptionSelectedListener implements OptionsDlg.OptionSelectedListener{
		private Context mContext;
		public OnContactOptionSelectedListener(Context ctx) 
		{
			mContext = ctx;
		}
		
		@Override
		public void onOptionSelected(Object obj) {
			BirthdayData option = (BirthdayData)obj;
			option.showActionDlg(mContext);
		}
    }

	/**
	 * Advances the caller's calStart up to calEnd, whose day is included. Only birthdays whose
	 * mType is 3 are returned.
	 */
	public List<BirthdayData> getListOfBirthdayContactsInRange(Calendar calStart, Calendar calEnd) {
		List<BirthdayData> lstContact = new ArrayList<BirthdayData>();
		while(!calStart.after(calEnd)) {
			List<BirthdayData> lstData = getBirthday(calStart);
			if (lstData != null) {
				for(BirthdayData bdData : lstData) {
					if (bdData.mType.intValue() == 3) {
						lstContact.add(bdData);
					}
				}
			}
			// Because the caller's Calendar is advanced, calStart is past calEnd on return.
			calStart.add(Calendar.DATE, 1);
		}
		return lstContact;
	}
}
