/*
 * Fastjson bean for one comment or thread message. Server keys fill the mapped fields, while three
 * flags are set only by client code and never travel as JSON. The parent field nests another
 * Comment with the same mapping, so a reply carries the comment it answers as a full object.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A comment on an episode, or a message in an editor thread, with the comment it replies to.
 * hotComment, firstNewComment and firstItem are list-position flags set by the client.
 */
public class Comment {

    @JSONField(name = "id")
    private String commentID;

    @JSONField(name = "uid")
    private String commentUserID;

    @JSONField(name = "nickname")
    private String nickname;

    @JSONField(name = "head_pic_url")
    private String avatarUrl;

    @JSONField(name = "content")
    private String commentContent;

    @JSONField(name = "create_on")
    private String commentDate;

    /**
     * Primitive ints with a 0 default: when the reply has no such key the count and like status
     * read 0, not null.
     */
    @JSONField(name = "notice_good_count")
    private int likeCount = 0;

    /**
     * 1 when the current user liked this comment.
     */
    @JSONField(name = "good")
    private int likeStatus = 0;

    /**
     * The comment this one replies to, or null.
     */
    @JSONField(name = "parent")
    private Comment parentComment;

    /**
     * serialize and deserialize are both false, so these flags are skipped in both directions. A
     * comment parsed from a reply always starts with all three false, and JSON.toJSONString never
     * writes them.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean hotComment;

    @JSONField(serialize = false, deserialize = false)
    private boolean firstNewComment;

    @JSONField(serialize = false, deserialize = false)
    private boolean firstItem;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getCommentUserID() {
        return commentUserID;
    }

    public void setCommentUserID(String commentUserID) {
        this.commentUserID = commentUserID;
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

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public Comment getParentComment() {
        return parentComment;
    }

    public void setParentComment(Comment parentComment) {
        this.parentComment = parentComment;
    }

    /**
     * The exclusion is repeated on the accessors because fastjson also discovers properties
     * through getters and setters. Without it here, isHotComment could still be written out as a
     * hotComment key.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isHotComment() {
        return hotComment;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setHotComment(boolean hotComment) {
        this.hotComment = hotComment;
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean isFirstNewComment() {
        return firstNewComment;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setFirstNewComment(boolean firstNewComment) {
        this.firstNewComment = firstNewComment;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }
}
