/*
 * Holds a session's options as an immutable value. Callers get a Builder through builder(), chain
 * its setters and call build(), whose private constructor copies every builder field into a final
 * field. Nothing is validated along the way, so values pass through exactly as set, including zero
 * or negative numbers. Getters return the copies, and toString prints all of them.
 */
package com.tencent.tcr.sdk.api.config;

import com.tencent.tcr.sdk.api.AudioSampleCallback;
import com.tencent.tcr.sdk.api.VideoFrameBufferCallback;

/**
 * Tcr Session配置信息
 */
public class TcrSessionConfig {
    private final long connectTimeout;
    private final boolean enableAudioTrack;
    private final boolean enableVideoTrack;
    /**
     * Width, height, fps and bitrate stay 0, and the front-camera flag stays false, unless
     * enableLocalVideo was called, since that is the only builder method that sets them.
     */
    private final int localVideoWidth;
    private final int localVideoHeight;
    private final int localVideoFps;
    private final int localVideoBitrate;
    private final boolean localVideoFrontCamera;
    private final long idleThreshold;
    /**
     * Both low-fps values are -1 unless lowFpsThreshold set them, and they are always set together
     * as a pair.
     */
    private final int lowFpsThresholdCount;
    private final int lowFpsThresholdDuration;
    /**
     * Callback references are copied as given and may be null when their setters were never
     * called.
     */
    private final AudioSampleCallback mAudioSampleCallback;
    private final VideoFrameBufferCallback mVideoFrameBufferCallback;
    private final boolean mEnableLowLegacyRendering;

    /**
     * Reads the builder's fields once, so later changes to the same builder do not affect this
     * instance, and one builder can produce several configs with differing values.
     */
    private TcrSessionConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        idleThreshold = builder.idleThreshold;
        enableAudioTrack = builder.enableAudioTrack;
        lowFpsThresholdCount = builder.lowFpsThresholdCount;
        lowFpsThresholdDuration = builder.lowFpsThresholdDuration;

