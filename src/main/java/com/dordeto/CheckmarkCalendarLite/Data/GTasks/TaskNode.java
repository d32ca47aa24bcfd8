package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.ISODateTimeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

// tree node class for storing tasks data
public class TaskNode extends TreeNode<BaseData>
{		
	// writes the tasks xml data to a string
	public void writeToXMLString(BaseData parentData, XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		// Pre-order output: each task is written before its subtasks. readFromXMLString depends on
		// this, because it can only attach a task to a parent it has already read.
		data.writeToXMLString(parentData, serializer);
		
		// this node's data is passed to each child as its parent data
		for (TreeNode<BaseData> nodeChild : children)
		{
			// process child
			((TaskNode)nodeChild).writeToXMLString(data, serializer);								
		}
	}		
	
	// reads the tasks xml data from a string and loads it into the object
	public void readFromXMLString(Node node)
	{
		// Reads this node's own attributes first. Only a list root then reads its child elements
		// as tasks.
		data.readFromXMLString(node);
		
		if (data.mType != TASK_TYPE) {			
			String strParentId;
			Node nodeChild;
			NodeList nodeList; 
			// Maps task ID to node so later tasks can find their parent. The list's own ID is
			// included because top-level tasks carry it as their ParentID.
			Map<String, TaskNode> lstTaskNode = new HashMap<String, TaskNode>();
			lstTaskNode.put(data.mId, this);
			
			// Every child node is read as a Task element, so the list element must hold only Task
			// elements and no text nodes, such as whitespace, between them.
			nodeList = node.getChildNodes();
			for (int nCounter = 0; nCounter < nodeList.getLength(); nCounter++) 
			{
				nodeChild = nodeList.item(nCounter);
				TaskNode nodeTask = new TaskNode();
				nodeTask.data = new TaskData();
				strParentId = nodeTask.data.readFromXMLString(nodeChild);					
				lstTaskNode.put(nodeTask.data.mId, nodeTask);
				// A task with no ParentID, or whose parent has not been read yet, goes to the list
				// top level. With a duplicate ID, the later node replaces the earlier one in the
				// map.
				if ((strParentId != null) && (lstTaskNode.get(strParentId) != null)) {
					lstTaskNode.get(strParentId).addChild(nodeTask);
				} else {
					addChild(nodeTask);	
				}
			}
		}
	}
	
	// gets the total number of tasks in tasks nodes
	public int getTasksCount()
	{
		// Counts all descendants but not this node. A list with two tasks, one of which has a
		// subtask, gives 3.
		int nCount = 0;
		
		for (TreeNode<BaseData> nodeChild : children) 
		{			
			nCount += 1;
			nCount += ((TaskNode)nodeChild).getTasksCount();			
		}
		
		return nCount;
	}
	
	// gets the total number of checked tasks in tasks nodes
	public int getCheckedTasksCount()
	{
		int nCount = 0;
		TaskData tskData;
		
		for (TreeNode<BaseData> nodeChild : children) 
		{			
			// Every descendant must hold TaskData. A task counts as checked only when
			// mCompletedDate is non-null.
			tskData = ((TaskData)nodeChild.data);
			if (tskData.mCompletedDate != null) {
				nCount += 1;	
			}
			nCount += ((TaskNode)nodeChild).getCheckedTasksCount();			
		}
		
		return nCount;
	}	
		
	// gets the number of levels deep the node is
	public int getNestedLevel()
	{
		// The root is level 0, tasks directly under a list are level 1, and their subtasks are
		// level 2.
		return (parent == null) ? 0 : 1 + ((TaskNode)parent).getNestedLevel();
	}
	
	// can the node be moved up
	public boolean canMoveup()
	{
		return (getMoveUpSiblingNode() == null) ? false : true;
	}
	
	// get the sibling node to replace with
	private TaskNode getMoveUpSiblingNode()
	{
		// The target is the previous sibling, or else the parent when the parent is a task. The
		// first task directly under a list cannot move up. parent must be non-null.
		return (getPreviousSibling() != null) ? (TaskNode)getPreviousSibling() : 
			   ((TaskNode)parent).data.mType != LIST_TYPE ? (TaskNode)parent : null;
	}
	
