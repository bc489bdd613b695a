/*
 * Fetches a JSON array from a service path passed in the launching intent and shows it as a
 * read-only list of label and value rows. startAction puts the path and a title into extras.
 * onCreate reads them in initView before initData sends the request. On success the array is
 * parsed into BaseFieldItem objects and one row is inflated per item. On either failure callback
 * the loading view is hidden and the inherited error view is shown.
 */
package com.pelnetro.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.form.BaseFieldItem;

import java.util.List;

public class BaseFormUrlActivity extends CommonActivity {

  private LinearLayout contentView;
  private String activityName;
  private String url;
  private TextView attachInfoTv;

  /**
   * initView reads both extras back under these same keys; url is a path appended to the
   * configured service base, not a full address.
   */
  public static void startAction(Context context, String url, String activityName) {
    Intent starter = new Intent(context, BaseFormUrlActivity.class);
    starter.putExtra("url", url);
    starter.putExtra("activityName", activityName);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_form_url);
    initView();
    // initView must run first because initData reads url, which is only assigned there.
    initData();
  }

  private void initView() {
    url = getIntent().getStringExtra("url");
    activityName = getIntent().getStringExtra("activityName");
    attachInfoTv = findViewById(R.id.base_form_url_attach_info);
    contentView = findViewById(R.id.base_form_url_content_view);
    setCenterTitle(activityName);
  }

  private void initData() {
    // The address is plain string concatenation, so a missing or doubled slash between the base
    // and url is not corrected here.
    AppHttpUtils.getJson(this, CommonConfig.getServiceUrl() + url, new AppHttpResultHandler<JsonArray>() {
      @Override
      public void onSuccess(JsonArray result, JsonObject allResult) {
        hideLoadingView();
        // A null array leaves any existing rows untouched, though the loading view has already
        // been hidden.
        if (result != null) {
          // Clearing first means the container holds exactly the rows of this response.
          contentView.removeAllViews();
          List<BaseFieldItem> list = (List<BaseFieldItem>) GsonUtil.jsonToBean(
              result.toString(),
              new TypeToken<List<BaseFieldItem>>() {}.getType()
          );
          if (list == null) return;
          for (int i = 0; i < list.size(); i++) {
            // The row is inflated with no parent, so its root layout attributes are dropped and
            // addView gives it the container's default layout params.
            View v = LayoutInflater.from(BaseFormUrlActivity.this).inflate(R.layout.item_base_form_url_view, null);
            TextView tv = v.findViewById(R.id.item_base_form_url_view_title);
            tv.setText(list.get(i).getFieldNameCn());
            TextView value = v.findViewById(R.id.item_base_form_url_view_value);
            value.setText(list.get(i).getFieldValue());
            contentView.addView(v);
          }

        }
      }

      @Override
      public boolean onFail(JsonObject allResult) {
        hideLoadingView();
        showErrorView();
        return super.onFail(allResult);
      }

      @Override
      public boolean onSysFail(JsonObject allResult) {
        hideLoadingView();
        showErrorView();
        return super.onSysFail(allResult);
      }
    });
  }
}
