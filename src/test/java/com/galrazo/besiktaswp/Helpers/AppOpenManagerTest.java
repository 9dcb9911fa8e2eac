/*
 * Checks the AppOpenManager held by MyApplication. Setting up the splash makes it ask for an ad,
 * and an ad fed to its load callback is shown on the activity that comes back to the foreground.
 * With ads removed in SharedPref, its load callback stays null.
 */
package com.galrazo.besiktaswp.Helpers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galrazo.besiktaswp.Activities.RemoveAds;
import com.galrazo.besiktaswp.Activities.SplashScreenActivity;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /** An ad that the test feeds, as the ad service would once one has loaded. */
    private static class LoadedAd extends AppOpenAd {
        /**
         * The activity that show was called with, null until then.
         */
        Activity shownOn;

        @Override
        public void show(Activity activity) {
            shownOn = activity;
        }
    }

    @Test
    public void foregroundAsksForAnAdThenShowsTheOneThatLoaded() {
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertNotNull(manager.loadCallback);

        LoadedAd ad = new LoadedAd();
        // Feeds the ad as a finished load would.
        manager.loadCallback.onAdLoaded(ad);
        splash.pause().stop();
        // Idling a second lets ProcessLifecycleOwner's delayed stop go out, so the app counts as
        // in the background before the splash starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.start();
        assertSame(splash.get(), ad.shownOn);
    }

    @Test
    public void noAdOnceTheAdsWereRemoved() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Set before the splash starts, so the manager sees it when it would load.
        SharedPref.set_Shared_remove_ads(app, RemoveAds.nameOfPref, 1);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertNull(app.appOpenManager.loadCallback);
    }
}
