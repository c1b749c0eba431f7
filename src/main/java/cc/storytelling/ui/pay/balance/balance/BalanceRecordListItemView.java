/*
 * A row view for one trading record. It inflates item_balance_record into itself and binds its
 * three text views. bind then copies the record's title, date and summary into those views.
 */
package cc.storytelling.ui.pay.balance.balance;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.data.model.TradingRecord;
import cc.storytelling.ui.base.ItemView;

public class BalanceRecordListItemView extends RelativeLayout implements ItemView<TradingRecord> {

    Context context;

    @BindView(R.id.record_title) TextView title;
    @BindView(R.id.record_date) TextView date;
    @BindView(R.id.record_summary) TextView summary;


    public BalanceRecordListItemView(Context context) {
        super(context);
        // The layout is inflated into this view itself, so ButterKnife.bind(this) can then find
        // the ids among the view's own children.
        inflate(context, R.layout.item_balance_record, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    @Override
    public void bind(TradingRecord record, int index) {
        title.setText(record.getRecordTitle());
        date.setText(record.getDate());
        summary.setText(record.getRecordSummary());
    }

}
