/*
 * Reconciles every local task list with the Google Tasks server. syncAllData collects all server
 * lists by paging, then syncGTaskList walks the shared local list map once. In that pass it
 * creates new lists on the server, queues deleted ones, and either syncs lists already present on
 * the server or queues them for local removal. Map changes are applied afterwards in a fixed
 * order. A list-creation failure does not stop the rest of the sync, but it is thrown at the end.
 */
package com.dordeto.CheckmarkCalendarLite.GTasks;

import android.content.Context;

import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.TaskList;
import com.google.api.services.tasks.model.TaskLists;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.BaseData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskNode;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TasksDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListSyncManager {
	
	private Tasks mService;
	private TasksDataManager mTasksDataMgr;
	private Context mContext;    	
	private TaskListBuilder mTaskListBuilder;
	
	public TaskListSyncManager(Context ctx, TasksDataManager tsksDataMgr, Tasks service) {
		mContext = ctx;
		mService = service;		
		mTasksDataMgr = tsksDataMgr;
		mTaskListBuilder = new TaskListBuilder(service);
	}
	
	public void syncAllData() throws IOException {		

		Map<String, TaskList> mapIDToTaskListServer = new HashMap<String, TaskList>();

		String strPageToken = null;
		do {
			// Pages are followed until no next token comes back, so lists beyond the first page
			// are included.
			TaskLists taskLists = mService.tasklists().list().setPageToken(strPageToken).execute();    

			for (TaskList tskList : taskLists.getItems()) {
				mapIDToTaskListServer.put(tskList.getId(), tskList);
			}
			strPageToken = taskLists.getNextPageToken();
		} while (strPageToken != null);

		syncGTaskList(mapIDToTaskListServer);    	
	}

    
    private void syncGTaskList(Map<String, TaskList> mapIDToTaskListServer) throws IOException {
    	// Holds only the latest creation failure; if several lists fail, earlier exceptions are
    	// overwritten.
    	IOException eCreateFailed = null;
    	List<TaskNode> lstTaskListServerToDelete = new ArrayList<TaskNode>();
    	List<TaskNode> lstTaskListLocalToDelete = new ArrayList<TaskNode>();
    	
    	Map<String, TaskNode> mapNewTaskLists = new HashMap<String, TaskNode>();
    	
    	// The map is not changed inside this loop. Removals and rekeys are collected and applied
    	// after it, so the values being iterated stay unchanged.
    	for (TaskNode node : mTasksDataMgr.mTaskListMap.values()) {
    		if (node.data.mState.shortValue() == BaseData.STATE_NEW) {
    			// create new task list on server
    			try {
    				mTaskListBuilder.createTaskListServer(mapNewTaskLists, node);
    			} catch (IOException e) {
    				// Thrown on once the rest of the sync has run, so the sync reports the failure.
    				eCreateFailed = e;
    			}
    		}
    		else if (node.data.mState.shortValue() == BaseData.STATE_DELETED) {
    			// delete task list from server
    			lstTaskListServerToDelete.add(node);
    		}
    		else if (node.data.mState.shortValue() == BaseData.STATE_MODIFIED ||
    				node.data.mState.shortValue() == BaseData.STATE_UNMODIFIED) {
    			
    			// A synced list whose id is absent from the server set was removed remotely, so it
    			// is queued for local deletion.
    			if (!mapIDToTaskListServer.containsKey(node.data.mId)) {
    				// list no longer on the server, delete it locally
    				lstTaskListLocalToDelete.add(node);
    			} 		
    			else {
    				mTaskListBuilder.syncTaskList(node);        		
    			}
    		}
    	}
    	
    	
    	// New lists were recorded under their old local ids, and each is moved to its server id.
    	// This includes lists whose task inserts failed after the list itself was created.
    	for (String strId : mapNewTaskLists.keySet()) {
    		TaskNode node = mTasksDataMgr.mTaskListMap.get(strId);
    		mTasksDataMgr.mTaskListMap.remove(strId);
    		mTasksDataMgr.mTaskListMap.put(node.data.mId, node);

    		// Reset the current selected id
    		String strCurSelectedId = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getTasksId();
    		// The saved selection may still hold the old local id, so it is moved to the new id
    		// and the same list stays selected.
    		if (strCurSelectedId.equals(strId)) {
    			AllDataManager.getInstance(mContext).mPerferencesDataMgr.setTasksId(node.data.mId);
    		}
    	}
    	
    	// create local
    	for (String strId : mapIDToTaskListServer.keySet()) {    		
        	// Runs before the deletions below, so lists queued for server deletion are still in
        	// the map and are not rebuilt locally from the server copy fetched earlier.
        	if (!mTasksDataMgr.mTaskListMap.containsKey(strId))
        	{
        		// Not exist yet
        		mTaskListBuilder.createTaskListLocal(mTasksDataMgr.mTaskListMap, mapIDToTaskListServer.get(strId));
        	}
    	}
    	
    	// Failures here are not thrown; a list whose delete fails stays in the map in its deleted
    	// state.
    	for (TaskNode node : lstTaskListServerToDelete) {    		
    		mTaskListBuilder.deleteTaskListServer(mTasksDataMgr.mTaskListMap, node);    		
    	}
    	
    	for (TaskNode node : lstTaskListLocalToDelete) {    		
    		mTaskListBuilder.deleteTaskListLocal(mTasksDataMgr.mTaskListMap, node);
    	}              

    	if (eCreateFailed != null) {
    		throw eCreateFailed;
    	}
    }
	
}
