/*
 * Supplies MessageItemView rows for a list of SystemMessage items and passes taps to an
 * ItemAndAvatarClickListener: a row tap reports its current adapter position and records it as
 * selected, and an avatar tap reports the position the row had when bound. The listener must be
 * set before rows are created, because row clicks are wired only at view-holder creation.
 */
package cc.storytelling.ui.main.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.SystemMessage;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.adapter.ItemAndAvatarClickListener;

import java.util.List;

/**
 * Adapter over the fragment's message list. Row taps go to onItemClick and avatar taps go to
 * onAvatarClick.
 */
public class MessageAdapter extends BaseListAdapter<SystemMessage> {

    private Context context;
    private ItemAndAvatarClickListener listener;
    /**
     * Stays -1 until the first row tap; only row taps change it.
     */
    private int selectedPosition = -1;

    public MessageAdapter(Context context, List<SystemMessage> source) {
        super(source);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new MessageItemView(context);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured, so it stays right
                    // after items move; NO_POSITION while an update is pending turns the tap into
                    // a no-op.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectedPosition = position;
                        listener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageItemView view = (MessageItemView) holder.itemView;
        view.bind(getItem(position), position);
        // Captured once per bind; the avatar listener is replaced on every rebind, which keeps the
        // value in step with recycled rows.
        final int p = holder.getAdapterPosition();
        view.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(p);
            }
        });
    }

    public ItemAndAvatarClickListener getListener() {
        return listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(ItemAndAvatarClickListener listener) {
        this.listener = listener;
    }
}
