/*
 * Represents one item in an episode's message list, bound by fastjson from the JSON keys named in
 * each @JSONField, plus three flags that mark header, bottom and back-cover rows.
 * getAdapterPositionType turns these flags, the character ID and the right-side marker into an
 * integer view type for the episode adapter. getNicknameColor normalizes the stored color string
 * and can rewrite the field while doing so.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class EpisodeMessage {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "typing")
    private int typing = 0;

    /**
     * Zero means no character; getAdapterPositionType then returns view type 2, unless a header,
     * bottom or back-cover flag is set.
     */
    @JSONField(name = "characterid")
    private int characterID = 0;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "dtype")
    private int type = 0;

    @JSONField(name = "img_url")
    private String imageUrl;

    @JSONField(name = "img_width")
    private int imageWidth = 0;

    @JSONField(name = "img_height")
    private int imageHeight = 0;

    @JSONField(name = "mp3_url")
    private String mp3Url;

    @JSONField(name = "mp4_url")
    private String mp4Url;


    @JSONField(name = "words_count")
    private int wordCount = 0;

    @JSONField(name = "updateon")
    private String updateDate;

    @JSONField(name = "latest_access_on")
    private String latestReadDate;

    /**
     * Filled from the "order_idx" key and defaults to 0 when that key is absent from the JSON.
     */
    @JSONField(name = "order_idx")
    private int lastReadIndex = 0;

    /**
     * Kept as an int flag from "pay_node" rather than a boolean, so callers compare against
     * numbers; defaults to 0.
     */
    @JSONField(name = "pay_node")
    private int isPayNode  = 0;

    @JSONField(name = "storyid")
    private String storyID;

    @JSONField(name = "color")
    private String nicknameColor;


    @JSONField(name = "nickname")
    private String nickname;


    @JSONField(name = "head_pic_url")
    private String characterAvatar;

    /**
     * Any nonzero value makes a character message view type 1; 0, the default, gives view type 0.
     */
    @JSONField(name = "at_right")
    private int isAtRight = 0;

    @JSONField(name = "isend")
    private int isEnd = 0;

    private boolean isHeader = false;

    private boolean isBottom = false;

    private boolean isBackCover = false;

    private EpisodeBackCover backCover;

    // Maps this item to the view type used by the episode adapter.
    public int getAdapterPositionType() {
        // Checks run in a fixed priority: header, then bottom, then back cover, then character ID,
        // then side. For example, an item flagged both bottom and back cover returns 3, and a
        // plain item with characterID 7 and isAtRight 1 returns 1.
        if (isHeader()) {
            return 5;
        }
        if (isBottom()) {
            return 3;
        }
        if (isBackCover) {
            return 4;
        }
        if (characterID == 0) {
            return 2;
        }
        if(isAtRight == 0){
            return 0;
        }else{
            return 1;
        }
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    /**
     * Private, so outside code can set the bottom flag but only observe it through
     * getAdapterPositionType.
     */
    private boolean isBottom() {
        return isBottom;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    private boolean isBackCover() {
        return isBackCover;
    }

    public void setIsBackCover(boolean backCover) {
        isBackCover = backCover;
    }

    public EpisodeBackCover getBackCover() {
        return backCover;
    }

    public void setBackCover(EpisodeBackCover backCover) {
        this.backCover = backCover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTyping() {
        return typing;
    }

    public void setTyping(int typing) {
        this.typing = typing;
    }

    public int getCharacterID() {
        return characterID;
    }

    public void setCharacterID(int characterID) {
        this.characterID = characterID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getLastReadIndex() {
        return lastReadIndex;
    }

    public void setLastReadIndex(int lastReadIndex) {
        this.lastReadIndex = lastReadIndex;
    }

    public String getStoryID() {
        return storyID;
    }

    public void setStoryID(String storyID) {
        this.storyID = storyID;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getLatestReadDate() {
        return latestReadDate;
    }

    public void setLatestReadDate(String latestReadDate) {
        this.latestReadDate = latestReadDate;
    }

    // Pads short "#" colors with zeros and falls back to black for malformed values.
    public String getNicknameColor() {
        // The length-7 branch comes first, so any seven-character string passes unchanged even
        // without a leading "#". The field must be non-null, since length() on null throws
        // NullPointerException.
        if (nicknameColor.length() == 7) {
            return nicknameColor;
        } else if (!nicknameColor.startsWith("#")) {
            return "#000000";
        } else if (nicknameColor.length() < 7) {
            // Pads with "0" up to seven characters, e.g. "#FFF" becomes "#FFF000". The padded
            // value is written back to the field, so later calls take the first branch.
            for (int i = nicknameColor.length(); i < 7; i++) {
                nicknameColor += "0";
            }
            return nicknameColor;
        } else if (nicknameColor.length() == 9) {
            return nicknameColor;
        } else {
            return "#000000";
        }
    }

    public void setNicknameColor(String nicknameColor) {
        this.nicknameColor = nicknameColor;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCharacterAvatar() {
        return characterAvatar;
    }

    public void setCharacterAvatar(String characterAvatar) {
        this.characterAvatar = characterAvatar;
    }

    public int getIsPayNode() {
        return isPayNode;
    }

    public void setIsPayNode(int isPayNode) {
        this.isPayNode = isPayNode;
    }

    public int getIsAtRight() {
        return isAtRight;
    }

    public void setIsAtRight(int isAtRight) {
        this.isAtRight = isAtRight;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }
}
