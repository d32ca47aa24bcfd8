/*
 * Edits the color and the holiday or schedule style of one calendar on a working copy, and writes
 * the result back only when the user saves. onCreate copies the static mCalendarData into
 * mEditData, then populateFields wires up the color swatch, the tap handlers for each style option
 * and the style spinner. The spinner maps positions 0 to 4 to style numbers 0, 1, 2, 6 and 7.
 * setStyleData shows the panel for the current style and marks the chosen code by turning that
 * option's image background green. Saving copies four fields back and persists them, while the
 * home button closes without changing the original.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarClassStyle;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarCountryStyle;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarReligionStyle;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarSportStyle;
import com.dordeto.CheckmarkCalendarLite.Utility.Dialog.ColorChooseDlg;
import com.dordeto.CheckmarkLib.Utility.MessageBox;

public class CalendarSetupViewActivity extends BaseActivity {

	/**
	 * Assigned by the launching code before this activity starts; when it is null, onCreate skips
	 * the title and populates no fields.
	 */
	static public CalendarData mCalendarData = null;
	/**
	 * Working copy that every UI handler changes, so cancelling leaves mCalendarData untouched.
	 */
	private CalendarData mEditData = null;
	
	// Current selected style 
	private Spinner mStylesSpinner;
	/**
	 * Parent of the whole style section; it is hidden for built-in calendars.
	 */
	private View mStyleView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_calendarsetupview);
		mStylesSpinner = (Spinner) findViewById(R.id.calendarsetupview_spinner_style);
		mStyleView = findViewById(R.id.calendarsetupview_layout_style);
		
		// retrieve the action bar
		ActionBar actionBar = getSupportActionBar();
		
		// Add "Home" (left arrow) button
		actionBar.setDisplayHomeAsUpEnabled(true);

		if (mCalendarData != null) {
			actionBar.setTitle(mCalendarData.mName); 
			actionBar.setIcon(mCalendarData.getTypeImageWithStyle());			
		}
		
		// Show AD view
		ViewGroup layout = (ViewGroup) findViewById(R.id.calendarsetupview_layout);
		showAds(layout);

		if (mCalendarData != null) {

			// The copy must exist before populateFields, because every handler it installs reads
			// and writes mEditData.
			mEditData = new CalendarData(mCalendarData);
			populateFields();
		}

	}
	
	/**
	 * Only base state goes into the bundle; pending edits held in mEditData are not saved here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(outState);

	}
    
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.menu_save, menu);
	    
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; cancel and close
            setResult(RESULT_CANCELED);
			finish();
            return true;
	    // Only the color override and the style fields are copied back; the original object keeps
	    // all its other values.
	    case R.id.menu_save:
	    	
	    	// Update data and save
	    	mCalendarData.mOverrideColor = mEditData.mOverrideColor;
	    	mCalendarData.mOverrideColorIndex = mEditData.mOverrideColorIndex;
	    	mCalendarData.mStyle = mEditData.mStyle;
	    	mCalendarData.mStyleCode = mEditData.mStyleCode;
			// Persisting happens after the copy so that the saved settings contain the new values.
			AllDataManager.getInstance(this).mCalendarDataMgr.saveCalendarSettings();
        	
	        setResult(RESULT_OK);
	    	finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	
	/**
	 * The spinner listener is attached after setStyle has set the starting position, and the
	 * listener's same-selection check turns a callback for that position into a no-op.
	 */
	private void populateFields() {

		// Check to see if we have to populate
		if (mEditData != null) {
			
			// Calendar Color
			ImageView imgColor = (ImageView)findViewById(R.id.calendarsetupview_imageview_color);
			imgColor.setBackgroundColor(mEditData.getCalendarDarkColor(this));
			
			// Only the full version opens the color chooser; otherwise the swatch just shows the
			// current color.
			if (AppInfo.instance().IsFullVersion()) {
				imgColor.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Display the color selection
						ColorChooseDlg dialog = new ColorChooseDlg(
								CalendarSetupViewActivity.this, 
								new OnCalendarColorOptionSelectedListener(view, mEditData), 
								mEditData
								);
						dialog.show();
					}
				});
			}
			
			// Specific holiday style 
			setCountryHolidayStyle();
			setReligionHolidayStyle();
			setSportScheduleStyle();

			setStyle();
			
			mStylesSpinner.setOnItemSelectedListener(new OnStyleItemSelectedListener());
			
			// Fields are still populated for built-in calendars; only the style section is hidden.
			if (mEditData.isBuildInCalendar()) {
				mStyleView.setVisibility(View.GONE);
			}
			
		}
		
	}

	/**
	 * Maps the stored style to a spinner position: 1 goes to 1, 2 to 2, 6 to 3 and 7 to 4, and any
	 * other value, including 0 or a negative one, goes to 0. For example, style 6 selects position
	 * 3.
	 */
	private void setStyle() {

		// What is the style
		switch (mEditData.mStyle) {
		case 1:
			mStylesSpinner.setSelection(1);
			break;
		case 2:
			mStylesSpinner.setSelection(2);
			break;
		case 6:
			mStylesSpinner.setSelection(3);
			break;
		case 7:
			mStylesSpinner.setSelection(4);
			break;
		default:
			mStylesSpinner.setSelection(0);
			break;
		}
		
		// Set the style detail data
		setStyleData(true);
	}
	
	/**
	 * With bShow true it shows only the panel matching mStyle and highlights the current code;
	 * with false it only removes the highlight of the current code and leaves panel visibility as
	 * it is. A negative mStyle does nothing.
	 */
	private void setStyleData(boolean bShow) {

		// Show this style data
		if (mEditData.mStyle >= 0) {
			if (bShow) {
				
				View vwCountryHolidays = findViewById(R.id.calendarsetupview_layout_countryholiday);
				vwCountryHolidays.setVisibility(mEditData.mStyle == 1 ? View.VISIBLE : View.GONE);

				View vwReligionHolidays = findViewById(R.id.calendarsetupview_layout_religionholiday);
				vwReligionHolidays.setVisibility(mEditData.mStyle == 2 ? View.VISIBLE : View.GONE);

				View vwSportSchedule = findViewById(R.id.calendarsetupview_layout_sportschedule);
				vwSportSchedule.setVisibility(mEditData.mStyle == 6 ? View.VISIBLE : View.GONE);

				View vwClassSchedule = findViewById(R.id.calendarsetupview_layout_classschedule);
				vwClassSchedule.setVisibility(mEditData.mStyle == 7 ? View.VISIBLE : View.GONE);
				
				// A negative code is raised to 0 before highlighting, so for example a code of -1
				// highlights the first country option.
				if (mEditData.mStyle == 1) {
					
					// A negative style code is not valid here, so change to 0
					if (mEditData.mStyleCode < 0) {
						mEditData.mStyleCode = 0;
					}
					
					setCountryImage(true);
				}
				if (mEditData.mStyle == 2) {
					
					// A negative style code is not valid here, so change to 0
					if (mEditData.mStyleCode < 0) {
						mEditData.mStyleCode = 0;
					}

					setReligionImage(true);
				}
				if (mEditData.mStyle == 6) {
					
					// A negative style code is not valid here, so change to 0
					if (mEditData.mStyleCode < 0) {
						mEditData.mStyleCode = 0;
					}

					setSportImage(true);
				}
				if (mEditData.mStyle == 7) {
					
					// Class schedules have no option images; they load their event data instead,
					// starting from an empty CalendarClassStyle when none exists.
					if (mEditData.mStyleData == null) {
						// This calendar have no event data
						mEditData.mStyleData = new CalendarClassStyle(); 
					}
					
					// Load the class schedule
					((CalendarClassStyle)mEditData.mStyleData).loadEventData(this, this.mEditData);
				}
				
				
			} else {
				if (mEditData.mStyle == 1) {
					setCountryImage(false);
				}
				if (mEditData.mStyle == 2) {
					setReligionImage(false);
				}
				if (mEditData.mStyle == 6) {
					setSportImage(false);
				}
				
			}
		} 
	}
	
	private void setCountryHolidayStyle() {
		
		// Country codes run from 0 to 32, and each one needs a layout id from
		// CalendarCountryStyle.
		for (int i=0 ; i<33; i++) {
			
			// A final copy of the loop index is needed for the click handler to capture.
			final int nCode = i;
			
			// Style option layout
			View vwLayout = findViewById(CalendarCountryStyle.getStyleLayoutId(i));
			vwLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The old highlight is cleared while mStyleCode still holds the old code;
					// otherwise the previous option would stay green.
					setCountryImage(false);
					mEditData.mStyleCode = nCode;
					setCountryImage(true);
				}
			});
			
		}
		
	}
	
	private void setReligionHolidayStyle() {
		
		// Religion codes run from 0 to 2.
		for (int i=0 ; i<3; i++) {
			
			final int nCode = i;
			
			// Style option layout
			View vwLayout = findViewById(CalendarReligionStyle.getStyleLayoutId(i));
			vwLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setReligionImage(false);
					mEditData.mStyleCode = nCode;
					setReligionImage(true);
					
				}
			});
			
		}
		
	}

	/**
	 * Binds option codes 0 to SPORT_COUNT - 1. Each code needs a layout id from CalendarSportStyle.
	 */
	private void setSportScheduleStyle() {
		
		for (int i=0 ; i<CalendarSportStyle.SPORT_COUNT; i++) {
			
			final int nCode = i;
			
			// Style option layout
			View vwLayout = findViewById(CalendarSportStyle.getStyleLayoutId(i));
			vwLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSportImage(false);
					mEditData.mStyleCode = nCode;
					setSportImage(true);
					
				}
			});
			
		}
		
	}
	

	/**
	 * The image view is looked up from the current code, so the code must be set before the call;
	 * a negative code changes nothing.
	 */
	private void setCountryImage(boolean bShow) {
		
		// Set the current selection
		if (mEditData.mStyleCode >= 0) {
			ImageView vwImage = (ImageView) findViewById(CalendarCountryStyle.getStyleImageViewId(mEditData.mStyleCode));
			vwImage.setBackgroundResource(bShow ? R.color.CalBGGreen : android.R.color.transparent);
		}
		
	}

	private void setReligionImage(boolean bShow) {
		
		// Set the current selection
		if (mEditData.mStyleCode >= 0) {
			ImageView vwImage = (ImageView) findViewById(CalendarReligionStyle.getStyleImageViewId(mEditData.mStyleCode));
			vwImage.setBackgroundResource(bShow ? R.color.CalBGGreen : android.R.color.transparent);			
		}
		
	}

	private void setSportImage(boolean bShow) {
		
		// Set the current selection
		if (mEditData.mStyleCode >= 0) {
			ImageView vwImage = (ImageView) findViewById(CalendarSportStyle.getStyleImageViewId(mEditData.mStyleCode));
			vwImage.setBackgroundResource(bShow ? R.color.CalBGGreen : android.R.color.transparent);			
		}
		
	}

	/**
	 * Applies the chooser's result to mEditData and repaints the swatch that opened the dialog.
	 */
	private class OnCalendarColorOptionSelectedListener implements ColorChooseDlg.ColorSelectedListener {

		private View mView;
		private CalendarData mCalData;
		
		public OnCalendarColorOptionSelectedListener(View view, CalendarData calData) {
			mView = view;
			mCalData = calData;
		}

		@Override
		public void onColorSelected(Object objColor) {
			
			// Set back data
			Integer nIndex = (Integer)objColor;
			// A negative index turns the override off and resets the index to 0; for example, 3
			// turns the override on with index 3.
			if ( nIndex < 0) {
				mCalData.mOverrideColor = false;
				mCalData.mOverrideColorIndex = 0;
			} else {
				mCalData.mOverrideColor = true;
				mCalData.mOverrideColorIndex = nIndex;
			}

			// Show the color change
			ImageView imgColor = (ImageView) mView;
			if (imgColor != null) {
				imgColor.setBackgroundColor(mCalData.getCalendarDarkColor(CalendarSetupViewActivity.this));
			}

		}
		
	}

	/**
	 * Switches the style when the spinner changes, clearing the old highlight and showing the new
	 * panel.
	 */
	private class OnStyleItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			
			// Check to see if this is the same selection
			if ((pos == 0 && mEditData.mStyle != 1 && mEditData.mStyle != 2
					&& mEditData.mStyle != 6 && mEditData.mStyle != 7) 
					|| (mEditData.mStyle == 1 && pos == 1)
					|| (mEditData.mStyle == 2 && pos == 2)
					|| (mEditData.mStyle == 6 && pos == 3)
					|| (mEditData.mStyle == 7 && pos == 4)
			) {
				return;
			}
			
			// Clear the style selection
			setStyleData(false);
			
			// Update data
			
			switch (pos) {
			case 0:
				// Regular calendar
				mEditData.mStyle = 0;
				break;
			case 1:
				// Country holiday calendar
				mEditData.mStyle = 1;
				break;
			case 2:
				// Religious holiday calendar
				mEditData.mStyle = 2;
				break;
			case 3:
				// Sport schedule
				mEditData.mStyle = 6;
				break;
			case 4:
				// Class schedule
				if (AppInfo.instance().IsFullVersion()) {
					mEditData.mStyle = 7;					
				} else {
					// Reset
					mEditData.mStyle = 0;
					mStylesSpinner.setSelection(0);

					// Display restricted message
					MessageBox.showMessageBox(
							CalendarSetupViewActivity.this, 
							getString(android.R.string.dialog_alert_title), 
							getString(R.string.app_proversiononly)
					);
					
				}
				break;
			}

			// Update the style code			
			mEditData.mStyleCode = 0;
			
			// Show the selection
			setStyleData(true);
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			// Do Nothing
		}
		
	}
	
}
