package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * STAND-IN for Play Services' camera update: a target, or none for a bounds update. The getter is
 * for tests.
 */
public class CameraUpdate
{
    private final LatLng mTarget;

    CameraUpdate(LatLng target)
    {
        mTarget = target;
    }

    /**
     * Null for a bounds update.
     */
    public LatLng getTarget()
    {
        return mTarget;
    }
}
