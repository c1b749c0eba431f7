/*
 * Adapts stories to a RecyclerView, creating a StoryItemView for each holder and binding each
 * story by position. A click reports the holder's current adapter position to a SelectionListener
 * and records it as the selected position.
 */
package cc.storytelling.ui.main.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.Story;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.adapter.SelectionListener;

import java.util.List;

public class StoryAdapter extends BaseListAdapter<Story> {
    //当前选中的item
    private int selectedPosition = -1;
    private SelectionListener itemClickListener;
    private Context context;

    public StoryAdapter(Context context, List<Story> items) {
        super(items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final StoryItemView itemView = new StoryItemView(context);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
        };

        // The listener is checked when a holder is created, so it must be set before the first
        // views are made; holders created earlier get no click handler.
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // Clicks that report NO_POSITION, such as those on an item being removed, are
                    // dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        selectedPosition = position;
                        itemClickListener.onIndexSelected(position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Story story = getItem(position);
        ((StoryItemView)holder.itemView).bind(story,position);
    }

    public SelectionListener getItemClickListener() {
        return itemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItemClickListener(SelectionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
