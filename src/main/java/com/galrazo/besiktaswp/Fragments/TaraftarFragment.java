/*
 * Fetches the full wallpaper list, shows the "Taraftar" wallpapers in a three-column grid, and
 * caches thumbnails on disk. onCreateView and the options menu both call loadImages, which queues
 * a Volley request for the JSON array. The response goes through extractFeaturefromJson. For every
 * element of any category whose thumbnail is not yet in the private "gswp_dir" directory, that
 * method starts a Picasso download; it then keeps only this category and sorts the list. A new
 * CustomAdapter is then set on the grid, and the search box filters whichever adapter is current.
 * Thumbnails are written on background threads, and savingTargets holds each Picasso target until
 * its callback runs.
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

public class TaraftarFragment extends Fragment{

    private AppBarLayout appbar;
    /**
     * Latest list parsed for this category; each successful response replaces it and hands it to a
     * newly built adapter.
     */
    ArrayList<Item> itemList;
    private GridLayoutManager gridLayoutManager;

    private RecyclerView recyclerView;
    /**
     * Null until the first response arrives, which is why the search listener checks it before
     * filtering; each load replaces it with a new instance.
     */
    private CustomAdapter customAdapter;
    /**
     * Taken from VolleySingleton with the application context; every loadImages call adds its
     * request here.
     */
    private RequestQueue mQueue;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.taraftar_fragment,container,false);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        // The app bar belongs to the hosting activity, not to this layout; the search listeners
        // collapse and expand it.
        appbar =  this.getActivity().findViewById(R.id.appBar);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Three columns; the manager is attached to the RecyclerView only in onResponse, so the
        // grid has none before the first response.
        gridLayoutManager = new GridLayoutManager(getContext().getApplicationContext(),3);
        TextView emptyView = rootView.findViewById(R.id.emptyView);

        mQueue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();

        // The "search" argument chooses the first load: each known value loads with its order and
        // shows a toast, while an unknown value or no arguments at all loads with "refresh" and no
        // toast.
        if(this.getArguments()!=null) {
            String postType = this.getArguments().getString("search");
            if ("refresh_grid".equals(postType)) {
                loadImages("refresh");
                Toast.makeText(getContext(), getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
            } else if ("order_by_like".equals(postType)) {
                loadImages("order_by_like");
                Toast.makeText(getContext(), getString(R.string.ordered_fav), Toast.LENGTH_SHORT).show();
            } else if ("order_by_date".equals(postType)) {
                loadImages("order_by_date");
                Toast.makeText(getContext(), getString(R.string.ordered_date), Toast.LENGTH_SHORT).show();
            } else {
                loadImages("refresh");
            }
        }else{
            loadImages("refresh");
        }

        return rootView;
    }

    /**
     * Fetches the whole wallpaper list, not just this category, and passes order through to
     * extractFeaturefromJson. The grid is rebuilt only when the response arrives. An error only
     * prints its stack trace, so the grid shown before stays as it was.
     */
    public void loadImages(final String order) {

        String url = getString(R.string.wallpaper_all);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The response can arrive after the fragment is detached; getActivity()
                        // would then be null and getString, used while parsing, would throw, so
                        // the result is dropped.
                        if (!isAdded()) return;
                        Log.v("RESPONSE Today Matches", String.valueOf(response));

                        itemList = extractFeaturefromJson(response,order);

                        // Setting the manager here means the grid has a layout only after the
                        // first response. The new adapter replaces the old one, so any text typed
                        // into the search box is no longer applied to the grid.
                        recyclerView.setLayoutManager(gridLayoutManager);
                        customAdapter = new CustomAdapter(getActivity().getApplicationContext(), itemList);
                        recyclerView.setAdapter(customAdapter);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        // The request is asynchronous: loadImages returns at once, and Volley calls one of the
        // listeners later on the main thread.
        mQueue.add(request);

    }

    /**
     * Parses every element, starts thumbnail downloads for all categories, and returns only
     * Taraftar items sorted by order. A missing key or a non-object element throws JSONException,
     * which ends the loop; items added before that point are still returned, so the list can be
     * partial. With "order_by_like", every like value must be an integer string.
     */
    public ArrayList<Item> extractFeaturefromJson(JSONArray wallpaperJSON,String order) {

        // Create an empty ArrayList that we can start adding wallpapers to
        ArrayList<Item> items = new ArrayList<>();


        try {
            // Loop through each wallpaper in the wallpaper array
            for (int i = 0; i < wallpaperJSON.length(); i++) {

                // Get a single wallpaper at position i within the list of results.
                JSONObject currentResult = wallpaperJSON.getJSONObject(i);

                // Extract the properties of the wallpaper.
                String file_name = currentResult.getString("file_name");
                String file = currentResult.getString("file");
                String file_wh = currentResult.getString("file_wh");
                String file_size = currentResult.getString("file_size");
                String file_modified_time = currentResult.getString("file_modified_time");
                String file_date = currentResult.getString("file_date");
                String file_like = currentResult.getString("file_like");
                String file_category = currentResult.getString("file_category");

                // getDir returns the app's private directory of this name and creates it when
                // absent; picassoImageTarget writes into the same directory, so this check finds
                // the files it saved.
                ContextWrapper contextWrapper = new ContextWrapper(getContext().getApplicationContext());
                File directory = contextWrapper.getDir("gswp_dir", Context.MODE_PRIVATE);
                File img_file = new File(directory,file);

                if(img_file.exists()) {
                    Log.d("resim","War indirme tekrar");
                }else{
                    // The URL is the low-resolution base plus the lowercased category and the file
                    // name: category "Taraftar" and file "a.jpg" give wallpaper_low +
                    // "taraftar/a.jpg". The target saves the bitmap under that same file name.
                    Picasso.get()
                            .load(getString(R.string.wallpaper_low) + file_category.toLowerCase() + "/" + file)
                            .into(picassoImageTarget(getContext().getApplicationContext(),file));
                }


                // Thumbnails of every category are cached above, but only this category enters the
                // list; the comparison is case-sensitive.
                if(file_category.equals("Taraftar")){
                    // Create a new {@link Item} object
                    items.add(new Item(file_name,file,file_wh,file_size,file_modified_time,file_date,file_like,file_category));
                }

                // The sort runs after every element, so the list is ordered when the loop ends.
                // "order_by_like" sorts by the parsed like count, highest first: likes 3, 12, 7
                // become 12, 7, 3. Any other value, "refresh" included, sorts by modification time
                // compared as text, largest first.
                if (order == "order_by_like") {
                    Collections.sort(items,Collections.reverseOrder((item1, item2) -> Integer.compare(Integer.parseInt(item1.getItemListLike()),Integer.parseInt(item2.getItemListLike()))));
                } else {
                    Collections.sort(items, Collections.reverseOrder((item1, item2) -> item1.getItemListModTime().compareTo(item2.getItemListModTime())));
                }
            }

        } catch (JSONException e) {
            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            // with the message from the exception.
            Log.e("QueryUtils", "Problem parsing the JSON results", e);
        }
        // Return the list of wallpapers
        return items;
    }

    /**
     * Picasso holds a Target only weakly; the targets that save thumbnails are kept here until
     * they are done, so that none is collected before its file is written.
     */
    private static final Set<Target> savingTargets = new HashSet<>();

    /**
     * Returns a Picasso target that writes the loaded bitmap into "gswp_dir" under imageName.
     * A failed load only lets the target go; the placeholder callback does nothing.
     */
    private static Target picassoImageTarget(Context context, final String imageName) {

        Log.d("picassoImageTarget", " picassoImageTarget");
        // Resolves the same private "gswp_dir" directory that extractFeaturefromJson checks for
        // existing thumbnails.
        final ContextWrapper cw = new ContextWrapper(context);
        final File directory = cw.getDir("gswp_dir", Context.MODE_PRIVATE);

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The target is released as soon as the bitmap arrives, because the thread below
                // holds the bitmap itself.
                savingTargets.remove(this);
                // Compression and file writing run on a new thread rather than on the main thread,
                // where Picasso delivers this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final File myImageFile = new File(directory, imageName); // Create image file
                        // The name comes from the "file" field of the response; a name that
                        // resolves outside the directory, such as one with "../", is logged and
                        // not written.
                        if (!isInDirectory(directory, myImageFile)) {
                            Log.w("image", "image name outside of directory: " + imageName);
                            return;
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(myImageFile);
                            // Quality 100 is the highest JPEG quality; an existing file with the
                            // same name is overwritten.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        finally {
                            // Runs whether or not writing failed; fos stays null when the file
                            // could not be opened, so only a stream that was opened is flushed and
                            // closed.
                            try {
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                            }
                            catch (IOException e) {e.printStackTrace();}
                        }
                        Log.i("image", "image saved to >>>" + myImageFile.getAbsolutePath());
                    }
                }).start();

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                savingTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Added before Picasso receives the target, so it is strongly held for the whole load.
        savingTargets.add(target);
        return target;
    }

    /**
     * True only when the file's canonical path lies under the directory's canonical path.
     */
    private static boolean isInDirectory(File directory, File file) {
        try {
            // The trailing separator stops a sibling directory whose name merely begins with the
            // same text from matching the prefix.
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so nothing is written for it.
            return false;
        }
    }



    /**
     * The search box filters the adapter installed by the latest response and collapses the app
     * bar while the user types.
     */
    @Override
    public void onCreateOptionsMenu (final Menu menu, MenuInflater inflater){

        inflater.inflate(R.menu.home_toolbar_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // Requires home_toolbar_menu to give action_search an android.widget.SearchView action
        // view; otherwise the cast throws.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint(getString(R.string.search_hint));


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                appbar.setExpanded(true);
                // Returning false lets SearchView carry out its own close handling after the app
                // bar is expanded again.
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happened in onQueryTextChange, so submit only removes focus
                // from the field; returning false keeps SearchView's default submit handling.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Text typed before the first response has no adapter to filter and is ignored;
                // later changes filter the new adapter.
                if (customAdapter != null) customAdapter.getFilter().filter(s);
                appbar.setExpanded(false);
                return  false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // Each known item reloads from the network with its order and shows a toast; returning
        // true marks the item as handled, and other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.order_by_date:
                loadImages("order_by_date");
                Toast.makeText(getContext(), getString(R.string.order_by_date), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.order_by_like:
                loadImages("order_by_like");
                Toast.makeText(getContext(), getString(R.string.order_by_like), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.refresh_grid:
                loadImages("refresh");
                Toast.makeText(getContext(), getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
