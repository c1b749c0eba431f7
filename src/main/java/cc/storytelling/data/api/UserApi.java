package cc.storytelling.data.api;

import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.TradingRecord;
import cc.storytelling.data.model.User;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * Account requests (UserService, RemoteUserDataSource) and the locally stored user
 * (UserSession, LocalUserDataSource).
 */
public interface UserApi {

    interface UserService {
        /** login by mobile; empty mobile and password create a guest. */
        Observable<User> login(String username, String password);

        Observable<User> register(String mobile, String password, String authCode);

        /** Asks for an SMS code (getauthcode); emits the server message. */
        Observable<String> getAuthCode(String mobile);

        /** Changes the bound phone (changemobile). */
        Observable<Response> changeMobile(String mobile, String password, String authCode);

        /** bindmobile. */
        Observable<Response> bindPhone(String mobile, String password, String authCode);

        /** weiboregister. */
        Observable<User> registerWeibo(String openId, String token, String expireDate, String nickname, String headPicUrl);

        /** weibobind. */
        Observable<Response> bindWeibo(String openId, String token, String expireDate, String nickname, String headPicUrl);

        /** qqregister. */
        Observable<User> registerQq(String openId, String token, String expireDate, String nickname, String headPicUrl);

        /** unbindweibo. */
        Observable<Response> unbindWeibo();

        /** wxregister. */
        Observable<User> registerWx(String openId, String unionId, String token, String expireDate, String nickname, String headPicUrl);

        /** wxbind. */
        Observable<Response> bindWx(String openId, String unionId, String token, String expireDate, String nickname, String headPicUrl);

        /** unbindwx. */
        Observable<Response> unbindWx();

        /** Resets a forgotten password (forgotpwd). */
        Observable<User> resetPassword(String mobile, String newPassword, String authCode);

        /** qqbind. */
        Observable<Response> bindQq(String openId, String token, String expireDate, String nickname, String headPicUrl);

        /** hello. */
        Observable<Response> checkInToday();

        /** login by user id. */
        Observable<User> loginById(String userId, String password);

        /** Sets nickname, gender and signature (setaccount). */
        Observable<Response> saveProfile(String nickname, int gender, String signature);

        Observable<Response> uploadAvatar(File file);

        Observable<Response> uploadBackground(File file);

        /** A new guest (login with empty mobile and password). */
        Observable<User> loginAsGuest();

        /** getaccount. */
        Observable<User> getUserById(String userId);

        /** Follows or unfollows a user (followaccount). */
        Observable<Response> followAccount(boolean follow, String authorId);

        /** The user's followers (followerlist). */
        Observable<List<User>> getFollowers(String userId, int start);

        /** My followers (followerlist). */
        Observable<List<User>> getMyFollowers(int start);

        /** The users a user follows (followinglist). */
        Observable<List<User>> getFollowing(String userId, int start);

        /** The users I follow (followinglist). */
        Observable<List<User>> getMyFollowing(int start);

        /** followaccount. */
        Observable<Response> followAccount(boolean follow, String authorId, String storyId);

        /** getrechargelist. */
        Observable<List<TradingRecord>> getTradingRecords(int start);

        /** getincomelist. */
        Observable<List<TradingRecord>> getIncomeRecords(int start);

        /** changepwd. */
        Observable<Response> changePassword(String oldPassword, String newPassword);

        /** unbindqq. */
        Observable<Response> unbindQq();

        /** Sets the auto-read speed (setloadspeed). */
        Observable<Response> setReadSpeed(int speed);
    }

    interface UserSession {
        Observable<User> getCurrentUser();

        boolean saveUser(User user);

        void clearUser();

        int getUserStatus();
    }
}
