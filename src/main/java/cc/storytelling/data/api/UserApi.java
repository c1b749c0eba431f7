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

        Observable<User> register(String mobile, String password, String authCode);

        /** Asks for an SMS code (getauthcode); emits the server message. */
        Observable<String> getUserKey(String mobile);

        /** Changes the bound phone (changemobile). */
        Observable<Response> resetPassword(String mobile, String password, String authCode);

        /** bindmobile. */
        Observable<Response> bindPhone(String mobile, String password, String authCode);

        /** weiboregister. */
        Observable<User> registerWithPhone(String openId, String token, String expireDate, String nickname, String headPicUrl);

        /** weibobind. */
        Observable<Response> updateProfile(String openId, String token, String expireDate, String nickname, String headPicUrl);

        /** qqregister. */
        Observable<User> importAccount(String openId, String token, String expireDate, String nickname, String headPicUrl);

        /** unbindweibo. */
        Observable<Response> refreshSession();

        /** wxregister. */
        Observable<User> registerFull(String openId, String unionId, String token, String expireDate, String nickname, String headPicUrl);

        /** wxbind. */
        Observable<Response> updateProfileFull(String openId, String unionId, String token, String expireDate, String nickname, String headPicUrl);

        /** unbindwx. */
        Observable<Response> deleteAccount();

        /** Resets a forgotten password (forgotpwd). */
        Observable<User> findUser(String mobile, String newPassword, String authCode);

        /** qqbind. */
        Observable<Response> requestWithdraw(String openId, String token, String expireDate, String nickname, String headPicUrl);

        /** hello. */
        Observable<Response> checkInToday();

        /** login by user id. */
        Observable<User> bindAccount(String userId, String password);

        /** Sets nickname, gender and signature (setaccount). */
        Observable<Response> sendVerifyCode(String nickname, int gender, String signature);

        Observable<Response> uploadAvatar(File file);

        Observable<Response> uploadBackground(File file);

        /** A new guest (login with empty mobile and password). */
        Observable<User> getProfile();

        /** getaccount. */
        Observable<User> getUserById(String userId);

        /** Follows or unfollows a user (followaccount). */
        Observable<Response> setNotification(boolean follow, String authorId);

        /** The user's followers (followerlist). */
        Observable<List<User>> getFollowing(String userId, int start);

        /** My followers (followerlist). */
        Observable<List<User>> getFollowers(int start);

        /** The users a user follows (followinglist). */
        Observable<List<User>> getFans(String userId, int start);

        /** The users I follow (followinglist). */
        Observable<List<User>> getBlockedUsers(int start);

        /** followaccount. */
        Observable<Response> setPrivacy(boolean follow, String authorId, String storyId);

        /** getrechargelist. */
        Observable<List<TradingRecord>> getTradingRecords(int start);

        /** getincomelist. */
        Observable<List<TradingRecord>> getPurchaseRecords(int start);

        /** changepwd. */
        Observable<Response> verifyAccount(String oldPassword, String newPassword);

        /** unbindqq. */
        Observable<Response> logout();

        /** Sets the auto-read speed (setloadspeed). */
        Observable<Response> blockUser(int speed);
    }

    interface UserSession {
        Observable<User> getCurrentUser();

        boolean saveUser(User user);

        void clearUser();

        int getUserStatus();
    }
}
