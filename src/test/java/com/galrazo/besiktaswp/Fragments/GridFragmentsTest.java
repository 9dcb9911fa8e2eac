/*
 * Runs the whole app against the local wallpaper server and checks its grids as a user reaches
 * them: through the drawer, the toolbar's order and refresh items, and the search view. Rows are
 * read by binding a fresh view holder for each adapter position. The thumbnail folder gswp_dir is
 * counted to see what each grid saved. Views are looked up anew on each call because choosing a
 * drawer item replaces the fragment, its grid and its toolbar menu.
 */
package com.galrazo.besiktaswp.Fragments;

import static com.galrazo.besiktaswp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrazo.besiktaswp.Activities.MainActivity;
import com.galrazo.besiktaswp.Adapters.CustomAdapter;
import com.galrazo.besiktaswp.Data.LikeDbHelper;
import com.galrazo.besiktaswp.Helpers.VolleySingleton;
import com.galrazo.besiktaswp.R;
import com.galrazo.besiktaswp.TestSupport;
import com.android.volley.RequestQueue;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GridFragmentsTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        TestSupport.startServer();
        // Each test starts from the splash as on a device and holds the MainActivity it opens.
        activity = TestSupport.startApp();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.fragmentContainer).findViewById(R.id.recyclerView);
    }

    /** The grid's entries once its adapter is set: "name/category/likes/modtime" each. */
    private List<String> shown() {
        waitFor(() -> grid().getAdapter() != null);
        CustomAdapter adapter = (CustomAdapter) grid().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding a new holder per position reads every item, not only the cells laid out on
            // screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid(), 0);
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder, R.id.textView) + "/" + text(holder, R.id.textViewCategory) + "/"
                    + text(holder, R.id.textViewLike) + "/" + text(holder, R.id.textViewModTime));
        }
        return rows;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((android.widget.TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Waits for the grid shown, as a person would, then chooses another in the drawer. */
    private void open(int drawerItem) {
        waitFor(() -> grid().getAdapter() != null);
        ((NavigationView) activity.findViewById(R.id.navView)).getMenu().performIdentifierAction(drawerItem, 0);
        // Idling the looper runs the fragment change before the caller reads grid().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private SearchView searchView() {
        return (SearchView) toolbar().getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void homeGridListsEveryWallpaperNewestFirstAndSavesTheThumbnails() {
        List<String> rows = shown();
        assertEquals(10, rows.size());
        assertEquals("Teal Letters/Yazili/5/2021-09-15 08:40:00", rows.get(0));
        assertEquals("Orange Letters/Yazili/14/2020-12-24 23:10:00", rows.get(9));
        for (int i = 1; i < rows.size(); i++) {
            // Compares the text from the last slash, the modtime. Fixed-width "yyyy-MM-dd
            // HH:mm:ss" sorts as text by time, and > 0 also rules out two equal times.
            assertTrue(rows.get(i - 1).substring(rows.get(i - 1).lastIndexOf('/'))
                    .compareTo(rows.get(i).substring(rows.get(i).lastIndexOf('/'))) > 0);
        }
        System.gc(); // the thumbnails still loading must be saved all the same
        waitFor(() -> grid().getChildCount() > 0
                && ((ImageView) grid().getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
        File dir = activity.getDir("gswp_dir", Context.MODE_PRIVATE);
        // One saved thumbnail per wallpaper: ten files for ten rows.
        waitFor(() -> dir.list().length == 10);
        // A non-zero length shows the file was written, not just created.
        waitFor(() -> new File(dir, "yazili_1.jpg").length() > 0);
    }

    @Test
    public void categoryGridsKeepTheirOwnCategoryAndSaveTheThumbnails() {
        File dir = activity.getDir("gswp_dir", Context.MODE_PRIVATE);
        // Home's ten thumbnails are allowed to finish first, so none is written after the folder
        // is emptied below.
        waitFor(() -> dir.list().length == 10);
        int[] items = {R.id.nav_arma, R.id.nav_kartal, R.id.nav_ozel, R.id.nav_taraftar, R.id.nav_yazili};
        String[] categories = {"Arma", "Kartal", "Ozel", "Taraftar", "Yazili"};
        for (int i = 0; i < items.length; i++) {
            for (File saved : dir.listFiles()) {
                assertTrue(saved.delete());
            }
            open(items[i]);
            List<String> rows = shown();
            // Ten files come back though only two rows show, so each category grid saves the
            // thumbnails of all ten wallpapers.
            waitFor(() -> dir.list().length == 10);
            // The category is the failure message, naming the grid that failed.
            assertEquals(categories[i], 2, rows.size());
            for (String row : rows) {
                assertEquals(categories[i], row.split("/")[1]);
            }
        }
    }

    @Test
    public void toolbarMenuOrdersByLikesOrDateAndRefreshes() {
        open(R.id.nav_ozel);
        // Ozel's grid starts ordered by date, with Green Pitch first.
        assertEquals("Green Pitch", shown().get(0).split("/")[0]);
        // The order item may not be in the menu yet, so the test waits for it.
        waitFor(() -> toolbar().getMenu().findItem(R.id.order_by_like) != null);

        // Each menu action sets a new adapter, so the old one is kept to detect the change.
        RecyclerView.Adapter<?> before = grid().getAdapter();
        toolbar().getMenu().performIdentifierAction(R.id.order_by_like, 0);
        // The toast is checked at once, as the action shows it before any reload finishes.
        assertEquals(activity.getString(R.string.order_by_like), ShadowToast.getTextOfLatestToast());
        waitFor(() -> grid().getAdapter() != before);
        assertEquals("Blue Night", shown().get(0).split("/")[0]);

        RecyclerView.Adapter<?> byLikes = grid().getAdapter();
        toolbar().getMenu().performIdentifierAction(R.id.order_by_date, 0);
        assertEquals(activity.getString(R.string.order_by_date), ShadowToast.getTextOfLatestToast());
        waitFor(() -> grid().getAdapter() != byLikes);
        assertEquals("Green Pitch", shown().get(0).split("/")[0]);

        RecyclerView.Adapter<?> byDate = grid().getAdapter();
        toolbar().getMenu().performIdentifierAction(R.id.refresh_grid, 0);
        assertEquals(activity.getString(R.string.refresh_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> grid().getAdapter() != byDate);
        // Refreshing reloads Ozel's two wallpapers.
        assertEquals(2, shown().size());
    }

    @Test
    public void searchFiltersByNameAndCollapsesTheAppBarUntilClosed() {
        assertEquals(10, shown().size());
        waitFor(() -> toolbar().getMenu().findItem(R.id.action_search) != null);
        SearchView search = searchView();
        AppBarLayout appBar = activity.findViewById(R.id.appBar);
        // The behavior's offset shows how far the app bar has scrolled: 0 when open, minus
        // getTotalScrollRange when fully collapsed.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();

        search.setIconified(false);
        // The mixed-case query still finds both Crests.
        search.setQuery("cREST", false);
        waitFor(() -> grid().getAdapter().getItemCount() == 2);
        assertTrue(shown().containsAll(List.of("Black Crest/Arma/12/2021-03-01 10:00:00", "White Crest/Arma/40/2021-05-12 18:30:00")));
        waitFor(() -> behavior.getTopAndBottomOffset() == -appBar.getTotalScrollRange());
        // A zero range would let the collapse check pass without any collapse.
        assertNotEquals(0, appBar.getTotalScrollRange());

        // An empty query brings back all ten rows.
        search.setQuery("", false);
        waitFor(() -> grid().getAdapter().getItemCount() == 10);
        search.setIconified(true);
        // Closing the search view lets the app bar open fully again.
        waitFor(() -> behavior.getTopAndBottomOffset() == 0);
    }

    @Test
    public void searchingOrLeavingAGridBeforeItsListArrivesKeepsTheAppRunning() {
        // Home's list arrives before the queue is stopped.
        shown();
        RequestQueue queue = VolleySingleton.getInstance(activity).getRequestQueue();
        AtomicInteger finished = new AtomicInteger();
        // Counts each request the queue finishes, whether it succeeded or not.
        queue.addRequestFinishedListener(request -> finished.incrementAndGet());
        queue.stop(); // no list arrives until every grid below has been searched and left
        // Seven choices, Arma twice; the last one decides which grid shows at the end.
        int[] items = {R.id.nav_home, R.id.nav_arma, R.id.nav_kartal, R.id.nav_ozel, R.id.nav_taraftar, R.id.nav_yazili, R.id.nav_arma};
        for (int item : items) {
            SearchView before = searchView();
            ((NavigationView) activity.findViewById(R.id.navView)).getMenu().performIdentifierAction(item, 0);
            // A new SearchView shows the new fragment's menu is in place before the query is typed
            // into it.
            waitFor(() -> searchView() != before);
            searchView().setQuery("crest", false);
        }
        queue.start();
        // One finished request per drawer choice: seven in all.
        waitFor(() -> finished.get() == items.length);
        List<String> rows = shown();
        // The last choice was Arma, and both its wallpapers match "crest" too, so two Arma rows
        // show.
        assertEquals(2, rows.size());
        for (String row : rows) {
            assertEquals("Arma", row.split("/")[1]);
        }
    }

    @Test
    public void favoritesListTheLikedWallpapersAndSearchThem() {
        LikeDbHelper db = new LikeDbHelper(activity);
        // Two liked rows are stored before the favorites grid opens, so it lists them.
        db.insertContact("ozel_1.jpg", "Blue Night", "90x160", "2021-02-14 12:00:00", "869", "Ozel");
        db.insertContact("arma_2.jpg", "White Crest", "90x160", "2021-05-12 18:30:00", "867", "Arma");
        open(R.id.nav_favorites);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof FavoritesFragment);
        List<String> rows = shown();
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("Blue Night/Ozel/0/2021-02-14 12:00:00"));

        waitFor(() -> toolbar().getMenu().findItem(R.id.action_search) != null);
        SearchView search = searchView();
        search.setIconified(false);
        search.setQuery("white", false);
        // "white" matches only White Crest's name.
        waitFor(() -> grid().getAdapter().getItemCount() == 1);
        assertEquals("White Crest", shown().get(0).split("/")[0]);
    }
}
