package cc.storytelling.share;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ShareUtils {

    /**
     * Renames a platform sign-in result to the Bundle keys the account screens read:
     * profile_image_url becomes headimg, access_token token and expires_in expires_date; Sina
     * gives uid, WeChat openid and unionid, QQ openid.
     */
    public static Bundle toUserInfoBundle(SHARE_MEDIA platform, Map<String, String> data) {
        Bundle bundle = new Bundle();
        if (platform == SHARE_MEDIA.SINA) {
            bundle.putString("uid", data.get("uid"));
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            bundle.putString("openid", data.get("openid"));
            bundle.putString("unionid", data.get("unionid"));
        } else if (platform == SHARE_MEDIA.QQ) {
            bundle.putString("openid", data.get("openid"));
        }
        bundle.putString("screen_name", data.get("screen_name"));
        bundle.putString("headimg", data.get("profile_image_url"));
        bundle.putString("token", data.get("access_token"));
        bundle.putString("expires_date", data.get("expires_in"));
        return bundle;
    }
}
