/*
 * Either neighbour is null unless filled reflectively or by deserialization, since there are no
 * setters.
 */
package com.pelnetro.common.detail;

/**
 * 上一篇、下一篇
 */
public class ArticlePreviousAndNextDTO {
    private ArticleListDTO previous;
    private ArticleListDTO next;

    public ArticleListDTO getPrevious() {
        return previous;
    }

    public ArticleListDTO getNext() {
        return next;
    }
}
