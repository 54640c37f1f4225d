/*
 * Shows a PDF fetched from a URL as a scrolling column or row of page images. Unlike
 * AndroidPdfViewer, which renders only the visible parts of pages as they scroll into view and
 * lets the user zoom, this view draws every page up front, on the main thread, as one bitmap at
 * the view's width, and offers no zoom.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for AndroidPdfViewer's PDFView (the library is not served and needs native pdfium).
 * fromUrl(url)...loadFromUrl() fetches the document with okhttp on a worker thread into the
 * cache, then draws its pages with the platform's PdfRenderer, one image per page, in a
 * scrolling column (or row). While loading, and when fetching or drawing fails, a line of text
 * says so.
 */
public class PDFView extends FrameLayout {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final TextView status;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setTextColor(Color.GRAY);
        addView(status, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Configurator fromUrl(String url) {
        return new Configurator(url);
    }

    public class Configurator {

        private final String url;
        private boolean swipe = true;
        private int defaultPage;
        private boolean horizontal;
        private boolean antialiasing = true;

        Configurator(String url) {
            this.url = url;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            antialiasing = enable;
            return this;
        }

        public void loadFromUrl() {
            removeAllViews();
            addView(status);
            status.setText("加载中…");
            File file = new File(getContext().getCacheDir(), "pdfview-" + Integer.toHexString(url.hashCode()) + ".pdf");
            new Thread(() -> {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    }
                    main.post(() -> show(file, this));
                } catch (IOException | RuntimeException e) {
                    main.post(() -> status.setText("加载失败"));
                }
            }, "pdfview-load").start();
        }
    }

    private void show(File file, Configurator c) {
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(c.horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setFilterBitmap(c.antialiasing);
                    ImageView image = new ImageView(getContext());
                    image.setImageDrawable(drawable);
                    image.setAdjustViewBounds(true);
                    pages.addView(image, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception | LinkageError e) {
            status.setText("无法显示该文档");
            return;
        }
        FrameLayout scroller = c.horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(pages);
        scroller.setOnTouchListener((v, event) -> !c.swipe);
        removeAllViews();
        addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int first = Math.min(c.defaultPage, pages.getChildCount() - 1);
        if (first > 0) {
            scroller.post(() -> {
                View page = pages.getChildAt(first);
                scroller.scrollTo(page.getLeft(), page.getTop());
            });
        }
    }
}
