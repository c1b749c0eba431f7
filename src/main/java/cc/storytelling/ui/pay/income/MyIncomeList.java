/*
 * Shows the user's income total and a paged list of trading records, and offers a transfer action.
 * onCreate binds the views, creates the two remote sources and caches the user. It then wires up
 * refresh and load-more, sets up the list and loads the first page. loadTradingRecords requests by
 * offset pageIndex * 20: onRefresh resets the index to zero, and onLoadMore continues from where
 * the last load stopped. A transfer goes from the dialog to transferIncomeToBalance, which updates
 * the user's balance, income and award fields and stores the user back in the application.
 */
package cc.storytelling.ui.pay.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.FeedbackApi;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.exception.UserOperationException;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.TradingRecord;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.data.source.remote2.RemoteUserDataSource2;
import cc.storytelling.ui.adapter.SelectionListener;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.dialog.TransferDialog;
import cc.storytelling.ui.pay.balance.balance.BalanceRecordAdapter;
import cc.storytelling.ui.pay.balance.detail.TransactionDetailActivity;
import cc.storytelling.util.StringUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyIncomeList extends ToastActivity implements OnRefreshListener, OnLoadMoreListener {
    UserApi.UserService userDataSource;
    /**
     * Declared as FeedbackApi but assigned a RemoteUserDataSource2 in initDataSources; only its
     * transfer call is used here.
     */
    FeedbackApi incomeDataSource;


    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the screen. It must not be reassigned after setupRecyclerView.
     */
    private List<TradingRecord> records;
    private BalanceRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Counts the pages loaded so far and sets the next request offset. For example, after two
     * successful loads the value is 2 and the next request asks for offset 40.
     */
    private int pageIndex = 0;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recordList;
    @BindView(R.id.incomeAmount)
    TextView incomeAmount;
    /**
     * The application user, captured in onCreate. transferIncomeToBalance changes it and writes it
     * back with setCurrentUser.
     */
    private User user;

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.transferButton)
    void onTransferClick() {
        showTransferDialog();
    }

    /**
     * Sends the entered amount through transfer. A success value of 1 applies the returned
     * figures to the screen; any other value raises a UserOperationException that carries the
     * server's message.
     */
    void transferIncomeToBalance(int amount) {
        incomeDataSource.transfer(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        if(response.getSuccess()==1){
                            String data=response.getEncryptedJSONDataInString();
                            // With an empty payload the user fields keep their old values, but the
                            // success message and the refresh still happen.
                            if(!StringUtils.isEmpty(data)){
                                // The decrypted payload must hold the integer keys amount_android,
                                // income and present_amount. getInt throws a JSONException if any
                                // of them is missing or not a number.
                                JSONObject jsonObject=new JSONObject(DataUtil.getDecryptedJSONDataInString(data));
                                user.setBalance(jsonObject.getInt("amount_android"));
                                int income= jsonObject.getInt("income");
                                user.setIncome(income);
                                user.setAwardRemain(jsonObject.getInt("present_amount"));
                                incomeAmount.setText(String.valueOf(income));
                                // Writing the user back lets other screens that read the
                                // application user see the new balance and income.
                                CSApplication.getInstance().setCurrentUser(user);
                            }
                            showSuccess(response.getMessage());
                            // Puts the swipe layout into its refreshing state. Its refresh
                            // listener here is onRefresh, which reloads the records from page
                            // zero.
                            swipeToLoadLayout.setRefreshing(true);
                        }else{
                            throw new UserOperationException(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                    }
                });
    }

    private void showTransferDialog() {
        // The dialog reports a valid amount through onTransfer and an invalid one through
        // onInvalidAmount, which shows a prompt instead of making a request.
        new TransferDialog(this, R.style.MyDialogStyle, new TransferDialog.Callback() {
            @Override
            public void onTransfer(int amount) {
                transferIncomeToBalance(amount);

            }

            @Override
            public void onInvalidAmount() {
                showMessage("请输入要转入的金额");
            }
        }).show();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyIncomeList.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ButterKnife.bind(this);
        // initDataSources has to come before setupRecyclerView, because it creates the records
        // list that the adapter is built on.
        initDataSources();
        user = CSApplication.getInstance().getCurrentUser();
        incomeAmount.setText(String.valueOf(CSApplication.getInstance().getCurrentUser().getIncome()));
        setupRefresh();
        setupRecyclerView();
        // Both the adapter and the listeners must exist before this first load, because its
        // callback calls notifyDataSetChanged and resets the swipe layout.
        loadTradingRecords();
    }

    private void initDataSources() {
        records = new ArrayList<>();
        userDataSource = new RemoteUserDataSource();
        incomeDataSource = new RemoteUserDataSource2();
    }


    private void loadTradingRecords() {
        disposables.add(userDataSource.getIncomeRecords(pageIndex * 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TradingRecord>>() {
                    @Override
                    public void accept(@NonNull List<TradingRecord> tradingRecords) throws Exception {
                        // On page zero the old rows are cleared first, so a refresh replaces the
                        // list instead of appending duplicates.
                        if (pageIndex == 0) {
                            records.clear();
                        }
                        records.addAll(tradingRecords);
                        adapter.notifyDataSetChanged();
                        // Both indicators are stopped, because this load can come from either a
                        // refresh or a load-more.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // The index advances only after a non-empty page. For example, a
                        // first page of 20 rows raises pageIndex to 1, so the next request uses
                        // offset 20.
                        if (tradingRecords.size() != 0) {
                            pageIndex++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On error pageIndex stays the same, so the next load or refresh asks for
                        // the same offset again.
                        showError(throwable.toString());
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }));
    }

    private void setupRefresh() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        adapter = new BalanceRecordAdapter(this, records);
        adapter.setOnItemClickListener(new SelectionListener() {
            @Override
            public void onIndexSelected(int index) {
                // The index refers to records, the same list the adapter shows, so the row tapped
                // and the record opened match.
                TradingRecord record = records.get(index);
                TransactionDetailActivity.start(MyIncomeList.this, record);
            }
        });
        recordList.setAdapter(adapter);
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops and isBottom reports the end of the list, the layout is
                // switched into load-more, which leads to onLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //SCROLL_STATE_IDLE：当前没有滚动且没有惯性
                    boolean isBottom = !ViewCompat.canScrollVertically(recyclerView, 1);
                    if (isBottom) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadTradingRecords();
    }

    @Override
    public void onRefresh() {
        // Resetting to zero makes the load callback clear the old rows and request offset 0.
        pageIndex = 0;
        loadTradingRecords();
    }
}
