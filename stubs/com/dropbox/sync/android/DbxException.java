package com.dropbox.sync.android;

/**
 * STAND-IN for the Dropbox Sync API's exception.
 */
public class DbxException extends Exception
{
    public DbxException(String message)
    {
        super(message);
    }

    /**
     * Thrown when there is no linked account to work for.
     */
    public static class Unauthorized extends DbxException
    {
        public Unauthorized(String message)
        {
            super(message);
        }
    }
}
