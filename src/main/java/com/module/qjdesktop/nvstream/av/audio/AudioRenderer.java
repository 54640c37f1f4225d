/*
 * Playback target for decoded audio, handed to the bridge by NvConnection.start.
 */
package com.module.qjdesktop.nvstream.av.audio;

public interface AudioRenderer {

    void start();

    void stop();

    void cleanup();

    int setup(int sampleRate);

    void playDecodedAudio(byte[] audioData);
}
