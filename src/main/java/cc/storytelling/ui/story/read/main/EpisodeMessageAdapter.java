/*
 * Supplies episode messages to a RecyclerView. Each EpisodeMessage reports its own view type,
 * onCreateViewHolder builds the matching custom view, and onBindViewHolder hands the item to that
 * view through ItemView.bind. Every view created here must implement
 * ItemView, because binding casts itemView to it.
 */
package cc.storytelling.ui.story.read.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cc.storytelling.data.model.EpisodeMessage;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.base.ItemView;

import java.util.List;

public class EpisodeMessageAdapter extends BaseListAdapter<EpisodeMessage> {

    /**
     * View-type codes. They must match the values returned by
     * EpisodeMessage.getAdapterPositionType, which picks the view for each item.
     */
    public final static int TYPE_LEFT_MESSAGE = 0;
    public final static int TYPE_RIGHT_MESSAGE = 1;
    public final static int TYPE_OTHER = 2;
    public final static int TYPE_BLANK_BOTTOM = 3;
    public final static int TYPE_BACK_COVER = 4;
    public final static int TYPE_BLANK_HEADER = 5;

    private Context context;

    public EpisodeMessageAdapter(List<EpisodeMessage> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data, so each item decides which of the six views shows it.
        return getItem(position).getAdapterPositionType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = null;

        switch (viewType) {
            case TYPE_LEFT_MESSAGE:
                view = new LeftMessageView(context);
                break;
            case TYPE_RIGHT_MESSAGE:
                view = new RightMessageView(context);
                break;
            case TYPE_OTHER:
                view = new MessageAsideView(context);
                break;
            case TYPE_BLANK_BOTTOM:
                view = new BlankBottomMessageView(context);
                break;
            case TYPE_BLANK_HEADER:
                view = new BlankHeaderMessageView(context);
                break;
            case TYPE_BACK_COVER:
                view = new BackCoverMessageView(context);
                break;
        }

        if (view != null) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
            // custom view serves as the holder's itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeMessage item = getItem(position);
        // A raw cast: a created view that did not implement ItemView would throw
        // ClassCastException here.
        ItemView view = (ItemView) holder.itemView;
        view.bind(item, position);
    }
}
