/*
 * A plain data holder for one comment, with a getter and a setter for each field and no logic of
 * its own. CommemntNewsDetailFragment parses each list row into it and reads the nickname, photo
 * URL, show time, content and parent nickname. Replies to a comment are held as nested instances
 * of the same type. Further fields describe the resource the comment belongs to.
 */
package com.pelnetro.common.detail;

import java.util.List;

public class CommentListDTO {
    /**
     * Kept as an int rather than a boolean; it stays 0 until set.
     */
    private int hasTop;
    private int replyCount;
    /**
     * A non-empty value is what makes CommemntNewsDetailFragment draw a reply with the parent's
     * name styled; null or empty shows the plain content.
     */
    private String parentNickname;
    private String parentUserId;
    /**
     * This is the text the detail list shows as the row date; createTimeStr is not read there.
     */
    private String showTime;
    private long lastdate;
    // 评论的id
    private String id;
    // 姓名
    private String nickname;
    /**
     * Stored as a primitive initialised to false, but exposed through getMore and setMore as a
     * boxed Boolean.
     */
    private boolean more = false;
    // 头像
    private String photoUrl;
    // 评论人的userId
    private String userId;
    // 评论内容
    private String content;
    // 评论的时间
    private String createTimeStr;
    // 新闻的id
    private String resourceId;
    // 回复时，显示单位名称
    private String replyDepartmentName;

    /**
     * Uses the same type, so replies can nest to any depth; the list stays null until set, and no
     * empty list is created here.
     */
    private List<CommentListDTO> replyCommentList;
    // 评论是否已删除（消息中心的评论消息）
    private boolean commentDeleted;
    // 评论的资源是否已删除
    private boolean resourceDeleted;
    // 评论的资源标题、封面、类型（2 为文章）
    private String resourceTitle;
    /**
     * Null until set; no default list is created.
     */
    private List<FileListDTO> coverPic;
    private int resourceType;

    public int getHasTop() {
        return hasTop;
    }

    public void setHasTop(int hasTop) {
        this.hasTop = hasTop;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getParentNickname() {
        return parentNickname;
    }

    public void setParentNickname(String parentNickname) {
        this.parentNickname = parentNickname;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public long getLastdate() {
        return lastdate;
    }

    public void setLastdate(long lastdate) {
        this.lastdate = lastdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getReplyDepartmentName() {
        return replyDepartmentName;
    }

    public void setReplyDepartmentName(String replyDepartmentName) {
        this.replyDepartmentName = replyDepartmentName;
    }

    public List<CommentListDTO> getReplyCommentList() {
        return replyCommentList;
    }

    public void setReplyCommentList(List<CommentListDTO> replyCommentList) {
        this.replyCommentList = replyCommentList;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getMore() {
        return more;
    }

    /**
     * Unboxes into the primitive field, so passing null throws a NullPointerException.
     */
    public void setMore(Boolean more) {
        this.more = more;
    }

    public boolean isCommentDeleted() {
        return commentDeleted;
    }

    public void setCommentDeleted(boolean commentDeleted) {
        this.commentDeleted = commentDeleted;
    }

    public boolean isResourceDeleted() {
        return resourceDeleted;
    }

    public void setResourceDeleted(boolean resourceDeleted) {
        this.resourceDeleted = resourceDeleted;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public List<FileListDTO> getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(List<FileListDTO> coverPic) {
        this.coverPic = coverPic;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
