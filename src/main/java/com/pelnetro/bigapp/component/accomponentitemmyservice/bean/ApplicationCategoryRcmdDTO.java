/*
 * Holds one recommended application category and doubles as a row of a sectioned list. A category
 * with its applicationRecommendList can be laid out as rows: one header row built from the name,
 * listStyle and count, then one row per application that carries the application as t along with
 * an item type. GridItemDecoration reads isHeader on these rows to decide which rows get lines.
 */
package com.pelnetro.bigapp.component.accomponentitemmyservice.bean;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

import java.util.List;

/**
 * 推荐应用分类。服务端返回的分类带applicationRecommendList；列表中既作分组标题(isHeader)，
 * 也作包着一个应用(t)的条目
 */
public class ApplicationCategoryRcmdDTO extends SectionMultiEntity<ApplicationRecommendDTO> {
    private String id;
    private String name;
    private int listStyle;
    private int displayed;
    private int count;
    private int itemType;
    private List<ApplicationRecommendDTO> applicationRecommendList;

    /**
     * Header row: name copies the header text, and itemType stays 0, so getItemType returns 0 for
     * every header.
     */
    public ApplicationCategoryRcmdDTO(boolean isHeader, String header, int listStyle, int count) {
        super(isHeader, header);
        this.name = header;
        this.listStyle = listStyle;
        this.count = count;
    }

    /**
     * Item row: id, name and count stay unset, and isHeader stays false.
     */
    public ApplicationCategoryRcmdDTO(int itemType, ApplicationRecommendDTO t, int listStyle) {
        super(t);
        this.itemType = itemType;
        this.listStyle = listStyle;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getListStyle() {
        return listStyle;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    public int getDisplayed() {
        return displayed;
    }

    public void setDisplayed(int displayed) {
        this.displayed = displayed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ApplicationRecommendDTO> getApplicationRecommendList() {
        return applicationRecommendList;
    }
}
