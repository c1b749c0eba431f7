/*
 * Connects MyIncomeList's three annotated view fields and its back and transfer click handlers to
 * the views of a layout, and undoes this in unbind. The constructor looks up each view by id under
 * the source view and assigns it to the activity. It also attaches debouncing click listeners that
 * forward to onBackPressed and onTransferClick. unbind clears the fields and both listeners and
 * throws if it is called again.
 */
package cc.storytelling.ui.pay.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class MyIncomeList_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is also how a repeated unbind is detected.
     */
    private MyIncomeList target;

    /**
     * Both button views are kept only so unbind can remove their listeners.
     */
    private View transferButtonView;
    private View backBtnView;

    @UiThread
    public MyIncomeList_ViewBinding(MyIncomeList target) {
        // Searching from the window's decor view means setContentView must already have run, or
        // the lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyIncomeList_ViewBinding(final MyIncomeList target, View source) {
        this.target = target;

        View view;
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recordList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recordList'", RecyclerView.class);
        target.incomeAmount = Utils.findRequiredViewAsType(source, R.id.incomeAmount, "field 'incomeAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
        backBtnView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onBackPressed();
                    }
                });
        // The same local variable is reused for the second button; transferButtonView keeps its
        // own reference for unbind.
        view = Utils.findRequiredView(source, R.id.transferButton, "method 'onTransferClick'");
        transferButtonView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onTransferClick();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyIncomeList target = this.target;
        // Throws on a second unbind, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeToLoadLayout = null;
        target.recordList = null;
        target.incomeAmount = null;

        // Detaching both listeners releases the anonymous classes that captured the activity.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        transferButtonView.setOnClickListener(null);
        transferButtonView = null;
    }
}
