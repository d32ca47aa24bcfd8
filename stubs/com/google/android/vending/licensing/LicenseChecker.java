package com.google.android.vending.licensing;

import android.content.Context;

/**
 * STAND-IN for the licensing library's checker. The licence server can't be reached from
 * here, so every check is refused: the callback always gets dontAllow(NOT_LICENSED).
 */
public class LicenseChecker
{
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey)
    {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback)
    {
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    public synchronized void onDestroy()
    {
    }
}
