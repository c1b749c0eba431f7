package cc.storytelling.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the result of a pay request sent by RechargeActivity. The
 * result is passed on as one of the broadcasts RechargeActivity listens for, and this screen
 * closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The same placeholder RechargeActivity registers with WeChat.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        // handleIntent calls onResp before it returns; an intent that did not come from WeChat
        // is ignored, and the screen closes either way.
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        String action;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            action = "payed_successfully";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            action = "payed_cancel";
        } else {
            action = "payed_error";
        }
        sendBroadcast(new Intent(action));
    }
}
