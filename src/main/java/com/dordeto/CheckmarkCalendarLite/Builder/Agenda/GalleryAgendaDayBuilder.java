/*
 * Builds a one-day gallery agenda row that summarizes the media recorded for a date. buildDayView
 * looks up the day's gallery items and returns null when the lookup yields null. Otherwise it
 * inflates a fresh row and fills the date header. It counts type-0 items against the image section
 * and type-1 items against the video section, showing a micro thumbnail of the first item of each.
 * A section with a zero count is hidden. A click on the row opens the gallery activity for that
 * date.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.GalleryEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.Gallery.GalleryData;
import com.dordeto.CheckmarkCalendarLite.GalleryViewActivity;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;
import java.util.List;

public class GalleryAgendaDayBuilder extends BaseAgendaDayBuilder 
{

    public GalleryAgendaDayBuilder(Context ctx, LayoutInflater inflater) {
        super(ctx, inflater);
    }

    @Override
    public View buildDayView(Calendar calDay, Calendar calToday, CalendarData calData)
    {
        List<GalleryData> lstData = GalleryEventDataManager.getInstance().getGalleryDataByData(calDay.getTimeInMillis());
        if (lstData != null)
        {
            // A new layout is inflated for every day, so the view fields always refer to this
            // day's row.
            createLayoutView();
            buildHeader(calDay, calToday);

            ImageView imgPhoto = (ImageView)mLayoutDetailView.findViewById(R.id.galleryagenda_imageview_image);
            TextView txtPhoto = (TextView)mLayoutDetailView.findViewById(R.id.galleryagenda_textview_imagecount);
            ImageView imgVideo = (ImageView)mLayoutDetailView.findViewById(R.id.galleryagenda_imageview_video);
            TextView txtVideo = (TextView)mLayoutDetailView.findViewById(R.id.galleryagenda_textview_videocount);

            // These flags make only the first item of each type fetch a thumbnail, so a day with
            // many photos costs one MediaStore lookup per section.
            boolean bFirstImage = true;
            boolean bFirstVideo = true;
            Integer nImageCount = 0;
            Integer nVideoCount = 0;
            for (GalleryData gData : lstData)
            {
                if (gData.mType == 0 && bFirstImage)
                {
                    // The item's mID is used as the MediaStore image id when requesting the micro
                    // thumbnail.
                    Bitmap curThumb = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), gData.mID.longValue(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    imgPhoto.setImageBitmap(curThumb);
                    bFirstImage = false;
                }

                if (gData.mType == 1 && bFirstVideo)
                {
                    Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), gData.mID.longValue(), MediaStore.Video.Thumbnails.MICRO_KIND, null);
                    imgVideo.setImageBitmap(curThumb);
                    bFirstVideo = false;
                }

                if (gData.mType == 0)
                {
                    nImageCount++;
                }

                if (gData.mType == 1)
                {
                    nVideoCount++;
                }
            }

            // A non-empty list whose items are neither type 0 nor type 1 still yields a row, with
            // both sections hidden.
            if (nImageCount > 0)
            {
                txtPhoto.setText(nImageCount.toString());
                View layoutText = mLayoutDetailView.findViewById(R.id.galleryagenda_layout_imagetext);
                // The count label is tinted with the light color of the calendar passed in.
                layoutText.setBackgroundColor(calData.getCalendarLightColor(mContext));
            }
            else 
            {
                mLayoutDetailView.findViewById(R.id.galleryagenda_layout_image).setVisibility( View.GONE );
            }

            if (nVideoCount > 0)
            {
                txtVideo.setText(nVideoCount.toString());
                View layoutText = mLayoutDetailView.findViewById(R.id.galleryagenda_layout_videotext);
                layoutText.setBackgroundColor(calData.getCalendarLightColor(mContext));                
            }
            else 
            {
                mLayoutDetailView.findViewById(R.id.galleryagenda_layout_video).setVisibility(View.GONE);
            }

            setOnClickHandler(calDay);
            return mLayoutView;
        }
        else 
        {
            return null;
        }
    }

    @Override
    protected void createLayoutView() {
        mLayoutView = (ViewGroup)mInflater.inflate(R.layout.gallery_agenda_data, null);
        mLayoutDetailView = (ViewGroup)mLayoutView.findViewById(R.id.calendaragenda_layout);
        mMonthText = (TextView)mLayoutView.findViewById(R.id.calendarweekday_textview_month);
        mDayOfMonthText = (TextView)mLayoutView.findViewById(R.id.calendarweekday_textview_day);
        mDayOfWeekText = (TextView)mLayoutView.findViewById(R.id.calendarweekday_textview_weekday);                
    }

    private void setOnClickHandler(Calendar calDay)
    {
        // The long is autoboxed to a Long, which the click listener casts back.
        mLayoutDetailView.setTag(calDay.getTimeInMillis());
        mLayoutDetailView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Long lDateInMS = (Long)view.getTag();
                // The gallery opens only in the full version or for days accepted by
                // DateTimeFormatter.isInRange, and the day's time is passed as the DATE_TAKEN
                // extra.
                if (AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(lDateInMS))
                {
                    Intent intent = new Intent(mContext, GalleryViewActivity.class);
                    intent.putExtra(GalleryViewActivity.DATE_TAKEN, lDateInMS);
                    mContext.startActivity(intent);
                }
            }
        });        
    }
}
