package com.google.android.vending.licensing;

/**
 * STAND-IN for the licensing library's AES obfuscator: it only keeps what it is given.
 */
public class AESObfuscator implements Obfuscator
{
    public AESObfuscator(byte[] salt, String applicationId, String deviceId)
    {
    }
}
