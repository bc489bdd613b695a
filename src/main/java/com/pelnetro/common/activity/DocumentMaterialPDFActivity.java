/*
 * Downloads a PDF from the URL passed in the intent and shows it in a scrollable viewer with a
 * "current/total" page label. startAction packs the URL, the title and an optional watermark flag
 * into the intent. onCreate shows a loading view and starts a worker thread that opens the HTTP
 * connection; that thread hands the response stream to the viewer on the main thread. Each ending
 * (loaded, viewer error, non-200 status or exception) hides the loading view.
 */
package com.pelnetro.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.pelnetro.common.R;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DocumentMaterialPDFActivity extends CommonActivity {

    private static final int GET_PDF = 1000;

    public static void startAction(Context activity, String title, String data) {
        Intent intent = new Intent(activity, DocumentMaterialPDFActivity.class);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("key_activity_title", title);
        activity.startActivity(intent);
    }
    /**
     * Same as the overload above but also sets the watermark flag; the other overload leaves it
     * out, which onCreate reads as false.
     */
    public static void startAction(Context activity, String title, String data,boolean isShowWaterMark) {
        Intent intent = new Intent(activity, DocumentMaterialPDFActivity.class);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("key_activity_title", title);
        intent.putExtra("showWaterMark", isShowWaterMark);
        activity.startActivity(intent);
    }

    PDFView pdfView;
    TextView mPageTV;
    /**
     * Page count saved by the load callback so that later page-change labels can show the total.
     */
    private int mAllCount;


    /**
     * 1000 * 60 * 3 = 180000 ms, three minutes, used both as the loading view's timeout and as the
     * connection read timeout.
     */
    private int timeOut = 1000 * 60 * 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_material_pdf_common);
        setCenterTitle(getIntent().getStringExtra("key_activity_title"));
        showLoadingView(timeOut);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        mPageTV = (TextView)findViewById(R.id.pdf_page_tv);
        // Network I/O runs off the main thread. pdfView and mPageTV are bound before this so the
        // posted callbacks can use them.
        new Thread(getPdfRunale).start();
        boolean showWaterMark = getIntent().getBooleanExtra("showWaterMark", false);
        if (showWaterMark) {
            // The watermark is layered onto the content frame only when the caller asked for it.
            WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity, (FrameLayout) findViewById(R.id.document_material_pdf_content_view));
        }
    }

    Runnable getPdfRunale = new Runnable() {
        @Override
        public void run() {
            loadPDF();
        }
    };

    /**
     * Runs on the worker thread, so every UI change inside it is posted with runOnUiThread.
     */
    private void loadPDF() {
        try {
            URL url;
            HttpURLConnection urlConnection;
            url = new URL(getIntent().getStringExtra("KEY_DATA"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            // Connecting may take up to 10 s; reading may take up to timeOut.
            urlConnection.setConnectTimeout(1000 * 10);
            urlConnection.setReadTimeout(timeOut);
            urlConnection.connect();
            // Only a 200 response feeds the stream to the viewer; any other status fails as the viewer does.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                final InputStream is = urlConnection.getInputStream();
                // The viewer is set up and loaded on the main thread; it reads the stream itself.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 配置 pdf 阅读器
                        pdfView.fromStream(is)
                                .enableSwipe(true) // 是否允许翻页，默认是允许翻 滑动
                                .swipeHorizontal(false) // swipeVertical = !swipeHorizontal
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {
                                        hideLoadingView();
                                        mAllCount = nbPages;
                                        // The label starts at 1 because the viewer opens at page
                                        // 0.
                                        mPageTV.setText("1/" + nbPages);
                                    }
                                })
                                .onPageChange(new OnPageChangeListener() { // 页面切换回调
                                    @Override
                                    public void onPageChanged(int page, int pageCount) {
                                        // Page indexes are zero-based, so page 0 of a 12-page file
                                        // shows as "1/12".
                                        mPageTV.setText((page + 1) + "/" + mAllCount);
                                    }
                                })
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        Toast.makeText(DocumentMaterialPDFActivity.this,"pdf文件加载失败",Toast.LENGTH_SHORT).show();
                                        hideLoadingView();
                                    }
                                })
                                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                                .password(null)
                                .scrollHandle(null)
                                .load();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DocumentMaterialPDFActivity.this,"pdf文件加载失败",Toast.LENGTH_SHORT).show();
                        hideLoadingView();
                    }
                });
            }
        } catch (Exception ex) {
            // A malformed URL or a network error lands here; only the loading view is hidden, with
            // no toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                }
            });
        }
    }
}
