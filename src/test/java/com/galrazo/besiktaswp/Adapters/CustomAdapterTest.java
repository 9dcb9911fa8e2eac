/*
 * Drives CustomAdapter's filter with three queries in a row. Each result reaches the adapter
 * through the main looper, so waitFor idles the looper until the expected count shows.
 */
package com.galrazo.besiktaswp.Adapters;

import static com.galrazo.besiktaswp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.galrazo.besiktaswp.Helpers.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomAdapterTest {

    private static Item item(String name, String category) {
        return new Item(name, name + ".jpg", "90x160", "1", "2021-01-01 10:00:00", "2021-01-01", "1", category);
    }

    @Test
    public void searchMatchesTheNameOnlyAndAlwaysSearchesTheWholeList() {
        ArrayList<Item> items = new ArrayList<>(List.of(item("Black Crest", "Arma"), item("White Crest", "Arma"),
                item("Blue Night", "Ozel")));
        CustomAdapter adapter = new CustomAdapter(RuntimeEnvironment.getApplication(), items);

        adapter.getFilter().filter("ozel");
        // "ozel" matches only a category and gives zero. "crest" and "BLUE" match names in any
        // case, and Blue Night is found although "crest" had left only the two Crests.
        waitFor(() -> adapter.getItemCount() == 0);
        adapter.getFilter().filter("crest");
        waitFor(() -> adapter.getItemCount() == 2);
        adapter.getFilter().filter("BLUE");
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("Blue Night", adapter.itemList.get(0).getItemListName());
    }
}
