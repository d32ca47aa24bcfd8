package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * STAND-IN for Play Services' camera update: either a target or bounds with padding. The getters
 * are for tests.
 */
public class CameraUpdate
{
    private final LatLng mTarget;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(LatLng target, LatLngBounds bounds, int padding)
    {
        mTarget = target;
        mBounds = bounds;
        mPadding = padding;
    }

    /**
     * Null for a bounds update.
     */
    public LatLng getTarget()
    {
        return mTarget;
    }

    /**
     * Null for a target update.
     */
    public LatLngBounds getBounds()
    {
        return mBounds;
    }

    public int getPadding()
    {
        return mPadding;
    }
}
