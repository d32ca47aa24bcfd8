package com.google.android.gms.maps.model;

/**
 * STAND-IN for Play Services' marker options: it keeps what it is given for the Marker,
 * except the snippet, which only an info window would show.
 */
public class MarkerOptions
{
    LatLng mPosition = null;
    String mTitle = null;
    BitmapDescriptor mIcon = null;

    public MarkerOptions position(LatLng position)
    {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title)
    {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet)
    {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon)
    {
        mIcon = icon;
        return this;
    }
}
