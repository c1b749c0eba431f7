package cc.storytelling.application;

import android.app.Application;
import android.os.Build;

import cc.storytelling.data.model.Category;
import cc.storytelling.data.model.User;
import cc.storytelling.util.PreferenceHelper;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Holds the one signed-in user and the story categories for the whole app. Setting the user
 * also stores the user as JSON under "current_user", the preference
 * LocalUserDataSource reads at start.
 */
public class CSApplication extends Application {

    private static CSApplication instance;

    private User currentUser;

    private List<Category> categories;

    public static CSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * @return the signed-in user, or null when nobody is signed in
     */
    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
        PreferenceHelper.getInstance(this)
                .putString("current_user", user == null ? "" : JSON.toJSONString(user));
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getMobileModel() {
        return Build.MODEL;
    }
}
