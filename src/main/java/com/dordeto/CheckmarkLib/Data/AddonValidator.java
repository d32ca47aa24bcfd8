/*
 * Decides whether an add-on may run, using a callback the host supplies for purchase state, stored
 * trial start time, description text and launching. IsAddonValid passes at once when the add-on is
 * purchased. Otherwise a stored start time above zero is checked against a one-month window, and a
 * missing one leads to a dialog offering to start the trial or to buy. Both dialogs return before
 * the user answers, so their buttons act later through the callback rather than through the
 * returned value.
 */
package com.dordeto.CheckmarkLib.Data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class AddonValidator {

	/**
	 * Implemented by the host app; the validator keeps no state of its own beyond this reference.
	 */
	public interface IAddonValidatorCallBack{
		public long getAddonTrialDateTime(Context ctx, String strAppName);
		public void setAddonTrialDateTime(Context ctx, String strAppName, long lDateTime);
		public boolean isAddonPurchased(Context ctx, String strAppName);
		public String getAddonDescription(Context ctx, String strAppName);
		public void onStartAddonActivity(Context ctx);
		public void startAddon(Context ctx, String strAppName);
	}
	
	IAddonValidatorCallBack mAddonValidatorCallBackInterface = null;
	public AddonValidator(IAddonValidatorCallBack itfcAddonValidatorCallBack)
	{
		mAddonValidatorCallBackInterface = itfcAddonValidatorCallBack;
	}
	
	public boolean IsAddonValid(final Context ctx, final String strAppName)
	{
		boolean bValid = false;
		
		// check if the app is purchased
		if(mAddonValidatorCallBackInterface.isAddonPurchased(ctx, strAppName))
		{
			bValid = true;
		}
		else
		{
			// valid or not depending on the period
			long lAddonTrialDateTime = mAddonValidatorCallBackInterface.getAddonTrialDateTime(ctx, strAppName);
			// A stored time of zero or less counts as a trial that was never started.
			if(lAddonTrialDateTime > 0)
				// already started
				bValid =  checkAddonTrialValid(ctx, strAppName, lAddonTrialDateTime);
			else
			{
				// not started, pop up a dialog with the warning
				bValid = startTrialPeriod(ctx, strAppName);
			}
		}
		return bValid;
	}
	private boolean checkAddonTrialValid(final Context ctx, final String strAppName, long lAddonTrialDateTime)
	{
		boolean bValid = false;
		Calendar cal = Calendar.getInstance();
		// The cutoff is now minus one calendar month, so a trial begun 35 days ago is older than
		// the cutoff and is rejected, while one begun 10 days ago passes.
		cal.add(Calendar.MONTH, -1);
		long lStandardTime = cal.getTimeInMillis();
		if(lAddonTrialDateTime > lStandardTime)
		{
			// valid, not exceeded 1 month
			bValid = true;
		}
		else
		{
			// exceeded 1 month, pop up a dialog showing the message
			new AlertDialog.Builder(ctx)
		    .setTitle("Trial Period Expired")
		    .setMessage(mAddonValidatorCallBackInterface.getAddonDescription(ctx, strAppName))
		    .setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        	mAddonValidatorCallBackInterface.onStartAddonActivity(ctx);
		        }
		     })
		    .setIcon(android.R.drawable.ic_dialog_alert)
		     .show();
		}
		return bValid;
	}
	
	private boolean startTrialPeriod(final Context ctx, final String strAppName)
	{
		// always return false
		new AlertDialog.Builder(ctx)
	    .setTitle("Warning")
	    .setMessage(mAddonValidatorCallBackInterface.getAddonDescription(ctx, strAppName))
	    .setPositiveButton("Evaluate", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) { 
	        	Calendar cal = Calendar.getInstance();
	        	// The trial clock starts only when the user picks Evaluate, and the time is stored
	        	// before startAddon, so the next IsAddonValid call takes the trial branch instead
	        	// of showing this dialog again.
	        	mAddonValidatorCallBackInterface.setAddonTrialDateTime(ctx, strAppName, cal.getTimeInMillis());
	        	mAddonValidatorCallBackInterface.startAddon(ctx, strAppName);
	        }
	     })
	     .setNegativeButton("Purchase", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        	mAddonValidatorCallBackInterface.onStartAddonActivity(ctx);
		        }
		     })
	    .setIcon(android.R.drawable.ic_dialog_alert)
	     .show();
		return false; 	
	}
}