	// move the task node up in the UI and it's data
	public void moveUp()
	{		
		TaskNode nodeSibling;
		
		// get the sibling node to switch with
		nodeSibling = getMoveUpSiblingNode();
		
		// make sure we have a valid sibling node to switch the node with
		if (nodeSibling != null)
		{
			TaskNode 		nodeParent;
			TaskData 		tskData;
			TaskData 		tskData2;
			ViewGroup 		vwLayout;
			
			// get parent node
			nodeParent = (TaskNode)parent;
			
			// remove node from existing location
			nodeParent.children.remove(this);	
						
			// add node to new location and do it for old and new parents			
			nodeSibling.parent.insertChildAt(nodeSibling.getIndex(), this);
			
			// now, move the UI views			
			tskData = (TaskData)data;
			// Rows of every depth share one flat layout, and depth is shown only by the level
			// view's width. The sibling's row index is where this subtree's rows go.
			vwLayout = (ViewGroup)tskData.mView.getParent(); // for moving up, parent should be same for node and it's sibling
			int nIndex = vwLayout.indexOfChild(((TaskData)nodeSibling.data).mView);
			// After the move this node sits at the sibling's depth.
			int nNextedLevel = nodeSibling.getNestedLevel();
			moveUpNodeView(vwLayout, nIndex, nNextedLevel);
			
			// display or hide expand/collapse images
			if (nodeParent.children.size() == 0)
			{
				// Children can only become empty when the node moved out past its parent, and that
				// parent is then a task, so the cast holds.
				tskData2 = (TaskData)nodeParent.data;
				((ImageView)tskData2.mView.findViewById(R.id.tasksrow_imageview_expand)).setVisibility(View.INVISIBLE);
			}
		}
	}	
	
	// can the node be moved down
	public boolean canMovedown()
	{
		return (getMoveDownSiblingNode() == null) ? false : true;
	}		
	
	// get the sibling node to switch with
	// move down
	// next sibling or parent's next sibling
	// cannot go below root
	private TaskNode getMoveDownSiblingNode()
	{
		// loop and look for next sibling nodes
		return (getNextSibling() != null) ? (TaskNode)getNextSibling() : 
			   ((TaskNode)parent).data.mType == LIST_TYPE && (getNextSibling() == null) ? null : 
			   ((TaskNode)parent).getMoveDownSiblingNode();					
	}
	
	// get the last child of a TaskNode
	private TaskNode getLastChild()
	{
		// Returns the bottom-most row of this subtree, or this node when it has no children.
		TaskNode nodeDown = this;
		if (children.size() != 0) {
			TaskNode nodeTmp = (TaskNode)children.get(children.size()-1);
			nodeDown = nodeTmp.getLastChild();			
		}			
		return nodeDown;
	}
	
	// moves the task node down in the UI and it's data
	public void moveDown()
	{		
		TaskNode nodeSibling;		
		
		// get the sibling node to switch with
		nodeSibling = getMoveDownSiblingNode();
				
		// make sure we have a valid sibling node to switch the node with
		if (nodeSibling != null)
		{						
			TaskNode 		nodeParent;
			TaskData 		tskData;
			TaskData 		tskData2;
			ViewGroup 		vwLayout;
			
			// get parent node
			nodeParent = (TaskNode)parent;
			
			// remove node from existing location
			nodeParent.children.remove(this);
			
			// add node to new location and do it for old and new parent			
			nodeSibling.parent.insertChildAt(nodeSibling.getIndex()+1, this);
									
			// now, move the UI views
			tskData = (TaskData)data;
			vwLayout = (ViewGroup)tskData.mView.getParent();
			// Each removed row sits above nIndex, so removing it shifts the target up by one.
			// Reinserting at nIndex then places the subtree, in pre-order, just below the
			// sibling's last row.
			int nIndex = vwLayout.indexOfChild(((TaskData)nodeSibling.getLastChild().data).mView);
			// The node takes the depth of the sibling it is placed after.
			int nNextedLevel = nodeSibling.getNestedLevel();
			moveDownNodeView(vwLayout, nIndex, nNextedLevel);
			
			// display or hide expand/collapse images
			if (nodeParent.children.size() == 0)
			{
				// The parent becomes empty only when the node left a task parent, because
				// getMoveDownSiblingNode stops at a list parent.
				tskData2 = (TaskData)nodeParent.data;
				((ImageView)tskData2.mView.findViewById(R.id.tasksrow_imageview_expand)).setVisibility(View.INVISIBLE);						
			}
		}		
	}
	
