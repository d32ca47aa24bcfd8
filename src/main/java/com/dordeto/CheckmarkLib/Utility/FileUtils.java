package com.dordeto.CheckmarkLib.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils
{
	private FileUtils()
	{
	}

	// Copies the whole of src over dst, creating dst when it is missing
	public static void copyFile(File src, File dst) throws IOException
	{
		FileChannel inChannel = new FileInputStream(src).getChannel();
		try
		{
			FileChannel outChannel = new FileOutputStream(dst).getChannel();
			try
			{
				inChannel.transferTo(0, inChannel.size(), outChannel);
			}
			finally
			{
				outChannel.close();
			}
		}
		finally
		{
			inChannel.close();
		}
	}
}
