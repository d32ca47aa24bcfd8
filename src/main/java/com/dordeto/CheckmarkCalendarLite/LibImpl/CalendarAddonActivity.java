/*
 * Supplies the add-on screen's pager adapter. It builds the adapter over an empty product-data
 * list and a calendar-specific billing data provider, which gets this activity as its context.
 */
package com.dordeto.CheckmarkCalendarLite.LibImpl;

import com.dordeto.CheckmarkLib.Addon.AddonActivity;
import com.dordeto.CheckmarkLib.Addon.AddonTabsPagerAdapter;
import com.dordeto.CheckmarkLib.Addon.ProductData;

import java.util.ArrayList;
import java.util.List;

public class CalendarAddonActivity extends AddonActivity {

	@Override
	protected AddonTabsPagerAdapter getAddonTabsPagerAdapter() {
		List<ProductData>		lstProductData = new ArrayList<ProductData>();
		
		return new AddonTabsPagerAdapter(getSupportFragmentManager(), this, lstProductData, new CalendarInAppBillingServiceDataProviderImpl(this));
	}
	
}
