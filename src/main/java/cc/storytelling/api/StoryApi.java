/*
 * Turns each app operation into an action map and passes it to ApiRequest, which signs, encrypts
 * and posts it. Every method builds a fresh HashMap whose "action" entry names the server
 * operation, adds its parameters as strings, and picks the endpoint with an ApiRequest type
 * constant: account, story, message or pay. Login, registration, mobile and social bind calls also
 * attach OS version, device model and app version read from the application singleton. Methods
 * that take a file go through ApiRequest.upload and the rest through send; no state is kept
 * between calls.
 */
package cc.storytelling.api;

import android.support.annotation.Nullable;

import cc.storytelling.application.CSApplication;
import cc.storytelling.util.AppInfoUtils;
import cc.storytelling.util.StringUtils;
import cc.storytelling.data.model.Response;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StoryApi {
    // Account
    public static Observable<Response> login(String mobile, String passwd) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "login");
        data.put("mobile", mobile);
        data.put("passwd", passwd);
        // These three device fields are added only by the login, register, mobile change or bind,
        // and social register or bind methods; every other method omits them.
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> register(String mobile, String passwd, String code) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "register");
        data.put("mobile", mobile);
        data.put("passwd", passwd);
        data.put("code", code);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * The three social register methods build the same map and differ only in the action string,
     * with registerWx adding "unionid"; expireDate is passed on unparsed.
     */
    public static Observable<Response> registerWeibo(String openId, String token, String expireDate,
                                            String nickname, String headPicUrl) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "weiboregister");
        data.put("openid", openId);
        data.put("token", token);
        data.put("expire_date", expireDate);
        data.put("nickname", nickname);
        data.put("head_pic_url", headPicUrl);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> registerQq(String openId, String token, String expireDate,
                                         String nickname, String headPicUrl) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "qqregister");
        data.put("openid", openId);
        data.put("token", token);
        data.put("expire_date", expireDate);
        data.put("nickname", nickname);
        data.put("head_pic_url", headPicUrl);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> registerWx(String openId, String unionId, String token, String expireDate,
                                         String nickname, String headPicUrl) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "wxregister");
        data.put("openid", openId);
        data.put("unionid", unionId);
        data.put("token", token);
        data.put("expire_date", expireDate);
        data.put("nickname", nickname);
        data.put("head_pic_url", headPicUrl);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * changeMobile and bindMobile send identical fields and differ only in their action value.
     */
    public static Observable<Response> changeMobile(String mobile, String passwd, String code) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "changemobile");
        data.put("mobile", mobile);
        data.put("passwd", passwd);
        data.put("code", code);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> bindMobile(String mobile, String passwd, String code) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "bindmobile");
        data.put("mobile", mobile);
        data.put("passwd", passwd);
        data.put("code", code);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * Sends only the number, with no device fields.
     */
    public static Observable<Response> getAuthCode(String mobile) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getauthcode");
        data.put("mobile", mobile);

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * Same "login" action as login, but under an "id" key in place of "mobile".
     */
    public static Observable<Response> loginById(String id, String passwd) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "login");
        data.put("id", id);
        data.put("passwd", passwd);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * gender is sent as its decimal string, so 1 becomes "1".
     */
    public static Observable<Response> setAccount(String nickname, int gender, String signature) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "setaccount");
        data.put("nickname", nickname);
        data.put("gender", gender + "");
        data.put("signature", signature);

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * Shares the "setaccount" action with setAccount; the multipart field name "uploadheadpic" is
     * what differs, and uploadDesktop uses "uploaddesktop" instead.
     */
    public static Observable<Response> uploadHeadPic(File file) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "setaccount");

        return ApiRequest.upload(ApiRequest.ACCOUNT, data, file, "uploadheadpic");
    }

    public static Observable<Response> uploadDesktop(File file) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "setaccount");

        return ApiRequest.upload(ApiRequest.ACCOUNT, data, file, "uploaddesktop");
    }

    /**
     * start is sent unchanged as an offset next to a fixed limit of "20", unlike
     * getCategoryStories, which multiplies its argument by 20.
     */
    public static Observable<Response> getFollowerList(String authorId, int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "followerlist");
        data.put("authorid", authorId);
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> getFollowingList(String authorId, int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "followinglist");
        data.put("authorid", authorId);
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * No user id goes in the map; if nobody is logged in, ApiRequest encrypts under its default
     * key and sends id "0".
     */
    public static Observable<Response> forgotPassword(String mobile, String newPasswd, String code) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "forgotpwd");
        data.put("mobile", mobile);
        data.put("code", code);
        data.put("newpasswd", newPasswd);

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * The account is identified only by the cid that ApiRequest takes from the current user, not
     * by any map entry.
     */
    public static Observable<Response> changePassword(String oldPasswd, String newPasswd) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "changepwd");
        data.put("oldpasswd", oldPasswd);
        data.put("newpasswd", newPasswd);

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> bindWeibo(String openId, String token, String expireDate,
                                        String nickname, String headPicUrl) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "weibobind");
        data.put("openid", openId);
        data.put("token", token);
        data.put("expire_date", expireDate);
        data.put("nickname", nickname);
        data.put("head_pic_url", headPicUrl);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * The unbind methods send only an action, so which account they affect comes from the cid
     * alone.
     */
    public static Observable<Response> unbindWeibo() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "unbindweibo");

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> bindQq(String openId, String token, String expireDate,
                                     String nickname, String headPicUrl) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "qqbind");
        data.put("openid", openId);
        data.put("token", token);
        data.put("expire_date", expireDate);
        data.put("nickname", nickname);
        data.put("head_pic_url", headPicUrl);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> unbindQq() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "unbindqq");

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> bindWx(String openId, String unionId, String token, String expireDate,
                                     String nickname, String headPicUrl) {
        CSApplication app = CSApplication.getInstance();

        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "wxbind");
        data.put("openid", openId);
        data.put("unionid", unionId);
        data.put("token", token);
        data.put("expire_date", expireDate);
        data.put("nickname", nickname);
        data.put("head_pic_url", headPicUrl);
        data.put("osversion", app.getOsVersion());
        data.put("mobilemodel", app.getMobileModel());
        data.put("appversion", AppInfoUtils.getVersionName(app));

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> unbindWx() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "unbindwx");

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * speed is sent as a decimal string with no range check.
     */
    public static Observable<Response> setLoadSpeed(int speed) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "setloadspeed");
        data.put("speed", speed + "");

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> getDiscoverPage() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "discoverpage");

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> hello() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "hello");

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    public static Observable<Response> getAccount(String authorId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getaccount");
        data.put("authorid", authorId);

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * follow true sends follow_action "1" and false sends "2". storyid is added only when
     * StringUtils.isEmpty returns false for it.
     */
    public static Observable<Response> followAccount(boolean follow, String authorId, String storyId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "followaccount");
        data.put("authorid", authorId);
        if (follow) {
            data.put("follow_action", "1");
        } else {
            data.put("follow_action", "2");
        }

        if (!StringUtils.isEmpty(storyId)) {
            data.put("storyid", storyId);
        }

        return ApiRequest.send(ApiRequest.ACCOUNT, data);
    }

    /**
     * This account-related action goes to the STORY endpoint, not ACCOUNT.
     */
    public static Observable<Response> closeStoryEpisodeContentWindow() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "closestoryepisodecontentwindow");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    // Story
    public static Observable<Response> getHotStories(int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "gethotstories");
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getCategoryStories(int start, String category) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getcategorystories");
        data.put("category", category);
        // Here start is a page index: start 2 is sent as "40" with limit "20".
        data.put("start", (start * 20) + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getStoryInfo(String storyId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getstoryinfo");
        data.put("storyid", storyId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getStoryEpisodeContent(String episodeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getstoryepisodecontent");
        data.put("episodeid", episodeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * Same action as getStoryEpisodeContent, plus return_read "1".
     */
    public static Observable<Response> getStoryEpisodeContentAndMarkRead(String episodeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getstoryepisodecontent");
        data.put("episodeid", episodeId);
        data.put("return_read", "1");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getEpisodeContent(String episodeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getepisodecontent");
        data.put("episodeid", episodeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * A null argument leaves out its key, but an empty string is still sent; with both null, only
     * the action goes out.
     */
    public static Observable<Response> getBottomCover(@Nullable String episodeId, @Nullable String storyId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getbottomcover");
        if (episodeId != null) {
            data.put("episodeid", episodeId);
        }
        if (storyId != null) {
            data.put("storyid", storyId);
        }

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> likeEpisode(String episodeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "goodepisode");
        data.put("episodeid", episodeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * latestView true sends latest_view "0" and false sends "1"; orderIdx goes as its decimal
     * string.
     */
    public static Observable<Response> updateReadIndex(int orderIdx, String episodeId, boolean latestView) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "updatereadindex");
        data.put("episodeid", episodeId);
        data.put("orderidx", orderIdx + "");

        if (latestView) {
            data.put("latest_view", "0");
        } else {
            data.put("latest_view", "1");
        }
        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getEpisodeNoticeList(String episodeId, int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "episodenoticelist");
        data.put("episodeid", episodeId);
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getStoryMessageList(String storyId, int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "storymessagelist");
        data.put("storyid", storyId);
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getEpisodeHotNotice(String episodeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "episodehotnotice");
        data.put("episodeid", episodeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> likeNotice(String noticeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "goodnotice");
        data.put("noticeid", noticeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * uid and noticeid are added only as a pair, when StringUtils.isEmpty is false for both; if
     * either fails, neither is sent.
     */
    public static Observable<Response> replyEpisodeNotice(String episodeId, String content, String uid, String noticeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "noticeepisode");
        data.put("episodeid", episodeId);
        data.put("content", content);

        if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(noticeId)) {
            data.put("uid", uid);
            data.put("noticeid", noticeId);
        }

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * Same pairing rule as replyEpisodeNotice, applied to uid and messageid.
     */
    public static Observable<Response> sendStoryMessage(String storyId, String content, String uid, String messageId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "sendstorymessage");
        data.put("storyid", storyId);
        data.put("content", content);

        if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(messageId)) {
            data.put("uid", uid);
            data.put("messageid", messageId);
        }

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getEpisodeNoticeReplyList(String noticeId, int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "episodenoticereplylist");
        data.put("noticeid", noticeId);
        // start is a page index here: start 3 becomes "60".
        data.put("start", (start * 20) + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> getStoryMessageReplyList(String messageId, int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "storymessagereplylist");
        data.put("messageid", messageId);
        // Page index as well, multiplied by 20 the same way.
        data.put("start", (start * 20) + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * String.isEmpty is called directly, so both arguments must be non-null; passing "" leaves out
     * that key.
     */
    public static Observable<Response> subscribeStory(String episodeId, String storyId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "subscriptionstory");
        if (!episodeId.isEmpty()) {
            data.put("episodeid", episodeId);
        }
        if (!storyId.isEmpty()) {
            data.put("storyid", storyId);
        }

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * storyIds is sent as one string, unchanged; the caller decides how several ids are joined.
     */
    public static Observable<Response> deleteReadStories(String storyIds) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "deletereadstories");
        data.put("storyids", storyIds);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> reportEpisode(String episodeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "reportepisode");
        data.put("episodeid", episodeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * Sends the same fields as setStory, but through upload, with the cover under field name
     * "uploadcover".
     */
    public static Observable<Response> setStoryWithCover(String storyId, String title, String summary,
                                                int category, File file) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "setstory");
        data.put("storyid", storyId);
        data.put("title", title);
        data.put("summary", summary);
        data.put("category", category + "");

        return ApiRequest.upload(ApiRequest.STORY, data, file, "uploadcover");
    }

    public static Observable<Response> setStory(String storyId, String title, String summary,
                                       int category) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "setstory");
        data.put("storyid", storyId);
        data.put("title", title);
        data.put("summary", summary);
        data.put("category", category + "");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * The caller supplies both the action and the endpoint type; a type that is not an ApiRequest
     * constant makes getEndpoint return "". start is a raw offset.
     */
    public static Observable<Response> getList(String action, String authorId, int start, int type) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", action);
        data.put("authorid", authorId);
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(type, data);
    }

    /**
     * No author id is sent, so the server sees only the cid of the current user.
     */
    public static Observable<Response> getAuthorStories(int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getauthorstories");
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> importStoryEpisodeContent(String storyId, String content) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "importstoryepisodecontent");
        data.put("storyid", storyId);
        data.put("content", content);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> unlockStory(String episodeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "unlockstory");
        data.put("episodeid", episodeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * appKey is passed through unchanged under "appkey".
     */
    public static Observable<Response> shareEpisode(String episodeId, String appKey) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "shareepisode");
        data.put("episodeid", episodeId);
        data.put("appkey", appKey);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> reportEpisodeNotice(String noticeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "reportepisodenotice");
        data.put("noticeid", noticeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    public static Observable<Response> deleteNotice(String noticeId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "deletenotice");
        data.put("noticeid", noticeId);

        return ApiRequest.send(ApiRequest.STORY, data);
    }

    /**
     * Goes to the MESSAGE endpoint, with start as a raw offset.
     */
    public static Observable<Response> getMessageList(int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getmessagelist");
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.MESSAGE, data);
    }

    public static Observable<Response> readMessages(String msgIds) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "readmessages");
        data.put("msgids", msgIds);

        return ApiRequest.send(ApiRequest.MESSAGE, data);
    }

    /**
     * Same action as readMessages, with all "1" sent in place of msgids.
     */
    public static Observable<Response> readAllMessages() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "readmessages");
        data.put("all", "1");

        return ApiRequest.send(ApiRequest.MESSAGE, data);
    }

    // Pay
    public static Observable<Response> getRechargeList(int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getrechargelist");
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.PAY, data);
    }

    public static Observable<Response> getProductList() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getproductlist");

        return ApiRequest.send(ApiRequest.PAY, data);
    }

    public static Observable<Response> getIncomeList(int start) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getincomelist");
        data.put("start", start + "");
        data.put("limit", "20");

        return ApiRequest.send(ApiRequest.PAY, data);
    }

    /**
     * productId is sent under the "product_id" key.
     */
    public static Observable<Response> getPrepayId(String productId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "getprepayid");
        data.put("product_id", productId);

        return ApiRequest.send(ApiRequest.PAY, data);
    }

    public static Observable<Response> recharge(String prepayId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "recharge");
        data.put("prepay_id", prepayId);

        return ApiRequest.send(ApiRequest.PAY, data);
    }

    /**
     * amount is sent as its decimal string; no check on zero or negative values is made here.
     */
    public static Observable<Response> transfer(int amount) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", "transfer");
        data.put("amount", amount + "");

        return ApiRequest.send(ApiRequest.PAY, data);
    }
}
