/*
 * Exposes the app's story, episode and comment operations as RxJava Observables by delegating each
 * one to a static StoryApi call that emits a Response. Write-style operations such as likes,
 * reports, replies and submissions hand that Response straight back, so the caller decides what
 * its success value means. Read-style operations add a map step: a success value of exactly 1
 * sends the payload string through DataUtil.getDecryptedJSONDataInString and then parses it with
 * fastjson into model objects, while any other value throws StoryException carrying the server
 * message. An exception thrown inside map or doOnNext ends the Observable through onError. The
 * class holds no fields, so the methods share no state and may be called in any order.
 */
package cc.storytelling.data.source.remote;

import android.util.Log;

import cc.storytelling.api.StoryApi;
import cc.storytelling.data.api.StoryService;
import cc.storytelling.data.exception.NeedPayException;
import cc.storytelling.data.exception.NoDataException;
import cc.storytelling.data.exception.NoMoreMessageException;
import cc.storytelling.data.exception.StoryException;
import cc.storytelling.data.model.Comment;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.EpisodeBackCover;
import cc.storytelling.data.model.EpisodeMessage;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.Story;
import cc.storytelling.data.model.SubmittedStory;
import cc.storytelling.util.StringUtils;

import com.alibaba.fastjson.JSON;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Remote data source for stories.
 */

public class RemoteStoryDataSource implements StoryService.DataSource {

    /**
     * Comments are addressed here by notice id. The Response is returned without checking success,
     * so the subscriber must inspect it.
     */
    @Override
    public Observable<Response> deleteComment(
            String noticeId
    ) {
        return StoryApi.deleteNotice(noticeId);
    }

