package com.pelnetro.testsupport;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Shadow of android.widget.Scroller for pages whose pull-to-refresh header (ultra-ptr's
 * PtrFrameLayout) scrolls by re-posting itself until its Scroller finishes. Under the paused main
 * looper the clock stands still, so that loop would never end; here each step of the animation
 * moves the clock on by one frame (16 ms), as a phone's clock moves between frames. Use with
 * {@code @Config(shadows = FrameClockScroller.class)}.
 */
@Implements(Scroller.class)
public class FrameClockScroller {

    @RealObject
    private Scroller realScroller;

    @Implementation
    protected boolean computeScrollOffset() {
        if (!realScroller.isFinished()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        return reflector(ScrollerReflector.class, realScroller).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
