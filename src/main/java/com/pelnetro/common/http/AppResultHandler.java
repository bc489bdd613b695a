/*
 * Abstract callback with untyped success and failure hooks, each returning false by default.
 */
package com.pelnetro.common.http;

public abstract class AppResultHandler {

  public boolean onSuccess(Object result) {

    return false;
  }

  public boolean onFail() {

    return false;
  }

  public boolean onFail(Object errorCode) {

    return false;
  }

}
