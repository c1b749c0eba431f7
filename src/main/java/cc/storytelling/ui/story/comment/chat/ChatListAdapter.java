/*
 * Adapts a list of Comment objects to a RecyclerView. Each holder gets a new ChatListItemView, and
 * when a selection listener has been set, clicks report the clicked row's position to it.
 */
package cc.storytelling.ui.story.comment.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.Comment;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.adapter.SelectionListener;

import java.util.List;

public class ChatListAdapter extends BaseListAdapter<Comment> {

    /**
     * Read only in onCreateViewHolder, so it has to be set before holders are created; holders
     * made earlier never get a click listener.
     */
    private SelectionListener itemClickListener;
    private Context context;

    public ChatListAdapter(List<Comment> items, Context context) {
        super(items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = new ChatListItemView(context);
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(item) {

        };
        if (this.itemClickListener != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from viewHolder.getAdapterPosition() when the click happens rather than
                    // when the holder is made, since one holder is reused for many rows; a
                    // NO_POSITION result is ignored.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ChatListAdapter.this.itemClickListener.onIndexSelected(position);
                }
            });
        }
        return viewHolder;
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ChatListItemView items.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ChatListItemView) viewHolder.itemView).bind(this.getItem(position), position);
    }

    public void setOnItemClickListener(SelectionListener listener) {
        this.itemClickListener = listener;
    }

}
