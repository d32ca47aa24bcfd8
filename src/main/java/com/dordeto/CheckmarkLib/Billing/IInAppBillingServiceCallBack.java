package com.dordeto.CheckmarkLib.Billing;

/**
 * Callback to requestor.  Used by the InAppBillingService to notify the requestor about updates.
 */
public interface IInAppBillingServiceCallBack
{
	/**
	 * Receives the SKU of each owned item after an inventory query, and the SKU of each completed
	 * purchase.
	 */
	public void refreshView(String strSKU);
}//IInAppBillingServiceCallBack
