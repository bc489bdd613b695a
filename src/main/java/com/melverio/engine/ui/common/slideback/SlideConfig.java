/*
 * Settings read by SlideBackLayout that can be set only through Builder; unset values default to
 * false and 0, so a default config finishes the page on any release after a drag.
 */
package com.melverio.engine.ui.common.slideback;

/**
 * 滑动返回的设置
 */
public class SlideConfig {

    private boolean rotateScreen;
    private boolean edgeOnly;
    private boolean lock;
    /**
     * For example, with edgeOnly on, a 1080 px wide layout and 0.1, only touches that go down at x
     * ≤ 108 can start a slide.
     */
    private float edgePercent;
    private float slideOutPercent;

    public boolean isEdgeOnly() {
        return edgeOnly;
    }

    public boolean isLock() {
        return lock;
    }

    public float getEdgePercent() {
        return edgePercent;
    }

    public float getSlideOutPercent() {
        return slideOutPercent;
    }

    public static class Builder {
        private final SlideConfig config = new SlideConfig();

        public Builder rotateScreen(boolean rotateScreen) {
            config.rotateScreen = rotateScreen;
            return this;
        }

        /**
         * 只从左边缘开始滑动
         */
        public Builder edgeOnly(boolean edgeOnly) {
            config.edgeOnly = edgeOnly;
            return this;
        }

        /**
         * 锁定后不能滑动返回
         */
        public Builder lock(boolean lock) {
            config.lock = lock;
            return this;
        }

        public Builder edgePercent(float edgePercent) {
            config.edgePercent = edgePercent;
            return this;
        }

        /**
         * 松手时滑过宽度的这个比例则关闭页面
         */
        public Builder slideOutPercent(float slideOutPercent) {
            config.slideOutPercent = slideOutPercent;
            return this;
        }

        /**
         * Returns the same instance each time, so builder calls made after create() still change a
         * config already handed out.
         */
        public SlideConfig create() {
            return config;
        }
    }
}
