/*
 * Carries out the list-level steps of a sync against the Google Tasks API, keeping a map from list
 * id to TaskNode in step with the server. It creates lists on the server or locally, deletes them
 * on either side, and reconciles one existing list by comparing update timestamps. Every
 * task-level insert or rebuild is handed to a TaskBuilder. The list maps belong to the caller and
 * are changed in place. Apart from server list creation, which rethrows, IOExceptions are printed
 * and swallowed.
 */
package com.dordeto.CheckmarkCalendarLite.GTasks;

import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.BaseData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskListData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskNode;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TreeNode;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpStatusCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListBuilder {
	private Tasks mService;
	private TaskBuilder mTaskBuilder;

	public TaskListBuilder(Tasks service) {
		mService = service;
		mTaskBuilder = new TaskBuilder(service);
	}

	/**
	 * Creates the list on the server, then its tasks. An IOException is printed and thrown on. If
	 * a task insert fails partway, the node keeps the new server id and STATE_MODIFIED.
	 */
	public void createTaskListServer(Map<String, TaskNode> mapNewTaskLists, TaskNode node) throws IOException {	     	
		TaskList tskList = new TaskList();
		tskList.setTitle(node.data.mTitle);

		TaskList newList = null;
		try {
			newList = mService.tasklists().insert(tskList).execute();
			if (newList != null) {
				// The node is stored under its old local id before that id is overwritten, so the
				// caller can later find it by the old key and rekey its own map.
				mapNewTaskLists.put(node.data.mId, node);
				node.data.mId = newList.getId();
				node.data.mState = BaseData.STATE_MODIFIED;
				node.data.mUpdatedDate = newList.getUpdated();
				
				TaskNode nodeChildPrev = null;
				for (TreeNode<BaseData> nodeChild : node.children) {
					// Top-level tasks get no parent, and each is placed after the one before it,
					// so the server order follows the local child order.
					nodeChildPrev = mTaskBuilder.createTaskServer(newList.getId(), null, nodeChildPrev, (TaskNode)nodeChild);
				}
				
				node.data.mState = BaseData.STATE_UNMODIFIED;
				node.data.mUpdatedDate = newList.getUpdated();				
			}
		} catch (IOException e) {
			System.out.println("Error creating server task list" + e);
			throw e;
		} 
	}


	/**
	 * Builds a root TaskNode that holds the server list's data, with that list's tasks as
	 * children, and adds it to tskListMap.
	 */
	public void createTaskListLocal(Map<String, TaskNode> tskListMap, TaskList taskList) {    	

		try {
			TaskNode node = new TaskNode();

				// Tasks are fetched before anything is stored, so if the listing fails, nothing is
				// added to the map.
				List<Task> tasks = listTasks(taskList.getId());

				Map<String, TaskNode> IdToNodeMap = new HashMap<String, TaskNode>();

				for (Task task : tasks) {
					mTaskBuilder.createTaskLocal(node, IdToNodeMap, task);
				}
			
			
            TaskListData lstTask = new TaskListData();

			lstTask.mId = taskList.getId();
			lstTask.mTitle = taskList.getTitle();
			lstTask.mUpdatedDate = taskList.getUpdated();
			lstTask.mState = BaseData.STATE_UNMODIFIED;
			node.data = lstTask;			

			// Keyed by server id, the same key syncGTaskList uses to tell which server lists are
			// already present locally.
			tskListMap.put(lstTask.mId, node);

		} catch (IOException e) {
			System.out.println("Error creating local task list" + e);
		} 
	}

	/**
	 * The local entry is removed if neither the get nor the delete throws, or if the server reports
	 * the list as not found. Otherwise the node stays in the map.
	 */
	public void deleteTaskListServer(Map<String, TaskNode> tskListMap, TaskNode node) {
		TaskList tskList = null;
		try {
			// The get probes for existence first; a not-found response lands in the catch below
			// instead of reaching the delete.
			tskList = mService.tasklists().get(node.data.mId).execute();
			if (tskList != null) {
				mService.tasklists().delete(node.data.mId).execute();
			}
			
			tskListMap.remove(node.data.mId);
			
		} catch (IOException e) {
			if (e instanceof GoogleJsonResponseException
					&& ((GoogleJsonResponseException) e).getStatusCode() == HttpStatusCodes.STATUS_CODE_NOT_FOUND) {
				tskListMap.remove(node.data.mId);
			}
			System.out.println("Error deleting server task list" + e);
		}	
	}

	public void deleteTaskListLocal(Map<String, TaskNode> tskListMap, TaskNode node) {		
		tskListMap.remove(node.data.mId);								
	}

	public void syncTaskList(TaskNode node) {
		TaskList tskList = null;

		try {
			tskList = mService.tasklists().get(node.data.mId).execute();
			if (tskList != null) {
				// Equal timestamps mean neither side changed, and nothing is sent or reloaded.
				if (!tskList.getUpdated().equals(node.data.mUpdatedDate)) {
					

					// The newer side wins. Example: server updated at 1000 ms and local at 2000 ms
					// sends the local title up; the reverse takes the server title and rebuilds
					// the local tasks.
					if (tskList.getUpdated().getValue() < node.data.mUpdatedDate.getValue()) {
						// UI modified, sync to server						
						tskList.setTitle(node.data.mTitle);
						// The local timestamp goes out with the update. The stored value is then
						// replaced by the one the server returns, so the next comparison starts
						// from the server's time.
						tskList.setUpdated(node.data.mUpdatedDate);

						TaskList updatedList = mService.tasklists().update(tskList.getId(), tskList).execute();
						if (updatedList != null) {
							node.data.mUpdatedDate = updatedList.getUpdated();
						}
					} else {
						// server modified, sync to UI

						node.data.mTitle = tskList.getTitle();
						node.data.mUpdatedDate = tskList.getUpdated();												
						// Local tasks are discarded and reloaded only when the server side is
						// newer.
						syncLocalTasks(node);
					}
				}
			}
		} catch (IOException e) {
			System.out.println("Error sync lacal and server task list" + e);
		}		
	}

	/**
	 * Local children are discarded only after the listing succeeds. On IOException the node keeps
	 * its children.
	 */
	public void syncLocalTasks(TaskNode node) {
		try {
				List<Task> tasks = listTasks(node.data.mId);

			node.children.clear();			

				Map<String, TaskNode> IdToNodeMap = new HashMap<String, TaskNode>();

				// A fresh id map per rebuild restores parent-child nesting from the server's
				// parent ids.
				for (Task task : tasks) {
					mTaskBuilder.createTaskLocal(node, IdToNodeMap, task);						
				}

		} catch (IOException e) {
			System.out.println("Error sync lacal and server task list" + e);
		}    	    	
	}

	/**
	 * Reads the list's tasks from every page the server returns.
	 */
	private List<Task> listTasks(String strListId) throws IOException {
		List<Task> lstTasks = new ArrayList<Task>();
		String strPageToken = null;
		do {
			// A null page token asks for the first page, and the loop ends when a response carries
			// no next token. A page with no items adds nothing instead of failing.
			com.google.api.services.tasks.model.Tasks tasks = mService.tasks().list(strListId).setPageToken(strPageToken).execute();
			if (tasks.getItems() != null) {
				lstTasks.addAll(tasks.getItems());
			}
			strPageToken = tasks.getNextPageToken();
		} while (strPageToken != null);
		return lstTasks;
	}
}
