/*
 * Shows the user's liked wallpapers in a three-column grid read synchronously from a local SQLite
 * cursor through LikeDbHelper, with a search box that filters the adapter.
 */
package com.galrazo.besiktaswp.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrazo.besiktaswp.Adapters.CustomAdapter;
import com.galrazo.besiktaswp.Data.LikeDbHelper;
import com.galrazo.besiktaswp.Helpers.Item;
import com.galrazo.besiktaswp.R;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {
    private CustomAdapter customAdapter;
    private RecyclerView recyclerView;
    ArrayList<Item> itemList;
    private LikeDbHelper mydb;
    private GridLayoutManager gridLayoutManager;
    public FavoritesFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_fragment, container, false);
        // Opened in onCreateView because loadImages, called just below, reads from it.
        mydb = new LikeDbHelper(getContext());
        setHasOptionsMenu(true);
        TextView emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(this.getContext().getApplicationContext(), 3);

        loadImages();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.favorites_toolbar_menu, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is always set by loadImages in onCreateView, which runs before the
                // options menu is built.
                customAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * Rebuilds the whole list from getData2 on the calling thread and installs a new adapter. A
     * null or empty cursor gives an empty grid.
     */
    public void loadImages() {

        Cursor rs = mydb.getData2();

        ArrayList<Item> itemList = new ArrayList<>();
        if (rs != null && rs.getCount() > 0) {
            rs.moveToFirst();

            while(!rs.isAfterLast()) {
                // Each row must have all seven named columns; getColumnIndex returns -1 for a
                // missing one and getString then throws. The like count is fixed at "0" because it
                // is not read from the row.
                Item item = new Item(rs.getString(rs.getColumnIndex("title")),
                        rs.getString(rs.getColumnIndex("name")),
                        rs.getString(rs.getColumnIndex("wh")),
                        rs.getString(rs.getColumnIndex("size")),
                        rs.getString(rs.getColumnIndex("modtime")),
                        rs.getString(rs.getColumnIndex("date")),
                        "0",
                        rs.getString(rs.getColumnIndex("category")));

                itemList.add(item);
                rs.moveToNext();
            }
        }
        // Closed after the last row, or at once when the cursor is empty.
        if (rs != null) rs.close();
        recyclerView.setLayoutManager(gridLayoutManager);
        customAdapter = new CustomAdapter(getActivity().getApplicationContext(), itemList);
        recyclerView.setAdapter(customAdapter);
    }
}
