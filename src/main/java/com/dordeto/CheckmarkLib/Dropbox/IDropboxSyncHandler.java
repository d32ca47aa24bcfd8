package com.dordeto.CheckmarkLib.Dropbox;

/**
 * Supplies the app-specific names and stores the linked flag and the last known server
 * modification time.
 */
public interface IDropboxSyncHandler {
	String getAppKey();
	String getAppSecret();
	String getAppName();
	String getAppSyncName(); // Dropbox storage file name
	String getAppDatabaseName(); // The database path, appended to the data directory
	void setDropboxLinked(boolean bLinked);
	boolean getDropboxLinked();
	/**
	 * Milliseconds since the epoch, as from Date.getTime; zero means none has been recorded.
	 */
	void setDropboxFileServerTime(long time);
	long getDropboxFileServerTime();

	void RefreshViews();
}
