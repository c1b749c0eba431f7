/*
 * Fastjson bean for one story in a list or detail reply, with its nested episodes parsed as
 * Episode objects through Episode's own mapping. Every field is filled from the JSON, and the
 * accessors hold no logic, so it checks no consistency between the fields. For example, the
 * episode index, the episode count and the list's length are each taken as sent.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A published story with its cover, author, counts and episode list; the keys follow
 * SubmittedStory's where the two share a field.
 */
public class Story {

    @JSONField(name = "id")
    private String storyId;

    @JSONField(name = "title")
    private String storyTitle;

    @JSONField(name = "summary")
    private String storySummary;

    @JSONField(name = "nickname")
    private String authorNickname;

    @JSONField(name = "categorytitle")
    private String categoryTitle;

    @JSONField(name = "cover_url")
    private String coverUrl;

    /**
     * Cover size in the units the server sends. Both read 0 when the keys are missing, so a caller
     * that divides by either one must handle zero.
     */
    @JSONField(name = "cover_width")
    private int coverWidth;

    @JSONField(name = "cover_height")
    private int coverHeight;

    /**
     * Defaults of 0 cover replies that leave out these keys. For the badge, 0 falls into the
     * no-badge case.
     */
    @JSONField(name = "read_count")
    private int readCount = 0;

    /**
     * Which badge the cover carries: 1, 2 or 3, anything else none.
     */
    @JSONField(name = "bandage_type")
    private int storyBandageType = 0;

    /**
     * Index into episodes of the episode to show first.
     */
    @JSONField(name = "current_episode_index")
    private int currentEpisodeArrayIndex = 0;

    /**
     * Null when the reply has no episodes key, for example in a list reply that carries only the
     * story summary.
     */
    @JSONField(name = "episodes")
    private List<Episode> episodes;

    /**
     * Set from its own key and not from episodes.size(), so the two can differ when the reply
     * sends only some episodes.
     */
    @JSONField(name = "episodes_count")
    private int episodeCount = 0;

    /**
     * 1 when sharing the story unlocks a paid episode for free.
     */
    @JSONField(name = "share_free")
    private int shareAndGetStoryForFree = 0;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public String getStorySummary() {
        return storySummary;
    }

    public void setStorySummary(String storySummary) {
        this.storySummary = storySummary;
    }

    public String getAuthorNickname() {
        return authorNickname;
    }

    public void setAuthorNickname(String authorNickname) {
        this.authorNickname = authorNickname;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getStoryBandageType() {
        return storyBandageType;
    }

    public void setStoryBandageType(int storyBandageType) {
        this.storyBandageType = storyBandageType;
    }

    public int getCurrentEpisodeArrayIndex() {
        return currentEpisodeArrayIndex;
    }

    public void setCurrentEpisodeArrayIndex(int currentEpisodeArrayIndex) {
        this.currentEpisodeArrayIndex = currentEpisodeArrayIndex;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this story.
     */
    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public int getShareAndGetStoryForFree() {
        return shareAndGetStoryForFree;
    }

    public void setShareAndGetStoryForFree(int shareAndGetStoryForFree) {
        this.shareAndGetStoryForFree = shareAndGetStoryForFree;
    }
}
