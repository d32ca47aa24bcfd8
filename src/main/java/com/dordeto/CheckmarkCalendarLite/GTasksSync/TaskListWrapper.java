/*
 * Holds a Google TaskList together with its local row state. One constructor reads a provider
 * cursor row and the other takes a list returned by the cloud; getContentValues writes the same
 * columns back out for inserts and updates.
 */
package com.dordeto.CheckmarkCalendarLite.GTasksSync;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.model.TaskList;

public class TaskListWrapper {
  private TaskList taskList;
  private int _id;
  private boolean newTaskList;
  private String account;

  public TaskListWrapper(Cursor c) {
    String id = c.getString(c.getColumnIndex("googleid"));
    String etag = c.getString(c.getColumnIndex("etag"));
    String title = c.getString(c.getColumnIndex("title"));
    String selfLink = c.getString(c.getColumnIndex("selfLink"));
    long updated = c.getLong(c.getColumnIndex("updated"));
    DateTime dt;
    // The updated value is stored as epoch millis; a value of 0 or less leaves the list without an
    // updated time, and the 0 argument sets a UTC offset.
    if (updated > 0) {
      dt = new DateTime(updated, 0);
    } else {
      dt = null;
    }
    _id = c.getInt(c.getColumnIndex("_id"));
    newTaskList = c.getInt(c.getColumnIndex("new")) != 0;
    account = c.getString(c.getColumnIndex("account"));
    taskList = new TaskList();
    taskList.setId(id);
    taskList.setEtag(etag);
    taskList.setTitle(title);
    taskList.setUpdated(dt);
    taskList.setSelfLink(selfLink);
  }

  /**
   * A list from the cloud is never new and keeps _id 0, because no local row is known for it.
   */
  public TaskListWrapper(String account, TaskList taskList) {
    this.account = account;
    this.taskList = taskList;
    newTaskList = false;
  }

  public ContentValues getContentValues() {
    ContentValues cv = new ContentValues();
    cv.put("googleid", taskList.getId());
    cv.put("etag", taskList.getEtag());
    cv.put("title", taskList.getTitle());
    // A missing updated time is written as SQL NULL.
    cv.put("updated", taskList.getUpdated() == null ? null : taskList.getUpdated().getValue());
    cv.put("selfLink", taskList.getSelfLink());
    // Stored as 1 or 0; the sync adapter selects rows known to the cloud with "new = 0".
    cv.put("new", newTaskList ? 1 : 0);
    cv.put("account", account);
    return cv;
  }

  public TaskList getTaskList() {
    return taskList;
  }

  public void setNew(boolean isNew) {
    this.newTaskList = isNew;
  }

  public boolean getNew() {
    return newTaskList;
  }

  public int get_id() {
    return _id;
  }
}
