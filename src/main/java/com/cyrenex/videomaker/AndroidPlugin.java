/*
 * Bridges a Unity player and the app's Android screens. Static methods, called with the hosting
 * activity as context, start activities for result with one request code per screen, show dialogs,
 * and answer Unity's queries for paths and ad unit ids. Data goes back to Unity through UnityCall,
 * which sends a message to a named Unity object and method unless isUnityCall turns it into a
 * toast. Many methods read and write state shared on the MyApplication singleton, such as
 * projectState, appConfig and the image and sound folder lists. The static context must be set
 * through setContext before the methods that read it run.
 */
package com.cyrenex.videomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import api.ParticleApi;

import com.cyrenex.videomaker.Activity.ArrangePicActivity;
import com.cyrenex.videomaker.Activity.EditTextActivity;
import com.cyrenex.videomaker.Activity.FirstActivity;
import com.cyrenex.videomaker.Activity.MusicListActivity;
import com.cyrenex.videomaker.Activity.MyItemActivity;
import com.cyrenex.videomaker.Activity.ParticleListActivity;
import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.Data.db.AppDatabase;
import com.cyrenex.videomaker.Utils.ScreenUtils;
import com.unity3d.player.UnityPlayer;

import app.ads.FileUtils;
import app.ads.InterstitialAdManager;
import app.ads.PrefsManager;

import app.download.db.AppDaoImpl;
import app.download.db.CreationDao;

import app.ui.dialog.RewardDialog;

import model.AppEntity;
import model.ParticleEntity;
import model.VideoItem;

import app.model.Catalog;
import app.model.ItemGroup;
import app.model.NamedPath;
import app.model.ThemeItem;

import response.ConfigResponse;

