/*
 * Lets the user pick a sound from online categories or from sound folders found on the device,
 * preview it with one looping MediaPlayer, and mark a range on a two-thumb seek bar. Startup
 * either fetches the online list, or, when app.soundList is already set, runs loadSoundList, then
 * showSoundEditor, setupOnlineList, setupStorageList and showOnlineTab. On first launch that last
 * step switches to the storage tab after 100 ms and closes the loading dialog 200 ms later.
 * Playback, the range bar and both pager adapters share currentPath, currentTitle, mediaPlayer and
 * isOnlineTab. When updateSoundInfo gets a non-empty path it ends in cutAndSaveSound, which writes
 * the cut file, returns its path as the activity result and finishes.
 */
package com.cyrenex.videomaker.Activity;

import listeners.MusicAdListener;
import listeners.MusicCompletionListener;
import listeners.MusicCountDownTimer;
import listeners.MusicLoadCallback;
import listeners.MusicPreparedListener;
import listeners.MusicSearchObserver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CategoryAdapter;
import app.adapter.MusicCategoryAdapter;
import app.ads.FileUtils;
import app.ads.InterstitialAdManager;
import app.audio.SoundFile;
import app.model.Catalog;
import app.music.ui.MusicListFragment;
import app.music.ui.StorageMusicListFragment;
import app.ui.dialog.LoadingDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.ExtrasOther.seekbar.RangeSeekBar;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;
import com.cyrenex.videomaker.Utils.ScreenUtils;

import api.ParticleApi;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observable;

import response.SoundCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import wseemann.media.FFmpegMediaMetadataRetriever;

import app.seekbar.OnRangeChangedListener;

public class MusicListActivity extends AppCompatActivity {

    public ImageView backIcon, playButton;
    public TextView localTab, onlineTab;
    public RecyclerView onlineCategoryRecycler, storageCategoryRecycler;
    public CategoryAdapter onlineCategoryAdapter;
    public RangeSeekBar rangeSeekBar;
    public LoadingDialog loadingDialog;
    public MyApplication app;
    public ViewPager onlineViewPager, storageViewPager;
    public Context context;
    public RelativeLayout noDataView;
    public ConstraintLayout onlineContainer, storageContainer;
    public TextView endTimeText, startTimeText, storageSoundName;
    public AdView adView;

    public MusicCategoryAdapter storageCategoryAdapter;

