package com.dropbox.sync.android;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * STAND-IN for the Dropbox Sync API's file system: paths are files under the account's Dropbox
 * folder on this machine.
 */
public class DbxFileSystem
{
    private final DbxAccount mAccount;

    private DbxFileSystem(DbxAccount account)
    {
        mAccount = account;
    }

    public static DbxFileSystem forAccount(DbxAccount account) throws DbxException.Unauthorized
    {
        if (account == null || !account.isLinked()) {
            throw new DbxException.Unauthorized("No linked Dropbox account");
        }
        return new DbxFileSystem(account);
    }

    public boolean exists(DbxPath path)
    {
        return toFile(path).exists();
    }

    public boolean isFile(DbxPath path)
    {
        return toFile(path).isFile();
    }

    public DbxFile open(DbxPath path) throws DbxException
    {
        File file = toFile(path);
        if (!file.isFile()) {
            throw new DbxException("No such file: " + path);
        }
        return new DbxFile(file, mAccount.mPrefs);
    }

    /**
     * Creates an empty file, which fails when the path already exists. This device made that
     * empty version, so it counts as seen.
     */
    public DbxFile create(DbxPath path) throws DbxException
    {
        File file = toFile(path);
        file.getParentFile().mkdirs();
        try {
            if (!file.createNewFile()) {
                throw new DbxException("Already exists: " + path);
            }
        } catch (IOException e) {
            throw new DbxException("Can't create " + path + ": " + e.getMessage());
        }
        DbxFile dbxFile = new DbxFile(file, mAccount.mPrefs);
        dbxFile.update();
        return dbxFile;
    }

    public DbxFileInfo getFileInfo(DbxPath path) throws DbxException
    {
        File file = toFile(path);
        if (!file.exists()) {
            throw new DbxException("No such file: " + path);
        }
        return new DbxFileInfo(new Date(file.lastModified()));
    }

    private File toFile(DbxPath path)
    {
        return new File(mAccount.mRoot, path.toString());
    }
}
