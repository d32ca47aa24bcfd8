/*
 * Runs the calendar settings screen. Each option is drawn from the preferences held by
 * AllDataManager. Each click writes the new value there, then calls the matching refresh method,
 * which rereads the stored value and recolors the views, so the screen follows storage rather than
 * its own state. Week start, time format and font size act as selectors, the date formats go
 * through a picker dialog whose listener stores the choice, and event count and week number are
 * toggles. When the screen pauses, the calendar data manager saves its settings.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.DateFormatOptionsDlg;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.util.Calendar;

public class CalendarSettingsActivity extends BaseActivity {

	/**
	 * Root settings container; it is looked up in onCreate and is only used by setupTabs to make
	 * it visible.
	 */
	private View mUI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		// Must come after setContentView, because populateFields and the methods it calls look up
		// views by id.
		populateFields();

		mUI = findViewById(R.id.settings_layout_ui);

		// Depends on mUI having just been assigned; setupTabs would dereference null otherwise.
		setupTabs();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.settings);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The up arrow closes the screen with RESULT_CANCELED. Choices already written to the
	        // preferences manager on each click are not rolled back by this.
	        case android.R.id.home:
	            setResult(RESULT_CANCELED);
	            finish();
	            return true;
	        default:
	        	return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Runs on every pause, so leaving the screen by back, by up or by switching apps all reach
		// this save.
		AllDataManager.getInstance(this).mCalendarDataMgr
				.saveCalendarSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each option group is rendered from its stored value before its click handlers are attached,
	 * so the screen opens showing the current settings.
	 */
	private void populateFields() {
		initializeWeekStartDay();
		setWeekStartDay();

		View layoutVw = findViewById(R.id.settingsweekstartday_layout_sun);
		layoutVw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Week start is stored as 0 for Sunday and 1 for Monday. setWeekStartDay reads it
				// back and swaps which sample row is highlighted.
				AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr
						.setCalendarWeekStartDay(0);

				setWeekStartDay();
			}
		});
		layoutVw = findViewById(R.id.settingsweekstartday_layout_mon);
		layoutVw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr
						.setCalendarWeekStartDay(1);

				setWeekStartDay();
			}
		});

		setDateFormat();
		layoutVw = findViewById(R.id.settingdisplay_layout_dateformatshort);
		layoutVw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passing true asks the dialog for short date formats. Its listener stores the
				// picked value and refreshes both previews.
				DateFormatOptionsDlg dialog = new DateFormatOptionsDlg(
						CalendarSettingsActivity.this, true,
						new OnShortDateFormatOptionSelectedListener());
				dialog.show();
			}
		});
		layoutVw = findViewById(R.id.settingdisplay_layout_dateformatlong);
		layoutVw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passing false selects the long date formats instead.
				DateFormatOptionsDlg dialog = new DateFormatOptionsDlg(
						CalendarSettingsActivity.this, false,
						new OnLongDateFormatOptionSelectedListener());
				dialog.show();
			}
		});

		setTimeFormat();
		TextView vwTimeFormat = (TextView) findViewById(R.id.settingdisplay_textview_timeformat24);
		vwTimeFormat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Time format 1 means 24-hour and 0 means 12-hour, matching the test in
				// setTimeFormat.
				AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr
						.setTimeFormat(1);

				setTimeFormat();
			}
		});
		TextView vwTimeFormat1 = (TextView) findViewById(R.id.settingdisplay_textview_timeformat12);
		vwTimeFormat1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr
						.setTimeFormat(0);

				setTimeFormat();
			}
		});

		setShowEventCount();
		ImageView imgShowEvent = (ImageView) findViewById(R.id.settingdisplay_imageview_showeventcount);
		imgShowEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles by reading the stored flag and writing its negation, then redraws the
				// checkbox image from the new stored value.
				boolean bShowEventCount = AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr
						.getShowEventCount();
				AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr
						.setShowEventCount(!bShowEventCount);

				setShowEventCount();
			}
		});

		// Font size has its own method, which draws the current size and wires the five size
		// buttons.
		setFont();

		setShowWeekNumber();
		ImageView imgShowWeekNumber = (ImageView) findViewById(R.id.settingdisplay_imageview_showweeknumber);
		imgShowWeekNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same read, negate and write toggle as the event count, applied to the
				// week-number flag.
				boolean bShowWeekNumber = AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr
						.getShowWeekNumber();
				AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr
						.setShowWeekNumber(!bShowWeekNumber);

				setShowWeekNumber();
			}
		});
	}

	/**
	 * Shows the checked or unchecked image for the stored event-count flag. It is called at start
	 * and after each toggle.
	 */
	private void setShowEventCount() {
		boolean bShowEventCount = AllDataManager.getInstance(this).mPerferencesDataMgr
				.getShowEventCount();
		ImageView imgShowEvent = (ImageView) findViewById(R.id.settingdisplay_imageview_showeventcount);
		imgShowEvent
				.setImageResource(bShowEventCount ? R.drawable.img_settings_checked
						: R.drawable.img_settings_unchecked);
	}

	private void setShowWeekNumber() {
		boolean bShowWeekNumber = AllDataManager.getInstance(this).mPerferencesDataMgr
				.getShowWeekNumber();
		ImageView imgShowWeekNumber = (ImageView) findViewById(R.id.settingdisplay_imageview_showweeknumber);
		imgShowWeekNumber
				.setImageResource(bShowWeekNumber ? R.drawable.img_settings_checked
						: R.drawable.img_settings_unchecked);
	}

	/**
	 * Fills two sample week rows from getWeekDayTypes, which must hold at least seven entries,
	 * indexed here from Sunday at 0 to Saturday at 6. The first row runs Sunday to Saturday. The
	 * second starts at Monday and wraps Sunday to the end, so the two rows preview the two
	 * week-start choices.
	 */
	private void initializeWeekStartDay() {
		String[] weekDayTypes = AllDataManager.getInstance(this).mResourceDataMgr
				.getWeekDayTypes();
		TextView vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_sun1);
		vwWeekDay.setText(weekDayTypes[0]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_mon1);
		vwWeekDay.setText(weekDayTypes[1]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_tue1);
		vwWeekDay.setText(weekDayTypes[2]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_wed1);
		vwWeekDay.setText(weekDayTypes[3]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_thu1);
		vwWeekDay.setText(weekDayTypes[4]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_fri1);
		vwWeekDay.setText(weekDayTypes[5]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_sat1);
		vwWeekDay.setText(weekDayTypes[6]);

		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_mon2);
		vwWeekDay.setText(weekDayTypes[1]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_tue2);
		vwWeekDay.setText(weekDayTypes[2]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_wed2);
		vwWeekDay.setText(weekDayTypes[3]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_thu2);
		vwWeekDay.setText(weekDayTypes[4]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_fri2);
		vwWeekDay.setText(weekDayTypes[5]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_sat2);
		vwWeekDay.setText(weekDayTypes[6]);
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_sun2);
		vwWeekDay.setText(weekDayTypes[0]);
	}

	/**
	 * Any stored value other than 0 counts as a Monday start. The chosen row gets a green
	 * background and white text; the other gets a gray background and text of 128,128,128. For a
	 * stored 1, the Sunday row turns gray, and the Monday row with its mon2 to sun2 labels turns
	 * green and white.
	 */
	private void setWeekStartDay() {
		boolean bWeekStartSunDay = (AllDataManager.getInstance(this).mPerferencesDataMgr
				.getCalendarWeekStartDay() == 0) ? true : false;

		View layoutVw = findViewById(R.id.settingsweekstartday_layout_sun);
		layoutVw.setBackgroundResource(bWeekStartSunDay ? R.color.CalBGGreen
				: R.color.Gray);

		TextView vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_sun1);
		vwWeekDay.setTextColor(bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_mon1);
		vwWeekDay.setTextColor(bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_tue1);
		vwWeekDay.setTextColor(bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_wed1);
		vwWeekDay.setTextColor(bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_thu1);
		vwWeekDay.setTextColor(bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_fri1);
		vwWeekDay.setTextColor(bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_sat1);
		vwWeekDay.setTextColor(bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));

		// The backgrounds here are the inverse of the Sunday row's, so exactly one row is
		// highlighted at a time.
		layoutVw = findViewById(R.id.settingsweekstartday_layout_mon);
		layoutVw.setBackgroundResource(bWeekStartSunDay ? R.color.Gray
				: R.color.CalBGGreen);

		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_mon2);
		vwWeekDay.setTextColor(!bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_tue2);
		vwWeekDay.setTextColor(!bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_wed2);
		vwWeekDay.setTextColor(!bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_thu2);
		vwWeekDay.setTextColor(!bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_fri2);
		vwWeekDay.setTextColor(!bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_sat2);
		vwWeekDay.setTextColor(!bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		vwWeekDay = (TextView) findViewById(R.id.settingsweekstartday_textview_sun2);
		vwWeekDay.setTextColor(!bWeekStartSunDay ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
	}

	/**
	 * Previews today's date in the stored short and long formats. One Calendar is shared, so both
	 * lines show the same moment. It is called at start and from both dialog listeners, so either
	 * pick refreshes both lines.
	 */
	private void setDateFormat() {
		int nFormat = AllDataManager.getInstance(this).mPerferencesDataMgr
				.getShortDateFormat();
		String strFormat;

		Calendar cal = Calendar.getInstance();
		strFormat = DateTimeFormatter.getFormatDate(cal, nFormat);
		TextView vwFormat = (TextView) findViewById(R.id.settingdisplay_textview_dateformatshort);
		vwFormat.setText(strFormat);
		nFormat = AllDataManager.getInstance(this).mPerferencesDataMgr
				.getLongDateFormat();
		strFormat = DateTimeFormatter.getFormatDay(cal, nFormat);
		TextView vwFormat1 = (TextView) findViewById(R.id.settingdisplay_textview_dateformatlong);
		vwFormat1.setText(strFormat);
	}

	/**
	 * Only a stored 1 selects 24-hour; 0 or any other value highlights the 12-hour label.
	 */
	private void setTimeFormat() {
		boolean bTimeFormat24 = AllDataManager.getInstance(this).mPerferencesDataMgr
				.getTimeFormat() == 1 ? true : false;

		TextView vwTimeFormat = (TextView) findViewById(R.id.settingdisplay_textview_timeformat24);
		vwTimeFormat.setBackgroundResource(bTimeFormat24 ? R.color.CalBGGreen
				: R.color.Gray);
		vwTimeFormat.setTextColor(bTimeFormat24 ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
		TextView vwTimeFormat1 = (TextView) findViewById(R.id.settingdisplay_textview_timeformat12);
		vwTimeFormat1.setBackgroundResource(bTimeFormat24 ? R.color.Gray
				: R.color.CalBGGreen);
		vwTimeFormat1.setTextColor(!bTimeFormat24 ? Color.rgb(255, 255, 255)
				: Color.rgb(128, 128, 128));
	}

	/**
	 * Highlights the stored size, then maps the five buttons to sizes 0 to 4, from tiny to huge.
	 */
	private void setFont() {
		setFontSizeImage(AllDataManager.getInstance(this).mPerferencesDataMgr
				.getFontSize(), true);

		View imgFontSize = findViewById(R.id.settings_imageview_fontsize_tiny);
		imgFontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setFontSize(0);
			}
		});
		imgFontSize = findViewById(R.id.settings_imageview_fontsize_small);
		imgFontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setFontSize(1);
			}
		});
		imgFontSize = findViewById(R.id.settings_imageview_fontsize_normal);
		imgFontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setFontSize(2);
			}
		});
		imgFontSize = findViewById(R.id.settings_imageview_fontsize_big);
		imgFontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setFontSize(3);
			}
		});
		imgFontSize = findViewById(R.id.settings_imageview_fontsize_huge);
		imgFontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setFontSize(4);
			}
		});
	}

	/**
	 * Reads the old size before storing the new one so that the previous button can be grayed out;
	 * tapping the size already selected does nothing. Example: with 2 stored, tapping big passes
	 * 3, so normal turns gray, big is highlighted and 3 is stored.
	 */
	private void setFontSize(int nFontSize) {
		int nOldFontSize = AllDataManager.getInstance(this).mPerferencesDataMgr
				.getFontSize();
		if (nOldFontSize != nFontSize) {
			setFontSizeImage(nOldFontSize, false);
			setFontSizeImage(nFontSize, true);
			AllDataManager.getInstance(this).mPerferencesDataMgr
					.setFontSize(nFontSize);
		}
	}

	/**
	 * Swaps one button between its colored and gray drawable; a size outside 0 to 4 changes no
	 * image.
	 */
	private void setFontSizeImage(int nFontSize, boolean bSelected) {
		if (nFontSize == 0) {
			ImageView imgFontSize = (ImageView) findViewById(R.id.settings_imageview_fontsize_tiny);
			imgFontSize
					.setImageResource(bSelected ? R.drawable.btn_fontsize_tiny
							: R.drawable.btn_fontsize_tiny_gray);
		} else if (nFontSize == 1) {
			ImageView imgFontSize = (ImageView) findViewById(R.id.settings_imageview_fontsize_small);
			imgFontSize
					.setImageResource(bSelected ? R.drawable.btn_fontsize_small
							: R.drawable.btn_fontsize_small_gray);
		} else if (nFontSize == 2) {
			ImageView imgFontSize = (ImageView) findViewById(R.id.settings_imageview_fontsize_normal);
			imgFontSize
					.setImageResource(bSelected ? R.drawable.btn_fontsize_normal
							: R.drawable.btn_fontsize_normal_gray);
		} else if (nFontSize == 3) {
			ImageView imgFontSize = (ImageView) findViewById(R.id.settings_imageview_fontsize_big);
			imgFontSize
					.setImageResource(bSelected ? R.drawable.btn_fontsize_big
							: R.drawable.btn_fontsize_big_gray);
		} else if (nFontSize == 4) {
			ImageView imgFontSize = (ImageView) findViewById(R.id.settings_imageview_fontsize_huge);
			imgFontSize
					.setImageResource(bSelected ? R.drawable.btn_fontsize_huge
							: R.drawable.btn_fontsize_huge_gray);
		}
	}

	/**
	 * Only reveals the settings container.
	 */
	private void setupTabs() {
		mUI.setVisibility(View.VISIBLE);
	}

	/**
	 * Receives the dialog's choice as an Object that must be an Integer, or the cast throws. The
	 * format is stored before setDateFormat rereads it.
	 */
	private class OnShortDateFormatOptionSelectedListener implements
			OptionsDlg.OptionSelectedListener {
		@Override
		public void onOptionSelected(Object obj) {
			Integer nFormat = (Integer) obj;
			AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr.setShortDateFormat(nFormat);
			setDateFormat();
		}
	}

	/**
	 * Counterpart for the long format; setDateFormat also redraws the short preview, which stays
	 * unchanged.
	 */
	private class OnLongDateFormatOptionSelectedListener implements
			OptionsDlg.OptionSelectedListener {
		@Override
		public void onOptionSelected(Object obj) {
			Integer nFormat = (Integer) obj;
			AllDataManager.getInstance(CalendarSettingsActivity.this).mPerferencesDataMgr.setLongDateFormat(nFormat);
			setDateFormat();
		}
	}
}
