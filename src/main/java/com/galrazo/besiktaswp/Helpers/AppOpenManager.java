/*
 * Shows app-open ads as the process returns to the foreground. The constructor registers for
 * activity callbacks, which keep currentActivity pointing at the last started or resumed screen,
 * and for process lifecycle events. A foreground with no loaded ad only starts a load. The ad
 * stored by that load is shown at a later foreground and then dropped.
 */
package com.galrazo.besiktaswp.Helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galrazo.besiktaswp.Activities.RemoveAds;
import com.galrazo.besiktaswp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground, unless ads were removed.
 * AppOpenManager_LifecycleAdapter calls onStart on ON_START of the whole process.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private final Application myApplication;
    /**
     * Cleared on destroy only when the destroyed activity is the one held, so a screen destroyed
     * after a newer one started does not clear the newer one.
     */
    private Activity currentActivity;
    private AppOpenAd appOpenAd;
    AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The flag is read at each foreground, so removing ads takes effect without a restart.
        if (SharedPref.get_Shared_remove_ads(myApplication, RemoveAds.nameOfPref) != 1) {
            showAdIfAvailable();
        }
    }

    private void showAdIfAvailable() {
        if (appOpenAd != null && currentActivity != null) {
            // An app-open ad is shown once; the next foreground asks for a new one.
            appOpenAd.show(currentActivity);
            appOpenAd = null;
        } else {
            fetchAd();
        }
    }

    private void fetchAd() {
        // Each fetch makes a new callback. If several loads are pending, whichever finishes last
        // leaves its ad in appOpenAd.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        };
        AppOpenAd.load(myApplication, myApplication.getString(R.string.admob_app_open), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
