/*
 * Shows every wallpaper from the server in a three-column grid. The list comes as a JSON array
 * fetched over Volley, and low-resolution thumbnails are cached in app-private storage.
 * onCreateView or a toolbar item calls loadImages with an order key. The response callback turns
 * the array into Item objects through extractFeaturefromJson, which also starts a Picasso download
 * for each entry with no cached thumbnail, then installs a new CustomAdapter. Downloaded bitmaps
 * are saved on worker threads by targets held in a static set. The search box filters the current
 * adapter.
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

public class HomeFragment extends Fragment {
    /**
     * Null until the first response arrives and replaced by each later one, which is why the
     * search listener checks it.
     */
    private CustomAdapter customAdapter;
    private RecyclerView recyclerView;
    private RequestQueue mQueue;
    ArrayList<Item> itemList;
    private GridLayoutManager gridLayoutManager;
    private AppBarLayout appbar;

    public HomeFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        setHasOptionsMenu(true);
        // Looked up in the host activity's layout rather than this fragment's view. The search
        // listeners expand and collapse it.
        appbar = getActivity().findViewById(R.id.appBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Three columns; the same manager is reattached after every load.
        gridLayoutManager = new GridLayoutManager(getContext().getApplicationContext(), 3);
        TextView emptyView = view.findViewById(R.id.emptyView);



        // Must be set before the argument branch below, since each branch calls loadImages, which
        // adds to this queue.
        mQueue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();

        // The "search" argument chooses the first order. No bundle, no key or an unknown value all
        // fall back to "refresh". Toasts show at queue time, not when data arrives.
        if (getArguments() != null) {
            String search = getArguments().getString("search");
            if ("refresh_grid".equals(search)) {
                loadImages("refresh");
                Toast.makeText(getContext(), getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
            } else if ("order_by_like".equals(search)) {
                loadImages("order_by_like");
                Toast.makeText(getContext(), getString(R.string.ordered_fav), Toast.LENGTH_SHORT).show();
            } else if ("order_by_date".equals(search)) {
                loadImages("order_by_date");
                Toast.makeText(getContext(), getString(R.string.ordered_date), Toast.LENGTH_SHORT).show();
            } else {
                loadImages("refresh");
            }
        } else {
            loadImages("refresh");
        }

        return view;
    }

    /**
     * Sends an asynchronous GET for the full list. order is only used when the response is
     * handled, so the grid keeps its old content until then.
     */
    public void loadImages(String order) {
        String url = getString(R.string.wallpaper_all);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The response is delivered on the main thread and may come after the fragment is
                // detached. Without this guard, getContext() and getActivity() would be null
                // below.
                if (!isAdded()) return;
                Log.v("RESPONSE Today Matches", String.valueOf(response));

                itemList = extractFeaturefromJson(response, order);

                recyclerView.setLayoutManager(gridLayoutManager);
                // Each load gets a new adapter over the new list, so the grid shows it unfiltered.
                customAdapter = new CustomAdapter(getActivity().getApplicationContext(), itemList);
                recyclerView.setAdapter(customAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs; the grid stays as it was.
                error.printStackTrace();
            }
        });
        mQueue.add(request);
    }

    /**
     * Turns each array element into an Item built from eight string fields. A missing key throws a
     * JSONException, caught outside the loop, so parsing stops there and the entries built so far
     * are returned.
     */
    public ArrayList<Item> extractFeaturefromJson(JSONArray wallpaperJSON, String order) {
        ArrayList<Item> items = new ArrayList<Item>();
        try {
            for(int i = 0; i < wallpaperJSON.length(); i++) {
                JSONObject jsonObject = wallpaperJSON.getJSONObject(i);

                String ittitle = jsonObject.getString("file_name");
                String itname = jsonObject.getString("file");
                String itwh = jsonObject.getString("file_wh");
                String itsize = jsonObject.getString("file_size");
                String itmodtime = jsonObject.getString("file_modified_time");
                String itdate = jsonObject.getString("file_date");
                String itlike = jsonObject.getString("file_like");
                String itcategory = jsonObject.getString("file_category");
                // The thumbnail cache is the private directory from getDir, shared with
                // picassoImageTarget. The "file" value names the file inside it.
                ContextWrapper cw = new ContextWrapper(getContext().getApplicationContext());
                File file = cw.getDir("gswp_dir", Context.MODE_PRIVATE);

                File mypath = new File(file, itname);
                // A thumbnail file that is already present is not downloaded again.
                if (mypath.exists()){
                    Log.d("resim","War indirme tekrar");
                }else {
                    // For example, category "Nature" and file "b.jpg" load the wallpaper_low
                    // string followed by "nature/b.jpg".
                    Picasso.get().load(getString(R.string.wallpaper_low) + itcategory.toLowerCase() + "/" + itname)
                            .into(picassoImageTarget(getContext().getApplicationContext(), itname));
                }
                // Every entry becomes an item, whatever its category.
                Item item = new Item(ittitle, itname, itwh, itsize, itmodtime, itdate, itlike, itcategory);
                items.add(item);

                if (order == "order_by_like") {

                    // Descending by like count parsed as int: 4, 12 and 9 become 12, 9, 4. A
                    // non-numeric like value throws NumberFormatException, which the JSONException
                    // handler does not catch.
                    Collections.sort(items, Collections.reverseOrder((Item s1, Item s2) ->
                            Integer.compare(Integer.parseInt(s1.getItemListLike()), Integer.parseInt(s2.getItemListLike()))));
                } else {
                    // Newest first by modification time. The values are compared as strings, which
                    // orders them correctly only when they share one fixed-width format.
                    Collections.sort(items, Collections.reverseOrder((Item s1, Item s2) -> s1.getItemListModTime().compareTo(s2.getItemListModTime())));
                }
            }
        } catch (JSONException e) {
            Log.e("QueryUtils", "Problem parsing the JSON results", e);
        }


        return items;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; a name
     * like "../y.jpg" fails the test.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            // The appended separator keeps a sibling such as "gswp_dir2/y" from matching, and the
            // directory itself fails too. An IOException returns false and skips the write.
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
     * Returns a Target that writes the loaded bitmap as imageName in the cache directory. It is
     * added to savingTargets before return and removed when Picasso reports success or failure.
     */
    private static Target picassoImageTarget(Context context, final String imageName) {
        Log.d("picassoImageTarget", " picassoImageTarget");
        final ContextWrapper cw = new ContextWrapper(context);
        final File directory = cw.getDir("gswp_dir", Context.MODE_PRIVATE);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Picasso calls this on the main thread, where the add also happens, so the
                // HashSet is only used from that thread.
                savingTargets.remove(this);
                // JPEG compression and file writing happen on a new thread, keeping them off the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final File myImageFile = new File(directory, imageName); // Create image file
                        // imageName comes from the server response, so only names that resolve
                        // inside the cache directory are written.
                        if (!isInsideDirectory(directory, myImageFile)) {
                            Log.w("image", "image name outside directory: " + imageName);
                            return;
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(myImageFile);
                            // Quality 100. Opening the stream replaces any existing file of the
                            // same name.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // Null when the FileOutputStream could not be created, so there is
                                // nothing to flush or close.
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("image", "image saved to >>>" + myImageFile.getAbsolutePath());
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure no file is written, so a later load tries the download again.
                savingTargets.remove(this);

            }

            // No placeholder is used because this target is not bound to a view.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        savingTargets.add(target);
        return target;
    }



    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.home_toolbar_menu, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Expands the app bar collapsed by typing. Returning false keeps SearchView's
                // normal close.
                appbar.setExpanded(true);
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Results are already filtered as the text changes, so submit only clears focus.
                searchView.clearFocus();
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed before the first response is ignored because there is no adapter yet.
                // The app bar collapses on every change.
                if (customAdapter != null) customAdapter.getFilter().filter(newText);
                appbar.setExpanded(false);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        switch (item.getItemId()){
            case R.id.refresh_grid:
                loadImages("refresh");
                Toast.makeText(getContext(), getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.order_by_like:
                loadImages("order_by_like");
                Toast.makeText(getContext(), getString(R.string.order_by_like), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.order_by_date:
                loadImages("order_by_date");
                Toast.makeText(getContext(), getString(R.string.order_by_date), Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
