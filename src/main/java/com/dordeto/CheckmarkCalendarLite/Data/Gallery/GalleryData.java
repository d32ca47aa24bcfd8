/*
 * Record of one gallery item: mType holds GALLERYTYPE_IMAGE or GALLERYTYPE_VIDEO, and path and
 * title start null.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Gallery;

public class GalleryData 
{
	public static final short GALLERYTYPE_IMAGE = 0;
	public static final short GALLERYTYPE_VIDEO = 1;
	
	public Long mID = (long)0;
	public Short mType = 0;
	public String mBucketDisplayName = "";
	public Long mDateTaken = (long)0;
	public String mFilePath=null;
	public String mTitle=null;

}
