/*
 * Maps integer country codes to flag drawables, flag image views and country layouts of the
 * calendar setup screen. The three lookups switch on the same codes, so a code added to the
 * constants must be added to all three switches and to COUNTRY_COUNT. Codes outside the list are
 * handled differently: the drawable lookup returns -1, while the view and layout lookups fall back
 * to the United States entries.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Style;

import com.dordeto.CheckmarkCalendarLite.R;

public class CalendarCountryStyle
{
	/**
	 * Codes 1 to 32 follow the alphabetical order of the two-letter abbreviations, with the United
	 * States set apart as 0, so codes 0 to 32 make 33 countries and a loop from 0 below
	 * COUNTRY_COUNT reaches every code.
	 */
	public static final int COUNTRY_AR = 1; // Argentina
	public static final int COUNTRY_AT = 2; // Austria
	public static final int COUNTRY_AU = 3; // Australia
	public static final int COUNTRY_BE = 4; // Belgium
	public static final int COUNTRY_BR = 5; // Brazil
	public static final int COUNTRY_CA = 6; // Canada
	public static final int COUNTRY_CH = 7; // Switzerland
	public static final int COUNTRY_CN = 8; // China
	public static final int COUNTRY_CZ = 9; // Czech republic
	public static final int COUNTRY_DE = 10; // Germany
	public static final int COUNTRY_DK = 11; // Denmark
	public static final int COUNTRY_ES = 12; // Spain
	public static final int COUNTRY_FI = 13; // Finland
	public static final int COUNTRY_FR = 14; // France
	public static final int COUNTRY_GB = 15; // Great Britain
	public static final int COUNTRY_HK = 16; // Hong Kong
	public static final int COUNTRY_IE = 17; // Ireland
	public static final int COUNTRY_IL = 18; // Israel
	public static final int COUNTRY_IN = 19; // India
	public static final int COUNTRY_IT = 20; // Italy
	public static final int COUNTRY_JP = 21; // Japan
	public static final int COUNTRY_KR = 22; // Korea
	public static final int COUNTRY_MX = 23; // Mexico
	public static final int COUNTRY_NL = 24; // Netherlands
	public static final int COUNTRY_NO = 25; // Norway
	public static final int COUNTRY_NZ = 26; // New Zealand
	public static final int COUNTRY_PL = 27; // Poland
	public static final int COUNTRY_PT = 28; // Portugal
	public static final int COUNTRY_RU = 29; // Russia
	public static final int COUNTRY_SE = 30; // Sweden
	public static final int COUNTRY_SG = 31; // Singapore
	public static final int COUNTRY_TW = 32; // Taiwan
	public static final int COUNTRY_US = 0; // United States
	
	// Update to reflect the total number of countries
	public static final int COUNTRY_COUNT = 33;

	/**
	 * Returns the flag drawable for a code, for example 10 matches COUNTRY_DE and gives
	 * R.drawable.country_flag_de.
	 */
	public static int getStyleImageResId( int nCountryCode )
	{
		// -1 is returned for any code the switch does not list, such as 33 or a negative value, so
		// callers must check it before loading the resource.
		int resId = -1;
		
		switch( nCountryCode )
		{
		// The United States case comes first in each switch although its code is 0; case order in
		// a switch does not affect which case matches.
		case COUNTRY_US:		resId =  R.drawable.country_flag_us;		break;
		case COUNTRY_AR:		resId =  R.drawable.country_flag_ar;		break;
		case COUNTRY_AT:		resId =  R.drawable.country_flag_at;		break;
		case COUNTRY_AU:		resId =  R.drawable.country_flag_au;		break;
		case COUNTRY_BE:		resId =  R.drawable.country_flag_be;		break;
		case COUNTRY_BR:		resId =  R.drawable.country_flag_br;		break;
		case COUNTRY_CA:		resId =  R.drawable.country_flag_ca;		break;
		case COUNTRY_CH:		resId =  R.drawable.country_flag_ch;		break;
		case COUNTRY_CN:		resId =  R.drawable.country_flag_cn;		break;
		case COUNTRY_CZ:		resId =  R.drawable.country_flag_cz;		break;
		case COUNTRY_DE:		resId =  R.drawable.country_flag_de;		break;
		case COUNTRY_DK:		resId =  R.drawable.country_flag_dk;		break;
		case COUNTRY_ES:		resId =  R.drawable.country_flag_es;		break;
		case COUNTRY_FI:		resId =  R.drawable.country_flag_fi;		break;
		case COUNTRY_FR:		resId =  R.drawable.country_flag_fr;		break;
		case COUNTRY_GB:		resId =  R.drawable.country_flag_gb;		break;
		case COUNTRY_HK:		resId =  R.drawable.country_flag_hk;		break;
		case COUNTRY_IE:		resId =  R.drawable.country_flag_ie;		break;
		case COUNTRY_IL:		resId =  R.drawable.country_flag_il;		break;
		case COUNTRY_IN:		resId =  R.drawable.country_flag_in;		break;
		case COUNTRY_IT:		resId =  R.drawable.country_flag_it;		break;
		case COUNTRY_JP:		resId =  R.drawable.country_flag_jp;		break;
		case COUNTRY_KR:		resId =  R.drawable.country_flag_kr;		break;
		case COUNTRY_MX:		resId =  R.drawable.country_flag_mx;		break;
		case COUNTRY_NL:		resId =  R.drawable.country_flag_nl;		break;
		case COUNTRY_NO:		resId =  R.drawable.country_flag_no;		break;
		case COUNTRY_NZ:		resId =  R.drawable.country_flag_nz;		break;
		case COUNTRY_PL:		resId =  R.drawable.country_flag_pl;		break;
		case COUNTRY_PT:		resId =  R.drawable.country_flag_pt;		break;
		case COUNTRY_RU:		resId =  R.drawable.country_flag_ru;		break;
		case COUNTRY_SE:		resId =  R.drawable.country_flag_se;		break;
		case COUNTRY_SG:		resId =  R.drawable.country_flag_sg;		break;
		case COUNTRY_TW:		resId =  R.drawable.country_flag_tw;		break;
		}
		return resId;
	}
	
	/**
	 * Returns the setup screen's image view id for a code, for example 29 matches COUNTRY_RU and
	 * gives R.id.calendarsetupview_imageview_country_ru.
	 */
	public static int getStyleImageViewId( int nCountryCode )
	{
		// Unknown codes keep this United States id instead of an error value, so a bad code
		// silently selects the United States view.
		int viewId = R.id.calendarsetupview_imageview_country_us;
		
		switch( nCountryCode )
		{
		// This explicit case assigns the same id as the starting default.
		case  COUNTRY_US:		viewId = R.id.calendarsetupview_imageview_country_us;		break;
		case  COUNTRY_AR:		viewId = R.id.calendarsetupview_imageview_country_ar;		break;
		case  COUNTRY_AT:		viewId = R.id.calendarsetupview_imageview_country_at;		break;
		case  COUNTRY_AU:		viewId = R.id.calendarsetupview_imageview_country_au;		break;
		case  COUNTRY_BE:		viewId = R.id.calendarsetupview_imageview_country_be;		break;
		case  COUNTRY_BR:		viewId = R.id.calendarsetupview_imageview_country_br;		break;
		case  COUNTRY_CA:		viewId = R.id.calendarsetupview_imageview_country_ca;		break;
		case  COUNTRY_CH:		viewId = R.id.calendarsetupview_imageview_country_ch;		break;
		case  COUNTRY_CN:		viewId = R.id.calendarsetupview_imageview_country_cn;		break;
		case  COUNTRY_CZ:		viewId = R.id.calendarsetupview_imageview_country_cz;		break;
		case  COUNTRY_DE:		viewId = R.id.calendarsetupview_imageview_country_de;		break;
		case  COUNTRY_DK:		viewId = R.id.calendarsetupview_imageview_country_dk;		break;
		case  COUNTRY_ES:		viewId = R.id.calendarsetupview_imageview_country_es;		break;
		case  COUNTRY_FI:		viewId = R.id.calendarsetupview_imageview_country_fi;		break;
		case  COUNTRY_FR:		viewId = R.id.calendarsetupview_imageview_country_fr;		break;
		case  COUNTRY_GB:		viewId = R.id.calendarsetupview_imageview_country_gb;		break;
		case  COUNTRY_HK:		viewId = R.id.calendarsetupview_imageview_country_hk;		break;
		case  COUNTRY_IE:		viewId = R.id.calendarsetupview_imageview_country_ie;		break;
		case  COUNTRY_IL:		viewId = R.id.calendarsetupview_imageview_country_il;		break;
		case  COUNTRY_IN:		viewId = R.id.calendarsetupview_imageview_country_in;		break;
		case  COUNTRY_IT:		viewId = R.id.calendarsetupview_imageview_country_it;		break;
		case  COUNTRY_JP:		viewId = R.id.calendarsetupview_imageview_country_jp;		break;
		case  COUNTRY_KR:		viewId = R.id.calendarsetupview_imageview_country_kr;		break;
		case  COUNTRY_MX:		viewId = R.id.calendarsetupview_imageview_country_mx;		break;
		case  COUNTRY_NL:		viewId = R.id.calendarsetupview_imageview_country_nl;		break;
		case  COUNTRY_NO:		viewId = R.id.calendarsetupview_imageview_country_no;		break;
		case  COUNTRY_NZ:		viewId = R.id.calendarsetupview_imageview_country_nz;		break;
		case  COUNTRY_PL:		viewId = R.id.calendarsetupview_imageview_country_pl;		break;
		case  COUNTRY_PT:		viewId = R.id.calendarsetupview_imageview_country_pt;		break;
		case  COUNTRY_RU:		viewId = R.id.calendarsetupview_imageview_country_ru;		break;
		case  COUNTRY_SE:		viewId = R.id.calendarsetupview_imageview_country_se;		break;
		case  COUNTRY_SG:		viewId = R.id.calendarsetupview_imageview_country_sg;		break;
		case  COUNTRY_TW:		viewId = R.id.calendarsetupview_imageview_country_tw;		break;
		}
		
		return viewId;
	}
	/**
	 * Returns the setup screen's layout id for a code, for example 21 matches COUNTRY_JP and gives
	 * R.id.calendarsetupview_layout_country_jp.
	 */
	public static int getStyleLayoutId( int nCountryCode )
	{
		// As with the view ids, an unknown code falls back to the United States layout rather than
		// an error value.
		int layoutId = R.id.calendarsetupview_layout_country_us;
		
		switch( nCountryCode )
		{
		// The list of cases matches the other two switches code for code, so all three lookups
		// cover the same 33 codes.
		case  COUNTRY_US:		layoutId = R.id.calendarsetupview_layout_country_us;		break;
		case  COUNTRY_AR:		layoutId = R.id.calendarsetupview_layout_country_ar;		break;
		case  COUNTRY_AT:		layoutId = R.id.calendarsetupview_layout_country_at;		break;
		case  COUNTRY_AU:		layoutId = R.id.calendarsetupview_layout_country_au;		break;
		case  COUNTRY_BE:		layoutId = R.id.calendarsetupview_layout_country_be;		break;
		case  COUNTRY_BR:		layoutId = R.id.calendarsetupview_layout_country_br;		break;
		case  COUNTRY_CA:		layoutId = R.id.calendarsetupview_layout_country_ca;		break;
		case  COUNTRY_CH:		layoutId = R.id.calendarsetupview_layout_country_ch;		break;
		case  COUNTRY_CN:		layoutId = R.id.calendarsetupview_layout_country_cn;		break;
		case  COUNTRY_CZ:		layoutId = R.id.calendarsetupview_layout_country_cz;		break;
		case  COUNTRY_DE:		layoutId = R.id.calendarsetupview_layout_country_de;		break;
		case  COUNTRY_DK:		layoutId = R.id.calendarsetupview_layout_country_dk;		break;
		case  COUNTRY_ES:		layoutId = R.id.calendarsetupview_layout_country_es;		break;
		case  COUNTRY_FI:		layoutId = R.id.calendarsetupview_layout_country_fi;		break;
		case  COUNTRY_FR:		layoutId = R.id.calendarsetupview_layout_country_fr;		break;
		case  COUNTRY_GB:		layoutId = R.id.calendarsetupview_layout_country_gb;		break;
		case  COUNTRY_HK:		layoutId = R.id.calendarsetupview_layout_country_hk;		break;
		case  COUNTRY_IE:		layoutId = R.id.calendarsetupview_layout_country_ie;		break;
		case  COUNTRY_IL:		layoutId = R.id.calendarsetupview_layout_country_il;		break;
		case  COUNTRY_IN:		layoutId = R.id.calendarsetupview_layout_country_in;		break;
		case  COUNTRY_IT:		layoutId = R.id.calendarsetupview_layout_country_it;		break;
		case  COUNTRY_JP:		layoutId = R.id.calendarsetupview_layout_country_jp;		break;
		case  COUNTRY_KR:		layoutId = R.id.calendarsetupview_layout_country_kr;		break;
		case  COUNTRY_MX:		layoutId = R.id.calendarsetupview_layout_country_mx;		break;
		case  COUNTRY_NL:		layoutId = R.id.calendarsetupview_layout_country_nl;		break;
		case  COUNTRY_NO:		layoutId = R.id.calendarsetupview_layout_country_no;		break;
		case  COUNTRY_NZ:		layoutId = R.id.calendarsetupview_layout_country_nz;		break;
		case  COUNTRY_PL:		layoutId = R.id.calendarsetupview_layout_country_pl;		break;
		case  COUNTRY_PT:		layoutId = R.id.calendarsetupview_layout_country_pt;		break;
		case  COUNTRY_RU:		layoutId = R.id.calendarsetupview_layout_country_ru;		break;
		case  COUNTRY_SE:		layoutId = R.id.calendarsetupview_layout_country_se;		break;
		case  COUNTRY_SG:		layoutId = R.id.calendarsetupview_layout_country_sg;		break;
		case  COUNTRY_TW:		layoutId = R.id.calendarsetupview_layout_country_tw;		break;
		}
		
		return layoutId;
	
	}
}
