/*
 * Shows a detail screen for one zodiac sign, chosen by an integer stored under ZODIAC_SIGN. The
 * value is read from saved state first and from the launching intent second. populateFields asks
 * ZodiacEventDataManager for the sign's color, images, names, date range, element, planet, traits
 * and its compatible and incompatible signs, then fills the layout. One gradient drawable serves
 * as the background of every section icon. Tapping a listed sign opens another instance of this
 * screen for that sign. Contacts whose birthdays fall in the sign's date range are listed, and
 * tapping one opens the contact. Tapping the root layout closes the screen.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.ContactsAPI.BirthdayData;
import com.dordeto.CheckmarkCalendarLite.ContactsAPI.ContactsAPI;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.BirthdayEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.ZodiacEventDataManager;

import java.util.Calendar;
import java.util.List;

public class ZodiacViewActivity extends BaseActivity {

	private Integer mZodiacSign;
	/**
	 * Used as the key for both the saved-state value and the intent extra.
	 */
	public static String ZODIAC_SIGN = "ZODIAC_SIGN";
	private View mLayoutView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.zodiac_view);

		// Saved state takes precedence. mZodiacSign stays null when neither source holds the key.
		mZodiacSign = (savedInstanceState != null && savedInstanceState.containsKey(ZODIAC_SIGN))?
				savedInstanceState.getInt(ZODIAC_SIGN) :
					null;

		if (mZodiacSign == null) {

			Bundle extras = getIntent().getExtras();

			mZodiacSign = (extras != null && extras.containsKey(ZODIAC_SIGN))?
								extras.getInt(ZODIAC_SIGN) :
									null;
		}

		mLayoutView = findViewById(R.id.zodiacview_layout);
		// Tapping anywhere on the root layout finishes the activity.
		mLayoutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ZodiacViewActivity.this.finish();
			}
		});

		final ActionBar actionBar = getSupportActionBar();
		// The screen runs without an action bar.
		actionBar.hide();

		populateFields();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void populateFields() {

		View vwlayout = findViewById(R.id.zodiacview_layout_header);
		vwlayout.setBackgroundColor(ZodiacEventDataManager.getInstance().getZodiacBackground(mZodiacSign));

		ImageView imgSign = (ImageView) findViewById(R.id.zodiacview_imageview_sign);
		imgSign.setImageResource(ZodiacEventDataManager.getInstance().getZodiacImageResId(mZodiacSign));

		TextView txtSign = (TextView) findViewById(R.id.zodiacview_textview_sign);
		txtSign.setText(ZodiacEventDataManager.getInstance().getZodiacNameResId(mZodiacSign));

		ImageView imgSymbol = (ImageView) findViewById(R.id.zodiacview_imageview_symbol);
		imgSymbol.setImageResource(ZodiacEventDataManager.getInstance().getZodiacSymbolResId(mZodiacSign));

		TextView txtDateRange = (TextView) findViewById(R.id.zodiacview_textview_daterange);
		txtDateRange.setText(ZodiacEventDataManager.getInstance().getZodiacDateRange(getApplicationContext(), mZodiacSign));

		// Fetched once and applied to every section icon background below.
		GradientDrawable gd = ZodiacEventDataManager.getInstance().getZodiacGradientDrawable(mZodiacSign);

		TextView txtElement = (TextView) findViewById(R.id.zodiacview_textview_element);
		txtElement.setText(ZodiacEventDataManager.getInstance().getZodiacElementResId(mZodiacSign));

		View imgBackground = findViewById(R.id.zodiacview_imageview_element);
		setViewBackground(imgBackground, gd);

		TextView txtPlanet = (TextView) findViewById(R.id.zodiacview_textview_planet);
		txtPlanet.setText(ZodiacEventDataManager.getInstance().getZodiacPlanetResId(mZodiacSign));

		imgBackground = findViewById(R.id.zodiacview_imageview_planet);
		setViewBackground(imgBackground, gd);

		ViewGroup layout = (ViewGroup) findViewById(R.id.zodiacview_layout_match);

		// One image per sign is added to the row, in the order the list returns them.
		List<Integer> lstSigns = ZodiacEventDataManager.getInstance().getZodiacComapitableSigns(mZodiacSign);

		for (final int nSign : lstSigns) {

			ImageView vwSign = new ImageView(this);
			vwSign.setImageResource(ZodiacEventDataManager.getInstance().getZodiacImageResId(nSign));
			// The sign travels in the view tag, and the click handler reads it back from the
			// tapped view.
			vwSign.setTag(nSign);
			vwSign.setBackgroundResource(android.R.drawable.list_selector_background);
			vwSign.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Integer nSign = (Integer) view.getTag();
					// A new instance is started on top of this one, so Back returns to the current
					// sign.
					Intent i = new Intent(ZodiacViewActivity.this, ZodiacViewActivity.class);
					i.putExtra(ZODIAC_SIGN, nSign);
					startActivity(i);
				}
			});
			layout.addView(vwSign);
		}

		imgBackground = findViewById(R.id.zodiacview_imageview_match);
		setViewBackground(imgBackground, gd);

		layout = (ViewGroup) findViewById(R.id.zodiacview_layout_mismatch);

		lstSigns = ZodiacEventDataManager.getInstance().getZodiacIncomapitableSigns(mZodiacSign);

		for (final int nSign : lstSigns) {

			ImageView vwSign = new ImageView(this);
			vwSign.setImageResource(ZodiacEventDataManager.getInstance().getZodiacImageResId(nSign));
			vwSign.setTag(nSign);
			vwSign.setBackgroundResource(android.R.drawable.list_selector_background);
			vwSign.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Integer nSign = (Integer) view.getTag();
					Intent i = new Intent(ZodiacViewActivity.this, ZodiacViewActivity.class);
					i.putExtra(ZODIAC_SIGN, nSign);
					startActivity(i);
				}
			});
			layout.addView(vwSign);
		}

		imgBackground = findViewById(R.id.zodiacview_imageview_mismatch);
		setViewBackground(imgBackground, gd);

		// The sign's start and end calendars bound the birthday search for the contact section.
		Calendar calStart = ZodiacEventDataManager.getInstance().getStartCalendar(mZodiacSign);

		Calendar calEnd = ZodiacEventDataManager.getInstance().getEndCalendar(mZodiacSign);

		List<BirthdayData> lstData = BirthdayEventDataManager.getInstance().getListOfBirthdayContactsInRange(calStart, calEnd);

		layout = (ViewGroup) findViewById(R.id.zodiacview_layout_contact);
		LayoutInflater inflater =  getLayoutInflater();

		for (BirthdayData bdData : lstData) {

			// Inflated with no parent, so addView below attaches it with default layout params.
			View vwContact = inflater.inflate(R.layout.zodiac_view_contact, null);
			ImageView imgView = (ImageView)vwContact.findViewById(R.id.zodiacview_imageview_contact);
			// A contact without a photo returns null and gets the default contact image instead.
			Bitmap imgContact = bdData.getImage(getContentResolver());
			if (imgContact != null) {

				imgView.setImageBitmap(imgContact);
			} else {

				imgView.setImageResource(R.drawable.img_contact_default);
			}

			TextView nameView = (TextView)vwContact.findViewById(R.id.zodiacview_textview_contact);
			nameView.setText(bdData.mName);
			nameView.setTextColor(getResources().getColor(R.color.White));
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AllDataManager.getInstance(getApplicationContext()).mPerferencesDataMgr.getFontSize(1));
			nameView.setBackgroundColor(getResources().getColor(R.color.BGName));
			vwContact.setTag(bdData);
			vwContact.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					BirthdayData bdData = (BirthdayData) v.getTag();

					// When no intent can be built for the contact, the tap does nothing.
					Intent intent = ContactsAPI.instance().getContactViewIntent(getContentResolver(), bdData);

					if (intent != null) {

						startActivity(intent);
					}

				}
			});

			layout.addView(vwContact);
		}

		imgBackground = findViewById(R.id.zodiacview_imageview_contact);
		setViewBackground(imgBackground, gd);

		TextView txtGoodTraits = (TextView) findViewById(R.id.zodiacview_textview_positive);
		txtGoodTraits.setText(ZodiacEventDataManager.getInstance().getZodiacTraitsResId(mZodiacSign, true));

		imgBackground = findViewById(R.id.zodiacview_imageview_positive);
		setViewBackground(imgBackground, gd);

		TextView txtBadTraits = (TextView) findViewById(R.id.zodiacview_textview_negative);
		txtBadTraits.setText(ZodiacEventDataManager.getInstance().getZodiacTraitsResId(mZodiacSign, false));

		imgBackground = findViewById(R.id.zodiacview_imageview_negative);
		setViewBackground(imgBackground, gd);
		// The runnable runs later on the UI thread, after onCreate has returned. It sets the
		// contact section's background again once the contact rows above have been added.
		imgBackground.post(new Runnable() {

			@Override
			public void run() {

				View imgBackground = findViewById(R.id.zodiacview_imageview_contact);
				setViewBackground(imgBackground, gd);
			}
		});
	}

	/**
	 * Uses setBackgroundDrawable below API 16 (Jelly Bean) and setBackground from API 16 on.
	 */
	@SuppressWarnings("deprecation")
	private void setViewBackground(View view, GradientDrawable gd) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

			view.setBackgroundDrawable(gd);
		} else {

			view.setBackground(gd);
		}
	}
}
