/*
 * Backs the navigation drawer list with two row kinds, account headers and calendar rows. Items
 * are only appended, in display order. addAccount records each header's position in mAccountSet,
 * and getItemViewType checks that set to choose the header layout or the calendar layout, so each
 * layout is recycled only into rows of its own kind. Clicks are enabled per row by its mIsCalendar
 * flag. Tapping a calendar row's check image flips its CalendarData's mSelected flag and redraws
 * the list.
 */
package com.dordeto.CheckmarkCalendarLite.ActionBar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private final static int TYPE_CALENDAR = 0;
	private final static int TYPE_ACCOUNT = 1;
	private final static int TYPE_COUNT = 2;
	/**
	 * Positions of header rows. They stay correct because items are never removed or reordered.
	 */
	private TreeSet<Integer> mAccountSet = new TreeSet<Integer>();
	
	public NavDrawerListAdapter(Context context) {
		this.context = context;
		this.navDrawerItems = new ArrayList<NavDrawerItem>();
	}
	
	public void addCalendar(NavDrawerItem item) {
		
		navDrawerItems.add(item);
		
		notifyDataSetChanged();
	}
	
	public void addAccount(NavDrawerItem item) {
		
		navDrawerItems.add(item);
		
		// size() - 1 is the index of the item just added. For example, a header at 0 followed by
		// two calendars at 1 and 2 means the next header is recorded as 3.
		mAccountSet.add(navDrawerItems.size() - 1);
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return navDrawerItems.size();
	}
	
	@Override
	public boolean isEnabled(int position){
	    // Header items are built with mIsCalendar false, so they do not respond to clicks.
	    return navDrawerItems.get(position).mIsCalendar;
	}

	@Override
	public int getItemViewType(int position) {
	    // ListView uses this value to index its recycled view pools, so it must stay below
	    // getViewTypeCount.
	    return mAccountSet.contains(position) ? TYPE_ACCOUNT : TYPE_CALENDAR;
	}

	@Override
	public int getViewTypeCount() {
	    return TYPE_COUNT;
	}
	
	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final int type = getItemViewType(position);
		
		switch (type) {
		
		case TYPE_CALENDAR:
			return getCalendarView(position, convertView, parent);
			
		case TYPE_ACCOUNT:
			
			return getHeaderView(position, convertView, parent);
			
		default:
			break;
		}
		
		// Only reached for a type other than the two constants, which getItemViewType never
		// returns.
		return convertView;
	}
	
	private View getHeaderView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder = new ChildViewHolder();
		
		// A fresh view is inflated and its subviews are cached in the tag. A recycled view has the
		// same view type, so its tag holds a holder from this same header layout.
		if (convertView == null) {
			
			LayoutInflater mInflater = (LayoutInflater) context
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.navigationdrawer_list_header, parent, false);
			holder.mTitleView = (TextView) convertView.findViewById(R.id.navdrawerlistheader_textview_title);
			holder.mIconView = (ImageView) convertView.findViewById(R.id.navdrawerlistheader_imageview_icon);
			convertView.setTag(holder);
		} else {
			
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		holder.mIconView.setImageResource(navDrawerItems.get(position).mIcon);        
		holder.mTitleView.setText(navDrawerItems.get(position).mTitle);
		
		return convertView;
	}
	
	/**
	 * Caches a row's subviews so recycled rows skip findViewById. Header rows fill only the title
	 * and icon fields.
	 */
	class ChildViewHolder {
		
		public TextView mTitleView;
		
		public ImageView mIconView;
		
		public View mColorView;
		
		public ImageView mCheckedView;
    }
	
	private View getCalendarView(int position, View convertView, ViewGroup parent) {
		
		ChildViewHolder holder = new ChildViewHolder();
		
		if (convertView == null) {
			
			LayoutInflater mInflater = (LayoutInflater) context
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.navigationdrawer_list_item, parent, false);
			holder.mTitleView = (TextView) convertView.findViewById(R.id.navdrawerlistitem_textview_title);
			holder.mIconView = (ImageView) convertView.findViewById(R.id.navdrawerlistitem_imageview_icon);
			holder.mColorView = convertView.findViewById(R.id.navdrawerlistitem_view_color);
			holder.mCheckedView = (ImageView) convertView.findViewById(R.id.navdrawerlistitem_imageview_selected);
			convertView.setTag(holder);
		} else {
			
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		// The listener is reattached on every bind so that a recycled view acts on its current
		// position. The flip changes the shared CalendarData object itself, and
		// notifyDataSetChanged redraws the check image.
		holder.mCheckedView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				NavDrawerItem item = navDrawerItems.get(position);
				
				item.mCalData.mSelected = !item.mCalData.mSelected;
				
				notifyDataSetChanged();
			}
		});
		
		holder.mIconView.setImageResource(navDrawerItems.get(position).mIcon);        
		holder.mTitleView.setText(navDrawerItems.get(position).mTitle);
		
		// Only calendar rows carry mCalData, which is why this lookup is limited to the calendar
		// view.
		holder.mColorView.setBackgroundColor(navDrawerItems.get(position).mCalData.getCalendarDarkColor(convertView.getContext()));
		
		holder.mCheckedView.setImageResource(navDrawerItems.get(position).mCalData.mSelected? R.drawable.btn_checked : R.drawable.btn_unchecked);
		
		return convertView;
	}
}
