package com.google.android.gms.maps.model;

/**
 * STAND-IN for Play Services' bounds. The builder takes the plain minimum and maximum of the
 * latitudes and longitudes, so bounds across the 180th meridian are not handled.
 */
public class LatLngBounds
{
    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast)
    {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static class Builder
    {
        private boolean mEmpty = true;
        private double mSouth;
        private double mWest;
        private double mNorth;
        private double mEast;

        public Builder include(LatLng point)
        {
            if (mEmpty) {
                mSouth = mNorth = point.latitude;
                mWest = mEast = point.longitude;
                mEmpty = false;
            } else {
                mSouth = Math.min(mSouth, point.latitude);
                mNorth = Math.max(mNorth, point.latitude);
                mWest = Math.min(mWest, point.longitude);
                mEast = Math.max(mEast, point.longitude);
            }
            return this;
        }

        /**
         * Throws IllegalStateException when no point was included.
         */
        public LatLngBounds build()
        {
            if (mEmpty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
