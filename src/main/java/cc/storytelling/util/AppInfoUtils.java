package cc.storytelling.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cc.storytelling.BuildConfig;

public class AppInfoUtils {

    /**
     * @return the installed version name, or the build's own when the package manager has none
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }
}
