/*
 * Feeds the RechargeProduct list into the grid, with each cell a RechargeProductItemView. A new
 * item view is built for every view holder, and binding passes the product at the position to the
 * view. The click listener is attached only to holders created after setItemClickListener, so it
 * must be set before the adapter is attached, as RechargeActivity does.
 */
package cc.storytelling.ui.pay.recharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.RechargeProduct;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.adapter.SelectionListener;

import java.util.List;

public class RechargeProductAdapter extends BaseListAdapter<RechargeProduct> {
    private Context context;
    private SelectionListener itemClickListener;

    public RechargeProductAdapter(Context context, List<RechargeProduct> products) {
        super(products);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RechargeProductItemView view = new RechargeProductItemView(context);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
        // Holders created while no listener is set never get a click handler.
        if (itemClickListener != null) {
            view.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // correct after the list changes; clicks arriving while the position is
                    // unknown are dropped.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        itemClickListener.onIndexSelected(index);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RechargeProductItemView view = (RechargeProductItemView) holder.itemView;
        RechargeProduct content = getItem(position);
        view.bind(content, position);
    }

    public void setItemClickListener(SelectionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
