/*
 * Adapter for the base story list: each row is a VerticalStoryListItemView built in code and
 * filled from the story at its position. Click and long-click handlers are attached once, when a
 * holder is created, and pass the holder's current adapter position to the listeners set on the
 * adapter.
 */
package cc.storytelling.ui.story.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.Story;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.base.adapter.ItemLongClickListener;
import cc.storytelling.ui.adapter.SelectionListener;

import java.util.List;

public class VerticalStoryListAdapter extends BaseListAdapter<Story> {
    private SelectionListener itemClickListener;
    private ItemLongClickListener longClickListener;
    private Context context;

    public VerticalStoryListAdapter(List<Story> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VerticalStoryListItemView storyView = new VerticalStoryListItemView(context);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(storyView) {
        };

        // Only listeners set before holders are created get attached, so the setters must be
        // called before the adapter is given to the RecyclerView, as BaseStoryListActivity does.
        if (itemClickListener != null) {
            storyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION arises when the row's item was removed, or the data changed and
                    // no layout has run since; such clicks are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        itemClickListener.onIndexSelected(position);
                    }
                }
            });
        }

        if (longClickListener != null) {
            storyView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        longClickListener.onItemLongClick(position);
                    }
                    // Returns true even when the press is dropped, so the long press is consumed
                    // and no ordinary click follows.
                    return true;
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerticalStoryListItemView view = (VerticalStoryListItemView) holder.itemView;
        view.bind(getItem(position), position);
    }

    public void setOnItemClickListener(SelectionListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}
