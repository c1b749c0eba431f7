// Stand-in for the Umeng share SDK (com.umeng.socialize): the activity Weibo returns to after a share; with no Weibo app installed nothing returns, so it only closes itself.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
