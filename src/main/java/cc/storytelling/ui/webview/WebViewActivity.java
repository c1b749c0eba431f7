/*
 * Shows a web page inside an in-app WebView, taking the URL and the initial title from Intent
 * extras that start() sets. onCreate wires the header, progress bar and back button, configures
 * the WebView in initWebView, clears its cache and loads the URL. The clients keep link navigation
 * inside the view and feed page titles and load progress back to the header. Downloads go to an
 * external viewer, the back key walks page history first, and onDestroy tears the WebView down.
 */
package cc.storytelling.ui.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.storytelling.R;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.util.StringUtils;

import java.lang.ref.WeakReference;

public class WebViewActivity extends ToastActivity {

	TextView titleView;
	ProgressBar progressBar;
	/**
	 * These extra keys are shared by start() and onCreate; if either side used a different key,
	 * getStringExtra would return null.
	 */
	static String EXTRA_URL = "urlToLoad";
	static String EXTRA_TITLE = "mTitle";
	Handler handler;

    /**
     * The title here is only the initial header text; it is replaced once the page reports a
     * non-empty title.
     */
    public static void start(Context context, String url, String title) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_TITLE, title);
        context.startActivity(i);
	}

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// 初始化一个Handler
		handler = new ActivityHandler(this);
		String urlToLoad = getIntent().getStringExtra(EXTRA_URL);
		String mTitle = getIntent().getStringExtra(EXTRA_TITLE);
		titleView = (TextView) this.findViewById(R.id.tvWebViewTitle);
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		titleView.setText(mTitle);
		((RelativeLayout) findViewById(R.id.webView_action_bar_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		webView = (WebView) this.findViewById(R.id.webView);
		// 创建一个JSInterface，用来和web前端通信
		initWebView();
		// 一开始就清除缓存
		webView.clearCache(true);
		// 执行网页载入操作
		webView.loadUrl(urlToLoad);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is exposed to page script as RhinoStory and receives the handler created in
		// onCreate, so initWebView must run after that assignment.
		webView.addJavascriptInterface(new WebViewJsBridge(WebViewActivity.this, handler),
				"RhinoStory");
		webView.setDownloadListener(new DownloadListenerImpl());

		// 监听网页的控制
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {
				// Every link is loaded in this same WebView rather than in an external browser;
				// returning true tells WebView the navigation was handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书错误时取消加载
				handler.cancel();
			}
		});
		// 监听网页标题和进度的改变
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				String mTitle = view.getTitle();
				if (!StringUtils.isEmpty(mTitle)) {
					// Titles longer than 16 characters are cut, e.g. a 20-character title becomes
					// its first 16 characters plus "..."; an empty title leaves the header
					// unchanged.
					if (mTitle.length() > 16) {
						mTitle = mTitle.substring(0, 16) + "...";
					}
					titleView.setText(mTitle);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE
						: View.GONE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyBack = keyCode == KeyEvent.KEYCODE_BACK;
		boolean isGoBack = webView.canGoBack();
		// The back key steps back through page history while there is any; only with no history,
		// or for any other key, does default handling apply.
		if (isKeyBack && isGoBack) {
			webView.goBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Blanking the page and stopping first halts running script and media before the cache
			// is dropped and the view destroyed.
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.clearCache(true);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * Holds the activity only through a WeakReference, so a queued message cannot keep a destroyed
	 * activity in memory.
	 */
	private static class ActivityHandler extends Handler {
		private final WeakReference<WebViewActivity> activityRef;

		public ActivityHandler(WebViewActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebViewActivity activity = this.activityRef.get();
			int what = msg.what;
			super.handleMessage(msg);
		}
	}

	private class DownloadListenerImpl implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			// A download URL is handed as an ACTION_VIEW Intent to whatever app handles it; when
			// none is installed, the exception text is shown as an error instead of crashing.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showError(e.toString());
			}
		}
	}

}
