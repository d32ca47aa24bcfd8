/*
 * Collects photos and videos from the device media store into a map keyed by the local midnight of
 * each item's date taken, then draws a per-day gallery cell in a month calendar from that map.
 * loadGalleryData empties the map and reloads images and then videos, each row passing through
 * addData. It must run before createView or getGalleryDataByData can find anything for a day. Both
 * lookups use the raw millisecond value of the day, so callers must pass a day already set to
 * midnight. Clicking a drawn cell opens the gallery view activity for that day's key.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventDataBuilder.BaseEventDataBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.Gallery.GalleryData;
import com.dordeto.CheckmarkCalendarLite.GalleryViewActivity;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryEventDataManager {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * mGalleryMap.
     */
    private static GalleryEventDataManager mInstance = null;
    public static GalleryEventDataManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new GalleryEventDataManager();
        }
        return mInstance;
    }
    private GalleryEventDataManager ()
    {
    }

    /**
     * Returns null when no media was stored under this exact key; the key must be a local midnight
     * value as produced by the loaders.
     */
    public List<GalleryData> getGalleryDataByData(long lDateInMS)
    {
        return mGalleryMap.get(lDateInMS);
    }

    public void createView(final Context ctx, final Calendar calDay, CalendarData calData, View layoutView, ViewGroup layoutEvent, ViewGroup layoutStyle)
    {
        // In the non-full version, days that DateTimeFormatter.isInRange rejects get no gallery
        // cell at all.
        if (AppInfo.instance().IsFullVersion() == false && DateTimeFormatter.isInRange(calDay.getTimeInMillis()) == false)
        {
            return;
        }

        // Finds a list only if calDay is at local midnight; any other time of day misses and
        // nothing is drawn.
        List<GalleryData> gDataLst = mGalleryMap.get(calDay.getTimeInMillis());
        Integer nImageCount = 0;
        Integer nVideoCount = 0;

        Bitmap curThumb;
        if (gDataLst != null)
        {
            // ctx must be an Activity; the cast is how the layout inflater is reached.
            Activity act = (Activity)ctx;
            View vwEvent = act.getLayoutInflater().inflate(R.layout.event_fullmonth_gallery, null);
            vwEvent.setBackgroundColor(calData.getCalendarDarkColor(ctx));
            boolean bFirst = true;
            for (GalleryData gData : gDataLst)
            {
                // Only the first item supplies the thumbnail, so the list order (images loaded
                // before videos, then cursor order) decides which picture is shown.
                if (bFirst)
                {
                    if (gData.mType == 0)
                    {
                        // Type 0 is an image and type 1 a video; the thumbnail is read through the
                        // content resolver on the calling thread.
                        curThumb = MediaStore.Images.Thumbnails.getThumbnail(ctx.getContentResolver(), gData.mID, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    }
                    else
                    {
                        curThumb = MediaStore.Video.Thumbnails.getThumbnail(ctx.getContentResolver(), gData.mID, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    }

                    ImageView imgView = (ImageView)vwEvent.findViewById(R.id.eventview_imageview_thumbnail);
                    imgView.setImageBitmap(curThumb);
                }
                bFirst = false;
                // Items whose type is neither 0 nor 1 are counted in neither total.
                if (gData.mType == 0)
                {
                    nImageCount++;
                }
                if (gData.mType == 1)
                {
                    nVideoCount++;
                }
            }

            TextView txtCount = (TextView)vwEvent.findViewById(R.id.eventview_textview_imagecount);
            // With zero images, both the count text and the image icon are hidden. For example, 0
            // images and 2 videos leave only the video icon with "2".
            if (nImageCount > 0)
            {
                txtCount.setText(nImageCount.toString());
            }
            else
            {
                ImageView imgType = (ImageView)vwEvent.findViewById(R.id.eventview_imageview_imagetype);

                txtCount.setVisibility(View.GONE);
                imgType.setVisibility(View.GONE);
            }

            txtCount = (TextView)vwEvent.findViewById(R.id.eventview_textview_videocount);
            if (nVideoCount > 0)
            {
                txtCount.setText(nVideoCount.toString());
            }
            else
            {
                ImageView imgType = (ImageView)vwEvent.findViewById(R.id.eventview_imageview_videotype);

                txtCount.setVisibility(View.GONE);
                imgType.setVisibility(View.GONE);
            }

            layoutEvent.addView(vwEvent);

            // The badge needs a positive total and the preference switched on. Lists built by
            // addData hold at least one item, so the total is positive whenever the types are 0 or
            // 1.
            if (nVideoCount + nImageCount > 0 &&
                AllDataManager.getInstance(ctx).mPerferencesDataMgr.getShowEventCount())
            {
                layoutStyle.addView(BaseEventDataBuilder.createEventCountView(ctx, nVideoCount + nImageCount));
            }

            // The listener reads the day key back from the tag rather than from calDay, so a later
            // change to the caller's Calendar does not alter where the click goes.
            layoutView.setTag(calDay.getTimeInMillis());
            layoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    final Long lDateInMS = (Long)view.getTag();

                    Intent i = new Intent(ctx, GalleryViewActivity.class);
                    // The activity receives the midnight key as a Long extra.
                    i.putExtra(GalleryViewActivity.DATE_TAKEN, lDateInMS);
                    ctx.startActivity(i);
                }
            });
        }
    }

    /**
     * Drops items whose key is 0. The check sees the value after midnight normalisation, not the
     * raw column value.
     */
    private void addData(GalleryData gData)
    {
        if (gData.mDateTaken == 0)
        {
            return;
        }

        // Groups items by day key, appending in arrival order with no check for repeats.
        List<GalleryData> lstData = mGalleryMap.get(gData.mDateTaken);

        if (lstData != null)
        {
            lstData.add(gData);
        }
        else
        {
            List<GalleryData> lstData1 = new ArrayList<GalleryData>();
            lstData1.add(gData);
            mGalleryMap.put(gData.mDateTaken, lstData1);
        }
    }

    /**
     * Clearing first makes a reload replace earlier results instead of adding to them. Images load
     * before videos, which fixes each day's list order.
     */
    public void loadGalleryData(ContentResolver cr)
    {
        mGalleryMap.clear();
        
        loadGalleryImageData(cr);
        loadGalleryVideoData(cr);
    }

    public void loadGalleryImageData(ContentResolver cr)
    {
        String [] projection = {Images.Media._ID,
                Images.Media.BUCKET_DISPLAY_NAME,
                Images.Media.DATE_TAKEN,
                Images.Media.DATA,
                Images.Media.TITLE};

        Cursor c = null;

        try
        {
            Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
            // Empty selection and sort strings read the whole external image collection in the
            // provider's default order.
            c = cr.query(uri, projection, "", null, "");

            // An empty cursor leaves the map unchanged.
            if (c.moveToFirst())
            {
                // Retrieve the image id
                int idColumn = c.getColumnIndex(Images.Media._ID);
                int bucketColumn = c.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
                int dateColumn = c.getColumnIndex(Images.Media.DATE_TAKEN);
                int dataColumn = c.getColumnIndex(Images.Media.DATA);
                int titleColumn = c.getColumnIndex(Images.Media.TITLE);
                do
                {
                    GalleryData gData = new GalleryData();
                    gData.mID = c.getLong(idColumn);
                    gData.mType = 0;    // Image
                    gData.mBucketDisplayName= c.getString(bucketColumn);
                    gData.mDateTaken = c.getLong(dateColumn);
                    gData.mFilePath = c.getString(dataColumn);
                    gData.mTitle = c.getString(titleColumn);

                    // Truncates to local midnight so every item from one calendar day shares a
                    // key. For example, 14:35:20.500 becomes 00:00:00.000 of the same local day.
                    Calendar calToday = Calendar.getInstance();
                    calToday.setTimeInMillis(c.getLong(dateColumn));
                    calToday.set(Calendar.HOUR_OF_DAY, 0);
                    calToday.set(Calendar.MINUTE, 0);
                    calToday.set(Calendar.SECOND, 0);
                    calToday.set(Calendar.MILLISECOND, 0);

                    // Overwrites the raw timestamp, so mDateTaken no longer carries the time of
                    // day.
                    gData.mDateTaken = calToday.getTimeInMillis();

                    addData(gData);
                }
                while (c.moveToNext());
            }
        }
        catch (Exception ex)
        {
            // Items added before the failure stay in the map; only the rest of this collection is
            // skipped.
            Log.e(TAG, "Failed to load gallery data: " + ex.getMessage());
        }
        finally
        {
            // Closes the cursor on every path, including after a logged exception.
            if (c != null)
            {
                c.close();
            }
        }
    }

    /**
     * Video counterpart of loadGalleryImageData: same projection layout and midnight keying, with
     * items marked as type 1.
     */
    public void loadGalleryVideoData(ContentResolver cr)
    {
        String [] projection = {MediaStore.Video.Media._ID,
                Images.Media.BUCKET_DISPLAY_NAME,
                Images.Media.DATE_TAKEN,
                Images.Media.DATA,
                Images.Media.TITLE};

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // This query runs before the try block, so an exception it throws reaches the caller
        // instead of being logged here.
        Cursor c = cr.query(uri, projection, "", null, "");

        try
        {
            if (c.moveToFirst())
            {
                int idColumn = c.getColumnIndex(MediaStore.Video.Media._ID);
                int bucketColumn = c.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
                int dateColumn = c.getColumnIndex(Images.Media.DATE_TAKEN);
                int dataColumn = c.getColumnIndex(Images.Media.DATA);
                int titleColumn = c.getColumnIndex(Images.Media.TITLE);
                do
                {
                    GalleryData gData = new GalleryData();
                    gData.mID = c.getLong(idColumn);
                    // Type 1 makes createView count the item as a video and fetch a video
                    // thumbnail.
                    gData.mType = 1;    // Video
                    gData.mBucketDisplayName= c.getString(bucketColumn);
                    gData.mDateTaken = c.getLong(dateColumn);
                    gData.mFilePath = c.getString(dataColumn);
                    gData.mTitle = c.getString(titleColumn);

                    // Uses the same midnight keying as images, so photos and videos taken on one
                    // day land in one list.
                    Calendar calToday = Calendar.getInstance();
                    calToday.setTimeInMillis(c.getLong(dateColumn));
                    calToday.set(Calendar.HOUR_OF_DAY, 0);
                    calToday.set(Calendar.MINUTE, 0);
                    calToday.set(Calendar.SECOND, 0);
                    calToday.set(Calendar.MILLISECOND, 0);

                    gData.mDateTaken = calToday.getTimeInMillis();

                    addData(gData);
                }
                while(c.moveToNext());
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Failed to load gallery data: " + ex.getMessage());
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
    }

    /**
     * Maps a local-midnight key to that day's media items. It is public, so other code can read or
     * change it directly.
     */
    public Map<Long, List<GalleryData>> mGalleryMap = new HashMap<Long, List<GalleryData>>();

    private static final String TAG = "GalleryEventDataManager";
}
