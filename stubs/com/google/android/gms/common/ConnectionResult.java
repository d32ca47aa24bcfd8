package com.google.android.gms.common;

/**
 * STAND-IN for Play Services' connection result (Play Services can't be had here).
 */
public class ConnectionResult
{
    public static final int SUCCESS = 0;
}
