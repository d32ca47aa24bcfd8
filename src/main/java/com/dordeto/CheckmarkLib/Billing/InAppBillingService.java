package com.dordeto.CheckmarkLib.Billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dordeto.CheckmarkLib.Utility.MessageBox;

import java.util.List;

/**
 * Call startSetup before purchasing. After unbindService, the query and purchase listeners return
 * without doing anything.
 */
public class InAppBillingService 
{
	private static final String TAG = "InAppBillingService";
	
	private IInAppBillingServiceDataProvider	mServiceDataProvider = null;
	private IInAppBillingServiceCallBack		mServiceCallBack = null;
	private Activity 							mActivity = null;
	private IabHelper               			mABHelper = null;

	//request code for handle activity result
    static final int RC_REQUEST = 10001;

	/**
	 * Constructor
	 * @param act - activity used to launch the purchase flow
	 * @param infcDP  - Get data from you app 
	 * @param infcDPCB - Update call back
	 */
	public InAppBillingService(Activity act, IInAppBillingServiceDataProvider infcDP, IInAppBillingServiceCallBack infcDPCB)
	{
		mActivity = act;
		mServiceDataProvider = infcDP;
		mServiceCallBack = infcDPCB;
		// The public key is read once, here. The helper is only created at this point and is not
		// set up until startSetup runs.
		mABHelper = new IabHelper(act, mServiceDataProvider.getPublicKey());
	}//InAppBillingService

	/**
     * Start setup of ABHelper
     */     
	public void startSetup()
	{
		try
		{
			mABHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
			{
                public void onIabSetupFinished(IabResult result) 
                {
                    if (!result.isSuccess()) 
                    {
                        // Oh noes, there was a problem.
                        Log.e(TAG, "Error in setting up In-app Billing: " + result);
                    }//if
                    else
                    {	// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    	// Inventory is queried only after setup succeeds. The null check covers
                    	// unbindService having run before setup finished.
                    	if(mABHelper != null)
                    		mABHelper.queryInventoryAsync(mGotInventoryListener);
                    }//else

            	}//onIabSetupFinished
			});//startSetup
		}//try
		catch(Exception ex)
		{	Log.e(TAG, "Error in start setup: " + ex.getMessage());
		}//catch
		
	}//startSetup

	//purchase an add on
	public void purchaseAddon(String strSku)
	{
		//If in app is disabled, then do nothing
		if(!mServiceDataProvider.canPurchaseInApp())
		{}
		else
		{	//Launch the purchase flow
			// A subscription SKU is not launched when subscriptions are unsupported; only a
			// message box is shown.
			if(!mABHelper.subscriptionsSupported() && mServiceDataProvider.isSubscription(strSku)) 
	        {
	            MessageBox.showMessageBox(mActivity, "", "");
	        }
			else if(mServiceDataProvider.isSubscription(strSku))
			{
				// "subs" selects the subscription item type, and the empty string is the developer
				// payload.
				mABHelper.launchPurchaseFlow(mActivity, strSku, "subs", RC_REQUEST, mPurchaseFinishedListener, "");
			}
			else
			{
				//Launch the purchase flow
				mABHelper.launchPurchaseFlow(mActivity, strSku, RC_REQUEST, mPurchaseFinishedListener);
			}
		}//else
	}//purchaseAddon
	
	//called by the main activity to see if I should handle a result
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false for request codes that IabHelper did not start, so the caller should
		// handle those results itself.
		return mABHelper.handleActivityResult(requestCode, resultCode, data);
	}//handleActivityResult

	/**
	 * Release the setup from the billing system
	 */
	public void unbindService()
	{
        // very important:
        if (mABHelper != null) 
        {   mABHelper.dispose();
        }

        //Set it to null
        mABHelper = null;
	}//unbindService
	
	//The handler for query inventory
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
            // Have we been disposed of in the meantime? If so, quit.
            if (mABHelper == null) return;

            if (result.isFailure()) 
            {
                Log.e(TAG, "Error in query inventory: " + result);
            }
            else
            {	//Save the inventory
            	// The provider gets the whole inventory before refreshView runs for each purchased
            	// SKU.
            	mServiceDataProvider.updateInventory(inventory);
            	
            	//Refresh view for those purchased items
                List<Purchase> purchases = inventory.getAllPurchases();
                
                for(Purchase objItem : purchases)
            	{
            		mServiceCallBack.refreshView(objItem.getSku());
            	}//for

             }//else
          }//onQueryInventoryFinished
    };//mGotInventoryListener
    
	//Our on purchase finished 
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        // purchase is read only when the result is successful.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            // if we were disposed of in the meantime, quit.
            if(mABHelper == null) return;
            
            if (result.isFailure()) 
            {
            	Log.e(TAG, "Error in purchasing: " + result);
            }//if
            else
            {
            		//Set the SKU in the mServiceDataProvider to has-been-pruchased
                	mServiceDataProvider.setPurchased(purchase.getSku(), purchase.mPurchaseTime);

    	        	//Notify the caller to refresh display
    	        	mServiceCallBack.refreshView(purchase.getSku());
            }//else
       }//onIabPurchaseFinished
    };//mPurchaseFinishedListener
}//InAppBillingService
