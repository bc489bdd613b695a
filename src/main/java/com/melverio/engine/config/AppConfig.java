/*
 * Data holder for a micro app's app.json. A top-level config object holds a window section, with
 * navigation-bar and pull-to-refresh settings, and a tabbar section, with colours and a list of
 * tab items. Config and Window have only getters, so their private fields are either filled
 * reflectively or left at their defaults: null for objects and strings, false for pullDownRefresh.
 */
package com.melverio.engine.config;

import java.util.List;

/**
 * 微应用的 app.json
 */
public class AppConfig {

    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * This class has no setters, so callers must null-check both getWindow and getTabbar.
     */
    public static class Config {
        private Window window;
        private Tabbar tabbar;

        public Window getWindow() {
            return window;
        }

        public Tabbar getTabbar() {
            return tabbar;
        }
    }

    public static class Window {
        private boolean pullDownRefresh;
        private String navigationBarBackgroundColor;
        private String navigationBarTextStyle;
        private String navigationBarTitleText;

        public boolean isPullDownRefresh() {
            return pullDownRefresh;
        }

        public String getNavigationBarBackgroundColor() {
            return navigationBarBackgroundColor;
        }

        public String getNavigationBarTextStyle() {
            return navigationBarTextStyle;
        }

        public String getNavigationBarTitleText() {
            return navigationBarTitleText;
        }
    }

    public static class Tabbar {
        /**
         * backgroudColor and selecedIconPath are spelled as they stand, and a mapper that matches
         * keys to field names needs the JSON keys spelled the same way.
         */
        private String backgroudColor;
        private String color;
        private String selectedColor;
        /**
         * Null when the JSON has no list.
         */
        private List<TabbarItem> list;

        public String getBackgroudColor() {
            return backgroudColor;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
        }

        public List<TabbarItem> getList() {
            return list;
        }

        public void setList(List<TabbarItem> list) {
            this.list = list;
        }
    }

    public static class TabbarItem {
        private String text;
        private String iconPath;
        private String selecedIconPath;
        private String pagePath;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getSelecedIconPath() {
            return selecedIconPath;
        }

        public String getPagePath() {
            return pagePath;
        }
    }
}
