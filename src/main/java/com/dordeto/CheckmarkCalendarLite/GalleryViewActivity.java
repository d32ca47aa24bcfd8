/*
 * Shows one day's photos and videos as two grids of thumbnails, five to a row, under a title strip
 * with the day's date. onCreate takes the day in milliseconds from the saved state or the
 * launching intent, looks up the views, hides the action bar and then calls populateFields.
 * populateFields runs setTitle, setImages and setVideos in turn. setImages and setVideos each
 * fetch the same gallery list for the day and split it by entry type. Tapping a thumbnail opens
 * its file in an outside viewer, tapping the outer layout closes the screen, and the title's
 * camera and video icons start a capture.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.GalleryEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.Gallery.GalleryData;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class GalleryViewActivity extends BaseActivity
{
    /**
     * Key for the day in milliseconds, read from the saved-state bundle first and from the intent
     * extras second.
     */
    public static String DATE_TAKEN 					= "DATE_TAKEN";
    /**
     * Request code passed by both the photo and the video capture intents.
     */
    public static int PICTURE_RESULT = 0;
    
	private View		mLayoutView 					= null;
	private ViewGroup	mLayoutViewImage 				= null;
	private ViewGroup	mLayoutViewVideo 				= null;
	/**
	 * Day whose media is shown, in milliseconds; stays null when neither the saved state nor the
	 * intent holds DATE_TAKEN.
	 */
	private Long		mDateTaken 						= null;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.gallery_view);

        // A restored instance keeps its own day, and the intent is only consulted when the saved
        // state lacks the key.
        mDateTaken 						= (savedInstanceState != null) && savedInstanceState.containsKey(DATE_TAKEN)
        									? savedInstanceState.getLong(DATE_TAKEN)
        									: null;
        if (mDateTaken == null)
        {
	    	Bundle extras				= getIntent().getExtras();
	    	mDateTaken 					= (extras != null) && extras.containsKey(DATE_TAKEN)
				    						? extras.getLong(DATE_TAKEN) 
				    						: null;
        }
        mLayoutView						= findViewById(R.id.calendardetailday_layout);
        // Any click that reaches the outer layout dismisses the screen.
        mLayoutView.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				finish();
			}
		});
        mLayoutViewImage 				= (ViewGroup)findViewById(R.id.galleryview_layout_image);
        mLayoutViewVideo 				= (ViewGroup)findViewById(R.id.galleryview_layout_video);

	    ActionBar ab 					= getSupportActionBar();
	    // The action bar is hidden; the layout's own title strip shows the date instead.
	    ab.hide();
	    
	    // Runs last, because the three fill methods use the view fields assigned above.
	    populateFields();
	}
	
	@Override
    protected void onPause()
    {
	    super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	
	private void populateFields()
	{
		setTitle();
		setImages();
		setVideos();
	}

	private void setTitle()
	{
		// When no calendar is selected, the date text, capture buttons and section header colours
		// are all left as the layout defines them.
		CalendarData	calData					= AllDataManager.getInstance(this).mCalendarDataMgr.mSelectedCalendar;
		
		if (calData != null)
		{
            View vwTitle 					= mLayoutView.findViewById(R.id.calendartitle_layout);
            vwTitle.setBackgroundColor(calData.getCalendarDarkColor(this));
		    TextView txtTitle 				= (TextView)vwTitle.findViewById(R.id.calendartitle_textview_title);
		    
		    Calendar calDay 				= Calendar.getInstance();
            // mDateTaken is unboxed here and turned into a Calendar so the date formatter can use
            // it.
            calDay.setTimeInMillis(mDateTaken);
			// The user's long-date preference decides how the day is written in the title.
			int nFormat 					= AllDataManager.getInstance(this).mPerferencesDataMgr.getLongDateFormat();
            txtTitle.setText(DateTimeFormatter.getFormatDay(calDay, nFormat));

	        View imgCamera 					= mLayoutView.findViewById(R.id.calendartitle_imageview_camera);
	        imgCamera.setOnClickListener(new View.OnClickListener()
	        {

				public void onClick(View v)
				{
				    Intent camera 			= new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				    // Uses the same request code as the video button below.
				    startActivityForResult(camera, PICTURE_RESULT);
				}
			});
	        
	        View imgVideo 					= mLayoutView.findViewById(R.id.calendartitle_imageview_video);
	        imgVideo.setOnClickListener(new View.OnClickListener()
	        {

				public void onClick(View v)
				{
				    Intent camera 			= new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
				    startActivityForResult(camera, PICTURE_RESULT);
				}
			});
	        
            // Both section headers take the calendar's dark colour so they match the title strip.
            View vwHeader 					= mLayoutViewImage.findViewById(R.id.galleryview_layout_imageheader);
            vwHeader.setBackgroundColor(calData.getCalendarDarkColor(this));

            vwHeader 						= mLayoutViewVideo.findViewById(R.id.galleryview_layout_videoheader);
            vwHeader.setBackgroundColor(calData.getCalendarDarkColor(this));
		}
	}
	
	
	private void setImages()
	{
        // Fetches every gallery entry for the day; setVideos fetches the same list again and keeps
        // the entries this method skips.
        List<GalleryData> lstData		= GalleryEventDataManager.getInstance().getGalleryDataByData(mDateTaken);
        
        if (lstData != null)
		{
        	// Counts the images placed so far; its value modulo 5 picks the slot in the current
        	// row and tells when the row is full.
        	Integer nTotalCount			= 0;
        	LinearLayout layout			= null;
        	
        	LayoutInflater inflater 	= getLayoutInflater();
        	
        	for (GalleryData gData : lstData)
			{
        		// Every entry whose type is not 1 is listed as an image.
        		if (gData.mType.shortValue() != 1)
        		{
        			// A row is inflated only when there is an entry to put in it, so no empty row
        			// is ever added.
        			if (layout == null)
        				layout 			= (LinearLayout) inflater.inflate(R.layout.gallery_view_list, null);
        			
        			// Each row holds five thumbnails
        			ImageView imgView	= null;
        			View layoutThumb	= null;
        			// For example, the seventh image has a count of 6, and 6 % 5 = 1, so it goes
        			// into the second slot of the second row.
        			if (nTotalCount % 5 == 0)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail1);
	        		    layoutThumb 	= layout.findViewById(R.id.galleryview_layout_thumbnail1);
        			}
        			else if (nTotalCount % 5 == 1)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail2);
	        		    layoutThumb 	= layout.findViewById(R.id.galleryview_layout_thumbnail2);
        			}
        			else if (nTotalCount % 5 == 2)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail3);
	        		    layoutThumb 	= layout.findViewById(R.id.galleryview_layout_thumbnail3);
        			}
        			else if (nTotalCount % 5 == 3)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail4);
	        		    layoutThumb 	= layout.findViewById(R.id.galleryview_layout_thumbnail4);
        			}
        			else if (nTotalCount % 5 == 4)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail5);
	        		    layoutThumb 	= layout.findViewById(R.id.galleryview_layout_thumbnail5);
        			}
        			// Only slots that receive an image are made visible here.
        			imgView.setVisibility(View.VISIBLE);
        			
                	// Asks the media store for the micro thumbnail of the entry's media ID.
                	Bitmap curThumb 			= MediaStore.Images.Thumbnails.getThumbnail(
                            getContentResolver(),
                            gData.mID,
                            MediaStore.Images.Thumbnails.MICRO_KIND,
                            null );
        			imgView.setImageBitmap(curThumb);
        		    // The file path rides on the view's tag, so the click handler reads it from
        		    // the clicked view rather than from the loop variable.
        		    layoutThumb.setTag(gData.mFilePath);
        		    layoutThumb.setOnClickListener(new View.OnClickListener()
					{
						
						public void onClick(View view)
						{
							String strFilePath = (String)view.getTag();
							
							// A slot without a path ignores the click.
							if (strFilePath != null)
							{
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								// A file URI with a wildcard image type lets any installed image
								// viewer open it.
								intent.setDataAndType(Uri.fromFile(new File(strFilePath)), "image/*");
								
								startActivity(intent);
							}
						}
					});

        			// After the fifth image the count is 5, 5 % 5 = 0, so the full row is attached
        			// and cleared; the next image inflates a new row.
        			++nTotalCount;
        			if (nTotalCount % 5 == 0)
        			{
	                	mLayoutViewImage.addView(layout);
	                	layout 				= null;
        			}
        		}
			}
        	
        	// Attaches the last, partly filled row; for example, seven images leave a row of two
        	// here.
        	if (layout != null)
	        	mLayoutViewImage.addView(layout);
        	
        	if (nTotalCount >= 0)
        	{
    		    // Shows the number of images in the header, which is 0 when the day has entries
    		    // but none of them are images.
    		    TextView txtImageCount 		= (TextView)mLayoutViewImage.findViewById(R.id.galleryviewheader_textview_imagecount);
    		    txtImageCount.setText(nTotalCount.toString());
        	}
        }
	}

	
	/**
	 * Works like setImages for entries whose type is not 0, but uses video thumbnails, gives each
	 * slot a list-selector background and opens files as video.
	 */
	private void setVideos()
	{
        List<GalleryData> lstData		= GalleryEventDataManager.getInstance().getGalleryDataByData(mDateTaken);
        
        if (lstData != null)
		{
        	Integer nTotalCount			= 0;
        	LinearLayout layout			= null;

        	LayoutInflater inflater 	= getLayoutInflater();
        	
        	for (GalleryData gData : lstData)
			{
        		// Every entry whose type is not 0 is listed as a video.
        		if (gData.mType.shortValue() != 0)
        		{
        			if (layout == null)
        				layout 			= (LinearLayout) inflater.inflate(R.layout.gallery_view_list, null);
        			
        			// Each row holds five thumbnails
        			ImageView imgView	= null;
        			View layoutThumb	= null;
        			if (nTotalCount % 5 == 0)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail1);
	        			layoutThumb		= layout.findViewById(R.id.galleryview_layout_thumbnail1);
        			}
        			else if (nTotalCount % 5 == 1)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail2);
	        			layoutThumb		= layout.findViewById(R.id.galleryview_layout_thumbnail2);
        			}
        			else if (nTotalCount % 5 == 2)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail3);
	        			layoutThumb		= layout.findViewById(R.id.galleryview_layout_thumbnail3);
        			}
        			else if (nTotalCount % 5 == 3)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail4);
	        			layoutThumb		= layout.findViewById(R.id.galleryview_layout_thumbnail4);
        			}
        			else if (nTotalCount % 5 == 4)
        			{
	        			imgView			= (ImageView)layout.findViewById(R.id.galleryview_imageview_thumbnail5);
	        			layoutThumb		= layout.findViewById(R.id.galleryview_layout_thumbnail5);
        			}
        			
                	Bitmap curThumb 		= MediaStore.Video.Thumbnails.getThumbnail(
                            getContentResolver(),
                            gData.mID,
                            MediaStore.Video.Thumbnails.MICRO_KIND,
                            null);
        			
        			imgView.setImageBitmap(curThumb);
        			imgView.setVisibility(View.VISIBLE);
	        		// Gives the slot the platform's list-selector background for touch feedback.
	        		layoutThumb.setBackgroundResource(android.R.drawable.list_selector_background);
        			layoutThumb.setTag(gData.mFilePath);
        			layoutThumb.setOnClickListener(new View.OnClickListener()
					{
						
						public void onClick(View view)
						{
							String strFilePath = (String)view.getTag();
							
							if (strFilePath != null)
							{
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								// The wildcard video type lets any installed player handle the
								// file.
								intent.setDataAndType(Uri.fromFile(new File(strFilePath)), "video/*");
								
								startActivity(intent);
							}
						}
					});
        			
        			++nTotalCount;
        			if (nTotalCount % 5 == 0)
        			{
        				mLayoutViewVideo.addView(layout);
	                	layout 				= null;
        			}
        		}
			}

        	if (layout != null)
        		mLayoutViewVideo.addView(layout);

        	if (nTotalCount >= 0)
        	{
    		    TextView txtVideoCount 		= (TextView)mLayoutViewVideo.findViewById(R.id.galleryviewheader_textview_videocount);
    		    txtVideoCount.setText(nTotalCount.toString());
        	}
        }
	}
	
}
