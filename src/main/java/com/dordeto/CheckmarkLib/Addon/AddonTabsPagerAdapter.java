/*
 * Supplies the two pages of the add-on screen: index 0 is the in-app products fragment and index 1
 * the more-products fragment. Both are fed from the product list and provider given to the
 * constructor. A reference to the in-app fragment is kept so that activity results can be
 * forwarded to it.
 */
package com.dordeto.CheckmarkLib.Addon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dordeto.CheckmarkLib.Billing.IInAppBillingServiceDataProvider;

import java.util.List;

public class AddonTabsPagerAdapter extends FragmentPagerAdapter {

    List<ProductData> mProductDataList = null;
    IInAppBillingServiceDataProvider mServiceDataProvider = null;
    Activity mActivity = null;
    /**
     * Set in getItem for index 0, or by the fragment itself in onCreateView after a restore;
     * handleActivityResult goes through it.
     */
    AddonInAppProductsFragment mInAppProductsFragment = null;

    public AddonTabsPagerAdapter(FragmentManager fm, Activity act, List<ProductData> lstProductData, IInAppBillingServiceDataProvider infc) {
        super(fm);

        mProductDataList = lstProductData;
        mServiceDataProvider = infc;
        mActivity = act;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mInAppProductsFragment.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Fragment getItem(int index) {

        Fragment frg = null;
        switch (index) {
            case 0:
                mInAppProductsFragment = new AddonInAppProductsFragment(mActivity, mProductDataList, mServiceDataProvider);
                frg = mInAppProductsFragment;
                break;
            case 1:
                // The provider decides the store flag for the second page.
                frg = new AddonMoreProductsFragment(mServiceDataProvider.isForAmazonStore());
                break;
            default:
                break;
        }

        return frg;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
