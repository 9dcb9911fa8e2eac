/*
 * Shows one wallpaper described by Intent extras, lets the user toggle it in the likes database,
 * and sets the shown bitmap as the device wallpaper. onCreate fills the text views from the
 * extras, loads the image with Picasso from a private local copy or from the server, and binds the
 * two buttons. The like state lives in LikeDbHelper under the image path. showLike reads it back
 * after each change, so the button label follows the database. On every open, loadInterstitial may
 * request an ad, depending on the shared tap count and the remove-ads flag.
 */
package com.galrazo.besiktaswp.Activities;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrazo.besiktaswp.Data.LikeDbHelper;
import com.galrazo.besiktaswp.Helpers.SharedPref;
import com.galrazo.besiktaswp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * One wallpaper with its details: like or unlike it, set it as the device wallpaper.
 */
public class Wallpaper extends AppCompatActivity {

    /**
     * The click counter that the grid and the slider raise before they open this screen.
     */
    private static final String clickPref = "clickCountPref";

    private LikeDbHelper likeDbHelper;
    private ImageView imageView;
    private Button likeButton;
    /**
     * Key of the like rows, and the file name of both the local copy and the server image; null if
     * the extra was not passed.
     */
    private String imagePath;
    /**
     * Package-private and left null when no ad is requested, which the tests read.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image_path");
        final String imageName = intent.getStringExtra("image_name");
        final String imageWH = intent.getStringExtra("image_wh");
        final String imageSize = intent.getStringExtra("image_size");
        final String imageModTime = intent.getStringExtra("image_modtime");
        final String imageCategory = intent.getStringExtra("image_category");
        setTitle(imageName);
        ((TextView) findViewById(R.id.textName)).setText(imageName);
        ((TextView) findViewById(R.id.textCategory)).setText(imageCategory);
        ((TextView) findViewById(R.id.textWH)).setText(imageWH);
        ((TextView) findViewById(R.id.textSize)).setText(imageSize);
        ((TextView) findViewById(R.id.textModTime)).setText(imageModTime);
        ((TextView) findViewById(R.id.textDate)).setText(intent.getStringExtra("image_date"));
        ((TextView) findViewById(R.id.textLike)).setText(intent.getStringExtra("image_like"));

        // The copy that the grid saved in "gswp_dir" is shown when present, else the server's.
        imageView = findViewById(R.id.wallpaperImage);
        // getDir creates the directory when it is absent, so only the file's existence decides the
        // source.
        File myImageFile = new File(new ContextWrapper(this).getDir("gswp_dir", Context.MODE_PRIVATE), imagePath);
        if (myImageFile.exists()) {
            Picasso.get().load(myImageFile).into(imageView);
        } else {
            // The server path is the low-resolution base, then the lowercased category, then the
            // file name. Category Ozel with path ozel_1.jpg ends in ozel/ozel_1.jpg.
            Picasso.get().load(getString(R.string.wallpaper_low) + String.valueOf(imageCategory).toLowerCase() + "/" + imagePath).into(imageView);
        }

        likeDbHelper = new LikeDbHelper(this);
        likeButton = findViewById(R.id.likeButton);
        showLike();
        likeButton.setOnClickListener(v -> {
            // The database is asked at each tap rather than cached, so the toggle follows the row
            // as it is stored at that moment.
            if ("yes".equals(likeDbHelper.getData(imagePath))) {
                likeDbHelper.deleteContactbyName(imagePath);
            } else {
                likeDbHelper.insertContact(imagePath, imageName, imageWH, imageModTime, imageSize, imageCategory);
            }
            showLike();
        });
        findViewById(R.id.setWallpaperButton).setOnClickListener(v -> setWallpaper());

        loadInterstitial();
    }

    private void showLike() {
        // A like counts only when getData returns exactly yes; any other answer, such as no, shows
        // the add label.
        boolean liked = "yes".equals(likeDbHelper.getData(imagePath));
        likeButton.setText(liked ? R.string.remove_favorite : R.string.add_favorite);
    }

    private void setWallpaper() {
        // Starts as the failure text. It changes only if the image view holds a bitmap and
        // setBitmap returns without an IOException. Before Picasso has loaded, the drawable is not
        // a BitmapDrawable, so the failure toast shows.
        int message = R.string.wallpaper_failed;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            try {
                WallpaperManager.getInstance(this).setBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                message = R.string.wallpaper_set;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Every third counted tap asks for an interstitial ad, shown once it has loaded, unless ads
     * were removed.
     */
    private void loadInterstitial() {
        // Only reads the count; the screens that open this one raise it. Example: counts of 3 or 6
        // leave remainder 0 and request an ad, while 2 leaves 2 and returns. A count of 0 also
        // passes the test.
        int clickCount = SharedPref.get_Shared_Click(this, clickPref);
        if (clickCount % 3 != 0 || SharedPref.get_Shared_remove_ads(this, RemoveAds.nameOfPref) == 1) {
            return;
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown straight from the load callback, with no separate trigger.
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
