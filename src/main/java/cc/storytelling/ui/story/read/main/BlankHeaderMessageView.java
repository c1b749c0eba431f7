/*
 * Empty item view for the TYPE_BLANK_HEADER slot: it inflates a fixed layout once and ignores
 * every bind, so its content never depends on the message.
 */
package cc.storytelling.ui.story.read.main;

import android.content.Context;
import android.widget.RelativeLayout;

import cc.storytelling.R;
import cc.storytelling.data.model.EpisodeMessage;
import cc.storytelling.ui.base.ItemView;

public class BlankHeaderMessageView extends RelativeLayout implements ItemView<EpisodeMessage> {

    Context context;

    public BlankHeaderMessageView(Context context) {
        super(context);
        inflate(context, R.layout.item_message_blank_header, this);
        this.context = context;
    }

    /**
     * Nothing to bind, although the adapter still calls this for every position of this type.
     */
    @Override
    public void bind(EpisodeMessage message, int position) {

    }
}
