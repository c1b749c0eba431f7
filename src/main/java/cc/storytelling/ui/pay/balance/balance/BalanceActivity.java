/*
 * Shows the signed-in user's balance, an optional expiry notice and a paged list of trading
 * records, and opens the recharge screen or a record's detail screen. onCreate binds the views,
 * reads the user from CSApplication, registers this activity for refresh and load-more, then fills
 * in the balance, the expiry block and the first page of records. Refresh (onRefresh) sets page back to 0
 * and reloads. Load-more (onLoadMore) fetches the next page, and each response is merged into the records
 * list the adapter was built with. The balance text is redrawn on every resume, always from the
 * same User object read at creation.
 */
package cc.storytelling.ui.pay.balance.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.BalanceExpireData;
import cc.storytelling.data.model.TradingRecord;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.adapter.SelectionListener;
import cc.storytelling.ui.pay.balance.detail.TransactionDetailActivity;
import cc.storytelling.ui.pay.recharge.RechargeActivity;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The two swipetoloadlayout listener interfaces are met by onLoadMore and onRefresh. setupRefreshListeners
 * registers this activity with swipeToLoadLayout for both of them.
 */
public class BalanceActivity extends ToastActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recordList;
    @BindView(R.id.balanceAmount)
    TextView balanceAmount;
    @BindView(R.id.currencyUnit)
    TextView currencyUnit;

    @BindView(R.id.expireDataContent) RelativeLayout expireDataContent;
    @BindView(R.id.balanceToExpire) TextView balanceToExpire;
    @BindView(R.id.expireDate) TextView expireDate;
    @BindView(R.id.expireDaysRemaining) TextView expireDaysRemaining;

    /**
     * Set to a RemoteUserDataSource in initData. It is the only source of trading record pages
     * here.
     */
    UserApi.UserService userDataSource;
    /**
     * The list handed to the adapter. It is cleared only when a response arrives while page is 0;
     * otherwise new records are appended to it.
     */
    private List<TradingRecord> records;
    private BalanceRecordAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Read once in initData. refreshBalance and showExpireData both read from it, so it must be
     * set before either of them runs.
     */
    private User user;

    /**
     * The number of pages already loaded. The request offset is page * 20, so with page 2 the
     * request starts at offset 40.
     */
    private int page = 0;

    /**
     * No extras are put on the intent, because the screen takes its data from CSApplication and
     * the remote source.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BalanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // The views must be bound before any of the calls below touch them.
        ButterKnife.bind(this);

        // Creates the records list and reads the user. setupRecyclerView passes that list to the
        // adapter, and the load callback uses the adapter, so this order of calls must hold.
        initData();

        setupRefreshListeners();
        setupRecyclerView();

        refreshBalance();
        showExpireData();
        loadTradingRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is redrawn on each return to this screen, for example from RechargeActivity.
        // It still uses the User read in initData, and neither the records nor the expiry block
        // are reloaded here.
        refreshBalance();
    }

    @OnClick(R.id.rechargeButton)
    void onRechargeButtonClick(){
        RechargeActivity.start(this);
    }

    private void initData() {
        records = new ArrayList<>();
        userDataSource = new RemoteUserDataSource();
        user = CSApplication.getInstance().getCurrentUser();
    }

    private void showExpireData(){
        // When the expire data is null, the whole block is set to GONE, so it takes no layout
        // space.
        BalanceExpireData eData = user.getExpireData();
        if (eData != null) {
            expireDataContent.setVisibility(View.VISIBLE);
            balanceToExpire.setText(eData.getBalanceToExpire());
            expireDate.setText(eData.getExpireDate());
            expireDaysRemaining.setText(eData.getExpireDaysRemaining());
        } else {
            expireDataContent.setVisibility(View.GONE);
        }
    }

    private void refreshBalance() {
        // The shown amount is the value of getBalance() + getAwardRemain(), turned into text with
        // String.valueOf.
        String currentBalance = String.valueOf(user.getBalance() + user.getAwardRemain());
        balanceAmount.setText(currentBalance);
        currencyUnit.setText(user.getCurrencyUnit());
    }

    // Pages hold 20 records each; page is the number of pages loaded so far
    private void loadTradingRecords() {
        // The first Consumer handles the returned list and the second handles a failure. Both turn
        // off the refresh and load-more indicators, so neither is left spinning.
        disposables.add(userDataSource.getTradingRecords(page * 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TradingRecord>>() {
                    @Override
                    public void accept(@NonNull List<TradingRecord> newRecords) throws Exception {
                        // page 0 means either the first load or a refresh, so the old records are
                        // dropped before the new ones are added.
                        if (page == 0) {
                            BalanceActivity.this.records.clear();
                        }
                        BalanceActivity.this.records.addAll(newRecords);
                        adapter.notifyDataSetChanged();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);

                        // Example: with page 0 and 20 records returned, page becomes 1, and the
                        // next call asks for records from offset 20.
                        if (newRecords.size() != 0) {
                            page++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure the throwable's text is shown as a toast. page is left
                        // unchanged, so the next attempt asks for the same offset.
                        BalanceActivity.this.showError(throwable.toString());
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }));
    }

    private void setupRefreshListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        adapter = new BalanceRecordAdapter(this, records);
        // The index the adapter reports is looked up in records, the same list that was passed to
        // the adapter's constructor.
        adapter.setOnItemClickListener(new SelectionListener() {
            @Override
            public void onIndexSelected(int index) {
                TradingRecord record = records.get(index);
                TransactionDetailActivity.start(BalanceActivity.this, record);
            }
        });
        recordList.setAdapter(adapter);
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scrolling stopped at the bottom: start loading the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // This only switches the layout into its load-more state; no request is
                    // started directly from here.
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    // Load the next page
    @Override
    public void onLoadMore() {
        // Uses the current value of page, so loading continues after the last page that arrived.
        loadTradingRecords();
    }

    // Reload from the first page
    @Override
    public void onRefresh() {
        // Resetting page before the load makes the request use offset 0 and makes the response
        // clear the old records.
        page = 0;
        loadTradingRecords();
    }
}
