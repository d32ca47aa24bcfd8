package com.dordeto.CheckmarkLib.Billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the store reports for this app, by SKU.
 */
public class Inventory
{
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

	public List<Purchase> getAllPurchases() { return new ArrayList<Purchase>(mPurchaseMap.values()); }

	void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
