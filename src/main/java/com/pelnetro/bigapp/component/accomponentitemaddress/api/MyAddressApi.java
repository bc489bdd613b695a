/*
 * Static helpers for the user's receiving-address service, plus the shared constants and local
 * broadcasts that the address screens rely on. Each network method builds a path under
 * /tongplatform/base/user-info/v1/user-address, resolves it through CommonConfig.getUrl and hands
 * the response to the caller's AppHttpResultHandler. The list, add, update and default-lookup
 * calls all carry the fixed type 101, either in the query string or set on the params object. The
 * class holds no state, so its calls can be made in any order.
 */
package com.pelnetro.bigapp.component.accomponentitemaddress.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.innochina.entity.params.user.address.UserAddressParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 地址相关接口
 */
public class MyAddressApi {

  /**
   * 广播-地址删除
   */
  public static final String BROADCAST_ADDRESS_DELETE = "com.pelnetro.citizencloud.BROADCAST_ADDRESS_DELETE";
  /**
   * 广播-地址编辑
   */
  public static final String BROADCAST_ADDRESS_EDIT = "com.pelnetro.citizencloud.BROADCAST_ADDRESS_EDIT";
  /**
   * 请求码-选择地址
   */
  public static final int REQUEST_CODE_SELECT_ADDRESS = 1002;
  /**
   * 请求码-管理地址
   */
  public static final int REQUEST_CODE_MANAGE_ADDRESS = 1003;
  /**
   * 请求码-新增地址
   */
  public static final int REQUEST_CODE_ADD_ADDRESS = 1001;
  /**
   * 请求码-编辑地址
   */
  public static final int REQUEST_CODE_EDIT_ADDRESS = 1004;
  /**
   * 请求码-自动填写-新增地址
   */
  public static final int REQUEST_CODE_ADD_AUTO_ADDRESS = 1005;
  /**
   * 请求码-新增退款地址
   */
  public static final int REQUEST_CODE_ADD_REFUND_ADDRESS = 1006;
  /**
   * 请求码-编辑退款地址
   */
  public static final int REQUEST_CODE_EDIT_REFUND_ADDRESS = 1007;
  /**
   * Intent extra keys; both broadcast senders put the address id under KEY_USER_ADDRESS_ID, so
   * receivers must read it with this same key.
   */
  public static final String KEY_USER_ADDRESS_ID = "KEY_USER_ADDRESS_ID";
  public static final String KEY_USER_ADDRESS_DTO = "KEY_USER_ADDRESS_DTO";
  public static final String KEY_INIT_TYPE = "KEY_INIT_TYPE";
  public static final String KEY_TYPE = "KEY_TYPE";
  /**
   * Start-mode values checked by StartListType; AddressViewFragment passes RECEIPT_MANAGE when it
   * opens the list for managing.
   */
  public static final int RECEIPT_SELECT = 1;
  public static final int RECEIPT_MANAGE = 2;
  /**
   * 新增地址
   */
  public static final int ADD = 3;
  /**
   * 编辑地址
   */
  public static final int EDIT = 4;
  /**
   * 电子发票选择收票地址列表
   */
  public static final int RECEIPT_LIST = 10;


  /**
   * Limits int parameters annotated with StartListType to these five values for lint checks only;
   * SOURCE retention keeps the annotation out of the class files.
   */
  @IntDef({RECEIPT_SELECT, RECEIPT_MANAGE, ADD, EDIT,RECEIPT_LIST})
  @Retention(RetentionPolicy.SOURCE)
  public @interface StartListType {
  }


