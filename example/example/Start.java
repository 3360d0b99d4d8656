package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.Data.db.AppDatabase;
import com.mpatric.mp3agic.Mp3File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The README's start: launches the app's launcher activity from the manifest under Robolectric
 * and plays Unity's part. The steps come from -Dsteps, separated by ';':
 * an AndroidPlugin entry point with its arguments ("SetTextData hello"), an activity's simple name
 * ("MainActivity2"), "click:ID" (or "click:ID#N", the N-th such view) on the dialog or screen on top, "back", "wait:SECONDS", or
 * "show:ID" to print the texts of the views with that id, "rows:TABLE" to print a table of the
 * app's database; "image:FOLDER/NAME" and "song:FOLDER/NAME"
 * put a photo or an MP3 on the device, where DeviceMediaStore finds them; "video:NAME" does
 * Unity's part at the end of a capture.
 * The device has one external storage holding the public folders, plays the MP3s it is given,
 * and its user allows each permission asked for.
 * Each screen or dialog opened, each result and each message that reaches Unity is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * A stack of screens with the top one last. The first is the launcher, which every plugin call
     * gets as its Context.
     */
    final List<Activity> screens = new ArrayList<>();
    // The intent each screen was started with: Robolectric matches a result to its request by it.
    final Map<Activity, Intent> started = new HashMap<>();
    /**
     * The dialog last seen showing, which takes clicks, "show:" and "back" while it stays up.
     */
    Dialog dialog;
    /**
     * The text of the last toast printed, kept so each toast is printed once.
     */
    CharSequence toast;

    @Test
    public void start() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // the device's id, which the content server's requests carry
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        // on a device the public folders (DCIM, Pictures, Music) stand inside external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowMediaPlayer.setMediaInfoProvider(Start::mediaInfo);
        open(launch);
        // Without -Dsteps the launcher screen is only opened and nothing else runs.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                System.out.println("> " + step);
                try {
                    run(step);
                } catch (Exception e) {
                    // Reflective calls wrap the real error, so its cause is printed. A failed step
                    // does not stop the later ones.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    System.out.println("step failed: " + cause);
                }
                // "wait:1.5" settles for 1.5 seconds (15 rounds). Every other step settles for 5
                // seconds.
                settle(step.startsWith("wait:") ? Double.parseDouble(step.substring(5)) : 5);
            }
        }
    }

    void run(String step) throws Exception {
        Activity top = screens.get(screens.size() - 1);
        if (step.equals("back")) {
            // A dialog that is showing takes the back press before the screen does.
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                top.onBackPressed();
            }
        } else if (step.startsWith("click:")) {
            // click:ID or click:ID#N for the N-th view with that id (list items), counted from 1
            String[] target = (step.substring(6) + "#1").split("#");
            int id = top.getResources().getIdentifier(target[0], "id", top.getPackageName());
            List<View> views = new ArrayList<>();
            find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView(), id, views);
            // If there are fewer matching views than N, there is nothing to click.
            View view = views.size() >= Integer.parseInt(target[1]) ? views.get(Integer.parseInt(target[1]) - 1) : null;
            if (view == null) {
                System.out.println("no view " + step.substring(6));
            } else {
                // a view in a list item: the click goes to the row that listens
                while (!view.performClick() && view.getParent() instanceof View) {
                    // Climbs until some view handles the click or the root is reached.
                    view = (View) view.getParent();
                }
            }
        } else if (step.startsWith("show:")) {
            // the texts of the views with that id on the dialog or screen on top, as in a list
            List<View> views = new ArrayList<>();
            int id = top.getResources().getIdentifier(step.substring(5), "id", top.getPackageName());
            find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView(), id, views);
            for (View view : views) {
                System.out.println("shows: " + (view instanceof TextView ? ((TextView) view).getText() : view.getClass().getSimpleName()));
            }
        } else if (step.startsWith("image:")) {
            // a photo in the device's picture folder: image:FOLDER/NAME
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), step.substring(6) + ".jpg");
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            // Masking the name's hash with 359 keeps the hue within 0 to 359, so differently named
            // photos differ in colour.
            bitmap.eraseColor(Color.HSVToColor(new float[]{file.getName().hashCode() & 359, 0.8f, 0.9f}));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            System.out.println("made " + file);
        } else if (step.startsWith("song:")) {
            // an MP3 in the device's music folder: song:FOLDER/NAME, a copy of the app's default sound
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), step.substring(5) + ".mp3");
            file.getParentFile().mkdirs();
            try (InputStream in = top.getAssets().open("mp3/music.mp3")) {
                // Repeating a "song:" step overwrites the earlier copy.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            System.out.println("made " + file);
        } else if (step.startsWith("video:")) {
            // Unity stops recording: the video in the DCIM folder, then videoComplete with its path
            File file = new File(AndroidPlugin.getDirectoryDCIM(top), step.substring(6) + ".mp4");
            // 1024 zero bytes are written so the file exists before videoComplete is given its
            // path.
            Files.write(file.toPath(), new byte[1024]);
            System.out.println("made " + file);
            AndroidPlugin.videoComplete(file.getPath());
        } else if (step.startsWith("rows:")) {
            // TABLE goes into the SQL text as typed, so it must be a plain table name.
            Cursor rows = AppDatabase.getDatabase(top).query("SELECT * FROM " + step.substring(5), null);
            while (rows.moveToNext()) {
                StringBuilder row = new StringBuilder("row:");
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    row.append(' ').append(rows.getColumnName(i)).append('=').append(rows.getString(i));
                }
                System.out.println(row);
            }
            rows.close();
        } else if (step.startsWith("wait:")) {
            // The waiting happens in settle, which reads the seconds from the step.
            return;
        } else {
            String[] words = step.split(" ");
            try {
                // Activity names are tried first, so an entry point with the same name as an
                // activity is never called.
                Class<?> screen = Class.forName("com.cyrenex.videomaker.Activity." + words[0]);
                // Started from the top screen so settle finds it through getNextStartedActivity.
                top.startActivity(new Intent(top, screen));
                return;
            } catch (ClassNotFoundException notAScreen) {
                call(words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
    }

    /**
     * Depth first in layout order, which is how "#N" counts. A view that is not shown, or sits
     * under a hidden parent, is skipped.
     */
    static void find(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    // Calls the entry point with the host activity for a Context and the step's words for strings.
    void call(String name, String[] args) throws Exception {
        // Only the first public method with that name is invoked, whichever overload comes first.
        for (Method method : AndroidPlugin.class.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Object[] values = new Object[method.getParameterCount()];
            int next = 0;
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                if (type == Context.class) {
                    // Matches only a parameter typed exactly Context.
                    values[i] = screens.get(0);
                } else if (type == String[].class) {
                    // A String[] parameter takes all the words not yet used.
                    values[i] = Arrays.copyOfRange(args, next, args.length);
                } else if (i == values.length - 1) {
                    // the last string takes the rest of the words: "SetTextData Happy Birthday"
                    values[i] = String.join(" ", Arrays.copyOfRange(args, Math.min(next, args.length), args.length));
                } else {
                    // A missing word becomes "".
                    values[i] = next < args.length ? args[next++] : "";
                }
            }
            // Static entry points are called without an instance. Others are called on
            // AndroidPlugin.instance().
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : AndroidPlugin.instance(), values);
            if (method.getReturnType() != void.class) {
                System.out.println("returned: " + result);
            }
            return;
        }
        System.out.println("no entry point " + name);
    }

    // Lets the main looper and the app's background work run, starting screens and passing results.
    void settle(double seconds) throws InterruptedException {
        // Each round advances the main looper 100 ms and sleeps 20 ms of real time for background
        // threads. For example, 5 seconds is 50 rounds.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Activity top = screens.get(screens.size() - 1);
            // At most one newly started screen is opened per round.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                open(next);
            } else if (top.isFinishing() && screens.size() > 1) {
                screens.remove(top);
                Activity caller = screens.get(screens.size() - 1);
                Intent data = shadowOf(top).getResultIntent();
                int code = shadowOf(top).getResultCode();
                System.out.println("result of " + top.getClass().getSimpleName() + ": " + code
                        + (data != null && data.getExtras() != null ? " " + data.getExtras() : ""));
                // The result reaches the caller only through the intent that started the finished
                // screen.
                shadowOf(caller).receiveResult(started.remove(top), code, data);
                System.out.println("screen: " + caller.getClass().getSimpleName());
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // Dialogs are compared by identity. One that is not showing yet is picked up on a
            // later round.
            if (latest != dialog && latest != null && latest.isShowing()) {
                dialog = latest;
                System.out.println("dialog: " + dialog.getClass().getSimpleName());
            }
            Toast latestToast = ShadowToast.getLatestToast();
            // Texts are compared by reference, so a new toast with equal but distinct text is
            // printed again.
            if (latestToast != null && ShadowToast.getTextOfLatestToast() != toast) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            }
        }
    }


    // Robolectric's media player plays a source for as long as its media info says: an MP3's length.
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            // The source's path is kept in DataSource's private field "dataSource".
            Field name = DataSource.class.getDeclaredField("dataSource");
            name.setAccessible(true);
            String path = ((String) name.get(source)).replaceFirst("^file://", "");
            // The duration is the MP3's length in whole milliseconds, with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo((int) new Mp3File(path).getLengthInMilliseconds(), 0);
        } catch (Exception notAnMp3) {
            // Any failure to read the source as an MP3 gives no media info.
            return null;
        }
    }

    void open(Intent intent) {
        // Activity.requestPermissions starts an intent with this action instead of a screen.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // the user allows: the asking screen gets every permission granted
            Activity top = screens.get(screens.size() - 1);
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            shadowOf(top.getApplication()).grantPermissions(asked.requestedPermissions);
            System.out.println("allowed: " + String.join(", ", asked.requestedPermissions));
            // A new int[n] holds n zeros, and 0 is PERMISSION_GRANTED.
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            return;
        }
        // Implicit intents, such as sharing or viewing, are printed and not opened.
        if (intent.getComponent() == null) {
            System.out.println("not a screen of the app: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return;
        }
        Activity activity;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start, resume and visible.
            activity = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            System.out.println("not a screen of the app: " + intent);
            return;
        }
        started.put(activity, intent);
        screens.add(activity);
        System.out.println("screen: " + activity.getClass().getSimpleName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
    }
}
