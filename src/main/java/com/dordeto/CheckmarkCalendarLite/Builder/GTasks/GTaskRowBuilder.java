/*
 * Builds and wires one row view per task node in a task tree. createView inflates a row only for
 * tasks not flagged deleted, indents it by nesting level, sets the expand and check icons, and
 * fills the text through setContents. It stores the node as the tag of both the row and its check
 * button so listeners can recover it. Tapping a row with children expands or collapses it, while
 * tapping a leaf or the check button toggles completion and refreshes the header count in
 * GTasksBuilder. A long press opens a dialog listing only the operations the node allows, and the
 * listener dispatches on the operation code. newTask and editTask pass data to TaskEditActivity
 * through static fields on GTasksBuilder.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.GTasks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.api.client.util.DateTime;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.BaseData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskNode;
import com.dordeto.CheckmarkCalendarLite.GTasks.TaskLongClickOptionData;
import com.dordeto.CheckmarkCalendarLite.GTasks.TaskLongClickOptionsDlg;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.TaskEditActivity;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkCalendarLite.Utility.ISODateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.util.ArrayList;
import java.util.List;

public class GTaskRowBuilder 
{
	/**
	 * Used as the context for AllDataManager and to launch dialogs and activities.
	 */
	private Activity mActivity;
	
	private GTasksBuilder mTasksBuilder;
	
	public GTaskRowBuilder(Activity act,GTasksBuilder tasksBuilder)
	{
		mActivity = act;
		
		mTasksBuilder = tasksBuilder;
	}
	
	public View createView(LayoutInflater inflater,TaskNode node,int nNestedLevel)
	{
		// Stays null for tasks flagged deleted, so callers receive null for those rows.
		ViewGroup vwLayout = null;
		
		TaskData tskData = (TaskData) node.data;
		
		// mIsDeleted is a Boolean, and null counts as not deleted.
		if (tskData.mIsDeleted == null || tskData.mIsDeleted == false)
		{
			vwLayout = (ViewGroup) inflater.inflate(R.layout.tasks_row, null);
		
			View vwLevel = vwLayout.findViewById(R.id.tasksrow_view_level);
		
			// Spacer width is LEVEL_WIDTH times the nesting level, so level 2 gives twice
			// LEVEL_WIDTH and level 0 gives width 0.
			vwLevel.setLayoutParams(new LinearLayout.LayoutParams((BaseData.LEVEL_WIDTH * nNestedLevel),1));
		
			ImageView imgExpand = (ImageView) vwLayout.findViewById(R.id.tasksrow_imageview_expand);
		
			// INVISIBLE rather than GONE keeps the icon's space in the layout for leaf rows.
			imgExpand.setVisibility((node.children.size() > 0) ? View.VISIBLE : View.INVISIBLE);
		
			imgExpand.setImageResource((tskData.mIsExpanded) ? R.drawable.tasks_expanded : R.drawable.tasks_collapsed);
		
			Button btnChecked = (Button) vwLayout.findViewById(R.id.tasksrow_btn_check);
		
			// A task counts as completed exactly when mCompletedDate is non-null.
			btnChecked.setBackgroundResource( (tskData.mCompletedDate == null) ? R.drawable.tasks_unchecked: R.drawable.tasks_checked);
		
			setContents(vwLayout,tskData);
		
			vwLayout.setTag(node);
			
			// The row is kept on the data so expandNode can find its expand icon later.
			tskData.mView = vwLayout;
		
			vwLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) 
				{
					TaskNode tnData = (TaskNode) view.getTag();
				
					// Rows with children never toggle completion on a tap; they only expand or
					// collapse.
					if (tnData.children.size() > 0)
					{
						expandNode(tnData);
					}
					else
					{
						TaskData data = (TaskData) tnData.data;
					
						// Passes true for an uncompleted task and false for a completed one, so
						// each tap flips the state.
						tnData.checkNode((data.mCompletedDate == null));
					
						String strTasksId = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getTasksId();
					
						TaskNode nodeRoot = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.get(strTasksId);
					
						// The header count is refreshed only when the current list's root is
						// present in mTaskListMap.
						if (nodeRoot != null)
						{
							mTasksBuilder.setHeaderCount();
						}
					}
				}
			});
		
			vwLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v) 
				{
					TaskNode node = (TaskNode) v.getTag();
					
					setOnLongClickTask(node);
		    		
		    		// Returning true consumes the long press.
		    		return true;
				}
			});
			
			// The button needs its own tag because its listener receives the button, not the row.
			btnChecked.setTag(node);
		
			btnChecked.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) 
				{
					TaskNode node = (TaskNode) view.getTag();
					
					TaskData data = (TaskData) node.data;
					
					node.checkNode((data.mCompletedDate == null));
				
					// Unlike the row tap, this refreshes the header count without checking for the
					// list root.
					mTasksBuilder.setHeaderCount();
				}
			});
		}

		return vwLayout;
	}
	
	public void setContents(View vwLayout, TaskData tskData)
	{
		TextView txtTitle = (TextView)vwLayout.findViewById(R.id.tasksrowdata_textview_title);
		
		txtTitle.setText(tskData.mTitle);
		
		// The strike-through bit is both set and cleared while other paint flags are kept, so a
		// row can be refilled after its completion changes.
		txtTitle.setPaintFlags( (tskData.mCompletedDate != null) ? (txtTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG): (txtTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG));
		
		View layoutNote = vwLayout.findViewById(R.id.tasksrowdata_layout_note);
		
		// A note of only whitespace counts as empty and hides the note area.
		if (tskData.mNote != null && tskData.mNote.trim().equals("") == false)
		{
			layoutNote.setVisibility(View.VISIBLE);
		
			TextView txtNote = (TextView)vwLayout.findViewById(R.id.tasksrowdata_textview_note);
			
			txtNote.setPaintFlags( (tskData.mCompletedDate != null) ? (txtNote.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG): (txtNote.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG));
			
			txtNote.setText(tskData.mNote);
		
			txtNote.setMaxLines(1);
		}
		else
		{
			layoutNote.setVisibility(View.GONE);
		}
		
		View layoutDueDate = vwLayout.findViewById(R.id.tasksrowdata_layout_duedate);
		
		if (tskData.mDueDate != null)
		{
			layoutDueDate.setVisibility(View.VISIBLE);
			
			ImageView imgDueDate = (ImageView) vwLayout.findViewById(R.id.tasksrowdata_imageview_duedate);
			
	    	// Any due date whose raw value is below the one from getTommorrow gets the past-due
	    	// icon.
	    	DateTime dateNow = ISODateTimeFormatter.getTommorrow();
	    
			imgDueDate.setImageResource ( (tskData.mDueDate.getValue() < dateNow.getValue()) ? R.drawable.tasks_duedate_pastdue :R.drawable.tasks_duedate );
		
			TextView txtDueDate = (TextView) vwLayout.findViewById(R.id.tasksrowdata_textview_duedate);
		
			txtDueDate.setText(ISODateTimeFormatter.getDateForDislplay(tskData.mDueDate));
			
			txtDueDate.setPaintFlags( (tskData.mCompletedDate != null) ? (txtDueDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG): (txtDueDate.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG));
		}
		else
		{
			layoutDueDate.setVisibility(View.GONE);
		}
	}
	
	private void expandNode(TaskNode node)
    {
    	TaskData tskData = (TaskData) node.data;
    	
    	ImageView imgExpand = (ImageView) tskData.mView.findViewById(R.id.tasksrow_imageview_expand); 
    	
    	// The icon shows the state after the toggle, so it is chosen from mIsExpanded before
    	// node.expandNode changes it.
    	imgExpand.setImageResource( (tskData.mIsExpanded) ?  R.drawable.tasks_collapsed: R.drawable.tasks_expanded);
    
    	// The second argument is the new expanded state, the negation of the current one.
    	node.expandNode(true,(tskData.mIsExpanded == false));
    }
	
	// Operation types: 0 edit, 1 indent, 2 unindent, 3 move up, 4 move down, 5 delete
	private void setOnLongClickTask(TaskNode node)
	{
		// Edit (0) and delete (5) are always offered. A node that allows no indent, unindent or
		// move gets only those two entries.
		List<TaskLongClickOptionData> optionList = new ArrayList<TaskLongClickOptionData>(); 
		
		optionList.add(new TaskLongClickOptionData(mActivity,node,(short) 0));
		
		if (node.isIndentable())
		{
			optionList.add(new TaskLongClickOptionData(mActivity,node,(short) 1));
		}
		
		if (node.isUnIndentable())
		{
			optionList.add(new TaskLongClickOptionData(mActivity,node,(short) 2));
		}
		
		if (node.canMoveup())
		{
			optionList.add(new TaskLongClickOptionData(mActivity,node,(short) 3));
		}
		
		if (node.canMovedown())
		{
			optionList.add(new TaskLongClickOptionData(mActivity,node,(short) 4));
		}
		
		optionList.add(new TaskLongClickOptionData(mActivity,node,(short) 5));
		
		TaskLongClickOptionData[] itemArray = new TaskLongClickOptionData[optionList.size()];
		
		optionList.toArray(itemArray);
		
		TaskLongClickOptionsDlg dialog = new TaskLongClickOptionsDlg(mActivity,itemArray,new OnTaskLongClickOptionSelectedListener());
		
		dialog.show();
	}
	
	private class OnTaskLongClickOptionSelectedListener implements OptionsDlg.OptionSelectedListener
	{
		@Override
		public void onOptionSelected(Object obj) 
		{
			TaskLongClickOptionData data = (TaskLongClickOptionData) obj;
			
			// A null selection is ignored, and codes outside 0 to 5 do nothing.
			if (data != null)
			{
				if (data.mOperationType.shortValue() == 0)
				{
					editTask((TaskData) data.mTaskNode.data);
				}
				else if (data.mOperationType.shortValue() == 3)
				{
					data.mTaskNode.moveUp();
				}
				else if (data.mOperationType.shortValue() == 4)
				{
					data.mTaskNode.moveDown();
				}
				else if (data.mOperationType.shortValue() == 1)
				{
					data.mTaskNode.indentTask();
				}
				else if (data.mOperationType.shortValue() == 2)
				{
					data.mTaskNode.unindentTask();
				}
				else if (data.mOperationType.shortValue() == 5)
				{
					deleteTask(data.mTaskNode);
				}
			}
		}
		
	}
	
	/**
	 * Opens the editor in create mode with the title prefilled, using request code 5.
	 */
	public void newTask(final String strTitle)
    {
		Intent i = new Intent(mActivity,TaskEditActivity.class);

		i.putExtra("EditMode",false);
    	
    	TaskData tskData = new TaskData();
    	
		tskData.mTitle = strTitle;
		
		// These static fields are shared with the editor and must be set before the activity is
		// started.
		GTasksBuilder.mEditData = tskData;
    	
		GTasksBuilder.mEditMode = false;
    	
		mActivity.startActivityForResult(i,5);
    }
	
	/**
	 * Opens the editor in edit mode on the existing data, using request code 6.
	 */
	private void editTask(TaskData tskData)
	{
		Intent i = new Intent(mActivity,TaskEditActivity.class);

		i.putExtra("EditMode",true);
		
		GTasksBuilder.mEditData = tskData;
		
		GTasksBuilder.mEditMode = true;
    	
		mActivity.startActivityForResult(i,6);
	}
	
	private void deleteTask(TaskNode node)
	{
		// The node is removed from the tree, then its data is flagged deleted and stamped with the
		// current time. A later createView on this data returns null.
		node.deleteNode();
		
		TaskData tskData = (TaskData) node.data;
		
		tskData.mIsDeleted = true;
		
		tskData.mUpdatedDate = DateTimeFormatter.getCurrentDateTime();
	}
}
