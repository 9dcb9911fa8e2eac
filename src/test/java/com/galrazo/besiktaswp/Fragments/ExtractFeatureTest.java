/*
 * Calls extractFeaturefromJson through reflection on all six grid fragments, each attached to a
 * MainActivity, with the same five-entry list under both order keys, and compares the file names
 * returned. The home grid keeps entries of any category, while the other five keep only their own.
 * Every grid stops at the entry lacking file_like.
 */
package com.galrazo.besiktaswp.Fragments;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.galrazo.besiktaswp.Activities.MainActivity;
import com.galrazo.besiktaswp.Helpers.Item;
import com.galrazo.besiktaswp.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The six network grids each parse the list themselves; every one is held to the same rules. */
@RunWith(RobolectricTestRunner.class)
public class ExtractFeatureTest {

    private static String entry(String file, String category, String like, String modtime) {
        // With like null the file_like key is left out. file_date is the first ten characters of
        // modtime, e.g. "2020-01-01 10:00:00" gives "2020-01-01".
        return "{\"file_name\":\"" + file + "\",\"file\":\"" + file + "\",\"file_wh\":\"90x160\",\"file_size\":\"1\","
                + "\"file_modified_time\":\"" + modtime + "\",\"file_date\":\"" + modtime.substring(0, 10) + "\","
                + (like == null ? "" : "\"file_like\":\"" + like + "\",") + "\"file_category\":\"" + category + "\"}";
    }

    /** Two entries of the category, one of no grid's category, one without likes, one after it. */
    private static JSONArray list(String category) throws Exception {
        return new JSONArray("[" + entry("old_liked.jpg", category, "20", "2020-01-01 10:00:00") + ","
                + entry("new.jpg", category, "3", "2021-01-01 10:00:00") + ","
                + entry("other.jpg", "Other", "10", "2020-06-01 10:00:00") + ","
                + entry("no_like.jpg", category, null, "2022-01-01 10:00:00") + ","
                + entry("after.jpg", category, "50", "2023-01-01 10:00:00") + "]");
    }

    private static List<String> files(List<Item> items) {
        List<String> files = new ArrayList<>();
        for (Item item : items) {
            files.add(item.getItemListImage());
        }
        return files;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachGridKeepsItsCategoryOrdersByLikesOrDateAndStopsAtABrokenEntry() throws Exception {
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each grid is added to the activity and committed at once, so it is attached before its
        // method runs.
        Fragment[] grids = {new HomeFragment(), new ArmaFragment(), new KartalFragment(), new OzelFragment(),
                new TaraftarFragment(), new YaziliFragment()};
        String[] categories = {"Arma", "Arma", "Kartal", "Ozel", "Taraftar", "Yazili"};
        for (Fragment grid : grids) {
            activity.getSupportFragmentManager().beginTransaction().add(grid, grid.getClass().getName()).commitNow();
        }
        List<List<String>> byLikes = new ArrayList<>();
        List<List<String>> byDate = new ArrayList<>();
        for (int i = 0; i < grids.length; i++) {
            // getMethod needs the method to be public and is resolved on each grid's own class.
            Method extract = grids[i].getClass().getMethod("extractFeaturefromJson", JSONArray.class, String.class);
            byLikes.add(files((List<Item>) extract.invoke(grids[i], list(categories[i]), "order_by_like")));
            byDate.add(files((List<Item>) extract.invoke(grids[i], list(categories[i]), "order_by_date")));
        }
        // Home by likes: old_liked 20, other 10, new 3, highest first. no_like and after.jpg (50
        // likes) are absent, so the list ends at the entry without likes.
        assertEquals(List.of("old_liked.jpg", "other.jpg", "new.jpg"), byLikes.get(0));
        // By date, newest first: 2021-01-01, 2020-06-01, 2020-01-01.
        assertEquals(List.of("new.jpg", "other.jpg", "old_liked.jpg"), byDate.get(0));
        for (int i = 1; i < grids.length; i++) {
            // The category is the failure message, naming the grid. Other is dropped, leaving 20
            // then 3 likes and 2021 then 2020.
            assertEquals(categories[i], List.of("old_liked.jpg", "new.jpg"), byLikes.get(i));
            assertEquals(categories[i], List.of("new.jpg", "old_liked.jpg"), byDate.get(i));
        }
    }
}
