/*
 * Robolectric tests of the app's first screens. The splash test checks the splash's texts and
 * images, then steps the main looper in virtual time to bound when it hands off to MainActivity.
 * The main-screen test starts the test server and the app through TestSupport and waits for the
 * slider to fill from the server. It then walks every drawer item and checks which fragment the
 * container holds or which activity was started.
 */
package com.galrazo.besiktaswp.Activities;

import static com.galrazo.besiktaswp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrazo.besiktaswp.Adapters.SliderAdapter;
import com.galrazo.besiktaswp.Fragments.ArmaFragment;
import com.galrazo.besiktaswp.Fragments.FavoritesFragment;
import com.galrazo.besiktaswp.Fragments.HomeFragment;
import com.galrazo.besiktaswp.Fragments.KartalFragment;
import com.galrazo.besiktaswp.Fragments.OzelFragment;
import com.galrazo.besiktaswp.Fragments.TaraftarFragment;
import com.galrazo.besiktaswp.Fragments.YaziliFragment;
import com.galrazo.besiktaswp.R;
import com.galrazo.besiktaswp.TestSupport;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashShowsItsContentForTwoSecondsThenOpensMain() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        List<String> texts = new ArrayList<>();
        collectTexts(content, texts);
        assertTrue(texts.containsAll(List.of(splash.getString(R.string.best_team), splash.getString(R.string.copyright),
                splash.getString(R.string.application_team), splash.getString(R.string.galrazo))));
        ViewGroup splashView = (ViewGroup) content.getChildAt(0);
        assertNotNull(splashView.getBackground());

        // At 1.9 seconds the splash must still be running. After 0.2 more, 2.1 in total,
        // MainActivity must have been started and the splash finished, so the delay lies between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Gathers the text of every TextView in the tree, depth first, and asserts that every
     * ImageView found holds a drawable; other leaf views are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView) {
            assertNotNull(((ImageView) view).getDrawable());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void mainScreenHoldsTheSliderTheToolbarAndTheDrawer() throws Exception {
        // The server must run before the app starts, because MainActivity requests the slider list
        // in onCreate.
        TestSupport.startServer();
        MainActivity activity = TestSupport.startApp();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertSame(activity.findViewById(R.id.appBar), toolbar.getParent());
        ViewPager slider = activity.findViewById(R.id.imageSlider);
        assertTrue(slider.getAdapter() instanceof SliderAdapter);
        // Ten is the number of wallpapers the test server lists. The first page's image must then
        // be drawn as well.
        waitFor(() -> slider.getAdapter().getCount() == 10);
        waitFor(() -> slider.getChildCount() > 0
                && ((ImageView) slider.getChildAt(0).findViewById(R.id.iv_auto_image_slider)).getDrawable() != null);
        assertTrue(shownFragment(activity) instanceof HomeFragment);

        NavigationView drawer = activity.findViewById(R.id.navView);
        // Home comes last, so the loop ends by moving back to HomeFragment from another fragment,
        // which tests the home item too.
        int[] items = {R.id.nav_arma, R.id.nav_kartal, R.id.nav_ozel, R.id.nav_taraftar, R.id.nav_yazili,
                R.id.nav_favorites, R.id.nav_home};
        Class<?>[] fragments = {ArmaFragment.class, KartalFragment.class, OzelFragment.class, TaraftarFragment.class,
                YaziliFragment.class, FavoritesFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            // as a person would, wait for the grid before the next choice
            waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);
            drawer.getMenu().performIdentifierAction(items[i], 0);
            // Runs the pending fragment transaction, since commit only schedules it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownFragment(activity).getClass());
        }
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);
        // Once all fragments are checked, the remove-ads item must start RemoveAds instead of
        // swapping the fragment.
        drawer.getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
        assertEquals(RemoveAds.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the fragment now attached to the container, or null if none is.
     */
    static Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
