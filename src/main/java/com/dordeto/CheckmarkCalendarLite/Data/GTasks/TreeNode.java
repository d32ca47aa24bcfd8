package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import java.util.ArrayList;
import java.util.List;

// generic tree node: the data, the parent and the ordered children
public class TreeNode<T>
{
	public static final short TASK_TYPE = BaseData.TASK_TYPE;
	public static final short LIST_TYPE = BaseData.LIST_TYPE;
	public static final int LEVEL_WIDTH = BaseData.LEVEL_WIDTH;

	public T data;
	public TreeNode<T> parent;
	public List<TreeNode<T>> children = new ArrayList<TreeNode<T>>();

	// appends a child; the child is not removed from an earlier parent
	public void addChild(TreeNode<T> child)
	{
		child.parent = this;
		children.add(child);
	}

	public void insertChildAt(int index, TreeNode<T> child)
	{
		child.parent = this;
		children.add(index, child);
	}

	// position of this node among its parent's children
	public int getIndex()
	{
		return parent == null ? -1 : parent.children.indexOf(this);
	}

	public TreeNode<T> getPreviousSibling()
	{
		int index = getIndex();
		return index > 0 ? parent.children.get(index - 1) : null;
	}

	public TreeNode<T> getNextSibling()
	{
		int index = getIndex();
		return (index >= 0 && index < parent.children.size() - 1) ? parent.children.get(index + 1) : null;
	}
}
