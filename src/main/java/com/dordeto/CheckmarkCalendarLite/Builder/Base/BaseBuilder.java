/*
 * Shared base for view builders that keep a context, a root layout view and the owning calendar
 * builder, and that offer helpers for thin divider views in LinearLayout parents.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseBuilder {

	protected Context mContext;
	protected View mLayoutView;
	protected BaseCalendarBuilder mCalBuilder;
	
	public BaseBuilder(View vwLayout, Context ctx, BaseCalendarBuilder calBuilder) {
		mLayoutView = vwLayout;
		mContext = ctx;
		mCalBuilder = calBuilder;
		
	}
	
	/**
	 * Returns an unattached horizontal divider that is full parent width and 2 pixels tall, so the
	 * caller must add it to a layout.
	 */
	protected View createDividerView() {
		View dvView = new View(mContext);
		dvView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		
		return dvView;
	}

	protected View createVDividerView() {
		View dvView = new View(mContext);
		dvView.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		
		return dvView;
	}
	
	/**
	 * Unlike createDividerView, this adds the divider to the layout at once and makes it 1 pixel
	 * tall.
	 */
	protected void addHDivider(ViewGroup layout) {
		View dvView = new View(mContext);
		dvView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		layout.addView(dvView);
		 
	}
	
	protected void addVDivider(ViewGroup layout) {
		 View dvView = new View(mContext);
		 dvView.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		 layout.addView(dvView);
		 
	}

}
