/*
 * Holds the server address, the relative paths of the content service's comment, praise,
 * related-article and report endpoints, and three fixed article ids. BASE is read from
 * CommonConfig when the class is first initialized, and the paths themselves carry no host. Paths
 * containing %1$s are templates for String.format, and the comment delete path ends in a slash so
 * the comment id is appended straight after it.
 */
package com.pelnetro.common;

import com.pelnetro.common.config.CommonConfig;

/**
 * 服务端接口地址；相对路径在请求时由 CommonConfig.getUrl 拼上 baseUrl
 */
public class ServiceConfig {

    /**
     * 服务端地址，取自 app_config.json 的 baseUrl，随 CommonConfig.setServiceUrl 更新
     */
    public static String BASE = CommonConfig.getServiceUrl();

    /**
     * Every endpoint below starts with this prefix; for example DISCOVERY_COMMENT_COUNT formatted
     * with the id a1 becomes this prefix plus /social-comment/comment-count/a1.
     */
    private static final String CONTENT = "/tongplatform/business/content/v1";

    //评论：发表
    public static final String DISCOVERY_COMMENT = CONTENT + "/social-comment/comment";
    //评论：列表
    public static final String DISCOVERY_COMMENT_LIST = CONTENT + "/social-comment/comment-list";
    //评论：回复列表
    public static final String DISCOVERY_COMMENT_DETAIL_LIST = CONTENT + "/social-comment/comment-detail-list";
    //评论：删除，后接评论 id
    public static final String DISCOVERY_DELETE_COMMENT = CONTENT + "/social-comment/comment/";
    //评论：是否开放评论
    public static final String DISCOVERY_COMMENT_CONFIG = CONTENT + "/social-comment/comment-config";
    //评论：数量，%1$s 为资讯 id
    public static final String DISCOVERY_COMMENT_COUNT = CONTENT + "/social-comment/comment-count/%1$s";

    //点赞
    public static final String DISCOVERY_PRISE = CONTENT + "/social-praise/praise";
    //取消点赞
    public static final String DISCOVERY_CANCLE_PRISE = CONTENT + "/social-praise/cancel-praise";
    //点赞数
    public static final String DISCOVERY_PRISE_COUNT = CONTENT + "/social-praise/praise-count";
    //是否已点赞
    public static final String DISCOVERY_ISPRISE = CONTENT + "/social-praise/is-praise";

    //相关资讯，%1$s 为推荐 id
    public static final String DISCOVERY_RELATED_NEWS = CONTENT + "/article-recomm/related-article/%1$s";

    //举报类型
    public static final String DISCOVERY_REPORT_TYPE_LIST = CONTENT + "/social-report/report-type-list";
    //资讯举报类型
    public static final String DISCOVERY_ARTICLE_REPORT_TYPE_LIST = CONTENT + "/social-report/article-report-type-list";
    //举报
    public static final String DISCOVERY_POST_REPORT = CONTENT + "/social-report/report";
    //资讯举报
    public static final String DISCOVERY_ARTICLE_POST_REPORT = CONTENT + "/social-report/article-report";

    //服务协议、关于我们、实名认证协议的资讯 id
    public static final String serviceProtocolId = "serviceProtocol";
    public static final String aboutUsId = "aboutUs";
    public static final String userAuthProtocolId = "userAuthProtocol";
}
