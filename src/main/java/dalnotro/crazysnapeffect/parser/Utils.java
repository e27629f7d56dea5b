/*
 * Reads and writes string and boolean preferences in one private SharedPreferences file named
 * after the app's package, and checks whether the device has a connected active network. Every
 * helper takes a Context and keeps no state of its own.
 */
package dalnotro.crazysnapeffect.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key) {
        // A key that was never set gives null.
        return prefs(context).getString(key, null);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after it already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and that counts as
        // offline.
        return info != null && info.isConnected();
    }
}
