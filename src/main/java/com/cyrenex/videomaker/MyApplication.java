package com.cyrenex.videomaker;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.model.Catalog;
import app.model.ItemGroup;
import app.model.ThemeInfo;
import app.model.ThemeItem;

import network.ConfigResponse;
import network.NetworkHelper;
import network.StorageHelper;

import java.util.ArrayList;

/**
 * Holds the process-wide state shared across screens: the project being edited, the fetched
 * config, and the scanned media folders.
 */
public class MyApplication extends Application {
    public static MyApplication current;
    public ThemeInfo projectState = new ThemeInfo();
    public boolean isFirstRun = true;
    public ConfigResponse appConfig;
    public NetworkHelper networkHelper;
    public ArrayList<ItemGroup> imageFolders = new ArrayList<>();
    public ArrayList<Catalog> soundFolders = new ArrayList<>();
    public ArrayList<ThemeItem> selectedPhotos = new ArrayList<>();
    public StorageHelper storageHelper;

    /**
     * Returns null if it is called before onCreate has run.
     */
    public synchronized static MyApplication getInstance(){
        return current;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created, which lets static helpers reach the application
        // object.
        current = this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

    }


}
