/*
 * Builds the about screen. onCreate attaches an empty protocol-list adapter to the RecyclerView,
 * then bindViews sets the title, sets up the header views from SettingConfig and requests the
 * agreement list. The success callback of that request swaps its data into the same adapter. A
 * private adapter shows each agreement title and routes taps by article type. Fast taps on the
 * small logo add up in clickCount, and the fourth counted tap saves a developer-mode flag in
 * shared preferences under SP_KEY_DEVELOPER_MODEL.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.config.SettingConfig;
import com.pelnetro.bigapp.component.accomponentitemsetting.dto.ArticleDTO;
import com.pelnetro.bigapp.component.accomponentitemsetting.dto.ProtocolCopyrightDTO;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ApkUtils;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/***
 *      关于我们
 */
public class AboutUsActivity extends CommonActivity {
    /***********  连续快速点击图标开启开发者模式    **********/
    public static final String SP_KEY_DEVELOPER_MODEL = "SP_KEY_DEVELOPER_MODEL";

    /**
     * Counts taps in a row that PreventFastClickUtils reports as fast. Any tap that is not fast
     * resets it to 0. It keeps counting past 4, so the flag is saved and the toast shown only once
     * per run of taps.
     */
    private int clickCount = 0;

    private RecyclerView mList;
    private ProtocolListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mList = (RecyclerView) findViewById(R.id.protocol_list);
        mList.setLayoutManager(new LinearLayoutManager(mCommonActivity));
        // Starts with an empty list so the view has an adapter before the request finishes.
        // getProtocolCopyRightInfo later replaces its data through setNewData.
        adapter = new ProtocolListAdapter(new ArrayList<ArticleDTO>());
        mList.setAdapter(adapter);
        bindViews();
    }

    private void bindViews() {
        setCenterTitle(R.string.about_us);
        setInfoEnable();
        getProtocolCopyRightInfo();
    }

    private void setInfoEnable() {
        TextView textVersion = (TextView) findViewById(R.id.text_version);
        TextView textAppName = (TextView) findViewById(R.id.text_app_name);
        ImageView imageLogo = (ImageView) findViewById(R.id.image_logo);
        ImageView imageLogoBig = (ImageView) findViewById(R.id.image_logo_big);
        TextView copyRight = (TextView) findViewById(R.id.layout_about_us_copyright);
        if(SettingConfig.readFromApp){
            if(SettingConfig.showName()){
                textAppName.setVisibility(View.VISIBLE);
                textAppName.setText(StaticApplication.getAppName());
            }else{
                textAppName.setVisibility(View.GONE);
            }

            if(SettingConfig.showLogo()){
                imageLogo.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE, unlike GONE, keeps the logo's space in the layout, and the hidden
                // view no longer receives the taps that count toward developer mode.
                imageLogo.setVisibility(View.INVISIBLE);
            }
        }else{
            textAppName.setVisibility(View.GONE);
            imageLogo.setVisibility(View.VISIBLE);
            String icon = SettingConfig.icon;
            // A non-empty icon name replaces the small logo with the big one, after EUExUtil is
            // set up with this activity to turn the name into a drawable resource id. The tap
            // listener sits only on the small logo, so developer mode cannot be reached while it
            // is GONE.
            if (!StringUtil.isEmpty(icon)) {
                imageLogoBig.setVisibility(View.VISIBLE);
                imageLogo.setVisibility(View.GONE);
                EUExUtil.init(mCommonActivity);
                imageLogoBig.setImageResource(EUExUtil.getResDrawableID(icon));
            }
        }
        if(SettingConfig.showCopyrightInfo()){
            copyRight.setVisibility(View.VISIBLE);
            copyRight.setText(SettingConfig.copyrightInfoValue);
        }else{
            copyRight.setVisibility(View.GONE);
        }
        if(SettingConfig.showVersion()){
            textVersion.setVisibility(View.VISIBLE);
            // The label is a space and "V" followed by the version name returned by ApkUtils.
            textVersion.setText(" V"+ApkUtils.getVerName(this));
        }else{
            textVersion.setVisibility(View.GONE);
        }
        imageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: four taps that are each reported fast take clickCount from 1 to 4 and
                // turn the mode on. A slow tap in between sets it back to 0, and that tap itself
                // is not counted.
                if(PreventFastClickUtils.isFastClick()){
                    clickCount ++;
                    if(clickCount == 4){
                        SharedPreferencesUtil.save(mCommonActivity,SP_KEY_DEVELOPER_MODEL, true);
                        ToastUtils.show(mCommonActivity,"开发者模式已开启");
                    }
                }else{
                    clickCount = 0;
                }
                Log.e("clickCount", clickCount+"");
            }
        });
    }

    private void getProtocolCopyRightInfo(){
        AppHttpUtils.getJson(
                this.getApplicationContext(),
                CommonConfig.getServiceUrl() + "/tongplatform/business/content/v2/agreements/search",
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        // The data part of the response is turned back into a string and parsed as
                        // ProtocolCopyrightDTO. A null parse result goes to onFail, while a
                        // missing or empty list just returns and leaves the adapter empty.
                        ProtocolCopyrightDTO dto = GsonUtil.jsonToBean(result.toString(), ProtocolCopyrightDTO.class);
                        if(dto == null){
                            onFail(allResult);
                            return;
                        }
                        if(dto.getList() == null || dto.getList().size() == 0){
                            return;
                        }
                        adapter.setNewData(dto.getList());
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // System failures are handled like business failures by passing them to
                        // onFail.
                        return onFail(allResult);
                    }
                }, null);
    }

    /**
     * Inner class, so its click handlers can use the enclosing activity as their context.
     */
    private class ProtocolListAdapter extends BaseQuickAdapter<ArticleDTO, BaseViewHolder>{
        public ProtocolListAdapter(List<ArticleDTO> articleDTOList) {
            super(R.layout.item_protocol, articleDTOList);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final ArticleDTO articleDTO) {
            baseViewHolder.setText(R.id.item_protocol_text, articleDTO.getTitle());
            baseViewHolder.setOnClickListener(R.id.layout_protocal ,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 opens an H5 list page whose query carries the title and article id.
                    // Type 0 opens the native article detail with a URL template whose %1$s
                    // placeholder is meant for the id. Any other type shows a toast asking the
                    // user to update the app.
                    if(articleDTO.getType() == 2){
                        String url = CommonConfig.getH5Url("/about/about-list.html?name=" + articleDTO.getTitle() + "&id=" + articleDTO.getArticleId());
                        LinkUtils.handleAdLinks(mCommonActivity, url);
                    }else if (articleDTO.getType() == 0){
                        ArticleDetailActivity.startAction(mCommonActivity, ""+articleDTO.getArticleId(), true, CommonConfig.getServiceUrl() + "/tongplatform/business/content/v1/article-recomm/%1$s");
                    }else {
                        ToastUtils.show(mCommonActivity,"请更新APP体验新功能");
                    }
                }
            });
        }
    }
}
