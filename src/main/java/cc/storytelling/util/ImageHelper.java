package cc.storytelling.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks an image from the gallery and crops it to a square through the system crop activity. Both
 * results come back to the activity's onActivityResult under the given request codes.
 */
public class ImageHelper {

    private static final int CROP_SIZE = 300;

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts cropping source to a square and returns the file Uri the crop is written to. The
     * previous crop file, if any, is deleted; each crop gets a new file name so an image loader
     * never shows a cached older crop under the same name.
     */
    public static Uri cropImage(Uri source, Activity activity, int requestCode, Uri previousCropUri) {
        if (previousCropUri != null && "file".equals(previousCropUri.getScheme())) {
            new File(previousCropUri.getPath()).delete();
        }
        File cropFile = new File(activity.getExternalCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        Uri cropUri = Uri.fromFile(cropFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        activity.startActivityForResult(intent, requestCode);
        return cropUri;
    }
}
