/*
 * Inflates one row per ProductData and wires its click to an action chosen by product type: an
 * in-app purchase, a store page for an app package, or a view intent on a plain link. It also
 * makes the thin dividers that the fragments place between rows. The fragment is used to start
 * activities and the inflater for layouts and the dialog context. The billing service, which may
 * be null, is used only for purchases.
 */
package com.dordeto.CheckmarkLib.Addon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkLib.Billing.InAppBillingService;
import com.dordeto.CheckmarkLib.R;
import com.dordeto.CheckmarkLib.Utility.MessageBox;

public class ProductsBuilder {

    private Fragment mFragment = null;
    private LayoutInflater mInflater = null;
    InAppBillingService mInAppBillingService = null;
    private boolean mIsForAmazonStore = false;

    public ProductsBuilder(Fragment fragment, LayoutInflater inflater, InAppBillingService service, boolean bIsForAmazonStore) {
        mFragment = fragment;
        mInflater = inflater;
        mInAppBillingService = service;
        mIsForAmazonStore = bIsForAmazonStore;
    }

    public View buildProductListItem(ProductData prdtdata) {
        // Inflated without a parent; the caller adds the view to its own layout.
        View vw = mInflater.inflate(R.layout.addon_row, null);
        ImageView imgApp = (ImageView)vw.findViewById(R.id.addonrow_imageview_app);
        imgApp.setImageResource(prdtdata.mImageId);

        TextView txtTitle = (TextView)vw.findViewById(R.id.addonrow_textview_appname);
        txtTitle.setText(prdtdata.mNameId);

        TextView txtDesc = (TextView)vw.findViewById(R.id.addonrow_textview_appdesc);
        txtDesc.setText(prdtdata.mDescriptionId);

        TextView txtStatus = (TextView)vw.findViewById(R.id.addonrow_textview_status);
        // Only in-app rows show the status label. Its text is expired, purchased or
        // purchase-on-click, so mPurchased true with mExpired false gives the purchased text.
        txtStatus.setVisibility(prdtdata.mProductType == ProductData.PRODUCTTYPE_INAPP ?
                View.VISIBLE : View.GONE);
        if(prdtdata.mProductType == ProductData.PRODUCTTYPE_INAPP) {
            txtStatus.setBackgroundColor(Color.rgb(0, 100, 0));
            txtStatus.setText(prdtdata.mPurchased ? (prdtdata.mExpired? R.string.addon_expired : R.string.addon_purchased) : R.string.addon_purchaseonclick);
        }

        //Set on click handler
        View layoutData = vw.findViewById(R.id.addonrow_layout);
        // The data is stored on the clicked view's tag, and the listener reads the ProductData
        // back from the view it receives.
        layoutData.setTag(prdtdata);
        layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductData data = (ProductData)view.getTag();
                switch (data.mProductType) {
                    case ProductData.PRODUCTTYPE_INAPP:
                        onInAppClicked(data);
                        break;
                    case ProductData.PRODUCTTYPE_ANDROID:
                        // With the store flag set, app rows do nothing on click.
                        if(!mIsForAmazonStore)
                            onAndroidAppClicked(data);
                        break;
                    // Any type other than in-app or app, including PRODUCTTYPE_OTHER, treats mLink
                    // as a URI to view.
                    default:
                        onOtherAppClicked(data);
                        break;
                }
            }
        });

        return vw;
    }

    private void onAndroidAppClicked(ProductData prdtdata) {

        try {
            // The market scheme is tried first; if no activity handles it, the same package id is
            // opened through the web details page.
            mFragment.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + prdtdata.mLink)));
        } catch (ActivityNotFoundException anfe) {
            mFragment.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + prdtdata.mLink)));
        }
    }

    private void onInAppClicked(ProductData prdtdata) {

        // Purchased items do nothing, and items that cannot be purchased show a warning instead of
        // starting billing.
        if(!prdtdata.mPurchased) {
            if(!prdtdata.mCanBePurchased) {
                MessageBox.showMessageBox(mInflater.getContext(),"Warning", "You need Pro version to be able to make In-App Purchase");
            } else {
                //Launch In-App purchase for corresponding sku
                try {
                    // Nothing happens without a sku or a billing service, and any exception from
                    // the purchase call is dropped.
                    if(prdtdata.mSku != null && mInAppBillingService != null)
                        mInAppBillingService.purchaseAddon(prdtdata.mSku);
                } catch (Exception ex) {
                    //Just for safety, do nothing
                }
            }
        }
    }

    private void onOtherAppClicked(ProductData prdtdata) {
        if(prdtdata != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prdtdata.mLink));
            mFragment.startActivity(intent);
        }
    }

    public View createHDividerView(Context ctx) {
        View dvView = new View(ctx);
        // The divider spans the parent's full width at a height of one pixel.
        dvView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1));
        dvView.setBackgroundColor(Color.LTGRAY);
        return dvView;
    }
}
