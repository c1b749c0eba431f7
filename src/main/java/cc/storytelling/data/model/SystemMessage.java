/*
 * Holds one system message for the message list, bound by fastjson from the keys named in each
 * @JSONField: text, read status, sender and receiver IDs, related story, creation date and sender
 * display details. Getters and setters pass values through unchanged.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SystemMessage {

    @JSONField(name = "id")
    private String id;

    /**
     * The JSON "title" key fills messageDescription, while "message" fills messageContent, so the
     * field names differ from the keys.
     */
    @JSONField(name = "title")
    private String messageDescription;

    @JSONField(name = "message")
    private String messageContent;

    /**
     * An int flag from "readsign" rather than a boolean; it defaults to 0 when the key is absent.
     */
    @JSONField(name = "readsign")
    private int readMark = 0;

    @JSONField(name = "read_on")
    private String readDate;

    /**
     * Two user IDs are kept: "uid" goes to the sender field and "accountid" to the receiver field.
     */
    @JSONField(name = "uid")
    private String messageSenderUserID;

    @JSONField(name = "accountid")
    private String messageReceiverUserID;

    @JSONField(name = "storyid")
    private String storyID;

    @JSONField(name = "create_on")
    private String messageCreateDate;

    /**
     * Nickname, avatar and official mark come from keys sharing the "u" prefix with "uid".
     */
    @JSONField(name = "unickname")
    private String nickname;

    @JSONField(name = "uimgurl")
    private String avatarUrl;

    /**
     * Int flag from "uisgov", defaulting to 0 when missing.
     */
    @JSONField(name = "uisgov")
    private int officialMark = 0;

    /**
     * Accessors are ordered differently from the fields, but each simply reads or writes its own
     * field.
     */
    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getReadMark() {
        return readMark;
    }

    public void setReadMark(int readMark) {
        this.readMark = readMark;
    }

    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getMessageSenderUserID() {
        return messageSenderUserID;
    }

    public void setMessageSenderUserID(String messageSenderUserID) {
        this.messageSenderUserID = messageSenderUserID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getOfficialMark() {
        return officialMark;
    }

    public void setOfficialMark(int officialMark) {
        this.officialMark = officialMark;
    }

    public String getMessageReceiverUserID() {
        return messageReceiverUserID;
    }

    public void setMessageReceiverUserID(String messageReceiverUserID) {
        this.messageReceiverUserID = messageReceiverUserID;
    }

    public String getStoryID() {
        return storyID;
    }

    public void setStoryID(String storyID) {
        this.storyID = storyID;
    }

    public String getMessageCreateDate() {
        return messageCreateDate;
    }

    public void setMessageCreateDate(String messageCreateDate) {
        this.messageCreateDate = messageCreateDate;
    }
}
