/*
 * Menu for a task list with three entries: new, rename and delete. getOptionList builds one
 * MenuOptionData per entry, holding its MENUTYPE constant, a string resource id for the label and
 * a drawable id for the icon. The name and image callbacks read those values back. The dialog has
 * no title.
 */
package com.dordeto.CheckmarkCalendarLite.OptionDialog;

import android.content.Context;
import android.os.Bundle;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

public class TaskListMenuOptionsDlg extends OptionsDlg {
	public static final int MENUTYPE_NEWLIST = 0;
	public static final int MENUTYPE_RENAMELIST = 1;
	public static final int MENUTYPE_DELETELIST = 2;
	
	/**
	 * A non-static inner class, so each instance needs an enclosing dialog; all of them are
	 * created inside getOptionList.
	 */
	public class MenuOptionData {
		public Integer mType;
		public Integer mName;
		public Integer mImage;
	}

	public TaskListMenuOptionsDlg(Context context, OptionSelectedListener listener) {
		super(context, null, listener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Object[] getOptionList() {
		// Array order is display order, and each mType equals its index, 0 to 2.
		MenuOptionData[] arrData = new MenuOptionData[3];
		
		arrData[0] = new MenuOptionData();
		arrData[0].mType = MENUTYPE_NEWLIST;
		arrData[0].mName = R.string.menu_newlist;
		arrData[0].mImage = R.drawable.btn_tasklist_new;
		
		arrData[1] = new MenuOptionData();
		arrData[1].mType = MENUTYPE_RENAMELIST;
		arrData[1].mName = R.string.menu_renamelist;
		arrData[1].mImage = R.drawable.btn_tasklist_edit;

		
		arrData[2] = new MenuOptionData();
		arrData[2].mType = MENUTYPE_DELETELIST;
		arrData[2].mName = R.string.menu_deletelist;
		arrData[2].mImage = R.drawable.btn_tasklist_delete;
		
		return arrData;
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected String getOptionName(Object obj) {
		MenuOptionData nData = (MenuOptionData)obj;
		// mName holds a resource id, which is turned into text through the dialog's context.
		return getContext().getString(nData.mName);
	}

	@Override
	protected int getOptionNameImage(Object obj) {
		MenuOptionData nData = (MenuOptionData)obj;
		return nData.mImage;
	}

}
