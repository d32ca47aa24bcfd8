/*
 * Base for classes that take over an Activity's menu and result callbacks. Subclasses implement
 * each hook, and the Activity given to the constructor is kept for them in mActivity.
 */
package com.dordeto.CheckmarkCalendarLite.ViewHandler;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class BaseViewHandler {
	protected Activity mActivity = null;
		
	public BaseViewHandler(Activity activity) {
		mActivity = activity;
	}
	
	public abstract void onCreateContextMenu(ContextMenu menu, View v);
	public abstract boolean onCreateOptionsMenu(Menu menu);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract boolean onContextItemSelected(MenuItem item);
	public abstract boolean onMenuItemSelected(MenuItem item);
	
}