import repository.ParticleRepository;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AndroidPlugin {
    /**
     * Request codes given to startActivityForResult by the launch methods below; HOME_ACTIVITY is
     * used by CallHome, CallHome2, playerscreen and GotoLauncherActivity alike, so a result with
     * that code does not say which of them started the screen.
     */
    public static int APP_ACTIVITY = 109;
    public static int ARRANGE_ACTIVITY = 103;
    public static int CREATION_ACTIVITY = 105;
    public static int CROP_ACTIVITY = 102;
    public static int HOME_ACTIVITY = 100;
    public static int IMAGE_ACTIVITY = 101;
    public static int PARTICLE_ACTIVITY = 107;
    public static int SOUND_ACTIVITY = 104;
    public static int TEXT_ACTIVITY = 108;
    public static int VIDEO_ACTIVITY = 106;
    /**
     * Created on the first call to instance().
     */
    public static AndroidPlugin instance;
    public Intent Intent;
    /**
     * Used by methods that take no context, such as CallHome2, playerscreen, videoComplete and the
     * storage searches; CallHome2 and playerscreen cast it to UnityPlayerActivity, so for them it
     * must be that activity.
     */
    public static Context context;
    /**
     * Set only by setTestMode; fetchSounds reads it when a config response arrives, keeping the
     * current ad unit ids and showing a toast instead.
     */
    public static boolean fromeAndroid = false;
    /**
     * When true, UnityCall shows the message data as a toast instead of sending it to Unity.
     */
    public static boolean isUnityCall = false;

    public static AndroidPlugin instance() {
        if (instance == null) {
            instance = new AndroidPlugin();
        }
        return instance;
    }

    public static void setContext(Context context) {
        AndroidPlugin.context = context;
    }

    /**
     * Sends data to the method named Method on the Unity object named ClassName; in toast mode it
     * needs the static context to be set.
     */
    public static void UnityCall(String ClassName, String Method, String data) {
        if (!isUnityCall) {
            UnityPlayer.UnitySendMessage(ClassName, Method, data);
        } else {
            Toast.makeText(context, "Call-" + data, Toast.LENGTH_SHORT).show();
        }
    }


    /*UNITY CALLING METHOD*/
    public static void setTestMode(Context context) {
        // Only flips the flag; the context argument is not read.
        fromeAndroid = true;
    }

    /**
     * Starts the home screen for result, then swaps the default transition for a fade;
     * overridePendingTransition has to come right after the start to apply to it.
     */
    public static void CallHome(Context context) {
        Intent intent = new Intent(context, FirstActivity.class);
        instance().start(((UnityPlayerActivity) context), intent, HOME_ACTIVITY);
        ((UnityPlayerActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Same launch as CallHome without the fade, but it uses the static context, so setContext must
     * have been given the UnityPlayerActivity.
     */
    public static void CallHome2() {
        instance().start(((UnityPlayerActivity) context), new Intent(context, FirstActivity.class), HOME_ACTIVITY);
    }

    /**
     * The text to edit travels as the extra "text", and the result comes back with TEXT_ACTIVITY.
     */
    public static void SetTextData(Context context, String Text) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("text", Text);
        instance().start(((UnityPlayerActivity) context), intent, TEXT_ACTIVITY);
    }

    /**
     * Only calls fetchSounds, as LuanchApp does; once appConfig is set this sends nothing, so
     * Unity gets no LoadPreviewAndroidScreen message on later calls.
     */
    public static void POPVideoStart(Context context) {
        fetchSounds(context);
    }

    /**
     * Instance method using the static context; only path[0] is passed, as extra "filepath", and
     * an empty array throws ArrayIndexOutOfBoundsException.
     */
    public void playerscreen(String[] path) {
        Intent intent = new Intent(context, FirstActivity.class);
        intent.putExtra("filepath", path[0]);
        instance().start(((UnityPlayerActivity) context), intent, HOME_ACTIVITY);
    }

    /**
     * Every launch in this class goes through here, so results return to the given activity's
     * onActivityResult with activity_code as the request code.
     */
    public void start(Activity activity, Intent intent, int activity_code) {
        activity.startActivityForResult(intent, activity_code);
    }

    public static void ChoosePhotos(Context context) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        instance().start(((UnityPlayerActivity) context), intent, IMAGE_ACTIVITY);
    }

    public static void ArrangePhotos(Context context) {
        // The arrange screen opens only when projectState already holds at least one item; with
        // none the user gets a long toast and no activity result follows.
        if (MyApplication.getInstance().projectState.items.size() > 0) {
            Intent intent = new Intent(context, ArrangePicActivity.class);
            instance().start(((UnityPlayerActivity) context), intent, ARRANGE_ACTIVITY);
        } else {
            Toast.makeText(context, "Select Photos First", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the reward dialog and a toast at once; nothing here waits for the dialog's outcome.
     */
    public static void RemoveWatermark(Context context) {
        RewardDialog rewardDialog = new RewardDialog(context);
        rewardDialog.show();
        Toast.makeText(context, "Remove Watermark", Toast.LENGTH_SHORT).show();
    }

    public static void ChooseMusic(Context context) {
        Intent intent = new Intent(context, MusicListActivity.class);
        instance().start(((UnityPlayerActivity) context), intent, SOUND_ACTIVITY);
    }

    /**
     * Like ShowNoEditableText and GoBack, this delegates to the hosting activity, so a context
     * that is not a UnityPlayerActivity throws ClassCastException.
     */
    public static void ShowMotionEffect(Context context) {
        ((UnityPlayerActivity) context).showMotionDialog();
    }

    public static void ShowNoEditableText(Context context) {
        ((UnityPlayerActivity) context).showNoTextDialog();
    }


    /**
     * Returns the app's private data directory, creating it if missing; the path is returned
     * whether or not mkdirs succeeds.
     */
    public static String GetRootPath(Context context) {
        String rootPath = context.getApplicationInfo().dataDir;
        if (!new File(rootPath).exists()) {
            new File(rootPath).mkdirs();
        }
        return rootPath;
    }

    public static String getDirectoryDCIM(Context context) {
        return FileUtils.getDcimPath(context);
    }

    /**
     * The context is not read; the value is whatever fetchSounds last stored, or the field's
     * starting value before any config has arrived.
     */
    public static String getInter(Context context) {
        return InterstitialAdManager.interstitialAdUnitId;
    }

    public static String getBanner(Context context) {
        return InterstitialAdManager.bannerAdUnitId;
    }

    public static void CallCreation(Context context) {
        instance().start((UnityPlayerActivity) context, new Intent(context, MyItemActivity.class), CREATION_ACTIVITY);
    }


    public static void GotoLauncherActivity(Context context) {
        Intent intent = new Intent(context, FirstActivity.class);
        instance().start(((UnityPlayerActivity) context), intent, HOME_ACTIVITY);
    }

    public static void GoBack(Context context) {
        ((UnityPlayerActivity) context).showBackKeyDialog();
    }

    public static void CallParticleStore(Context context) {
        Intent intent = new Intent(context, ParticleListActivity.class);
        instance().start(((UnityPlayerActivity) context), intent, PARTICLE_ACTIVITY);
    }


    /**
     * Called when Unity finishes recording: asks the media scanner to index the file, records it
     * in the creations table under the project title, then tells the capture camera object to
     * stop.
     */
    public static void videoComplete(String path) {
        RefereshVideoList(context, path);
        CreationDao creationDao = AppDatabase.getDatabase(MyApplication.getInstance()).getCreationDao();
        String title = MyApplication.getInstance().projectState.title;
        // Theme id 0; the row id is left at 0, so the database assigns it.
        creationDao.insert(new VideoItem(0, title, path));

        // Sent directly rather than through UnityCall, so isUnityCall does not turn it into a
        // toast.
        UnityPlayer.UnitySendMessage("Main Camera CAPTURE CAMERA", "OnStopCapturing", "ads");
    }

    /**
     * Builds the project JSON for Unity from projectState: song path, image paths joined by '?',
     * canvas mode from level, and particle and transition ids fixed at 1.
     */
    public static void getTheme() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from any put jumps to the empty catch, so Unity gets no OnLoadUserData
        // message.
        try {
            jsonObject.put("song", MyApplication.getInstance().projectState.path);

            List<ThemeItem> items = MyApplication.getInstance().projectState.items;
            String imagepath = "";
            // For items a.png and b.png the loop builds "a.png?b.png?", and the substring below
            // drops the last '?' to give "a.png?b.png".
            for (int i = 0; i < items.size(); i++) {
                imagepath = imagepath.concat(items.get(i).themePath).concat("?");
            }
            // With no items (a song chosen before the photos) imagepath stays "".
            imagepath = imagepath.substring(0, Math.max(0, imagepath.length() - 1));

            jsonObject.put("imagepath", imagepath);
            jsonObject.put("canvasMode", MyApplication.getInstance().projectState.level);
            jsonObject.put("particleId", 1);
            jsonObject.put("transitionId", 1);
            UnityCall("GenerateWebButtons", "OnLoadUserData", jsonObject.toString());
        } catch (JSONException e) {
        }

    }

    /**
     * Sends each stored particle to GenerateParticle as one JSON object with PId, BundlePath,
     * ThumbnailPath, Name and NewFlag; a JSONException leaves Unity without the message.
     */
    public static void getParticles() {
        JSONArray particleArray = new JSONArray();
        try {
            List<ParticleEntity> all = new ParticleRepository(MyApplication.getInstance()).getAllParticles();
            for (int i = 0; i < all.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                ParticleEntity particleEntity = all.get(i);
                jsonObject.put("PId", particleEntity.pId);
                jsonObject.put("BundlePath", particleEntity.particlePath);
                jsonObject.put("ThumbnailPath", particleEntity.thumbPath);
                // NewFlag is the same 1 for every particle.
                jsonObject.put("NewFlag", 1);
                jsonObject.put("Name", particleEntity.prefabName);
                particleArray.put(jsonObject);
            }
            UnityCall("GenerateWebButtons", "GenerateParticle", particleArray.toString());
        } catch (JSONException e) {
        }

    }

    // Groups the device's images by the name of their parent folder.
    public static ArrayList<ItemGroup> SearchStorageAsync() {
        // The shared imageFolders list is cleared and rebuilt on each call, and that same list is
        // returned.
        MyApplication.getInstance().imageFolders.clear();
        // Only the file path column is read; rows whose file no longer exists are skipped.
        String[] projection = {"_data"};
        Cursor cursor = null;
        // Any exception, such as a null cursor or a file with no parent, makes the method return
        // null after the finally closes the cursor if one was opened.
        try {
            cursor = context.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            int position = 0;
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                // Folders match by name alone, so /a/Camera and /b/Camera land in one group.
                String folderName = file.getParentFile().getName();
                boolean found = false;
                for (int i = 0; i < MyApplication.getInstance().imageFolders.size(); i++) {
                    if (MyApplication.getInstance().imageFolders.get(i).groupName.equals(folderName)) {
                        // position is only read when found is true, so the value left from an
                        // earlier row never matters.
                        position = i;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    // The group's list is copied, extended and stored back, so values is replaced
                    // instead of changed in place.
                    ArrayList<String> paths = new ArrayList<>(MyApplication.getInstance().imageFolders.get(position).values);
                    paths.add(path);
                    MyApplication.getInstance().imageFolders.get(position).values = paths;
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    ItemGroup itemGroup = new ItemGroup();
                    itemGroup.groupName = folderName;
                    itemGroup.values = paths;
                    MyApplication.getInstance().imageFolders.add(itemGroup);
                }
            }
            // Reverses the group order, so the folder met first in the cursor ends up last.
            Collections.reverse(MyApplication.getInstance().imageFolders);
            return MyApplication.getInstance().imageFolders;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Groups the device's mp3 files by the name of their parent folder.
    public static ArrayList<Catalog> searchSoundAsync() {
        // As with images, the shared soundFolders list is cleared, rebuilt and returned, and any
        // exception gives null.
        MyApplication.getInstance().soundFolders.clear();
        // Of these columns only the display name (index 2) and file path (index 3) are read.
        String[] projection = {"_id", "title", "_display_name", "_data", "_size", "album_id"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                            "is_music != 0 AND mime_type LIKE 'audio/mpeg'", null, null);
            int position = 0;
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(2);
                String path = cursor.getString(3);
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                String folderName = file.getParentFile().getName();
                boolean found = false;
                for (int i = 0; i < MyApplication.getInstance().soundFolders.size(); i++) {
                    if (MyApplication.getInstance().soundFolders.get(i).catalogName.equals(folderName)) {
                        position = i;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    ArrayList<NamedPath> items = new ArrayList<>(MyApplication.getInstance().soundFolders.get(position).entries);
                    items.add(new NamedPath(displayName, path));
                    MyApplication.getInstance().soundFolders.get(position).entries = items;
                } else {
                    ArrayList<NamedPath> items = new ArrayList<>();
                    items.add(new NamedPath(displayName, path));
                    Catalog catalog = new Catalog();
                    catalog.catalogName = folderName;
                    catalog.entries = items;
                    MyApplication.getInstance().soundFolders.add(catalog);
                }
            }
            // Unlike SearchStorageAsync, the groups stay in the order the cursor gave them.
            return MyApplication.getInstance().soundFolders;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void RefereshVideoList(Context context, String path) {
        try {
            // The scan runs asynchronously and the completion callback does nothing, so the caller
            // does not wait for it.
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the asset in one read sized by available(), decodes it as UTF-8, and returns null on
     * IOException.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * When the file at the saved preference "sound_path" exists, it becomes projectState.path with
     * "sound_name" as the title, and that path is returned; otherwise a toast shows and the
     * sentinel "NoFile" is returned.
     */
    public static String GetDefaultMusicPath(Context context) {
        File file = new File(PrefsManager.getInstance(context).prefs != null ? PrefsManager.getInstance(context).prefs.getString("sound_path", "") : "");
        if (file.exists()) {
            MyApplication.getInstance().projectState.path = PrefsManager.getInstance(context).prefs != null ? PrefsManager.getInstance(context).prefs.getString("sound_path", "") : "";
            MyApplication.getInstance().projectState.title = PrefsManager.getInstance(context).prefs != null ? PrefsManager.getInstance(context).prefs.getString("sound_name", "") : "";
            return MyApplication.getInstance().projectState.path;
        } else {
            Toast.makeText(context, "Nahi Mila", Toast.LENGTH_SHORT).show();
            return "NoFile";
        }
    }

    /**
     * When appConfig is null, requests the config for "popvideo" and this device's id. On success
     * it stores the config, rewrites the stored app list, may update the ad unit ids, and three
     * seconds later tells Unity to load the preview screen. On failure Unity shows its no-internet
     * dialog. When appConfig is already set no request is sent and Unity gets neither message.
     */
    public static void fetchSounds(Context context) {
        if (MyApplication.getInstance().appConfig == null) {
            // enqueue sends the request in the background and returns at once; the result arrives
            // through one of the two callbacks.
            ParticleApi.getInstance().getService().fetchAdConfig("popvideo", ScreenUtils.getDeviceId(), "YOUR_API_KEY").enqueue(new Callback<ConfigResponse>() {
                @Override
                public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                    // An HTTP error status has no body: it is a failure, and the stored list stays.
                    if (response.body() == null) {
                        // Going through onFailure makes Unity show the no-internet dialog and
                        // leaves appConfig null, so the next call asks again.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // Once this is set, later calls to fetchSounds skip the request.
                    MyApplication.getInstance().appConfig = response.body();
                    // The cast needs getAppDao to return an AppDaoImpl, else ClassCastException.
                    AppDaoImpl appDao = (AppDaoImpl) AppDatabase.getDatabase(MyApplication.getInstance()).getAppDao();

                    // Replaces the stored app list with the items from the response.
                    appDao.deleteAll();
                    for (int i = 0; i < response.body().ads.size(); i++) {
                        ConfigResponse.ConfigItem config = response.body().ads.get(i);
                        appDao.insert(new AppEntity(config.num, config.name, config.link, config.icon, config.banner, config.description, config.installButton));
                    }


                    // Outside test mode all four ad unit ids are replaced together, and only when
                    // nativeId is not empty; an empty nativeId keeps the current ones.
                    if (!fromeAndroid) {
                        if (!MyApplication.getInstance().appConfig.nativeId.equals("")) {
                            InterstitialAdManager.nativeAdUnitId = MyApplication.getInstance().appConfig.nativeId;
                            InterstitialAdManager.appOpenAdUnitId = MyApplication.getInstance().appConfig.appOpenId;
                            InterstitialAdManager.interstitialAdUnitId = MyApplication.getInstance().appConfig.interstitialId;
                            InterstitialAdManager.bannerAdUnitId = MyApplication.getInstance().appConfig.bannerId;
                        }
                    } else {
                        Toast.makeText(context, "Test AD", Toast.LENGTH_SHORT).show();
                    }


                    // Posted to the main looper, so the message goes out on the main thread 3000
                    // ms after the response.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnityCall("LaunchApp", "LoadPreviewAndroidScreen", "");
                        }
                    }, 3000);


                }

                @Override
                public void onFailure(Call<ConfigResponse> call, Throwable t) {
                    // Also reached from onResponse when the body is null.
                    UnityCall("LaunchApp", "ShowNoInternetDialog", "");
                }
            });
        }


    }

    /**
     * Same as POPVideoStart: both only call fetchSounds.
     */
    public static void LuanchApp(Context context) {
        fetchSounds(context);
    }


}
