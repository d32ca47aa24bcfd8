/*
 * Shows a screen that switches between release notes and tips, leaving the version text, app icon,
 * announcement button setup and body text to a subclass. onCreate inflates the layout, sets up the
 * action bar and announcement button, then calls showReleaseNotes(true). The options menu is
 * created later and stored in mMenu, so showReleaseNotes only toggles menu items once mMenu is
 * non-null. The version and tips menu items act as a toggle: the item for the mode now shown is
 * hidden, and selecting the other calls showReleaseNotes with the matching flag.
 */
package com.dordeto.CheckmarkLib.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordeto.CheckmarkLib.R;

public abstract class ReleaseNotesActivity extends ActionBarActivity {

    /**
     * Holds the menu passed to onCreateOptionsMenu and stays null until then, which is why
     * showReleaseNotes checks it before touching menu items.
     */
    private Menu mMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.releasenotes_activity);
        initializeActionBar();

        //Set on click listener for the announcement button
        Button btnAnnouncement = (Button) findViewById(R.id.releasenotes_button_announcement);
        // The subclass configures the button before the listener is attached; clicks go to
        // onAnnouncementClicked, which does nothing unless overridden.
        setAnnouncement(btnAnnouncement);
        btnAnnouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnnouncementClicked();
            }});

        //Initialize the view
        showReleaseNotes(true);
    }

    private void initializeActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title is built from the subclass's version string, so "1.2" gives "Version 1.2".
        actionBar.setTitle("Version " + getVersion());
        if(Build.VERSION.SDK_INT >= 14)
            actionBar.setIcon(getAppIcon());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_releasenotes, menu);
        mMenu = menu;
        //Initially the version is selected. So show tips.
        mMenu.findItem(R.id.menu_releasenotes_version).setVisible(false);
        mMenu.findItem(R.id.menu_releasenotes_tips).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bHandled = true;
        // Items are matched by comparing ids with the items found in mMenu; anything that is
        // neither version nor tips falls through to the switch below.
        MenuItem itemVersion = mMenu.findItem(R.id.menu_releasenotes_version);
        if(item.getItemId() == itemVersion.getItemId()) {
            //Version is selected
            showReleaseNotes(true);
        } else  {
            MenuItem itemTips = mMenu.findItem(R.id.menu_releasenotes_tips);
            if(item.getItemId() == itemTips.getItemId()) {
                //Tips selected
                showReleaseNotes(false);
            } else {
                switch (item.getItemId()) {
                    // The up arrow enabled in initializeActionBar arrives as android.R.id.home and
                    // closes the screen with RESULT_CANCELED.
                    case android.R.id.home:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    default:
                        bHandled = super.onOptionsItemSelected(item);
                        break;
                }
            }
        }
        return bHandled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //Implemented in subclasses
    public abstract String getVersion();
    public abstract int getAppIcon();
    public abstract void setReleaseNotes(TextView txtReleaseNotes, boolean bVersionSelected);
    public abstract void setAnnouncement(Button btnAnnouncement);
    public void onAnnouncementClicked(){}

    // --------------- Implementation -----------------------------

    private void showReleaseNotes(boolean bShow) {

        if(mMenu != null) {
            //Show/hide menu buttons
            mMenu.findItem(R.id.menu_releasenotes_version).setVisible(!bShow);
            mMenu.findItem(R.id.menu_releasenotes_tips).setVisible(bShow);
        }

        //Show/hide announcement button
        Button btnAnnouncement = (Button) findViewById(R.id.releasenotes_button_announcement);
        // The announcement button shows only in release-notes mode; GONE also removes the space it
        // takes in tips mode.
        btnAnnouncement.setVisibility(bShow ? View.VISIBLE : View.GONE);

        //Show/hide the release notes
        TextView txtReleaseNotes = (TextView)findViewById(R.id.releasenotes_textview_releasenotestitle);
        // The title comes from string resources, while the body text is left to the subclass,
        // which receives the same flag.
        txtReleaseNotes.setText(bShow ? R.string.app_releasenotes : R.string.app_tips);
        txtReleaseNotes = (TextView) findViewById(R.id.releasenotes_textview_releasenotes);
        //Set the release notes using the callback user to do it
        setReleaseNotes(txtReleaseNotes, bShow);
    }

}
