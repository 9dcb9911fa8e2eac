/*
 * Feeds Item records to an auto image slider: each page shows the item name in white 16sp text
 * over a center-cropped background image, and tapping a page opens the Wallpaper activity with the
 * item's fields as extras. mSliderItems starts empty and is replaced, extended or shortened
 * through renewItems, addItem and deleteItem, each of which redraws every page. Images come from
 * the app-private gswp_dir folder when a file of that name exists, otherwise from a URL built from
 * the wallpaper_low string resource. Taps raise the click count shared with CustomAdapter under
 * clickCountPref.
 */
package com.galrazo.besiktaswp.Adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrazo.besiktaswp.Activities.Wallpaper;
import com.galrazo.besiktaswp.Helpers.Item;
import com.galrazo.besiktaswp.Helpers.SharedPref;
import com.galrazo.besiktaswp.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private static final String nameOfPref = "clickCountPref";

    private List<Item> mSliderItems = new ArrayList<>();
    private Context context;

    public SliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adopts the caller's list object rather than copying it, so later addItem or deleteItem calls
     * change that same list.
     */
    public void renewItems(List<Item> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(Item sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so layout parameters on the item layout's root are not
        // applied here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVH viewHolder, final int position) {

        Item sliderItem = mSliderItems.get(position);
        viewHolder.textViewDescription.setText(sliderItem.getItemListName());
        // setTextSize with a plain number treats 16 as scaled pixels.
        viewHolder.textViewDescription.setTextSize(16);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);

        //Glide / Picasso ile verileri çekiyoruz
        final ContextWrapper cw = new ContextWrapper(context);
        final File directory = cw.getDir("gswp_dir", Context.MODE_PRIVATE);
        final File myimageFile = new File(directory,  sliderItem.getItemListImage());
        // A saved local copy takes priority over downloading.
        if (myimageFile.exists() ) {
            Log.v("Slider Resim","WAR");
            Glide.with(viewHolder.itemView)
                    .load(myimageFile)
                    .centerCrop()
                    .into(viewHolder.imageViewBackground);
        }
        else {
            // URL is the resource text, the lowercased category, a slash and the file name; e.g.
            // category "Team" and image "x1.jpg" give the resource text plus "team/x1.jpg".
            Glide.with(viewHolder.itemView)
                    .load(context.getString(R.string.wallpaper_low)+String.valueOf(sliderItem.getItemListCategory()).toLowerCase()+"/"+sliderItem.getItemListImage())
                    .centerCrop()
                    .into(viewHolder.imageViewBackground);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Wallpaper.class);
                // The counter rises before the activity starts.
                checkClick_slider();
                i.putExtra("image_path",sliderItem.getItemListImage());
                i.putExtra("image_name",sliderItem.getItemListName());
                i.putExtra("image_wh",sliderItem.getItemListWH());
                i.putExtra("image_size",sliderItem.getItemListSize());
                i.putExtra("image_modtime",sliderItem.getItemListModTime());
                i.putExtra("image_date",sliderItem.getItemListAddDate());
                i.putExtra("image_like",sliderItem.getItemListLike());
                i.putExtra("image_category",sliderItem.getItemListCategory());

                // No FLAG_ACTIVITY_NEW_TASK is set, so context must be an Activity for this start
                // to succeed.
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Same read, add one and write sequence as the grid adapter's counter; e.g. a stored 7 becomes
     * 8.
     */
    public void checkClick_slider() {
        int getClickCount = SharedPref.get_Shared_Click(context, nameOfPref);
        getClickCount++;
        SharedPref.set_Shared(context, nameOfPref, getClickCount);
        Log.v("TAG-checkClick", "Click arttı slider" + getClickCount);
    }


    /**
     * Holds the page's background image, GIF container and caption views, found once when the page
     * is inflated.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }

}
