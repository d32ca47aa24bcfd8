package com.dordeto.CheckmarkLib.Billing;

/**
 * One owned item: its SKU, item type and purchase time.
 */
public class Purchase
{
	String mItemType;
	String mSku;
	long mPurchaseTime;

	public Purchase(String itemType, String sku, long purchaseTime)
	{
		mItemType = itemType;
		mSku = sku;
		mPurchaseTime = purchaseTime;
	}

	public String getItemType() { return mItemType; }
	public String getSku() { return mSku; }
}
