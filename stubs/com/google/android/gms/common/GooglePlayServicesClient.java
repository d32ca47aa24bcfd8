package com.google.android.gms.common;

import android.os.Bundle;

/**
 * STAND-IN for Play Services' client callbacks (Play Services can't be had here).
 */
public interface GooglePlayServicesClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }
}
