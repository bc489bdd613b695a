/*
 * Collects the endpoint paths, name strings and flag values used by the government service
 * screens. Constants built with CommonConfig.getServiceUrl() are absolute URLs fixed when the
 * class is initialized, so they keep the service URL set at that moment; the rest are relative
 * paths that callers must join to a base themselves. Some URLs end in a slash so a segment can be
 * appended, some carry %1$s-style slots for String.format, and some carry {id} or {identityType}
 * placeholders that must be replaced before use.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import com.pelnetro.common.config.CommonConfig;

/**
 * Description: 应用的配置参数<br>
 */
public class InnochinaServiceConfig {

    /**
     * A plain name string rather than a path, unlike the URL constants below.
     */
    public static final String declareItemsDTO = "declareItemsDTO";

    /**
     * Static initialization runs once, so if GovServiceInstance.init is later called with another
     * service URL, this and the other prefixed URLs keep the earlier value.
     */
    public static final String SAVE_CRAFT = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/save-draft";//草稿箱

    public static final String SAVE_CRAFT_AND_RETURN_MATERIAL_INFO = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/save-draft-return-material";//草稿箱

    /**
     * Relative path: unlike SAVE_CRAFT above, the caller must prepend the service URL.
     */
    public static final String MY_MATTER_LIST = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-my-affairs";//我的事项列表


    //删除草稿箱
    public static final String DELETE_MY_MATTER = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/";//删除草稿箱

    public static final String GET_HOT_MATTER = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-hot-gov-affair";

    //获取特色专题
    public static final String GET_GOV_TOPIC_TYPE= "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-special-type";
    //某专题下的事项列表
    public static final String SPECIAL_MATTER_LIST= "/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-affairs-search";

    public static final String APPLY_REPLENISH = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/apply-replenish";
    /**
     * Ends with a slash so a trailing segment can be appended without adding a separator;
     * GET_REPLENISH_DETIAL, GET_BUTTON and GET_LEAGE_INFO follow the same pattern.
     */
    public static final String GET_OPINION = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/look-opinion/";//获取事项意见
    public static final String GET_DETAIL = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-declare-detail";//获取详情
    public static final String UPLOAD = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/upload";//上传
    /**
     * Two positional slots for String.format: formatting with "a" and "b" gives the service URL
     * followed by .../get-declare-items/a/b.
     */
    public static final String GET_DECLARE_ITEMS = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-declare-items/%1$s/%2$s";//获取事项信息
    public static final String GET_REPLENISH_DETIAL = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-replenish-detail/";//获取某个补正件信息
    public static final String GET_BUTTON = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-apply-role/";//获取审核角色
    public static final String GET_LEAGE_INFO = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/declare-object-info/";//获取获取认证对象信息（担保方，股东,联系方式
    public static final String APPLY_ONLINE = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/apply-online";//申请事项




    public static final String GET_ROOT_AREA = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-root-area";//获取根区域
    /**
     * {id} is a literal placeholder in the path and must be replaced before the request, as with
     * {identityType} further down.
     */
    public static final String GET_SUB_AREA_LIST = "/tongplatform/common/generalconfig/v1/area-configs/{id}/listSon";//获取某区域子节点列表

    /**
     * Same path as GET_GOV_AREA below, but relative rather than prefixed with the service URL.
     */
    public static final String GET_AREA_LIST = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area";//获取区域列表
    public static final String  GET_THEME_CATEGORY= "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-theme/";//获取主题分类列表
    public static final String GET_GOV_AREA = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area";//获取受理区域
    /**
     * Format slots as in GET_DECLARE_ITEMS; this one is absolute, while GET_DEPARTMENT_CATEGORY is
     * the relative form of the same path ending in a slash.
     */
    public static final String GET_LIST_DEPT = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-dept/%1$s/%2$s";//获取受理部门
    public static final String MATTER_LIST = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search";//事项列表
    public static final String DEPARTMENT_CATEGORY_SEARCH = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/search-dept";//部门搜索
    public static final String THEME_CATEGORY_SEARCH = "/tongplatform/business/gov-affairs/v1/third-gov-affairs/search-theme";//主题搜索

    public static final int UNSELECTED = 0;//未选中
    public static final int SELECTED = 1;//选中

    /**
     * User types are the strings "1" and "2", not ints like the selection state values above.
     */
    public static final String USER_TYPE_PERSONAL = "1"; //1 为个人业务
    public static final String USER_TYPE_LEGAL_PERSON = "2"; //2 为法人业务

    public static final String GET_DEPARTMENT_CATEGORY= "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-dept/";//获取部门列表
    public static final String GET_SPECIAL_DEPARTMENT_CATEGORY= "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-special-dept/";//获取国办部门主题列表

    public static final String POST_VERIFY_CODE = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/mzt-login/send-msg";//获取验证码
    public static final String POST_MZT_LOGIN = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/mzt-login/";//验证码登录

    public static final String SPECIAL_COUNT = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-count";//专题事项数量


    //收藏相关
    public static final String FAVORITE_LIST= CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-my-favorites"; //获取收藏列表
    public static final String CLEAR_FAVORITE_LIST= CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/clear-favorite-list"; //清空收藏
    public static final String MULTI_FAVORITE_LIST= CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/multi-select-cancel"; //多选删除
    /**
     * Same path as DELETE_MY_MATTER, but absolute.
     */
    public static final String SINGLE_FAVORITE_LIST= CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/third-gov-affairs/";  //删除前缀

    public static final String GET_SERVICE_MATTERS = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-declare-front-form/";//获取服务事项办理指南
    public static final String GET_SUBMIT_SERVICE_MATTERS = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-declare-items-front-form";//获取服务事项办理提交材料

    //获取个人电子证照
    public static final String GET_PERSSON_LICENSE = CommonConfig.getServiceUrl()+"/tongplatform/business/gov-affairs/v1/electronic-certificate/person-license";
    //便民服务
    public static final String GET_CONVENIENCE_SERVICES = CommonConfig.getServiceUrl()+"/tongplatform/projects/nanyang/v1/convenient-service/list-category";
    //政务服务主页分类获取
    public static final String GET_LIST_CATEGORY = CommonConfig.getServiceUrl()+"/tongplatform/projects/nanyang/v1/government-affairs/list-category/{identityType}";
    //政务服务主页事项获取
    public static final String GET_OVERNMENT_AFFAIRS = CommonConfig.getServiceUrl()+"/tongplatform/projects/nanyang/v1/government-affairs/list-item/{identityType}";
    //热门服务事项
    public static final String GET_HOT_NEWS = CommonConfig.getServiceUrl()+"/tongplatform/projects/nanyang/v1/government-affairs/list-hot";
    /**
     * Shares the government-affairs path group with GET_HOT_NEWS, ending in page-hot instead of
     * list-hot.
     */
    public static final String POST_HOT_NEWS_PAGE = CommonConfig.getServiceUrl()+"/tongplatform/projects/nanyang/v1/government-affairs/page-hot";

    /**
     * The positionId query parameter is fixed in the string, so this URL always requests the same
     * position; changing it means editing this constant.
     */
    public static final String GET_CONVENIENT_SERVICE = CommonConfig.getServiceUrl()+"/tongplatform/support/service/v1/service/list-service-category-position?positionId=1eb0c749421d40718a5767ed074a7d3d";
}
