package cc.storytelling;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Empty subclass; all behaviour comes from the superclass WBShareCallBackActivity.
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
