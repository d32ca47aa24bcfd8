package com.dordeto.CheckmarkLib.Billing;

/**
 * One owned item: its SKU and purchase time.
 */
public class Purchase
{
	String mSku;
	long mPurchaseTime;

	public Purchase(String sku, long purchaseTime)
	{
		mSku = sku;
		mPurchaseTime = purchaseTime;
	}

	public String getSku() { return mSku; }
}
