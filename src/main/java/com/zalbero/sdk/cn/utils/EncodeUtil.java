/*
 * Encodes NV21 camera frames to H.264 with MediaCodec and passes the encoded data to native code.
 * start configures the encoder and launches two threads. The input thread polls the static
 * yuvQueue, converts each frame to NV12, queues it into the codec and then fires the caller's
 * callback. The output thread drains encoded buffers, writes them to the file opened by createfile
 * if one is open, and calls ConnectJniUtil.sendVedioData with a key frame flag. yuvQueue and
 * outputStream are static and shared by all instances, and stop joins the input thread before
 * releasing the codec.
 */
package com.zalbero.sdk.cn.utils;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.welrarex.core.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class EncodeUtil {
    private Thread thread;
    private Thread outThread;
    private MediaCodec mediaCodec;
    /**
     * Holds at most 50 frames; CameraUtil's handler fills it and only the input thread drains it.
     */
    public static ArrayBlockingQueue<byte[]> yuvQueue = new ArrayBlockingQueue<>(50);
    /**
     * Set by start and used by encoderH264 to size the NV12 conversion, so queued frames must
     * match these dimensions.
     */
    private int mWidth, mHeight;
    private static BufferedOutputStream outputStream;

    public void start(int width, int height, Callback callback) {
        mWidth = width;
        mHeight = height;
        int frameRate = 30;
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // COLOR_FormatYUV420SemiPlanar is the NV12 layout, which is why encoderH264 converts
        // frames from NV21 before queueing.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // KEY_I_FRAME_INTERVAL is in seconds, so this asks for a key frame every 300 s at
        // 2,000,000 bit/s and 30 fps; the next line's 100_000 is in microseconds, which is 100 ms.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 300);
        mediaFormat.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 100_000L);

        // KEY_MAX_FPS_TO_ENCODER exists only from Android Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaFormat.setFloat(MediaFormat.KEY_MAX_FPS_TO_ENCODER, frameRate);
        }
        try {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        readThread(callback);

    }

    private void readThread(Callback callback) {
        // Each thread is created only while its field is null; stop clears both fields.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls with 1 ms sleeps while the queue is empty. The callback runs after
                    // each frame is submitted, which in CameraUtil returns the camera's buffer.
                    while (thread != null && !Thread.currentThread().isInterrupted()) {
                        if (yuvQueue.size() > 0) {
                            byte[] bytes = yuvQueue.poll();
                            encoderH264(bytes);
                            if (callback != null) {
                                callback.callback();
                            }
                        } else {
                            SystemClock.sleep(1);
                        }
                    }
                }
            });
            thread.start();
        }

        if (outThread == null) {
            outThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    try {
                        while (outThread != null && !Thread.currentThread().isInterrupted()) {
                            // The timeout is 10 µs; negative results such as try-again or
                            // format-changed skip the inner loop and the codec is polled again.
                            int index = mediaCodec.dequeueOutputBuffer(bufferInfo, 10);
                            // Drains every output buffer ready now before checking the outer loop
                            // condition again.
                            while (index >= 0) {
                                ByteBuffer outputBuffer = mediaCodec.getOutputBuffers()[index];
                                int length = bufferInfo.size;
                                byte[] b = new byte[length];
                                outputBuffer.get(b);
                                if (outputStream != null) {
                                    try {
                                        outputStream.write(b, 0, b.length);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.e("---", "err=" + e.getMessage());
                                    }
                                }
                                int type = 0;
                                // type is 1 for key frames and 0 for everything else, including a
                                // buffer that carries only the codec config flag.
                                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                                    type = 1;
                                }
                                ConnectJniUtil.sendVedioData(b.length, b, type);
                                // The buffer is returned to the codec only after its bytes are
                                // copied into b.
                                mediaCodec.releaseOutputBuffer(index, false);
                                index = mediaCodec.dequeueOutputBuffer(bufferInfo, 10);
                                outputBuffer.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            outThread.start();
        }
    }

    /**
     * Opens test.h264 in the app's external files directory once, deleting any older file first;
     * after that, the output thread also writes every encoded buffer to it.
     */
    public static void createfile(Context context) {
        if (outputStream == null) {
            String h264File = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "test.h264";
            FileUtils.makeDirs(h264File);
            File file = new File(h264File);
            if (file.exists()) {
                file.delete();
            }
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The input thread is joined so encoderH264 is not mid-call during flush and release, and an
     * interrupt of the caller while waiting is restored. The output thread is only interrupted;
     * its next codec call fails and its catch ends it.
     */
    public void stop() {
        if (thread != null) {
            Thread oldThread = thread;
            thread.interrupt();
            thread = null;
            try {
                oldThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (mediaCodec != null) {
            mediaCodec.flush();
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
        }
        if (outThread != null) {
            outThread.interrupt();
            outThread = null;
        }
    }

    public void encoderH264(byte[] input) {
        byte[] nv12 = NV21ToNV12(input, mWidth, mHeight);
        try {
            ByteBuffer[] byteBuffers = mediaCodec.getInputBuffers();
            // A timeout of -1 waits until an input buffer is free, so the input thread can block
            // here.
            int index = mediaCodec.dequeueInputBuffer(-1);
            if (index >= 0) {
                ByteBuffer byteBuffer = byteBuffers[index];
                byteBuffer.clear();
                byteBuffer.put(nv12);
                // The presentation time is the moment of queueing, in microseconds, taken from
                // System.nanoTime().
                mediaCodec.queueInputBuffer(index, 0, nv12.length, System.nanoTime() / 1000, 0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * NV21 stores the Y plane followed by interleaved V,U pairs, and NV12 has the same Y plane
     * followed by U,V pairs, so only each chroma pair is swapped. Example for 1280x720: frameSize
     * = 921,600, the output is 1,382,400 bytes, and chroma spans frameSize/2 = 460,800 bytes from
     * index 921,600.
     */
    private byte[] NV21ToNV12(byte[] nv21, int width, int height) {
        byte[] nv12 = new byte[width * height * 3 / 2];
        int frameSize = width * height;
// 复制Y分量
        System.arraycopy(nv21, 0, nv12, 0, frameSize);
        for (int i = 0; i < frameSize; i++) {
            nv12[i] = nv21[i];
        }

// 交换UV分量
        for (int i = 0; i < frameSize / 2; i += 2) {
            nv12[i + frameSize + 1] = nv21[i + frameSize];
        }

        for (int i = 0; i < frameSize / 2; i += 2) {
            nv12[i + frameSize] = nv21[i + frameSize + 1];
        }
        return nv12;

    }

    private byte[] rotateNV290(byte[] yuv, int dwWidth, int dwHeight) {
        byte[] mNV12Data = new byte[dwWidth * dwHeight * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        int startPos = (dwHeight - 1) * dwWidth;
        for (int x = 0; x < dwWidth; x++) {
            int offset = startPos;
            for (int y = dwHeight - 1; y >= 0; y--) {
                mNV12Data[i] = yuv[offset + x];
                i++;
                offset -= dwWidth;
            }
        }
        // Rotate the U and V color components
        i = dwWidth * dwHeight * 3 / 2 - 1;
        for (int x = dwWidth - 1; x > 0; x = x - 2) {
            for (int y = 0; y < dwHeight / 2; y++) {
                mNV12Data[i] = yuv[(dwWidth * dwHeight) + (y * dwWidth) + x];
                i--;
                mNV12Data[i] = yuv[(dwWidth * dwHeight) + (y * dwWidth) + (x - 1)];
                i--;
            }
        }
        return mNV12Data;
    }

    /**
     * The input thread calls this once after each frame is submitted to the encoder.
     */
    public interface Callback {
        void callback();
    }
}
