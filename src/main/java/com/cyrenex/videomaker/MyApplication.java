/*
 * Keeps one process-wide instance in current for the rest of the app, and holds shared session
 * state: the project being built, the remote config, cached response lists and the image and sound
 * folder groups filled by the storage searches. It registers with the process lifecycle so the
 * app-open manager hears each time the app comes to the foreground.
 */
package com.cyrenex.videomaker;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyrenex.videomaker.Utils.AppOpenManager;

import app.model.Catalog;
import app.model.ItemGroup;
import app.model.ThemeInfo;
import app.model.ThemeItem;

import response.ConfigResponse;
import response.SoundListResponse;
import response.ParticleListResponse;

import java.util.ArrayList;

public class MyApplication extends Application implements LifecycleObserver {
    /**
     * Assigned in onCreate, so getInstance returns null until the Application is created.
     */
    public static MyApplication current;
    public ThemeInfo projectState = new ThemeInfo();
    public boolean isFirstRun = true;
    public ConfigResponse appConfig;
    public SoundListResponse soundList;
    public ArrayList<ItemGroup> imageFolders = new ArrayList<>();
    public ArrayList<Catalog> soundFolders = new ArrayList<>();
    public ArrayList<ThemeItem> selectedPhotos = new ArrayList<>();
    public ParticleListResponse particleList;

    public synchronized static MyApplication getInstance(){
        return current;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
        // MyApplication_LifecycleAdapter hands the process start events to onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The process lifecycle sends ON_START when the first activity starts after all of them were
     * stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        AppOpenManager.onMoveToForeground();

    }


}
