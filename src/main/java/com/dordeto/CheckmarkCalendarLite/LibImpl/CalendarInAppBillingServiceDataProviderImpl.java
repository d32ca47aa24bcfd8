/*
 * Connects the shared in-app billing code to this app's preference flags for two add-on SKUs.
 * Purchases reported one at a time through setPurchased can only switch a flag on. updateInventory
 * rewrites both flags from the inventory, so it turns off any add-on with no purchase.
 * canPurchaseInApp allows buying only in the full version, and queryInventory reports whether any
 * add-on flag is still off. All state lives in the preferences manager, reached through the stored
 * context.
 */
package com.dordeto.CheckmarkCalendarLite.LibImpl;

import android.content.Context;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkLib.Billing.IInAppBillingServiceDataProvider;
import com.dordeto.CheckmarkLib.Billing.Inventory;
import com.dordeto.CheckmarkLib.Billing.Purchase;
import com.dordeto.CheckmarkLib.Utility.MessageBox;

public class CalendarInAppBillingServiceDataProviderImpl implements IInAppBillingServiceDataProvider {

	public static final String ADDON_CALCULATOR = "addon_calculator"; 
	public static final String ADDON_GOOGLETASKS = "addon_googletasks";

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	private Context mContext = null;
	
	public CalendarInAppBillingServiceDataProviderImpl(Context ctx) {
		mContext = ctx;
	}
	
	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public boolean canPurchaseInApp() {
		// The warning is shown, but the same full-version check is still returned, so the message
		// appears only when the answer is false.
		if (!AppInfo.instance().IsFullVersion()) {
			MessageBox.showMessageBox(mContext, "Warning", "You need to have pro version to purchase Add-on items.");
		}
		
		return AppInfo.instance().IsFullVersion();
	}


	@Override
	public boolean queryInventory() {
		// True while at least one of the two add-on flags is unset; once both are set this returns
		// false.
		return (!AllDataManager.getInstance(mContext).mPerferencesDataMgr.getGoogleTasksSyncAddon() || 
				!AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalculatorAddon());
	}

	@Override
	public boolean showDesktopInApp() {
		return false;
	}

	@Override
	public void setPurchased(String strSku, long lPurchaseDateTime) {
		// Each SKU is tested on its own, so an unknown SKU matches neither branch and changes
		// nothing.
		if (strSku.equals(ADDON_GOOGLETASKS)) {
			AllDataManager.getInstance(mContext).mPerferencesDataMgr.setGoogleTasksSyncAddon(true);
		}
		
		if (strSku.equals(ADDON_CALCULATOR)) {
			AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalculatorAddon(true);
		}
	}

	@Override
	public void updateInventory(Inventory inventory) {
		Purchase purchase = inventory.getPurchase(ADDON_GOOGLETASKS);
		// A null purchase clears the flag, so an add-on missing from the inventory is turned off
		// again.
		AllDataManager.getInstance(mContext).mPerferencesDataMgr.setGoogleTasksSyncAddon(purchase != null);
		
		purchase = inventory.getPurchase(ADDON_CALCULATOR);
		AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalculatorAddon(purchase != null);
	}

	@Override
	public boolean isSubscription(String strSku) {
		return false;
	}

	@Override
	public boolean isForAmazonStore() {
		return AppInfo.instance().IsForAmazonStore();
	}

}
