// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, not served).
// Plain: there is no PDF renderer here, so load() reads nothing and reports through the caller's
// OnErrorListener that rendering is not available.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.InputStream;

public class PDFView extends FrameLayout {

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {

        private final InputStream stream;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * This and the other settings calls ignore their arguments in this stub, while the library
         * applies them when it renders the document.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            return this;
        }

        /**
         * These listeners are kept but never called here since nothing renders; the library calls
         * them when the document loads and when the page changes.
         */
        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        public void load() {
            final Throwable error = new UnsupportedOperationException("PDF rendering is not available");
            if (onErrorListener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onErrorListener.onError(error);
                    }
                });
            }
        }
    }
}
