/*
 * Drives the task-list screen: it inflates a hidden layout into the parent view, renders the
 * current list's task tree as indented rows, and creates, renames and deletes lists through
 * dialogs. Most operations find the current list by the id stored in preferences and resolve it
 * through the shared tasks data manager's list map, so switching lists means writing that id
 * first. Row views come from a GTaskRowBuilder, while the static edit fields let other code hand a
 * task to editTask. Deleting or renaming a list changes its state flag rather than removing it
 * from the map.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.GTasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.BaseData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskListData;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskNode;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TreeNode;
import com.dordeto.CheckmarkCalendarLite.GTasks.TaskListEditDlg;
import com.dordeto.CheckmarkCalendarLite.GTasks.TasksAccountManager;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.ISODateTimeFormatter;

import java.util.Collection;
import java.util.UUID;

public class GTasksBuilder {
    Activity mActivity;

    private TasksAccountManager mAcctMgr;

    private View mHeaderView;
    private ViewGroup mContentView;
    private View mQuickAddBarView;

    private ScrollView mScollView;

    private View mDBHeaderView;

    /**
     * Static, so the edit flag and the task being edited are shared by every instance; editTask
     * reads mEditData, which must be set, with its mView, before that call.
     */
    public static boolean mEditMode = false;
    public static TaskData mEditData;

    ViewGroup mLayoutView = null;
    ViewGroup mParentView = null;

    GTaskRowBuilder mTaskRowBuilder;

    public GTasksBuilder(Activity parentActivity, DashboardBuilder dbBuilder, ViewGroup parentView, View headerView) {
        mActivity = parentActivity;
        mParentView = parentView;
        mDBHeaderView = headerView;

        mAcctMgr = new TasksAccountManager(mActivity, dbBuilder);

        mTaskRowBuilder = new GTaskRowBuilder(mActivity, this);
    }

    /**
     * Must run before any method that touches the views, since it fills the view fields; the
     * layout is added to the parent but stays GONE until showView(true).
     */
    public void buildViews(LayoutInflater inflater) {
        mLayoutView = (ViewGroup) inflater.inflate(R.layout.tasks_main, null);
        mLayoutView.setVisibility(View.GONE);

        mHeaderView = mLayoutView.findViewById(R.id.tasks_layout_header);
        mContentView = (ViewGroup) mLayoutView.findViewById(R.id.tasks_layout_contents);
        mParentView.addView(mLayoutView);

        mScollView = (ScrollView) mLayoutView.findViewById(R.id.tasks_layout_scrollview);

        mQuickAddBarView = mLayoutView.findViewById(R.id.tasks_layout_addbar);

        buildQuickAddbar(mQuickAddBarView);
    }

    private void buildQuickAddbar(View vwParent) {
        ImageView imgAdd = (ImageView) vwParent.findViewById(R.id.tasks_imageview_add);
        EditText edtTitle = (EditText) vwParent.findViewById(R.id.tasks_edittext_title);

        // The EditText rides on the image's tag so both listeners can read the title from the
        // clicked view.
        imgAdd.setTag(edtTitle);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText edtTitle = (EditText) view.getTag();
                String strTitle = edtTitle.getText().toString().trim();

                // A title that is empty after trimming is ignored, and the field is cleared only
                // when a task was added.
                if (!strTitle.equals("")) {
                    addTask(strTitle);
                    edtTitle.getText().clear();
                }
            }
        });

        imgAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EditText edtTitle = (EditText) view.getTag();
                String strTitle = edtTitle.getText().toString().trim();

                // A long press hands the trimmed title, possibly empty, to the row builder instead
                // of adding a task directly.
                mTaskRowBuilder.newTask(strTitle);

                return true;
            }
        });

    }


    public void addTask(String strTitle) {
        TaskData tskData = new TaskData();
        tskData.mTitle = strTitle;
        addTask(tskData);
    }

    /**
     * Adds a task as a new top-level child of the current list and appends its row; if no list
     * matches the stored id, the task is dropped and no view changes.
     */
    public void addTask(TaskData tskData) {
        String strTasksId = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getTasksId();
        TaskNode nodeRoot = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.get(strTasksId);

        if (nodeRoot != null) {
            TaskNode node = new TaskNode();
            node.data = tskData;
            // Each added task gets a fresh random UUID and the new state, overwriting any id or
            // state the caller set.
            node.data.mId = UUID.randomUUID().toString();
            node.data.mState = BaseData.STATE_NEW;
            nodeRoot.addChild(node);

            LayoutInflater inflater = mActivity.getLayoutInflater();
            // The row is appended after all existing rows at nesting level 0.
            createView(inflater, node, 0);

            // Posted so the scroll to the bottom runs on a later pass of the UI thread, after the
            // added row is in place.
            mScollView.post(new Runnable() {
                public void run() {
                    mScollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Refreshes the existing row of mEditData in place through the row builder, using the view
     * stored on the task.
     */
    public void editTask() {
        TaskData tskData = mEditData;
        mTaskRowBuilder.setContents(tskData.mView, tskData);
    }

    public void showQuickAddbar() {
        mQuickAddBarView.setVisibility(mQuickAddBarView.getVisibility() == View.GONE? View.VISIBLE:View.GONE);
    }

    /**
     * Full-screen swaps headers: the dashboard header hides and the tasks header shows, and the
     * reverse when false.
     */
    public void setFullScreenMode(boolean bFullScreenMode) {
        mDBHeaderView.setVisibility(bFullScreenMode? View.GONE:View.VISIBLE);
        mHeaderView.setVisibility(bFullScreenMode? View.VISIBLE:View.GONE);

    }

    /**
     * The new id is saved before setHeader runs, because setHeaderCount resolves the list through
     * the stored id; the list is reloaded from the database before the rows are rebuilt from the
     * map.
     */
    public void switchTasks(TaskListData tsklstData) {

        AllDataManager.getInstance(mActivity).mPerferencesDataMgr.setTasksId(tsklstData.mId);
        AllDataManager.getInstance(mActivity).mTasksDataMgr.loadTasksFromDatabase(mActivity, tsklstData.mId);

        setHeader(tsklstData);
        setContents(tsklstData);
    }

    public void showView(boolean bShow) {
        mLayoutView.setVisibility(bShow? View.VISIBLE:View.GONE);
    }

    private void setHeader(TaskListData tskData) {
        TextView txtTitle = (TextView)mHeaderView.findViewById(R.id.tasksheader_textview_title);
        txtTitle.setText(tskData.mTitle);

        setHeaderCount();
    }

    /**
     * Shows checked over total for the current root, e.g. 2 checked of 5 tasks gives "2/5"; with
     * no current list the old text stays.
     */
    public void setHeaderCount() {
        String strTasksId = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getTasksId();
        TaskNode nodeRoot = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.get(strTasksId);

        if (nodeRoot != null) {
            TextView txtCount = (TextView)mHeaderView.findViewById(R.id.tasksheader_textview_count);
            txtCount.setText(new StringBuilder().append(nodeRoot.getCheckedTasksCount()).append("/").append(nodeRoot.getTasksCount()).toString());
        }
    }

    /**
     * Rebuilds every row from scratch: old rows are removed, then each top-level child is rendered
     * depth first starting at level 0.
     */
    private void setContents(TaskListData tsklstData) {
        mContentView.removeAllViews();

        TaskNode nodeList = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.get(tsklstData.mId);

        if ((nodeList != null) && (nodeList.children != null)) {

            LayoutInflater inflater = mActivity.getLayoutInflater();

            for (TreeNode<BaseData>  nodeChild: nodeList.children) {
                createView(inflater, (TaskNode)nodeChild, 0);
            }
        }
    }



    /**
     * Pre-order walk: a task's row is added before its children's rows, each child one level
     * deeper, so a child B of top-level task A gives A at level 0 then B at level 1.
     */
    private void createView(LayoutInflater inflater, TaskNode node, int nNestedLevel) {
        TaskData tskData = (TaskData)node.data;

        // A deleted task hides its whole subtree, since its children are never visited; a null row
        // from the builder skips only that row.
        if (tskData.mIsDeleted == false) {
            View vwTaskRow = mTaskRowBuilder.createView(inflater, node, nNestedLevel);
            if (vwTaskRow != null) {
                mContentView.addView(vwTaskRow);
            }


            for (TreeNode<BaseData>  nodeChild: node.children) {
                createView(inflater, (TaskNode)nodeChild, nNestedLevel + 1);
            }
        }
    }

    public void refreshList() {
    }

    /**
     * Passing null as the title is what sets this call apart from renameList, which passes the
     * current list's title; both use the same OK listener.
     */
    public void newList() {
        TaskListEditDlg dlg = new TaskListEditDlg(mActivity, null, new OnTaskListEditDlgOKListener());
        dlg.show();
    }


    public void renameList() {
        String strTasksId = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getTasksId();
        TaskNode node = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.get(strTasksId);

        if (node != null) {
            TaskListEditDlg dlg = new TaskListEditDlg(mActivity, node.data.mTitle, new OnTaskListEditDlgOKListener());
            dlg.show();
        }
    }




    /**
     * Asks for confirmation and does nothing when no current list exists; the negative button just
     * closes the dialog.
     */
    public void deleteList() {
        String strTasksId = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getTasksId();
        TaskNode node = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.get(strTasksId);

        if (node != null) {
            AlertDialog.Builder dlgConfirm = new AlertDialog.Builder(mActivity);
            dlgConfirm.setIcon(android.R.drawable.ic_dialog_alert);
            dlgConfirm.setTitle("Delete List");

            String strMsg = "Do you want to delete list: " + node.data.mTitle + "? The list will be permanently deleted.";
            dlgConfirm.setMessage(strMsg);
            dlgConfirm.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The current list is looked up again on OK rather than reusing the node found
                    // when the dialog opened.
                    String strTasksId = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getTasksId();
                    TaskNode node = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.get(strTasksId);

                    if (node != null) {
                        // The list is marked deleted with today's update date, not removed from
                        // the map, so the search below must skip it by state.
                        node.data.mState = BaseData.STATE_DELETED;
                        node.data.mUpdatedDate = ISODateTimeFormatter.getToday();

                        TaskListData nextData = null;
                        if (AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.size() > 0) {
                            Collection<TaskNode> nodeList = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.values();
                            TaskNode[] nodeArrays = nodeList.toArray(new TaskNode[0]);
                            // Picks the first list not marked deleted in the map's value iteration
                            // order and switches to it.
                            for (TaskNode nodeNext : nodeArrays) {
                                if (nodeNext.data.mState != BaseData.STATE_DELETED) {
                                    nextData = (TaskListData) nodeNext.data;
                                    break;
                                }
                            }
                        }
                        if (nextData != null) {
                            switchTasks(nextData);
                        }
                        else {
                            // With no list left, the stored id is cleared and the rows are
                            // removed; the header keeps its old text.
                            AllDataManager.getInstance(mActivity).mPerferencesDataMgr.setTasksId(null);
                            mContentView.removeAllViews();
                        }
                    }
                }
            });

            dlgConfirm.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dlgConfirm.show();
        }
    }





    public void syncList() {
    }


    private class OnTaskListEditDlgOKListener implements TaskListEditDlg.OnOKListener {
        @Override
        public void onOK(String strName, boolean bIsNew) {

            if (bIsNew) {
                // A new list is created by the data manager and made current at once, which also
                // loads and renders it.
                TaskListData lstData = AllDataManager.getInstance(mActivity).mTasksDataMgr.createTaskList(strName);
                switchTasks(lstData);
            }
            else {
                String strTasksId = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getTasksId();
                TaskNode node = AllDataManager.getInstance(mActivity).mTasksDataMgr.mTaskListMap.get(strTasksId);

                if (node != null) {
                    // Renaming changes the current list's title, marks it modified with today's
                    // date and refreshes only the header.
                    node.data.mTitle = strName;
                    node.data.mState = BaseData.STATE_MODIFIED;
                    node.data.mUpdatedDate = ISODateTimeFormatter.getToday();

                    setHeader((TaskListData)node.data);
                }
            }
        }
    }

}