	// modify the view so it moves up
	// Description: modifies views so that it moves up correctly
	// Impact: view
	// Parameters: vwLayout = parent linear layout view
	//             nIndex = index in the layout where the view is placed
	//             nNextedLevel = the current nested level
	private void moveUpNodeView(ViewGroup vwLayout, int nIndex, int nNextedLevel)
	{
		// traverse from bottom node to top node
		for (ListIterator<TreeNode<BaseData>> li = children.listIterator(children.size()); li.hasPrevious(); )
		{
			// Children are handled bottom-up and this row last, all inserted at the same nIndex.
			// Each insert pushes the earlier ones down, so the result reads top-down in pre-order.
			// The rows removed lie below nIndex, so nIndex stays valid.
			TaskNode nodeChild = (TaskNode)li.previous();
			nodeChild.moveUpNodeView(vwLayout, nIndex, nNextedLevel+1);
		}
		
		// modify the view to be moved.				
		TaskData tskData = (TaskData)this.data;
		vwLayout.removeView(tskData.mView);
		View vwLevel = tskData.mView.findViewById(R.id.tasksrow_view_level);
		// Indent is (level - 1) * LEVEL_WIDTH pixels: level 1 gets 0, level 3 gets 64. The height
		// is fixed at 1.
		vwLevel.setLayoutParams(new LinearLayout.LayoutParams((nNextedLevel - 1) * LEVEL_WIDTH, 1));		
		vwLayout.addView(tskData.mView, nIndex);
	}
	
	// modify the view so it moves down
	// Description: modifies views so that it moves down correctly
	// Impact: view
	// Parameters: vwLayout = parent linear layout view
	//             nIndex = index in the layout where the view is placed
	//             nNextedLevel = the current nested level
	private void moveDownNodeView(ViewGroup vwLayout, int nIndex, int nNextedLevel)
	{
		// modify the view to be moved.				
		TaskData tskData = (TaskData)this.data;
		vwLayout.removeView(tskData.mView);
		View vwLevel = tskData.mView.findViewById(R.id.tasksrow_view_level);
		vwLevel.setLayoutParams(new LinearLayout.LayoutParams((nNextedLevel - 1) * LEVEL_WIDTH, 1));		
		vwLayout.addView(tskData.mView, nIndex);
		
		// traverse from top node to bottom node
		for (ListIterator<TreeNode<BaseData>> li = children.listIterator(0); li.hasNext(); )
		{
			TaskNode nodeChild = (TaskNode)li.next();
			nodeChild.moveDownNodeView(vwLayout, nIndex, nNextedLevel+1);
		}
	}
	
	// Check if task can be indented
	// Description: Check if a task in a list can be indented and return status.
	// Impact: returns true if task can be indented
	// Parameters: null
	// Return: true if a task can be indented
	public boolean isIndentable()
	{
		// Indenting needs a previous sibling to become the new parent.
		return (getPreviousSibling() != null);
	}
	
