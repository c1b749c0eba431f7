/*
 * Connects MyStoryActivity's annotated fields and click methods to views in its layout. The
 * constructor looks each view up by ID and keeps the views that received click listeners in its
 * own fields. unbind later clears both the activity's fields and those listeners, so an instance
 * serves exactly one bind and unbind cycle.
 */
package cc.storytelling.ui.story.submit.my.story.list;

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

public class MyStoryActivity_ViewBinding implements Unbinder {
  private MyStoryActivity target;

  private View viewSubmitTitleBarButton;

  private View viewBackBtn;

  private View viewSubmitButton;

  @UiThread
  public MyStoryActivity_ViewBinding(MyStoryActivity target) {
    // Uses the window's decor view as the search root, so any view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStoryActivity_ViewBinding(final MyStoryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the ID is missing or the view has another
    // type, so layout mismatches show up at bind time.
    target.storyListRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'storyListRecyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.myStoryView = Utils.findRequiredViewAsType(source, R.id.myStoryView, "field 'myStoryView'", RelativeLayout.class);
    target.noStoryAtAllView = Utils.findRequiredViewAsType(source, R.id.noStoryAtAllView, "field 'noStoryAtAllView'", RelativeLayout.class);
    // This ID backs both a field and a click method, so it is looked up once and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.submitTitleBarButton, "field 'submitTitleBarButton' and method 'onSubmitStoryTitleBarButtonClick'");
    target.submitTitleBarButton = Utils.castView(view, R.id.submitTitleBarButton, "field 'submitTitleBarButton'", TextView.class);
    viewSubmitTitleBarButton = view;
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitStoryTitleBarButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitStoryButtonClick'");
    viewSubmitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitStoryButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStoryActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storyListRecyclerView = null;
    target.swipeToLoadLayout = null;
    target.myStoryView = null;
    target.noStoryAtAllView = null;
    target.submitTitleBarButton = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    viewSubmitTitleBarButton.setOnClickListener(null);
    viewSubmitTitleBarButton = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
  }
}