    public OnlinePagerAdapter onlinePagerAdapter;
    public StoragePagerAdapter storagePagerAdapter;
    public ArrayList<SoundCategory> onlineCategories = new ArrayList<>();
    public ArrayList<Catalog> storageCategories = new ArrayList<>();
    /**
     * Starts empty, so the first togglePlayback call with a non-empty path always goes to
     * startPlayback. Both this and currentTitle are changed by startPlayback, setupStorageList and
     * updateSoundInfo.
     */
    public String currentPath = "";
    public String currentTitle = "";
    public FrameLayout adContainer;
    /**
     * Chooses which thumb gives way when a drag makes the thumbs cross. When true, the right thumb
     * is kept and the left is set one second below it. When false, the left is kept and the right
     * is set one second above it.
     */
    public boolean rangeInverted = false;
    public MediaPlayer mediaPlayer;
    /**
     * Whole seconds, truncated from the metadata milliseconds. It stays 0 when the file is missing
     * or its duration cannot be read.
     */
    public int durationSeconds;
    /**
     * Recreated on each range release with cutDurationMs as its length and a 1000 ms tick. It is
     * cancelled before being replaced and again in onDestroy.
     */
    public CountDownTimer playbackTimer;
    /**
     * Selected length in milliseconds, built from the truncated thumb values. For example, thumbs
     * at 5 and 35 give (35 - 5) * 1000 = 30000.
     */
    public int cutDurationMs = 0;
    /**
     * While true, startPlayback and setupStorageList skip updateSoundInfo, so picking a sound on
     * the online tab does not reset the range bar.
     */
    public boolean isOnlineTab = false;
    /**
     * Makes the first showOnlineTab hop to the storage tab and the first showStorageTab close the
     * loading dialog. showStorageTab clears it, so both happen once.
     */
    public boolean firstLaunch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musiclist);

        this.app = MyApplication.getInstance();
        this.context = this;
        AndroidPlugin.setContext(this);
        // The dialog is shown below and closed only by the first-launch branch of showStorageTab.
        this.loadingDialog = new LoadingDialog(this.context, "Loading Please Wait");
        this.backIcon = findViewById(R.id.tool_left_icon);
        this.localTab = findViewById(R.id.sound_title_1);
        this.onlineTab = findViewById(R.id.sound_title_2);

        this.noDataView = findViewById(R.id.no_data);

        this.onlineCategoryRecycler = findViewById(R.id.recycler_view_categorys);
        this.onlineViewPager = findViewById(R.id.sound_viewpager);
        this.playButton = findViewById(R.id.sound_play_button);
        this.onlineContainer = findViewById(R.id.sound_online);
        this.storageContainer = findViewById(R.id.sound_storage);
        this.storageCategoryRecycler = findViewById(R.id.recycler_view_storage_categorys);
        this.storageViewPager = findViewById(R.id.sound_storage_viewpager);
        this.endTimeText = findViewById(R.id.storage_time_text2);
        this.startTimeText = findViewById(R.id.storage_time_text);

        this.storageSoundName = findViewById(R.id.storage_sound_name);
        this.rangeSeekBar = findViewById(R.id.sb_range_2);

        // Listeners are attached before any list or pager adapter is built.
        this.setupListeners();
        loadingDialog.show();
        // Without soundList the sound list is fetched from the server. Otherwise the local
        // sound list is loaded directly.
        if (app.soundList == null) {
            // load sounds from server
            ParticleApi.getInstance().getService().fetchSounds(ScreenUtils.getDeviceId()).enqueue(new MusicLoadCallback(this));
        } else {
            loadSoundList();
        }

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the banner until after layout, so adContainer.getWidth() usually returns
        // the measured width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                MusicListActivity.loadBanner(MusicListActivity.this);
            }
        });
    }

    /**
     * Replaces whatever is in the container with a new AdView, sized as an anchored adaptive
     * banner for the container width in dp.
     */
    public static void loadBanner(MusicListActivity activity) {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(InterstitialAdManager.bannerAdUnitId);

        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = activity.adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp. For example, a 1080 px container at density 2.75 gives (int)
        // 392.7 = 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

        activity.adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new MusicAdListener(activity));
    }

    public void setupListeners() {
        this.backIcon.setOnClickListener(view -> onBackClicked(view));
        this.localTab.setOnClickListener(view -> onLocalTabClicked(view));
        this.onlineTab.setOnClickListener(view -> onOnlineTabClicked(view));
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a player it toggles pause and play. Without one it loads and starts
                // currentPath through startPlayback.
                MediaPlayer mp = MusicListActivity.this.mediaPlayer;
                if (mp != null) {
                    if (mp.isPlaying()) {
                        MusicListActivity.this.mediaPlayer.pause();
                    } else {
                        MusicListActivity.this.mediaPlayer.start();
                    }
                    MusicListActivity.this.updatePlayButton();
                    // Both pager adapters return POSITION_NONE, so these notifications rebuild
                    // every page and each page's play and pause state is redrawn.
                    MusicListActivity.this.onlinePagerAdapter.notifyDataSetChanged();
                    MusicListActivity.this.storagePagerAdapter.notifyDataSetChanged();
                } else {
                    startPlayback(currentPath, currentTitle);
                }
            }
        });
        this.rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            // Only user drags are handled. The right thumb must stay at least one second past the
            // left one. If a drag crosses or meets the other thumb, the thumbs are pushed back one
            // second apart and the time labels are left unchanged.
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (isFromUser) {
                    if (MusicListActivity.this.rangeInverted) {
                        if (leftValue < rightValue) {
                            MusicListActivity.this.rangeSeekBar.setProgress(leftValue, rightValue);
                            MusicListActivity.this.startTimeText.setText(formatTime((int) leftValue));
                            MusicListActivity.this.endTimeText.setText(formatTime((int) rightValue));
                        } else {
                            MusicListActivity.this.rangeSeekBar.setProgress(rightValue - 1.0f, rightValue);
                        }
                    } else if (rightValue > leftValue) {
                        MusicListActivity.this.rangeSeekBar.setProgress(leftValue, rightValue);
                        MusicListActivity.this.startTimeText.setText(formatTime((int) leftValue));
                        MusicListActivity.this.endTimeText.setText(formatTime((int) rightValue));
                    } else {
                        MusicListActivity.this.rangeSeekBar.setProgress(leftValue, 1.0f + leftValue);
                    }
                }
            }

            @Override
            public void onRangeReleased(RangeSeekBar rangeSeekBar, boolean isEndTracking) {
                MediaPlayer mediaPlayer = MusicListActivity.this.mediaPlayer;
                if (mediaPlayer != null) {
                    // The cast applies to the progress before the multiply, so fractions are
                    // dropped. For example, a left thumb at 12.7 seeks to 12 * 1000 = 12000 ms.
                    mediaPlayer.seekTo((int) MusicListActivity.this.rangeSeekBar.leftSeekBar.getProgress() * 1000);
                    // Each thumb is truncated on its own. For example, 12.7 and 42.2 give 42 - 12
                    // = 30 seconds.
                    int selectedSeconds = (int) MusicListActivity.this.rangeSeekBar.rightSeekBar.getProgress() - (int) MusicListActivity.this.rangeSeekBar.leftSeekBar.getProgress();
                    MusicListActivity.this.cutDurationMs = selectedSeconds * 1000;
                    if (MusicListActivity.this.playbackTimer != null) {
                        MusicListActivity.this.playbackTimer.cancel();
                    }
                    // A running timer is cancelled above, so only one timer, sized to the new
                    // range, is active.
                    MusicListActivity.this.playbackTimer = new MusicCountDownTimer(MusicListActivity.this, MusicListActivity.this.cutDurationMs, 1000L).start();
                }
                // The labels are refreshed on every release, even when no player exists yet.
                MusicListActivity.this.startTimeText.setText(formatTime((int) MusicListActivity.this.rangeSeekBar.leftSeekBar.getProgress()));
                MusicListActivity.this.endTimeText.setText(formatTime((int) MusicListActivity.this.rangeSeekBar.rightSeekBar.getProgress()));
            }
        });
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Only categories with at least one sound are added. The results are appended to
     * onlineCategories, so page indexes match this filtered list and not soundList.categories.
     */
    public void setupOnlineList() {
        // select all categories that have sounds only
        for (int i = 0; i < app.soundList.categories.size(); ++i) {
            // Categories with no sounds are dropped. For example, A(3 sounds), B(0) and C(2) give
            // pages A and C, so page 1 shows C.
            if (app.soundList.categories.get(i).sounds.size() > 0) {
                onlineCategories.add(app.soundList.categories.get(i));
            }
        }
        // setup category list
        this.onlineCategoryRecycler.setHasFixedSize(true);
        this.onlineCategoryRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        // A category click passes its position in the filtered list straight to the pager.
        this.onlineCategoryAdapter = new CategoryAdapter(this.context, this.onlineCategories, this::selectOnlinePage);
        this.onlineCategoryRecycler.setAdapter(this.onlineCategoryAdapter);

        this.onlinePagerAdapter = new OnlinePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.onlineViewPager.setAdapter(this.onlinePagerAdapter);
        // Keeps up to 10 pages on each side of the current one alive instead of recreating them
        // while swiping.
        this.onlineViewPager.setOffscreenPageLimit(10);
        this.onlineViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float f, int i2) {
            }

            public void onPageSelected(int i) {
                // selectedIndex is static, so it is shared by all CategoryAdapter instances. It is
                // set before the notify so the highlight follows a swipe.
                CategoryAdapter.selectedIndex = i;
                onlineCategoryAdapter.notifyDataSetChanged();
                onlineCategoryRecycler.scrollToPosition(i);
            }
        });

        // Chained here so that both pager adapters exist by the time showOnlineTab runs at the end
        // of setupStorageList.
        this.setupStorageList();
    }

    private void selectOnlinePage(int position) {
        onlineViewPager.setCurrentItem(position);
    }

    private void onLocalTabClicked(View view) {
        this.showStorageTab();
    }

    private void onOnlineTabClicked(View view) {
        this.showOnlineTab();
    }

    public void loadSoundList() {
        if (app.soundFolders.size() <= 0) {
            // fromCallable runs the scan on subscribe, so a failed scan (null) reaches onError.
            Observable.fromCallable(() -> Objects.requireNonNull(AndroidPlugin.searchSoundAsync())).subscribe(new MusicSearchObserver(this));
        } else {
            // Folders from an earlier scan are reused without scanning again.
            this.showSoundEditor();
        }
    }

    public void showSoundEditor() {
        // Placeholder range of 0 to 100 with 0 to 30 selected. The bar stays disabled until
        // updateSoundInfo sets the real duration and enables it.
        this.rangeSeekBar.getLeftSeekBar().setThumbDrawable(R.drawable.ic_selectedback);
        this.rangeSeekBar.getRightSeekBar().setThumbDrawable(R.drawable.ic_selectedback);
        this.rangeSeekBar.setRange(0, 100, this.rangeSeekBar.rangeSeekBarMode);
        this.rangeSeekBar.setProgress(0, 30);
        this.rangeSeekBar.setEnabled(false);
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setLooping(true);
        }
        // Both containers stay hidden until showOnlineTab or showStorageTab picks one.
        this.onlineContainer.setVisibility(View.GONE);
        this.storageContainer.setVisibility(View.GONE);
        this.setupOnlineList();
    }

    public void setupStorageList() {
        // Assigns the same list object as app.soundFolders, so the storage adapter and pager read
        // the application's folder list.
        this.storageCategories = this.app.soundFolders;
        this.storageCategoryRecycler.setHasFixedSize(true);
        this.storageCategoryRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.storageCategoryAdapter = new MusicCategoryAdapter(this.context, this.storageCategories, this::selectStoragePage);
        this.storageCategoryRecycler.setAdapter(this.storageCategoryAdapter);
        this.storagePagerAdapter = new StoragePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.storageViewPager.setAdapter(this.storagePagerAdapter);
        this.storageViewPager.setOffscreenPageLimit(10);
        this.storageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float f, int i2) {
            }

            public void onPageSelected(int i) {
                MusicCategoryAdapter.selectedPosition = i;
                storageCategoryAdapter.notifyDataSetChanged();
                storageCategoryRecycler.scrollToPosition(i);
            }
        });
        // When there is at least one folder, the first entry of the first folder is selected and
        // prepared. It is not started here.
        if (this.storageCategoryAdapter.items.size() > 0) {
            this.currentTitle = this.storageCategories.get(0).entries.get(0).key;
            this.currentPath = this.storageCategories.get(0).entries.get(0).value;
            try {
                if (!this.isOnlineTab) {
                    // An empty argument keeps currentPath, so this only reads the duration and
                    // resets the range, with no cut.
                    this.updateSoundInfo("");
                }
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                } else {
                    // reset is needed before setDataSource on a player that already has a source.
                    this.mediaPlayer.reset();
                }
                // reset clears looping, so it is set for each sound.
                this.mediaPlayer.setLooping(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                this.mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
                this.mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
                this.mediaPlayer.setDataSource(this.currentPath);
                // prepare() blocks until the source is ready. Any failure from the lines above is
                // shown as a toast, and noDataView is still hidden.
                this.mediaPlayer.prepare();
                this.updatePlayButton();
            } catch (Exception e) {
                Toast.makeText(this, "Error Playing Song", Toast.LENGTH_SHORT).show();
            }
            this.noDataView.setVisibility(View.GONE);
        } else {
            this.noDataView.setVisibility(View.VISIBLE);
        }
        // Ends the setup chain. On first launch it leads to the storage tab and closes the dialog.
        this.showOnlineTab();
    }

    public void showOnlineTab() {
        this.isOnlineTab = true;
        this.storageContainer.setVisibility(View.GONE);
        this.onlineContainer.setVisibility(View.VISIBLE);
        // Both tab labels are always white. Only the background drawables mark which tab is
        // active.
        this.localTab.setTextColor(Color.parseColor("#ffffff"));
        this.localTab.setBackgroundResource(R.drawable.ic_localnoselector);
        this.onlineTab.setTextColor(Color.parseColor("#ffffff"));
        this.onlineTab.setBackgroundResource(R.drawable.ic_onlineselector);

        if (firstLaunch) {
            // On first launch the online tab is set up first, and the storage tab replaces it 100
            // ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicListActivity.this.showStorageTab();
                }
            }, 100);
        }
    }

    public void showStorageTab() {
        this.isOnlineTab = false;
        this.onlineContainer.setVisibility(View.GONE);
        this.storageContainer.setVisibility(View.VISIBLE);
        this.localTab.setTextColor(Color.parseColor("#ffffff"));
        this.localTab.setBackgroundResource(R.drawable.ic_localselector);
        this.onlineTab.setTextColor(Color.parseColor("#ffffff"));
        this.onlineTab.setBackgroundResource(R.drawable.ic_onlinenoselector);

        if (firstLaunch) {
            firstLaunch = false;
            // firstLaunch is cleared before posting, so the dialog close is scheduled once. The
            // isShowing check skips it if the dialog is already gone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }, 200);
        }
    }

    private void selectStoragePage(int position) {
        this.storageViewPager.setCurrentItem(position);
    }

    /**
     * The path match ignores case, so "/a.mp3" and "/A.MP3" count as the same sound. A match with
     * an existing player toggles pause and play. Anything else loads the new path.
     */
    public void togglePlayback(String path, String title) {
        MediaPlayer mp;
        if (currentPath.equalsIgnoreCase(path) && (mp = this.mediaPlayer) != null) {
            if (mp.isPlaying()) {
                this.mediaPlayer.pause();
            } else {
                this.mediaPlayer.start();
            }
            this.updatePlayButton();
            this.onlinePagerAdapter.notifyDataSetChanged();
            this.storagePagerAdapter.notifyDataSetChanged();
        } else {
            this.startPlayback(path, title);
        }
    }

    public void startPlayback(String path, String title) {
        // Path and title are set before the try block, so they point to the new sound even when
        // loading fails.
        this.currentPath = path;
        this.currentTitle = title;
        try {
            if (!this.isOnlineTab) {
                this.updateSoundInfo("");
            }
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            } else {
                // reset returns a used player to the idle state, which setDataSource requires.
                this.mediaPlayer.reset();
            }
            // reset clears looping, so it is set for each sound.
            this.mediaPlayer.setLooping(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // Starts playback as soon as the player is prepared, then refreshes the main button
            // and both pagers.
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    MusicListActivity.this.updatePlayButton();
                    MusicListActivity.this.onlinePagerAdapter.notifyDataSetChanged();
                    MusicListActivity.this.storagePagerAdapter.notifyDataSetChanged();
                }
            });
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MusicListActivity.this.onlinePagerAdapter.notifyDataSetChanged();
                    MusicListActivity.this.storagePagerAdapter.notifyDataSetChanged();
                }
            });
            this.mediaPlayer.setDataSource(path);
            // Blocks the calling thread until the source is ready. Errors end in the toast below.
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            Toast.makeText(this, "Error Playing Song", Toast.LENGTH_SHORT).show();
        }
    }

    public void updatePlayButton() {
        MediaPlayer mp = this.mediaPlayer;
        // The icon shows pause only while a player exists and is playing. Otherwise it shows play.
        if (mp != null && mp.isPlaying()) {
            Glide.with(this.context).load(R.drawable.ic_pause).into(this.playButton);
        } else {
            Glide.with(this.context).load(R.drawable.ic_play).into(this.playButton);
        }
    }

    /**
     * Reads the duration of currentPath and resets the range bar to it. A non-empty newPath
     * replaces currentPath first and also triggers the cut and save at the end.
     */
    public void updateSoundInfo(String newPath) {
        // An empty string means keep currentPath.
        if (!newPath.equalsIgnoreCase("")) {
            this.currentPath = newPath;
        }
        int seconds = 0;
        File file = new File(this.currentPath);
        if (file.exists()) {
            try {
                FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
                mmr.setDataSource(file.getAbsolutePath());
                String durationStr = mmr.extractMetadata("duration");
                mmr.release();
                // The duration string is in milliseconds, and toSeconds truncates. For example,
                // "125900" gives 125. Any failure is swallowed, so seconds stays 0 and the range
                // becomes 0 to 0.
                seconds = (int) TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(durationStr));
            } catch (Exception e) {
            }
        }
        this.durationSeconds = seconds;
        this.rangeSeekBar.setRange(0, seconds, this.rangeSeekBar.rangeSeekBarMode);
        this.storageSoundName.setText(this.currentTitle);
        this.storageSoundName.setSelected(true);
        this.rangeSeekBar.setEnabled(true);
        // A 125 s sound gets 0 to 30 selected. A 20 s sound gets 0 to 20. A sound of exactly 30 s
        // goes to the else branch and ends with the same 0 to 30.
        if (this.durationSeconds > 30) {
            // keep a 30s range
            this.rangeSeekBar.setProgress(0, 30);
            this.startTimeText.setText(formatTime((int) this.rangeSeekBar.getMinProgress()));
            this.endTimeText.setText(formatTime(30));

        } else {
            this.rangeSeekBar.setProgress(0, this.durationSeconds);
            this.startTimeText.setText(formatTime((int) this.rangeSeekBar.getMinProgress()));
            this.endTimeText.setText(formatTime(this.durationSeconds));
        }
        if (!newPath.equalsIgnoreCase("")) {
            // Runs after the range reset, so the cut uses the range just set: the first 30
            // seconds, or the whole sound.
            this.cutAndSaveSound();
        }
    }


    /**
     * One MusicListFragment per category in the filtered onlineCategories, in the same order as
     * the category strip.
     */
    public class OnlinePagerAdapter extends FragmentPagerAdapter {
        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged rebuild the pages, so
         * their play and pause icons are redrawn after each playback change.
         */
        public int getItemPosition(Object obj) {
            return POSITION_NONE;
        }

        public OnlinePagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        public int getCount() {
            return MusicListActivity.this.onlineCategories.size();
        }

        public Fragment getItem(int position) {
            MusicListFragment fragment = new MusicListFragment();
            // The sounds list is set straight on the new fragment. getItem builds a new fragment
            // each time the pager asks for one.
            fragment.sounds = MusicListActivity.this.onlineCategories.get(position).sounds;
            return fragment;
        }
    }

    /**
     * One StorageMusicListFragment per sound folder, each given that folder's entries. Like the
     * online adapter, it returns POSITION_NONE so notifications rebuild the pages.
     */
    public class StoragePagerAdapter extends FragmentPagerAdapter {
        public int getItemPosition(Object obj) {
            return POSITION_NONE;
        }

        public StoragePagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        public int getCount() {
            // Follows storageCategories, which is the application's soundFolders list.
            return MusicListActivity.this.storageCategories.size();
        }

        public Fragment getItem(int position) {
            StorageMusicListFragment fragment = new StorageMusicListFragment();
            fragment.sounds = MusicListActivity.this.storageCategories.get(position).entries;
            return fragment;
        }
    }

    /**
     * Hours are not shown, so the text is minutes and seconds only. For example, 3725 s gives
     * "02 : 05" and the hour is dropped.
     */
    public final String formatTime(int seconds) {
        // The modulo removes whole hours before dividing, so 59 gives "00 : 59" and 600 gives "10
        // : 00".
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return padTwoDigits(minutes) + " : " + padTwoDigits(secs);
    }

    /**
     * 0 becomes "00", 1 to 9 get a leading zero, and 10 and above are returned as they are.
     */
    public final String padTwoDigits(int i) {
        if (i == 0) {
            return "00";
        }
        if (i / 10 == 0) {
            return "0" + i;
        }
        return String.valueOf(i);
    }

    public void updatePlayIcon(String rowPath, ImageView icon) {
        // Only the row whose path matches currentPath, ignoring case, shows pause, and only while
        // the player is playing.
        if (this.currentPath.equalsIgnoreCase(rowPath) && this.mediaPlayer.isPlaying()) {
            Glide.with(this).load(R.drawable.ic_pause).into(icon);
        } else {
            Glide.with(this).load(R.drawable.ic_play).into(icon);
        }
    }

    /**
     * Cuts app.projectState.path, not currentPath, between the two thumb positions. It writes the
     * cut into the work directory, points the project at it and closes with RESULT_OK. Any
     * exception leaves the project path and the activity result unchanged.
     */
    public void cutAndSaveSound() {
        try {
            String workDir = FileUtils.getWorkDirectory(context);
            // The file name is fixed, so each cut is written to the same path.
            String tempPath = workDir + "cutter.mp3";
            File tempFile = new File(tempPath);

            // The listener returns true for every progress report and does nothing else with it.
            SoundFile soundFile = SoundFile.create(app.projectState.path,
                    new SoundFile.ProgressListener() {
                        @Override
                        public boolean onProgress(double percent) {
                            return true;
                        }
                    });

            int sampleRate = soundFile.getSampleRate();
            int samplesPerFrame = soundFile.getSamplesPerFrame();
            // convert the selected seconds into frame positions
            int startFrame = (int) (1.0 * rangeSeekBar.leftSeekBar.getProgress() * sampleRate / samplesPerFrame + 0.5);
            int endFrame = (int) (1.0 * rangeSeekBar.rightSeekBar.getProgress() * sampleRate / samplesPerFrame + 0.5);
            // Writes endFrame - startFrame frames starting at startFrame into cutter.mp3 in the
            // work directory. A failure is shown as a toast, so the result is only set on success.
            soundFile.writeFile(tempFile, startFrame, endFrame - startFrame);
            // finished: the project's sound path becomes the cut file, which is returned to the
            // caller, and the screen closes.
            app.projectState.path = tempPath;
            Intent result = new Intent();
            result.putExtra("MESSAGE", "YES");
            result.putExtra("final_sound_path", tempPath);
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "Error Saving Song", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context sends views inflated by this activity through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Cancelling with an empty intent tells the caller no cut was made, unlike the RESULT_OK
        // set by cutAndSaveSound.
        setResult(RESULT_CANCELED, new Intent());
        this.finish();
    }

    @Override
    public void onDestroy() {
        // Frees the ad view, the player and the timer. The fields keep their references after
        // this.
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        // Only a playing player is paused. onResume does not restart it, so the user must press
        // play again.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (this.adView != null) {
            this.adView.resume();
        }
        super.onResume();
    }
}
