// Stand-in for the PHP server: the actions of story.inc.php (stories, reading, buying, lists, comments, submissions, editor talk).
package cc.storytelling.server;

import cc.storytelling.server.StubServer.Call;
import cc.storytelling.server.StubServer.Reply;
import cc.storytelling.server.Store.Account;
import cc.storytelling.server.Store.CommentRec;
import cc.storytelling.server.Store.EpisodeRec;
import cc.storytelling.server.Store.StoryRec;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class StoryActions {
    private StoryActions() {
    }

    static Reply handle(String action, Call call) {
        switch (action) {
            case "gethotstories": return storyList(call, hottest(call.store));
            case "getcategorystories": return categoryStories(call);
            case "getstoryinfo": return storyInfo(call);
            case "getstoryepisodecontent": return call.text("return_read").equals("1") ? content(call, true) : nextMessage(call);
            case "getepisodecontent": return content(call, false);
            case "getbottomcover": return bottomCover(call);
            case "goodepisode": return likeEpisode(call);
            case "updatereadindex": return updateReadIndex(call);
            case "closestoryepisodecontentwindow": return closeResume(call);
            case "subscriptionstory": return subscribe(call);
            case "deletereadstories": return deleteReadStories(call);
            case "reportepisode": return reportEpisode(call);
            case "shareepisode": return share(call);
            case "unlockstory": return unlock(call);
            case "getpaidstories":
            case "getsubscriptionstories":
            case "getreadstories": return userList(call, action);
            case "getauthorstories": return call.has("authorid") ? userList(call, action) : submittedStories(call);
            case "setstory": return setStory(call);
            case "importstoryepisodecontent": return importEpisode(call);
            case "episodenoticelist": return commentList(call);
            case "episodehotnotice": return hotComments(call);
            case "noticeepisode": return postComment(call);
            case "episodenoticereplylist": return thread(call, "noticeid");
            case "goodnotice": return likeComment(call);
            case "reportepisodenotice": return reportComment(call);
            case "deletenotice": return deleteComment(call);
            case "storymessagelist": return editorMessages(call);
            case "sendstorymessage": return sendEditorMessage(call);
            case "storymessagereplylist": return thread(call, "messageid");
            default: return Reply.fail("未知的操作：" + action);
        }
    }

    // ---- stories ----

    static List<StoryRec> publishedStories(Store store) {
        List<StoryRec> list = new ArrayList<>();
        for (StoryRec story : store.stories.values()) if (story.state == 2) list.add(story);
        return list;
    }

    static List<StoryRec> hottest(Store store) {
        List<StoryRec> list = publishedStories(store);
        list.sort(Comparator.comparingInt((StoryRec story) -> story.readCount).reversed());
        return list;
    }

    private static Reply storyList(Call call, List<StoryRec> stories) {
        JSONArray data = new JSONArray();
        for (StoryRec story : Store.page(stories, call.number("start", 0), call.number("limit", 20))) {
            data.add(call.store.story(story, call.user, false));
        }
        return Reply.ok("", data);
    }

    private static Reply categoryStories(Call call) {
        String category = call.text("category");
        List<StoryRec> list = new ArrayList<>();
        for (StoryRec story : publishedStories(call.store)) if (story.categoryId.equals(category)) list.add(story);
        return storyList(call, list);
    }

    /** A published story, or one of the sender's own submissions. */
    private static StoryRec visibleStory(Call call, String storyId) {
        StoryRec story = call.store.stories.get(storyId);
        if (story == null || (story.state != 2 && !story.authorId.equals(call.user.id))) return null;
        return story;
    }

    private static EpisodeRec visibleEpisode(Call call) {
        EpisodeRec episode = call.store.episodes.get(call.text("episodeid"));
        if (episode == null || visibleStory(call, episode.story.id) == null) return null;
        if (episode.draft && !episode.story.authorId.equals(call.user.id)) return null;
        return episode;
    }

    private static Reply storyInfo(Call call) {
        StoryRec story = visibleStory(call, call.text("storyid"));
        if (story == null) return Reply.fail("故事不存在或尚未发布");
        JSONObject json = call.store.story(story, call.user, true);
        // An episode read to its end hands over to the next one: the info page and "continue reading" open that.
        JSONArray episodes = json.getJSONArray("episodes");
        int current = json.getIntValue("current_episode_index");
        if (current + 1 < episodes.size()
                && episodes.getJSONObject(current).getIntValue("last_read_index") >= call.store.episodes.get(episodes.getJSONObject(current).getString("id")).messages.size()) {
            json.put("current_episode_index", current + 1);
        }
        return Reply.ok("", json);
    }

    /** Every line of the episode; with markRead the episode also counts as opened (read counts, history, place). */
    private static Reply content(Call call, boolean markRead) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        Account user = call.user;
        if (markRead) {
            if (user.readEpisodes.add(episode.id)) {
                episode.readCount++;
                episode.story.readCount++;
            }
            touchHistory(user, episode);
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < episode.messages.size(); i++) data.add(call.store.message(episode, i, user));
        return Reply.ok("", data);
    }

    /** The next unread line (the read place moves on by one), {"needpay":1} at a locked paid line, nothing at the end. */
    private static Reply nextMessage(Call call) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        int next = call.user.readIndex.getOrDefault(episode.id, 0);
        if (next >= episode.messages.size()) return Reply.ok("已经读完了", null);
        if (call.store.locked(episode, call.user) && next >= episode.payFrom) {
            JSONObject needPay = new JSONObject();
            needPay.put("needpay", 1);
            needPay.put("price", episode.price);
            return Reply.ok("本集需要付费", needPay);
        }
        call.user.readIndex.put(episode.id, next + 1);
        touchHistory(call.user, episode);
        return Reply.ok("", call.store.message(episode, next, call.user));
    }

    private static void touchHistory(Account user, EpisodeRec episode) {
        user.history.remove(episode.story.id);
        user.history.put(episode.story.id, Store.now());
        user.lastEpisode.put(episode.story.id, episode.id);
    }

    /** The episode's author, its counts and up to three more stories (the author's others first, then the category's). */
    private static Reply bottomCover(Call call) {
        Store store = call.store;
        EpisodeRec episode = call.has("episodeid") ? visibleEpisode(call) : null;
        if (episode == null && call.has("storyid")) {
            StoryRec story = visibleStory(call, call.text("storyid"));
            List<EpisodeRec> list = story == null ? List.of() : store.published(story);
            if (!list.isEmpty()) episode = list.get(list.size() - 1);
        }
        if (episode == null) return Reply.fail("剧集不存在");
        // The reader asks for the back cover at the end of the episode: it counts as read to its end.
        if (call.has("episodeid")) call.user.readIndex.put(episode.id, episode.messages.size());
        StoryRec story = episode.story;
        List<StoryRec> candidates = new ArrayList<>();
        // The story itself comes first while it has a next episode: its info page opens that one once this is read.
        List<EpisodeRec> published = store.published(story);
        if (published.indexOf(episode) < published.size() - 1) candidates.add(story);
        for (StoryRec other : publishedStories(store)) if (other != story && other.authorId.equals(story.authorId)) candidates.add(other);
        for (StoryRec other : publishedStories(store)) {
            if (other != story && !candidates.contains(other) && other.categoryId.equals(story.categoryId)) candidates.add(other);
        }
        JSONArray more = new JSONArray();
        for (StoryRec other : candidates.subList(0, Math.min(3, candidates.size()))) more.add(store.story(other, call.user, false));
        JSONObject data = new JSONObject(true);
        data.put("author", store.publicUser(store.accounts.get(story.authorId), call.user));
        data.put("episode", store.episode(episode, call.user));
        data.put("stories", more);
        return Reply.ok("", data);
    }

    private static Reply likeEpisode(Call call) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        boolean liked = episode.likers.add(call.user.id);
        if (!liked) episode.likers.remove(call.user.id);
        JSONObject data = new JSONObject();
        data.put("good", liked ? 1 : 0);
        data.put("episode_good_count", episode.likeBase + episode.likers.size());
        return Reply.ok(liked ? "已点赞" : "已取消点赞", data);
    }

    /** Saves the place (lines shown) and what the next start offers to resume. */
    private static Reply updateReadIndex(Call call) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        Account user = call.user;
        int index = Math.max(0, Math.min(call.number("orderidx", 0), episode.messages.size()));
        user.readIndex.put(episode.id, index);
        touchHistory(user, episode);
        user.latestView = call.number("latest_view", 0) == 1 ? 1 : 0;
        user.latestReadStoryId = episode.story.id;
        JSONObject latest = new JSONObject(true);
        latest.put("latest_read_on", Store.now());
        latest.put("title", episode.story.title);
        latest.put("storyid", episode.story.id);
        user.latestReadData = latest.toJSONString();
        return Reply.ok("阅读进度已保存", null);
    }

    private static Reply closeResume(Call call) {
        call.user.latestView = 0;
        return Reply.ok("", null);
    }

    /** Toggles the collection of the episode's story (episodeid) or of the story (storyid). */
    private static Reply subscribe(Call call) {
        StoryRec story;
        if (!call.text("episodeid").isEmpty()) {
            EpisodeRec episode = visibleEpisode(call);
            story = episode == null ? null : episode.story;
        } else {
            story = call.store.stories.get(call.text("storyid"));
        }
        if (story == null) return Reply.fail("故事不存在");
        boolean subscribed = !call.user.subscriptions.remove(story.id);
        if (subscribed) {
            call.user.subscriptions.add(story.id);
            story.subscribers.add(call.user.id);
        } else {
            story.subscribers.remove(call.user.id);
        }
        JSONObject data = new JSONObject();
        data.put("subscription", subscribed ? 1 : 0);
        data.put("subscription_count", story.subscriptionBase + story.subscribers.size());
        return Reply.ok(subscribed ? "收藏成功" : "已取消收藏", data);
    }

    private static Reply deleteReadStories(Call call) {
        int removed = 0;
        for (String id : call.text("storyids").split(",")) {
            if (call.user.history.remove(id.trim()) != null) removed++;
        }
        if (removed == 0) return Reply.fail("阅读记录不存在");
        return Reply.ok("已删除阅读记录", null);
    }

    private static Reply reportEpisode(Call call) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        episode.reporters.add(call.user.id);
        return Reply.ok("举报成功，我们会尽快处理", null);
    }

    /** Counts the share; a share to a platform unlocks a paid episode of a story that allows it. */
    private static Reply share(Call call) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        episode.shareCount++;
        int unlock = 0;
        if (!call.text("appkey").isEmpty() && episode.story.shareFree == 1 && call.store.locked(episode, call.user)) {
            call.user.unlocked.add(episode.id);
            unlock = 1;
        }
        JSONObject data = new JSONObject();
        data.put("unlock", unlock);
        data.put("share_count", episode.shareCount);
        return Reply.ok("分享成功", data);
    }

    /** Buys a paid episode: the present (award) amount is spent first, then the balance; the author earns the price. */
    private static Reply unlock(Call call) {
        Store store = call.store;
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        Account user = call.user;
        if (!store.locked(episode, user)) return Reply.ok(episode.price == 0 ? "本集免费" : "已购买本集", balances(user));
        if (user.balance + user.award < episode.price) return Reply.fail("余额不足，请先充值");
        int fromAward = Math.min(user.award, episode.price);
        user.award -= fromAward;
        user.balance -= episode.price - fromAward;
        user.unlocked.add(episode.id);
        user.bought.remove(episode.story.id);
        user.bought.put(episode.story.id, Store.now());
        String title = "购买《" + episode.story.title + "》" + episode.title;
        user.rechargeRecords.add(Store.tradingRecord(title, -episode.price,
                "赠送" + Store.CURRENCY + "支付 " + fromAward + "，余额支付 " + (episode.price - fromAward), Store.now(), ""));
        Account author = store.accounts.get(episode.story.authorId);
        author.income += episode.price;
        author.incomeRecords.add(Store.tradingRecord("《" + episode.story.title + "》付费阅读", episode.price,
                user.nickname + " 购买了 " + episode.title, Store.now(), ""));
        return Reply.ok("购买成功", balances(user));
    }

    static JSONObject balances(Account user) {
        JSONObject data = new JSONObject(true);
        data.put("amount_android", user.balance);
        data.put("present_amount", user.award);
        data.put("income", user.income);
        return data;
    }

    /** A user's lists (authorid "" = the sender): bought, collected, read (newest first) and published stories. */
    private static Reply userList(Call call, String action) {
        Store store = call.store;
        String id = call.text("authorid");
        Account target = id.isEmpty() ? call.user : store.accounts.get(id);
        if (target == null) return Reply.fail("用户不存在");
        List<String> ids = new ArrayList<>();
        switch (action) {
            case "getpaidstories": ids.addAll(target.bought.keySet()); Collections.reverse(ids); break;
            case "getsubscriptionstories": ids.addAll(target.subscriptions); Collections.reverse(ids); break;
            case "getreadstories": ids.addAll(target.history.keySet()); Collections.reverse(ids); break;
            default:
                for (StoryRec story : publishedStories(store)) if (story.authorId.equals(target.id)) ids.add(story.id);
        }
        List<StoryRec> list = new ArrayList<>();
        for (String storyId : ids) {
            StoryRec story = store.stories.get(storyId);
            if (story != null && story.state == 2) list.add(story);
        }
        return storyList(call, list);
    }

    // ---- submissions ----

    private static final String[][] REVIEW_STATES = {{"草稿", "#8E8D8D"}, {"审核中", "#F5A623"}, {"已发布", "#4CAF50"}, {"未通过", "#E94B3C"}};

    /** The sender's own stories in every review state, newest change first. */
    private static Reply submittedStories(Call call) {
        Store store = call.store;
        List<StoryRec> own = new ArrayList<>();
        for (StoryRec story : store.stories.values()) if (story.authorId.equals(call.user.id)) own.add(story);
        own.sort(Comparator.comparing((StoryRec story) -> story.updateOn).reversed());
        JSONArray data = new JSONArray();
        for (StoryRec story : Store.page(own, call.number("start", 0), call.number("limit", 20))) {
            int drafts = 0;
            for (EpisodeRec episode : story.episodes) if (episode.draft) drafts++;
            int payCount = 0;
            for (Account account : store.accounts.values()) if (account.bought.containsKey(story.id)) payCount++;
            JSONObject json = new JSONObject(true);
            json.put("id", story.id);
            json.put("title", story.title);
            json.put("summary", story.summary);
            json.put("episodes_count", String.valueOf(story.episodes.size() - drafts));
            json.put("draft_episodes_count", String.valueOf(drafts));
            json.put("read_count", story.readCount);
            json.put("pay_count", payCount);
            json.put("state", story.state);
            json.put("statetitle", REVIEW_STATES[story.state][0]);
            json.put("color", REVIEW_STATES[story.state][1]);
            json.put("approve_on", story.approveOn);
            json.put("updateon", story.updateOn);
            json.put("category", Integer.parseInt(story.categoryId));
            json.put("categorytitle", store.categoryTitle(story.categoryId));
            json.put("cover_url", store.url(story.cover));
            json.put("cover_width", story.coverWidth);
            json.put("cover_height", story.coverHeight);
            json.put("accountid", story.authorId);
            json.put("nickname", store.accounts.get(story.authorId).nickname);
            data.add(json);
        }
        return Reply.ok("", data);
    }

    /** New story (storyid "") or a change to an own story not yet published; either goes (back) to review. */
    private static Reply setStory(Call call) {
        Store store = call.store;
        String title = call.text("title");
        String category = call.text("category");
        if (title.isEmpty()) return Reply.fail("请输入故事标题");
        if (store.categoryTitle(category).isEmpty()) return Reply.fail("请选择故事分类");
        StoryRec story;
        if (call.text("storyid").isEmpty()) {
            story = new StoryRec();
            story.id = store.newId();
            story.authorId = call.user.id;
            story.cover = "/img/" + store.categoryColor(category) + ".png";
            store.stories.put(story.id, story);
        } else {
            story = store.stories.get(call.text("storyid"));
            if (story == null || !story.authorId.equals(call.user.id)) return Reply.fail("故事不存在");
            if (story.state == 2) return Reply.fail("已发布的故事不能修改");
        }
        if (call.upload != null) {
            if (!"uploadcover".equals(call.upload.field()) || call.upload.bytes().length == 0) return Reply.fail("封面上传失败");
            String name = story.id + "-" + Store.randomHex() + "-cover";
            store.files.put(name, call.upload.bytes());
            story.cover = "/files/" + name;
        }
        story.title = title;
        story.summary = call.text("summary");
        story.categoryId = category;
        story.state = 1;
        story.updateOn = Store.now();
        JSONObject data = new JSONObject(true);
        data.put("id", story.id);
        data.put("state", story.state);
        data.put("cover_url", store.url(story.cover));
        return Reply.ok("已提交审核", data);
    }

    /** Adds a draft episode to an own story; each line of the text becomes an aside line. */
    private static Reply importEpisode(Call call) {
        StoryRec story = call.store.stories.get(call.text("storyid"));
        if (story == null || !story.authorId.equals(call.user.id)) return Reply.fail("故事不存在");
        List<String> lines = new ArrayList<>();
        for (String line : call.text("content").split("\n")) if (!line.trim().isEmpty()) lines.add(line.trim());
        if (lines.isEmpty()) return Reply.fail("内容不能为空");
        EpisodeRec episode = call.store.addEpisode(story, "第" + (story.episodes.size() + 1) + "集");
        episode.draft = true;
        for (String line : lines) {
            JSONObject message = new JSONObject();
            message.put("c", 0);
            message.put("text", line);
            episode.messages.add(message);
        }
        story.updateOn = Store.now();
        JSONObject data = new JSONObject();
        data.put("episodeid", episode.id);
        return Reply.ok("已导入草稿", data);
    }

    // ---- comments and editor messages (one table; ids are shared, so like/report/delete serve both) ----

    private static List<CommentRec> newestFirst(Store store, String episodeId, String storyId) {
        List<CommentRec> list = new ArrayList<>();
        for (CommentRec comment : store.comments.values()) {
            if ((episodeId != null && episodeId.equals(comment.episodeId)) || (storyId != null && storyId.equals(comment.storyId))) {
                list.add(0, comment);
            }
        }
        return list;
    }

    private static Reply comments(Call call, List<CommentRec> list, boolean paged) {
        JSONArray data = new JSONArray();
        if (paged) list = Store.page(list, call.number("start", 0), call.number("limit", 20));
        for (CommentRec comment : list) data.add(call.store.comment(comment, call.user, true));
        return Reply.ok("", data);
    }

    private static Reply commentList(Call call) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        return comments(call, newestFirst(call.store, episode.id, null), true);
    }

    /** Up to three liked comments, most likes first; nothing when none has a like. */
    private static Reply hotComments(Call call) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        List<CommentRec> liked = new ArrayList<>();
        for (CommentRec comment : newestFirst(call.store, episode.id, null)) if (comment.likeBase + comment.likers.size() > 0) liked.add(comment);
        if (liked.isEmpty()) return Reply.ok("暂无热门评论", null);
        liked.sort(Comparator.comparingInt((CommentRec comment) -> comment.likeBase + comment.likers.size()).reversed());
        return comments(call, liked.subList(0, Math.min(3, liked.size())), false);
    }

    private static CommentRec newComment(Call call, String content, String parentKey) {
        CommentRec comment = new CommentRec();
        comment.id = call.store.newId();
        comment.userId = call.user.id;
        comment.content = content;
        comment.createOn = Store.now();
        comment.rootId = comment.id;
        CommentRec parent = call.store.comments.get(call.text(parentKey));
        if (parent != null) {
            comment.parentId = parent.id;
            comment.rootId = parent.rootId;
        }
        return comment;
    }

    private static Reply postComment(Call call) {
        EpisodeRec episode = visibleEpisode(call);
        if (episode == null) return Reply.fail("剧集不存在");
        if (call.text("content").isEmpty()) return Reply.fail("评论内容不能为空");
        if (!call.text("noticeid").isEmpty()) {
            CommentRec parent = call.store.comments.get(call.text("noticeid"));
            if (parent == null || !episode.id.equals(parent.episodeId)) return Reply.fail("要回复的评论不存在");
        }
        CommentRec comment = newComment(call, call.text("content"), "noticeid");
        comment.episodeId = episode.id;
        call.store.comments.put(comment.id, comment);
        return Reply.ok("评论成功", call.store.comment(comment, call.user, true));
    }

    /** A conversation: the first comment of the thread and every reply in it, oldest first, in pages. */
    private static Reply thread(Call call, String idKey) {
        CommentRec comment = call.store.comments.get(call.text(idKey));
        if (comment == null) return Reply.fail("评论不存在");
        if (comment.storyId != null && !mayTalkAbout(call, call.store.stories.get(comment.storyId))) return Reply.fail("没有权限查看");
        List<CommentRec> list = new ArrayList<>();
        for (CommentRec other : call.store.comments.values()) if (comment.rootId.equals(other.rootId)) list.add(other);
        return comments(call, list, true);
    }

    private static Reply likeComment(Call call) {
        CommentRec comment = call.store.comments.get(call.text("noticeid"));
        if (comment == null) return Reply.fail("评论不存在");
        boolean liked = comment.likers.add(call.user.id);
        if (!liked) comment.likers.remove(call.user.id);
        JSONObject data = new JSONObject();
        data.put("good", liked ? 1 : 0);
        data.put("notice_good_count", comment.likeBase + comment.likers.size());
        return Reply.ok(liked ? "已点赞" : "已取消点赞", data);
    }

    private static Reply reportComment(Call call) {
        CommentRec comment = call.store.comments.get(call.text("noticeid"));
        if (comment == null) return Reply.fail("评论不存在");
        comment.reporters.add(call.user.id);
        return Reply.ok("举报成功，我们会尽快处理", null);
    }

    /** Only the poster deletes; replies stay and lose their quoted parent. */
    private static Reply deleteComment(Call call) {
        CommentRec comment = call.store.comments.get(call.text("noticeid"));
        if (comment == null) return Reply.fail("评论不存在");
        if (!comment.userId.equals(call.user.id)) return Reply.fail("只能删除自己的评论");
        call.store.comments.remove(comment.id);
        for (CommentRec other : call.store.comments.values()) {
            if (comment.id.equals(other.parentId)) other.parentId = null;
        }
        for (CommentRec other : call.store.comments.values()) {
            if (comment.id.equals(other.rootId)) other.rootId = rootOf(call.store, other);
        }
        return Reply.ok("评论已删除", null);
    }

    private static String rootOf(Store store, CommentRec comment) {
        CommentRec current = comment;
        while (current.parentId != null && store.comments.containsKey(current.parentId)) current = store.comments.get(current.parentId);
        return current.id;
    }

    /** The story's author and the editors (official accounts) talk about a story. */
    private static boolean mayTalkAbout(Call call, StoryRec story) {
        return story != null && (story.authorId.equals(call.user.id) || call.user.isgov == 1);
    }

    private static Reply editorMessages(Call call) {
        StoryRec story = call.store.stories.get(call.text("storyid"));
        if (!mayTalkAbout(call, story)) return Reply.fail("故事不存在或没有权限");
        return comments(call, newestFirst(call.store, null, story.id), true);
    }

    private static Reply sendEditorMessage(Call call) {
        StoryRec story = call.store.stories.get(call.text("storyid"));
        if (!mayTalkAbout(call, story)) return Reply.fail("故事不存在或没有权限");
        if (call.text("content").isEmpty()) return Reply.fail("消息内容不能为空");
        if (!call.text("messageid").isEmpty()) {
            CommentRec parent = call.store.comments.get(call.text("messageid"));
            if (parent == null || !story.id.equals(parent.storyId)) return Reply.fail("要回复的消息不存在");
        }
        CommentRec message = newComment(call, call.text("content"), "messageid");
        message.storyId = story.id;
        call.store.comments.put(message.id, message);
        return Reply.ok("发送成功", call.store.comment(message, call.user, true));
    }
}
