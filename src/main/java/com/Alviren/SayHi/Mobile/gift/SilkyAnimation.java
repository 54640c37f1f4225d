/*
 * Each start runs two threads linked by a bounded queue: the decoder reads the sorted files,
 * decodes each into a bitmap and puts it in the queue, blocking while cacheCount frames are
 * waiting. The drawer takes frames, draws each and sleeps frameInterval ms, until the END marker
 * arrives. stop only clears running; the decoder sees it between frames and puts END, so the
 * drawer finishes after the frames already queued. After END the drawer clears the surface, clears
 * running and calls onFinish.
 */
package com.Alviren.SayHi.Mobile.gift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 大礼物帧动画: draws the image frames of a folder (in file-name order) on a SurfaceView, one every
 * frameInterval ms. A decoding thread keeps up to cacheCount frames ready ahead of the drawing
 * thread. MODE_ONCE plays the frames once, MODE_INFINITE until stop().
 */
public class SilkyAnimation {

    public static final int MODE_ONCE = 1;
    public static final int MODE_INFINITE = 2;
    /** Stretches each frame over the surface. */
    public static final int SCALE_TYPE_FIT_XY = 0;
    /** Fits each frame inside the surface, centred, keeping its aspect ratio. */
    public static final int SCALE_TYPE_FIT_CENTER = 8;

    /**
     * A private marker object compared by identity, so the drawer can tell the end of the frames
     * from a bitmap.
     */
    private static final Object END = new Object();

    public interface AnimationStateListener {
        void onStart();

        void onFinish(SilkyAnimation animation);
    }

    private final Builder config;
    /**
     * Volatile because stop and the draw thread write it while the decode thread reads it.
     */
    private volatile boolean running;

    private SilkyAnimation(Builder config) {
        this.config = config;
    }

    /** Plays the frames of {@code dir} from the {@code startIndex}-th one. */
    public void start(File dir, final int startIndex) {
        // listFiles gives null when dir is not a readable directory; the empty array then makes
        // the decoder put END at once, so the listener still gets onStart and onFinish.
        File[] found = dir.listFiles(File::isFile);
        final File[] frames = found == null ? new File[0] : found;
        // File order is by path name, so "f10" sorts before "f2"; frame names need zero padding,
        // such as "f02", to play in order.
        Arrays.sort(frames);
        // ArrayBlockingQueue rejects a capacity below 1, so a cacheCount of 0 or less becomes 1.
        final BlockingQueue<Object> cache = new ArrayBlockingQueue<>(Math.max(1, config.cacheCount));
        running = true;
        new Thread(() -> {
            try {
                do {
                    for (int i = startIndex; i < frames.length && running; i++) {
                        Bitmap bitmap = BitmapFactory.decodeFile(frames[i].getPath());
                        // A file that does not decode is skipped with no frame and no error.
                        if (bitmap != null) cache.put(bitmap);
                    }
                } while (running && config.repeatMode == MODE_INFINITE && frames.length > startIndex);
                cache.put(END);
            } catch (InterruptedException ignored) {
            }
        }, "silky-decode").start();
        new Thread(() -> {
            if (config.listener != null) config.listener.onStart();
            try {
                // Runs until the END marker; an interrupt also ends it, and the surface is cleared
                // either way.
                for (Object frame = cache.take(); frame != END; frame = cache.take()) {
                    draw((Bitmap) frame);
                    // Each frame lasts frameInterval plus the drawing time, so 100 ms per frame
                    // gives a little under 10 frames a second.
                    Thread.sleep(config.frameInterval);
                }
            } catch (InterruptedException ignored) {
            }
            draw(null);
            running = false;
            // onFinish runs on the silky-draw thread, so a listener must post any view work to the
            // main thread.
            if (config.listener != null) config.listener.onFinish(this);
        }, "silky-draw").start();
    }

    public void stop() {
        running = false;
    }

    private void draw(Bitmap bitmap) {
        SurfaceHolder holder = config.surfaceView.getHolder();
        Canvas canvas = holder.lockCanvas();
        // lockCanvas gives null when the surface is not ready; that frame is then dropped but
        // still recycled.
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (bitmap != null) canvas.drawBitmap(bitmap, null, target(bitmap, canvas), null);
            holder.unlockCanvasAndPost(canvas);
        }
        // Each bitmap is drawn once and then recycled, since the queue never hands the same frame
        // out twice.
        if (bitmap != null) bitmap.recycle();
    }

    private Rect target(Bitmap bitmap, Canvas canvas) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        // Any scale type other than SCALE_TYPE_FIT_CENTER stretches the frame over the whole
        // surface.
        if (config.scaleType != SCALE_TYPE_FIT_CENTER) return new Rect(0, 0, w, h);
        // For a 1080×1920 canvas and a 540×540 frame, scale is min(2, 3.56) = 2, giving a
        // 1080×1080 frame in Rect(0, 420, 1080, 1500).
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        int dw = Math.round(bitmap.getWidth() * scale), dh = Math.round(bitmap.getHeight() * scale);
        return new Rect((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
    }

    /**
     * Defaults: 5 cached frames, 100 ms per frame, played once, stretched.
     */
    public static class Builder {
        private final SurfaceView surfaceView;
        private int cacheCount = 5;
        private int frameInterval = 100;
        private int repeatMode = MODE_ONCE;
        private int scaleType = SCALE_TYPE_FIT_XY;
        private AnimationStateListener listener;

        public Builder(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        public Builder setCacheCount(int cacheCount) {
            this.cacheCount = cacheCount;
            return this;
        }

        public Builder setFrameInterval(int frameInterval) {
            this.frameInterval = frameInterval;
            return this;
        }

        public Builder setRepeatMode(int repeatMode) {
            this.repeatMode = repeatMode;
            return this;
        }

        public Builder setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setAnimationListener(AnimationStateListener listener) {
            this.listener = listener;
            return this;
        }

        public SilkyAnimation build() {
            return new SilkyAnimation(this);
        }
    }
}
