// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share, given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
