/*
 * Shows a grid of 42 colour swatches for one calendar and reports the pick through
 * ColorSelectedListener. onCreate loads the layout and calls populateFields. populateFields uses
 * getColorLayoutId to find the swatch view for each index 0..41 and stores the index as the view's
 * tag; a click hands that tag to the listener and dismisses the dialog. A separate default swatch,
 * painted with the calendar's mOrigColor, appears only when mCalData.mType is 1 and reports -1.
 * Swatches become clickable only when AppInfo reports the full version; otherwise they are shown
 * but do nothing.
 */
package com.dordeto.CheckmarkCalendarLite.Utility.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

public class ColorChooseDlg extends Dialog {
	
	/**
	 * Called once per pick, before dismiss. It must be non-null, because both click handlers call
	 * it without a check.
	 */
	private ColorSelectedListener mColorSelectedListener = null;
	/**
	 * Must equal the number of swatch ids in getColorLayoutId (cases 0..41); a larger value would
	 * make the extra indices fall back to swatch 0.
	 */
	private static final int CALENDARCOLORCOUNT = 42;
	/**
	 * Read in populateFields for mType and mOrigColor, so it must be non-null when the dialog is
	 * created.
	 */
	private CalendarData mCalData = null;
	
	/**
	 * The sender argument is an Integer: the swatch index 0..41, or -1 for the default swatch.
	 */
	public interface ColorSelectedListener {
		public void onColorSelected(Object sender);
	}
	
	public ColorChooseDlg(Context ctx, ColorSelectedListener listener, CalendarData calData) {
		super(ctx);
		mColorSelectedListener = listener;
		mCalData = calData;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// The layout must be set before populateFields, since that method finds every swatch by
		// id.
		setContentView(R.layout.dialog_colorchoose);
		setTitle(getContext().getString(R.string.app_settings_selectcolor));
		populateFields();
	}	
	
	/**
	 * Translates a palette index into its swatch view id. id starts at swatch 0 and there is no
	 * default case, so index 0 and any out-of-range index both return swatch 0. For example, 5
	 * gives settings_colorchoose_layout_5, while 42 or -1 give settings_colorchoose_layout_0.
	 */
	private int getColorLayoutId(int colorIndex) {
		int id = R.id.settings_colorchoose_layout_0;
		switch(colorIndex) {
			case 0:
				break;
			case 1:
				id = R.id.settings_colorchoose_layout_1;
				break;
			case 2:
				id = R.id.settings_colorchoose_layout_2;
				break;
			case 3:
				id = R.id.settings_colorchoose_layout_3;
				break;
			case 4:
				id = R.id.settings_colorchoose_layout_4;
				break;
			case 5:
				id = R.id.settings_colorchoose_layout_5;
				break;
			case 6:
				id = R.id.settings_colorchoose_layout_6;
				break;
			case 7:
				id = R.id.settings_colorchoose_layout_7;
				break;
			case 8:
				id = R.id.settings_colorchoose_layout_8;
				break;
			case 9:
				id = R.id.settings_colorchoose_layout_9;
				break;
			case 10:
				id = R.id.settings_colorchoose_layout_10;
				break;
			case 11:
				id = R.id.settings_colorchoose_layout_11;
				break;
			case 12:
				id = R.id.settings_colorchoose_layout_12;
				break;
			case 13:
				id = R.id.settings_colorchoose_layout_13;
				break;
			case 14:
				id = R.id.settings_colorchoose_layout_14;
				break;
			case 15:
				id = R.id.settings_colorchoose_layout_15;
				break;
			case 16:
				id = R.id.settings_colorchoose_layout_16;
				break;
			case 17:
				id = R.id.settings_colorchoose_layout_17;
				break;
			case 18:
				id = R.id.settings_colorchoose_layout_18;
				break;
			case 19:
				id = R.id.settings_colorchoose_layout_19;
				break;
			case 20:
				id = R.id.settings_colorchoose_layout_20;
				break;
			case 21:
				id = R.id.settings_colorchoose_layout_21;
				break;
			case 22:
				id = R.id.settings_colorchoose_layout_22;
				break;
			case 23:
				id = R.id.settings_colorchoose_layout_23;
				break;
			case 24:
				id = R.id.settings_colorchoose_layout_24;
				break;
			case 25:
				id = R.id.settings_colorchoose_layout_25;
				break;
			case 26:
				id = R.id.settings_colorchoose_layout_26;
				break;
			case 27:
				id = R.id.settings_colorchoose_layout_27;
				break;
			case 28:
				id = R.id.settings_colorchoose_layout_28;
				break;
			case 29:
				id = R.id.settings_colorchoose_layout_29;
				break;
			case 30:
				id = R.id.settings_colorchoose_layout_30;
				break;
			case 31:
				id = R.id.settings_colorchoose_layout_31;
				break;				
			case 32:
				id = R.id.settings_colorchoose_layout_32;
				break;	
			case 33:
				id = R.id.settings_colorchoose_layout_33;
				break;
			case 34:
				id = R.id.settings_colorchoose_layout_34;
				break;
			case 35:
				id = R.id.settings_colorchoose_layout_35;
				break;
			case 36:
				id = R.id.settings_colorchoose_layout_36;
				break;
			case 37:
				id = R.id.settings_colorchoose_layout_37;
				break;
			case 38:
				id = R.id.settings_colorchoose_layout_38;
				break;
			case 39:
				id = R.id.settings_colorchoose_layout_39;
				break;
			case 40:
				id = R.id.settings_colorchoose_layout_40;
				break;
			case 41:
				id = R.id.settings_colorchoose_layout_41;
				break;									
		}
		
		return id;
	}
    
	private void populateFields() {
		View vwDefaultLayout = (View) findViewById(R.id.settings_colorchoose_layout_default);
		// Any type other than 1 hides the default row entirely, so -1 can only be reported for
		// type 1.
		if (mCalData.mType.intValue() != 1) {
			vwDefaultLayout.setVisibility(View.GONE);
		} else {
			TextView vwDefaultText = (TextView) findViewById(R.id.settings_colorchoose_textview_default);
			vwDefaultText.setText(R.string.app_default);
			// Paints the calendar's own colour behind the label, so the user can see which colour
			// the default option restores.
			vwDefaultText.setBackgroundColor(mCalData.mOrigColor);
			
			vwDefaultLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// -1 selects the calendar's original color
					ColorChooseDlg.this.mColorSelectedListener.onColorSelected(-1);
					ColorChooseDlg.this.dismiss();
				}
			});			
		}
		
		for(int i=0; i<CALENDARCOLORCOUNT; i++) {	
			View vwLayout = (View) findViewById(getColorLayoutId(i));
			if (AppInfo.instance().IsFullVersion()) {
				// The tag is boxed to Integer so the shared click handler can pass it straight to
				// the listener as the chosen index.
				vwLayout.setTag(Integer.valueOf(i));
				vwLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ColorChooseDlg.this.mColorSelectedListener.onColorSelected(v.getTag());
						ColorChooseDlg.this.dismiss();
					}
				});
			}			
		}
	}

}
