package com.module.qjdesktop.nvstream.av.video;

/**
 * NvConnection hands an instance to ConnectJniUtil through setupBridge in start and through
 * setVideoRenderer, which needs no connection.
 */
public abstract class VideoDecoderRenderer {

    /**
     * Setup the decoder.
     *
     * @param format        The negotiated video format
     * @param width         Video width
     * @param height        Video height
     * @param redrawRate    FPS target
     * @param drFlags       Flags from DecoderRenderer
     */
    public abstract int setup(int format, int width, int height, int redrawRate,
                              int drFlags, int extraFlags);

    /**
     * Start the decoder.
     */
    public abstract void start();

    /**
     * Stop the decoder.
     */
    public abstract void stop();

    /**
     * Cleans up decoder resources.
     */
    public abstract void cleanup();

    /**
     * Accept new data for the decoder.
     */
    public abstract int submitDecodeUnit(byte[] data, int offset, int length, int frameType, long timestamp);

    public abstract int getCapabilities();

    public abstract void vedioParams(int width, int height);

}
