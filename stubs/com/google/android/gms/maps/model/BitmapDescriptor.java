package com.google.android.gms.maps.model;

/**
 * STAND-IN for Play Services' marker image. There are no images here, only default markers in a
 * hue; getHue is for tests.
 */
public class BitmapDescriptor
{
    private final float mHue;

    BitmapDescriptor(float hue)
    {
        mHue = hue;
    }

    public float getHue()
    {
        return mHue;
    }
}
