/*
 * Describes a story submitted by its author, including counts, review state, category, cover image
 * and author identity, bound by fastjson from the JSON keys in each @JSONField. It is a plain
 * bean: each getter returns its field as stored, and no value is validated or converted.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SubmittedStory {

    @JSONField(name = "id")
    private String storyID;

    @JSONField(name = "title")
    private String storyTitle;

    @JSONField(name = "summary")
    private String storySummary;

    /**
     * Episode counts are held as strings, unlike readCount and payCount, so any arithmetic on them
     * needs parsing by the caller.
     */
    @JSONField(name = "episodes_count")
    private String storyEpisodeCount;

    @JSONField(name = "draft_episodes_count")
    private String storyDraftEpisodeCount;

    /**
     * Defaults to 0 when the key is missing, so an absent count and a real zero look the same.
     */
    @JSONField(name = "read_count")
    private int readCount = 0;


    @JSONField(name = "pay_count")
    private int payCount = 0;

    /**
     * The review state is carried three ways: a display title, the numeric state code and a text
     * color string, each from its own key.
     */
    @JSONField(name = "statetitle")
    private String reviewStateTitle;

    @JSONField(name = "state")
    private int reviewState = 0;

    /**
     * Stored as given; unlike EpisodeMessage.getNicknameColor, no padding or fallback is applied
     * here.
     */
    @JSONField(name = "color")
    private String reviewTextColor;

    /**
     * Dates are kept as the raw JSON strings; no parsing or time zone handling happens in this
     * class.
     */
    @JSONField(name = "approve_on")
    private String reviewApprovedDate;

    @JSONField(name = "updateon")
    private String storyUpdateDate;

    @JSONField(name = "categorytitle")
    private String categoryName;

    /**
     * Numeric category code paired with the display name from "categorytitle"; the field has no
     * initializer, so Java's int default of 0 applies when the key is absent.
     */
    @JSONField(name = "category")
    private int categoryCode;

    @JSONField(name = "cover_url")
    private String coverUrl;

    /**
     * Cover dimensions are plain ints that stay 0 when their keys are absent.
     */
    @JSONField(name = "cover_width")
    private int coverWidth;

    @JSONField(name = "cover_height")
    private int coverHeight;

    /**
     * Author identity comes from "accountid" and "nickname"; the nickname is stored without any
     * lookup.
     */
    @JSONField(name = "accountid")
    private String authorUserID;

    @JSONField(name = "nickname")
    private String authorNickname;

    public String getStoryID() {
        return storyID;
    }

    public void setStoryID(String storyID) {
        this.storyID = storyID;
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

    /**
     * Returns the raw string, which is null if the key was absent.
     */
    public String getStoryEpisodeCount() {
        return storyEpisodeCount;
    }

    public void setStoryEpisodeCount(String storyEpisodeCount) {
        this.storyEpisodeCount = storyEpisodeCount;
    }

    public String getStoryDraftEpisodeCount() {
        return storyDraftEpisodeCount;
    }

    public void setStoryDraftEpisodeCount(String storyDraftEpisodeCount) {
        this.storyDraftEpisodeCount = storyDraftEpisodeCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public String getReviewStateTitle() {
        return reviewStateTitle;
    }

    public void setReviewStateTitle(String reviewStateTitle) {
        this.reviewStateTitle = reviewStateTitle;
    }

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    public String getReviewTextColor() {
        return reviewTextColor;
    }

    public void setReviewTextColor(String reviewTextColor) {
        this.reviewTextColor = reviewTextColor;
    }

    public String getReviewApprovedDate() {
        return reviewApprovedDate;
    }

    public void setReviewApprovedDate(String reviewApprovedDate) {
        this.reviewApprovedDate = reviewApprovedDate;
    }

    public String getStoryUpdateDate() {
        return storyUpdateDate;
    }

    public void setStoryUpdateDate(String storyUpdateDate) {
        this.storyUpdateDate = storyUpdateDate;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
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

    public String getAuthorUserID() {
        return authorUserID;
    }

    public void setAuthorUserID(String authorUserID) {
        this.authorUserID = authorUserID;
    }

    public String getAuthorNickname() {
        return authorNickname;
    }

    public void setAuthorNickname(String authorNickname) {
        this.authorNickname = authorNickname;
    }
}
