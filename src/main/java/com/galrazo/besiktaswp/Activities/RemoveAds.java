/*
 * Screen that sells an ad-removal item and a donation item through Google Play Billing via
 * IAPHelper, and also shows a native ad. IAPHelper is created in onCreate with both SKU ids and
 * calls back into this activity. onSkuListResponse stores the product details, a button click
 * looks up details by SKU and starts the billing flow, and onPurchaseCompleted records the result.
 * A completed ad-removal purchase writes 1 to shared preferences under adsPref, and the billing
 * connection is closed in onDestroy.
 */
package com.galrazo.besiktaswp.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.galrazo.besiktaswp.Helpers.IAPHelper;
import com.galrazo.besiktaswp.Helpers.SharedPref;
import com.galrazo.besiktaswp.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RemoveAds extends AppCompatActivity implements IAPHelper.IAPHelperListener {

    /**
     * Ad-removal flag read from shared preferences; set to 1 once the ad-removal SKU is bought.
     */
    public int remove_Ads;
    public static final String nameOfPref = "adsPref";
    /**
     * Maps each SKU id to its product details; empty until IAPHelper's first list response, so
     * purchase clicks before then do nothing.
     */
    HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
    IAPHelper iapHelper;
    final String REMOVEADS = "nc_remove_interstitial_1";
    final String DONATEUS = "donate_us";
    /**
     * Both product ids are queried at startup; each must match a case in updatePurchase to get
     * handled.
     */
    final List<String> skuList = Arrays.asList(REMOVEADS,DONATEUS);
    Handler interstitialAdhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        setTitle("Remove Ads.");
        ButterKnife.bind(this);
        // This activity is passed as the listener, so the billing callbacks below arrive here.
        iapHelper = new IAPHelper(RemoveAds.this, this, skuList);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        remove_Ads = SharedPref.get_Shared_remove_ads(RemoveAds.this,nameOfPref);
        SharedPref.set_Shared_remove_ads(RemoveAds.this,nameOfPref,remove_Ads);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a new native ad is requested each time the screen comes back to
        // the front; the G rating extra limits ad content to general audiences.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdLoader.Builder builder = new AdLoader.Builder(RemoveAds.this,getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                TemplateView template = findViewById(R.id.my_template);
                template.setNativeAd(unifiedNativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow closes this screen and consumes the event; other items fall back to
            // default handling.
            case android.R.id.home:
                finish();
            break;
            default: return super.onOptionsItemSelected(item);
        }

        return true;
    }


    @OnClick(R.id.btnBuy1)
    public void removeAds() {

        launch(REMOVEADS);

    }

    private void launch(String skuId) {

        // Guards against clicks before product details arrive; a SKU absent from a non-empty map
        // passes null details on.
        if(!skuDetailsHashMap.isEmpty()){
            iapHelper.launchBillingFLow(skuDetailsHashMap.get(skuId));
        }
    }

        @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {

        // Replaces the whole map with the latest response rather than merging.
        this.skuDetailsHashMap = skuDetailsHashMap;

    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        Toast.makeText(this, getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
        updatePurchase(purchase);

    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchaseHistory) {




    }

    private void updatePurchase(Purchase purchase) {
        // Only the first SKU of the purchase picks the branch; an id matching neither case shows
        // no message.
        switch (purchase.getSkus().get(0)){
            case REMOVEADS:
                remove_Ads =1;
                SharedPref.set_Shared_remove_ads(RemoveAds.this,nameOfPref,remove_Ads);
                Log.v("buyed","remove_ads");
                remove_Ads = SharedPref.get_Shared_remove_ads(RemoveAds.this,nameOfPref);
                Log.v("Reklam kodu yeni",String.valueOf(remove_Ads));
                Log.v("Reklam Kapatıldı","Alım tamam için kapandı reklam");
                Toast.makeText(this, getString(R.string.ads_will_remove), Toast.LENGTH_SHORT).show();

                break;
            case DONATEUS:
                Log.v("buyed","donate_us");
                Toast.makeText(this, getString(R.string.thanks_donate), Toast.LENGTH_SHORT).show();
                break;

        }


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing connection when the screen is destroyed.
        if(iapHelper != null) {
            iapHelper.endConnection();
        }
    }
}