    /**
     * Emits one Story for each Response. The whole decoded payload is parsed as a single JSON
     * object.
     */
    @Override
    public Observable<Story> getStoryById(
            String bid
    ) {
        return StoryApi.getStoryInfo(bid)
                .map(new Function<Response, Story>() {
                    @Override
                    public Story apply(
                            @NonNull Response response
                    ) throws Exception {
                        // Only the exact value 1 counts as success. Values such as 0 or -1 take
                        // the else branch and become a StoryException error.
                        if (response.getSuccess() == 1) {
                            String result = response.getEncryptedJSONDataInString();
                            String decryptedJSONDataInString =
                                    DataUtil.getDecryptedJSONDataInString(result);
                            // fastjson maps matching keys onto Story fields. If the payload is an
                            // array rather than an object, this call throws, and the Observable
                            // errors.
                            Story story = JSON.parseObject(decryptedJSONDataInString,
                                    Story.class);
                            return story;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Pass-through: the story id and the content string go to StoryApi unchanged.
     */
    @Override
    public Observable<Response> importEpisodeContent(
            String storyId,
            String content
    ) {
        return StoryApi.importStoryEpisodeContent(storyId, content);
    }

    /**
     * The argument order, episode id then story id, matches the StoryApi call.
     */
    @Override
    public Observable<Response> subscribeStory(
            String episodeId,
            String storyId
    ) {
        return StoryApi.subscribeStory(episodeId, storyId);
    }

    /**
     * All four filter values are forwarded as given. The map step turns a successful Response into
     * a list of Story objects in payload order.
     */
    @Override
    public Observable<List<Story>> searchStories(
            String action,
            String authorId,
            int start,
            int type
    ) {
        return StoryApi.getList(action, authorId, start, type)
                .map(new Function<Response, List<Story>>() {
                    @Override
                    public List<Story> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<Story> stories = new ArrayList<>();
                            // A successful Response with an empty payload yields an empty list,
                            // not an error. "No results" therefore reaches the subscriber as
                            // onNext with size 0.
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String content = DataUtil
                                        .getDecryptedJSONDataInString(
                                                response.getEncryptedJSONDataInString()
                                        );
                                // The decoded payload must be a JSON array. For example,
                                // "[{…},{…}]" gives two Story objects in that order. An object or
                                // a bare value makes this constructor throw JSONException, which
                                // becomes an onError.
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is turned back into text with toString, so
                                    // fastjson can parse it independently of org.json.
                                    Story story = JSON.parseObject(jsonArray.get(i).toString(),
                                            Story.class);
                                    stories.add(story);
                                }
                            }
                            return stories;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * StoryApi.setStory takes summary before categoryId, so those two arguments are passed in a
     * different order than this method's parameters.
     */
    @Override
    public Observable<Response> submitStory(
            String bid,
            String title,
            int categoryId,
            String summary
    ) {
        return StoryApi.setStory(bid, title, summary, categoryId);
    }

    /**
     * The same reordering as submitStory applies, with the cover File appended as the fifth
     * argument.
     */
    @Override
    public Observable<Response> uploadStoryCover(
            String bid,
            String title,
            int categoryId,
            String summary,
            File cover
    ) {
        return StoryApi.setStoryWithCover(bid, title, summary, categoryId, cover);
    }

    /**
     * Takes no arguments and forwards the Response from closeStoryEpisodeContentWindow unchanged.
     */
    @Override
    public Observable<Response> closeResumeReminder() {
        return StoryApi.closeStoryEpisodeContentWindow();
    }

    @Override
    public Observable<List<Story>> getDraftStories(
            int p
    ) {
        return null;
    }

    /**
     * Several ids travel in one String. This layer forwards it as is and neither splits nor
     * validates it.
     */
    @Override
    public Observable<Response> deleteReadStories(
            String storyIds
    ) {
        return StoryApi.deleteReadStories(storyIds);
    }

    /**
     * Reports the comment through the notice endpoint and returns the Response unchecked.
     */
    @Override
    public Observable<Response> reportComment(
            String noticeId
    ) {
        return StoryApi.reportEpisodeNotice(noticeId);
    }

    /**
     * Unlock result is returned raw, so payment or failure handling belongs to the subscriber.
     */
    @Override
    public Observable<Response> unlockEpisode(
            String episodeId
    ) {
        return StoryApi.unlockStory(episodeId);
    }

    @Override
    public Observable<Response> updateReadIndex(
            int orderIdx,
            String episodeId,
            boolean latestView
    ) {
        // The read index, episode id and latest-view flag are passed through unchanged, and the Response is
        // returned without checking its success value.
        return StoryApi.updateReadIndex(orderIdx, episodeId, latestView);
    }

    /**
     * Pass-through; the Response is not checked for success.
     */
    @Override
    public Observable<Response> likeEpisode(
            String episodeId
    ) {
        return StoryApi.likeEpisode(episodeId);
    }

    /**
     * Uses the same empty-check-then-array decoding as searchStories, but each element becomes a
     * SubmittedStory. The start offset is forwarded unchanged.
     */
    @Override
    public Observable<List<SubmittedStory>> getSubmittedStories(
            int start
    ) {
        return StoryApi.getAuthorStories(start)
                .map(new Function<Response, List<SubmittedStory>>() {
                    @Override
                    public List<SubmittedStory> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<SubmittedStory> submittedStories = new ArrayList<>();
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String content = DataUtil
                                        .getDecryptedJSONDataInString(response
                                                .getEncryptedJSONDataInString());
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SubmittedStory submittedStory =
                                            JSON.parseObject(jsonArray.get(i).toString(),
                                                    SubmittedStory.class);
                                    submittedStories.add(submittedStory);
                                }
                            }
                            return submittedStories;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public Observable<List<Story>> getFavoriteStories(
            int p
    ) {
        return null;
    }

    /**
     * Only the request differs from searchStories: the page number selects the hot list. Decoding,
     * empty handling and errors are identical.
     */
    @Override
    public Observable<List<Story>> getHotStories(
            int page
    ) {
        return StoryApi.getHotStories(page)
                .map(new Function<Response, List<Story>>() {
                    @Override
                    public List<Story> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<Story> stories = new ArrayList<>();
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String content = DataUtil
                                        .getDecryptedJSONDataInString(
                                                response.getEncryptedJSONDataInString()
                                        );
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Story story = JSON.parseObject(jsonArray.get(i).toString(),
                                            Story.class);
                                    stories.add(story);
                                }
                            }
                            return stories;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Here the category id is a String, and it is forwarded with the page number. The Response is
     * decoded the same way as the other Story lists.
     */
    @Override
    public Observable<List<Story>> getStoriesByCategory(
            int page,
            String categoryId
    ) {
        return StoryApi.getCategoryStories(page, categoryId)
                .map(new Function<Response, List<Story>>() {
                    @Override
                    public List<Story> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<Story> stories = new ArrayList<>();
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String content = DataUtil
                                        .getDecryptedJSONDataInString(
                                                response.getEncryptedJSONDataInString()
                                        );
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Story story = JSON.parseObject(jsonArray.get(i).toString(),
                                            Story.class);
                                    stories.add(story);
                                }
                            }
                            return stories;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Runs two stages on each Response. doOnNext first turns a successful but empty payload into
     * NoMoreMessageException, so the map stage never sees that case. The map stage then decodes
     * the payload into one EpisodeMessage.
     */
    @Override
    public Observable<EpisodeMessage> getEpisodeById(
            String episodeId
    ) {
        return StoryApi.getStoryEpisodeContent(episodeId).doOnNext(new Consumer<Response>() {
            @Override
            public void accept(
                    @NonNull Response response
            ) throws Exception {
                // On a non-success Response this check does nothing. The map stage below then
                // raises StoryException for it.
                if (response.getSuccess() == 1) {
                    if (StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                        throw new NoMoreMessageException();
                    }
                }
            }
        }).map(new Function<Response, EpisodeMessage>() {
            @Override
            public EpisodeMessage apply(
                    @NonNull Response response
            ) throws Exception {
                if (response.getSuccess() == 1) {
                    String content = response.getEncryptedJSONDataInString();
                    String decryptedJSONDataInString =
                            DataUtil.getDecryptedJSONDataInString(content);
                    // The payload is parsed once with org.json only to read the needpay flag. It
                    // must be a JSON object, or this constructor throws.
                    JSONObject checkJSONObject = new JSONObject(decryptedJSONDataInString);
                    // A needpay value of 1 stops the chain with NeedPayException before any
                    // EpisodeMessage is built. If the key is absent or holds 0, parsing continues.
                    if (checkJSONObject.has("needpay") && checkJSONObject.getInt("needpay") == 1) {
                        throw new NeedPayException();
                    }
                    EpisodeMessage episodeMessage = JSON.parseObject(decryptedJSONDataInString,
                            EpisodeMessage.class);
                    return episodeMessage;
                } else {
                    throw new StoryException(response.getMessage());
                }
            }
        });
    }

    /**
     * Comment pages use the same empty-check-then-array decoding as the Story lists. An empty
     * successful payload gives an empty page.
     */
    @Override
    public Observable<List<Comment>> getCommentsPage(
            String episodeId,
            int start
    ) {
        return StoryApi.getEpisodeNoticeList(episodeId, start)
                .map(new Function<Response, List<Comment>>() {
                    @Override
                    public List<Comment> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<Comment> comments = new ArrayList<>();
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String content = DataUtil.getDecryptedJSONDataInString(
                                        response.getEncryptedJSONDataInString());
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Comment comment = JSON.parseObject(jsonArray.get(i).toString(),
                                            Comment.class);
                                    comments.add(comment);
                                }
                            }
                            return comments;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Decoded exactly like getCommentsPage, but the request is keyed by story id. The results come
     * back as Comment objects.
     */
    @Override
    public Observable<List<Comment>> getEditorMessages(
            String storyId,
            int start
    ) {
        return StoryApi.getStoryMessageList(storyId, start)
                .map(new Function<Response, List<Comment>>() {
                    @Override
                    public List<Comment> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<Comment> comments = new ArrayList<>();
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String content = DataUtil.getDecryptedJSONDataInString(
                                        response.getEncryptedJSONDataInString());
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Comment comment = JSON.parseObject(jsonArray.get(i).toString(),
                                            Comment.class);
                                    comments.add(comment);
                                }
                            }
                            return comments;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Unlike the list methods above, the payload is decoded without first checking whether it is
     * empty. This call also uses the StoryApi variant named for marking the episode read.
     */
    @Override
    public Observable<List<EpisodeMessage>> getEpisodeMessages(
            String episodeId
    ) {
        return StoryApi.getStoryEpisodeContentAndMarkRead(episodeId)
                .map(new Function<Response, List<EpisodeMessage>>() {
                    @Override
                    public List<EpisodeMessage> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<EpisodeMessage> episodeMessages = new ArrayList<>();
                            String content = DataUtil
                                    .getDecryptedJSONDataInString(response
                                            .getEncryptedJSONDataInString());
                            // nextValue reads only the first JSON value, to see whether the
                            // payload is an object or an array. The whole string is then parsed
                            // again in the matching form.
                            Object objectData = new JSONTokener(content).nextValue();
                            if (objectData instanceof JSONObject) {
                                // For a single object, the full content string is parsed directly
                                // rather than the tokenizer's value.
                                EpisodeMessage episodeMessage =
                                        JSON.parseObject(content, EpisodeMessage.class);
                                episodeMessages.add(episodeMessage);
                            } else if (objectData instanceof JSONArray) {
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    EpisodeMessage episodeMessage = JSON
                                            .parseObject(jsonArray.get(i).toString(),
                                                    EpisodeMessage.class);
                                    episodeMessages.add(episodeMessage);
                                }
                            }
                            return episodeMessages;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Identical to getEpisodeMessages except that the Response comes from
     * StoryApi.getEpisodeContent.
     */
    @Override
    public Observable<List<EpisodeMessage>> getEpisodeContentList(
            String episodeId
    ) {
        return StoryApi.getEpisodeContent(episodeId)
                .map(new Function<Response, List<EpisodeMessage>>() {
                    @Override
                    public List<EpisodeMessage> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<EpisodeMessage> episodeMessages = new ArrayList<>();
                            String content = DataUtil
                                    .getDecryptedJSONDataInString(response
                                            .getEncryptedJSONDataInString());
                            // This accepts the same object-or-array shape as getEpisodeMessages. A
                            // single object becomes a one-element list, an array keeps its order,
                            // and any other value yields an empty list.
                            Object objectData = new JSONTokener(content).nextValue();
                            if (objectData instanceof JSONObject) {
                                EpisodeMessage episodeMessage =
                                        JSON.parseObject(content, EpisodeMessage.class);
                                episodeMessages.add(episodeMessage);
                            } else if (objectData instanceof JSONArray) {
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    EpisodeMessage episodeMessage = JSON
                                            .parseObject(jsonArray.get(i).toString(),
                                                    EpisodeMessage.class);
                                    episodeMessages.add(episodeMessage);
                                }
                            }
                            return episodeMessages;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Accepts either a single comment object or an array of them. Every parsed Comment is flagged
     * with setHotComment(true), which lets it be told apart from regular page comments after lists
     * are combined.
     */
    @Override
    public Observable<List<Comment>> getHotComments(
            String episodeId
    ) {
        return StoryApi.getEpisodeHotNotice(episodeId)
                .map(new Function<Response, List<Comment>>() {
                    @Override
                    public List<Comment> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<Comment> comments = new ArrayList<>();
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String content = DataUtil.getDecryptedJSONDataInString(
                                        response.getEncryptedJSONDataInString());
                                Object objectData =
                                        new JSONTokener(content).nextValue();
                                // A payload that is neither an object nor an array, such as a bare
                                // string or number, falls through both branches and returns an
                                // empty list.
                                if (objectData instanceof JSONObject) {
                                    Comment comment =
                                            JSON.parseObject(content, Comment.class);
                                    comment.setHotComment(true);
                                    comments.add(comment);
                                } else if (objectData instanceof JSONArray) {
                                    JSONArray jsonArray = new JSONArray(content);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Comment comment = JSON
                                                .parseObject(jsonArray.get(i).toString(),
                                                        Comment.class);
                                        comment.setHotComment(true);
                                        comments.add(comment);
                                    }
                                }
                            } else {
                                // Here an empty successful payload is an error, NoDataException,
                                // rather than an empty list as in the other comment methods.
                                throw new NoDataException();
                            }
                            return comments;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Passes null as the second StoryApi argument. The result is wrapped in a new EpisodeMessage,
     * so it has the same type as episode messages.
     */
    @Override
    public Observable<EpisodeMessage> getBackCover(
            String episodeId
    ) {
        return StoryApi.getBottomCover(episodeId, null).map(new Function<Response, EpisodeMessage>() {
            @Override
            public EpisodeMessage apply(
                    @NonNull Response response
            ) throws Exception {
                if (response.getSuccess() == 1) {
                    String content = response.getEncryptedJSONDataInString();
                    String decryptedJSONDataInString =
                            DataUtil.getDecryptedJSONDataInString(content);
                    EpisodeMessage episodeMessage = new EpisodeMessage();
                    // The flag is set before the back cover is attached. A subscriber can then
                    // test isBackCover instead of checking for a null cover.
                    episodeMessage.setIsBackCover(true);
                    // The decoded payload is parsed as one EpisodeBackCover object. No emptiness
                    // or needpay check runs here, unlike getEpisodeById.
                    EpisodeBackCover episodeBackCover = JSON.parseObject(
                            decryptedJSONDataInString, EpisodeBackCover.class);
                    episodeMessage.setBackCover(episodeBackCover);
                    return episodeMessage;
                } else {
                    throw new StoryException(response.getMessage());
                }
            }
        });
    }

    /**
     * Forwards the notice id and page number. A successful payload must be a JSON array, and each
     * element becomes a Comment in order.
     */
    @Override
    public Observable<List<Comment>> getCommentReplies(
            String noticeId,
            int page
    ) {
        return StoryApi.getEpisodeNoticeReplyList(noticeId, page)
                .map(new Function<Response, List<Comment>>() {
                    @Override
                    public List<Comment> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<Comment> comments = new ArrayList<>();
                            // An empty payload gives an empty list. Unlike getHotComments, no
                            // NoDataException is thrown here, and comments are not marked as hot.
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String data = response.getEncryptedJSONDataInString();
                                String content = DataUtil.getDecryptedJSONDataInString(data);
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Comment comment = JSON.parseObject(jsonArray.get(i).toString(),
                                            Comment.class);
                                    comments.add(comment);
                                }
                            }
                            return comments;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * On success, the payload is decoded and parsed only so it can be logged. The original
     * Response is emitted unchanged, with its payload still in the form it arrived in, so
     * subscribers must run DataUtil themselves.
     */
    @Override
    public Observable<Response> getDiscoverPage() {
        return StoryApi.getDiscoverPage().map(new Function<Response, Response>() {
            @Override
            public Response apply(
                    @NonNull Response response
            ) throws Exception {
                if (response.getSuccess() == 1) {
                    String content = response.getEncryptedJSONDataInString();
                    String decodedStr = DataUtil.getDecryptedJSONDataInString(content);
                    // A payload that is not a JSON object makes this constructor throw. A
                    // successful Response then becomes an onError instead of being emitted.
                    JSONObject checkJSONObject = new JSONObject(decodedStr);
                    Log.d("discover", checkJSONObject.toString());
                    return response;
                } else {
                    // Failures here raise DiscoverPageException rather than StoryException. A
                    // subscriber matching on exception type must handle both.
                    throw new DiscoverPageException(response.getMessage());
                }
            }
        });
    }

    /**
     * All four strings are forwarded in the same order to replyEpisodeNotice, and the Response is
     * returned unchecked.
     */
    @Override
    public Observable<Response> postComment(
            String episodeId,
            String content,
            String uid,
            String noticeId
    ) {
        return StoryApi.replyEpisodeNotice(episodeId, content, uid, noticeId);
    }

    /**
     * Works like postComment but targets story messages: story id, content, uid and message id
     * pass through unchanged.
     */
    @Override
    public Observable<Response> sendEditorMessage(
            String storyId,
            String content,
            String uid,
            String messageId
    ) {
        return StoryApi.sendStoryMessage(storyId, content, uid, messageId);
    }

    @Override
    public Observable<Response> shareEpisode(
            String episodeId,
            String appKey
    ) {
        // Both values are forwarded in the same order, and the Response is returned unchecked.
        return StoryApi.shareEpisode(episodeId, appKey);
    }

    /**
     * Comments are liked through the notice endpoint. The Response is not checked for success.
     */
    @Override
    public Observable<Response> likeComment(
            String noticeId
    ) {
        return StoryApi.likeNotice(noticeId);
    }

    /**
     * Pass-through to StoryApi.reportEpisode with the episode id unchanged.
     */
    @Override
    public Observable<Response> reportEpisode(
            String episodeId
    ) {
        return StoryApi.reportEpisode(episodeId);
    }

    /**
     * Mirrors getCommentReplies for replies to a story message. An empty payload gives an empty
     * list, and a non-array payload makes the JSONArray constructor throw.
     */
    @Override
    public Observable<List<Comment>> getEditorMessageReplies(
            String messageId,
            int page
    ) {
        return StoryApi.getStoryMessageReplyList(messageId, page)
                .map(new Function<Response, List<Comment>>() {
                    @Override
                    public List<Comment> apply(
                            @NonNull Response response
                    ) throws Exception {
                        if (response.getSuccess() == 1) {
                            List<Comment> comments = new ArrayList<>();
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String data = response.getEncryptedJSONDataInString();
                                String content = DataUtil.getDecryptedJSONDataInString(data);
                                JSONArray jsonArray = new JSONArray(content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Comment comment = JSON.parseObject(jsonArray.get(i).toString(),
                                            Comment.class);
                                    comments.add(comment);
                                }
                            }
                            return comments;
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Unchecked exception that getDiscoverPage raises when the success value is not 1. As a
     * non-static inner class, each instance holds a reference to its enclosing
     * RemoteStoryDataSource.
     */
    private class DiscoverPageException extends RuntimeException {

        String exceptionMessage;

        /**
         * The text is kept in its own field instead of being passed to the superclass constructor.
         * So getMessage() returns null, and only toString() yields the text.
         */
        public DiscoverPageException(String exceptionMessage) {
            this.exceptionMessage = exceptionMessage;
        }

        /**
         * Returns just the stored message without the class name. If the exception was built with
         * null, this returns null.
         */
        @Override
        public String toString() {
            return exceptionMessage;
        }
    }
}
