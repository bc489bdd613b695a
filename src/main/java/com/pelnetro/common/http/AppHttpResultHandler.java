/*
 * Abstract callback for HTTP results; every hook is a no-op by default, and both boolean fail
 * hooks return false.
 */
package com.pelnetro.common.http;

import com.google.gson.JsonObject;

public abstract class AppHttpResultHandler<T> {

  public void onSuccess(T result, JsonObject allResult) {
  }

  public boolean onFail(JsonObject allResult) {
    return false;
  }

  public boolean onSysFail(JsonObject allResult) {
    return false;
  }

  public void onFail(String error) {

  }
}