	// Indent a task
	// Description: Indent a task in a list.
	// Impact: modifies tasks in a task list and task in a task list
	// Parameters: null
	// Return: null
	public void indentTask()
	{
		TaskNode 	nodeSibling;
		
		// get it's sibling node to whom it needs to be assigned as a child
		nodeSibling = (TaskNode)getPreviousSibling();		
		
		if (nodeSibling != null)
		{
			// get the parent which needs to added with this node as a child
			TaskNode nodeParent = (TaskNode)parent;
			
			// assign this node as a child of it's sibling							
			nodeSibling.addChild(this);
			TaskData tskDataSibling = (TaskData)nodeSibling.data;
			// display expand/collapse images
			(((ImageView)tskDataSibling.mView.findViewById(R.id.tasksrow_imageview_expand))).setVisibility(View.VISIBLE);			
			// remove this node as a child of it's parent
			nodeParent.children.remove(this);
			
			// set level width for this node based on new location in tree
			int nLevel = nodeSibling.getNestedLevel();
			// No view moves, because the previous sibling's rows end right above this row. Only
			// the widths change: one level deeper than the sibling, so a sibling at level 1 puts
			// this row at 32 pixels.
			setLevelWidth(nLevel + 1);
		}
	}		
	
	// Check if task can be unindented
	// Description: Check if a task in a list can be unindented and return status.
	// Impact: returns true if task can be unindented
	// Parameters: null
	// Return: true if a task can be unindented
	public boolean isUnIndentable()
	{
		// A task directly under a list cannot be unindented. The parent must be another task.
		return (parent != null) && (parent.data.mType != LIST_TYPE);
	}
	
	// UnIndent a task
	// Description: UnIndent a task in a list.
	// Impact: modifies tasks in a task list and task in a task list
	// Parameters: null
	// Return: null
	public void unindentTask()
	{
		TaskNode 		nodeParentParent;
		TaskNode 		nodeParent;
		TaskNode 		nodeSibling;
		List<TaskNode> 	lstNode;		
		
		// verify if task can be unindented
		if ((parent != null) && (parent.data.mType != LIST_TYPE))
		{
			// get the parent node
			nodeParent = (TaskNode)parent;		
			
			// get the parent of the parent node
			nodeParentParent = (TaskNode)nodeParent.parent;
			
			// get siblings of this node and set them as it's children			
			lstNode = new ArrayList<TaskNode>();
			// The following siblings are collected before moving them, so the sibling chain is not
			// altered while it is walked. They become this node's children, which keeps the flat
			// row order with no view moves.
			for (nodeSibling = (TaskNode)getNextSibling(); nodeSibling != null; nodeSibling = (TaskNode)nodeSibling.getNextSibling()) {
				lstNode.add(nodeSibling);
			}			
			// set siblings as children of node
			for (TaskNode nodeChild : lstNode) {
				// Appended after this node's existing children, so their order is kept.
				addChild(nodeChild);
				nodeParent.children.remove(nodeChild);
			}
												
			// assign this node as a child of the grandparent
			nodeParentParent.insertChildAt(nodeParent.getIndex()+1, this);
			
			// remove this node as a child of it's parent					
			nodeParent.children.remove(this);
			
			// show expand image
			nodeParent.showExpandImage();
			// The old parent may have lost all its children, and this node may have gained some.
			showExpandImage();
			
			// set level width for this node
			int nLevel = nodeParent.getNestedLevel();		
			// Takes the old parent's level, and the recursion puts descendants one level deeper
			// each.
			setLevelWidth(nLevel);			
		}		
	}
		
	// expands or collapses a node in tasks row
	public void expandNode(boolean bTopMost, boolean bExpand)
	{				
		TaskData tskData = (TaskData)data;
		
		// toggle collapsed/expanded on the top-most node.
		if (bTopMost) {
			// Only the toggled node flips its flag, and descendants keep their own. With bExpand
			// false every descendant row is hidden. With bExpand true a row shows only if its
			// direct parent has mIsExpanded set.
			tskData.mIsExpanded = !tskData.mIsExpanded;	
		}
		
		// set the view properties of each node accordingly
		for (TreeNode<BaseData> nodeChild : children)
		{
			// personal data
			TaskData tskChild = (TaskData)nodeChild.data;
			// process child
			((TaskNode)nodeChild).expandNode(false, bExpand);						
			// set visibility based on parents visibility.				
			tskChild.mView.setVisibility((bExpand ? ((tskData.mIsExpanded) ? View.VISIBLE : View.GONE) : View.GONE));
		}				
	}			
	
