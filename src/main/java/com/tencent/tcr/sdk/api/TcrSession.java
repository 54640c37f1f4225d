package com.tencent.tcr.sdk.api;

import com.tencent.tcr.sdk.api.constants.DeviceMode;
import com.tencent.tcr.sdk.api.datachannel.DataChannel;
import com.tencent.tcr.sdk.api.datachannel.DataChannelListener;
import com.tencent.tcr.sdk.api.multiplayer.MultiUserManager;

/**
 * <p>Game session interface</p>
 * <p>Used to create a rendering view, pass in configuration parameters to start a game.</p>
 */
public interface TcrSession {

    /**
     * <p>During session initialization, register the listener for game events and notifications</p>
     * <p>This method does not allow nested calls (that is, do not call this method in the process of handling the callback);<br />
     * If there is no need to release the current callback, the setListener(null) method can be called;<br />
     * Multiple callbacks are not allowed (ie, only one callback instance can be set at the same time);<br />
     * The constraints in 2 and 3 are required because the thread locks and thread safety must be considered.</p>
     *
     * @param listener The callback object of the event monitoring you created
     */
    void setListener(TcrSessionListener listener);

    /**
     * <p>Obtain the remote device pattern: only app, server-side scene, client-side scene, etc.<br />
     * If the current object does not initialize the session, it returns null.</p>
     *
     * @return The method of the current remote session device, return type: {@link DeviceMode}.
     */
    DeviceMode getRemoteDeviceMode();

    /**
     * <p>Pause video and audio Streaming. Used when the app moves to background.</p>
     */
    void pauseStreaming();

    /**
     * <p>Resume video and audio Streaming. Used when the app returns from background.</p>
     */
    void resumeStreaming();

    /**
     * Restart the cloud App, called when switching the resolution.
     */
    void restartCloudApp();

    /**
     * <p>Release resources.</p>
     */
    void release();

    /**
     * <p>Set the rendering view. Before rendering, this method must be called first to set the rendering view.</p>
     */
    void setRenderView(TcrRenderView renderView);

    /**
     * <p>Session initialization. This method must be called first before calling other methods.</p>
     */
    void init(AsyncCallback<String> callback);

    /**
     * <p>If mobile needs the option to display the mouse, the default is false (cannot be displayed)</p>
     */
    void mobileCmdPointer(boolean cmdPointer);

    /**
     * <p>start session.</p>
     *
     * @param gameId Game id
     */
    void start(String gameId, AsyncCallback<Void> callback);

    /**
     * <p>Reset or set the rendering view size. <br />
     * If both width and height are set to [0, 0], it will be adaptive. <br />
     * If both width and height are [0,0], you are allowed to scale the view.</p>
     *
     * @param width  img width
     * @param height img height
     */
    void setRemoteDesktopResolution(int width, int height);

    /**
     * <p>Reset or set video resolution and frame rate.</p>
     *
     * @param width      img width
     * @param height     img height
     * @param frameRate  frame rate
     * @param callback   callback
     */
    void setStreamProfile(int width, int height, int frameRate, AsyncCallback<Void> callback);

    /**
     * Sets the local audio playing volume.
     *
     * @param volume Volume value (0-100).
     */
    void setVolume(float volume);

    /**
     * <p>Use virtual keyboard to input Chinese.</p>
     *
     * @param text Text that needs to be input or pasted into remote host.
     */
    void pasteText(String text);

    /**
     * <p>set video bitrate</p>
     *
     * @param bitrate bitrate, if <= 0 will auto adjustment bitrate
     */
    void setLocalVideoBitrate(int bitrate);

    /**
     * <p>set video fps</p>
     *
     * @param fps fps(30, 60)
     */
    void setLocalVideoFps(int fps);

    /**
     * Create Data channel, use to send binary data to mobile.
     *
     * @param reliable    1. reliable，2. not reliable
     * @param listener datachannel listener
     */
    DataChannel createDataChannel(int reliable, DataChannelListener listener);

    /**
     * Get keyboard controller.
     * @return {@link Keyboard}
     */
    Keyboard getKeyBoard();

    /**
     * Get {@link Mouse}.
     */
    Mouse getMouse();

    /**
     * Obtain {@link GamePad}.
     * @return GamePad
     */
    GamePad getGamePad();

    /**
     * In general, the client does not need to turn off the client's MIC recording module;
     * but in a small number of scenarios, the client's MIC recording module needs to read and write data at the same time,
     * resulting in abnormal latency.<br />
     * If the user experience is obviously slow,
     * UDP is not banned but still slow/locked, you can try to turn off the mic using this API.
     *
     * @param enable enable
     */
    void enableMic(boolean enable);

    /**
     * Enable local video.
     *
     * @param enable enable or not
     */
    void enableLocalVideo(boolean enable);

    /**
     * <p>Multi-player mode.</p>
     */
    MultiUserManager getMultiUserManager();
}
