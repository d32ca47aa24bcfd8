/*
 * Lists in-app products as rows with a status label and marks a row purchased when the billing
 * side reports its sku through refreshView. The pager adapter builds it with a product list and a
 * billing data provider. Billing setup starts only when the provider asks for an inventory query
 * and Google Play Services reports success. onCreateView builds the rows through ProductsBuilder
 * and records the sku-to-row views that refreshView later reads. Activity results come in through
 * handleActivityResult, and the service is unbound in onDestroy.
 */
package com.dordeto.CheckmarkLib.Addon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dordeto.CheckmarkLib.Billing.IInAppBillingServiceCallBack;
import com.dordeto.CheckmarkLib.Billing.IInAppBillingServiceDataProvider;
import com.dordeto.CheckmarkLib.Billing.InAppBillingService;
import com.dordeto.CheckmarkLib.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddonInAppProductsFragment extends Fragment implements IInAppBillingServiceCallBack {

    protected LinearLayout mLayout = null;
    protected ProductsBuilder mBuilder = null;
    List<ProductData> mProductDataList = null;
    /**
     * Stays null when no inventory query was wanted or Play Services was unavailable;
     * handleActivityResult and onDestroy check for that.
     */
    InAppBillingService mInAppBillingService = null;
    IInAppBillingServiceDataProvider mIInAppBillingServiceDataProvider = null;
    /**
     * Filled by buildProducts during onCreateView; refreshView reads it to find the row for a sku.
     */
    Map<String, View> mInAppSkuToViewMap = null;

    // The fragment manager restores the fragment through this constructor, and onCreateView then
    // takes the products and the billing provider from the host's adapter.
    public AddonInAppProductsFragment() {

        setRetainInstance(true);
    }

    public AddonInAppProductsFragment(Activity act, List<ProductData> lstProductData, IInAppBillingServiceDataProvider infc) {

        // Retaining the instance keeps these fields, including the billing service, when the host
        // activity is recreated.
        setRetainInstance(true);

        mProductDataList = lstProductData;
        mIInAppBillingServiceDataProvider = infc;

        //Check whether Google Play Services is available
        int bPlayServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act.getBaseContext());

        //Check whether in-app products need to be checked
        if(infc.queryInventory() && bPlayServicesStatus == ConnectionResult.SUCCESS) {
            //If so, query inventory for purchases
            mInAppBillingService = new InAppBillingService(act, infc, this);
            // This fragment is passed as the callback, so billing results reach it through the
            // IInAppBillingServiceCallBack methods.
            mInAppBillingService.startSetup();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null provider means the constructor with arguments did not run for this instance; a
        // retained instance keeps its provider and skips this block.
        if (mIInAppBillingServiceDataProvider == null) {
            // Restored: activity results are routed here, and billing is set up as the other
            // constructor does.
            AddonTabsPagerAdapter adapter = ((AddonActivity) getActivity()).mAdapter;
            adapter.mInAppProductsFragment = this;
            mProductDataList = adapter.mProductDataList;
            mIInAppBillingServiceDataProvider = adapter.mServiceDataProvider;
            if (mIInAppBillingServiceDataProvider.queryInventory() && GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getBaseContext()) == ConnectionResult.SUCCESS) {
                mInAppBillingService = new InAppBillingService(getActivity(), mIInAppBillingServiceDataProvider, this);
                mInAppBillingService.startSetup();
            }
        }
        View rootView = inflater.inflate(R.layout.addon_fragment_inappproducts, container, false);

        mLayout = (LinearLayout) rootView.findViewById(R.id.addon_layout_addons);
        // The builder gets whatever service exists now, possibly null, and ProductsBuilder checks
        // for null before purchasing.
        mBuilder = new ProductsBuilder(this, inflater, mInAppBillingService, false);

        buildProducts();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mInAppBillingService != null) {
            mInAppBillingService.unbindService();
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mInAppBillingService == null ? false : mInAppBillingService.handleActivityResult(requestCode, resultCode, data);
    }

    private void buildProducts() {

        // When the provider asks for it, a fixed desktop entry of type PRODUCTTYPE_OTHER goes
        // first, and a click on it opens its link as a view intent.
        if(mIInAppBillingServiceDataProvider.showDesktopInApp()) {

            ProductData prdData = new ProductData();
            prdData.mImageId = R.drawable.addon_app_desktop;
            prdData.mNameId = R.string.addon_desktop_name;
            prdData.mDescriptionId  = R.string.addon_desktop_desc;
            prdData.mProductType = ProductData.PRODUCTTYPE_OTHER;
            prdData.mLink = "http://desktop.appmaker.example";
            mLayout.addView(mBuilder.buildProductListItem(prdData));
            mLayout.addView(mBuilder.createHDividerView(getActivity()));
        }

        //Create a view for each product and remember the views of products with a sku
        mInAppSkuToViewMap = new HashMap<>();
        for (ProductData prdDt : mProductDataList) {
            View vwItem = mBuilder.buildProductListItem(prdDt);
            // The tag lets refreshView get back to the row's ProductData and mark it purchased.
            vwItem.setTag(prdDt);
            // Rows without a sku are shown but are never refreshed; if two products share a sku,
            // the later row replaces the earlier one in the map.
            if(prdDt.mSku != null)
                mInAppSkuToViewMap.put(prdDt.mSku, vwItem);
            mLayout.addView(vwItem);
            mLayout.addView(mBuilder.createHDividerView(getActivity()));
        }
    }

    //Implementation of IInAppBillingServiceCallBack
    @Override
    public void refreshView(String strSku) {
        // Unknown skus are ignored. The row's ProductData is the same object the click listener
        // reads, so setting mPurchased stops later clicks from starting another purchase.
        View vwItem = mInAppSkuToViewMap.get(strSku);
        if(vwItem != null) {
            ProductData dtInApp = (ProductData)vwItem.getTag();
            dtInApp.mPurchased = true;
            TextView txtStatus = (TextView)vwItem.findViewById(R.id.addonrow_textview_status);
            txtStatus.setText("PURCHASED");
        }
    }


}
