/*
 * Keeps task lists in mTaskListMap, keyed by each list's string id, with one TaskNode per list as
 * the root of its task tree. Lists enter the map through createTaskList, readFromXMLString or
 * loadFromDatabase, and writeToXMLString turns the map back into XML. loadTasksFromDatabase only
 * works for a list already in the map, because it finds the root by id and queries by that root's
 * database row id. createTaskLocal adds one Google Tasks API task under a root, using a shared
 * id-to-node map to find parents.
 */
package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.Xml;

import com.google.api.services.tasks.model.Task;
import com.dordeto.CheckmarkCalendarLite.GTasksSync.GoogleTasksContentProvider;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class TasksDataManager 
{
	private static final String TAG = "TasksDataManager";
	
	/**
	 * The context is not kept; each method that needs one takes it as a parameter.
	 */
	public TasksDataManager(Context ctx)
	{
	}

	public TaskListData createTaskList(String strTitle)
	{
		// The list gets a random UUID as its id and the new state, and it is added only to the
		// in-memory map.
		TaskNode node = new TaskNode();
		TaskListData lstData = new TaskListData();
		lstData.mId = UUID.randomUUID().toString();
		lstData.mTitle = strTitle;
		lstData.mState = BaseData.STATE_NEW;
		node.data = lstData;
		this.mTaskListMap.put(lstData.mId, node);
		return lstData;
	}

	/**
	 * Holds one entry per list id; putting a node with an id that is already present replaces the
	 * earlier node.
	 */
	public Map<String, TaskNode> mTaskListMap = new HashMap<String, TaskNode>();
	
	//Write to XML string
	public String writeToXMLString()
	{
		// Each map entry becomes a TaskList element inside one TaskLists root, in HashMap
		// iteration order, so the order of lists in the output is not fixed; any serializer error
		// is printed and the method returns an empty string.
		XmlSerializer serializer = Xml.newSerializer();
				
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "TaskLists");
			
			for( TaskNode node : mTaskListMap.values() )
			{
				serializer.startTag("", "TaskList");
				node.writeToXMLString( null, serializer);
				serializer.endTag("", "TaskList");
				
			}
				
			
			serializer.endTag("", "TaskLists");
		    serializer.endDocument();
		    return writer.toString();
		}
		catch( IllegalArgumentException iae)
		{
			System.out.println("Error while writing xml data" + iae );
		}
		catch( IOException ioe)
		{
			System.out.println("Error while writing xml data" + ioe );
		}
		catch ( IllegalStateException ise) 
		{
			System.out.println("Error while writing xml data" + ise );
		}
		return "";
	}

	public void readFromXMLString(String strXmlData) 
	{
		// The map is not cleared, so parsed lists are merged in by id, and a null or empty string
		// leaves it unchanged.
		if ( strXmlData == null || strXmlData.equals("") )
			return;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		try {
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			InputSource inStream = new InputSource();
        	inStream.setCharacterStream(new StringReader(strXmlData));
        	Document dom = docBuilder.parse(inStream);
        	
        	// getElementsByTagName matches TaskList elements at any depth below the root, in
        	// document order.
        	NodeList lstNode = dom.getDocumentElement().getElementsByTagName("TaskList");
        	int numOfItems = lstNode.getLength();
        	for ( int i =0; i < numOfItems; i++)
        	{
        		TaskNode node = new TaskNode();
        		node.data = new TaskListData();
        		node.readFromXMLString(lstNode.item(i));
        		// A later element with the same id replaces an earlier one; malformed text fails
        		// in parse before any list is added.
        		mTaskListMap.put(node.data.mId, node);
        	}
		}
		catch ( ParserConfigurationException pce)
		{
			System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
		}
		catch ( SAXException se)
		{
			System.out.println("Error while parsing xml data" + se);
		}
		catch ( IOException ioe)
		{
			System.out.println("Error while parsing xml data" + ioe );
		}

	}
	
	public void loadFromDatabase(Context ctx)
	{
		// Clearing first drops lists made by createTaskList or read from XML, so after this call
		// the map holds only the provider's rows.
		mTaskListMap.clear();
	    Cursor cursor = ctx.getContentResolver().query( GoogleTasksContentProvider.TaskLists.CONTENT_URI, null, null, null, null );
		try 
		{
            // A null cursor throws here; the broad catch logs it and the finally block skips the
            // close.
            if ( cursor.moveToFirst() )
            {
            	do 
            	{
            		TaskNode node = new TaskNode();
            		node.data = new TaskListData();
            		node.data.readFromCursor(cursor);
            		mTaskListMap.put(node.data.mId, node);
            	}while( cursor.moveToNext() );
            }
            
		} 
		catch (Exception ex) 
		{
            // A failure partway through the cursor leaves the rows read so far in the map.
            Log.e(TAG, "Failed to load google tasks data: " + ex.getMessage());
		}
		finally
		{
			if ( cursor != null )
				cursor.close();
		}
	}
	
	public void loadTasksFromDatabase(Context ctx, String strTaskListId)
	{
		TaskNode root = mTaskListMap.get(strTaskListId);
		if ( root != null )
		{
			// Clearing the children first stops a reload from adding every task twice.
			root.children.clear();
			
		    // The filter uses the list's numeric row id, not its string mId, and the position sort
		    // sets the order in which siblings are added.
		    Cursor cursor = ctx.getContentResolver().query( GoogleTasksContentProvider.Tasks.CONTENT_URI, null, "tasklist = ? ", new String[]{Integer.toString(root.data._Id.intValue())}, "position ASC" );
		    List<TaskNode> lstNode = new ArrayList<TaskNode>();
		    Map<String, TaskNode> IdToNodeMap = new HashMap<String, TaskNode>();

			try 
			{
	            if ( cursor.moveToFirst() )
	            {
	            	do 
	            	{
	            		TaskNode node = new TaskNode();
	            		node.data = new TaskData();
	            		node.data.readFromCursor(cursor);
	            		lstNode.add(node);
	            		IdToNodeMap.put( node.data.mId, node);
	            	}while( cursor.moveToNext() );
	            }
	            
			} 
			catch (Exception ex) 
			{
	            Log.e(TAG, "Failed to load google tasks data: " + ex.getMessage());
			}
			finally
			{
				if ( cursor != null )
					cursor.close();
			}
			
			// Parents are linked in a second pass after every row is read, so a task finds its
			// parent even when the parent's row comes later in position order.
			for ( TaskNode node : lstNode)
			{
				TaskData tskData = (TaskData)node.data;
				// A task with no parent id, or whose parent id matches no loaded row, hangs
				// directly under the list's root.
				if ( tskData.mParent != null )
				{
					TaskNode nodeParent = IdToNodeMap.get( tskData.mParent );
					if ( nodeParent != null )
					{
						nodeParent.addChild(node);
					}
					else // Parent not found: attach to the root
					{
						root.addChild(node);
					}
				}
				else
				{
					root.addChild(node);
				}
			}
		}
	}
	
	/**
	 * Unlike loadTasksFromDatabase, this links in one pass, so a task whose parent has not yet
	 * been passed in is attached to the root. Callers must therefore pass parents before their
	 * children.
	 */
	public void createTaskLocal(TaskNode root, Map<String, TaskNode> IdToNodeMap, Task task)
	{
		TaskData tskData = new TaskData();
		tskData.mId =  task.getId();
		// Null titles and notes become empty strings; due date, completion date and deleted flag
		// are copied as returned.
		tskData.mTitle = ( task.getTitle() == null ? "" : task.getTitle() );
		tskData.mNote = ( task.getNotes() == null ? "" : task.getNotes() );
		tskData.mDueDate = task.getDue();
		tskData.mCompletedDate = task.getCompleted();
		tskData.mIsDeleted = task.getDeleted();
		
		TaskNode node = new TaskNode();
		node.data = tskData;
		
		if ( task.getParent() != null)
		{
			TaskNode nodeParent = IdToNodeMap.get( task.getParent() );
			if ( nodeParent != null)
				nodeParent.addChild(node);
			else // Parent not found: attach to the root
				root.addChild(node);
		}
		else
		{
			root.addChild(node);
		}
		// Registering the node after attaching it lets tasks passed in later find it as their
		// parent; the node is not added to mTaskListMap.
		IdToNodeMap.put( task.getId(), node);
	}
	
}
