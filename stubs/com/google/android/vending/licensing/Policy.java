package com.google.android.vending.licensing;

/**
 * STAND-IN for the licensing library's policy type. NOT_LICENSED is the only answer it gives.
 */
public interface Policy
{
    int NOT_LICENSED = 0x0231;
}
