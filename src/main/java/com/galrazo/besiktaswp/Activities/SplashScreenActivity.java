/*
 * Launch screen built with EasySplashScreen. A full-screen view with a background, a logo and four
 * text lines shows for two seconds, and then MainActivity opens.
 */
package com.galrazo.besiktaswp.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galrazo.besiktaswp.R;

import gr.net.maroulis.library.EasySplashScreen;

public class SplashScreenActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasySplashScreen config = new EasySplashScreen(SplashScreenActivity.this)
                .withFullScreen()
                .withTargetActivity(MainActivity.class)
                .withSplashTimeOut(2000)
                .withBackgroundColor(Color.parseColor("#000000"))
                .withBackgroundResource(R.drawable.bg_splash)
                .withHeaderText(getString(R.string.best_team))
                .withFooterText(getString(R.string.copyright))
                .withBeforeLogoText(getString(R.string.application_team))
                .withAfterLogoText(getString(R.string.galrazo))
                .withLogo(R.drawable.logo_splash);

        //set font color
        config.getHeaderTextView().setTextColor(Color.WHITE);
        // The footer and both logo captions get the same white as the header, so all four text
        // lines match.
        config.getFooterTextView().setTextColor(Color.WHITE);
        config.getBeforeLogoTextView().setTextColor(Color.WHITE);
        config.getAfterLogoTextView().setTextColor(Color.WHITE);

        // create assembles the configured view, which becomes the whole content of this activity.
        View easySplashScreen = config.create();
        setContentView(easySplashScreen);
    }
}
