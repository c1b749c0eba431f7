/*
 * Implements the user service by calling StoryApi and, for calls that yield a user or a list,
 * turning the server Response into model objects. Each such mapping first checks that getSuccess()
 * equals 1 and otherwise throws, so the Observable ends in an error carrying the server message.
 * On success the encrypted payload is decrypted through DataUtil and parsed with fastjson. The
 * sign-in style calls (login, register, loginById, loginAsGuest, registerWeibo, registerQq,
 * registerWx and resetPassword) also store the parsed user as the application's current user
 * before emitting it. The other methods return StoryApi's Response Observable unchanged for
 * callers to inspect.
 */
package cc.storytelling.data.source.remote;

import android.util.Log;

import cc.storytelling.api.StoryApi;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.exception.UserOperationException;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.TradingRecord;
import cc.storytelling.data.model.User;
import cc.storytelling.util.StringUtils;

import com.alibaba.fastjson.JSON;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no state of its own; the only shared state it touches is the current user on the
 * CSApplication singleton, written by the sign-in mappings.
 */
public class RemoteUserDataSource implements UserApi.UserService {
    @Override
    public Observable<User> login(String username, String password) {
        // subscribeOn(Schedulers.io()) moves the subscription, and with it the network call and
        // this map, onto the IO scheduler unless an earlier subscribeOn upstream already fixes the
        // thread; the user is emitted on that thread, not the main thread.
        return StoryApi.login(username, password)
                .subscribeOn(Schedulers.io()).map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        // Any success value other than 1 counts as failure; the thrown
                        // SignInException becomes the Observable's onError, so no user is parsed
                        // or stored.
                        if (1 != response.getSuccess()) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            // The payload arrives encrypted, so it is decrypted before fastjson
                            // maps it onto User; if the decrypted text cannot be parsed, the
                            // exception ends the stream with an error instead of an emission.
                            User user = JSON.parseObject(
                                    DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString()),
                                    User.class);
                            // Stored before returning, so by the time a subscriber receives the
                            // user, CSApplication already holds it as current.
                            CSApplication.getInstance().setCurrentUser(user);
                            return user;
                        }
                    }
                });
    }

    @Override
    public Observable<User> register(String mobile, String password, String authCode) {
        // Same pipeline as login: on success the newly registered account becomes the current
        // user.
        return StoryApi.register(mobile, password, authCode)
                .subscribeOn(Schedulers.io()).map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        if (response.getSuccess() != 1) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            User user = JSON.parseObject(
                                    DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString()),
                                    User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            return user;
                        }
                    }
                });
    }

    @Override
    public Observable<String> getAuthCode(String mobile) {
        // Emits the server's message text on success instead of decoding a payload; a failure uses
        // SignInException like the sign-in calls.
        return StoryApi.getAuthCode(mobile)
                .subscribeOn(Schedulers.io()).map(new Function<Response, String>() {
                    @Override
                    public String apply(@NonNull Response response) throws Exception {
                        if (response.getSuccess() != 1) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            // The encrypted payload is ignored here; only the message string
                            // reaches the subscriber.
                            return response.getMessage();
                        }
                    }
                });
    }

    @Override
    public Observable<Response> changeMobile(String mobile, String password, String authCode) {
        // Returned as-is, so callers must check getSuccess themselves; this method does not update
        // the current user.
        return StoryApi.changeMobile(mobile, password, authCode);
    }

    @Override
    public Observable<Response> bindPhone(String mobile, String password, String authCode) {
        return StoryApi.bindMobile(mobile, password, authCode);
    }

    @Override
    public Observable<User> registerWeibo(String openId, String token, String expireDate, String nickname, String headPicUrl) {
        // No subscribeOn is applied here, unlike login, so the thread is left to StoryApi or to
        // the subscriber's own scheduling.
        return StoryApi.registerWeibo(openId, token, expireDate, nickname, headPicUrl)
                .map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            // On success the user from this social sign-up becomes current,
                            // exactly as after a password login.
                            User user = JSON.parseObject(DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString()), User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            return user;
                        }
                    }
                });
    }

    @Override
    public Observable<Response> bindWeibo(String openId, String token, String expireDate, String nickname, String headPicUrl) {
        return StoryApi.bindWeibo(openId, token, expireDate, nickname, headPicUrl);
    }

    @Override
    public Observable<User> registerQq(String openId, String token, String expireDate, String nickname, String headPicUrl) {
        // Follows the same success check and user storage as registerWeibo, against the
        // registerQq endpoint.
        return StoryApi.registerQq(openId, token, expireDate, nickname, headPicUrl)
                .map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            User user = JSON.parseObject(DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString()), User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            return user;
                        }
                    }
                });
    }

    @Override
    public Observable<Response> unbindWeibo() {
        return StoryApi.unbindWeibo();
    }

    @Override
    public Observable<User> registerWx(String openId, String unionId, String token, String expireDate, String nickname, String headPicUrl) {
        // Takes a unionId in addition to the fields registerWeibo and registerQq take; the
        // response handling is the same, including storing the user as current.
        return StoryApi.registerWx(openId, unionId, token, expireDate, nickname, headPicUrl)
                .map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            User user = JSON.parseObject(DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString()), User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            return user;
                        }
                    }
                });
    }

    @Override
    public Observable<Response> bindWx(String openId, String unionId, String token, String expireDate, String nickname, String headPicUrl) {
        return StoryApi.bindWx(openId, unionId, token, expireDate, nickname, headPicUrl);
    }

    @Override
    public Observable<Response> unbindWx() {
        return StoryApi.unbindWx();
    }

    @Override
    public Observable<User> resetPassword(String mobile, String newPassword, String authCode) {
        // Calls the forgotPassword endpoint and treats a successful reset as a sign-in: the
        // decrypted user becomes current, and a failure is raised as SignInException.
        return StoryApi.forgotPassword(mobile, newPassword, authCode)
                .map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            User user = JSON.parseObject(DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString()), User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            return user;
                        }
                    }
                });
    }

    @Override
    public Observable<Response> bindQq(String openId, String token, String expireDate, String nickname, String headPicUrl) {
        return StoryApi.bindQq(openId, token, expireDate, nickname, headPicUrl);
    }

    @Override
    public Observable<Response> checkInToday() {
        // Maps to StoryApi.hello and passes the raw Response through without a success check.
        return StoryApi.hello();
    }

    @Override
    public Observable<User> loginById(String userId, String password) {
        // Same as login but identifies the account by userId; keeping the decrypted string in a
        // local before parsing does not change the behavior.
        return StoryApi.loginById(userId, password)
                .subscribeOn(Schedulers.io()).map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            String decryptedJSONString = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                            User user = JSON.parseObject(decryptedJSONString, User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            return user;
                        }
                    }
                });
    }
    @Override
    public Observable<Response> saveProfile(String nickname, int gender, String signature) {
        // gender is forwarded as an int unchanged; no range check is done here.
        return StoryApi.setAccount(nickname, gender, signature);
    }

    @Override
    public Observable<Response> uploadAvatar(File file) {
        // The file is handed to StoryApi.uploadHeadPic as given; this method checks neither its
        // existence nor its size.
        return StoryApi.uploadHeadPic(file);
    }

    @Override
    public Observable<Response> uploadBackground(File file) {
        return StoryApi.uploadDesktop(file);
    }

    @Override
    public Observable<User> loginAsGuest() {
        // Reuses the login endpoint with both credentials blank; the result passes through the
        // same success check and current-user storage as login.
        return StoryApi.login("", "")
                .subscribeOn(Schedulers.io()).map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new SignInException(response.getMessage());
                        }
                        else {
                            User user = JSON.parseObject(DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString()), User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            return user;
                        }
                    }
                });
    }

    @Override
    public Observable<User> getUserById(String userId) {
        // Looks up an account without touching the current user and fails with a plain Exception
        // rather than SignInException; no subscribeOn is set.
        return StoryApi.getAccount(userId)
                .map(new Function<Response, User>() {
                    @Override
                    public User apply(@NonNull Response response) throws Exception {
                        if (response.getSuccess() != 1) {
                            throw new Exception(response.getMessage());
                        }
                        // The decrypted payload is parsed as a single User and emitted without
                        // being stored anywhere.
                        User user = JSON.parseObject(
                                DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString()),
                                User.class);

                        return user;
                    }
                });
    }

    @Override
    public Observable<Response> followAccount(boolean follow, String authorId) {
        // Delegates to followAccount with an empty storyId.
        return followAccount(follow, authorId, "");
    }

    @Override
    public Observable<List<User>> getFollowers(String userId, int start) {
        // start is forwarded to getFollowerList untouched, so paging rules belong to the server.
        // The emitted list is never null: it is empty when the payload is empty or decodes to
        // something other than a JSON object or array.
        return StoryApi.getFollowerList(userId, start)
                .map(new Function<Response, List<User>>() {
                    @Override
                    public List<User> apply(@NonNull Response response) throws Exception {
                        if (response.getSuccess() != 1) {
                            throw new Exception(response.getMessage());
                        } else {
                            // Created before the payload check so that an empty payload still
                            // produces an empty list rather than null.
                            List<User> followers = new ArrayList<>();

                            if (!StringUtils.isEmpty(
                                    response.getEncryptedJSONDataInString())) {
                                // decrypt JSON data
                                String decryptedJSONString = DataUtil
                                        .getDecryptedJSONDataInString(
                                                response.getEncryptedJSONDataInString());
                                // nextValue reads only the first token to decide the shape; for
                                // example a payload of {...} yields a JSONObject and a one-element
                                // list, while [{...},{...}] yields a JSONArray and two users.
                                Object value = new JSONTokener(decryptedJSONString).nextValue();
                                if (value instanceof JSONObject) {
                                    // the decrypted JSON data is an object
                                    User user = JSON.parseObject(decryptedJSONString, User.class);
                                    followers.add(user);
                                } else if (value instanceof JSONArray) {
                                    // the decrypted JSON data is an array
                                    JSONArray jsonArray = new JSONArray(decryptedJSONString);
                                    // Each org.json element is turned back into JSON text with
                                    // toString so fastjson can map it onto User; list order
                                    // follows the array order from the server.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Object user = jsonArray.get(i);
                                        followers.add(
                                                JSON.parseObject(user.toString(), User.class));
                                    }
                                }
                            }

                            return followers;
                        }
                    }
                });
    }
    @Override
    public Observable<List<User>> getMyFollowers(int start) {
        // Delegates with an empty userId and shares the parsing in getFollowers.
        return getFollowers("", start);
    }

    @Override
    public Observable<List<User>> getFollowing(String userId, int start) {
        // Mirrors getFollowers against the following-list endpoint and likewise emits a list that
        // is never null.
        return StoryApi.getFollowingList(userId, start)
                .map(new Function<Response, List<User>>() {
                    @Override
                    public List<User> apply(@NonNull Response response) throws Exception {
                        if (response.getSuccess() != 1) {
                            throw new Exception(response.getMessage());
                        } else {
                            List<User> following = new ArrayList<>();

                            if (!StringUtils.isEmpty(
                                    response.getEncryptedJSONDataInString())) {
                                // decrypt JSON data
                                String decryptedJSONString = DataUtil
                                        .getDecryptedJSONDataInString(
                                                response.getEncryptedJSONDataInString());
                                // Unlike getFollowers, this also checks that the decrypted string
                                // is not empty before tokenizing it, so an empty decryption result
                                // gives an empty list.
                                if (!StringUtils.isEmpty(decryptedJSONString)) {
                                    Object value = new JSONTokener(decryptedJSONString).nextValue();
                                    if (value instanceof JSONObject) {
                                        // the decrypted JSON data is an object
                                        User user = JSON
                                                .parseObject(decryptedJSONString, User.class);
                                        following.add(user);
                                    } else if (value instanceof JSONArray) {
                                        // the decrypted JSON data is an array
                                        JSONArray jsonArray = new JSONArray(decryptedJSONString);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            Object user = jsonArray.get(i);
                                            following.add(JSON
                                                    .parseObject(user.toString(), User.class));
                                        }
                                    }
                                }
                            }

                            return following;
                        }
                    }
                });
    }

    @Override
    public Observable<List<User>> getMyFollowing(int start) {
        // Delegates to getFollowing with an empty userId.
        return getFollowing("", start);
    }

    /**
     * follow, authorId and storyId are forwarded unchanged; the two-argument overload passes an
     * empty storyId.
     */
    @Override
    public Observable<Response> followAccount(boolean follow, String authorId, String storyId) {
        return StoryApi.followAccount(follow, authorId, storyId);
    }

    @Override
    public Observable<List<TradingRecord>> getTradingRecords(int start) {
        // Failures raise UserOperationException. The decrypted payload must be a JSON array:
        // unlike the follower lists there is no single-object case, so any other text makes the
        // JSONArray constructor throw and the map emits that as an error.
        return StoryApi.getRechargeList(start)
                .map(new Function<Response, List<TradingRecord>>() {
                    @Override
                    public List<TradingRecord> apply(@NonNull Response response) throws Exception {
                        if (response.getSuccess() != 1) {
                            throw new UserOperationException(response.getMessage());
                        } else {
                            // An empty payload skips parsing and yields this empty list.
                            List<TradingRecord> records = new ArrayList<>();

                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                //decrypt JSON data
                                String decryptedJSONString = DataUtil
                                        .getDecryptedJSONDataInString(
                                                response.getEncryptedJSONDataInString());
                                JSONArray jsonArray = new JSONArray(decryptedJSONString);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Object record = jsonArray.get(i);
                                    // Each array element is serialized back to text and parsed as
                                    // a TradingRecord; three elements give three records in server
                                    // order.
                                    records.add(JSON.parseObject(record.toString(),TradingRecord.class));
                                }
                            }

                            return records;
                        }
                    }
                });
    }

    @Override
    public Observable<List<TradingRecord>> getIncomeRecords(int start) {
        // Same parsing as getTradingRecords against the income list, also producing TradingRecord
        // items and raising UserOperationException on failure.
        return StoryApi.getIncomeList(start)
                .map(new Function<Response, List<TradingRecord>>() {
                    @Override
                    public List<TradingRecord> apply(@NonNull Response response) throws Exception {
                        if (response.getSuccess() != 1) {
                            throw new UserOperationException(response.getMessage());
                        } else {
                            List<TradingRecord> purchases = new ArrayList<>();

                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                //decrypt JSON data
                                String decryptedJSONString = DataUtil
                                        .getDecryptedJSONDataInString(
                                                response.getEncryptedJSONDataInString());
                                JSONArray jsonArray = new JSONArray(decryptedJSONString);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Object purchase = jsonArray.get(i);
                                    purchases.add(JSON.parseObject(purchase.toString(),TradingRecord.class));
                                }
                            }

                            return purchases;
                        }
                    }
                });
    }

    @Override
    public Observable<Response> changePassword(String oldPassword, String newPassword) {
        // Passes the passwords to StoryApi in old, new order; the Response is returned unchecked.
        return StoryApi.changePassword(oldPassword,newPassword);
    }

    @Override
    public Observable<Response> unbindQq() {
        return StoryApi.unbindQq();
    }

    @Override
    public Observable<Response> setReadSpeed(int speed) {
        // speed is forwarded to StoryApi.setLoadSpeed without a range check.
        return StoryApi.setLoadSpeed(speed);
    }

    /**
     * Keeps the server message in its own field instead of passing it to the RuntimeException
     * constructor, so toString returns the text while getMessage returns null; code that wants the
     * text must use toString.
     */
    private class SignInException extends RuntimeException {
        String exceptionMessage;

        SignInException(String message) {
            exceptionMessage = message;
            // String.valueOf turns a null server message into the text null, so a missing message
            // is still logged.
            Log.d("sign_error", String.valueOf(message));
        }

        @Override
        public String toString() {
            // Returns null when the server message was null.
            return exceptionMessage;
        }
    }
}
