// Stand-in for the PHP server: the actions of account.inc.php (sign-in, codes, passwords, profile, binds, follows).
package cc.storytelling.server;

import cc.storytelling.server.StubServer.Call;
import cc.storytelling.server.StubServer.Reply;
import cc.storytelling.server.Store.Account;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class AccountActions {
    private AccountActions() {
    }

    static Reply handle(String action, Call call) {
        switch (action) {
            case "login": return login(call);
            case "getauthcode": return authCode(call);
            case "register": return register(call);
            case "forgotpwd": return forgotPassword(call);
            case "changepwd": return changePassword(call);
            case "bindmobile": return bindMobile(call);
            case "changemobile": return changeMobile(call);
            case "weiboregister": return platformRegister(call, "weibo");
            case "qqregister": return platformRegister(call, "qq");
            case "wxregister": return platformRegister(call, "wx");
            case "weibobind": return bind(call, "weibo");
            case "qqbind": return bind(call, "qq");
            case "wxbind": return bind(call, "wx");
            case "unbindweibo": return unbind(call, "weibo");
            case "unbindqq": return unbind(call, "qq");
            case "unbindwx": return unbind(call, "wx");
            case "setaccount": return setAccount(call);
            case "setloadspeed": return setLoadSpeed(call);
            case "getaccount": return getAccount(call);
            case "followaccount": return follow(call);
            case "followerlist": return followList(call, true);
            case "followinglist": return followList(call, false);
            case "discoverpage": return discoverPage(call);
            case "hello": return Reply.ok("hello", null);
            default: return Reply.fail("未知的操作：" + action);
        }
    }

    /** Empty mobile and password make a new guest; otherwise the account found by id, mobile, or an id sent as mobile. */
    private static Reply login(Call call) {
        Store store = call.store;
        String mobile = call.text("mobile");
        String passwd = call.text("passwd");
        String id = call.text("id");
        if (id.isEmpty() && mobile.isEmpty() && passwd.isEmpty()) {
            return Reply.ok("欢迎", store.ownUser(store.newGuest()));
        }
        Account account = !id.isEmpty() ? store.accounts.get(id) : store.accountByMobile(mobile);
        if (account == null && id.isEmpty()) account = store.accounts.get(mobile);
        if (account == null) return Reply.fail("账号不存在");
        if (!account.passwd.equals(passwd)) return Reply.fail("密码错误");
        return Reply.ok("登录成功", store.ownUser(account));
    }

    /** One code per phone; it is shown in the message because the stand-in sends no SMS. */
    private static Reply authCode(Call call) {
        String mobile = call.text("mobile");
        if (!mobile.matches("\\d{5,20}")) return Reply.fail("请输入正确的手机号");
        String code = Store.randomDigits(6);
        call.store.authCodes.put(mobile, code);
        return Reply.ok("验证码已发送：" + code, null);
    }

    /** Checks and uses up the code issued to this phone; null when it is right, else the failure. */
    private static Reply useCode(Call call, String mobile) {
        String code = call.text("code");
        String issued = call.store.authCodes.get(mobile);
        if (code.isEmpty()) return Reply.fail("请输入验证码");
        if (issued == null || !issued.equals(code)) return Reply.fail("验证码错误");
        call.store.authCodes.remove(mobile);
        return null;
    }

    /** A guest registering keeps its account (and reading history); anyone else gets a new account. */
    private static Reply register(Call call) {
        Store store = call.store;
        String mobile = call.text("mobile");
        String passwd = call.text("passwd");
        if (mobile.isEmpty() || passwd.isEmpty()) return Reply.fail("请输入手机号和密码");
        if (store.accountByMobile(mobile) != null) return Reply.fail("该手机号已注册");
        Reply wrongCode = useCode(call, mobile);
        if (wrongCode != null) return wrongCode;
        Account account = call.user != null && call.user.state == 0 ? call.user : store.newGuest();
        account.mobile = mobile;
        account.passwd = passwd;
        account.state = 1;
        return Reply.ok("注册成功", store.ownUser(account));
    }

    private static Reply forgotPassword(Call call) {
        String mobile = call.text("mobile");
        String passwd = call.text("newpasswd");
        Account account = call.store.accountByMobile(mobile);
        if (account == null) return Reply.fail("该手机号未注册");
        if (passwd.isEmpty()) return Reply.fail("请输入新密码");
        Reply wrongCode = useCode(call, mobile);
        if (wrongCode != null) return wrongCode;
        account.passwd = passwd;
        return Reply.ok("密码已重置", call.store.ownUser(account));
    }

    private static Reply changePassword(Call call) {
        String newPasswd = call.text("newpasswd");
        if (!call.user.passwd.equals(call.text("oldpasswd"))) return Reply.fail("原密码错误");
        if (newPasswd.isEmpty()) return Reply.fail("请输入新密码");
        call.user.passwd = newPasswd;
        return Reply.ok("密码修改成功", null);
    }

    /** Binds a first phone: the password given becomes the account's password and the account counts as registered. */
    private static Reply bindMobile(Call call) {
        String mobile = call.text("mobile");
        String passwd = call.text("passwd");
        if (!call.user.mobile.isEmpty()) return Reply.fail("已绑定手机，请使用更换手机");
        Account owner = call.store.accountByMobile(mobile);
        if (owner != null) return Reply.fail("该手机号已被其他账号使用");
        if (passwd.isEmpty()) return Reply.fail("请设置密码");
        Reply wrongCode = useCode(call, mobile);
        if (wrongCode != null) return wrongCode;
        call.user.mobile = mobile;
        call.user.passwd = passwd;
        call.user.state = 1;
        return Reply.ok("绑定手机成功", call.store.ownUser(call.user));
    }

    /** Moves the account to a new phone; the password proves it is the owner. */
    private static Reply changeMobile(Call call) {
        String mobile = call.text("mobile");
        if (!call.user.passwd.equals(call.text("passwd"))) return Reply.fail("密码错误");
        Account owner = call.store.accountByMobile(mobile);
        if (owner != null) return Reply.fail(owner == call.user ? "新手机号与当前手机号相同" : "该手机号已被其他账号使用");
        Reply wrongCode = useCode(call, mobile);
        if (wrongCode != null) return wrongCode;
        call.user.mobile = mobile;
        return Reply.ok("修改手机成功", call.store.ownUser(call.user));
    }

    private static Account byOpenId(Store store, String platform, String openId) {
        for (Account account : store.accounts.values()) if (openId.equals(account.openIds.get(platform))) return account;
        return null;
    }

    /** Signs in with a platform account: the account bound to that open id, or a new registered one. */
    private static Reply platformRegister(Call call, String platform) {
        Store store = call.store;
        String openId = call.text("openid");
        if (openId.isEmpty()) return Reply.fail("第三方账号信息不完整");
        Account account = byOpenId(store, platform, openId);
        if (account == null) {
            account = store.newGuest();
            account.state = 1;
            if (!call.text("nickname").isEmpty()) account.nickname = call.text("nickname");
            if (!call.text("head_pic_url").isEmpty()) account.avatar = call.text("head_pic_url");
            account.openIds.put(platform, openId);
            account.screenNames.put(platform, call.text("nickname"));
        }
        return Reply.ok("登录成功", store.ownUser(account));
    }

    private static Reply bind(Call call, String platform) {
        String openId = call.text("openid");
        if (openId.isEmpty()) return Reply.fail("第三方账号信息不完整");
        Account owner = byOpenId(call.store, platform, openId);
        if (owner != null && owner != call.user) return Reply.fail("该账号已绑定其他用户");
        call.user.openIds.put(platform, openId);
        call.user.screenNames.put(platform, call.text("nickname"));
        JSONObject data = new JSONObject();
        data.put("screen_name", call.text("nickname"));
        return Reply.ok("绑定成功", data);
    }

    private static Reply unbind(Call call, String platform) {
        if (call.user.openIds.remove(platform) == null) return Reply.fail("尚未绑定该账号");
        call.user.screenNames.remove(platform);
        return Reply.ok("已解除绑定", null);
    }

    /** Profile fields, or with a file part the avatar (uploadheadpic) or the profile cover (uploaddesktop). */
    private static Reply setAccount(Call call) {
        Account user = call.user;
        StubServer.Upload upload = call.upload;
        if (upload != null) {
            if (upload.bytes().length == 0) return Reply.fail("上传的图片为空");
            String name = user.id + "-" + Store.randomHex() + "-" + upload.fileName().replaceAll("[^A-Za-z0-9._-]", "_");
            call.store.files.put(name, upload.bytes());
            JSONObject data = new JSONObject();
            if ("uploaddesktop".equals(upload.field())) {
                user.desktop = "/files/" + name;
                data.put("desktop_url", call.store.url(user.desktop));
            } else if ("uploadheadpic".equals(upload.field())) {
                user.avatar = "/files/" + name;
                data.put("head_pic_url", call.store.url(user.avatar));
            } else {
                return Reply.fail("未知的上传项：" + upload.field());
            }
            return Reply.ok("上传成功", data);
        }
        if (call.has("nickname")) {
            if (call.text("nickname").isEmpty()) return Reply.fail("昵称不能为空");
            user.nickname = call.text("nickname");
        }
        if (call.has("gender")) user.gender = call.number("gender", user.gender);
        if (call.has("signature")) user.signature = call.text("signature");
        return Reply.ok("资料已保存", null);
    }

    private static Reply setLoadSpeed(Call call) {
        int speed = call.number("speed", 0);
        if (speed < 1 || speed > 3) return Reply.fail("无效的阅读速度");
        call.user.speed = speed;
        return Reply.ok("阅读速度已保存", null);
    }

    private static Reply getAccount(Call call) {
        String id = call.text("authorid");
        Account account = id.isEmpty() ? call.user : call.store.accounts.get(id);
        if (account == null) return Reply.fail("用户不存在");
        return Reply.ok("", call.store.publicUser(account, call.user));
    }

    private static Reply follow(Call call) {
        Store store = call.store;
        Account author = store.accounts.get(call.text("authorid"));
        if (author == null) return Reply.fail("用户不存在");
        if (author == call.user) return Reply.fail("不能关注自己");
        String followAction = call.text("follow_action");
        if ("1".equals(followAction)) {
            call.user.following.add(author.id);
        } else if ("2".equals(followAction)) {
            call.user.following.remove(author.id);
        } else {
            return Reply.fail("无效的关注操作");
        }
        JSONObject data = new JSONObject(true);
        data.put("followed", Store.followStatus(call.user, author));
        data.put("author_follower_count", store.followerCount(author));
        data.put("author_following_count", author.following.size());
        data.put("self_follower_count", store.followerCount(call.user));
        data.put("self_following_count", call.user.following.size());
        return Reply.ok("1".equals(followAction) ? "关注成功" : "已取消关注", data);
    }

    /** followers = who follows the author ("" = me); following = whom the author follows; newest first, start is an offset. */
    private static Reply followList(Call call, boolean followers) {
        Store store = call.store;
        String id = call.text("authorid");
        Account target = id.isEmpty() ? call.user : store.accounts.get(id);
        if (target == null) return Reply.fail("用户不存在");
        List<Account> list = new ArrayList<>();
        if (followers) {
            for (Account other : store.accounts.values()) if (other.following.contains(target.id)) list.add(0, other);
        } else {
            for (String followed : target.following) list.add(0, store.accounts.get(followed));
        }
        JSONArray data = new JSONArray();
        for (Account account : Store.page(list, call.number("start", 0), call.number("limit", 20))) {
            data.add(store.publicUser(account, call.user));
        }
        return Reply.ok("", data);
    }

    /** The discover page: the categories and the most read stories. */
    private static Reply discoverPage(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("categories", call.store.categories);
        JSONArray hot = new JSONArray();
        for (Store.StoryRec story : StoryActions.hottest(call.store)) {
            if (hot.size() < 5) hot.add(call.store.story(story, call.user, false));
        }
        data.put("stories", hot);
        return Reply.ok("", data);
    }
}
