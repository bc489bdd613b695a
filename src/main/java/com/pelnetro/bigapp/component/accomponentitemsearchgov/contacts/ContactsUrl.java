/*
 * Holds the relative endpoint paths and the approval-type codes used by the government-affairs
 * search component. Callers join a host to a path, as SearchBarFragment does with SEARCH_HEAD,
 * SEARCH_TEXT and a positionId. SEARCH_TEXT and SEARCH_HOT end in "positionId=", so the caller
 * must append the id value.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts;

import com.pelnetro.common.config.CommonConfig;

public class ContactsUrl {


	/**
	 * Same path as SEARCH_MATTER below.
	 */
	public static final String MATTER_LIST = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search";
	public static final String GET_SPECIAL_DEPARTMENT_CATEGORY = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-special-dept/";
	public static final String SPECIAL_MATTER_LIST = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-affairs-search";
	public static final String GET_THEME_CATEGORY = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-theme/";
	public static final String GET_DEPARTMENT_CATEGORY = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-dept/";
	public static final String POST_SPECIAL_MATTER_COUNT = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/count-affairs-search-special";
	public static final String POST_MATTER_COUNT = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/count-affairs-search";
	public static final String GET_AREA_LIST = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area";

	//	审批类型(个人、法人、部门)
	public static String MODE_TYPE = "MODE_TYPE";
	/**
	 * Codes for the MODE_TYPE key, kept as two-digit strings rather than numbers.
	 */
	public static String MODE_TYPE_PERSONAL = "01";
	public static String MODE_TYPE_LEAGAL = "02";
	public static String MODE_TYPE_DEPT = "03";

//    政务搜索
	public static String SEARCH_THEME="/tongplatform/business/gov-affairs/v1/third-gov-affairs/search-theme";
	/**
	 * Unlike the paths above, these fields are not final, so any code can reassign them at run
	 * time.
	 */
	public static String SEARCH_DEPARTMENT="/tongplatform/business/gov-affairs/v1/third-gov-affairs/search-dept";
	public static String SEARCH_MATTER="/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search";
//	公共搜索配置
	public  static String SEARCH_SERVICE="/tongplatform/support/service/v1/service/list-search";
//	搜索资讯
	public static String SEARCH_NEWS="/tongplatform/business/content/v1/article/search";

//	搜索配置 开头
public static String SEARCH_HEAD=  CommonConfig.getServiceUrl();
	/**
	 * SEARCH_HEAD, above, is read from CommonConfig only once, when this class is first loaded, so
	 * a later change to the service URL does not reach it.
	 */
	public  static String SEARCH_TEXT="/tongplatform/common/generalconfig/v1/keywords/getKeyword?positionId=";
	public static String SEARCH_HOT="/tongplatform/common/generalconfig/v1/keywords/listHotKeywords?positionId=";
//	搜索关键字前缀
	public  static String GET_SEARCH_KEYWORD_PREFIX="/tongplatform/support/service/v1/service/list-prefix-keyword";


}
