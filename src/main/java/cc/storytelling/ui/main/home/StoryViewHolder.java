/*
 * Plain RecyclerView holder that only wraps an item view and adds no fields or behavior.
 */
package cc.storytelling.ui.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/***************************************************************
 * 首页故事瀑布流 viewHolder
 ***************************************************************/

public class StoryViewHolder extends RecyclerView.ViewHolder {

    public StoryViewHolder(View itemView) {
        super(itemView);
    }
}
