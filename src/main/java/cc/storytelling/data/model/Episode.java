/*
 * Fastjson bean for one episode, and also a Parcelable so a screen can hand a whole episode to
 * another through a Bundle or Intent. The JSON mapping fills the fields from a reply. The Parcel
 * constructor and writeToParcel copy the same thirteen fields in one fixed order, five Strings and
 * then eight ints, and CREATOR is how Android rebuilds the object on the receiving side. The
 * accessors hold no logic.
 */
package cc.storytelling.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One episode of a story: its cover and text, its counts and the reader's state for it (liked,
 * subscribed, last read message). Passed between screens as a Parcelable.
 */
public class Episode implements Parcelable {

    @JSONField(name = "id")
    private String episodeID;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "cover_url")
    private String episodeCoverUrl;

    @JSONField(name = "description")
    private String episodeDescription;

    @JSONField(name = "categorytitle")
    private String categoryTitle;

    /**
     * The counts and status flags default to 0, so an episode whose reply leaves out a key reads
     * as zero rather than failing.
     */
    @JSONField(name = "read_count")
    private int readCount = 0;

    @JSONField(name = "episode_good_count")
    private int likeCount = 0;

    /**
     * 1 when the current user liked this episode.
     */
    @JSONField(name = "good")
    private int likedThisEpisode = 0;

    @JSONField(name = "notice_count")
    private int commentCount = 0;

    @JSONField(name = "share_count")
    private int shareCount = 0;

    /**
     * 1 when the current user subscribed to the story, 0 otherwise.
     */
    @JSONField(name = "subscription")
    private int episodeSubscriptionStatus = 0;

    @JSONField(name = "subscription_count")
    private int subscriptionCount = 0;

    /**
     * Index of the last message read in this episode.
     */
    @JSONField(name = "last_read_index")
    private int lastReadIndex = 0;

    /**
     * A public no-argument constructor lets fastjson create the object before setting its fields
     * from the JSON.
     */
    public Episode() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, because a Parcel keeps no field
     * names. If a field is added, removed or moved in one method and not the other, every later
     * value lands in the wrong field, for example readCount could take likeCount's number.
     */
    protected Episode(Parcel in) {
        episodeID = in.readString();
        title = in.readString();
        episodeCoverUrl = in.readString();
        episodeDescription = in.readString();
        categoryTitle = in.readString();
        readCount = in.readInt();
        likeCount = in.readInt();
        likedThisEpisode = in.readInt();
        commentCount = in.readInt();
        shareCount = in.readInt();
        episodeSubscriptionStatus = in.readInt();
        subscriptionCount = in.readInt();
        lastReadIndex = in.readInt();
    }

    /**
     * The write order here is the contract the Parcel constructor reads back. The Strings may be
     * null, since writeString accepts null and readString returns it again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(episodeID);
        dest.writeString(title);
        dest.writeString(episodeCoverUrl);
        dest.writeString(episodeDescription);
        dest.writeString(categoryTitle);
        dest.writeInt(readCount);
        dest.writeInt(likeCount);
        dest.writeInt(likedThisEpisode);
        dest.writeInt(commentCount);
        dest.writeInt(shareCount);
        dest.writeInt(episodeSubscriptionStatus);
        dest.writeInt(subscriptionCount);
        dest.writeInt(lastReadIndex);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks for this static field, by this exact name, to rebuild an Episode from a
     * Parcel. newArray only allocates an array for typed arrays of episodes.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    public String getEpisodeID() {
        return episodeID;
    }

    public void setEpisodeID(String episodeID) {
        this.episodeID = episodeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEpisodeCoverUrl() {
        return episodeCoverUrl;
    }

    public void setEpisodeCoverUrl(String episodeCoverUrl) {
        this.episodeCoverUrl = episodeCoverUrl;
    }

    public String getEpisodeDescription() {
        return episodeDescription;
    }

    public void setEpisodeDescription(String episodeDescription) {
        this.episodeDescription = episodeDescription;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikedThisEpisode() {
        return likedThisEpisode;
    }

    public void setLikedThisEpisode(int likedThisEpisode) {
        this.likedThisEpisode = likedThisEpisode;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getEpisodeSubscriptionStatus() {
        return episodeSubscriptionStatus;
    }

    public void setEpisodeSubscriptionStatus(int episodeSubscriptionStatus) {
        this.episodeSubscriptionStatus = episodeSubscriptionStatus;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public int getLastReadIndex() {
        return lastReadIndex;
    }

    public void setLastReadIndex(int lastReadIndex) {
        this.lastReadIndex = lastReadIndex;
    }
}
