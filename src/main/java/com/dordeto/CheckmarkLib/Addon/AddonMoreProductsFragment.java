/*
 * Shows a fixed list of other apps as rows; clicking a row opens that app's store page unless the
 * store flag is set, in which case ProductsBuilder ignores the click. The flag travels in the
 * fragment's arguments bundle rather than only in a field, so it is still there after the fragment
 * manager recreates the fragment through the no-argument constructor. onCreateView reads the flag,
 * builds a ProductsBuilder without a billing service and adds one row plus a divider per entry.
 */
package com.dordeto.CheckmarkLib.Addon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordeto.CheckmarkLib.R;

import java.util.ArrayList;
import java.util.List;

public class AddonMoreProductsFragment extends Fragment {
    private LinearLayout mLayout = null;
    private ProductsBuilder mBuilder = null;
    private boolean mIsForAmazonStore = false;
    /**
     * Key under which the store flag is kept in the arguments bundle.
     */
    private static final String ARG_IS_FOR_AMAZON_STORE = "IsForAmazonStore";

    // The fragment manager restores the fragment through this constructor, and the store flag
    // comes back with its arguments.
    public AddonMoreProductsFragment() {

        setRetainInstance(true);
    }

    public AddonMoreProductsFragment(boolean bIsForAmazonStore) {

        // Chaining to the no-argument constructor keeps retain-instance set on both creation
        // paths.
        this();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FOR_AMAZON_STORE, bIsForAmazonStore);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.addon_fragment_moreproducts, container, false);

        mLayout = (LinearLayout) rootView.findViewById(R.id.addon_layout_moreproducts);
        // Read back from the arguments on every view creation, so the field only caches the bundle
        // value.
        mIsForAmazonStore = getArguments().getBoolean(ARG_IS_FOR_AMAZON_STORE);
        // No billing service is passed, since every entry here is PRODUCTTYPE_ANDROID and none
        // leads to a purchase.
        mBuilder = new ProductsBuilder(this, inflater, null, mIsForAmazonStore);

        buildProducts();
        return rootView;
    }

    private void buildProducts() {

        List<ProductData> lstPrdData = new ArrayList<>();

        ProductData prdData = new ProductData();
        prdData.mImageId = R.drawable.addon_app_checkmark;
        prdData.mNameId = R.string.addon_checkmark_name;
        prdData.mDescriptionId  = R.string.addon_checkmark_desc;
        prdData.mProductType = ProductData.PRODUCTTYPE_ANDROID;
        // For app entries mLink is a package name, which ProductsBuilder appends to a store
        // details address.
        prdData.mLink = "com.dordeto.CheckmarkLite";
        lstPrdData.add(prdData);

        ProductData prdData1 = new ProductData();
        prdData1.mImageId = R.drawable.addon_app_accountmanager;
        prdData1.mNameId = R.string.addon_accountmanager_name;
        prdData1.mDescriptionId  = R.string.addon_accountmanager_desc;
        prdData1.mProductType = ProductData.PRODUCTTYPE_ANDROID;
        prdData1.mLink = "com.dordeto.AccountManager";
        lstPrdData.add(prdData1);

        ProductData prdData2 = new ProductData();
        prdData2.mImageId = R.drawable.addon_app_calendar;
        prdData2.mNameId = R.string.addon_calendar_name;
        prdData2.mDescriptionId  = R.string.addon_calendar_desc;
        prdData2.mProductType = ProductData.PRODUCTTYPE_ANDROID;
        prdData2.mLink = "com.dordeto.CheckmarkCalendarLite";
        lstPrdData.add(prdData2);

        ProductData prdData3 = new ProductData();
        prdData3.mImageId = R.drawable.addon_app_listwizard;
        prdData3.mNameId = R.string.addon_listwizard_name;
        prdData3.mDescriptionId  = R.string.addon_listwizard_desc;
        prdData3.mProductType = ProductData.PRODUCTTYPE_ANDROID;
        prdData3.mLink = "com.dordeto.ListProLite";
        lstPrdData.add(prdData3);

        ProductData prdData4 = new ProductData();
        prdData4.mImageId = R.drawable.addon_app_expenseshare;
        prdData4.mNameId = R.string.addon_expenseshare_name;
        prdData4.mDescriptionId  = R.string.addon_expenseshare_desc;
        prdData4.mProductType = ProductData.PRODUCTTYPE_ANDROID;
        prdData4.mLink = "com.dordeto.ExpensesShareLite";
        lstPrdData.add(prdData4);

        // Rows are added in list order, each followed by a one-pixel divider, so the last row also
        // gets one.
        for(ProductData prodData : lstPrdData) {
            mLayout.addView(mBuilder.buildProductListItem(prodData));
            mLayout.addView(mBuilder.createHDividerView(getActivity()));
        }
    }
}
