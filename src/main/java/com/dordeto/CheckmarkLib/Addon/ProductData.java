package com.dordeto.CheckmarkLib.Addon;

public class ProductData {

    public final static int PRODUCTTYPE_INAPP   = 0;
    public final static int PRODUCTTYPE_ANDROID = 1;
    public final static int PRODUCTTYPE_OTHER   = 2;

    /**
     * -1 means the resource is not set. The builder passes these ids straight to setImageResource
     * and setText.
     */
    public int mImageId = -1;
    public int mNameId = -1;
    public int mDescriptionId = -1;
    public int mProductType = ProductData.PRODUCTTYPE_ANDROID;
    public boolean  mPurchased = false;
    public boolean  mExpired = false;
    //For PRODUCTTYPE_ANDROID: the app package name shown in the store
    //For PRODUCTTYPE_OTHER: an URL
    public String  mLink = null;
    /**
     * Only products with a sku can be purchased or refreshed.
     */
    public String  mSku = null;
    public boolean mCanBePurchased = true;
}
