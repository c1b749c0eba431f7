/*
 * Shows the details of one trading record. start() puts the record into the intent under
 * "trading_record", and onCreate reads it back under that same key once ButterKnife has bound the
 * views. bindRecord then copies the record's fields into the views, and the expiry row appears
 * only when the record carries an expiry date.
 */
package cc.storytelling.ui.pay.balance.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.model.TradingRecord;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.util.StringUtils;

public class TransactionDetailActivity extends ToastActivity {


    @BindView(R.id.tradingTitle)
    TextView tradingTitle;
    @BindView(R.id.transactionAmount)
    TextView transactionAmount;
    @BindView(R.id.currencyUnit)
    TextView currencyUnit;
    @BindView(R.id.tradingTime)
    TextView tradingTime;
    @BindView(R.id.transactionCode)
    TextView transactionCode;
    @BindView(R.id.transactionDescription)
    TextView transactionDescription;
    @BindView(R.id.expireDate)
    TextView expireDate;
    @BindView(R.id.expireDateZone)
    LinearLayout expireDateZone;

    /**
     * The on-screen back button and the system back key both take this one path, so there is no
     * separate click handler to keep in step.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Context context, TradingRecord record) {
        Intent starter = new Intent(context, TransactionDetailActivity.class);
        // The key must match the one read in onCreate, or the screen receives no record.
        starter.putExtra("trading_record", record);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        // Binding has to happen before bindRecord, because the annotated view fields stay null
        // until then.
        ButterKnife.bind(this);
        TradingRecord record = getIntent().getParcelableExtra("trading_record");
        bindRecord(record);
    }

    private void bindRecord(TradingRecord record) {
        tradingTitle.setText(record.getRecordTitle());
        transactionAmount.setText(String.valueOf(record.getAmount()));
        // The currency unit comes from the user held by the application, not from the record, so
        // every record is shown in the current user's unit.
        currencyUnit.setText(CSApplication.getInstance().getCurrentUser().getCurrencyUnit());
        tradingTime.setText(record.getDate());
        transactionCode.setText(record.getRecordReference());
        transactionDescription.setText(record.getDescription());
        // Hiding both the text and its enclosing zone leaves no empty labelled row. The else
        // branch sets both back to VISIBLE explicitly, so the row shows whatever state the layout
        // started in.
        if (StringUtils.isEmpty(record.getExpireDate())) {
            expireDate.setVisibility(View.GONE);
            expireDateZone.setVisibility(View.GONE);
        } else {
            expireDate.setVisibility(View.VISIBLE);
            expireDateZone.setVisibility(View.VISIBLE);
            expireDate.setText(record.getExpireDate());
        }


    }
}