  /**
   * 获取用户地址列表
   * /tongplatform/base/user-info/v1/user-address/?type=101
   *
   * @param context
   * @param appCallback
   */
  public static void getMyAddressList(Context context, AppHttpResultHandler<Object> appCallback) {
    UserAddressParams userAddressParams = new UserAddressParams();
    userAddressParams.setType(101);
    // The type filter is sent only in the query string of the GET; the response goes straight to
    // appCallback.
    AppHttpUtils.getJson(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-address/?type=101"), appCallback);
  }

  /**
   * 保存用户地址
   * /tongplatform/base/user-info/v1/user-address/receiver
   *
   * @param context
   * @param userAddressParams
   * @param appCallback
   */
  public static void add(Context context, UserAddressParams userAddressParams, AppHttpResultHandler<Object> appCallback) {
    // Sets type 101 on the caller's own params object before posting, so the caller sees that
    // value afterwards.
    userAddressParams.setType(101);
    AppHttpUtils.postJson(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-address/receiver"), userAddressParams, appCallback,"");
  }

  /**
   * 修改用户地址
   * /tongplatform/base/user-info/v1/user-address/{id}
   *
   * @param context
   * @param userAddressParams
   * @param appCallback
   */
  public static void update(Context context, UserAddressParams userAddressParams, AppHttpResultHandler<Object> appCallback) {
    // The id taken from the params forms the last path segment; a null id becomes the text "null"
    // through string concatenation.
    userAddressParams.setType(101);
    AppHttpUtils.putJson(context,
        CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-address/" + userAddressParams.getId()), userAddressParams, appCallback,"");
  }

  /**
   * 获取用户地址详情
   * /tongplatform/base/user-info/v1/user-address/{id}
   *
   * @param context
   * @param appCallback
   */
  public static void get(Context context, String id, AppHttpResultHandler<Object> appCallback) {
    UserAddressParams userAddressParams = new UserAddressParams();
    userAddressParams.setId(id);
    // The id is appended without encoding, so id "42" requests .../user-address/42.
    AppHttpUtils.getJson(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-address/" + id),appCallback);
  }

  /**
   * 删除用户地址
   * /tongplatform/base/user-info/v1/user-address/{id}
   *
   * @param context
   * @param appCallback
   */
  public static void remove(Context context, String id, AppHttpResultHandler<Object> appCallback) {
    UserAddressParams userAddressParams = new UserAddressParams();
    userAddressParams.setId(id);
    // Deletes through the same path shape that get uses, with no request body.
    AppHttpUtils.deleteJson(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-address/" + id), appCallback);
  }

  /**
   * 设置默认地址
   * /tongplatform/base/user-info/v1/user-address/{id}/set-default
   *
   * @param context
   * @param appCallback
   */
  public static void setDefault(Context context, String id, AppHttpResultHandler<Object> appCallback) {
    UserAddressParams userAddressParams = new UserAddressParams();
    userAddressParams.setId(id);
    // The set-default action is a PUT to .../{id}/set-default whose body params carry only the id.
    AppHttpUtils.putJson(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-address/" + id + "/set-default"),
        userAddressParams, appCallback,"");
  }

  /**
   * 获取默认地址
   * /tongplatform/base/user-info/v1/user-address/search-default?type=101
   *
   * @param context
   * @param appCallback
   */
  public static void getDefaultAddress(Context context, AppHttpResultHandler<Object> appCallback) {
    // Looks up the default address for type 101 without needing an id.
    AppHttpUtils.getJson(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-address/search-default?type=101"),appCallback);
  }

  /**
   * 发送地址删除广播
   */
  public static void sendAddressDeleteBroadcast(Context context, String addressId) {
    // LocalBroadcastManager delivers the intent only to receivers registered with it inside this
    // app process for the delete action.
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
    Intent intent = new Intent(BROADCAST_ADDRESS_DELETE);
    intent.putExtra(KEY_USER_ADDRESS_ID, addressId);
    broadcastManager.sendBroadcast(intent);
  }

  /**
   * 发送地址编辑广播
   */
  public static void sendAddressEditBroadcast(Context context, String addressId) {
    // Same as the delete broadcast except for the action string, so receivers tell the two apart
    // by action.
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
    Intent intent = new Intent(BROADCAST_ADDRESS_EDIT);
    intent.putExtra(KEY_USER_ADDRESS_ID, addressId);
    broadcastManager.sendBroadcast(intent);
  }

}
