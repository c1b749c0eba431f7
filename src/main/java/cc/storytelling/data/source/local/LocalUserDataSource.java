/*
 * Keeps the signed-in user as fastjson text under the preference key current_user via
 * PreferenceHelper: saveUser writes it, clearUser overwrites it with an empty string, and
 * getCurrentUser or readStoredUser parse it back. Both read paths also register the parsed user on
 * CSApplication, so reading changes app state as a side effect. An empty stored string counts as
 * no user.
 */
package cc.storytelling.data.source.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import cc.storytelling.application.CSApplication;
import cc.storytelling.util.PreferenceHelper;
import cc.storytelling.util.StringUtils;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.local.table.CurrentUserTable;
import cc.storytelling.data.source.local.table.TableContract;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LocalUserDataSource extends BaseLocalDataSource
        implements UserApi.UserSession {

    @Override
    @NonNull
    protected TableContract createLocalStore() {
        // Called from the BaseLocalDataSource constructor, so this fills table with a new
        // CurrentUserTable.
        return createUserLocalStore();
    }

    public LocalUserDataSource(Context context) {
        super(context);
    }

    /**
     * @return 创建用户Local
     */
    @NonNull
    protected CurrentUserTable createUserLocalStore() {
        return new CurrentUserTable();
    }

    @Override
    public Observable<User> getCurrentUser() {
        // Nothing is read until subscription; the preference read then runs on an io thread and
        // results arrive on the Android main thread.
        return Observable
                .create(new ObservableOnSubscribe<User>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<User> emitter) throws Exception {
                        String userJson =
                                PreferenceHelper
                                        .getInstance(CSApplication.getInstance())
                                        .getString("current_user");
                        if (!StringUtils.isEmpty(userJson)) {
                            // Parses, caches the user on the application, emits it and completes.
                            emitUser(emitter, userJson);
                            emitter.onComplete();
                        }
                        else {
                            // Missing or empty text, including the value left by clearUser, ends
                            // the stream with this error and no item.
                            emitter.onError(new NoCurrentUserExistException());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void emitUser(@io.reactivex.annotations.NonNull ObservableEmitter<User> emitter, String userJson){
        User user = JSON.parseObject(userJson, User.class);
        // Logged at error level with the user id as the message.
        Log.e("current_user_id", user.getUserId());
        CSApplication.getInstance().setCurrentUser(user);
        emitter.onNext(user);
    }

    @Override
    public boolean saveUser(User user) {
        // Serializes with fastjson, so JSON keys follow the @JSONField names on User.
        String userJson = JSON.toJSONString(user);
        PreferenceHelper
                .getInstance(CSApplication.getInstance())
                .putString("current_user", userJson);
        // Always reports success; no failure is detected here.
        return true;
    }

    /**
     * Synchronous counterpart of getCurrentUser: returns the parsed user, or null when nothing is
     * stored, instead of signalling an error.
     */
    public User readStoredUser() {
        User user = null;
        String userJson =
                PreferenceHelper
                        .getInstance(CSApplication.getInstance())
                        .getString("current_user");
        if (!StringUtils.isEmpty(userJson)) {
            user = JSON.parseObject(userJson, User.class);
            CSApplication.getInstance().setCurrentUser(user);
        }
        return user;
    }

    @Override
    public void clearUser(){
        PreferenceHelper
                .getInstance(CSApplication.getInstance())
                .putString("current_user","");
    }

    @Override
    public int getUserStatus(){
        return 0;
    }

    /**
     * The text comes only from toString; getMessage is null because no message reaches the
     * RuntimeException constructor.
     */
    public static class NoCurrentUserExistException extends RuntimeException{
        @Override
        public String toString() {
            return "当前没有用户存在，请登录";
        }
    }

    public static class SaveUserException extends RuntimeException {
        @Override
        public String toString() {
            return "存储用户出现问题，请检查格式";
        }
    }

}
