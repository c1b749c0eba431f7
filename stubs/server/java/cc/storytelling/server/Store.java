// Stand-in for the PHP server: its in-memory database, seeded from seed.json, and the JSON shapes the app reads.
package cc.storytelling.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final String CURRENCY = "书币";
    static final int AWARD_DAYS = 90;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** http://127.0.0.1:PORT, put in front of stored paths such as /img/4a90e2.png. */
    String base = "";
    private int nextId = 5001;

    final List<JSONObject> categories = new ArrayList<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, StoryRec> stories = new LinkedHashMap<>();
    final Map<String, EpisodeRec> episodes = new HashMap<>();
    final Map<String, CommentRec> comments = new LinkedHashMap<>();
    final List<SystemMessageRec> systemMessages = new ArrayList<>();
    final Map<String, JSONObject> products = new LinkedHashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, String> authCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    static final class Account {
        final String id;
        String passwd, plainKey, nickname, avatar, desktop, signature = "", mobile = "";
        int state, gender, isgov, speed = 1, latestView;
        int balance, award, income;
        String awardExpireOn = "";
        String latestReadStoryId = "0", latestReadData = "";
        final Map<String, String> openIds = new HashMap<>();      // platform (qq, wx, weibo) -> open id
        final Map<String, String> screenNames = new HashMap<>();  // platform -> nickname there
        final Set<String> following = new LinkedHashSet<>();
        final Map<String, Integer> readIndex = new HashMap<>();   // episode -> messages shown
        final Map<String, String> lastEpisode = new HashMap<>();  // story -> episode read last
        final Map<String, String> history = new LinkedHashMap<>(); // story -> time, oldest first
        final Map<String, String> bought = new LinkedHashMap<>();  // story -> time of the last purchase
        final Set<String> subscriptions = new LinkedHashSet<>();
        final Set<String> unlocked = new HashSet<>();
        final Set<String> readEpisodes = new HashSet<>();
        final Map<String, String> readMessages = new HashMap<>();  // system message -> read time
        final List<JSONObject> rechargeRecords = new ArrayList<>();
        final List<JSONObject> incomeRecords = new ArrayList<>();

        Account(String id) {
            this.id = id;
        }
    }

    static final class StoryRec {
        String id, title, summary = "", authorId, categoryId, cover, updateOn, approveOn = "";
        int coverWidth = 600, coverHeight = 800, badge, shareFree, readCount, subscriptionBase, state = 2;
        JSONObject cast = new JSONObject();
        final List<EpisodeRec> episodes = new ArrayList<>();
        final Set<String> subscribers = new HashSet<>();
    }

    static final class EpisodeRec {
        String id, title, description = "", cover;
        StoryRec story;
        int price, payFrom, readCount, likeBase, shareCount;
        boolean draft;
        final List<JSONObject> messages = new ArrayList<>();
        final Set<String> likers = new HashSet<>();
        final Set<String> reporters = new HashSet<>();
    }

    /** An episode comment (episodeId set) or a message to the editor about a story (storyId set). */
    static final class CommentRec {
        String id, episodeId, storyId, userId, content, createOn, parentId, rootId;
        int likeBase;
        final Set<String> likers = new HashSet<>();
        final Set<String> reporters = new HashSet<>();
    }

    static final class SystemMessageRec {
        String id, title, message, fromId, toId, storyId, createOn;
    }

    static final class Order {
        String prepayId, userId;
        JSONObject product;
        /** Set only by WeChat's payment notice, which here only test code sends. */
        boolean paid;
        boolean credited;
    }

    Store(JSONObject seed) {
        for (Object category : seed.getJSONArray("categories")) categories.add((JSONObject) category);
        for (Object item : seed.getJSONArray("users")) loadAccount((JSONObject) item);
        for (Object item : seed.getJSONArray("products")) {
            JSONObject product = (JSONObject) item;
            products.put(product.getString("product_id"), product);
        }
        JSONObject casts = seed.getJSONObject("casts");
        JSONObject scripts = seed.getJSONObject("scripts");
        for (Object item : seed.getJSONArray("stories")) loadStory((JSONObject) item, casts, scripts);
        List<CommentRec> seeded = new ArrayList<>();
        for (Object item : seed.getJSONArray("comments")) seeded.add(loadComment((JSONObject) item, seeded));
        for (Object item : seed.getJSONArray("system_messages")) {
            JSONObject m = (JSONObject) item;
            SystemMessageRec message = new SystemMessageRec();
            message.id = newId();
            message.title = m.getString("title");
            message.message = m.getString("message");
            message.fromId = m.getString("from");
            message.toId = m.getString("to");
            message.storyId = m.getString("storyid") == null ? "0" : m.getString("storyid");
            message.createOn = m.getString("on");
            systemMessages.add(message);
        }
        for (Object item : seed.getJSONArray("records")) {
            JSONObject r = (JSONObject) item;
            Account account = accounts.get(r.getString("user"));
            List<JSONObject> list = "income".equals(r.getString("kind")) ? account.incomeRecords : account.rechargeRecords;
            list.add(tradingRecord(r.getString("title"), r.getIntValue("money"), r.getString("description"), r.getString("on"), ""));
        }
    }

    private void loadAccount(JSONObject u) {
        Account a = new Account(u.getString("id"));
        a.nickname = u.getString("nickname");
        a.avatar = u.getString("avatar");
        a.desktop = u.getString("desktop");
        a.signature = u.getString("signature") == null ? "" : u.getString("signature");
        a.gender = u.getIntValue("gender");
        a.isgov = u.getIntValue("isgov");
        a.mobile = u.getString("mobile") == null ? "" : u.getString("mobile");
        a.passwd = u.getString("passwd") == null ? randomHex() : u.getString("passwd");
        a.state = a.mobile.isEmpty() ? 0 : 1;
        a.plainKey = randomHex();
        a.balance = u.getIntValue("balance");
        a.award = u.getIntValue("award");
        if (a.award > 0) a.awardExpireOn = LocalDate.now().plusDays(AWARD_DAYS).toString();
        a.income = u.getIntValue("income");
        JSONArray following = u.getJSONArray("following");
        if (following != null) for (Object id : following) a.following.add(id.toString());
        accounts.put(a.id, a);
    }

    private void loadStory(JSONObject s, JSONObject casts, JSONObject scripts) {
        StoryRec story = new StoryRec();
        story.id = s.getString("id");
        story.title = s.getString("title");
        story.summary = s.getString("summary");
        story.authorId = s.getString("author");
        story.categoryId = s.getString("category");
        story.cover = s.getString("cover") != null ? s.getString("cover") : "/img/" + categoryColor(story.categoryId) + ".png";
        story.badge = s.getIntValue("badge");
        story.shareFree = s.getIntValue("share_free");
        story.readCount = s.getIntValue("reads");
        story.subscriptionBase = s.getIntValue("subscriptions");
        story.state = s.containsKey("state") ? s.getIntValue("state") : 2;
        story.updateOn = s.getString("on");
        story.approveOn = story.state == 2 ? story.updateOn : "";
        Object cast = s.get("cast");
        story.cast = cast instanceof String ? casts.getJSONObject((String) cast) : (JSONObject) cast;
        JSONArray list = s.getJSONArray("episodes");
        for (int i = 0; i < list.size(); i++) {
            JSONObject e = list.getJSONObject(i);
            EpisodeRec episode = addEpisode(story, e.getString("title"));
            episode.description = e.getString("description") == null ? story.summary : e.getString("description");
            episode.price = e.getIntValue("price");
            episode.payFrom = e.getIntValue("pay_from");
            episode.readCount = e.getIntValue("reads");
            episode.likeBase = e.getIntValue("likes");
            episode.shareCount = e.getIntValue("shares");
            JSONArray messages = e.containsKey("script") ? scripts.getJSONArray(e.getString("script")) : e.getJSONArray("messages");
            for (Object message : messages) episode.messages.add(toMessage(message));
        }
        stories.put(story.id, story);
    }

    /** Seed message forms: [characterId, "text"] (0 = aside) or {"c":1,"img":"/img/..png","w":400,"h":300}. */
    private static JSONObject toMessage(Object seedMessage) {
        JSONObject message = new JSONObject();
        if (seedMessage instanceof JSONArray) {
            JSONArray pair = (JSONArray) seedMessage;
            message.put("c", pair.getIntValue(0));
            message.put("text", pair.getString(1));
        } else {
            message.putAll((JSONObject) seedMessage);
            if (!message.containsKey("text")) message.put("text", "[图片]");
        }
        return message;
    }

    private CommentRec loadComment(JSONObject c, List<CommentRec> seeded) {
        CommentRec comment = new CommentRec();
        comment.id = newId();
        comment.episodeId = c.getString("episode");
        comment.storyId = c.getString("story");
        comment.userId = c.getString("user");
        comment.content = c.getString("content");
        comment.createOn = c.getString("on");
        comment.likeBase = c.getIntValue("likes");
        JSONArray likedBy = c.getJSONArray("liked_by");
        if (likedBy != null) for (Object id : likedBy) comment.likers.add(id.toString());
        comment.rootId = comment.id;
        if (c.containsKey("reply_to")) {
            CommentRec parent = seeded.get(c.getIntValue("reply_to"));
            comment.parentId = parent.id;
            comment.rootId = parent.rootId;
        }
        comments.put(comment.id, comment);
        return comment;
    }

    EpisodeRec addEpisode(StoryRec story, String title) {
        EpisodeRec episode = new EpisodeRec();
        episode.story = story;
        episode.id = story.id + String.format("%02d", story.episodes.size() + 1);
        episode.title = title;
        episode.cover = story.cover;
        story.episodes.add(episode);
        episodes.put(episode.id, episode);
        return episode;
    }

    // ---- small helpers ----

    String newId() {
        return String.valueOf(nextId++);
    }

    static String randomHex() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) builder.append(String.format("%02x", b & 0xff));
        return builder.toString();
    }

    static String randomDigits(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) builder.append(RANDOM.nextInt(10));
        return builder.toString();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String url(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("/") ? base + path : path;
    }

    String categoryColor(String categoryId) {
        for (JSONObject category : categories) {
            if (category.getString("id").equals(categoryId)) return category.getString("color").substring(1);
        }
        return "9e9e9e";
    }

    String categoryTitle(String categoryId) {
        for (JSONObject category : categories) {
            if (category.getString("id").equals(categoryId)) return category.getString("title");
        }
        return "";
    }

    static <T> List<T> page(List<T> all, int start, int limit) {
        if (start < 0) start = 0;
        if (limit <= 0) limit = 20;
        if (start >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + limit)));
    }

    List<EpisodeRec> published(StoryRec story) {
        List<EpisodeRec> list = new ArrayList<>();
        for (EpisodeRec episode : story.episodes) if (!episode.draft) list.add(episode);
        return list;
    }

    Account accountByMobile(String mobile) {
        for (Account account : accounts.values()) if (!mobile.isEmpty() && mobile.equals(account.mobile)) return account;
        return null;
    }

    Account newGuest() {
        Account guest = new Account(newId());
        guest.nickname = "游客" + guest.id;
        guest.avatar = "/img/9e9e9e.png";
        guest.passwd = randomHex();
        guest.plainKey = randomHex();
        accounts.put(guest.id, guest);
        return guest;
    }

    /** The present (award) amount lapses on its date; the lapse is recorded like any other change. */
    void expireAward(Account account) {
        if (account.award > 0 && !account.awardExpireOn.isEmpty() && LocalDate.parse(account.awardExpireOn).isBefore(LocalDate.now())) {
            account.rechargeRecords.add(tradingRecord("赠送" + CURRENCY + "过期", -account.award, "赠送部分已到期", now(), account.awardExpireOn));
            account.award = 0;
            account.awardExpireOn = "";
        }
    }

    static JSONObject tradingRecord(String title, int money, String description, String on, String expireDate) {
        JSONObject record = new JSONObject(true);
        record.put("ref", "T" + randomDigits(12));
        record.put("title", title);
        record.put("amount", (money >= 0 ? "+" : "") + money + CURRENCY);
        record.put("money", money);
        record.put("description", description == null ? "" : description);
        record.put("updateon", on);
        record.put("expiredate", expireDate == null ? "" : expireDate);
        return record;
    }

    int followerCount(Account account) {
        int count = 0;
        for (Account other : accounts.values()) if (other.following.contains(account.id)) count++;
        return count;
    }

    /** 0 none, 1 viewer follows, 2 follows the viewer, 3 both. */
    static int followStatus(Account viewer, Account other) {
        if (viewer == null || viewer == other) return 0;
        return (viewer.following.contains(other.id) ? 1 : 0) + (other.following.contains(viewer.id) ? 2 : 0);
    }

    int unreadCount(Account account) {
        int count = 0;
        for (SystemMessageRec message : visibleMessages(account)) if (!account.readMessages.containsKey(message.id)) count++;
        return count;
    }

    /** Newest first: the messages to everybody and those to this account. */
    List<SystemMessageRec> visibleMessages(Account account) {
        List<SystemMessageRec> list = new ArrayList<>();
        for (SystemMessageRec message : systemMessages) {
            if (message.toId == null || message.toId.equals(account.id)) list.add(0, message);
        }
        return list;
    }

    int storyCount(Account account) {
        int count = 0;
        for (StoryRec story : stories.values()) if (story.authorId.equals(account.id) && story.state == 2) count++;
        return count;
    }

    // ---- JSON shapes (keys: the app's @JSONField names) ----

    JSONObject ownUser(Account a) {
        JSONObject json = publicUser(a, null);
        try {
            json.put("aeskey", StubServer.encrypt(StubServer.USER_KEY_KEY, a.plainKey));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        json.put("passwd", a.passwd);
        json.put("state", a.state);
        json.put("mobile", a.mobile);
        json.put("mobilebind", a.mobile.isEmpty() ? 0 : 1);
        for (String platform : new String[]{"qq", "wx", "weibo"}) {
            json.put(platform + "bind", a.openIds.containsKey(platform) ? 1 : 0);
            json.put(platform + "_screen_name", a.screenNames.getOrDefault(platform, ""));
        }
        json.put("amount_android", a.balance);
        json.put("present_amount", a.award);
        json.put("income", a.income);
        json.put("currency", CURRENCY);
        if (a.award > 0 && !a.awardExpireOn.isEmpty()) {
            JSONObject expire = new JSONObject(true);
            expire.put("amount", String.valueOf(a.award));
            expire.put("expiredate", a.awardExpireOn);
            expire.put("days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(a.awardExpireOn))));
            json.put("expiredata", expire);
        }
        json.put("autoloadspeed", a.speed);
        json.put("latest_view", a.latestView);
        json.put("latest_read_story_id", a.latestReadStoryId);
        json.put("latest_read_story_data", a.latestReadData);
        json.put("new_msg_count", unreadCount(a));
        int drafts = 0;
        for (StoryRec story : stories.values()) if (story.authorId.equals(a.id) && story.state < 2) drafts++;
        json.put("draft_count", drafts);
        JSONArray categoryList = new JSONArray();
        for (JSONObject category : categories) {
            JSONObject copy = new JSONObject(true);
            copy.put("id", category.getString("id"));
            copy.put("title", category.getString("title"));
            copy.put("color", category.getString("color"));
            copy.put("checked", false);
            categoryList.add(copy);
        }
        json.put("story_category", categoryList);
        json.put("latest_story_category", Integer.parseInt(categories.get(0).getString("id")));
        return json;
    }

    JSONObject publicUser(Account a, Account viewer) {
        JSONObject json = new JSONObject(true);
        json.put("id", a.id);
        json.put("nickname", a.nickname);
        json.put("head_pic_url", url(a.avatar));
        json.put("desktop_url", url(a.desktop));
        json.put("gender", a.gender);
        json.put("signature", a.signature);
        json.put("isgov", a.isgov);
        json.put("followed", followStatus(viewer, a));
        json.put("following_count", a.following.size());
        json.put("follower_count", followerCount(a));
        json.put("story_count", storyCount(a));
        return json;
    }

    JSONObject story(StoryRec s, Account viewer, boolean withEpisodes) {
        JSONObject json = new JSONObject(true);
        List<EpisodeRec> list = published(s);
        if (viewer != null && viewer.id.equals(s.authorId)) list = s.episodes;
        json.put("id", s.id);
        json.put("title", s.title);
        json.put("summary", s.summary);
        json.put("authorid", s.authorId);
        json.put("nickname", accounts.get(s.authorId).nickname);
        json.put("category", s.categoryId);
        json.put("categorytitle", categoryTitle(s.categoryId));
        json.put("cover_url", url(s.cover));
        json.put("cover_width", s.coverWidth);
        json.put("cover_height", s.coverHeight);
        json.put("read_count", s.readCount);
        json.put("bandage_type", s.badge);
        json.put("share_free", s.shareFree);
        json.put("episodes_count", list.size());
        int current = 0;
        String lastEpisode = viewer == null ? null : viewer.lastEpisode.get(s.id);
        for (int i = 0; i < list.size(); i++) if (list.get(i).id.equals(lastEpisode)) current = i;
        json.put("current_episode_index", current);
        if (withEpisodes) {
            JSONArray episodeList = new JSONArray();
            for (EpisodeRec episode : list) episodeList.add(episode(episode, viewer));
            json.put("episodes", episodeList);
        }
        return json;
    }

    JSONObject episode(EpisodeRec e, Account viewer) {
        JSONObject json = new JSONObject(true);
        json.put("id", e.id);
        json.put("storyid", e.story.id);
        json.put("title", e.title);
        json.put("cover_url", url(e.cover));
        json.put("description", e.description);
        json.put("categorytitle", categoryTitle(e.story.categoryId));
        json.put("read_count", e.readCount);
        json.put("episode_good_count", e.likeBase + e.likers.size());
        json.put("good", viewer != null && e.likers.contains(viewer.id) ? 1 : 0);
        int commentCount = 0;
        for (CommentRec comment : comments.values()) if (e.id.equals(comment.episodeId)) commentCount++;
        json.put("notice_count", commentCount);
        json.put("share_count", e.shareCount);
        json.put("subscription", viewer != null && viewer.subscriptions.contains(e.story.id) ? 1 : 0);
        json.put("subscription_count", e.story.subscriptionBase + e.story.subscribers.size());
        json.put("last_read_index", viewer == null ? 0 : viewer.readIndex.getOrDefault(e.id, 0));
        json.put("price", e.price);
        return json;
    }

    boolean locked(EpisodeRec e, Account viewer) {
        return e.price > 0 && !viewer.unlocked.contains(e.id) && !viewer.id.equals(e.story.authorId);
    }

    /** One line of an episode; the first paid line carries pay_node 1 while the viewer has not unlocked the episode. */
    JSONObject message(EpisodeRec e, int index, Account viewer) {
        JSONObject line = e.messages.get(index);
        int characterId = line.getIntValue("c");
        JSONObject character = e.story.cast.getJSONObject(String.valueOf(characterId));
        JSONObject json = new JSONObject(true);
        json.put("id", e.id + "-" + (index + 1));
        json.put("storyid", e.story.id);
        json.put("typing", 0);
        json.put("characterid", characterId);
        json.put("content", line.getString("text"));
        if (line.containsKey("img")) {
            json.put("dtype", 1);
            json.put("img_url", url(line.getString("img")));
            json.put("img_width", line.getIntValue("w"));
            json.put("img_height", line.getIntValue("h"));
        } else {
            json.put("dtype", 2);
        }
        json.put("nickname", character == null ? "" : character.getString("nickname"));
        json.put("color", character == null ? "#666666" : character.getString("color"));
        json.put("head_pic_url", character == null ? "" : url(character.getString("avatar")));
        json.put("at_right", character != null && "right".equals(character.getString("side")) ? 1 : 0);
        json.put("order_idx", index + 1);
        json.put("pay_node", locked(e, viewer) && index == Math.min(e.payFrom, e.messages.size() - 1) ? 1 : 0);
        json.put("isend", index == e.messages.size() - 1 ? 1 : 0);
        return json;
    }

    JSONObject comment(CommentRec c, Account viewer, boolean withParent) {
        Account author = accounts.get(c.userId);
        JSONObject json = new JSONObject(true);
        json.put("id", c.id);
        json.put("uid", c.userId);
        json.put("nickname", author.nickname);
        json.put("head_pic_url", url(author.avatar));
        json.put("content", c.content);
        json.put("create_on", c.createOn);
        json.put("notice_good_count", c.likeBase + c.likers.size());
        json.put("good", viewer != null && c.likers.contains(viewer.id) ? 1 : 0);
        CommentRec parent = c.parentId == null ? null : comments.get(c.parentId);
        if (withParent && parent != null) json.put("parent", comment(parent, viewer, false));
        return json;
    }
}
