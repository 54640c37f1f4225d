/*
 * Wraps the native streaming bridge in ConnectJniUtil: start registers the renderers and listener,
 * fills in transport settings on the held ConnectBean and connects on a new thread, while stop,
 * release and setVideoDecoderRenderer forward straight to the bridge. start needs the bean given
 * to the second constructor, because the no-argument constructor leaves it null.
 */
package com.module.qjdesktop.nvstream;

import com.module.qjdesktop.nvstream.av.audio.AudioRenderer;
import com.module.qjdesktop.nvstream.av.video.VideoDecoderRenderer;
import com.module.qjdesktop.nvstream.jni.ConnectBean;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;

public class NvConnection {


    private ConnectBean connectBean;

    public NvConnection(){
    }

    public NvConnection(ConnectBean connectBean) {
        this.connectBean=connectBean;
    }

    public void stop() {
        ConnectJniUtil.cleanupBridge();
    }

    public void release() {
        ConnectJniUtil.release();
    }

    public void setVideoDecoderRenderer(VideoDecoderRenderer renderer){
        ConnectJniUtil.setVideoRenderer(renderer);
    }


    /**
     * Stream connection to server
     */
    public void start(final AudioRenderer audioRenderer, final VideoDecoderRenderer videoDecoderRenderer, final NvConnectionListener connectionListener) {

        // start returns at once; setup and startConnect run on this thread, so an exception there
        // never reaches the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    //连接服务
                    ConnectJniUtil.setupBridge(videoDecoderRenderer, audioRenderer, connectionListener);
                    // Only a negative bitrate is replaced: -1 becomes 1000000, while 0 or any
                    // positive value passes through unchanged.
                    if (connectBean.bitrate < 0) {
                        connectBean.bitrate = 1000000;
                    }
                    // These fields are overwritten on every start, so values the caller put in
                    // them are not used.
                    connectBean.network_switched = 0;
                    connectBean.expireKey = 0;
                    connectBean.packetSize = 1392;
                    connectBean.audioConfiguration = ConnectJniUtil.AUDIO_CONFIGURATION_STEREO;
                    ConnectJniUtil.startConnect(connectBean);
                }
            }
        }).start();


    }

}
