/*
 * A RecyclerView adapter for comment rows. It creates one ConnectEditorCommentListItemView per
 * holder and binds each row by passing it the item and its position. Each holder registers itself
 * as the click handler for the row and for four of its buttons. It then tells the clicks apart by
 * which view was clicked and forwards them to one shared listener. bindLike lets a caller update
 * only the like icon and counter of a visible holder, without rebinding the whole row.
 */
package cc.storytelling.ui.story.submit.connect.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.R;
import cc.storytelling.data.model.Comment;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.util.CountFormatter;

import java.util.List;

/**
 * Adapter for the rows of a story's conversation with the editor. Each row is a
 * ConnectEditorCommentListItemView built from the adapter's context.
 */
public class ConnectEditorCommentAdapter extends BaseListAdapter<Comment> {
    /**
     * Every callback receives the row position that the holder reports at the moment of the click.
     */
    interface CommentActionListener {
        void onReplyClick(int position);

        void onLikeClick(int position);

        void onReadChatClick(int position);

        void onItemClick(int position);

        void onMoreClick(int position);
    }

    /**
     * Used only to build row views in onCreateViewHolder.
     */
    private Context context;
    /**
     * May be null, in which case every click is ignored.
     */
    private CommentActionListener listener;

    public ConnectEditorCommentAdapter(Context context, List<Comment> data, CommentActionListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row gets the same kind of view.
        return new ConnectEditorCommentViewHolder(new ConnectEditorCommentListItemView(context));
    }

    /**
     * The cast holds because onCreateViewHolder creates only this row type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ConnectEditorCommentListItemView) holder.itemView).bind(getItem(position), position);
    }

    public class ConnectEditorCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The same object as itemView, kept with its concrete type so onClick and bindLike can
         * reach its child views.
         */
        ConnectEditorCommentListItemView listItemView;

        ConnectEditorCommentViewHolder(ConnectEditorCommentListItemView itemView) {
            super(itemView);
            this.listItemView = itemView;
            // The listeners read the position at click time, so they are set once per holder.
            itemView.setOnClickListener(this);
            // A tap on a button goes to that button's own listener, not the row's, which is why
            // onClick can tell the five views apart.
            itemView.likeButton.setOnClickListener(this);
            itemView.replyButton.setOnClickListener(this);
            itemView.readChatButton.setOnClickListener(this);
            itemView.moreButton.setOnClickListener(this);
        }

        // status 0 means the comment is not liked; a zero count hides the counter
        void bindLike(int status, int count) {
            // Any status other than 0 shows the liked icon.
            listItemView.likeIcon.setBackgroundResource(status == 0 ? R.mipmap.icon_like_comment : R.mipmap.icon_liked_comment);
            if (count == 0) {
                listItemView.likeCount.setVisibility(View.GONE);
            } else {
                listItemView.likeCount.setVisibility(View.VISIBLE);
                // Large counts are shortened. For example, 12345 is shown as "1.2万".
                listItemView.likeCount.setText(CountFormatter.format(count));
            }
        }

        @Override
        public void onClick(View view) {
            // The position is read now, not at bind time, so inserts or removals above this row
            // still give the right index. It is NO_POSITION while the row is being removed or
            // while an update has not yet been laid out.
            int position = getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            // The views are compared by identity. Any clicked view that is not one of the four
            // buttons, which means the row itself, falls through to onItemClick.
            if (view == listItemView.likeButton) {
                listener.onLikeClick(position);
            } else if (view == listItemView.replyButton) {
                listener.onReplyClick(position);
            } else if (view == listItemView.readChatButton) {
                listener.onReadChatClick(position);
            } else if (view == listItemView.moreButton) {
                listener.onMoreClick(position);
            } else {
                listener.onItemClick(position);
            }
        }
    }
}
