/*
 * Base activity for the app's screens that locks them to portrait, offers warning, success, error
 * and message toasts, and clears a shared CompositeDisposable on destroy. Each show method
 * inflates its own layout and passes it to showShortToast (warning, success) or showLongToast
 * (error, message), which fill in the title and subtitle and display the view across the top. The
 * one-argument forms pass an empty title.
 */
package cc.storytelling.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.storytelling.R;
import cc.storytelling.util.StringUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base activity that shows a single custom toast pinned to the top of the screen; a new toast
 * replaces the previous one only if it is still on screen. Loads a screen adds to disposables
 * are released when it is destroyed.
 */
public class ToastActivity extends AppCompatActivity {
	/**
	 * Most recently created toast, null until the first show call.
	 */
	Toast toast;
	protected final CompositeDisposable disposables = new CompositeDisposable();
	
	public void showWarning(String subtitle){
		showWarning( "", subtitle );
	}
	
	public void showWarning(String title, String subtitle) {
		// The container found by id is the inflate root, so when it exists in this screen the
		// layout is attached to it and that root is returned; when it is absent, the inflated view
		// itself is returned.
		View warningToast = getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)findViewById(R.id.warning_toast_container));
		showShortToast(warningToast, title, subtitle);
	}
	
	public void showSuccess(String subtitle){
		showSuccess("", subtitle);
	}
	
	public void showSuccess(String title, String subtitle) {
		View successToast = getLayoutInflater().inflate(R.layout.toast_success, (ViewGroup)findViewById(R.id.success_toast_container));
		showShortToast(successToast, title, subtitle);
	}
	
	public void showError(String subtitle) {
		showError( "", subtitle );
		Log.d( "error", subtitle );
	}
	public void showError(String title, String subtitle) {
		View errorToast = getLayoutInflater().inflate(R.layout.toast_error, (ViewGroup)findViewById(R.id.error_toast_container));
		showLongToast(errorToast, title, subtitle);
	}
	
	public void showMessage(String subtitle){
		showMessage("", subtitle);
	}
	
	public void showMessage(String title, String subtitle) {
		View messageToast = getLayoutInflater().inflate(R.layout.toast_message, (ViewGroup)findViewById(R.id.message_toast_container));
		showLongToast(messageToast, title, subtitle);
	}

	private void showShortToast(View toastView, String title, String subtitle){
		TextView titleView = (TextView) toastView.findViewById(R.id.text_view_toast_title);
		// Fake bold draws the title heavier without needing a bold typeface.
		titleView.getPaint().setFakeBoldText(true);
		TextView subtitleView = (TextView) toastView.findViewById(R.id.text_view_toast_subtitle);
		// When the title or subtitle is empty by StringUtils.isEmpty, the text from the layout is
		// left in place.
		if (!StringUtils.isEmpty(title))
			titleView.setText(title);
		if (!StringUtils.isEmpty(subtitle))
			subtitleView.setText(subtitle);
		if (toast != null && toast.getView().isShown())
			toast.cancel();
		// A fresh Toast is built on each call, since the view and duration change from call to
		// call.
		toast = new Toast(getApplicationContext());
		// FILL_HORIZONTAL stretches the toast across the screen width at the top, with no offset.
		toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	private void showLongToast(View toastView, String title, String subtitle){
		TextView titleView = (TextView) toastView.findViewById(R.id.text_view_toast_title);
		titleView.getPaint().setFakeBoldText(true);
		TextView subtitleView = (TextView) toastView.findViewById(R.id.text_view_toast_subtitle);
		if (!StringUtils.isEmpty(title))
			titleView.setText(title);
		if (!StringUtils.isEmpty(subtitle))
			subtitleView.setText(subtitle);
		if (toast != null && toast.getView().isShown())
			toast.cancel();
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.show();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every subclass runs this, so all screens are portrait unless they change orientation
		// afterwards.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		// clear() disposes the held subscriptions but leaves the container usable, unlike
		// dispose().
		disposables.clear();
		super.onDestroy();
	}

}
