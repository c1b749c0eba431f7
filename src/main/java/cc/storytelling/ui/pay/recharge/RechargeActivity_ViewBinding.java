/*
 * Binds RechargeActivity to its layout, ButterKnife style. It looks up the three views by id,
 * assigns them to the activity's fields, and wires the back button to onBackPressed through a
 * debouncing click listener. unbind nulls those fields and removes the listener; calling it a
 * second time throws IllegalStateException because the target has already been cleared.
 */
package cc.storytelling.ui.pay.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View viewBackBtn;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has a different type, naming
    // the field in the message.
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBar'", ProgressBar.class);
    target.rechargeItemContainer = Utils.findRequiredViewAsType(source, R.id.recharge_item_container, "field 'rechargeItemContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    // Kept in a field so unbind can detach the click listener later.
    viewBackBtn = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // Clearing the target first makes a second unbind fail fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContent = null;
    target.progressBar = null;
    target.rechargeItemContainer = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
