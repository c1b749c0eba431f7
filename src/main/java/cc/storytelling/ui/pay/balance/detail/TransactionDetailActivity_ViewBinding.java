/*
 * Connects TransactionDetailActivity's annotated view fields and its back-button handler to the
 * views of a layout, and undoes this in unbind. The constructor looks up each view by id under the
 * source view and assigns it to the matching field on the activity. It also attaches a click
 * listener to the back button that calls onBackPressed. unbind clears every field and detaches
 * that listener; a second call throws.
 */
package cc.storytelling.ui.pay.balance.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class TransactionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also records that the bindings have already been cleared.
     */
    private TransactionDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same view later.
     */
    private View backBtnView;

    @UiThread
    public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target) {
        // Looking up views under the window's decor view covers the whole content, so this only
        // finds the views once setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransactionDetailActivity_ViewBinding(final TransactionDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tradingTitle = Utils.findRequiredViewAsType(source, R.id.tradingTitle, "field 'tradingTitle'", TextView.class);
        target.transactionAmount = Utils.findRequiredViewAsType(source, R.id.transactionAmount, "field 'transactionAmount'", TextView.class);
        target.currencyUnit = Utils.findRequiredViewAsType(source, R.id.currencyUnit, "field 'currencyUnit'", TextView.class);
        target.tradingTime = Utils.findRequiredViewAsType(source, R.id.tradingTime, "field 'tradingTime'", TextView.class);
        target.transactionCode = Utils.findRequiredViewAsType(source, R.id.transactionCode, "field 'transactionCode'", TextView.class);
        target.transactionDescription = Utils.findRequiredViewAsType(source, R.id.transactionDescription, "field 'transactionDescription'", TextView.class);
        target.expireDate = Utils.findRequiredViewAsType(source, R.id.expireDate, "field 'expireDate'", TextView.class);
        target.expireDateZone = Utils.findRequiredViewAsType(source, R.id.expireDateZone, "field 'expireDateZone'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
        backBtnView = view;
        // The debouncing listener stops rapid repeated taps from calling onBackPressed several
        // times in a row.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onBackPressed();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        TransactionDetailActivity target = this.target;
        // Guards against a second unbind; target is null once the first unbind has finished.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tradingTitle = null;
        target.transactionAmount = null;
        target.currencyUnit = null;
        target.tradingTime = null;
        target.transactionCode = null;
        target.transactionDescription = null;
        target.expireDate = null;
        target.expireDateZone = null;

        // Removing the listener drops the anonymous class that captured the activity, so the view
        // no longer keeps the activity reachable.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
