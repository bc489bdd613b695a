/*
 * Serializable record of one favorited article: ids, type, title, cover image and link, extra
 * image URLs, list style, gallery items, and an invalid flag. Java serialization of it only
 * succeeds if the List implementations and GalleryListDTO elements it holds are themselves
 * serializable.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.dto;

import com.pelnetro.common.detail.GalleryListDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的资讯：attentionId 为收藏资源ID，originId 为推荐ID，invalid 表示资讯已失效
 */
public class ArticleFavoriteDTO implements Serializable {
    /**
     * Explicit id, so the serialized form is not tied to a compiler-computed value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Getter only, with no setter in this class.
     */
    private String attentionId;
    private String originId;
    /**
     * Boxed Integer, so it is null rather than 0 when absent.
     */
    private Integer type;
    private String title;
    private String imageUrl;
    private String linkUrl;
    /**
     * Separate from imageUrl. It may be null when no list was set.
     */
    private List<String> imageUrlArray;
    /**
     * Boxed like type. Callers must handle null before unboxing.
     */
    private Integer listStyle;
    private List<GalleryListDTO> galleryList;
    /**
     * Primitive boolean with a getter only. It stays false unless assigned without a setter.
     */
    private boolean invalid;

    public String getAttentionId() {
        return attentionId;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<String> getImageUrlArray() {
        return imageUrlArray;
    }

    public void setImageUrlArray(List<String> imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }

    public Integer getListStyle() {
        return listStyle;
    }

    public void setListStyle(Integer listStyle) {
        this.listStyle = listStyle;
    }

    public List<GalleryListDTO> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryListDTO> galleryList) {
        this.galleryList = galleryList;
    }

    public boolean isInvalid() {
        return invalid;
    }
}
