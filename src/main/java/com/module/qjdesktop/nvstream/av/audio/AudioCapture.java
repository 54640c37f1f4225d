/*
 * Records stereo 16-bit PCM from the microphone and pushes each filled buffer to the native bridge
 * through ConnectJniUtil.sendAudioData. start sets the state flags under startLock, opens an
 * AudioRecord and launches a CaptureRunnable thread. That thread loops while it is still the
 * registered capture thread and the flags say recording. stop clears the flags, interrupts and
 * joins the thread, then releases the recorder. When outputStream has been opened, each buffer is
 * also written there.
 */
package com.module.qjdesktop.nvstream.av.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.welrarex.core.log.L;
import com.welrarex.core.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioCapture{
    private static final String TAG = "[音频]";


    private final static int SAMPLE_RATE = 48000;
    private final static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private final static int CHANNEL_CONFIGS = AudioFormat.CHANNEL_IN_STEREO;
    private final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Starts as the platform minimum for 48 kHz stereo 16-bit; start sets it to 960 before each
     * recording, and the capture thread reads it for every buffer.
     */
    public static int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIGS, AUDIO_FORMAT);

    private final Object startLock = new Object();
    private final Object listLock = new Object();

    /**
     * Both flags change only inside startLock; a fresh instance is idle, not started and stopped.
     */
    private boolean isStartRecord = false;
    private boolean isStopRecord = true;
    private AudioRecord audioRecord;
    private Thread threadCapture;


    /**
     * Optional PCM dump targets opened by createfile; while outputStream is null the capture loop
     * skips the file write.
     */
    private BufferedOutputStream outputStream;
    private BufferedOutputStream secondOutputStream;

    private final List<byte[]> list = new ArrayList<>();

    /**
     * Builds two .pcm paths under the app's external files directory, deletes any existing files
     * there and opens buffered streams on both; if opening throws, the error is only printed.
     */
    private void createfile(Context context) {

        String filename = context.getExternalFilesDir(null).getAbsolutePath() + "/test11.pcm";
        String filename2 = context.getExternalFilesDir(null).getAbsolutePath() + "/test22.pcm";

        FileUtils.makeDirs(filename);
        FileUtils.makeDirs(filename2);
        File file = new File(filename);
        File file2 = new File(filename2);
        if (file.exists()) {
            file.delete();
        }
        if (file2.exists()) {
            file2.delete();
        }
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            secondOutputStream = new BufferedOutputStream(new FileOutputStream(file2));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void start() {
        start(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIGS, AUDIO_FORMAT);
    }


    /**
     * 开始录音
     */
    public void start(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {
        // The check-and-set under startLock makes a second start during recording return without
        // creating another recorder or thread.
        synchronized (startLock) {
            if (isStartRecord) {
                return;
            }
            isStartRecord = true;
            isStopRecord = false;
        }
        // With the default configuration, stereo 16-bit frames take 4 bytes, so a 960-byte read
        // holds 240 frames, 5 ms at 48000 Hz.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIGS, AUDIO_FORMAT);
        // fixed capture buffer size
        bufferSize = 960;
        L.i(TAG, "bufferSize=" + bufferSize);
        try {
            //初始化录音
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSize);
            //开始采集录音数据
            audioRecord.startRecording();
            L.i(TAG, "开始录音");

            //启动线程发送录音raw数据
            threadCapture = new Thread(new CaptureRunnable());
            threadCapture.start();

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "初始化录音失败：" + e.getMessage());
            return;
        }

    }


    /**
     * 停止录音
     */
    public void stop() {
        L.i(TAG, "stop 录音 start   isStartRecord=" + isStartRecord);
        // Clearing isStartRecord first makes a repeated or concurrent stop return early and also
        // ends the capture loop's condition.
        synchronized (startLock) {
            if (!isStartRecord) {
                L.i(TAG, "stop 录音已停止 end");
                return;
            }
            isStartRecord = false;
        }


        // The thread is copied to a local before the field is nulled; the null field alone ends
        // the capture loop, and the copy is what gets joined below.
        Thread capture = threadCapture;
        if (threadCapture != null) {
            threadCapture.interrupt();
            threadCapture = null;
        }
        //停止录音
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Wait for the capture thread to leave its read before the recorder is released.
            if (capture != null && capture != Thread.currentThread()) {
                // The join is skipped when stop runs on the capture thread itself, as it does when
                // the loop ends while isStartRecord is still true, because a thread joining itself
                // never returns.
                try {
                    capture.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller; the recorder is still released
                    // afterwards.
                    Thread.currentThread().interrupt();
                }
            }
            try {
                audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (listLock) {
            list.clear();
        }
        // isStopRecord is set last, so it reports stopped only after the recorder has been
        // released.
        synchronized (startLock) {
            isStopRecord = true;
        }
        L.i(TAG, "stop 录音 end");
    }


    /**
     * 发送录音raw数据线程
     */
    private class CaptureRunnable implements Runnable {
        @Override
        public void run() {
            L.i(TAG, "开始发送录音数据");
            L.i(TAG, "audio：bufferSize=" + bufferSize);

            // The identity check means a thread left over after stop nulls threadCapture, or after
            // a new start replaces it, exits instead of reading the recorder.
            while (threadCapture == Thread.currentThread() && !Thread.currentThread().isInterrupted()
                    && !isStopRecord
                    && isStartRecord) {

                //创建一个存储录音的数据
                int mPrimaryBufferSize = bufferSize;
                byte[] buffer = new byte[mPrimaryBufferSize];

                //读取录音数据
                if (audioRecord.read(buffer, 0, bufferSize) > 0) {

                    if (outputStream != null) {
                        try {
                            outputStream.write(buffer, 0, mPrimaryBufferSize);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    ConnectJniUtil.sendAudioData(mPrimaryBufferSize, buffer);

                } else {
                    SystemClock.sleep(1);
                }
            }

            L.i(TAG, "停止发送录音数据");
            // Calling stop on exit releases the recorder when the loop ended by itself; after an
            // external stop the cleared isStartRecord makes this call return at once.
            AudioCapture.this.stop();
        }
    }

}
