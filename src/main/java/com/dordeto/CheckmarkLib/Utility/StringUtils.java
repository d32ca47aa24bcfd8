package com.dordeto.CheckmarkLib.Utility;

public final class StringUtils 
{

	private StringUtils() 
	{
		
	}

	//Fix a string so it will be a valid file name
	public static String getValidFileName(String strTitle)
	{
		String strFileName = strTitle;
		
		strFileName = strFileName.replaceAll("[|:\"<>?/*]", " ");
		strFileName = strFileName.replace('\\', ' ');
		
		return strFileName;
	}
	
	/**
	 * Prefixes values below 10 with strChar. pad("0", 7) gives "07" and pad("0", 12) gives "12".
	 */
	public static String pad(String strChar, int c) 
	{
	    if (c >= 10)
	       return String.valueOf(c);
	    else 
	       return strChar + String.valueOf(c);
	}
}
