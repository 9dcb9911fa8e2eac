/*
 * Starts the app from its splash as a device would, then waits until the home grid and image
 * slider are filled and every grid cell on screen shows its thumbnail. It prints the activity,
 * slider pages and grid cells, then waits for each thumbnail to be saved in gswp_dir. Finally it
 * renders the window's decor view into a PNG, which native graphics mode lets draw real pixels.
 */
package com.galrazo.besiktaswp;

import static com.galrazo.besiktaswp.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrazo.besiktaswp.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the stand-in server, then the app from its launcher activity as a device starts it.
 * Prints what the main screen holds and saves it as target/main-screen.png.
 * Run only when named: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        MainActivity activity = TestSupport.startApp();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        ViewPager slider = activity.findViewById(R.id.imageSlider);
        waitFor(() -> grid.getAdapter() != null && slider.getAdapter().getCount() > 0);
        // Only cells laid out on screen are checked; a cell's drawable is set once its image
        // loads.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.imageView)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        System.out.println("Shown: " + activity.getClass().getSimpleName() + ", title " + activity.getTitle());
        System.out.println("Slider pages: " + slider.getAdapter().getCount() + ", on screen:");
        // The ViewPager holds only the pages it has made, so just those print.
        for (int i = 0; i < slider.getChildCount(); i++) {
            System.out.println("  " + ((TextView) slider.getChildAt(i).findViewById(R.id.tv_auto_image_slider)).getText());
        }
        // The count covers every wallpaper, while the loop below names only the cells on screen.
        System.out.println("Home grid: " + grid.getAdapter().getItemCount() + " wallpapers, on screen:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            System.out.println("  " + ((TextView) cell.findViewById(R.id.textView)).getText()
                    + " (" + ((TextView) cell.findViewById(R.id.textViewCategory)).getText() + ")");
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // Picasso fades the thumbnails in
        File thumbnails = activity.getDir("gswp_dir", Context.MODE_PRIVATE);
        // One saved file per wallpaper in the adapter.
        waitFor(() -> thumbnails.list().length == grid.getAdapter().getItemCount());
        System.out.println("Thumbnails saved in gswp_dir: " + String.join(", ", thumbnails.list()));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path resolves against the working directory. PNG is lossless, so the quality of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/main-screen.png");
    }
}
