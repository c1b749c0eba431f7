/*
 * Shows a three-column grid of recharge products loaded from the server and runs a WeChat payment
 * when one is tapped. onCreate builds the data source and product list, wires the grid, registers
 * the pay-result receiver, then loads the products. A tap fetches a prepay order, and the
 * decrypted fields of that order become a PayReq that is sent to WeChat. The prepayId field links
 * startWechatPay to the broadcast receiver: a success broadcast sends it to the server to confirm
 * the recharge, and the returned balances are written to the current user. Error and cancel
 * broadcasts clear the id and close the progress dialog that the tap opened.
 */
package cc.storytelling.ui.pay.recharge;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.FeedbackApi;
import cc.storytelling.data.exception.UserOperationException;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.RechargeProduct;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote2.RemoteUserDataSource2;
import cc.storytelling.ui.adapter.SelectionListener;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.util.DensityUtil;
import cc.storytelling.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends ToastActivity {
    @BindView(R.id.recharge_item_container)
    RecyclerView rechargeItemContainer;
    @BindView(R.id.progress_bar_loading)
    ProgressBar progressBar;
    @BindView(R.id.mainContent)
    RelativeLayout mainContent;

    FeedbackApi rechargeRepository;
    RechargeProductAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<RechargeProduct> products;
    /**
     * Null until the first tap; each tap replaces it. It is closed by the error consumers, the
     * error and cancel broadcasts, or dismissProgressDialog after a confirmed recharge.
     */
    ProgressDialog progressDialog;
    /**
     * An empty string means no payment is pending. startWechatPay sets it, and it is cleared after
     * a confirmed recharge or an error or cancel broadcast.
     */
    String prepayId = "";

    public static void start(Context context) {
        Intent starter = new Intent(context, RechargeActivity.class);
        context.startActivity(starter);
    }

    /**
     * ButterKnife also binds the on-screen back button to this method, so it behaves like the
     * system back key.
     */
    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // Must run before setupRecyclerView, because the adapter wraps products, and before
        // loadProducts, which uses rechargeRepository.
        initData();
        setupRecyclerView();
        // Registered once, so each result is handled once and onDestroy's unregister matches it
        registerPayReceiver();
        loadProducts();
    }

    private void loadProducts() {
        progressBar.setVisibility(View.VISIBLE);
        // The request runs on the io scheduler and both consumers run on the main thread, so they
        // may touch views directly.
        rechargeRepository.getProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        onResponse(response);
                    }

                    public void onResponse(@NonNull Response response) throws Exception {
                        if (response.getSuccess() == 1) {
                            String data = response.getEncryptedJSONDataInString();
                            // The whole payload is decrypted into a JSON array string; each
                            // element is then turned back into text and mapped by fastjson into a
                            // RechargeProduct.
                            String result = DataUtil.getDecryptedJSONDataInString(data);
                            JSONArray array = new JSONArray(result);
                            // Clearing first makes a repeated load replace the grid contents
                            // instead of appending to them.
                            products.clear();
                            for (int i = 0; i < array.length(); i++) {
                                RechargeProduct product = JSON.parseObject(array.get(i).toString(), RechargeProduct.class);
                                products.add(product);
                            }
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            mainContent.setVisibility(View.VISIBLE);
                        } else {
                            // Any success code other than 1 only shows the server message; the
                            // loading bar and content visibility are not changed on this path.
                            showError(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                    }
                });
    }

    private void initData() {
        rechargeRepository = new RemoteUserDataSource2();
        products = new ArrayList<>();
    }

    private void setupRecyclerView() {
        // Three columns, so product n falls in row n / 3; for example, index 4 is in the second
        // row, middle cell.
        layoutManager = new GridLayoutManager(this, 3);
        rechargeItemContainer.setLayoutManager(layoutManager);
        adapter = new RechargeProductAdapter(this, products);
        adapter.setItemClickListener(new SelectionListener() {
            @Override
            public void onIndexSelected(int index) {
                // The index comes from the adapter position, which the adapter has already checked
                // against NO_POSITION.
                final RechargeProduct product = adapter.getItem(index);
                // An indeterminate dialog with an empty title is shown while the prepay order is
                // requested; it stays up until one of the dismiss paths runs.
                progressDialog = ProgressDialog.show(RechargeActivity.this, "", "正在充值，请稍后...", true);
                rechargeRepository.getPrepayId(product.getProductId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Response>() {
                            @Override
                            public void accept(@NonNull Response response) throws Exception {
                                onResponse(response);
                            }

                            public void onResponse(@NonNull Response response) throws Exception {
                                // Throwing here sends control to the error consumer below, which
                                // closes the dialog and shows the server message.
                                if (response.getSuccess() != 1) {
                                    throw new UserOperationException(response.getMessage());
                                }
                                String data = response.getEncryptedJSONDataInString();
                                // With an empty payload no payment is launched.
                                if (!StringUtils.isEmpty(data)) {
                                    String wechatInfoString = DataUtil.getDecryptedJSONDataInString(data);
                                    JSONObject wechatInfo = new JSONObject(wechatInfoString);
                                    startWechatPay(wechatInfo);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(@NonNull Throwable throwable) throws Exception {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                showError(throwable.toString());
                            }
                        });
            }
        });
        rechargeItemContainer.setAdapter(adapter);
        // 8 dp is converted to pixels and used as left and right padding only, so the grid keeps
        // its full height.
        int padding = DensityUtil.dp2px(this, 8.0F);
        rechargeItemContainer.setPadding(padding, 0, padding, 0);
    }

    // start wechat pay
    public void startWechatPay(JSONObject wechatInfo) throws JSONException {
        final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq request = new PayReq();
        request.appId = wechatInfo.getString("appid");
        request.nonceStr = wechatInfo.getString("noncestr");
        request.packageValue = wechatInfo.getString("package");
        request.partnerId = wechatInfo.getString("partnerid");
        request.prepayId = wechatInfo.getString("prepayid");
        request.timeStamp = wechatInfo.getString("timestamp");
        request.sign = wechatInfo.getString("sign");

        // Kept so the success broadcast can name this order when it confirms the recharge with the
        // server.
        prepayId = wechatInfo.getString("prepayid");

        // Hands the request to the WeChat app; the outcome comes back later as one of the three
        // broadcast actions registered below.
        api.sendReq(request);
    }

    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match exactly the ones broadcast with the payment result, or
        // the receiver never fires.
        intentFilter.addAction("payed_successfully");
        intentFilter.addAction("payed_error");
        intentFilter.addAction("payed_cancel");
        registerReceiver(payResultReceiver, intentFilter);
    }

    private void unregisterPayReceiver() {
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registration in onCreate.
        unregisterPayReceiver();
    }

    /**
     * A field initializer runs before onCreate, so the receiver already exists when
     * registerPayReceiver uses it.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("payed_successfully".equals(action)) {
                rechargeRepository.recharge(prepayId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Response>() {
                            @Override
                            public void accept(@NonNull Response response) throws Exception {
                                onResponse(response);
                            }

                            public void onResponse(@NonNull Response response) throws Exception {
                                // A failed confirmation is thrown to the error consumer, which
                                // closes the dialog and shows the message.
                                if (1 != response.getSuccess()) {
                                    throw new UserOperationException(response.getMessage());
                                }
                                String data = response.getEncryptedJSONDataInString();
                                // With an empty payload nothing is updated and prepayId is kept.
                                if (!StringUtils.isEmpty(data)) {
                                    showSuccess(response.getMessage());
                                    String result = DataUtil.getDecryptedJSONDataInString(data);
                                    JSONObject remoteFeedback = new JSONObject(result);
                                    User user = CSApplication.getInstance().getCurrentUser();
                                    // The server values replace the local ones rather than being
                                    // added to them: amount_android 120 and present_amount 20 give
                                    // a balance of 120 and 20 award remaining.
                                    int remoteBalance = remoteFeedback.getInt("amount_android");
                                    int presentAmountRemote = remoteFeedback.getInt("present_amount");
                                    user.setBalance(remoteBalance);
                                    user.setAwardRemain(presentAmountRemote);
                                    // Stored back on the application so other screens read the new
                                    // balance.
                                    CSApplication.getInstance().setCurrentUser(user);
                                    prepayId = "";
                                    // Closing the dialog this way also leaves the screen one
                                    // second later.
                                    dismissProgressDialog();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(@NonNull Throwable throwable) throws Exception {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                showError(throwable.toString());
                            }
                        });
            }
            // Error and cancel make no server call; they only drop the pending id and close the
            // dialog, and the screen stays open.
            if ("payed_error".equals(action)) {
                prepayId = "";
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            if ("payed_cancel".equals(action)) {
                prepayId = "";
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    // closes the dialog and leaves the screen one second later
    private void dismissProgressDialog() {
        // The listener is set before dismiss so that it fires for this dismissal.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Runnable backTask = new Runnable() {
                    @Override
                    public void run() {
                        RechargeActivity.this.onBackPressed();
                    }
                };
                // Created inside onDismiss on the main thread, so the delayed back press runs on
                // the main looper.
                Handler handler = new Handler();
                handler.postDelayed(backTask, 1000);
            }
        });
        progressDialog.dismiss();
    }
}
