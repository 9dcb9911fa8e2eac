/*
 * Drives RemoveAds through its IAPHelper without Play. SKU details and purchases are handed
 * straight to the activity and to its helper's onPurchasesUpdated, and the remove-ads flag is read
 * back from SharedPref.
 */
package com.galrazo.besiktaswp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.galrazo.besiktaswp.Helpers.SharedPref;
import com.galrazo.besiktaswp.R;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** Billing answers unavailable here, so the purchases are fed by the tests alone. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    private static final String REMOVE_ADS = "nc_remove_interstitial_1";

    private static RemoveAds open() {
        return Robolectric.buildActivity(RemoveAds.class).setup().get();
    }

    private static int flag(RemoveAds activity) {
        return SharedPref.get_Shared_remove_ads(activity, RemoveAds.nameOfPref);
    }

    /**
     * Builds an unacknowledged purchase as JSON. In that JSON a purchaseState of 0 reads as
     * purchased and 4 as pending, so the state argument decides whether handlePurchase goes on.
     */
    private static void feed(RemoveAds activity, int responseCode, String sku, int purchaseState) throws JSONException {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":"
                + purchaseState + ",\"acknowledged\":false}";
        activity.iapHelper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(responseCode).build(),
                List.of(new Purchase(json, "signature")));
    }

    @Test
    public void completedPurchaseRemovesTheAdsAndTheFlagStays() throws Exception {
        RemoveAds removeAds = open();
        // This tap comes before any SKU details exist. After the details arrive, the second tap
        // launches billing but still leaves the flag at 0.
        removeAds.findViewById(R.id.btnBuy1).performClick();
        HashMap<String, SkuDetails> details = new HashMap<>();
        details.put(REMOVE_ADS, new SkuDetails("{\"productId\":\"" + REMOVE_ADS + "\",\"type\":\"inapp\"}"));
        removeAds.onSkuListResponse(details);
        removeAds.findViewById(R.id.btnBuy1).performClick();
        assertEquals(0, flag(removeAds));

        feed(removeAds, BillingResponseCode.OK, REMOVE_ADS, 0);
        assertEquals(1, flag(removeAds));
        assertEquals(removeAds.getString(R.string.ads_will_remove), ShadowToast.getTextOfLatestToast());

        // A fresh activity reads the stored flag, which shows that it persists; the home button
        // then finishes it.
        RemoveAds again = open();
        assertEquals(1, flag(again));
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void onlyACompletedRemoveAdsPurchaseSetsTheFlag() throws Exception {
        RemoveAds removeAds = open();
        // A canceled result and a pending purchase both stop in IAPHelper, so no toast at all is
        // shown.
        feed(removeAds, BillingResponseCode.USER_CANCELED, REMOVE_ADS, 0);
        feed(removeAds, BillingResponseCode.OK, REMOVE_ADS, 4);
        assertEquals(0, flag(removeAds));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A purchased SKU other than remove-ads thanks the user but leaves the flag unset.
        feed(removeAds, BillingResponseCode.OK, "donate_us", 0);
        assertEquals(removeAds.getString(R.string.thanks_donate), ShadowToast.getTextOfLatestToast());
        assertEquals(0, flag(removeAds));
    }
}
