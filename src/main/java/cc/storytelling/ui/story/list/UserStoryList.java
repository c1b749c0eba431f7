/*
 * Story list screen for the getauthorstories endpoint, started with a user id in the user_id
 * extra. initParams picks the my-story title when that id equals the current user's id from
 * CSApplication and the user-story title otherwise; sort type is 1 and long-press actions stay
 * off.
 */
package cc.storytelling.ui.story.list;

import android.content.Context;
import android.content.Intent;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;

public class UserStoryList extends BaseStoryListActivity {
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserStoryList.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        this.endpoint = "getauthorstories";
        this.userId = getIntent().getStringExtra("user_id");

        if (this.userId.equals(CSApplication.getInstance().getCurrentUser().getUserId()))
            this.pageTitle = getResources().getString(R.string.my_story);
        else
            this.pageTitle = getResources().getString(R.string.user_story);

        this.sortType = 1;
    }
}
