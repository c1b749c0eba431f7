/*
 * Supplies Comment items to the chat RecyclerView. Every position gets a
 * ConnectEditorChatListItemView, and binding hands the Comment to that view's bind. An
 * optional SelectionListener receives the position of a tapped row.
 */
package cc.storytelling.ui.story.submit.connect.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.Comment;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.adapter.SelectionListener;

import java.util.List;

public class ConnectEditorChatAdapter extends BaseListAdapter<Comment> {

    private Context context;
    private SelectionListener listener;

    public ConnectEditorChatAdapter(List<Comment> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ConnectEditorChatListItemView view = new ConnectEditorChatListItemView(context);
        final RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
        };

        // The listener is read when a holder is created, so setListener must run before rows are
        // first created. Holders made earlier never get a click handler.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time rather than captured at
                    // creation, so it follows the row after recycling. NO_POSITION is not passed
                    // on.
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onIndexSelected(position);
                    }
                }
            });
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConnectEditorChatListItemView view = (ConnectEditorChatListItemView) holder.itemView;
        view.bind(getItem(position), position);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
