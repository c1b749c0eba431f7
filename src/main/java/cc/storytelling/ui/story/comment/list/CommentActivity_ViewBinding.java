/*
 * Connects CommentActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners: the back button
 * calls onBackPressed() and the send button calls onSendClick(). The two clicked views are kept in
 * private fields so that unbind() can detach their listeners. unbind() nulls every field it set
 * and may run only once; a second call throws IllegalStateException.
 */
package cc.storytelling.ui.story.comment.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class CommentActivity_ViewBinding implements Unbinder {
	private CommentActivity target;

	@UiThread
	public CommentActivity_ViewBinding(CommentActivity target) {
		// Without an explicit root, views are searched from the window's decor view, so
		// setContentView() must already have run.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CommentActivity_ViewBinding(final CommentActivity target, View source) {
		this.target = target;

		View view;
		target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'loadingProgressBar'", ProgressBar.class);
		target.editTextComment = Utils.findRequiredViewAsType(source, R.id.editTextComment, "field 'editTextComment'", EditText.class);
		target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
		target.commentContainer = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentContainer'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
		backButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackPressed();
			}
		});
		view = Utils.findRequiredView(source, R.id.tvSendCommentBtn, "method 'onSendClick'");
		sendButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSendClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CommentActivity target = this.target;
		// Target is cleared first, which makes a repeated unbind() fail at this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.loadingProgressBar = null;
		target.editTextComment = null;
		target.swipeToLoadLayout = null;
		target.commentContainer = null;

		backButton.setOnClickListener(null);
		backButton = null;

		sendButton.setOnClickListener(null);
		sendButton = null;
	}

	private View backButton;
	private View sendButton;
}