        enableVideoTrack = builder.enableVideoTrack;
        localVideoWidth = builder.localVideoWidth;
        localVideoHeight = builder.localVideoHeight;
        localVideoFps = builder.localVideoFps;
        localVideoBitrate = builder.localVideoBitrate;
        localVideoFrontCamera = builder.localVideoFrontCamera;
        mVideoFrameBufferCallback = builder.mVideoFrameBufferCallback;
        mAudioSampleCallback = builder.mAudioSampleCallback;
        mEnableLowLegacyRendering = builder.mEnableLowLegacyRendering;
    }

    /**
     * Each call returns a fresh Builder holding the defaults, so settings never carry over between
     * configs built from separate calls.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns null when setAudioSampleCallback was not called or was given null.
     */
    public AudioSampleCallback getAudioSampleCallback() {
        return mAudioSampleCallback;
    }
    /**
     * @return 连接超时时长
     */
    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    /**
     * 是否启用低版本兼容渲染
     */
    public boolean getEnableLowLegacyRendering() {
        // False unless enableLowLegacyRendering(true) was called on the builder.
        return mEnableLowLegacyRendering;
    }

    /**
     * @return 空闲阈值
     */
    public long getIdleThreshold() {
        return idleThreshold;
    }

    /**
     * @return 本地码率
     */
    public int getLocalBitrate() {
        return localVideoBitrate;
    }

    /**
     * @return 本地视频帧率
     */
    public int getLocalVideoFps() {
        return localVideoFps;
    }

    public int getLocalVideoHeight() {
        return localVideoHeight;
    }

    public int getLocalVideoWidth() {
        return localVideoWidth;
    }

    /**
     * @return 低帧率控制的帧率阈值，默认-1
     */
    public int getLowFpsThresholdCount() {
        return lowFpsThresholdCount;
    }

    /**
     * Paired with getLowFpsThresholdCount; it is -1 by default and is set only through
     * lowFpsThreshold.
     */
    public int getLowFpsThresholdDuration() {
        return lowFpsThresholdDuration;
    }

    /**
     * @return 视频帧回调
     */
    public VideoFrameBufferCallback getVideoFrameBufferCallback() {
        return mVideoFrameBufferCallback;
    }

    public boolean isEnableAudioTrack() {
        return enableAudioTrack;
    }

    /**
     * Set only from the enable argument of enableLocalVideo, and false otherwise.
     */
    public boolean isEnableVideoTrack() {
        return enableVideoTrack;
    }

    public boolean isLocalVideoFrontCamera() {
        return localVideoFrontCamera;
    }

    @Override
    public String toString() {
        // Includes the callback objects through their own toString, so that part of the output
        // depends on those classes.
        return "TcrSessionConfig{" +
                "connectTimeout=" + connectTimeout +
                ", idleThreshold=" + idleThreshold +
                ", enableAudioTrack=" + enableAudioTrack +
                ", enableVideoTrack=" + enableVideoTrack +
                ", localVideoWidth=" + localVideoWidth +
                ", localVideoHeight=" + localVideoHeight +
                ", localVideoFps=" + localVideoFps +
                ", localVideoBitrate=" + localVideoBitrate +
                ", localVideoFrontCamera=" + localVideoFrontCamera +
                ", lowFpsThresholdCount=" + lowFpsThresholdCount +
                ", lowFpsThresholdDuration=" + lowFpsThresholdDuration +
                ", mVideoFrameBufferCallback=" + mVideoFrameBufferCallback +
                ", mAudioSampleCallback=" + mAudioSampleCallback +
                ", mEnableLowLegacyRendering=" + mEnableLowLegacyRendering +
                '}';
    }

    /**
     * 配置Builder
     */
    public static class Builder {
        /**
         * 15 * 1000 evaluates to 15000, which is kept when connectTimeout is never called.
         */
        private long connectTimeout = 15 * 1000;
        private boolean enableAudioTrack;
        private boolean enableVideoTrack;
        /**
         * 5 * 60 * 1000 evaluates to 300000, the idle threshold used unless idleThreshold
         * overrides it.
         */
        private long idleThreshold = 5 * 60 * 1000;
        private int localVideoWidth;
        private int localVideoHeight;
        private int localVideoFps;
        private int localVideoBitrate;
        private boolean localVideoFrontCamera;
        /**
         * -1 is the default for both low-fps values, matching what getLowFpsThresholdCount
         * documents.
         */
        private int lowFpsThresholdCount = -1;
        private int lowFpsThresholdDuration = -1;
        private VideoFrameBufferCallback mVideoFrameBufferCallback;
        public boolean mEnableLowLegacyRendering = false;
        private AudioSampleCallback mAudioSampleCallback;

        /**
         * May be called more than once, and each call snapshots the builder's current values into
         * a new config.
         */
        public TcrSessionConfig build() {
            return new TcrSessionConfig(this);
        }

        /**
         * @param connectTimeout 连接超时时长
         */
        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 是否启用音频Track
         *
         * @param enable 是否启用Audio Track
         */
        public Builder enableAudioTrack(boolean enable) {
            this.enableAudioTrack = enable;
            return this;
        }

        /**
         * 设置本地视频参数，开启本地视频
         *
         * @param enable      是否启用本地视频
         * @param width       视频宽
         * @param height      视频高
         * @param fps         视频帧率
         * @param bitrate     视频码率
         * @param frontCamera 是否启用前置摄像头
         */
        public Builder enableLocalVideo(boolean enable, int width, int height, int fps, int bitrate,
                                        boolean frontCamera) {
            // All six local video values are overwritten together, so a later call replaces every
            // one of them. Passing enable as false still stores the size, rate and camera values
            // given.
            enableVideoTrack = enable;
            localVideoWidth = width;
            localVideoHeight = height;
            localVideoFps = fps;
            this.localVideoBitrate = bitrate;
            localVideoFrontCamera = frontCamera;
            return this;
        }

        public Builder enableLowLegacyRendering(boolean lowLegacyRendering) {
            this.mEnableLowLegacyRendering = lowLegacyRendering;
            return this;
        }

        /**
         * @param idleThreshold 空闲阈值
         */
        public Builder idleThreshold(long idleThreshold) {
            this.idleThreshold = idleThreshold;
            return this;
        }

        /**
         * 低帧率阈值设置
         *
         * @param countThreshold 帧率阈值
         * @param duration  持续时间
         */
        public Builder lowFpsThreshold(int countThreshold, int duration) {
            // Overwrites both values at once; neither value can be set on its own.
            this.lowFpsThresholdCount = countThreshold;
            this.lowFpsThresholdDuration = duration;
            return this;
        }

        /**
         * 设置音频采样回调
         *
         * @param callback 音频采样回调
         */
        public Builder setAudioSampleCallback(AudioSampleCallback callback) {
            mAudioSampleCallback = callback;
            return this;
        }

        /**
         * 设置视频桢回调
         *
         * @param onVideoFrameBufferCallback 视频桢的回调
         */
        public Builder setVideoFrameCallback(VideoFrameBufferCallback onVideoFrameBufferCallback) {
            mVideoFrameBufferCallback = onVideoFrameBufferCallback;
            return this;
        }
    }
}