	// check or uncheck a node in tasks row
	public void checkNode(boolean bChecked)
	{				
		TaskData tskData = (TaskData)data;
		
		// Checking stamps today's date on this node and all its descendants, and unchecking clears
		// it. Completion is represented only by a non-null mCompletedDate.
		tskData.mCompletedDate = ((bChecked) ? ISODateTimeFormatter.getToday() : null);
		// set the view properties of each node accordingly
		for (TreeNode<BaseData> nodeChild : children) {					
			// process child
			((TaskNode)nodeChild).checkNode(bChecked);										
		}
		
		// set properties related to row
		// checked/unchecked
		Button btnChecked = ((Button)tskData.mView.findViewById(R.id.tasksrow_btn_check));			
		btnChecked.setBackgroundResource(((!bChecked) ? R.drawable.tasks_unchecked : R.drawable.tasks_checked));
		
		// strike thru
		TextView txtTitle = (TextView)tskData.mView.findViewById(R.id.tasksrowdata_textview_title);
		// The strike-through bit is OR'd in or masked out, leaving the other paint flags intact.
		txtTitle.setPaintFlags((bChecked) ? (txtTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) : (txtTitle.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG)));
		// note
		TextView txtNote = (TextView)tskData.mView.findViewById(R.id.tasksrowdata_textview_note);
		txtNote.setPaintFlags((bChecked) ? (txtNote.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) : (txtNote.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG)));
		// due date
		TextView txtDueDate = (TextView)tskData.mView.findViewById(R.id.tasksrowdata_textview_duedate);
		txtDueDate.setPaintFlags((bChecked) ? (txtDueDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) : (txtDueDate.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG)));
	}			
	
	// delete a node
	public void deleteNode()
	{
		// copy node's children to node's parents children list
		int nIndex = getIndex();
		for (TreeNode<BaseData> nodeChild : children) {
			// The children are re-added to the parent so they outlive this node. They then take
			// this node's level.
			parent.insertChildAt(++nIndex, nodeChild);
		}
		
		// delete node from parent's children
		parent.children.remove(this);
		((TaskNode)parent).showExpandImage();
		
		// update it's children
		int nLevel = getNestedLevel();
		for (TreeNode<BaseData> nodeChild : children)
		{
			((TaskNode)nodeChild).setLevelWidth(nLevel);						
			TaskData tskDataChild = (TaskData)nodeChild.data;
			// Made visible because a collapsed node would have hidden them.
			tskDataChild.mView.setVisibility(View.VISIBLE);										
		}
		
		// now, delete task from layout
		TaskData tskData = (TaskData)data;
		ViewGroup vwLayout = (ViewGroup)tskData.mView.getParent();
		vwLayout.removeView(tskData.mView);
	}
	
	// set level width for task
	private void setLevelWidth(int nLevel)
	{
		TaskData tskData = (TaskData)data;		
		View vwLevel = tskData.mView.findViewById(R.id.tasksrow_view_level);
		// Each child is placed one level deeper, so a task at level 2 gets 32 pixels and its
		// subtask 64.
		vwLevel.setLayoutParams(new LinearLayout.LayoutParams((nLevel - 1) * LEVEL_WIDTH, 1));
		for (TreeNode<BaseData> nodeChild : children) {
			((TaskNode)nodeChild).setLevelWidth(nLevel+1);
		}
	}	
	
	// show expand image
	private void showExpandImage()
	{
		// Only TaskData has a row view, so a list root is skipped.
		if (data.mType != LIST_TYPE)
		{
			TaskData tskData = (TaskData)data;
			ImageView imgExpand = ((ImageView)tskData.mView.findViewById(R.id.tasksrow_imageview_expand));			
			// set property based on whether there are children or not
			imgExpand.setVisibility(((children.size() == 0) ? View.INVISIBLE : View.VISIBLE));
		}
	}	
}
