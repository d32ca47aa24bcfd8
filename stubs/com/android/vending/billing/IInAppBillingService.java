package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the app store's in-app billing service, which can't be had here. It answers
 * unpaid: billing is supported, nothing is owned, and every purchase flow ends without a
 * purchase. Only a test's own call to setPurchaseForTest records an owned item.
 */
public class IInAppBillingService
{
	public static class OwnedItem
	{
		public final String mSku;
		public final long mPurchaseTime;

		OwnedItem(String sku, long purchaseTime) { mSku = sku; mPurchaseTime = purchaseTime; }
	}

	private static final IInAppBillingService sInstance = new IInAppBillingService();
	private final Map<String, OwnedItem> mOwned = new HashMap<String, OwnedItem>();

	public static IInAppBillingService bind(Context ctx) { return sInstance; }

	public int isBillingSupported(int apiVersion, String packageName, String type) { return 0; }

	public List<OwnedItem> getPurchases(String packageName, String type)
	{
		synchronized (IInAppBillingService.class) { return new ArrayList<OwnedItem>(mOwned.values()); }
	}

	// the store's purchase screen is not there: the flow ends unpaid
	public OwnedItem buy(String packageName, String sku, String type, String developerPayload) { return null; }

	public static synchronized void setPurchaseForTest(String sku, long purchaseTime)
	{
		if (sku == null) sInstance.mOwned.clear();
		else sInstance.mOwned.put(sku, new OwnedItem(sku, purchaseTime));
	}
}
