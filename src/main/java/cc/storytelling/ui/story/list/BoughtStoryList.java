/*
 * Story list screen for the getpaidstories endpoint: start passes the user id as the user_id
 * extra, and initParams reads it back along with the bought-story title and sort type 1, leaving
 * long-press actions off.
 */
package cc.storytelling.ui.story.list;

import android.content.Context;
import android.content.Intent;

import cc.storytelling.R;

public class BoughtStoryList extends BaseStoryListActivity {
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, BoughtStoryList.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        this.endpoint = "getpaidstories";
        this.userId = getIntent().getStringExtra("user_id");
        this.pageTitle = getResources().getString(R.string.bought_story);
        this.sortType = 1;
    }
}
