/*
 * Shows the guide pages and then hands over to the main screen. The page list comes from drawable
 * names in the app config. Tapping the last page, having no pages, or the hidden button's listener
 * all lead to onButtonClikc, which routes to the tab bar container's startMain, records that the
 * guide was shown, and finishes.
 */
package com.pelnetro.bigapp.component.accomponentwelcome.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentwelcome.R;
import com.pelnetro.bigapp.component.accomponentwelcome.base.BaseWelcomeActivity;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemBarTintManager;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends BaseWelcomeActivity {

    private Button loginBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上
            // On 4.4 and above the status bar is made translucent and tinted transparent, so the
            // guide images draw behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            tintManager.setStatusBarTintEnabled(true);
        }
        setStatusBarTextColor(false, true);


        loginBtn = (Button) findViewById(R.id.login_bt);
        // Hidden, so its skip listener runs only if the button is made visible elsewhere.
        loginBtn.setVisibility(View.GONE);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后跳过引导页
                onButtonClikc();

            }
        });
    }

    @Override
    public List<Integer> getImages() {
        List<Integer> imageList = new ArrayList<Integer>();
        try {
            // Reads appConfig.welcomeImage.android, an array of drawable names, and maps each name
            // to a resource id. Any exception, such as a missing key, stops the loop and keeps the
            // ids gathered so far.
            JSONObject welcomeImageJson = StaticApplication.appConfig.getJSONObject("welcomeImage");
            JSONArray welcome = welcomeImageJson.getJSONArray("android");
            EUExUtil.init(this);
            for (int i = 0; i < welcome.length(); i++) {
                String ImageName = welcome.getString(i);
                int imageId = EUExUtil.getResDrawableID(ImageName);
                imageList.add(imageId);
            }
        } catch (Exception e) {
        }
        //如果没有配置引导页则直接结束
        if(imageList.size()==0){
            // With no pages the activity goes straight to the main screen and finishes, though the
            // empty list is still returned.
            onButtonClikc();
        }
        return imageList;
    }

    @Override
    public void onPageChange(int position, int positionOffsetPixels) {

    }

    @Override
    public void onPageClick(int position) {
        // getImages is rebuilt on each tap, re-reading the config; only a tap on the last page
        // moves on.
        if (position == getImages().size() - 1) {
            onButtonClikc();
        }
    }

    @Override
    public void showImage(ViewHolder holder, int currentPosition, int currentImg) {
        // currentImg is a drawable resource id from getImages, decoded into a bitmap for the page.
        Bitmap bitmap = UniversalImageLoaderUtils.readBitMap(this, currentImg);
        holder.imageView.setImageBitmap(bitmap);
    }

    /**
     * 跳转到主界面，并且不返回
     */
    private void onButtonClikc() {
        String uri = "ACComponentTabbarContainer://mehtod/startMain";
        ACRouter.getACRouter().getmClient().invoke(this,new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
        // Records in shared preferences that the guide has been shown, before the activity closes.
        SharedPreferencesUtil.save(this, "app_start_config", "welcome", "hasShowed");
        finish();
    }
}
