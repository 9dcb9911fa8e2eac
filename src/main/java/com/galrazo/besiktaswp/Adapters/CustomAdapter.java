/*
 * Binds a list of Item records to grid cells in a RecyclerView, filters them by name, and opens
 * the Wallpaper activity when a cell is tapped. itemList is what the adapter currently shows,
 * while filterList keeps the list given to the constructor, so every search runs over the full
 * original set. publishResults swaps itemList to the match list and redraws. Each bind loads the
 * thumbnail from the app-private gswp_dir folder when a file of that name is there, otherwise from
 * a remote address, and each tap raises a click counter kept in shared preferences.
 */
package com.galrazo.besiktaswp.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrazo.besiktaswp.Activities.Wallpaper;
import com.galrazo.besiktaswp.Helpers.Item;
import com.galrazo.besiktaswp.Helpers.SharedPref;
import com.galrazo.besiktaswp.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Bu adapter gridview için oluşturuldu.
 */
public class CustomAdapter extends RecyclerView.Adapter implements Filterable  {

    /**
     * Preference key for the click counter; SliderAdapter uses the same key, so taps in both
     * adapters add to one shared count.
     */
    private static final String nameOfPref = "clickCountPref";

    /**
     * Created lazily by getFilter and reused for every later search.
     */
    CustomFilter filter;
    /**
     * The empty initial list is replaced by the constructor argument and later by each filter
     * result; getItemCount and onBindViewHolder read this field.
     */
    ArrayList<Item> itemList = new ArrayList<>();
    /**
     * Never reassigned after construction, so it keeps the unfiltered data that performFiltering
     * searches.
     */
    ArrayList<Item> filterList = new ArrayList<>();
    Context c;

