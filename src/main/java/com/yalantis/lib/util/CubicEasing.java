/*
 * Cubic easing curves that map time from 0 to duration onto a value going from start to start +
 * end, so end is the total change. For example, easeOut at half the duration gives start +
 * 0.875·end.
 */
package com.yalantis.lib.util;

/**
 * 缓动
 */

public final class CubicEasing {
    public static float easeOut(float time, float start, float end, float duration) {
        return end * ((time = time / duration - 1.f) * time * time + 1.f) + start;
    }

    public static float easeIn(float time, float start, float end, float duration) {
        return end * (time /= duration) * time * time + start;
    }

    public static float easeInOut(float time, float start, float end, float duration) {
        if ((time /= duration / 2) < 1) return end / 2 * time * time * time + start;
        return end / 2 * ((time -= 2) * time * time + 2) + start;
    }

}
