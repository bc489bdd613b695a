/*
 * Holds the endpoint paths, intent or bundle key names and mode codes used by the
 * government-service screens.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.contacts;

import com.pelnetro.common.config.CommonConfig;

public class GovServiceConstants {

    /**
     * "%1$s" is a format placeholder, so String.format(GET_DETAIL_DATA_URL, "42") yields a path
     * ending in "/article-recomm/42".
     */
    public static final String GET_DETAIL_DATA_URL = "/tongplatform/business/content/v1/article-recomm/%1$s";

    /**
     * Key under which one of the three mode codes below is passed.
     */
    public static String MODE_TYPE = "MODE_TYPE";

    public static String MODE_TYPE_PERSONAL = "01";
    public static String MODE_TYPE_LEAGAL = "02";
    public static String MODE_TYPE_DEPT = "03";

    /**
     * Key names for passing category, department, theme, sort, tab and area values between
     * screens.
     */
    public static class MATTER {
        public static final String CATEGORY_SUB_ID = "CATEGORY_SUB_ID";//服务主题id
        public static final String CATEGORY_SUB_NAME = "CATEGORY_SUB_NAME";//服务主题名称
        public static final String DEPARTMENT_ID = "DEPARTMENT_ID";//部门id
        public static final String THEME_ID = "THEME_ID";//事项主题id
        public static final String SORT_LIST = "SORT_LIST";//排序数据
        public static final String CURRENT_ITEM = "CURRENT_ITEM";//当前tab
        public static final String AREA_ID = "AREA_ID";//区域id
        public static final String AREA_NAME = "AREA_NAME";//区域名字
    }

    /**
     * Read once, when the class initializes, so later changes to the service URL are not reflected
     * here.
     */
    public static String SEARCH_HEAD = CommonConfig.getServiceUrl();
    /**
     * 获取文本
     */
    public static String SEARCH_TEXT = "/tongplatform/common/generalconfig/v1/keywords/getKeyword?positionId=";
    /**
     * 获取热搜事项
     */
    public static String SEARCH_HOT = "/tongplatform/common/generalconfig/v1/keywords/listHotKeywords?positionId=";
    /**
     * 获取搜索关键词
     */
    public static String GET_SEARCH_KEYWORD_PREFIX = "/tongplatform/support/service/v1/service/list-prefix-keyword";

    /**
     * 主题的搜索
     */
    public static String SEARCH_THEME = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/search-theme";

    /**
     * 部门的搜索
     */
    public static String SEARCH_DEPARTMENT = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/search-dept";

    /**
     * 事项的搜索
     */
    public static String SEARCH_MATTER = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search";



}
