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
 * Story requests. The method names are those of RemoteStoryDataSource; several do not say what
 * they send (see the comment on each).
 */
public interface StoryService {

    interface DataSource {
        /** Deletes a comment (deletenotice). */
        Observable<Response> buyEpisode(String bid);

        /** Story with its episodes (getstoryinfo). */
        Observable<Story> getStoryById(String bid);

        /** importstoryepisodecontent. */
        Observable<Response> reportComment(String bid, String type);

        /** Subscribes to or stops collecting a story (subscriptionstory). */
        Observable<Response> rateStory(String bid, String rate);

        /** A story list by action name (getList). */
        Observable<List<Story>> searchStories(String name, String orderBy, int page, int orderType);

        /** setstory. */
        Observable<Response> submitStory(String bid, String title, int categoryId, String summary);

        /** setstory with the cover file. */
        Observable<Response> uploadStoryCover(String bid, String title, int categoryId, String summary, File cover);

        /** closestoryepisodecontentwindow. */
        Observable<Response> clearDrafts();

        Observable<List<Story>> getDraftStories(int p);

        /** Deletes stories from the reading history (deletereadstories). */
        Observable<Response> unlockStory(String bid);

        /** Reports a comment (reportepisodenotice). */
        Observable<Response> shareStory(String bid);

        /** Buys a paid episode (unlockstory). */
        Observable<Response> postStoryRequest(String id);

        /** updatereadindex. */
        Observable<Response> updateStoryStatus(int bid, String status, boolean share);

        /** Likes an episode (goodepisode). */
        Observable<Response> deleteStory(String bid);

        /** The user's own submissions (getauthorstories). */
        Observable<List<SubmittedStory>> getSubmittedStories(int p);

        Observable<List<Story>> getFavoriteStories(int p);

        /** gethotstories. */
        Observable<List<Story>> getStoriesByPage(int page);

        /** getcategorystories. */
        Observable<List<Story>> getStoriesByCategory(int categoryId, String orderBy);

        /** getstoryepisodecontent. */
        Observable<EpisodeMessage> getEpisodeById(String bid);

        /** episodenoticelist. */
        Observable<List<Comment>> getCommentsPage(String id, int p);

        /** Editor thread messages (storymessagelist). */
        Observable<List<Comment>> getReplies(String id, int p);

        /** Episode messages, marked read (getstoryepisodecontent + return_read). */
        Observable<List<EpisodeMessage>> getEpisodeList(String bid);

        /** getepisodecontent. */
        Observable<List<EpisodeMessage>> getEpisodeContentList(String bid);

        /** Hot comments (episodehotnotice). */
        Observable<List<Comment>> getNewComments(String id);

        /** Back cover (getbottomcover). */
        Observable<EpisodeMessage> getLastEpisode(String bid);

        /** A comment's replies (episodenoticereplylist). */
        Observable<List<Comment>> getHotComments(String id, int p);

        /** discoverpage. */
        Observable<Response> createStory();

        /** Posts a comment (noticeepisode). */
        Observable<Response> submitStoryFeedback(String bid, String type, String content, String contact);

        /** Sends a message to the editor (sendstorymessage). */
        Observable<Response> updateStory(String bid, String type, String content, String tag);

        /** Records a share (shareepisode). */
        Observable<Response> likeComment(String noticeId, String replyId);

        /** Likes a comment (goodnotice). */
        Observable<Response> followStory(String bid);

        /** Reports an episode (reportepisode). */
        Observable<Response> unfollowStory(String bid);

        /** An editor message's replies (storymessagereplylist). */
        Observable<List<Comment>> getCommentsByUser(String bid, int sort);
    }
}
