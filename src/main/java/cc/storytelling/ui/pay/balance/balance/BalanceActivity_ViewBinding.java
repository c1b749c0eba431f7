/*
 * Connects BalanceActivity's @BindView fields and @OnClick methods to the views in its layout, and
 * undoes that in unbind. Each field is looked up by resource id in the source view. The back and
 * recharge buttons get DebouncingOnClickListeners that call onBackPressed and
 * onRechargeButtonClick. The two clickable views are kept in fields so that unbind can later
 * remove their listeners.
 */
package cc.storytelling.ui.pay.balance.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class BalanceActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second call to unbind is detected.
   */
  private BalanceActivity target;

  private View view2131624065;

  private View view2131624070;

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    // Uses the window's decor view as the source, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recordList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recordList'", RecyclerView.class);
    target.balanceAmount = Utils.findRequiredViewAsType(source, R.id.balanceAmount, "field 'balanceAmount'", TextView.class);
    target.currencyUnit = Utils.findRequiredViewAsType(source, R.id.currencyUnit, "field 'currencyUnit'", TextView.class);
    target.expireDataContent = Utils.findRequiredViewAsType(source, R.id.expireDataContent, "field 'expireDataContent'", RelativeLayout.class);
    target.balanceToExpire = Utils.findRequiredViewAsType(source, R.id.balanceToExpire, "field 'balanceToExpire'", TextView.class);
    target.expireDate = Utils.findRequiredViewAsType(source, R.id.expireDate, "field 'expireDate'", TextView.class);
    target.expireDaysRemaining = Utils.findRequiredViewAsType(source, R.id.expireDaysRemaining, "field 'expireDaysRemaining'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    view2131624065 = view;
    // DebouncingOnClickListener is ButterKnife's listener that sends clicks on to doClick and is
    // meant to drop repeated clicks that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechargeButton, "method 'onRechargeButtonClick'");
    view2131624070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRechargeButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceActivity target = this.target;
    // A second call to unbind throws here instead of clearing an empty target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds references to these views.
    target.swipeToLoadLayout = null;
    target.recordList = null;
    target.balanceAmount = null;
    target.currencyUnit = null;
    target.expireDataContent = null;
    target.balanceToExpire = null;
    target.expireDate = null;
    target.expireDaysRemaining = null;

    // The listeners are removed from the stored views first, and then the references are dropped.
    view2131624065.setOnClickListener(null);
    view2131624065 = null;
    view2131624070.setOnClickListener(null);
    view2131624070 = null;
  }
}
