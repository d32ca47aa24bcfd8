package com.dordeto.CheckmarkLib.BackupRestore;

/**
 * To be implemented by public users of BackupManager.  Provides BackupManager with all the
 * support it needs to save and restore your data
 */
public interface IBackupRestoreDataProvider
{
	/**
	 * @return Path of folder, relative to external storage, where backup data will be stored.
	 */
	public String getBackupDirectory(); 
	
	/**
	 * @return Path, relative to Environment.getDataDirectory(), where the current live
	 * data lives. Must start with '/'.
	 */
	public String getAppDirectory();
	
	/**
	 * This will be called after data has been restored to its point of origin.  
	 * This means that your live data has now been replaced with the backup.
	 */
	public void postRestore();
}//class IBackupRestoreDataProvider
