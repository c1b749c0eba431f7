// Stand-in for the Umeng share SDK (com.umeng.socialize): shares a web page to a platform app; no platform app is installed here, so every share ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The answer comes on the main thread: onStart, then onError saying that the platform app is
     * not installed.
     */
    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null || target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onError(target, UMShareAPI.notInstalled(target));
            }
        });
    }
}
