package com.google.android.gms.maps.model;

/**
 * STAND-IN for Play Services' marker image factory. Hues are degrees on the colour wheel; the
 * default marker is red, hue 0.
 */
public class BitmapDescriptorFactory
{
    public static final float HUE_YELLOW = 60.0f;

    public static BitmapDescriptor defaultMarker()
    {
        return defaultMarker(0.0f);
    }

    public static BitmapDescriptor defaultMarker(float hue)
    {
        return new BitmapDescriptor(hue);
    }
}
