/*
 * Serializable holder for one article's detail: text and summary, type and link, cover images, a
 * gallery and an attachment list, author and source, timestamps as strings, an access count and a
 * favourite flag. Fields without a setter can be filled only reflectively or by deserialization.
 * The setters let callers edit title, content, gallery, publish time and the favourite state on
 * this object.
 */
package com.pelnetro.common.detail;

import java.io.Serializable;
import java.util.List;

/**
 * 文章详情
 */
public class ArticleDTO implements Serializable {
    private String id;
    private String articleId;
    private String categoryId;
    private String title;
    private String summary;
    private String content;
    /**
     * type is a boxed Integer, so an absent type stays null; unboxing it to int without a check
     * throws NullPointerException.
     */
    private Integer type;
    private String linkUrl;
    private String coverPicUrl;
    /**
     * This is a list of FileListDTO, kept apart from the single coverPicUrl string; either may be
     * null. The getters return the stored lists themselves, so changes through them alter this
     * object.
     */
    private List<FileListDTO> coverPicUrlStr;
    private List<GalleryListDTO> galleryList;
    private List<FileListDTO> enclosureList;
    private String fileOpenType;
    private String authorName;
    private String sourceName;
    private String sourceUrl;
    private String cssName;
    /**
     * The times are kept as the strings supplied; nothing here parses or checks them.
     */
    private String publishTimeStr;
    private String publishDateTime;
    private String createTimeStr;
    /**
     * Primitive fields default to 0 or false when absent, so a missing value looks the same as an
     * explicit zero or false.
     */
    private int accessCount;
    private int isDeleted;
    private boolean favorite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public List<FileListDTO> getCoverPicUrlStr() {
        return coverPicUrlStr;
    }

    public List<GalleryListDTO> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryListDTO> galleryList) {
        this.galleryList = galleryList;
    }

    public List<FileListDTO> getEnclosureList() {
        return enclosureList;
    }

    public String getFileOpenType() {
        return fileOpenType;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getCssName() {
        return cssName;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getPublishDateTime() {
        return publishDateTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getAccessCount() {
        return accessCount;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
