/*
 * Lets JavaScript in the plugin's web view control the page chrome of the hosting browser
 * activity. Each public method takes the string array passed from JS, parses a JSON options object
 * from its first element and changes views owned by that activity: title text and colours, the
 * loading indicator, the web window background and the pull-down header style. The tab-bar methods
 * only log their arguments. In the two background methods, a second element is taken as a numeric
 * callback id, and success is reported back to JS through callbackToJs with that id.
 */
package com.selvono.plugin.corpluginface;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;

import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginInterface extends ACPluginBase {
    /**
     * Holds the same object the constructor casts to ACBrowserActivity for the base class, so a
     * Context that is not that activity fails the cast.
     */
    private Context context;

    public ACPluginInterface(Context context, EBrowserView eBrowserView) {
        super((ACBrowserActivity) context, eBrowserView);
        this.context = context;
    }


    @Override
    protected boolean clean() {
        return false;
    }

    /*******************************动态设置Title标题*****************************************/
    public void setNavigationBarTitle(String[] param) {
        if (param != null) {
            // Only the first element is read, and it is read outside the try block, so an empty
            // array throws ArrayIndexOutOfBoundsException.
            String paramStr = param[0];
            try {
                JSONObject paramJSON = new JSONObject(paramStr);
                // optString returns an empty string when "title" is missing, so a missing key
                // clears the title text.
                String title = paramJSON.optString("title");
                // The title text is written only when the title bar layout exists.
                if (mContext.lin_title != null) {
                    mContext.toolbar_title.setText(title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*******************************动态设置标题颜色*****************************************/
    public void setNavigationBarColor(String[] param) {
        if (param != null) {
            String paramStr = param[0];
            try {
                JSONObject paramJSON = new JSONObject(paramStr);
                String frontColor = paramJSON.optString("frontColor");
                String backgroundColor = paramJSON.optString("backgroundColor");
                // Each colour is applied only if present. For example, {"frontColor":"#ff0000"}
                // recolours the text and leaves the background as it is. Color.parseColor accepts
                // forms such as "#RRGGBB", "#AARRGGBB" and some colour names.
                if (!backgroundColor.isEmpty()) {
                    mContext.lin_title.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                if (!frontColor.isEmpty()) {
                    mContext.toolbar_title.setTextColor(Color.parseColor(frontColor));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*******************************显示标题栏加载loading*****************************************/
    public void showNavigationBarLoading(String[] param) {
        if (param != null) {
            String paramStr = param[0];

            try {
                JSONObject paramJSON = new JSONObject(paramStr);
                String color = paramJSON.optString("color");
                // The options must still parse as JSON. If they do not, the exception is printed
                // and the indicator keeps its current visibility.
                mContext.reg_req_code_gif_view.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*******************************隐藏标题栏加载loading*****************************************/
    public void hideNavigationBarLoading(String[] param) {
        // Does not touch param, so it works even when JS passes no arguments or null.
        mContext.reg_req_code_gif_view.setVisibility(View.GONE);

    }


    /*************************************显示角标/数字*****************************************/
    public void setTabBarBadge(String[] param) {
        // Only logs. Reading param.length and param[0] requires a non-null array with at least one
        // element.
        Log.i("----setTabBarBadge---", "---setTabBarBadge---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
    }
    /*************************************隐藏角标/数字*****************************************/

    public void removeTabBarBadge(String[] param) {
        Log.i("----removeTabBadge---", "---removeTabBarBadge---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
    }
    /*************************************显示红点*****************************************/


    public void showTabBarRedDot(String[] param) {
        Log.i("----showTabBarRedDot---", "---showTabBarRedDot---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
    }
    /*************************************隐藏红点*****************************************/

    public void hideTabBarRedDot(String[] param) {
        Log.i("----hideTabBarRedDot---", "---hideTabBarRedDot---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
    }
    /*************************************设置全局tabbar样式*****************************************/

    public void setTabBarStyle(String[] param) {
        Log.i("----setTabBarStyle---", "---setTabBarStyle---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
    }

    /*************************************设置单个tab项目*****************************************/

    public void setTabBarItem(String[] param) {
        Log.i("----setTabBarItem---", "---setTabBarItem---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
    }
    /*************************************显示tab*****************************************/

    public void showTabBar(String[] param) {
        Log.i("----showTabBar---", "---showTabBar---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
    }
    /*************************************隐藏tab*****************************************/

    public void hideTabBar(String[] param) {
        Log.i("----hideTabBar---", "---hideTabBar---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
    }

    /**************************************背景色设置****************************************/
    public void setBackgroundColor(String[] param) {
        Log.i("----setBackgrodColor---", "---setBackgroundColor---");
        // When no options string is given, it reports "error params!" through errorCallback and
        // stops.
        if (param == null || param.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
        String optionsStr = param[0];//options
        String funcId = null;
        int fId = 0;
        // The callback id is taken only when exactly two elements arrive. With three or more, no
        // success callback is sent.
        if (param.length == 2) {
            funcId = param[1];//funcId
        }
        try {
            JSONObject optionsObj = new JSONObject(optionsStr);
            String backgroundColor = optionsObj.optString("backgroundColor");
            // Colours the web window's refresh view. A missing "backgroundColor" gives an empty
            // string here, which Color.parseColor does not accept.
            mContext.mWebWindow.getRefreshView().setBackgroundColor(Color.parseColor(backgroundColor));
            if (funcId != null) {
                // The id must be a decimal integer string such as "7". Otherwise Integer.parseInt
                // throws NumberFormatException, which is not a JSONException.
                fId = Integer.parseInt(funcId);
                callbackToJs(fId, false, 0, "设置背景色成功");
            }
        } catch (JSONException e) {
            Log.i("setBackgroundColor", e.getMessage());
            // On malformed JSON the user sees a toast showing this literal key text, and no JS
            // callback is made.
            Toast.makeText(mContext, "cor_backcolor_json_format_error", Toast.LENGTH_SHORT).show();
        }
    }

    /**************************************下拉背景字体颜色修改****************************************/
    public void setBackgroundTextStyle(String[] param) {
        Log.i("----setBacdTextStyle---", "---setBackgroundTextStyle---");
        Log.i("----params.length---", "---params.length---" + param.length);
        Log.i("----params[0]---", "---params[0]---" + param[0]);
        if (param == null || param.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        String optionsStr = param[0];//options
        String funcId = null;
        int fId = 0;
        if (param.length == 2) {
            funcId = param[1];//funcId
        }
        try {
            JSONObject optionsObj = new JSONObject(optionsStr);
            String textStyle = optionsObj.optString("textStyle");
            String style = "";
            // Maps textStyle to a header colour. "dark" gives "#000000", and any other value gives
            // "#ffffff", including an empty string from a missing key.
            if ("dark".equals(textStyle)) {
                style = "#000000";
            } else {
                style = "#ffffff";
            }
            // Passes the activity along with the chosen colour string to the web window, which
            // applies the pull-down header style.
            mContext.mWebWindow.setHeadBackgroundStyle(mContext, style);
            if (funcId != null) {
                fId = Integer.parseInt(funcId);
                callbackToJs(fId, false, 0, "设置下拉样式成功");
            }
        } catch (JSONException e) {
            Log.i("setBackgroundTextStyle", e.getMessage());
            Toast.makeText(mContext, "cor_setBackgroundTextStyler_json_format_error", Toast.LENGTH_SHORT).show();
        }
    }


}
