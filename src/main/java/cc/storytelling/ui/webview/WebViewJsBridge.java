/*
 * Exposes four @JavascriptInterface methods that page script in WebViewActivity reaches through
 * the RhinoStory object, and keeps the Context and Handler its creator passes in.
 */
package cc.storytelling.ui.webview;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/** 简单的WebView与JS交互的桥 */
public class WebViewJsBridge {

    private Context context;
    private Handler handler;

    public WebViewJsBridge(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @JavascriptInterface
    public void jumpToSecondRoundPie(){

    }

    @JavascriptInterface
    public void jumpToPieInfos(){

    }

    @JavascriptInterface
    public void shareThisPieEvent(String str, String str1, String str2, String str3){

    }

    @JavascriptInterface
    public void jumpToUserProfile(String str){

    }

}
