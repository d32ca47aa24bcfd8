/*
 * Converts between Google Tasks API Task objects and the local TaskNode tree. createTaskLocal
 * builds one node from a fetched task and hangs it under its parent or under the list root, using
 * an id map owned by the caller. createTaskServer inserts a node and, recursively, its subtree on
 * the server, writing the returned ids and timestamps back into the nodes.
 */
package com.dordeto.CheckmarkCalendarLite.GTasks;

import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.Task;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.BaseData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskNode;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TreeNode;

import java.io.IOException;
import java.util.Map;

public class TaskBuilder {
	private Tasks mService;
	
	public TaskBuilder(Tasks service) {
		mService = service;
	}
	
	/**
	 * Tasks must arrive parents first for nesting to hold: a task whose parent id is not yet in
	 * IdToNodeMap is placed at root level. A null title or note becomes an empty string; due,
	 * completed and deleted are copied as given.
	 */
	public void createTaskLocal(TaskNode root, Map<String, TaskNode> IdToNodeMap, Task task) {
			                			
			TaskData tskData = new TaskData();

			tskData.mId = task.getId();
			tskData.mTitle = (task.getTitle() == null) ?  "" : task.getTitle();
			tskData.mNote = (task.getNotes() == null) ?  "" : task.getNotes();			
			tskData.mDueDate = task.getDue();
			tskData.mCompletedDate = task.getCompleted();
			tskData.mIsDeleted = task.getDeleted();
			
			TaskNode node = new TaskNode();
			node.data = tskData;
			
			if (task.getParent() != null) {
				TaskNode nodeParent = IdToNodeMap.get(task.getParent());
				if (nodeParent != null) {
					nodeParent.addChild(node);
				} else {
					// Parent not known yet, attach to the list root
					root.addChild(node);
				}
			}
			else {
				root.addChild(node);
			}
			
			// Registering the node after attaching it lets later tasks in the same pass find it as
			// their parent.
			IdToNodeMap.put(task.getId(), node);
	}

	

	/**
	 * Returns the node itself so the caller can pass it as the previous sibling for the next
	 * insert. nodeParent and nodePrev must already carry server ids.
	 */
	public TaskNode createTaskServer(
			String strListId,
			TaskNode nodeParent,
			TaskNode nodePrev,	    		
			TaskNode node) throws IOException {
		TaskData tskData = (TaskData)node.data;
		Task task = new Task();

		task.setTitle(tskData.mTitle);        				
		task.setNotes(tskData.mNote);          		

		if (tskData.mDueDate != null)
			task.setDue(tskData.mDueDate);          		

		if (tskData.mCompletedDate != null) {
			task.setCompleted(tskData.mCompletedDate);
			task.setStatus("completed");
		}

		Tasks.TasksOperations.Insert insertOp = mService.tasks().insert(strListId, task);

		if (nodeParent != null) {
			insertOp.setParent(nodeParent.data.mId);
		}

		if (nodePrev != null) {
			insertOp.setPrevious(nodePrev.data.mId);
		}

		Task tskNew = insertOp.execute();
		node.data.mId = tskNew.getId();
		node.data.mState = BaseData.STATE_UNMODIFIED;	    		
		node.data.mUpdatedDate = tskNew.getUpdated();

		// Children are inserted only after their parent has its server id, and each is placed
		// after the sibling inserted just before it, which keeps the local order. Example:
		// children A and B give inserts A with no previous, then B with previous A.
		TaskNode nodeChildPrev = null;
		for (TreeNode<BaseData> nodeChild : node.children) {
			nodeChildPrev = createTaskServer(strListId, node, nodeChildPrev, (TaskNode)nodeChild);
		}
		
		return node;	    		
	}
	
}
