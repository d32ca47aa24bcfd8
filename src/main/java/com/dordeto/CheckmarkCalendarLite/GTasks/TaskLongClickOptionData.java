/*
 * Describes one entry of a task's long-press menu: the task node it applies to and one of six
 * operation codes. From the code it resolves a label through the context's string resources.
 * TaskLongClickOptionsDlg reads the label and image from it for display.
 */
package com.dordeto.CheckmarkCalendarLite.GTasks;

import android.content.Context;

import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskNode;
import com.dordeto.CheckmarkCalendarLite.R;

public class TaskLongClickOptionData {
	
	/**
	 * Operation codes stored in mOperationType; getOptionName maps each of them to a menu label.
	 */
	public static final short TASK_EDIT = 0;
	public static final short TASK_INDENT = 1;
	public static final short TASK_UNINDENT = 2;
	public static final short TASK_MOVEUP = 3;	
	public static final short TASK_MOVEDOWN = 4;
	public static final short TASK_DELETE = 5;
	
	/**
	 * Boxed Short: the short from the constructor is boxed on assignment, and the switch below
	 * unboxes it.
	 */
	public Short mOperationType;
	public TaskNode mTaskNode;
	
	private Context mContext;
	
	public TaskLongClickOptionData(Context ctx, TaskNode node, short type) {
		mContext = ctx;
		mTaskNode = node;
		mOperationType = type;
	}
		
	public int getImageSource() {
		// No image for the options
		return -1;		
	}
	
	public String getOptionName() {
		String strName = null;
		// The case labels must match the constants above, since the switch compares the unboxed
		// code against them.
		switch (mOperationType) {
		case TaskLongClickOptionData.TASK_EDIT:
			strName = mContext.getString(R.string.ctxmenu_edit);
			break;
		case TaskLongClickOptionData.TASK_INDENT:
			strName = mContext.getString(R.string.ctxmenu_indent);
			break;
		case TaskLongClickOptionData.TASK_UNINDENT:
			strName = mContext.getString(R.string.ctxmenu_unindent);
			break;
		case TaskLongClickOptionData.TASK_MOVEUP:
			strName = mContext.getString(R.string.ctxmenu_moveup);
			break;
		case TaskLongClickOptionData.TASK_MOVEDOWN:
			strName= mContext.getString(R.string.ctxmenu_movedown);
			break;
		case TaskLongClickOptionData.TASK_DELETE:
			strName = mContext.getString(R.string.ctxmenu_delete);
			break;
		}                            
	
		// A code outside the six constants matches no case, and null is returned.
		return strName;
	}
	
}
