package com.module.qjdesktop.commom.binding.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.module.qjdesktop.LimeLog;
import com.module.qjdesktop.nvstream.av.video.VideoDecoderRenderer;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Hardware (MediaCodec) decoder of the stream, rendering onto the stream view's surface.
 * The native layer sets it up with the negotiated stream (setup: format, input and output size,
 * frame rate), then submits each encoded frame (submitDecodeUnit). A render thread releases the
 * decoded frames to the surface, dropping them while the screen is in the background, and reports
 * the frame rates once a second.
 */
public class MediaCodecDecoderRenderer extends VideoDecoderRenderer {

    public interface Callback {
        void onDecodeTime(int decodeTime);

        void onResolution(String resolution);

        void onRenderTime(int renderTime);

        void onRealFps(int realFps, int renderFps);

        void onChangeVedioParams(int inputWidth, int inputHeight, int width, int height);
    }

    private MediaCodec decoder;
    private SurfaceHolder renderTarget;
    private Callback callback;
    private int videoFormat;
    private int initialWidth;
    private int initialHeight;
    private int refreshRate;
    private volatile boolean foreground = true;
    private volatile boolean stopping;
    private Thread rendererThread;
    private volatile int receivedFrames;
    private static final AtomicIntegerFieldUpdater<MediaCodecDecoderRenderer> RECEIVED_FRAMES =
            AtomicIntegerFieldUpdater.newUpdater(MediaCodecDecoderRenderer.class, "receivedFrames");

    public MediaCodecDecoderRenderer(int initialHeight) {
        this.initialHeight = initialHeight;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRenderTarget(SurfaceHolder renderTarget) {
        this.renderTarget = renderTarget;
    }

    public void setParams(int format, int width, int height, int fps) {
        videoFormat = format;
        initialWidth = width;
        initialHeight = height;
        refreshRate = fps;
    }

    public int getInitialWidth() {
        return initialWidth;
    }

    public int getInitialHeight() {
        return initialHeight;
    }

    public int getVideoFormat() {
        return videoFormat;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    /**
     * Called by the native layer with the stream it negotiated: the size the remote side sends
     * (input) and the size to show (output).
     */
    @Override
    public int setup(int format, int inputWidth, int inputHeight, int width, int height, int fps) {
        setParams(format, width, height, fps);
        if (callback != null) {
            callback.onResolution(width + "x" + height);
            callback.onChangeVedioParams(inputWidth, inputHeight, width, height);
        }
        return initVedioFormat();
    }

    /**
     * (Re)creates the decoder for the current format and size on the render target. Returns 0, or
     * -2 when H.265 can't be decoded, -3 for another missing decoder, -4 when it can't be set up.
     */
    public int initVedioFormat() {
        releaseDecoder();
        boolean hevc = (videoFormat & ConnectJniUtil.VIDEO_FORMAT_MASK_H265) != 0;
        String mimeType = hevc ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        try {
            decoder = MediaCodec.createDecoderByType(mimeType);
        } catch (Exception e) {
            LimeLog.severe("No decoder for " + mimeType);
            return hevc ? -2 : -3;
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mimeType, initialWidth, initialHeight);
            if (refreshRate > 0) {
                format.setInteger(MediaFormat.KEY_FRAME_RATE, refreshRate);
            }
            decoder.configure(format, renderTarget != null ? renderTarget.getSurface() : null, null, 0);
        } catch (Exception e) {
            LimeLog.severe("Decoder setup failed: " + e);
            releaseDecoder();
            return -4;
        }
        return 0;
    }

    @Override
    public synchronized void start() {
        if (decoder == null || rendererThread != null) {
            return;
        }
        decoder.start();
        stopping = false;
        final MediaCodec codec = decoder;
        rendererThread = new Thread(() -> renderLoop(codec), "Video - Renderer");
        rendererThread.start();
    }

    private void renderLoop(MediaCodec codec) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long secondStart = SystemClock.uptimeMillis();
        int rendered = 0;
        while (!stopping) {
            try {
                int index = codec.dequeueOutputBuffer(info, 50000);
                if (index >= 0) {
                    boolean render = foreground;
                    codec.releaseOutputBuffer(index, render);
                    if (render) {
                        rendered++;
                    }
                }
            } catch (IllegalStateException e) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (now - secondStart >= 1000) {
                int received = RECEIVED_FRAMES.getAndSet(this, 0);
                if (callback != null) {
                    callback.onRealFps(received, rendered);
                }
                rendered = 0;
                secondStart = now;
            }
        }
    }

    /**
     * One encoded frame from the native layer: its bytes, the codec-config type
     * (ConnectJniUtil.BUFFER_TYPE_*), the time the remote side took and the time it arrived.
     */
    @Override
    public int submitDecodeUnit(byte[] data, int length, int frameType, int decodeTime, long receiveTimeMs) {
        MediaCodec codec = decoder;
        if (codec == null || stopping) {
            return ConnectJniUtil.DR_OK;
        }
        try {
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) {
                return ConnectJniUtil.DR_NEED_IDR;
            }
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.clear();
            buffer.put(data, 0, length);
            int flags = frameType == ConnectJniUtil.BUFFER_TYPE_PICDATA ? 0 : MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
            codec.queueInputBuffer(index, 0, length, receiveTimeMs * 1000, flags);
        } catch (IllegalStateException e) {
            return ConnectJniUtil.DR_NEED_IDR;
        }
        RECEIVED_FRAMES.incrementAndGet(this);
        if (callback != null) {
            callback.onDecodeTime(decodeTime);
        }
        return ConnectJniUtil.DR_OK;
    }

    /**
     * The remote side changed the video size.
     */
    @Override
    public void vedioParams(int width, int height) {
        initialWidth = width;
        initialHeight = height;
        if (callback != null) {
            callback.onResolution(width + "x" + height);
        }
    }

    public void notifyVideoBackground() {
        foreground = false;
    }

    public void notifyVideoForeground() {
        foreground = true;
    }

    public synchronized void prepareForStop() {
        stopping = true;
        if (rendererThread != null) {
            rendererThread.interrupt();
            try {
                rendererThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            rendererThread = null;
        }
    }

    @Override
    public void stop() {
        prepareForStop();
    }

    @Override
    public synchronized void cleanup() {
        releaseDecoder();
    }

    private synchronized void releaseDecoder() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    @Override
    public int getCapabilities() {
        return ConnectJniUtil.CAPABILITY_DIRECT_SUBMIT;
    }
}
