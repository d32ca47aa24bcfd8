/*
 * Wraps a bound billing service. startSetup binds the service and checks support, after which
 * inventory queries and purchases may run; calling them before setup, or after dispose, throws
 * IllegalStateException. Setup and purchases finish on the calling thread before returning. The
 * inventory query runs on a new thread and posts its result through a main-looper handler. dispose
 * clears the setup flag, so startSetup can be called again.
 */
package com.dordeto.CheckmarkLib.Billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

/**
 * Talks to the store's billing service: setup, inventory query and purchase flow. Listeners are
 * called on the main thread.
 */
public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }

	Context mContext;
	IInAppBillingService mService = null;
	boolean mSetupDone = false;
	boolean mSubscriptionsSupported = false;
	/**
	 * Tied to the main looper, so posted callbacks run on the main thread whichever thread created
	 * the helper.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context ctx, String base64PublicKey)
	{
		// Only the application context is kept, so the helper does not hold on to an activity that
		// was passed in.
		mContext = ctx.getApplicationContext();
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");

		mService = IInAppBillingService.bind(mContext);
		String packageName = mContext.getPackageName();
		// An unbound service counts as billing unavailable (3) without asking the service
		// anything.
		int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
				: mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
		if (response == BILLING_RESPONSE_RESULT_OK)
		{
			// Subscription support is checked only after in-app billing passed, and a failure at
			// this step still lets setup succeed.
			mSubscriptionsSupported = mService.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
			mSetupDone = true;
		}
		final IabResult result = new IabResult(response, mSetupDone ? "Setup successful." : "Billing service unavailable on device.");
		if (listener != null) listener.onIabSetupFinished(result);
	}

	public boolean subscriptionsSupported()
	{
		return mSubscriptionsSupported;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
	{
		checkSetupDone("queryInventory");
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				queryPurchases(inv, ITEM_TYPE_INAPP);
				// Both item types fill one Inventory keyed by SKU, so a subscription with the same
				// SKU as an in-app item replaces it.
				if (mSubscriptionsSupported) queryPurchases(inv, ITEM_TYPE_SUBS);
				mHandler.post(new Runnable() {
					public void run() {
						// The result is always reported as OK, and the listener runs on the main
						// thread.
						listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
					}
				});
			}
		}).start();
	}

	private void queryPurchases(Inventory inv, String itemType)
	{
		for (IInAppBillingService.OwnedItem item : mService.getPurchases(mContext.getPackageName(), itemType))
			inv.addPurchase(new Purchase(item.mSku, item.mPurchaseTime));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, "");
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData)
	{
		checkSetupDone("launchPurchaseFlow");
		IInAppBillingService.OwnedItem item = mService.buy(mContext.getPackageName(), sku, itemType, extraData);
		// A null item from buy means no purchase was made: the listener gets USER_CANCELED (1) and
		// a null Purchase.
		IabResult result = item == null
				? new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not completed.")
				: new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
		if (listener != null)
			listener.onIabPurchaseFinished(result, item == null ? null : new Purchase(item.mSku, item.mPurchaseTime));
	}

	// the purchase flow ends inside launchPurchaseFlow, so no activity result belongs to it
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void dispose()
	{
		mSetupDone = false;
		mService = null;
	}

	private void checkSetupDone(String operation)
	{
		if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}
}
