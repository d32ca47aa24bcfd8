package com.google.android.gms.maps.model;

/**
 * STAND-IN for Play Services' marker. Markers are equal when their ids are.
 */
public class Marker
{
    private final String mId;
    private final LatLng mPosition;
    private final String mTitle;
    private BitmapDescriptor mIcon;

    /**
     * Made by GoogleMap.addMarker; without an icon in the options the default marker is used.
     */
    public Marker(String id, MarkerOptions options)
    {
        mId = id;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mIcon = (options.mIcon != null ? options.mIcon : BitmapDescriptorFactory.defaultMarker());
    }

    public String getId()
    {
        return mId;
    }

    public LatLng getPosition()
    {
        return mPosition;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon)
    {
        mIcon = icon;
    }

    public BitmapDescriptor getIcon()
    {
        return mIcon;
    }

    @Override
    public boolean equals(Object other)
    {
        return (other instanceof Marker) && mId.equals(((Marker) other).mId);
    }

    @Override
    public int hashCode()
    {
        return mId.hashCode();
    }
}
