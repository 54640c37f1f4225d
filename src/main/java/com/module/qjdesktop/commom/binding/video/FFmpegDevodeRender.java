/*
 * Bridges the stream's video renderer callbacks to the FFmpeg2 native decoder, which draws onto a
 * Surface. setup records the size and keeps decoding stopped, start opens the decoder once a
 * surface exists, submitDecodeUnit forwards frames only while running, and cleanup stops and
 * closes it. The synchronized methods share the isStop flag and dimensions.
 */
package com.module.qjdesktop.commom.binding.video;

import android.view.Surface;

import com.rensabex.test.FFmpeg2;
import com.module.qjdesktop.nvstream.av.video.VideoDecoderRenderer;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.welrarex.core.log.L;

public class FFmpegDevodeRender  extends VideoDecoderRenderer {
    private Surface surface;
    private int mWidth;
    private int mHeight;
    /**
     * True from setup until start finds a surface, and again after cleanup; while true, frames are
     * dropped.
     */
    private boolean isStop;

    private final String TAG ="[ffmpeg]";

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public synchronized void setParams(int newWidth, int newHeight) {
        mWidth = newWidth;
        mHeight = newHeight;
        L.i2(TAG, "setParams  mWidth=" + mWidth + " mHeight=" + mHeight);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public int setup(int format, int redrawRate, int drFlags, int width, int height, int reserved) {
        L.i2(TAG, "setup  width=" + width + "  height=" + height);
        mWidth = width;
        mHeight = height;
        isStop = true;
        return 0;
    }

    @Override
    public  synchronized void  start(){
        // Without a surface, isStop stays true, so every later frame is ignored.
        if (surface !=null){
            isStop =  false;
            FFmpeg2.init(mWidth, mHeight, surface);
        }
    }

    @Override
    public synchronized   int submitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType, int frameNumber, long receiveTimeMs) {
         if (!isStop) {
             FFmpeg2.decode(decodeUnitData, decodeUnitLength, mWidth, mHeight);
         }
        // Reports 0 whether or not the frame was decoded.
        return 0;
    }

    @Override
    public synchronized   void  cleanup(){
        L.i2(TAG, "cleanup");
        isStop =true;
        FFmpeg2.close();
    }

    @Override
    public void stop() {

    }

    @Override
    public int getCapabilities() {
        // Advertises four slices per frame plus reference frame invalidation for AVC.
        return ConnectJniUtil.CAPABILITY_SLICES_PER_FRAME((byte) 4) | ConnectJniUtil.CAPABILITY_REFERENCE_FRAME_INVALIDATION_AVC;
    }

    @Override
    public void vedioParams(int videoCodec, int videoFormat) {

    }

    public synchronized void destroy(){
        FFmpeg2.destroy();
    }
}
