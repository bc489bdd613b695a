/*
 * Pairs one web app's parsed widget data with its root directory and its icon path, which each
 * constructor sets to "icon.png" directly inside that directory.
 */
package com.melverio.ide.entity;

import android.content.Context;

import com.melverio.engine.WWidgetData;

import java.io.File;

public class WebAppEntity {

    public static final String ICON_NAME = "icon";// 程序默认icon
    public static final String ICON_SUFFIX = ".png";// 程序默认icon

    private WWidgetData data;
    private File webAppDir;
    private String iconPath;

    /**
     * Parses the widget data from the directory's absolute path with a trailing "/" added, so
     * "/x/app" is passed as "/x/app/", then delegates to the other constructor.
     */
    public WebAppEntity(Context context, File webAppRootDir) {
        this(WWidgetData.getWidgetDataByAppPath(context,
                        webAppRootDir.getAbsolutePath() + "/"),
                webAppRootDir);
    }

    public WebAppEntity(WWidgetData data, File webAppRootDir) {
        super();
        this.data = data;
        this.webAppDir = webAppRootDir;
        // Computed only here; setWebAppDir leaves it unchanged.
        iconPath = webAppRootDir.getAbsolutePath() + File.separator + ICON_NAME
                + ICON_SUFFIX;
    }

    public WWidgetData getData() {
        return data;
    }

    public void setData(WWidgetData data) {
        this.data = data;
    }

    public File getWebAppDir() {
        return webAppDir;
    }

    public void setWebAppDir(File webAppDir) {
        this.webAppDir = webAppDir;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

}
