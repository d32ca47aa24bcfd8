package com.google.android.vending.licensing;

/**
 * STAND-IN for the licensing library's obfuscator type.
 */
public interface Obfuscator
{
}
