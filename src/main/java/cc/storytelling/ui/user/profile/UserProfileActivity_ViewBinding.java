/*
 * Connects UserProfileActivity to its layout. The one-argument constructor binds against the
 * activity window's decor view. The two-argument constructor finds each required view by id,
 * assigns the typed fields and attaches debouncing click listeners for the two follow counts, the
 * follow button, the back view and the three list items. The clickable views are kept in fields so
 * unbind can remove their listeners. unbind clears every view field on the activity, drops the
 * target and throws if called a second time.
 */
package cc.storytelling.ui.user.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null first in unbind, so its null state marks the bindings as released.
   */
  private UserProfileActivity target;

  /**
   * Clickable views kept only for unbind; each matches one setOnClickListener call in the
   * constructor.
   */
  private View view2131624207;

  private View view2131624205;

  private View view2131624206;

  private View view2131624065;

  private View view2131624209;

  private View view2131624210;

  private View view2131624211;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // The decor view is the root of the whole window, so any view added by setContentView can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    target.profileCover = Utils.findRequiredViewAsType(source, R.id.profileCover, "field 'profileCover'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_user_avatar, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.text_view_user_nickname, "field 'nickname'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.text_view_user_signature, "field 'signature'", TextView.class);
    // The following-count text is both a field and the trigger for the following list.
    view = Utils.findRequiredView(source, R.id.tvFollowNum, "field 'followingNumber' and method 'onFollowingListClick'");
    target.followingNumber = Utils.castView(view, R.id.tvFollowNum, "field 'followingNumber'", TextView.class);
    view2131624205 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowingListClick();
      }
    });
    // Likewise, the follower-count text is a field and opens the follower list.
    view = Utils.findRequiredView(source, R.id.tvReaderNum, "field 'followerNumber' and method 'onFollowerListClick'");
    target.followerNumber = Utils.castView(view, R.id.tvReaderNum, "field 'followerNumber'", TextView.class);
    view2131624206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowerListClick();
      }
    });
    // The follow button is bound as a field too, because showUser changes its background and text.
    view = Utils.findRequiredView(source, R.id.followButton, "field 'followButton' and method 'onFollowActionClick'");
    target.followButton = Utils.castView(view, R.id.followButton, "field 'followButton'", Button.class);
    view2131624207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowActionClick();
      }
    });
    // These three views have no click handler and are only assigned.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBar'", ProgressBar.class);
    target.infoZone = Utils.findRequiredViewAsType(source, R.id.info_content_zone, "field 'infoZone'", RelativeLayout.class);
    target.listZone = Utils.findRequiredViewAsType(source, R.id.list_zone, "field 'listZone'", LinearLayout.class);
    // The back view calls onBackPressed directly, the same method the system back key uses.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    view2131624065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // The three list items have handlers but no fields, so they are kept only for unbind.
    view = Utils.findRequiredView(source, R.id.user_owned_story_item, "method 'onUserOwnedStoryItem'");
    view2131624209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserOwnedStoryItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_collection_item, "method 'onUserCollectionItem'");
    view2131624210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCollectionItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_read_history_item, "method 'onUserReadHistoryItem'");
    view2131624211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserReadHistoryItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.profileCover = null;
    target.avatar = null;
    target.nickname = null;
    target.signature = null;
    target.followingNumber = null;
    target.followerNumber = null;
    target.followButton = null;
    target.progressBar = null;
    target.infoZone = null;
    target.listZone = null;

    // Each listener is detached and then its view reference is dropped.
    view2131624205.setOnClickListener(null);
    view2131624205 = null;
    view2131624206.setOnClickListener(null);
    view2131624206 = null;
    view2131624207.setOnClickListener(null);
    view2131624207 = null;
    view2131624065.setOnClickListener(null);
    view2131624065 = null;
    view2131624209.setOnClickListener(null);
    view2131624209 = null;
    view2131624210.setOnClickListener(null);
    view2131624210 = null;
    view2131624211.setOnClickListener(null);
    view2131624211 = null;
  }
}
