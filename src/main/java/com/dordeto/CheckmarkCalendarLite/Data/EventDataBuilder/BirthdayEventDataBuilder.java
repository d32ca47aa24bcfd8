/*
 * Builds the detailed card for birthday-calendar events, replacing the base complete view with a
 * layout that adds the contact photo and, for zodiac entries, a zodiac sign image. The view's tag
 * holds the BirthdayData, not the EventData, so a tap opens the contact through ContactsAPI, a
 * long press opens the birthday's own action dialog, and tapping the zodiac image starts
 * ZodiacViewActivity with the sign. The other view builders and the title helper are inherited
 * from BaseEventDataBuilder.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventDataBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dordeto.CheckmarkCalendarLite.ContactsAPI.BirthdayData;
import com.dordeto.CheckmarkCalendarLite.ContactsAPI.ContactsAPI;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.ZodiacEventDataManager;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.ZodiacViewActivity;

import java.util.Calendar;

public class BirthdayEventDataBuilder extends BaseEventDataBuilder {

    private static BirthdayEventDataBuilder mInstance = null;
    /**
     * Hides the base class's static getInstance so that calls through this class yield a birthday
     * builder, returned under the base type.
     */
    public static BaseEventDataBuilder getInstance() {
        return getInstance_2();
    }
    
    public static BirthdayEventDataBuilder getInstance_2() {
        if(mInstance!=null)
            return mInstance;
        else
            return new BirthdayEventDataBuilder();
    }

    @Override
    public View createCompleteView(final Context ctx, EventData evtData) {
        // Events whose tag is null get no view at all, so callers must handle a null return.
        BirthdayData bdData = (BirthdayData)evtData.Tag;
        View vwEvent = null;
        if (bdData == null)
            return null;
        
        final Activity act = (Activity) ctx;
        LayoutInflater inflater = act.getLayoutInflater();
        vwEvent = inflater.inflate(R.layout.event_view_birthday, null);
        // Unlike the base builder, the tag is the BirthdayData, which is what the click and
        // long-click listeners below cast it to.
        vwEvent.setTag(evtData.Tag);

        View vwLayout = vwEvent.findViewById(R.id.eventview_layout_detail);
        vwLayout.setBackgroundColor(evtData.getBackgroundColor(ctx));

        // Title
        setTitleWithStyle(ctx, vwEvent, evtData, false, 3, true);

        // Contact Photo
        ImageView imgCnt = (ImageView)vwEvent.findViewById(R.id.eventview_imageview_contact);
        // Falls back to a default contact picture when the contact has no photo.
        Bitmap imgContact = bdData.getImage(ctx.getContentResolver());
        if (imgContact != null)
            imgCnt.setImageBitmap(imgContact);
        else {
            imgCnt.setImageResource(R.drawable.img_contact_default);
        }

        // Zodiac sign, only for zodiac entries
        ImageView imgZodiac = (ImageView)vwEvent.findViewById(R.id.eventview_imageview_zodiac);
        // Birthday type 3 marks zodiac entries; only those show the zodiac image and receive its
        // click handler.
        imgZodiac.setVisibility(bdData.mType.intValue() == 3 ? View.VISIBLE : View.GONE);
        
        if (bdData.mType.intValue() == 3) {
            imgZodiac.setImageResource(ZodiacEventDataManager.getInstance().getZodiacImageResId(evtData.mStartTime));
            Calendar cal = Calendar.getInstance();
            // The sign is computed from the event start time in the device's default time zone and
            // stored on the image's tag for the click handler.
            cal.setTimeInMillis(evtData.mStartTime);
            imgZodiac.setTag(Integer.valueOf(ZodiacEventDataManager.getInstance().getZodiacSign(cal)));
            imgZodiac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer nSign = (Integer)v.getTag();
                    
                    Intent i = new Intent(ctx, ZodiacViewActivity.class);
                    i.putExtra(ZodiacViewActivity.ZODIAC_SIGN, nSign);
                    ctx.startActivity(i);
                }});
        }
        
        vwEvent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BirthdayData bdData = (BirthdayData) view.getTag();
                // The contact intent may be null, and the activity is started only when one is
                // returned.
                Intent intent = ContactsAPI.instance().
                        getContactViewIntent(ctx.getContentResolver(), bdData); 
                if(intent != null)
                    ctx.startActivity(intent);
            }
        });

        vwEvent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                BirthdayData bdData = (BirthdayData)v.getTag();
                bdData.showActionDlg(ctx);
                return true;
            }
        });
        return vwEvent;
    }

}
