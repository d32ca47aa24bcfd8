package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * STAND-IN for Play Services' location client. There is no location service behind it: connect
 * never fails and calls back onConnected(null) at once.
 */
public class LocationClient
{
    private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener)
    {
        mCallbacks = callbacks;
    }

    public void connect()
    {
        mCallbacks.onConnected(null);
    }

    public void disconnect()
    {
    }
}
