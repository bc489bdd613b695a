/*
 * One row of a news list: ids, category, title and summary, type and list style, a link, one image
 * plus an image array and a gallery, an openFile attachment, publish time and source, a new flag,
 * a pinned flag and four counters. Fields without a setter can be filled only reflectively or by
 * deserialization. ArticlePreviousAndNextDTO holds two of these.
 */
package com.pelnetro.common.detail;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表项，Gson 按字段名映射
 */
public class ArticleListDTO implements Serializable {
    private String id;
    private String articleRecommendId;
    private String categoryId;
    private String articleCategoryName;
    private String title;
    private String summary;
    /**
     * type and listStyle are boxed Integers that stay null when absent; unboxing them without a
     * null check throws NullPointerException.
     */
    private Integer type;
    private Integer listStyle;
    private String linkUrl;
    private String imageUrl;
    /**
     * The image list is separate from imageUrl; this class keeps them in no sync. The getters
     * return the stored lists themselves.
     */
    private List<String> imageUrlArray;
    private List<GalleryListDTO> galleryList;
    /**
     * openFile is a single attachment that stays null when absent, and it has no setter.
     */
    private FileListDTO openFile;
    private String publishTimeStr;
    private String sourceName;
    /**
     * newFlag is kept as a String and not interpreted here.
     */
    private String newFlag;
    private boolean hasSetTop;
    /**
     * The counters are primitive ints, so an absent count reads as 0, the same as a real zero.
     */
    private int accessCount;
    private int favoriteCount;
    private int praiseCount;
    private int replyCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleRecommendId() {
        return articleRecommendId;
    }

    public void setArticleRecommendId(String articleRecommendId) {
        this.articleRecommendId = articleRecommendId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getArticleCategoryName() {
        return articleCategoryName;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getListStyle() {
        return listStyle;
    }

    public void setListStyle(Integer listStyle) {
        this.listStyle = listStyle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImageUrlArray() {
        return imageUrlArray;
    }

    public void setImageUrlArray(List<String> imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }

    public List<GalleryListDTO> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryListDTO> galleryList) {
        this.galleryList = galleryList;
    }

    public FileListDTO getOpenFile() {
        return openFile;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public boolean isHasSetTop() {
        return hasSetTop;
    }

    public void setHasSetTop(boolean hasSetTop) {
        this.hasSetTop = hasSetTop;
    }

    public int getAccessCount() {
        return accessCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
