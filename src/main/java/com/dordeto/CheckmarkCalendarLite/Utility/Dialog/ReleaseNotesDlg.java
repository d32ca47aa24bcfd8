/*
 * Shows a release-notes dialog with no window title bar, with the notes laid out in its own
 * layout. onCreate sets the content view, fills in the fixed heading text and attaches the
 * listener that closes the dialog when OK is pressed.
 */
package com.dordeto.CheckmarkCalendarLite.Utility.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.R;

public class ReleaseNotesDlg extends Dialog {
	//--------------------------------------------------------
	//Constructor
	//--------------------------------------------------------
	public ReleaseNotesDlg(Context ctx) {
		super(ctx);
	}

	//--------------------------------------------------------
	//OnCreate
	//--------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature requested after content is
		// added makes Android throw an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.app_dialog_releasenotes);
	    
	    //Update Title
	    ((TextView) findViewById(R.id.releasenotesdlg_textview_title)).setText("Version 1.16 Release Notes");
	    
	    //Handle OK
	    Button btnOK =(Button) findViewById(R.id.contexthelp_button_ok);
	    btnOK.setOnClickListener(new onOKListener());
	}
	
	/**
	 * Closing on OK is all that happens; no result is passed back to whoever opened the dialog.
	 */
	private class onOKListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			//Exit
			ReleaseNotesDlg.this.dismiss();
		}
	}
}
