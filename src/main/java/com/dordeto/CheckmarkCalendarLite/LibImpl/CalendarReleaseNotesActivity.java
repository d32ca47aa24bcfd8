/*
 * Fills the shared release-notes screen with this app's version label, announcement text and icon,
 * and with one of two notes texts.
 */
package com.dordeto.CheckmarkCalendarLite.LibImpl;

import android.widget.Button;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Activity.ReleaseNotesActivity;

public class CalendarReleaseNotesActivity extends ReleaseNotesActivity {

	@Override
	public String getVersion() {
		return "2.15";
	}

	@Override
	public void setAnnouncement(Button btnAnnouncement) {
		btnAnnouncement.setText(R.string.help_releasenotes_announcement);	
	}

	@Override
	public void setReleaseNotes(TextView txtReleaseNotes, boolean bReleaseNotes) {
		// True shows the version notes; false shows the tips text instead.
		txtReleaseNotes.setText(bReleaseNotes ? R.string.help_releasenotes_version : R.string.help_releasenotes_tips);	
	}

	@Override
	public int getAppIcon() {
		return R.drawable.icon;
	}

}
