package cc.storytelling.data.api;

import cc.storytelling.data.model.Comment;
import cc.storytelling.data.model.EpisodeMessage;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.Story;
import cc.storytelling.data.model.SubmittedStory;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * Story requests, implemented by RemoteStoryDataSource.
 */
public interface StoryService {

    interface DataSource {
        /** Deletes a comment (deletenotice). */
        Observable<Response> deleteComment(String noticeId);

        /** Story with its episodes (getstoryinfo). */
        Observable<Story> getStoryById(String bid);

        /** importstoryepisodecontent. */
        Observable<Response> importEpisodeContent(String storyId, String content);

        /** Subscribes to or stops collecting a story (subscriptionstory). */
        Observable<Response> subscribeStory(String episodeId, String storyId);

        /** A story list by action name (getList). */
        Observable<List<Story>> searchStories(String action, String authorId, int start, int type);

        /** setstory. */
        Observable<Response> submitStory(String bid, String title, int categoryId, String summary);

        /** setstory with the cover file. */
        Observable<Response> uploadStoryCover(String bid, String title, int categoryId, String summary, File cover);

        /** closestoryepisodecontentwindow. */
        Observable<Response> closeResumeReminder();

        Observable<List<Story>> getDraftStories(int p);

        /** Deletes stories from the reading history (deletereadstories). */
        Observable<Response> deleteReadStories(String storyIds);

        /** Reports a comment (reportepisodenotice). */
        Observable<Response> reportComment(String noticeId);

        /** Buys a paid episode (unlockstory). */
        Observable<Response> unlockEpisode(String episodeId);

        /** updatereadindex. */
        Observable<Response> updateReadIndex(int orderIdx, String episodeId, boolean latestView);

        /** Likes an episode (goodepisode). */
        Observable<Response> likeEpisode(String episodeId);

        /** The user's own submissions (getauthorstories). */
        Observable<List<SubmittedStory>> getSubmittedStories(int start);

        Observable<List<Story>> getFavoriteStories(int p);

        /** gethotstories. */
        Observable<List<Story>> getHotStories(int page);

        /** getcategorystories. */
        Observable<List<Story>> getStoriesByCategory(int page, String categoryId);

        /** getstoryepisodecontent. */
        Observable<EpisodeMessage> getEpisodeById(String episodeId);

        /** episodenoticelist. */
        Observable<List<Comment>> getCommentsPage(String episodeId, int start);

        /** Editor thread messages (storymessagelist). */
        Observable<List<Comment>> getEditorMessages(String storyId, int start);

        /** Episode messages, marked read (getstoryepisodecontent + return_read). */
        Observable<List<EpisodeMessage>> getEpisodeMessages(String episodeId);

        /** getepisodecontent. */
        Observable<List<EpisodeMessage>> getEpisodeContentList(String episodeId);

        /** Hot comments (episodehotnotice). */
        Observable<List<Comment>> getHotComments(String episodeId);

        /** Back cover (getbottomcover). */
        Observable<EpisodeMessage> getBackCover(String episodeId);

        /** A comment's replies (episodenoticereplylist). */
        Observable<List<Comment>> getCommentReplies(String noticeId, int page);

        /** discoverpage. */
        Observable<Response> getDiscoverPage();

        /** Posts a comment (noticeepisode). */
        Observable<Response> postComment(String episodeId, String content, String uid, String noticeId);

        /** Sends a message to the editor (sendstorymessage). */
        Observable<Response> sendEditorMessage(String storyId, String content, String uid, String messageId);

        /** Records a share (shareepisode). */
        Observable<Response> shareEpisode(String episodeId, String appKey);

        /** Likes a comment (goodnotice). */
        Observable<Response> likeComment(String noticeId);

        /** Reports an episode (reportepisode). */
        Observable<Response> reportEpisode(String episodeId);

        /** An editor message's replies (storymessagereplylist). */
        Observable<List<Comment>> getEditorMessageReplies(String messageId, int page);
    }
}
