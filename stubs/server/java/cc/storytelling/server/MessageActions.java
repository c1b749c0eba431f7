// Stand-in for the PHP server: the actions of message.inc.php (system messages: list, read, read all).
package cc.storytelling.server;

import cc.storytelling.server.StubServer.Call;
import cc.storytelling.server.StubServer.Reply;
import cc.storytelling.server.Store.Account;
import cc.storytelling.server.Store.SystemMessageRec;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

final class MessageActions {
    private MessageActions() {
    }

    static Reply handle(String action, Call call) {
        switch (action) {
            case "getmessagelist": return list(call);
            case "readmessages": return read(call);
            default: return Reply.fail("未知的操作：" + action);
        }
    }

    private static Reply list(Call call) {
        Store store = call.store;
        Account user = call.user;
        JSONArray data = new JSONArray();
        for (SystemMessageRec message : Store.page(store.visibleMessages(user), call.number("start", 0), call.number("limit", 20))) {
            Account sender = store.accounts.get(message.fromId);
            JSONObject json = new JSONObject(true);
            json.put("id", message.id);
            json.put("title", message.title);
            json.put("message", message.message);
            json.put("readsign", user.readMessages.containsKey(message.id) ? 1 : 0);
            json.put("read_on", user.readMessages.getOrDefault(message.id, ""));
            json.put("uid", sender.id);
            json.put("accountid", user.id);
            json.put("storyid", message.storyId);
            json.put("create_on", message.createOn);
            json.put("unickname", sender.nickname);
            json.put("uimgurl", store.url(sender.avatar));
            json.put("uisgov", sender.isgov);
            data.add(json);
        }
        return Reply.ok("", data);
    }

    /** msgids (comma separated) or all=1; answers the unread count left. */
    private static Reply read(Call call) {
        Store store = call.store;
        Account user = call.user;
        List<String> ids = Arrays.asList(call.text("msgids").split(","));
        boolean all = "1".equals(call.text("all"));
        boolean found = all;
        for (SystemMessageRec message : store.visibleMessages(user)) {
            if (all || ids.contains(message.id)) {
                found = true;
                user.readMessages.putIfAbsent(message.id, Store.now());
            }
        }
        if (!found) return Reply.fail("消息不存在");
        JSONObject data = new JSONObject();
        data.put("new_msg_count", store.unreadCount(user));
        return Reply.ok("已标记为已读", data);
    }
}
