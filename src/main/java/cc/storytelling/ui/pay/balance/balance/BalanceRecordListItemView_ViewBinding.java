/*
 * Assigns BalanceRecordListItemView's title, date and summary fields from their resource ids, and
 * sets them back to null in unbind. There are no click bindings, so unbind has no listeners to
 * remove.
 */
package cc.storytelling.ui.pay.balance.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class BalanceRecordListItemView_ViewBinding implements Unbinder {
  private BalanceRecordListItemView target;

  @UiThread
  public BalanceRecordListItemView_ViewBinding(BalanceRecordListItemView target) {
    // The row serves as its own source, because its layout was inflated directly into it.
    this(target, target);
  }

  @UiThread
  public BalanceRecordListItemView_ViewBinding(BalanceRecordListItemView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.record_date, "field 'date'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.record_summary, "field 'summary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceRecordListItemView target = this.target;
    // Calling unbind a second time throws here, because target was already set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.date = null;
    target.summary = null;
  }
}
