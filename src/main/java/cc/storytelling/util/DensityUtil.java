package cc.storytelling.util;

import android.content.Context;

public class DensityUtil {

    /**
     * @return the dp length in whole pixels of the context's screen, rounded
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same as dpToPx.
     */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
