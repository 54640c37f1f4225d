/*
 * Plays 16-bit stereo PCM at 48 kHz through an AudioTrack that a background thread feeds. setup
 * creates and starts the track, then starts that thread. playDecodedAudio copies each chunk into a
 * list guarded by object, and the thread takes chunks from the front and writes them to the track.
 * stop ends the thread and drops queued audio; cleanup does the same and then pauses, flushes and
 * releases the track. The static createfile opens an empty audio.pcm file for a raw dump.
 */
package com.module.qjdesktop.commom.binding.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.SystemClock;
import android.util.Log;

import com.module.qjdesktop.nvstream.av.audio.AudioRenderer;
import com.welrarex.core.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AndroidAudioRenderer implements AudioRenderer {

    /**
     * Static, so one stream is shared by every instance; createfile opens it only while it is
     * still null.
     */
    private static BufferedOutputStream outputStream;
    /**
     * Lock for list, shared by the producer (playDecodedAudio) and the playback thread.
     */
    private final Object object = new Object();
    /**
     * Volatile so the playback loop sees stop or cleanup clear it; the loop runs only while this
     * field still refers to that same thread.
     */
    private volatile Thread playThread;
    private AudioTrack track;

    /**
     * FIFO of copied PCM chunks waiting to be written to the track.
     */
    private final List<byte[]> list = new ArrayList<>();

    /**
     * The rate is always 48000 Hz. Below Lollipop the legacy stream-type constructor is used and
     * the performance flag has no effect. From Lollipop up to O, low latency is requested through
     * FLAG_LOW_LATENCY. From O onward the builder's low-latency performance mode is used instead.
     */
    private AudioTrack createAudioTrack(int channelConfig, int minBufferSize, boolean performance) {

        AudioTrack audioTrack;

        if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    48000,
                    channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM
            );
        } else {

            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME);

            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(48000)
                    .setChannelMask(channelConfig)
                    .build();

            if (VERSION.SDK_INT < VERSION_CODES.O) {
                if (performance) {
                    audioAttributesBuilder.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
                }
            }

            if (VERSION.SDK_INT >= VERSION_CODES.O) {

                AudioTrack.Builder builder = new AudioTrack.Builder()
                        .setAudioFormat(audioFormat)
                        .setAudioAttributes(audioAttributesBuilder.build())
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(minBufferSize);

                if (performance) {
                    builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);

                }

                audioTrack = builder.build();
            } else {
                audioTrack = new AudioTrack(
                        audioAttributesBuilder.build(),
                        audioFormat,
                        minBufferSize,
                        AudioTrack.MODE_STREAM,
                        AudioManager.AUDIO_SESSION_ID_GENERATE
                );
            }
        }

        return audioTrack;
    }

    @Override
    public void start() {
    }

    // Tries the low-latency configurations first, then falls back to normal ones.
    @Override
    public int setup(int sampleRate) {
        // Attempts in order: k=0 low latency with 1920 bytes, k=1 low latency with the rounded
        // minimum, k=2 normal with 1920 bytes, k=3 normal with the rounded minimum. 1920 bytes is
        // 480 stereo 16-bit frames, which is 10 ms at 48 kHz.
        int bufferSize;
        int k = 0;

        while (true) {

            if (k >= 4) {
                break;
            }
            boolean performance = false;
            int minBufferSize2;
            if (k == 0 || k == 1) {
                performance = true;
            } else if (k != 2) {
                if (k != 3) {
                    throw new IllegalStateException();
                }
            } else {
                performance = false;
            }
            if (k == 0) {
                bufferSize = 1920;
            } else if (k == 1) {
                int minBufferSize1 = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                minBufferSize2 = Math.max(minBufferSize1, 1920);
                Log.i("AndroidAudioRenderer", "bufferSize1: " + minBufferSize2 + " lowLatency=" + performance);
                // Rounds up to a multiple of 960 bytes (5 ms). For example, a minimum of 3528
                // gives (3528+959)/960=4, so the buffer is 3840.
                bufferSize = ((minBufferSize2 + 959) / 960) * 960;
                Log.i("AndroidAudioRenderer", "bufferSize2: " + bufferSize);
            } else if (k == 2) {
                bufferSize = 1920;
            } else {
                if (k != 3) {
                    throw new IllegalStateException();
                }
                int minBufferSize3 = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                minBufferSize2 = Math.max(minBufferSize3, 1920);
                Log.i("AndroidAudioRenderer", "bufferSize1: " + minBufferSize2 + " lowLatency=" + performance);
                bufferSize = ((minBufferSize2 + 959) / 960) * 960;
                Log.i("AndroidAudioRenderer", "bufferSize2: " + bufferSize);
            }
            // Low-latency attempts are skipped unless the device's native output rate is 48000;
            // normal attempts are always tried.
            if (AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC) == 48000 || !performance) {
                try {
                    // A track left over from an earlier successful setup is reused as it is,
                    // keeping its original buffer size.
                    if (this.track == null) {
                        this.track = createAudioTrack(AudioFormat.CHANNEL_OUT_STEREO, bufferSize, performance);
                    }
                    track.play();
                    initThread();
                    Log.i("AndroidAudioRenderer", "Audio track configuration: " + bufferSize + " " + performance);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("AndroidAudioRenderer", "exception: " + e.getMessage());
                    try {
                        // The failed track is released and cleared so the next attempt builds a
                        // new one.
                        if (this.track != null) {
                            this.track.release();
                            this.track = null;
                        }
                    } catch (Exception e2) {
                    }
                }
            }
            k++;
        }

        // Returns -2 when all four attempts failed, and 0 otherwise.
        if (this.track == null) {
            return -2;
        } else {
            return 0;
        }
    }

    private void initThread() {
        // Only one playback thread is started; a later setup while one is running adds no second
        // thread.
        if (playThread == null) {
            playThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (playThread == Thread.currentThread() && !Thread.currentThread().isInterrupted()) {
                        // This size check is done without the lock, so it is re-checked inside the
                        // lock before removing.
                        if (list.size() > 0) {
                            byte[] data = null;
                            synchronized (object) {
                                if (list.size() > 0) {
                                    data = list.remove(0);
                                }
                            }
                            if (data != null) {
                                // The track is read into a local because cleanup can set the field
                                // to null at any moment. The write happens outside the lock, so a
                                // blocking write does not hold up producers.
                                AudioTrack currentTrack = track;
                                if (currentTrack != null) {
                                    currentTrack.write(data, 0, data.length);
                                }
                            }
                        } else {
                            // When the queue is empty the loop polls every 1 ms instead of waiting
                            // on the lock.
                            SystemClock.sleep(1);
                        }
                    }
                }
            });
            playThread.start();
        }
    }

    /**
     * Maximum queue length, fixed from the first chunk's size. 192000 bytes is one second of 48
     * kHz stereo 16-bit audio, so this value is half a second's worth of chunks. For example,
     * 1920-byte chunks give 192000/1920/2=50.
     */
    int cacheSize = 0;

    @Override
    public void playDecodedAudio(byte[] audioData) {
        // Audio arriving before setup succeeds, or after stop, is dropped.
        if (playThread == null) {
            return;
        }

        if (cacheSize == 0) {
            cacheSize = (192000 / audioData.length) / 2;
        }

        synchronized (object) {
            // Once the backlog passes the limit, the whole queue is discarded, which bounds the
            // delay instead of letting playback fall further behind.
            if (list.size() > cacheSize) {
                list.clear();
            }
        }

        // The chunk is copied so that the caller can reuse audioData after this call returns.
        byte[] bs = new byte[audioData.length];
        System.arraycopy(audioData, 0, bs, 0, audioData.length);
        synchronized (object) {
            list.add(bs);
        }
    }

    @Override
    public void stop() {
        // The track is left open, so a later setup can reuse it and start a new thread.
        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }
        synchronized (object) {
            list.clear();
        }
    }

    @Override
    public void cleanup() {

        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }

        synchronized (object) {
            list.clear();
        }

        // Each step has its own try block, so a failure in pause or flush does not stop the
        // release.
        try {
            track.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            track.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            track.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        track = null;
    }


    // Opens a fresh PCM dump file in the app's external files directory.
    public static void createfile(Context context) {
        // Runs only while no stream is open. Any existing file is deleted first, so each dump
        // starts empty.
        if (outputStream == null) {
            String filePath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "audio.pcm";
            FileUtils.makeDirs(filePath);
            File audioFile = new File(filePath);
            if (audioFile.exists()) {
                audioFile.delete();
            }
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(audioFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
