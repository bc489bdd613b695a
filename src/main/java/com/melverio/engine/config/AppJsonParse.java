/*
 * Finds a mini-app's app.json under external storage and turns it into an AppConfig with Gson. The
 * constructor you choose fixes the file path once. The two-argument form points at
 * <storage>/ac/runner/wgt/<appId>/app.json. The three-argument form points at
 * <storage>/ACEngine/AcMicroApp/<appId>_<version>/dist/app.json. getAppConfig reads that path
 * through load and passes the text to Gson.
 */
package com.melverio.engine.config;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AppJsonParse {


    public  static final  String WGT_ROOT = "ac/runner/wgt/";
    public static final  String WGT_ROOT_ACMic ="ACEngine/AcMicroApp";
    public static  final String APP_JSON_SUFFIX = "/app.json";
    public  static  final String APP_JSON_SUFFIX_DIST = "/app.json";
    public static final  String PROT = "file:///";
    private  String appId;
    private  String widgetPath ;
    private Context mCt;


    public AppJsonParse(Context ct,String appId){
        this.mCt = ct;
        this.appId =appId;
        widgetPath = Environment.getExternalStorageDirectory()+ File.separator+WGT_ROOT+appId+APP_JSON_SUFFIX;
    }

    public AppJsonParse(Context ct,String appId,String version){
        this.mCt = ct;
        this.appId =appId;
        // Example: appId "demo" and version "1.2" give
        // <storage>/ACEngine/AcMicroApp/demo_1.2/dist/app.json.
        widgetPath = Environment.getExternalStorageDirectory()+ File.separator+WGT_ROOT_ACMic+File.separator+getMicroAppDirFullName(appId,version)+File.separator+"dist"+APP_JSON_SUFFIX_DIST;
    }

    private static String getMicroAppDirFullName(String appid, String version) {
        return appid+"_"+version;
    }

    /**
     * Returns the full path of the app.json file, not a directory.
     */
    private String getAppRoot(){

        return this.widgetPath;

    }

    public AppConfig getAppConfig(){
        String appJsonStr= load();
        // Gson's fromJson returns null for an empty string, so a missing or unreadable file gives
        // null here rather than an exception.
        return  new Gson().fromJson(appJsonStr, AppConfig.class);

    }


    private String load() {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            File config = new File(widgetPath);
            FileInputStream fs;
            fs = new FileInputStream(config);
            reader = new BufferedReader(new InputStreamReader(fs));
            String line = "";
            // Lines are joined without separators; JSON parsing does not need the line breaks.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
       return sb.toString();
    }




}
