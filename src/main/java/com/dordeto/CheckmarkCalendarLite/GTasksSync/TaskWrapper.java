package com.dordeto.CheckmarkCalendarLite.GTasksSync;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.model.Task;

/**
 * Pairs a Google Tasks Task with its local row fields (tasklist, account, _id, previous, new
 * flag), so one object can move between a cursor row and ContentValues.
 */
public class TaskWrapper {
	
	private Task task;
	private int taskList;
	private Boolean newTask;	
	private String account; //The Account this Task belongs to
	private int _id; //_id from database
	
	/**
	 * _id of the previous task in the list.
	 */
	private int previous;
	
	/**
	 * Creates a TaskWrapper holding a new task with default values
	 */
	public TaskWrapper() {
		// Defaults for a fresh task. setFromCursor overwrites all of them, title and status
		// included.
		this.task = new Task();
		this.task.setStatus("needsAction");
		this.task.setKind("task#task");
		this.task.setTitle("new Task");
		this.newTask = false;
	}

	/**
	 * Creates a TaskWrapper populated from the cursor
	 * @param c
	 */
	public TaskWrapper(Cursor c) {
		// this() must run first so task is non-null before setFromCursor writes into it.
		this();
		setFromCursor(c);
	}
	
	
	/**
	 * Constructor for Task not from Content Provider
	 * @param account
	 * @param taskList
	 * @param task
	 */
	public TaskWrapper(String account, int taskList, Task task) {
		this.account = account;
		this.task = task;
		this.taskList = taskList;
		// The task is marked not new here; _id and previous stay at 0.
		this.newTask = false;
	}

	/**
	 * Fills this wrapper and its Task from the current row of a database cursor
	 * @param c
	 */
	public void setFromCursor(Cursor c) {
		String id = c.getString(c.getColumnIndex("googleid"));
		String etag = c.getString(c.getColumnIndex("etag"));
		String title = c.getString(c.getColumnIndex("title"));
		String selfLink = c.getString(c.getColumnIndex("selfLink"));
		String parent = c.getString(c.getColumnIndex("parent"));
		String position = c.getString(c.getColumnIndex("position"));
		String notes = c.getString(c.getColumnIndex("notes"));
		String status =  c.getString(c.getColumnIndex("status"));
		// Any nonzero stored value counts as true, not just 1.
		boolean deleted = (c.getInt(c.getColumnIndex("deleted")) == 0)?false:true;
		boolean hidden = (c.getInt(c.getColumnIndex("hidden")) == 0)?false:true;
		
		long u = c.getLong(c.getColumnIndex("updated"));
		long d = c.getLong(c.getColumnIndex("due"));
		long co = c.getLong(c.getColumnIndex("completed"));

		// A time of 0 or below is treated as unset and becomes null. Stored millis are wrapped
		// with a zero offset, e.g. 5000 becomes DateTime(5000, 0).
		DateTime updated = (u > 0)?new DateTime(u, 0):null;
		DateTime due = (d > 0)?new DateTime(d, 0):null;
		DateTime completed = (co > 0)?new DateTime(co, 0):null;

		this._id = c.getInt(c.getColumnIndex("_id"));
		
		this.taskList = c.getInt(c.getColumnIndex("tasklist"));
		this.newTask = (c.getInt(c.getColumnIndex("new")) == 0)?false:true;
		
		this.account = c.getString(c.getColumnIndex("account"));
		this.previous = c.getInt(c.getColumnIndex("previous"));
		
		//setting Task elements
		this.task.setId(id);
		this.task.setEtag(etag);
		this.task.setTitle(title);
		this.task.setUpdated(updated);
		this.task.setSelfLink(selfLink);
		this.task.setParent(parent);
		this.task.setPosition(position);
		this.task.setNotes(notes);
		this.task.setStatus(status);
		this.task.setDue(due);
		this.task.setCompleted(completed);
		this.task.setDeleted(deleted);
		this.task.setHidden(hidden);
	}
	
	/**
	 * Builds the database row values for this task
	 * @return
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("googleid", this.task.getId());
		cv.put("etag", this.task.getEtag());
		cv.put("title", this.task.getTitle());
		// getValue() stores the same millisecond units that setFromCursor reads back with getLong.
		cv.put("updated", ( (this.task.getUpdated() == null)?null:this.task.getUpdated().getValue()) );
		cv.put("selfLink", this.task.getSelfLink());
		cv.put("parent", this.task.getParent());
		cv.put("position", this.task.getPosition());
		cv.put("notes", this.task.getNotes());
		cv.put("status", this.task.getStatus());
		cv.put("due", ( (this.task.getDue() == null)?null:this.task.getDue().getValue()) );
		cv.put("completed", ( (this.task.getCompleted() == null)?null:this.task.getCompleted().getValue()) );
		// A null Boolean is stored as 0, the same as false.
		cv.put("deleted", ( (this.task.getDeleted() == null)?0:(this.task.getDeleted()?1:0)) );
		cv.put("hidden", ( (this.task.getHidden() == null)?0:(this.task.getHidden()?1:0)) );
		// newTask is set by the constructors, setFromCursor or setNew.
		cv.put("new", (this.newTask?1:0));
		cv.put("tasklist", this.taskList);
		cv.put("account", this.account);
		cv.put("previous", this.previous);
		
		return cv;
	}
	
	/**
	 * Toggles task's active status and sets the completed and updated date
	 */
	public void invertStatus() {
		// Status must be non-null. Any status other than "completed" is switched to completed.
		if( this.task.getStatus().equals("completed") ) {
			this.task.setStatus("needsAction");
			this.task.setCompleted(null);
		}
		else {
			this.task.setStatus("completed");
			this.task.setCompleted(GoogleTasksContentProvider.getTimeStamp());
		}
		// The updated stamp changes in both directions of the toggle.
		this.task.setUpdated(GoogleTasksContentProvider.getTimeStamp());
	}
	
	public Task getTask() {
		return this.task;
	}
	
	public int getTaskList() {
		return this.taskList;
	}
	
	public void setNew(boolean b) {
		this.newTask = b;
	}
	
	public boolean getNew() {
		return this.newTask;
	}
	
	/**
	 * Returns id _id. This is a unique identifier for the database and the UI
	 * @return
	 */
	public int get_id() {
		// This is 0 unless the wrapper was filled from a cursor.
		return this._id;
	}
	
	/**
	 * Sets the _id of the previous task
	 * @param previous
	 */
	public void setPrevious(int previous) {
		this.previous = previous;
	}
	
	public int getPrevious() {
		return this.previous;
	}
}
