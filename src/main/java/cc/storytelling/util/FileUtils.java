package cc.storytelling.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Returns the file system path of a file Uri, or of a content Uri whose provider reports a
     * data column (such as the media store); null when no path is known.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
