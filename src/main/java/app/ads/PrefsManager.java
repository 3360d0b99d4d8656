/*
 * Gives shared access to the app's private SharedPreferences file named PrefUtils through one
 * lazily created instance.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    public final SharedPreferences prefs;
    public static PrefsManager instance;

    public PrefsManager(Context context) {
        prefs = context.getSharedPreferences("PrefUtils", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(Context context) {
        // Only the first caller's context is used; contexts passed in later calls are ignored.
        if (instance == null)
            instance = new PrefsManager(context);
        return instance;
    }

}
