package com.google.android.gms.maps.model;

/**
 * STAND-IN for Play Services' marker options: it keeps what it is given for the Marker.
 */
public class MarkerOptions
{
    LatLng mPosition = null;
    String mTitle = null;
    String mSnippet = null;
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
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon)
    {
        mIcon = icon;
        return this;
    }
}
