package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * STAND-IN for Play Services' camera update factory.
 */
public class CameraUpdateFactory
{
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding)
    {
        // Drops bounds and padding, unlike Play Services.
        return new CameraUpdate(null);
    }

    public static CameraUpdate newLatLng(LatLng latLng)
    {
        return new CameraUpdate(latLng);
    }
}