    //constructor
    public CustomAdapter(Context c, ArrayList<Item> itemList){
        this.c = c;
        this.itemList = itemList;
        // Both fields point at one list at first; filtering later reassigns only itemList, leaving
        // this reference on the full set.
        this.filterList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        View layout =  LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_items, parent, false);
        return new MyViewHolder(layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only returns MyViewHolder.
        MyViewHolder myViewHolder=(MyViewHolder)holder;

        myViewHolder.textViewCategory.setText(itemList.get(position).getItemListCategory());
        myViewHolder.textView.setText(itemList.get(position).getItemListName());
        myViewHolder.textViewWH.setText(itemList.get(position).getItemListWH());
        myViewHolder.textViewSize.setText(itemList.get(position).getItemListSize());
        myViewHolder.textViewModTime.setText(itemList.get(position).getItemListModTime());
        myViewHolder.textViewDate.setText(itemList.get(position).getItemListAddDate());
        myViewHolder.textViewLike.setText(itemList.get(position).getItemListLike());
        // The image file name is stored on the view as its tag.
        myViewHolder.imageView.setTag(itemList.get(position).getItemListImage());

        //Glide / Picasso ile verileri çekiyoruz
        final ContextWrapper cw = new ContextWrapper(c);
        // getDir returns the app-private directory for this name, creating it if it does not exist
        // yet.
        final File directory = cw.getDir("gswp_dir", Context.MODE_PRIVATE);
        final File myimageFile = new File(directory, itemList.get(position).getItemListImage());
        // A saved local copy takes priority over the network; only the file name decides the
        // match, not the category.
        if (myimageFile.exists()) {
            Log.v("Resim","WAR");
            Picasso.get().load(myimageFile).into(myViewHolder.imageView);
        }
        else {
            Log.v("Resim","YOK");
            // Remote address is the wallpaper_low resource text followed by the lowercased
            // category, a slash and the image name; e.g. category "Team" and image "x1.jpg" give
            // the resource text plus "team/x1.jpg".
            Picasso.get().load(c.getString(R.string.wallpaper_low)+String.valueOf(itemList.get(position).getItemListCategory()).toLowerCase()+"/"+itemList.get(position).getItemListImage()).into(myViewHolder.imageView);
        }

        // position is captured from this bind call, and the item is looked up in itemList when the
        // tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(c, Wallpaper.class);
                // The counter is raised before the activity starts.
                checkClick_wallpaper();
                // Each Item field travels under its own image_* key so the Wallpaper activity can
                // show the details without the Item object.
                i.putExtra("image_path",itemList.get(position).getItemListImage());
                i.putExtra("image_name",itemList.get(position).getItemListName());
                i.putExtra("image_wh",itemList.get(position).getItemListWH());
                i.putExtra("image_size",itemList.get(position).getItemListSize());
                i.putExtra("image_modtime",itemList.get(position).getItemListModTime());
                i.putExtra("image_date",itemList.get(position).getItemListAddDate());
                i.putExtra("image_like",itemList.get(position).getItemListLike());
                i.putExtra("image_category",itemList.get(position).getItemListCategory());

                // c may be a non-Activity context, and starting an activity from one needs
                // FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //yeni bi aktiviteye geçerken gereklidir.
                c.startActivity(i);
            }
        });

    }

    /**
     * Reads the stored count, adds one and writes it back; e.g. a stored 4 becomes 5.
     */
    public void checkClick_wallpaper() {
        int getClickCount = SharedPref.get_Shared_Click(c,nameOfPref);
        getClickCount = getClickCount+1;
        SharedPref.set_Shared(c,nameOfPref,getClickCount);
        Log.v("TAG-checkClick","Click arttı wallpaper"+getClickCount);
    }

    @Override
    public int getItemCount() {
        // Counts the currently shown list, so after a search it equals the number of matches.
        return itemList.size();
    }

    @Override
    public Filter getFilter() {

        if(filter==null){
            filter = new CustomFilter();
        }
        return filter;
    }



    /**
     * Caches the cell's child views once per inflated layout so each bind avoids repeated
     * findViewById lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        TextView textViewCategory;
        TextView textViewWH;
        TextView textViewSize;
        TextView textViewModTime;
        TextView textViewDate;
        TextView textViewLike;
        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.textView = itemView.findViewById(R.id.textView);
            this.textViewCategory = itemView.findViewById(R.id.textViewCategory);
            this.textViewWH = itemView.findViewById(R.id.textViewWH);
            this.textViewSize = itemView.findViewById(R.id.textViewSize);
            this.textViewModTime = itemView.findViewById(R.id.textViewModTime);
            this.textViewDate = itemView.findViewById(R.id.textViewDate);
            this.textViewLike = itemView.findViewById(R.id.textViewLike);
            this.imageView = itemView.findViewById(R.id.imageView);

        }

    }

    //filtreleme için sınıf oluşturduk
    class CustomFilter extends Filter{

        /**
         * Filter runs this on a worker thread, so it builds a new list instead of changing
         * itemList directly.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            //aranan değer null değilse ve boyu sıfırdan büyükse
            if (constraint != null && constraint.length() >0){
                //aranan değeri büyük harfe çeviriyoruz
                constraint = constraint.toString().toUpperCase();

                ArrayList<Item> filterItems = new ArrayList<>(); // oluştuduğumuz diziyi doldurucağız

                // Both query and name are upper-cased, so matching ignores case; e.g. query
                // "eagle" becomes "EAGLE" and matches the name "Black Eagle".
                for (int i=0; i< filterList.size(); i++){
                    // aranan değeri büyük harfe çevirdik ve içinde aradık
                    if(filterList.get(i).getItemListName().toUpperCase().contains(constraint)){
                        //Aranan değere göre listeyi yeniden oluşturuyoruz
                        Item item = new Item(filterList.get(i).getItemListName(),filterList.get(i).getItemListImage(),filterList.get(i).getItemListWH(),filterList.get(i).getItemListSize(),filterList.get(i).getItemListModTime(),filterList.get(i).getItemListAddDate(),filterList.get(i).getItemListLike(),filterList.get(i).getItemListCategory());
                        // Each match is a new Item copied field by field, so the result list holds
                        // fresh objects rather than the originals.
                        filterItems.add(item);
                    }
                }

                filterResults.count = filterItems.size();
                filterResults.values = filterItems;

            }else{
                // A null or empty query returns the unfiltered list itself, so itemList points
                // back at the original object.
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            }
            return filterResults;
        }
        /**
         * Runs on the UI thread with the worker's result; the unchecked cast holds because
         * performFiltering only stores ArrayList<Item> values.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //gelen değere göre listeyi güncelliyoruz.
            itemList = (ArrayList<Item>) results.values;
            notifyDataSetChanged(); // değişiklik olduğunu our adapter e burdan bildiriyoruz
        }
    }
}
