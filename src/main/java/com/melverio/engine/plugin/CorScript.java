package com.melverio.engine.plugin;

/**
 * 引擎执行的页面脚本
 */
public class CorScript {

    /**
     * 页面加载完成：插件对象已注入，通知页面的 uexOnload
     */
    public static final String F_COR_SCRIPT_SELF_FINISH = "javascript:if(window.uexOnload){window.uexOnload(0);}";
}
