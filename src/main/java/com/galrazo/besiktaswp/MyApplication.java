package com.galrazo.besiktaswp;

import android.app.Application;

import com.galrazo.besiktaswp.Helpers.AppOpenManager;

public class MyApplication extends Application {

    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
