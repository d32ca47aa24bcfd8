package com.dordeto.CheckmarkLib.Billing;

/**
 * Interface to provide data to InAppBillingService.  
 * 
 * These methods provide basic data that is used by InAppBillingService.
 */
public interface IInAppBillingServiceDataProvider
{
	/**
	 * @return - The public key used to set up the billing helper
	 */
	public String getPublicKey();
	
	/**
	 * @return - true if it is for Amazon, false o.w
	 */
	public boolean isForAmazonStore();
	
	/**
	 * @return - true to show desktop in app
	 */
	public boolean showDesktopInApp();
	
	/**
	 * @return - true if you can purchased in app, false otherwise
	 */
	public boolean canPurchaseInApp();
	
	/**
	 * InAppBillingService calls isSubscription on every purchase request, updateInventory after
	 * each successful inventory query, and setPurchased before refreshView after each successful
	 * purchase.
	 */
	public boolean queryInventory();
	
	/**
	 * @param  strSku  - The sku to check 
	 * @return - true if it is a subscriptioin
	 */
	public boolean isSubscription(String strSku);
	
	/**
	 * Update the local inventory list
	 */
	public void updateInventory(Inventory objInventory);
	
	/**
	 * Set the SKU to status = has been purchased.
	 * @param strSku - The SKU that was purchased
	 * @param purchaseTime - the purchase time as reported by InAppBillingService
	 */
	public void setPurchased(String strSku, long purchaseTime);
}//IInAppBillingServiceDataProvider
