/*
 * Shows comments in a RecyclerView, each row a CommentListItemView that the adapter builds in code
 * rather than from a layout. On every bind the row is filled from the comment at that position,
 * then the holder attaches new click handlers to the row and to its like, more, chat and reply
 * buttons. Each handler reports the holder's current adapter position to the CommentActionListener
 * given to the constructor, so the receiver looks the comment up by index.
 */
package cc.storytelling.ui.story.comment.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.R;
import cc.storytelling.data.model.Comment;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.util.CountFormatter;

import java.util.List;

public class CommentListAdapter extends BaseListAdapter<Comment> {
    /**
     * Callbacks receive the adapter position read when the click happens, which can differ from
     * the position the row was bound with if items have moved since.
     */
    interface CommentActionListener {
        void onMoreClick(int index);

        void onItemClick(int index);

        void onReplyClick(int index);

        void onChatClick(int index);

        void onLikeClick(int index);
    }

    private Context context;
    private CommentActionListener listener;
    private View.OnClickListener clickListener;

    /**
     * The handlers for item, like, reply and chat clicks skip the call when the listener is null.
     */
    public CommentListAdapter(Context context, List<Comment> data, CommentActionListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row is the same item view, created with the adapter's context
        // rather than the parent's.
        CommentListItemView itemView = new CommentListItemView(context);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder h = (CommentViewHolder) holder;
        CommentListItemView view = (CommentListItemView) holder.itemView;

        // Listeners are set again on each bind, replacing those left from the row's earlier use,
        // since holders are recycled across positions.
        view.bind(getItem(position), position);
        h.bindItemClick();
        h.bindLikeClick();
        h.bindMoreClick();
        h.bindChatClick();
        h.bindReplyClick();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        CommentListItemView listItemView;

        CommentViewHolder(CommentListItemView itemView) {
            super(itemView);
            this.listItemView = itemView;
        }

        // status 0 means the comment is not liked; a zero count hides the counter
        void bindLikeState(int status, int count) {
            // Any nonzero status picks the liked icon.
            if (status == 0) {
                listItemView.likeIcon.setBackgroundResource(R.mipmap.icon_like_comment);
            } else {
                listItemView.likeIcon.setBackgroundResource(R.mipmap.icon_liked_comment);
            }

            // Zero hides the counter; any other value, negative included, is shown through
            // CountFormatter.
            if (count == 0) {
                listItemView.likeCount.setVisibility(View.GONE);
            } else {
                listItemView.likeCount.setVisibility(View.VISIBLE);
                listItemView.likeCount.setText(CountFormatter.format(count));
            }
        }

        void bindItemClick() {
            listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        void bindLikeClick() {
            listItemView.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick(getAdapterPosition());
                    }
                }
            });
        }

        void bindReplyClick() {
            listItemView.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReplyClick(getAdapterPosition());
                    }
                }
            });
        }

        void bindChatClick() {
            listItemView.readChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChatClick(getAdapterPosition());
                    }
                }
            });
        }

        void bindMoreClick() {
            listItemView.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick(getAdapterPosition());
                }
            });
        }
    }
}
