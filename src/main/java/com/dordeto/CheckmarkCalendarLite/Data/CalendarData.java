/*
 * Describes one calendar entry: its id and type, name, selection, a style with a code or attached
 * data, and an optional palette color override. Type and style drive the lookups here: which image
 * to show, which color or color resource to draw with, which view type suits it, and which event
 * or agenda builder supplies its content. Part of the fields round-trips through XML attributes,
 * written by writeToXmlString and read back from a DOM attribute map by readFromXmlString.
 * CalendarExists finds the matching entry in a list by id and type.
 */
package com.dordeto.CheckmarkCalendarLite.Data;

import android.content.ContentResolver;
import android.content.Context;

import com.dordeto.CheckmarkCalendarLite.Builder.Agenda.AccountManagerAgendaBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Agenda.BaseAgendaBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Agenda.EventAgendaBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Agenda.GalleryAgendaBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.Checkmark.CheckmarkEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.GalleryEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventDataBuilder.BaseEventDataBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.EventDataBuilder.BirthdayEventDataBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarClassStyle;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarCountryStyle;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarReligionStyle;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarSportStyle;
import com.dordeto.CheckmarkCalendarLite.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class CalendarData {

	/**
	 * Attribute names for writeToXmlString and readFromXmlString. The Type and StyleData
	 * attributes are written as inline literals, so keep both spellings in step in the two
	 * methods.
	 */
	public static final String CALENDARID						= "CalendarId";
	public static final String CALENDARID_CHECKMARK				= "Checkmark";
	public static final String CALENDARID_GALLERY				= "Gallery";
	public static final String CALENDARID_ZODIAC				= "Zodiac";
	public static final String CALENDARID_BIRTHDAY				= "Birthday";
	public static final String CALENDARID_MOONPHASE				= "MoonPhase";
	public static final String CALENDARID_ACCOUNT			    = "AccountManager";
	public static final String CALENDARID_ALL				    = "All";
	private static final String SELECTED						= "Selected";
	private static final String STYLE                           = "Style";
	private static final String STYLECODE                       = "StyleCode";
	private static final String OVERRIDECOLOR					= "OverrideColor";
	private static final String OVERRIDECOLORINDEX				= "OverrideColorIndex";
	
    public final static int CALENDARTYPE_GROUP                         = 0; 
	public final static int CALENDARTYPE_GOOGLE						   = 1;   // types above CALENDARTYPE_GOOGLE are the build-in calendars, keep this order
	public final static int CALENDARTYPE_CHECKMARK					   = 2;	
	public final static int CALENDARTYPE_MOONPHASE					   = 3;
	public final static int CALENDARTYPE_BIRTHDAY                      = 4;
	public final static int CALENDARTYPE_ZODIAC                        = 5;
	public final static int CALENDARTYPE_GALLERY                       = 6;
	public final static int CALENDARTYPE_ACCOUNT					   = 7;
	
	public final static int CALENDARCOLOR_DEFAULT						= -1;
	public final static int CALENDARCOLOR_GRAY							= 1;
	public final static int CALENDARCOLOR_TAN							= 2;
	public final static int CALENDARCOLOR_DARKBLUE						= 3;
	public final static int CALENDARCOLOR_BLUE							= 4;
	public final static int CALENDARCOLOR_RED						    = 5;
	public final static int CALENDARCOLOR_GREEN						    = 6;
	public final static int CALENDARCOLOR_OLIVEGREEN					= 7;
	public final static int CALENDARCOLOR_PURPLE						= 8;
	public final static int CALENDARCOLOR_AQUA							= 9;
	public final static int CALENDARCOLOR_ORANGE						= 10;
	public final static int CALENDARCOLOR_PINK                          = 11;
	public final static int CALENDARCOLOR_MAX                           = CALENDARCOLOR_PINK;
	
	/**
	 * Dark palette, indexed by mOverrideColorIndex and parallel to the light palette below. Both
	 * hold 42 entries, so valid indexes are 0..41.
	 */
	public final static int[] CALENDARCOLOR_DARK_TYPES =
		{
		R.color.CalDark0,
		R.color.CalDark1,
		R.color.CalDark2,
		R.color.CalDark3,
		R.color.CalDark4,
		R.color.CalDark5,
		R.color.CalDark6,
		R.color.CalDark7,
		R.color.CalDark8,
		R.color.CalDark9,
		R.color.CalDark10,
		R.color.CalDark11,
		R.color.CalDark12,
		R.color.CalDark13,
		R.color.CalDark14,
		R.color.CalDark15,
		R.color.CalDark16,
		R.color.CalDark17,
		R.color.CalDark18,
		R.color.CalDark19,
		R.color.CalDark20,
		R.color.CalDark21,
		R.color.CalDark22,
		R.color.CalDark23,
		R.color.CalDark24,
		R.color.CalDark25,
		R.color.CalDark26,
		R.color.CalDark27,
		R.color.CalDark28,
		R.color.CalDark29,
		R.color.CalDark30,
		R.color.CalDark31,
		R.color.CalDark32,
		R.color.CalDark33,
		R.color.CalDark34,
		R.color.CalDark35,
		R.color.CalDark36,
		R.color.CalDark37,
		R.color.CalDark38,
		R.color.CalDark39,
		R.color.CalDark40,
		R.color.CalDark41
		};
	public final static int[] CALENDARCOLOR_LIGHT_TYPES =
	{
		R.color.CalLight0,
		R.color.CalLight1,
		R.color.CalLight2,
		R.color.CalLight3,
		R.color.CalLight4,
		R.color.CalLight5,
		R.color.CalLight6,
		R.color.CalLight7,
		R.color.CalLight8,
		R.color.CalLight9,
		R.color.CalLight10,
		R.color.CalLight11,
		R.color.CalLight12,
		R.color.CalLight13,
		R.color.CalLight14,
		R.color.CalLight15,
		R.color.CalLight16,
		R.color.CalLight17,
		R.color.CalLight18,
		R.color.CalLight19,
		R.color.CalLight20,
		R.color.CalLight21,
		R.color.CalLight22,
		R.color.CalLight23,
		R.color.CalLight24,
		R.color.CalLight25,
		R.color.CalLight26,
		R.color.CalLight27,
		R.color.CalLight28,
		R.color.CalLight29,
		R.color.CalLight30,
		R.color.CalLight31,
		R.color.CalLight32,
		R.color.CalLight33,
		R.color.CalLight34,
		R.color.CalLight35,
		R.color.CalLight36,
		R.color.CalLight37,
		R.color.CalLight38,
		R.color.CalLight39,
		R.color.CalLight40,
		R.color.CalLight41
	};

	public final static int[] CALENDARCOLOR_DARKSHAPE_TYPES =
	{
		R.drawable.shape_color_0,
		R.drawable.shape_color_1,
		R.drawable.shape_color_2,
		R.color.CalLight3,
		R.color.CalLight4,
		R.color.CalLight5,
		R.color.CalLight6,
		R.color.CalLight7,
		R.color.CalLight8,
		R.color.CalLight9,
		R.color.CalLight10,
		R.color.CalLight11,
		R.color.CalLight12,
		R.color.CalLight13,
		R.color.CalLight14,
		R.color.CalLight15,
		R.color.CalLight16,
		R.color.CalLight17,
		R.color.CalLight18,
		R.color.CalLight19,
		R.color.CalLight20,
		R.color.CalLight21,
		R.color.CalLight22,
		R.color.CalLight23,
		R.color.CalLight24,
		R.color.CalLight25,
		R.color.CalLight26,
		R.color.CalLight27,
		R.color.CalLight28,
		R.color.CalLight29,
		R.color.CalLight30,
		R.color.CalLight31,
		R.color.CalLight32,
		R.color.CalLight33,
		R.color.CalLight34,
		R.color.CalLight35,
		R.color.CalLight36,
		R.color.CalLight37,
		R.color.CalLight38,
		R.color.CalLight39,
		R.color.CalLight40,
		R.color.CalLight41
	};	
	
	/**
	 * Raw color values, not resource ids, searched by getColorIndex. The table also has 42
	 * entries, so an index found here also fits the dark and light palettes.
	 */
	public final static int[] CALENDARCOLOR_GOOGLE_TYPES =
		{
		-6084311,
		-5163425,
		-8767878,
		-11392605,
		-14069126,
		-14069085,
		-14972806,
		-14125746,
		-15894509,
		-11368448,
		-7829490,
		-5534976,
		-4297472,
		-5159922,
		-7972262,
		-9414800,
		-11641492,
		-10851962,
		-11898516, 
		-9540031,  
		-7508153, 
		-8048380,
		-9890778,
		-10743464, 
		-14477746, 
		-15193001,
		-16380578, 
		-15574510, 
		-13671917,
		-13671671,
		-10523902, 
		-7908087, 
		-7581685,
		-9090794,
		-9751804,
		-10808773, 
		-12447670, 
		-15646905,
		-13421773, 
		-15774920,
		-8035064, 
		-9365994
		};
	public String mCalendarId;
	public Integer mType;
	public String mName;
	/**
	 * Color value used as is when no override is set. The color getters return it directly without
	 * resolving it as a resource.
	 */
	public Integer mOrigColor;
	public Boolean mSelected;
	public Boolean mReadOnly;
	/**
	 * 0 means no style. The image lookup recognises 1, 2, 6 and 7, and 7 is the style that carries
	 * its data in mStyleData rather than a code.
	 */
	public Integer mStyle;
	public Integer mStyleCode;
	/**
	 * Only read back from the StyleData attribute, and always as a CalendarClassStyle, which
	 * writeToXmlString casts it to.
	 */
	public Object mStyleData;
	public Boolean mOverrideColor;
	/**
	 * Index into the dark and light palettes; the default of 5 selects CalDark5 or CalLight5 once
	 * mOverrideColor is turned on.
	 */
	public Integer mOverrideColorIndex;
	public String mAccountName;
	public String mAccountType;
	public Boolean mVisible;
	public CalendarData() 
	{
		mCalendarId                = "";
		mType                     = CALENDARTYPE_GROUP;
		mName                      = "";
		mOrigColor				  = 0;
		mSelected                  = true;
		mReadOnly				  = false;
		mStyle					  = 0;
		mStyleCode				  = 0;
		mStyleData				  = null;
		mOverrideColor             = false;
		mOverrideColorIndex       = 5;
		
		// These account and visibility defaults are never written by writeToXmlString, so they
		// persist only in memory.
		mAccountName               = "Other";
		mAccountType               = "";
		mVisible                   = true;
	}

	/**
	 * Field-by-field copy. mStyleData is assigned by reference, so the copy and the source share
	 * one style object.
	 */
	public CalendarData(CalendarData data)
	{
		mCalendarId                = data.mCalendarId;
		mType                      = data.mType;
		mName                      = data.mName;
		mOrigColor				   = data.mOrigColor;
		mSelected                  = data.mSelected;
		mReadOnly				   = data.mReadOnly;
		mStyle					   = data.mStyle;
		mStyleCode				   = data.mStyleCode;
		mStyleData				   = data.mStyleData;
		mOverrideColor             = data.mOverrideColor;
		mOverrideColorIndex        = data.mOverrideColorIndex;
		
		mAccountName               = data.mAccountName;
		mAccountType               = data.mAccountType;
		mVisible                   = data.mVisible;
	}
	
	/**
	 * Linear search that returns the first matching index. For example, -5163425 gives 1. A color
	 * not in the table also yields 0, the same as a match on the first entry.
	 */
	public static int getColorIndex(Context context, int color)
	{
		int index = 0;
		
		for (int i=0; i<CALENDARCOLOR_GOOGLE_TYPES.length; i++)
		{
			if (CALENDARCOLOR_GOOGLE_TYPES[i] == color)
			{
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Compares the numeric type codes: CHECKMARK (2) through ACCOUNT (7) count as built-in, while
	 * GROUP (0) and GOOGLE (1) do not.
	 */
	public boolean isBuildInCalendar()
	{
		return (mType >= CALENDARTYPE_CHECKMARK);
	}
	
	/**
	 * With an override, the palette index is resolved to a color through the resources. Otherwise
	 * the stored mOrigColor is returned directly. An index outside 0..41 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getCalendarDarkColor(Context context)
	{
		if (mOverrideColor)
		{
			return context.getResources().getColor(CALENDARCOLOR_DARK_TYPES[mOverrideColorIndex]);
		}
		else
		{
			return mOrigColor;
		}
	}
	
	public int getCalendarLightColor(Context context)
	{
		if (mOverrideColor)
		{
			return context.getResources().getColor(CALENDARCOLOR_LIGHT_TYPES[mOverrideColorIndex]);
		}
		else
		{
			return mOrigColor;
		}
	}
	
	/**
	 * Resource-id variant: without an override it falls back to palette entry 0, because
	 * mOrigColor has no matching resource.
	 */
	public int getCalendarDarkColorResId()
	{
		if (mOverrideColor)
		{
			return CALENDARCOLOR_DARK_TYPES[mOverrideColorIndex];
		}
		else
		{
			return CALENDARCOLOR_DARK_TYPES[0];
		}
	}
	
	public int getCalendarLightColorResId()
	{
		if (mOverrideColor)
		{
			return CALENDARCOLOR_LIGHT_TYPES[mOverrideColorIndex];
		}
		else
		{
			return CALENDARCOLOR_LIGHT_TYPES[0];
		}
	}
	
	/**
	 * A recognised style wins. Style 1 maps to a country image, 2 to a religion image, 6 to a
	 * sport image and 7 to the class image. Any other nonzero style falls through to the type
	 * image, so style 3 on a GOOGLE calendar shows img_calendar_google.
	 */
	public int getTypeImageWithStyle()
	{
		// style 0 means no style
		if (mStyle != 0)
		{
			if (mStyle == 1)
			{
				return CalendarCountryStyle.getStyleImageResId(mStyleCode);
			}
			else if (mStyle == 2)
			{
				return CalendarReligionStyle.getStyleImageResId(mStyleCode);
			}
			else if (mStyle == 2)
			{
				return CalendarReligionStyle.getStyleImageResId(mStyleCode);
			}
			else if (mStyle == 6)
			{
				return CalendarSportStyle.getStyleImageResId(mStyleCode);
			}
			else if (mStyle == 7)
			{
				return R.drawable.img_calendar_class;
			}
		}
		
		// otherwise fall back to the image of the calendar type
		switch(mType)
		{
			case CalendarData.CALENDARTYPE_GROUP:
				return R.drawable.img_calendar_group;
			case CalendarData.CALENDARTYPE_ACCOUNT:
				return R.drawable.img_calendar_account;
			case CalendarData.CALENDARTYPE_GOOGLE:
				return R.drawable.img_calendar_google;
			case CalendarData.CALENDARTYPE_CHECKMARK:
				return R.drawable.img_calendar_checkmark;
			case CalendarData.CALENDARTYPE_MOONPHASE:
				return R.drawable.img_calendar_moonphase;
			case CalendarData.CALENDARTYPE_BIRTHDAY:
				return R.drawable.img_calendar_birthday;
			case CalendarData.CALENDARTYPE_ZODIAC:
				return R.drawable.img_calendar_zodiac;
			case CalendarData.CALENDARTYPE_GALLERY:
				return R.drawable.img_calendar_gallery;
			default:
				break;
		}
		
		return R.drawable.img_calendar_group;
	}
	
	/**
	 * Only GOOGLE and CHECKMARK have add, edit, view and delete images, and the next four lookups
	 * return -1 for every other type, so callers must test for it.
	 */
	public static int getTypeImageAdd(int type)
	{
		switch(type)
		{
		case CalendarData.CALENDARTYPE_GOOGLE:
			return R.drawable.img_app_googlecalendar_48_add;
		case CalendarData.CALENDARTYPE_CHECKMARK:
			return R.drawable.img_app_checkmark_48_add;
		default:
			return -1;
		}			
	}
	
	public static int getTypeImageEdit(int type)
	{
		switch(type)
		{
		case CalendarData.CALENDARTYPE_GOOGLE:
			return R.drawable.img_app_googlecalendar_48_edit;
		case CalendarData.CALENDARTYPE_CHECKMARK:
			return R.drawable.img_app_checkmark_48_edit;
		default:
			return -1;
		}			
	}
	
	public static int getTypeImageView(int type)
	{
		switch(type)
		{
		case CalendarData.CALENDARTYPE_GOOGLE:
			return R.drawable.img_app_googlecalendar_48_view;
		case CalendarData.CALENDARTYPE_CHECKMARK:
			return R.drawable.img_app_checkmark_48_view;
		default:
			return -1;
		}			
	}

	public static int getTypeImageDelete(int type)
	{
		switch(type)
		{
		case CalendarData.CALENDARTYPE_GOOGLE:
			return R.drawable.img_app_googlecalendar_48_delete;
		case CalendarData.CALENDARTYPE_CHECKMARK:
			return R.drawable.img_app_checkmark_48_delete;
		default:
			return -1;
		}			
	}

	/**
	 * Returns null for types other than GOOGLE and CHECKMARK.
	 */
	public static String getTypeTitle(Context context, int type)
	{
		switch(type)
		{
		case CalendarData.CALENDARTYPE_GOOGLE:
			return context.getString(R.string.settings_googlecalendars);
		case CalendarData.CALENDARTYPE_CHECKMARK:
			return context.getString(R.string.app_calendarname_checkmark);
		default:
			return null;
		}			
	}

	/**
	 * Adds attributes to the tag the caller has already opened with startTag. Name, original color
	 * and the account fields are not written.
	 */
	public void writeToXmlString(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		serializer.attribute("", CALENDARID, mCalendarId);
		serializer.attribute("", "Type", mType.toString());
		serializer.attribute("", SELECTED, mSelected.toString());
		
		if (mStyle != 0)
		{
			serializer.attribute("", STYLE, mStyle.toString());
			
			// the class style stores its own data instead of a style code
			if (mStyle == 7 && mStyleData != null)
			{
				CalendarClassStyle ca = (CalendarClassStyle)mStyleData;
				if (ca != null)
				{
					String stXml = ca.writeToXmlString();
					serializer.attribute("", "StyleData", stXml);					
				}
			}
			else
			{
				serializer.attribute("", STYLECODE, mStyleCode.toString());				
			}
		}
		
		serializer.attribute("", OVERRIDECOLOR, mOverrideColor.toString());
		serializer.attribute("", OVERRIDECOLORINDEX, mOverrideColorIndex.toString());
	}
	
	/**
	 * A missing or blank attribute leaves the current value untouched, so reading into a fresh
	 * object keeps constructor defaults. An element with only CalendarId="Birthday" and Type="4"
	 * leaves mSelected true and mOverrideColorIndex 5. Non-numeric text in a numeric attribute
	 * throws NumberFormatException.
	 */
	public void readFromXmlString(NamedNodeMap attribs) throws IllegalArgumentException, IllegalStateException, IOException
	{
		Node item = null;
		
		// mCalendarId
		item = attribs.getNamedItem(CALENDARID);
		if (item != null && !item.getNodeValue().trim().equals(""))
		{
			mCalendarId = item.getNodeValue();
		}
		
		// mType
		item = attribs.getNamedItem("Type");
		if (item != null && !item.getNodeValue().trim().equals(""))
		{
			mType = Integer.parseInt(item.getNodeValue());
		}
				
		// mSelected
		item = attribs.getNamedItem(SELECTED);
		if (item != null && !item.getNodeValue().trim().equals(""))
		{
			mSelected = Boolean.parseBoolean(item.getNodeValue());
		}
		
		// mStyle
		item = attribs.getNamedItem(STYLE);
		if (item != null && !item.getNodeValue().trim().equals(""))
		{
			mStyle = Integer.parseInt(item.getNodeValue());
		}
		
		// mStyleCode
		item = attribs.getNamedItem(STYLECODE);
		if (item != null && !item.getNodeValue().trim().equals(""))
		{
			mStyleCode = Integer.parseInt(item.getNodeValue());
		}
		
		// mStyleData
		item = attribs.getNamedItem("StyleData");
		// Read whenever the attribute is present, whatever mStyle holds, and parsed by a new
		// CalendarClassStyle.
		if (item != null && !item.getNodeValue().trim().equals(""))
		{
			String strStyleData = item.getNodeValue();
			CalendarClassStyle ca = new CalendarClassStyle();
			ca.readFromXmlString(strStyleData);
			mStyleData = ca;
		}
				
		// mOverrideColor
		item = attribs.getNamedItem(OVERRIDECOLOR);
		if (item != null && !item.getNodeValue().trim().equals(""))
		{
			mOverrideColor = Boolean.parseBoolean(item.getNodeValue());
		}
		
		// mOverrideColorIndex
		item = attribs.getNamedItem(OVERRIDECOLORINDEX);
		if (item != null && !item.getNodeValue().trim().equals(""))
		{
			mOverrideColorIndex = Integer.parseInt(item.getNodeValue());
		}
	}
	
	/**
	 * Scans for the first entry with the same id and type, and returns null for an empty list or
	 * no match.
	 */
	public CalendarData CalendarExists(List<CalendarData> listCalendarData, Context context)
	{
		CalendarData returnData = null;
		
		Iterator<CalendarData> it = listCalendarData.iterator();
		
		while(it.hasNext())
		{
			CalendarData calDtr = it.next();
			
			if (calDtr.mCalendarId.equals(mCalendarId) && calDtr.mType == mType)
			{
				boolean bData = true;
				
				// a checkmark calendar that is not currently available counts as not existing
				if (mCalendarId.equals(CALENDARID_CHECKMARK) && !CheckmarkEventDataManager.isCheckmarkAvailable(context))
				{
					bData = false;
				}
				
				if (bData)
				{
					returnData = calDtr;
				}
				break;
			}
		}
		
		return returnData;
	}
	
	/**
	 * Returns -1 when no case applies. The image-based built-in types give 2, a GOOGLE calendar
	 * with style 7 gives 1, and a GOOGLE calendar with style 1 or 2 gives 3. Other styles and
	 * types keep -1.
	 */
	public int getBestViewType()
	{
		int eventViewType = -1;
		
		if (mType == CalendarData.CALENDARTYPE_MOONPHASE
			|| mType == CalendarData.CALENDARTYPE_BIRTHDAY
			|| mType == CalendarData.CALENDARTYPE_ZODIAC
			|| mType == CalendarData.CALENDARTYPE_GALLERY)
		{
			eventViewType = 2;
		}
		else if (mType == CalendarData.CALENDARTYPE_GOOGLE
				&& mStyle == 7)
		{
			eventViewType = 1;
		}
		else if (mType == CalendarData.CALENDARTYPE_GOOGLE
			&& (mStyle == 1
				|| mStyle == 2))
		{
			eventViewType = 3;
		}
		
		return eventViewType;
	}
	
	// built-in image calendars are best viewed as the full month
	public boolean shouldViewByMonthFull()
	{
		return getBestViewType() == 2;
	}

	/**
	 * Only gallery calendars load anything, through the shared gallery manager, and every other
	 * type does nothing here.
	 */
	public void loadData(ContentResolver cr)
	{
		switch(mType)
		{
		case CalendarData.CALENDARTYPE_GALLERY:
			GalleryEventDataManager.getInstance().loadGalleryData(cr);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Birthday calendars get the builder from getInstance_2, and every other type shares the base
	 * builder.
	 */
	public BaseEventDataBuilder getEventDataBuilder()
	{
		BaseEventDataBuilder eventBuilder = null;
		
		switch(mType)
		{
		case CalendarData.CALENDARTYPE_BIRTHDAY:
			eventBuilder = BirthdayEventDataBuilder.getInstance_2();
			break;
		default:
			eventBuilder = BaseEventDataBuilder.getInstance();
			break;
		}
		
		return eventBuilder;
	}
	
	/**
	 * Gallery and account calendars get their own agenda builders, and every other type falls back
	 * to the event agenda builder.
	 */
	public BaseAgendaBuilder getAgendaBuilder()
	{
		BaseAgendaBuilder agendabuilder = null;
		
		switch(mType)
		{
		case CalendarData.CALENDARTYPE_GALLERY:
			agendabuilder = GalleryAgendaBuilder.getInstance();
			break;
		case CalendarData.CALENDARTYPE_ACCOUNT:
			agendabuilder = AccountManagerAgendaBuilder.getInstance();
			break;
		default:
			agendabuilder = EventAgendaBuilder.getInstance();
			break;
		}
		
		return agendabuilder;
	}
}
