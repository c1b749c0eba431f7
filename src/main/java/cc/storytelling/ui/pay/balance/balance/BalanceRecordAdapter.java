/*
 * Supplies BalanceRecordListItemView rows for a list of TradingRecord held by BaseListAdapter. It
 * reports row clicks by index to an optional SelectionListener.
 */
package cc.storytelling.ui.pay.balance.balance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.TradingRecord;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.adapter.SelectionListener;

import java.util.List;

public class BalanceRecordAdapter extends BaseListAdapter<TradingRecord> {
    private Context context;
    private SelectionListener clickListener;

    public BalanceRecordAdapter(Context context, List<TradingRecord> items) {
        super(items);
        this.context = context;
    }

    /**
     * This must be set before any rows are created. onCreateViewHolder attaches click handling
     * only if a listener exists when the row is made.
     */
    public void setOnItemClickListener(SelectionListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final BalanceRecordListItemView rootView = new BalanceRecordListItemView(context);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used here.
        final RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(rootView) {};

        if (clickListener != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value compared with NO_POSITION is taken when the click happens. Clicks
                    // that give NO_POSITION are ignored and never reach the listener.
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onIndexSelected(position);
                    }
                }
            });
        }

        return viewHolder;
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds holders around a
     * BalanceRecordListItemView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BalanceRecordListItemView) holder.itemView).bind(getItem(position), position);
    }

}
