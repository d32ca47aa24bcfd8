package com.google.android.vending.licensing;

/**
 * STAND-IN for the licensing library's callback interface (the library can't be had here).
 */
public interface LicenseCheckerCallback
{
    void allow(int reason);
    void dontAllow(int reason);
    void applicationError(int errorCode);
}
