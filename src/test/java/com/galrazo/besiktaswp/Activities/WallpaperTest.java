/*
 * Robolectric tests of the wallpaper screen and of the taps that open it. The first test starts
 * the test server and the app, taps the first grid cell and the first slider page, and checks the
 * shared tap counter and the extras each opening passes. The others open Wallpaper with fixed
 * extras. They check its text, the like toggle against LikeDbHelper, setting the device wallpaper,
 * and which tap counts request an interstitial.
 */
package com.galrazo.besiktaswp.Activities;

import static com.galrazo.besiktaswp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrazo.besiktaswp.Data.LikeDbHelper;
import com.galrazo.besiktaswp.Helpers.SharedPref;
import com.galrazo.besiktaswp.R;
import com.galrazo.besiktaswp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The same key as Wallpaper's counter, so the tests can read and set it directly.
     */
    private static final String CLICKS = "clickCountPref";

    @Test
    public void gridCellAndSliderPageCountTheTapAndOpenTheWallpaper() throws Exception {
        TestSupport.startServer();
        MainActivity activity = TestSupport.startApp();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() > 0);
        // Preferences start empty in each Robolectric test, so this first tap makes the count 1.
        grid.getChildAt(0).performClick();
        assertEquals(1, SharedPref.get_Shared_Click(activity, CLICKS));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Wallpaper.class.getName(), opened.getComponent().getClassName());
        Bundle extras = opened.getExtras();
        // The expected extras are those of the first grid item the test server lists.
        assertEquals("yazili_1.jpg", extras.getString("image_path"));
        assertEquals("Teal Letters", extras.getString("image_name"));
        assertEquals("90x160", extras.getString("image_wh"));
        assertEquals("2021-09-15 08:40:00", extras.getString("image_modtime"));
        assertEquals("2021-09-15", extras.getString("image_date"));
        assertEquals("5", extras.getString("image_like"));
        assertEquals("Yazili", extras.getString("image_category"));
        // Only the size's presence is checked.
        assertNotNull(extras.getString("image_size"));

        ViewPager slider = activity.findViewById(R.id.imageSlider);
        waitFor(() -> slider.getChildCount() > 0);
        // The slider page counts the tap too, so the counter reaches 2 and the first slider entry
        // opens.
        slider.getChildAt(0).performClick();
        assertEquals(2, SharedPref.get_Shared_Click(activity, CLICKS));
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Wallpaper.class.getName(), opened.getComponent().getClassName());
        assertEquals("arma_1.jpg", opened.getStringExtra("image_path"));
        assertEquals("Arma", opened.getStringExtra("image_category"));
    }

    private static Wallpaper open() {
        // Fixed extras. Without a local copy the image loads from the server under
        // ozel/ozel_1.jpg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Wallpaper.class)
                .putExtra("image_path", "ozel_1.jpg").putExtra("image_name", "Blue Night")
                .putExtra("image_wh", "90x160").putExtra("image_size", "869")
                .putExtra("image_modtime", "2021-02-14 12:00:00").putExtra("image_date", "2021-02-14")
                .putExtra("image_like", "25").putExtra("image_category", "Ozel");
        return Robolectric.buildActivity(Wallpaper.class, intent).setup().get();
    }

    @Test
    public void wallpaperScreenShowsLikesAndSetsTheWallpaper() throws Exception {
        // The server must be up before open, because onCreate starts the Picasso load.
        TestSupport.startServer();
        Wallpaper wallpaper = open();
        assertEquals("Blue Night", ((TextView) wallpaper.findViewById(R.id.textName)).getText().toString());
        assertEquals("Ozel", ((TextView) wallpaper.findViewById(R.id.textCategory)).getText().toString());
        assertEquals("25", ((TextView) wallpaper.findViewById(R.id.textLike)).getText().toString());

        Button like = wallpaper.findViewById(R.id.likeButton);
        LikeDbHelper db = new LikeDbHelper(wallpaper);
        assertEquals(wallpaper.getString(R.string.add_favorite), like.getText().toString());
        // Each tap writes to the database and relabels the button: yes after the first tap, no
        // after the second.
        like.performClick();
        assertEquals("yes", db.getData("ozel_1.jpg"));
        assertEquals(wallpaper.getString(R.string.remove_favorite), like.getText().toString());
        like.performClick();
        assertEquals("no", db.getData("ozel_1.jpg"));
        assertEquals(wallpaper.getString(R.string.add_favorite), like.getText().toString());

        ImageView image = wallpaper.findViewById(R.id.wallpaperImage);
        // Waits for Picasso, since before the load setWallpaper shows the failure toast.
        waitFor(() -> image.getDrawable() != null);
        wallpaper.findViewById(R.id.setWallpaperButton).performClick();
        assertEquals(wallpaper.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        // The stored system bitmap is 90 pixels wide, the width of the loaded image.
        assertEquals(90, shadowOf(WallpaperManager.getInstance(wallpaper)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void everyThirdTapAsksForAnInterstitialUnlessAdsWereRemoved() throws Exception {
        TestSupport.startServer();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // 2 % 3 is 2, so no ad is requested and the field stays null.
        SharedPref.set_Shared(app, CLICKS, 2);
        assertNull(open().mInterstitialAd);
        // 3 % 3 is 0, so an InterstitialAd is made and a load is started.
        SharedPref.set_Shared(app, CLICKS, 3);
        assertNotNull(open().mInterstitialAd);
        // The remove-ads flag overrides the count, even at 3.
        SharedPref.set_Shared_remove_ads(app, RemoveAds.nameOfPref, 1);
        assertNull(open().mInterstitialAd);
        // 6 is also a multiple of 3, but the flag is still stored and keeps the ad off.
        SharedPref.set_Shared(app, CLICKS, 6);
        assertNull(open().mInterstitialAd);
    }
}
