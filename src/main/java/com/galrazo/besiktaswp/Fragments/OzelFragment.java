/*
 * Fills a three-column grid with wallpapers whose category is "Ozel", fetched as one JSON array
 * from the wallpaper_all URL over the shared Volley queue. The "search" argument in onCreateView,
 * and later the toolbar items, choose the order passed to loadImages. The response is turned into
 * Items by extractFeaturefromJson, which also saves missing low-resolution thumbnails for every
 * entry through Picasso targets. A new CustomAdapter is then attached. The search view filters
 * that adapter and collapses or expands the activity's app bar.
 */
package com.galrazo.besiktaswp.Fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.galrazo.besiktaswp.Adapters.CustomAdapter;
import com.galrazo.besiktaswp.Helpers.Item;
import com.galrazo.besiktaswp.Helpers.VolleySingleton;
import com.galrazo.besiktaswp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OzelFragment extends Fragment {
    /**
     * Replaced wholesale by each successful response; it is never merged with an earlier list.
     */
    ArrayList<Item> itemList;
    private AppBarLayout appbar;
    private CustomAdapter customAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared VolleySingleton queue built on the application context.
     */
    private RequestQueue mQueue;
    private RecyclerView recyclerView;

    public OzelFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ozel_fragment, container, false);
        setHasOptionsMenu(true);
        // The app bar is part of the activity, not of ozel_fragment, so it is looked up through
        // getActivity().
        appbar = getActivity().findViewById(R.id.appBar);


        recyclerView = v.findViewById(R.id.recyclerView);
        int numOfColumns = 3;
        // This one manager is attached again on every response.
        gridLayoutManager = new GridLayoutManager(getContext().getApplicationContext(), numOfColumns);
        TextView emptyView = v.findViewById(R.id.emptyView);

        //Network Requests
        mQueue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();


        // Only "refresh_grid", "order_by_like" and "order_by_date" show a toast. A null bundle, an
        // absent key or any other string falls back to "refresh", which sorts by modification
        // time.
        if (getArguments() != null) {
            String search = getArguments().getString("search");
            String refreshGrid = "refresh_grid";
            String orderDate = "order_by_date";
            String orderLike = "order_by_like";
            if (refreshGrid.equals(search)) {
                loadImages("refresh");
                Toast.makeText(getContext(), getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
            } else if (orderLike.equals(search)) {
                loadImages(orderLike);
                Toast.makeText(getContext(), getString(R.string.ordered_fav), Toast.LENGTH_SHORT).show();
            } else if (orderDate.equals(search)) {
                loadImages(orderDate);
                Toast.makeText(getContext(), getString(R.string.ordered_date), Toast.LENGTH_SHORT).show();
            } else {
                loadImages("refresh");
            }
        } else {
            loadImages("refresh");
        }

        return v;

    }

    /**
     * Sends a new GET for all wallpapers on every call; the category filter and the sort are
     * applied locally in the listener using the captured order.
     */
    public void loadImages(final String order) {
        String url = getString(R.string.wallpaper_all);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Skips the update when the fragment is no longer attached, since getActivity()
                // and getContext() below would be null.
                if (!isAdded()) return;
                Log.v("RESPONSE Today Matches", String.valueOf(response));
                itemList = extractFeaturefromJson(response, order);

                recyclerView.setLayoutManager(gridLayoutManager);
                // Replacing the adapter discards any text filter set on the old one.
                customAdapter = new CustomAdapter(getActivity().getApplicationContext(),itemList);
                recyclerView.setAdapter(customAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only printed, and whatever the grid last showed stays in place.
                error.printStackTrace();
            }
        });
        mQueue.add(request);
    }

    /**
     * Keeps entries whose file_category equals "Ozel" exactly; for the categories
     * ["Ozel","Kartal"], one Item results. Every entry, whatever its category, still goes through
     * the thumbnail step.
     */
    public ArrayList<Item> extractFeaturefromJson(JSONArray wallJson, String order) {
        ArrayList<Item> items = new ArrayList<>();
        try {
            for (int i = 0; i < wallJson.length(); i++) {
                JSONObject wallpaper = wallJson.getJSONObject(i);
                String file_name = wallpaper.getString("file_name");
                String file = wallpaper.getString("file");
                String file_wh = wallpaper.getString("file_wh");
                String file_size = wallpaper.getString("file_size");
                String file_modified_time = wallpaper.getString("file_modified_time");
                String file_date = wallpaper.getString("file_date");
                String file_like = wallpaper.getString("file_like");
                String file_category = wallpaper.getString("file_category");

                //Download Selected Image to Internal Storage
                ContextWrapper cw = new ContextWrapper(getContext().getApplicationContext());
                // The directory is created on first use. The file name is taken from the JSON
                // unchanged, so the joined path is verified before downloading.
                File directory = cw.getDir("gswp_dir", Context.MODE_PRIVATE);
                File mypath = new File(directory, file);
                // Nothing is downloaded when the thumbnail file already exists.
                if (mypath.exists()) {
                    Log.d("resim", "War indirme tekrar");
                } else if (isInDirectory(directory, mypath)) {
                    // Category "Ozel" with file "b.jpg" requests wallpaper_low + "ozel/b.jpg".
                    Picasso.get().load(getString(R.string.wallpaper_low) + file_category.toLowerCase() + "/" + file)
                            .into(picassoImageTarget(getContext().getApplicationContext(), file));
                }

                if (file_category.equals("Ozel")) {
                    items.add(new Item(file_name, file, file_wh, file_size, file_modified_time, file_date, file_like,file_category));
                }
                // Because the list is sorted inside the loop, it is ordered once the last item is
                // added. Like counts are compared as integers, highest first, so "40","12","3"
                // stay in that order rather than the string order "40","3","12". Any other order
                // sorts file_modified_time strings in descending order.
                if (order == "order_by_like") {
                    // parse to integer lambda
                    Collections.sort(items, Collections.reverseOrder((item1, item2) ->
                            Integer.compare(Integer.parseInt(item1.getItemListLike()), Integer.parseInt(item2.getItemListLike()))));
                } else {
                    // parse to DateString lambda
                    Collections.sort(items, Collections.reverseOrder((item1, item2) -> item1.getItemListModTime().compareTo(item2.getItemListModTime())));
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first malformed object, and the items collected so far are
            // returned.
            Log.e("QueryUtils", "Problem parsing the JSON results", e);
        }
        return items;
    }

    /**
     * Compares canonical paths, so "..", "." and links are resolved first. The trailing separator
     * keeps /d/app_gswp_dir2/x from passing as inside /d/app_gswp_dir. A resolution failure
     * returns false.
     */
    private static boolean isInDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Picasso holds a Target only weakly; the targets that save thumbnails are kept here until
     * they are done, so that none is collected before its file is written.
     */
    private static final Set<Target> savingTargets = new HashSet<>();

    /**
     * Returns a Target that saves the bitmap as directory/imageName. The target is held in
     * savingTargets from creation until it is loaded or fails.
     */
    private static Target picassoImageTarget(Context context, final String imageName) {
        Log.d("picassoImageTarget", " picassoImageTarget");
        final ContextWrapper cw = new ContextWrapper(context);
        final File directory = cw.getDir("gswp_dir", Context.MODE_PRIVATE); // app-private app_gswp_dir directory
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The target is dropped from the set before writing; the new thread holds the
                // bitmap itself.
                savingTargets.remove(this);
                // The JPEG encoding and the file write run off the callback on a separate thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final File file = new File(directory, imageName); // Create image file
                        // This method accepts any name, so the path is checked again here; an
                        // outside path ends the thread with nothing written.
                        if (!isInDirectory(directory, file)) {
                            return;
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            // Quality 100 JPEG, overwriting any file of the same name.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // fos is non-null whenever opening succeeded, so an opened stream
                                // is always flushed and closed, even after a compress error.
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("image", "image saved to >>>" + file.getAbsolutePath());
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // Nothing is saved on failure, so the file is still missing and a later load
                // retries it.
                savingTargets.remove(this);

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Being static, the set is shared by all instances of this class.
        savingTargets.add(target);
        return target;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_toolbar_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the app bar that onQueryTextChange collapsed.
                appbar.setExpanded(true);
                // Returning false keeps SearchView's default close behaviour.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit only clears focus; each keystroke has already filtered the grid.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the first response there is no adapter, and the text is ignored.
                if (customAdapter != null) customAdapter.getFilter().filter(newText);
                appbar.setExpanded(false);
                return false;
            }
        });
    }

    //Options Menu Selector
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item reloads the list with its order and returns true. "refresh" sorts the
        // same way as "order_by_date", and other ids are passed to the superclass.
        switch (item.getItemId()) {
            case R.id.refresh_grid:
                loadImages("refresh");
                Toast.makeText(getContext(), getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.order_by_date:
                loadImages("order_by_date");
                Toast.makeText(getContext(), getString(R.string.order_by_date), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.order_by_like:
                loadImages("order_by_like");
                Toast.makeText(getContext(), getString(R.string.order_by_like), Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
