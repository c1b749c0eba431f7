package cc.storytelling.data.api;

import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.TradingRecord;
import cc.storytelling.data.model.User;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * Account requests (UserService, RemoteUserDataSource) and the locally stored user
 * (UserSession, LocalUserDataSource). Method names are the implementations'; several do not say
 * what they send (see the comment on each).
 */
public interface UserApi {

    interface UserService {
        /** login by mobile; empty mobile and password create a guest. */
        Observable<User> login(String username, String password);

        Observable<User> register(String username, String authCode, String password);

        /** Asks for an SMS code (getauthcode); emits the server message. */
        Observable<String> getUserKey(String mobile);

        /** Changes the bound phone (changemobile). */
        Observable<Response> resetPassword(String mobile, String authCode, String newPassword);

        /** bindmobile. */
        Observable<Response> bindPhone(String token, String newPhone, String authCode);

        /** weiboregister. */
        Observable<User> registerWithPhone(String mobile, String authCode, String password, String openId, String unionId);

        /** weibobind. */
        Observable<Response> updateProfile(String token, String mobile, String deviceId, String weiboId, String unionId);

        /** qqregister. */
        Observable<User> importAccount(String mobile, String authCode, String password, String openId, String unionId);

        /** unbindweibo. */
        Observable<Response> refreshSession();

        /** wxregister. */
        Observable<User> registerFull(String mobile, String authCode, String password, String openId, String nickName, String headPic);

        /** wxbind. */
        Observable<Response> updateProfileFull(String token, String mobile, String deviceId, String openId, String nickName, String headPic);

        /** unbindwx. */
        Observable<Response> deleteAccount();

        /** Resets a forgotten password (forgotpwd). */
        Observable<User> findUser(String mobile, String authCode, String password);

        /** qqbind. */
        Observable<Response> requestWithdraw(String token, String mobile, String deviceId, String openId, String nickName);

        /** hello. */
        Observable<Response> checkInToday();

        /** login by user id. */
        Observable<User> bindAccount(String userId, String mobile);

        /** Sets nickname, gender and signature (setaccount). */
        Observable<Response> sendVerifyCode(String userId, int codeType, String mobile);

        Observable<Response> uploadAvatar(File file);

        Observable<Response> uploadBackground(File file);

        /** A new guest (login with empty mobile and password). */
        Observable<User> getProfile();

        /** getaccount. */
        Observable<User> getUserById(String userId);

        /** Follows or unfollows a user (followaccount). */
        Observable<Response> setNotification(boolean isEnable, String userId);

        /** The user's followers (followerlist). */
        Observable<List<User>> getFollowing(String userId, int sinceId);

        /** My followers (followerlist). */
        Observable<List<User>> getFollowers(int sinceId);

        /** The users a user follows (followinglist). */
        Observable<List<User>> getFans(String userId, int sinceId);

        /** The users I follow (followinglist). */
        Observable<List<User>> getBlockedUsers(int sinceId);

        /** followaccount. */
        Observable<Response> setPrivacy(boolean isPublic, String token, String keyVersion);

        /** getrechargelist. */
        Observable<List<TradingRecord>> getTradingRecords(int sinceId);

        /** getincomelist. */
        Observable<List<TradingRecord>> getPurchaseRecords(int sinceId);

        /** changepwd. */
        Observable<Response> verifyAccount(String userId, String oldPassword);

        /** unbindqq. */
        Observable<Response> logout();

        /** Sets the auto-read speed (setloadspeed). */
        Observable<Response> blockUser(int targetUserId);
    }

    interface UserSession {
        Observable<User> getCurrentUser();

        boolean saveUser(User user);

        void clearUser();

        int getUserStatus();
    }
}
