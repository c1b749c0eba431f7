package cc.storytelling.util;

import android.content.Context;

import java.util.Date;

public class RelativeTimeFormatter {

    /**
     * @return "5 minutes ago" style text for the last week, the date alone for older times, and
     *         "" for no date
     */
    public static String format(Date date, Context context) {
        if (date == null) {
            return "";
        }
        long time = date.getTime();
        long now = System.currentTimeMillis();
        if (now - time < android.text.format.DateUtils.WEEK_IN_MILLIS) {
            return android.text.format.DateUtils.getRelativeTimeSpanString(time, now,
                    android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return android.text.format.DateUtils.formatDateTime(context, time,
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
    }
}
