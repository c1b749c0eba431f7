/*
 * Story list screen started with a user id in the user_id extra, which sets up the base list for
 * the getsubscriptionstories endpoint, sort type 1 and the collected-story title. It enables
 * long-press actions of type ACTION_CANCEL_COLLECT, so a long press offers to cancel the
 * collection and removes the story from the list.
 */
package cc.storytelling.ui.story.list;

import android.content.Context;
import android.content.Intent;

import cc.storytelling.R;

public class CollectedList extends BaseStoryListActivity {
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, CollectedList.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        this.endpoint = "getsubscriptionstories";
        this.userId = getIntent().getStringExtra("user_id");
        this.pageTitle = getResources().getString(R.string.collected_story);
        this.sortType = 1;
        this.actionEnabled = true;
        this.actionType = ACTION_CANCEL_COLLECT;
    }
}
