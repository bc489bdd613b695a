package com.melverio.engine.ui.micro;

import android.os.Environment;

import com.pelnetro.common.utils.FileUtil;

import java.io.File;

/**
 * Deletes installed micro app files from external storage.
 */
public class UnInstallMicroAppUtil {

    public static final String REGULAR = "ACEngine/AcMicroApp";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a partly built instance.
     */
    private static volatile UnInstallMicroAppUtil unInstallMicroAppUtil;

    public static UnInstallMicroAppUtil getInstance() {
        if (unInstallMicroAppUtil == null) {
            synchronized (UnInstallMicroAppUtil.class) {
                if (unInstallMicroAppUtil == null) {
                    unInstallMicroAppUtil = new UnInstallMicroAppUtil();
                }
            }
        }
        return unInstallMicroAppUtil;
    }

    /**
     * 根据传入的appid以及version进行微应用的卸载
     *
     * @param appId   微应用id
     * @param version 微应用版本
     */
    public void unInstCurrentMicroApp(String appId, String version) {
        // Removes only the directory for this appId and version pair.
        FileUtil.deleteDirectory(new File(getCurrentFileFullName(appId, version)));
    }

    /**
     * 拼Id以及version
     *
     * @param appid   微应用id
     * @param version 微应用版本
     * @return 微应用目录的完整路径
     */
    private String getCurrentFileFullName(String appid, String version) {
        // For appid "a1" and version "1.0", the path is <external storage>/ACEngine/AcMicroApp/a1_1.0.
        String path = Environment.getExternalStorageDirectory() + "/" + REGULAR + "/" + appid + "_" + version;
        return path;
    }


    /**
     * Deletes the whole ACEngine directory, which includes every micro app under AcMicroApp, not
     * just one.
     */
    public void unInstallMicroApp(){
        String path = Environment.getExternalStorageDirectory() +"/"+ "ACEngine";
        FileUtil.deleteDirectory(new File(path));
    }
}
