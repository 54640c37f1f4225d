/*
 * Opens a 1280x720 NV21 camera preview into an offscreen SurfaceTexture and feeds each frame to
 * EncodeUtil's static queue. onPreviewFrame posts each frame through the handler into
 * EncodeUtil.yuvQueue. The encoder's callback then re-adds the single callback buffer, so the
 * camera delivers the next frame only after the previous one is encoded. closeCamera stops the
 * encoder before releasing the camera.
 */
package com.zalbero.sdk.cn.utils;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.welrarex.core.log.L;

import java.util.List;

public class CameraUtil implements Camera.PreviewCallback {
    private Camera camera;
    private final EncodeUtil encodeUtil = new EncodeUtil();
    private EncodeUtil.Callback callback;
    private byte[] callbackBuffer;
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

    public void openCamera(boolean front) {
        // A second call while the camera is open does nothing; closeCamera clears the field so the
        // camera can be reopened.
        if (camera == null) {
            L.i("openCamera--------------");
            camera = Camera.open(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewSize(1280, 720);
            List<Integer> fpss = parameters.getSupportedPreviewFrameRates();
            L.i("fpss= " + JSON.toJSONString(fpss));
            int w = 1280, h = 720;
            L.i("w= " + w + " h=" + h);
            // Uses whichever rate the camera lists first.
            parameters.setPreviewFrameRate(fpss.get(0));
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.setParameters(parameters);
            // Example: 1280*720*8 = 7,372,800 bytes, more than the 1,382,400 bytes one NV21 frame
            // needs (1280*720*3/2).
            callbackBuffer = new byte[w * h * 8];
            camera.addCallbackBuffer(callbackBuffer);
            camera.setPreviewCallbackWithBuffer(this);
            camera.startPreview();
            // hand the buffer back to the camera once a frame has been encoded
            callback = new EncodeUtil.Callback() {
                @Override
                public void callback() {
                    camera.addCallbackBuffer(callbackBuffer);
                }
            };
            encodeUtil.start(w, h, callback);
        }
    }

    private Camera.Size getCameraPreviewSize(Camera.Parameters paras) {
        List<Camera.Size> list = paras.getSupportedPreviewSizes();
        Camera.Size selSize = null;
        for (Camera.Size size : list) {
            if (selSize == null || (size.width >= selSize.width && size.height > selSize.height)) {
                selSize = size;
            }
        }
        return selSize;
    }

    public void closeCamera() {
        encodeUtil.stop();
        callback = null;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (handler != null) {
            // Drops frames that were posted but not yet dispatched, so none reach the queue after
            // closing.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null) {
            handler.obtainMessage(0, data).sendToTarget();
        }
    }
    /**
     * No looper is passed, so the handler binds to the looper of the thread constructing
     * CameraUtil. Because dispatchMessage is overridden, every message goes straight into the
     * queue, and add throws IllegalStateException if all 50 slots are full.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            byte[] data = (byte[]) msg.obj;
            EncodeUtil.yuvQueue.add(data);
        }
    };
}
