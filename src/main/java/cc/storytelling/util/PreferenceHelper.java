package cc.storytelling.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, as text and flag entries.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final Context context;

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceHelper(appContext);
        }
        return instance;
    }

    /**
     * @return the stored text, or "" when there is none
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A flag never written reads as true ("new_user" holds until the reader dismisses the hint).
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
