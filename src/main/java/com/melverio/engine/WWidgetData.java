/*
 * Reads the app id of one micro app from the config.xml in its directory, using a pull parser that
 * stops at the first id it finds. The id comes from the appId attribute of a widget element or
 * from the text of an appId element, whichever gives a non-null value first. When neither gives a
 * non-empty value, or parsing fails, the directory name is used instead.
 */
package com.melverio.engine;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * runner 目录中一个微应用的 config.xml：&lt;widget appId="..."&gt; 或 &lt;widget&gt;&lt;appId&gt;...&lt;/appId&gt;
 */
public class WWidgetData {

    public String m_appId;

    /**
     * @param appPath 微应用目录，以分隔符结尾
     * @return 没有 config.xml 时为 null；config.xml 未写 appId 时取目录名
     */
    public static WWidgetData getWidgetDataByAppPath(Context context, String appPath) {
        File config = new File(appPath, "config.xml");
        if (!config.exists()) {
            return null;
        }
        WWidgetData data = new WWidgetData();
        InputStream in = null;
        try {
            in = new FileInputStream(config);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            // The loop ends at the first non-null id. An empty appId attribute also ends it, and
            // that empty value is replaced by the directory name below.
            while (event != XmlPullParser.END_DOCUMENT && data.m_appId == null) {
                if (event == XmlPullParser.START_TAG) {
                    if ("widget".equals(parser.getName())) {
                        data.m_appId = parser.getAttributeValue(null, "appId");
                    } else if ("appId".equals(parser.getName())) {
                        data.m_appId = parser.nextText().trim();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Parse errors are only logged, and any id read before the error is kept.
            Log.e("WWidgetData", "config.xml", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        if (data.m_appId == null || data.m_appId.length() == 0) {
            // For example, an appPath of ".../runner/demo/" gives "demo", because File drops the
            // trailing separator.
            data.m_appId = new File(appPath).getName();
        }
        return data;
    }
}
