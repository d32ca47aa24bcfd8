/*
 * Builds and shows a one-button alert with the given title and message straight away, without
 * waiting for the user.
 */
package com.dordeto.CheckmarkCalendarLite.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox {
	//--------------------------------------
	//Message Box
	//--------------------------------------
	public static void showMessageBox(Context ctx,String strTitle,String strMsg) {
    	final AlertDialog dlgError = new AlertDialog.Builder(ctx).create();
   		dlgError.setTitle(strTitle);
    	dlgError.setMessage(strMsg);
    	// The handler is left empty because pressing an AlertDialog button already dismisses the
    	// dialog.
    	dlgError.setButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    		}
    	}
    	);
    	dlgError.show();
    }
}
