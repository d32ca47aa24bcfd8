/*
 * Shows a titled message dialog with a single OK button that only closes it.
 */
package com.dordeto.CheckmarkLib.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox
{
	static public void showMessageBox(Context context, String strTitle, String strMsg)
	{
		AlertDialog dlgError = new AlertDialog.Builder(context).create();
		dlgError.setTitle(strTitle);
		dlgError.setMessage(strMsg);
		dlgError.setButton("OK", new DialogInterface.OnClickListener() 
		{
			// The handler is empty because AlertDialog buttons dismiss the dialog on their own
			// after onClick.
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		dlgError.show();
	}
}
