/*
 * Wraps one Google Play Billing client for in-app products and reports through IAPHelperListener.
 * The constructor connects at once. Only after a successful setup does it query the SKU details
 * for skuList and the items already owned, and each query answers asynchronously.
 * launchBillingFLow opens the store sheet, and its outcome comes back in onPurchasesUpdated. That
 * method hands each purchase to handlePurchase for acknowledgement and a listener call.
 */
package com.galrazo.besiktaswp.Helpers;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.HashMap;
import java.util.List;

/**
 * In-app purchases on Google Play Billing: connects, hands the SKU details and the owned purchases
 * to the listener, launches the purchase flow and acknowledges completed purchases.
 */
public class IAPHelper implements PurchasesUpdatedListener {

    private static final String TAG = "IAPHelper";

    private final Activity activity;
    private final IAPHelperListener iapHelperListener;
    private final List<String> skuList;
    private final BillingClient billingClient;

    public IAPHelper(Activity activity, IAPHelperListener iapHelperListener, List<String> skuList) {
        this.activity = activity;
        this.iapHelperListener = iapHelperListener;
        this.skuList = skuList;
        // enablePendingPurchases lets purchases arrive in a pending state; handlePurchase skips
        // those.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.v(TAG, "setup: " + billingResult.getResponseCode());
                // On any other setup code nothing is queried, so the listener hears nothing about
                // SKUs or owned items from this helper.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getSkuDetails();
                    getPurchasedItems();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logs; the client is not reconnected here.
                Log.v(TAG, "disconnected");
            }
        });
    }

    private void getSkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // Keyed by SKU id so callers can look up a product; a duplicate id keeps the last
            // entry. On a failed query or a null list the listener is not called.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    skuDetailsHashMap.put(skuDetails.getSku(), skuDetails);
                }
                iapHelperListener.onSkuListResponse(skuDetailsHashMap);
            }
        });
    }

    private void getPurchasedItems() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            // Owned purchases go to the listener unfiltered and unacknowledged, unlike those that
            // pass through onPurchasesUpdated.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                iapHelperListener.onPurchasehistoryResponse(purchases);
            }
        });
    }

    /**
     * Needs SkuDetails from onSkuListResponse. The result is not returned here but arrives in
     * onPurchasesUpdated.
     */
    public void launchBillingFLow(SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A canceled or failed flow, or a null list, is ignored with no listener call.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Pending or unknown purchases stop here, so the listener hears only of purchased items.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            // Acknowledgement runs asynchronously and its result is only logged. The listener is
            // called right after the request, without waiting for it.
            billingClient.acknowledgePurchase(params, billingResult ->
                    Log.v(TAG, "acknowledge: " + billingResult.getResponseCode()));
        }
        iapHelperListener.onPurchaseCompleted(purchase);
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    public interface IAPHelperListener {
        void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap);

        void onPurchaseCompleted(Purchase purchase);

        void onPurchasehistoryResponse(List<Purchase> purchaseHistory);
    }
}
