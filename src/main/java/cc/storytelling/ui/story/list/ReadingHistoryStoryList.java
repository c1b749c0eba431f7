/*
 * Story list screen started with a user id in the user_id extra, which sets up the base list for
 * the getreadstories endpoint, sort type 1 and the read-history title. Long-press actions are on
 * with ACTION_DELETE, so a long press offers to delete the story, removing it from the list and
 * sending deleteReadStories.
 */
package cc.storytelling.ui.story.list;

import android.content.Context;
import android.content.Intent;

import cc.storytelling.R;

public class ReadingHistoryStoryList extends BaseStoryListActivity {
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ReadingHistoryStoryList.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        this.endpoint = "getreadstories";
        this.userId = getIntent().getStringExtra("user_id");
        this.pageTitle = getResources().getString(R.string.read_history);
        this.sortType = 1;
        this.actionEnabled = true;
        this.actionType = ACTION_DELETE;
    }
}
