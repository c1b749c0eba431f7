/*
 * Binds RechargeProductItemView's four child views by id and assigns them to its fields,
 * ButterKnife style. The item view itself is the lookup root, since it already holds the inflated
 * layout. unbind nulls every field, and a second call throws IllegalStateException because the
 * target has already been cleared.
 */
package cc.storytelling.ui.pay.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class RechargeProductItemView_ViewBinding implements Unbinder {
  private RechargeProductItemView target;

  @UiThread
  public RechargeProductItemView_ViewBinding(RechargeProductItemView target) {
    // The view serves as both target and source, because the children live inside it.
    this(target, target);
  }

  @UiThread
  public RechargeProductItemView_ViewBinding(RechargeProductItemView target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has a different type, naming the field in
    // the message.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", RelativeLayout.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.productTitle, "field 'productTitle'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.awardAmount = Utils.findRequiredViewAsType(source, R.id.awardAmount, "field 'awardAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeProductItemView target = this.target;
    // Clearing the target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.productTitle = null;
    target.amount = null;
    target.awardAmount = null;
  }
}
