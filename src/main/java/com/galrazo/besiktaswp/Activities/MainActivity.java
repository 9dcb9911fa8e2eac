/*
 * Builds the main screen: a toolbar with a drawer toggle, a wallpaper slider filled from a server
 * JSON list, and a container whose fragment the drawer swaps. onCreate wires the drawer and the
 * slider, starts loadSlider, and puts HomeFragment in the container only on a fresh start.
 * loadSlider sends a Volley GET through the shared queue. toItems turns its response into Item
 * objects, which go to the SliderAdapter held in a field. Drawer choices reach
 * onNavigationItemSelected, which replaces the fragment or opens RemoveAds and then closes the
 * drawer.
 */
package com.galrazo.besiktaswp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.galrazo.besiktaswp.Adapters.SliderAdapter;
import com.galrazo.besiktaswp.Fragments.ArmaFragment;
import com.galrazo.besiktaswp.Fragments.FavoritesFragment;
import com.galrazo.besiktaswp.Fragments.HomeFragment;
import com.galrazo.besiktaswp.Fragments.KartalFragment;
import com.galrazo.besiktaswp.Fragments.OzelFragment;
import com.galrazo.besiktaswp.Fragments.TaraftarFragment;
import com.galrazo.besiktaswp.Fragments.YaziliFragment;
import com.galrazo.besiktaswp.Helpers.Item;
import com.galrazo.besiktaswp.Helpers.VolleySingleton;
import com.galrazo.besiktaswp.R;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Slider of the wallpapers over the toolbar, the grid fragments below, and the navigation drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept so onNavigationItemSelected can close the drawer after any choice.
     */
    private DrawerLayout drawerLayout;
    /**
     * Set in onCreate before loadSlider sends its request, so the response callback always finds
     * it set.
     */
    private SliderAdapter sliderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawerLayout);
        // Added as a drawer listener so the toolbar icon follows drawer slides; syncState then
        // sets the icon to the drawer's present state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);

        sliderAdapter = new SliderAdapter(MainActivity.this);
        ViewPager imageSlider = findViewById(R.id.imageSlider);
        imageSlider.setAdapter(sliderAdapter);
        loadSlider();

        // After a recreation the fragment manager restores the shown fragment itself, so a new
        // HomeFragment here would replace the user's choice.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void loadSlider() {
        // Volley delivers the response on the main thread, where it replaces the slider's items. A
        // failed request is only logged, and the slider keeps what it had, which is nothing at
        // first.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, getString(R.string.wallpaper_all), null,
                response -> sliderAdapter.renewItems(toItems(response)),
                error -> Log.e("Slider", "wallpaper list", error));
        VolleySingleton.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }

    /**
     * Reads each object's eight string fields into an Item, in array order. A missing key or a
     * non-object element throws JSONException, which ends the loop. The items parsed before it are
     * returned and the rest are dropped, so an empty array, or one that is bad at index 0, yields
     * an empty list rather than an error.
     */
    private static ArrayList<Item> toItems(JSONArray response) {
        ArrayList<Item> items = new ArrayList<>();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);
                items.add(new Item(o.getString("file_name"), o.getString("file"), o.getString("file_wh"),
                        o.getString("file_size"), o.getString("file_modified_time"), o.getString("file_date"),
                        o.getString("file_like"), o.getString("file_category")));
            }
        } catch (JSONException e) {
            Log.e("Slider", "Problem parsing the JSON results", e);
        }
        return items;
    }

    private void showFragment(Fragment fragment) {
        // replace removes the fragment now in the container. commit only schedules the change, so
        // the new fragment appears on a later main-loop pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every choice, including an id with no case, closes the drawer and returns true to mark
        // the item handled. Only nav_remove_ads opens another screen instead of swapping the
        // fragment.
        switch (item.getItemId()) {
            case R.id.nav_home:
                showFragment(new HomeFragment());
                break;
            case R.id.nav_arma:
                showFragment(new ArmaFragment());
                break;
            case R.id.nav_kartal:
                showFragment(new KartalFragment());
                break;
            case R.id.nav_ozel:
                showFragment(new OzelFragment());
                break;
            case R.id.nav_taraftar:
                showFragment(new TaraftarFragment());
                break;
            case R.id.nav_yazili:
                showFragment(new YaziliFragment());
                break;
            case R.id.nav_favorites:
                showFragment(new FavoritesFragment());
                break;
            case R.id.nav_remove_ads:
                startActivity(new Intent(MainActivity.this, RemoveAds.class));
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }
}
