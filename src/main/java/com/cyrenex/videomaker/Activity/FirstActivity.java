/*
 * Home screen of the video maker. On creation it loads the saved sound choice into the shared
 * application project state, fills a horizontal list and a single banner from the app-entry table
 * in the local database, starts native and interstitial ad loads, and requests storage and audio
 * permissions. On API 23 and up, sound setup waits for the permission answer, because
 * initSoundSettings runs in onRequestPermissionsResult; below that it runs directly. When no
 * usable stored sound exists, the bundled mp3 is copied into storage. The slideshow and creation
 * buttons show an interstitial first and open their screens only once it closes, and a "YES"
 * result from the photo flow closes this screen as well.
 */
package com.cyrenex.videomaker.Activity;

import listeners.FirstAdListener;
import listeners.FirstNativeAdListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdsAdapter;

import app.model.ThemeInfo;

import app.ads.InterstitialAdManager;
import app.ads.FileUtils;
import app.ads.PrefsManager;
import app.ads.InterstitialLoadCallback;

import app.ui.dialog.ExitAppDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.Data.db.AppDatabase;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;
import com.cyrenex.videomaker.Utils.AppOpenManager;

import model.AppEntity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends AppCompatActivity {

    /**
     * Entry from loadFirstAd shown in the banner. It stays null if loading it threw, and the
     * banner click checks for that.
     */
    public AppEntity currentAd;
    public ColorDrawable background;
    public LinearLayout slideshowButton;
    public LinearLayout creationButton;
    public LinearLayout shareButton;
    public ImageView logoImage;
    public LinearLayout rateButton;
    public Context context;
    public TextView nameText;
    public LinearLayout adBanner;
    public MyApplication application;
    /**
     * Starts empty, so a new instance takes the database branch in onCreate; the
     * notifyDataSetChanged branch only runs when the list is already filled.
     */
    public List<AppEntity> ads = new ArrayList<>();
    public AdsAdapter adapter;

    public RecyclerView adRecycler;
    /**
     * Requested together under request code 101, the only code onRequestPermissionsResult acts on.
     */
    public String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

    /**
     * Copies assets mp3/music.mp3 to "tmp.mp3" appended directly to FileUtils.getStoragePath, in 1
     * KB chunks. After the copy it records the path and name in both the project state and
     * preferences, and sets isFirst to 1. A missing asset or an output file that cannot be created
     * is printed and leaves project state and preferences untouched.
     */
    public static void copyDefaultSound(Context context) {

        try {
            InputStream input = context.getAssets().open("mp3/music.mp3");

            String outFile = FileUtils.getStoragePath(context) + "tmp" + ".mp3";

            OutputStream outputstream = new FileOutputStream(new File(outFile));
            try {
                byte buffer[] = new byte[1024];
                int length = 0;

                // Each write uses the count actually read, so a short final chunk is written
                // without padding; read returns -1 only at end of asset.
                while ((length = input.read(buffer)) != -1) {
                    outputstream.write(buffer, 0, length);
                }
                input.close();
                outputstream.flush();
                outputstream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A copy that did not finish is closed and not recorded as the current sound.
                input.close();
                outputstream.close();
                return;
            }

            // Reached once the copy finished.
            MyApplication.getInstance().projectState.path = outFile;
            MyApplication.getInstance().projectState.title = "diko";

            SharedPreferences.Editor editor = PrefsManager.getInstance(context).prefs.edit();
            editor.putInt("isFirst", 1);
            editor.apply();

            // The path and name stored here are the values onCreate and initSoundSettings read
            // back on later launches.
            SharedPreferences.Editor pathEditor = PrefsManager.getInstance(context).prefs.edit();
            pathEditor.putString("sound_path", outFile);
            pathEditor.apply();

            SharedPreferences.Editor nameEditor = PrefsManager.getInstance(context).prefs.edit();
            nameEditor.putString("sound_name", "diko");
            nameEditor.apply();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * super is not called, so back does not close the activity on its own; the exit dialog handles
     * it.
     */
    @Override
    public void onBackPressed() {
        // Show the exit dialog
        new ExitAppDialog(context).show();



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frist);

        // Context first
        context = FirstActivity.this;
        AndroidPlugin.setContext(this);

        Toast.makeText(context, "Inter.." + InterstitialAdManager.interstitialAdUnitId, Toast.LENGTH_SHORT).show();

        // App open ad manager initialize
        new AppOpenManager(FirstActivity.this);

        // Intent extra opens MyItemActivity
        if (getIntent().hasExtra("filepath")) {
            // With a "filepath" extra, the creation screen opens on top at once with the same
            // path, while the rest of onCreate still sets up this screen underneath.
            Intent intent = new Intent(context, MyItemActivity.class);
            intent.putExtra("filepath", getIntent().getStringExtra("filepath"));
            startActivityForResult(intent, AndroidPlugin.CREATION_ACTIVITY);
        }

        context = this;
        application = MyApplication.getInstance();

        // MyApplication projectState initialize
        application.projectState = new ThemeInfo();
        // Each creation replaces the project state with a fresh ThemeInfo, then fills it from
        // saved sound_path and sound_name; null preferences give empty strings.
        SharedPreferences pathPrefs = PrefsManager.getInstance(context).prefs;
        application.projectState.path = pathPrefs != null ? pathPrefs.getString("sound_path", "") : "";
        SharedPreferences namePrefs = PrefsManager.getInstance(context).prefs;
        application.projectState.title = namePrefs != null ? namePrefs.getString("sound_name", "") : "";

        // dev mode check
        boolean isDevMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Release builds call getParticles only while the application's isFirstRun is still true,
        // which is once until that flag is reset. Debuggable builds call fetchSounds on every
        // creation.
        if (!isDevMode) {
            if (application.isFirstRun) {
                application.isFirstRun = false;
                AndroidPlugin.getParticles();
            }
        } else {
            AndroidPlugin.fetchSounds(context);
        }

        // UI elements init
        slideshowButton = (LinearLayout) findViewById(R.id.button_slideshow);
        creationButton = (LinearLayout) findViewById(R.id.button_creation);
        rateButton = (LinearLayout) findViewById(R.id.button_rate);
        shareButton = (LinearLayout) findViewById(R.id.button_share);
        adBanner = (LinearLayout) findViewById(R.id.line_ad4);
        nameText = (TextView) findViewById(R.id.icname4);
        // Selection lets the name scroll when the layout sets marquee ellipsizing.
        nameText.setSelected(true);
        logoImage = (ImageView) findViewById(R.id.iclogo4);

        adRecycler = (RecyclerView) findViewById(R.id.adstools);

        // Must come after every findViewById above, because the listeners are attached to these
        // fields and a null field would throw NullPointerException.
        setupClickListeners();

        // Ads loading
        if (this.ads.isEmpty()) {
            // With exactly one stored entry the ads_lay section is hidden; with zero or several it
            // stays visible.
            this.ads = AppDatabase.getDatabase(this.application).getAppDao().getAllLists();
            this.adRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.adapter = new AdsAdapter(this, this.ads);
            this.adRecycler.setAdapter(this.adapter);

            try {
                if (ads.size() == 1) {
                    findViewById(R.id.ads_lay).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            this.adapter.notifyDataSetChanged();
        }

        try {
            // loadFirstAd throws IndexOutOfBoundsException on an empty table. It is caught here,
            // leaving currentAd null and the banner logo and name unset.
            currentAd = loadFirstAd();
            Glide.with(context).load(currentAd.logo).into(logoImage);
            nameText.setText(currentAd.name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Native ad load
        AdLoader adLoader = new AdLoader.Builder(this, InterstitialAdManager.nativeAdUnitId)
                .forNativeAd(new FirstNativeAdListener(this))
                .withAdListener(new FirstAdListener(this))
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

        // Interstitial ad initialize
        if (!InterstitialAdManager.adsInitialized) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                }
            });
            InterstitialAd.load(this, InterstitialAdManager.interstitialAdUnitId, new AdRequest.Builder().build(),
                    new InterstitialLoadCallback(InterstitialAdManager.getInstance()));
            InterstitialAdManager.adsInitialized = true;
        }

        // Permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 101);
        } else {
            initSoundSettings();
        }
    }



    /**
     * Copies the default sound when preferences are missing (isFirst becomes -1) or the stored
     * sound file does not exist; otherwise it reloads path and name into the project state.
     * Example: on a first launch sound_path is "", new File("") does not exist, so the copy runs.
     */
    public void initSoundSettings() {
        SharedPreferences prefs = PrefsManager.getInstance(context).prefs;
        int isFirst = prefs != null ? prefs.getInt("isFirst", 0) : -1;
        String soundpath = prefs != null ? prefs.getString("sound_path", "") : "";
        if (isFirst == -1 || !new File(soundpath).exists()) {
            copyDefaultSound(context);
        } else {
            SharedPreferences pathPrefs = PrefsManager.getInstance(context).prefs;
            MyApplication.getInstance().projectState.path = pathPrefs != null ? pathPrefs.getString("sound_path", "") : "";
            SharedPreferences namePrefs = PrefsManager.getInstance(context).prefs;
            MyApplication.getInstance().projectState.title = namePrefs != null ? namePrefs.getString("sound_name", "") : "";
        }
    }





    /**
     * Reads the whole table again and returns row 0; callers must catch the exception an empty
     * table causes.
     */
    public AppEntity loadFirstAd() {
        List<AppEntity> appList = AppDatabase.getDatabase(this.application).getAppDao().getAllLists();
        return appList.get(0);
    }





    /**
     * The photo picker starts only from the ad-closed callback, so the interstitial is handled
     * first; its result returns under IMAGE_ACTIVITY to onActivityResult.
     */
    private void openPhotoSelect(View view) {
        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                FirstActivity.this.startActivityForResult(new Intent(FirstActivity.this.context, PhotoSelectActivity.class), AndroidPlugin.IMAGE_ACTIVITY);
            }
        });
    }
    /**
     * Same order as openPhotoSelect. Results under CREATION_ACTIVITY are not acted on in
     * onActivityResult.
     */
    private void openCreation(View view) {
        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                FirstActivity.this.startActivityForResult(new Intent(FirstActivity.this.context, MyItemActivity.class), AndroidPlugin.CREATION_ACTIVITY);
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Opens the store details page for this app's own package id with ACTION_VIEW.
     */
    public void openPlayStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }




    /**
     * Both rateButton and the rateApp view open the same store page. The share button sends plain
     * text through a chooser.
     */
    public void setupClickListeners() {
        this.slideshowButton.setOnClickListener(view -> openPhotoSelect(view));
        this.creationButton.setOnClickListener(view -> openCreation(view));
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity activity = FirstActivity.this;
                // The subject is the app name; the body is a fixed tag line plus the store link
                // for this package.
                String shareBodyText = activity.getResources().getString(R.string.app_name);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareBodyText);

                String storeLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

                shareIntent.putExtra(Intent.EXTRA_TEXT, "#Pop Video Maker \n\n Install Now : " + storeLink);

                activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstActivity.this.openPlayStore();
            }
        });
        this.adBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstActivity activity = FirstActivity.this;
                // An empty banner (no stored entry) opens nothing.
                if (activity.currentAd == null) {
                    return;
                }
                // url of the current banner entry is the link to open.
                String link = activity.currentAd.url;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });

        findViewById(R.id.rateApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstActivity.this.openPlayStore();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "YES" from the photo flow is passed up to this activity's caller and the activity
        // closes.
        if (resultCode == RESULT_OK && requestCode == AndroidPlugin.IMAGE_ACTIVITY) {
            String message = data.getStringExtra("MESSAGE");
            assert message != null;
            if (message.equalsIgnoreCase("YES")) {
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "YES");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        if (requestCode == 101) {
            // The default sound lives in app storage, which needs no permission.
            initSoundSettings();
            // Only the first entry, READ_EXTERNAL_STORAGE, decides whether the denial is shown, and
            // an empty result counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
