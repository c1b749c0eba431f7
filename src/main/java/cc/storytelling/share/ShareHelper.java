/*
 * Builds a shareable web link for an episode and sends it to one social platform. Each public
 * method only names the platform and hands off to share. share sets the link, title, description
 * and cover thumbnail, then starts the share on the given activity. The listener is attached
 * before the share starts, so it hears the outcome.
 */
package cc.storytelling.share;

import android.app.Activity;

import cc.storytelling.data.model.Episode;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares an episode's web page, with its title, description and cover, to one platform; the
 * listener hears the result.
 */
public class ShareHelper {

    /**
     * The episode id is appended to this base as it stands, with no encoding, so it becomes the
     * value of the last query parameter.
     */
    private static final String EPISODE_PAGE_URL = "https://app.example/share/episode.html?episodeid=";

    public static void shareToWeixin(Episode episode, Activity activity, UMShareListener listener) {
        share(SHARE_MEDIA.WEIXIN, episode, activity, listener);
    }

    public static void shareToWeixinCircle(Episode episode, Activity activity, UMShareListener listener) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, episode, activity, listener);
    }

    public static void shareToWeibo(Episode episode, Activity activity, UMShareListener listener) {
        share(SHARE_MEDIA.SINA, episode, activity, listener);
    }

    public static void shareToQQ(Episode episode, Activity activity, UMShareListener listener) {
        share(SHARE_MEDIA.QQ, episode, activity, listener);
    }

    private static void share(SHARE_MEDIA platform, Episode episode, Activity activity, UMShareListener listener) {
        // For an episode whose id is 42, the link is this base followed by 42.
        UMWeb web = new UMWeb(EPISODE_PAGE_URL + episode.getEpisodeID());
        web.setTitle(episode.getTitle());
        web.setDescription(episode.getEpisodeDescription());
        // The thumbnail is built from the cover URL string, with the activity as its context.
        web.setThumb(new UMImage(activity, episode.getEpisodeCoverUrl()));
        // setCallback comes before share() so that the listener is in place when the result
        // arrives.
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}
