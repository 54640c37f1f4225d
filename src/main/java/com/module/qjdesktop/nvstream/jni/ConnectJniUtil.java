/*
 * Holds the static renderers, listeners and capture objects that native callbacks reach through
 * QdpBigger, and passes app input, media and settings calls on to QdpBigger's native methods.
 * setupBridge and the setters store the renderers and listeners. Incoming events such as custom
 * messages, cursor images, screen changes and screenshots go to whichever listener is set, and are
 * dropped when it is null. Keyboard, mouse, touch and scroll sends hold one shared lock so they
 * reach native code one at a time, and keyboard sends also track three lock-key flags.
 * cleanupBridge stops the renderers, and release stops audio capture, the camera and the stream
 * and recycles the cached cursor bitmap.
 */
package com.module.qjdesktop.nvstream.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.module.qjdesktop.nvstream.NvConnectionListener;
import com.module.qjdesktop.nvstream.av.audio.AudioCapture;
import com.module.qjdesktop.nvstream.av.audio.AudioRenderer;
import com.module.qjdesktop.nvstream.av.video.VideoDecoderRenderer;
import com.module.qjdesktop.nvstream.input.KeyboardPacket;
import com.module.qjdesktop.nvstream.input.MouseButtonPacket;
import com.module.qjdesktop.nvstream.sys.ScreenListener;
import com.module.qjdesktop.nvstream.user.ActionListener;
import com.module.qjdesktop.nvstream.user.UserCustomListener;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.utils.CameraUtil;
import com.welrarex.core.log.L;

import java.util.HashMap;
import java.util.Map;

public class ConnectJniUtil {
    public static ScreenListener screenListener;
    /**
     * Read by QdpBigger's video callbacks; while it is null, video setup and frame submission from
     * native code do nothing.
     */
    public static VideoDecoderRenderer videoRenderer;
    public static AudioRenderer audioRenderer;
    /**
     * The H.264 value 0x0001 falls inside the low-byte mask, and the H.265 values 0x0100 and
     * 0x0200 fall inside the high-byte mask, so ANDing a format with a mask shows which codec
     * family it belongs to.
     */
    public static final int VIDEO_FORMAT_MASK_H264 = 0x00FF;
    public static final int VIDEO_FORMAT_MASK_H265 = 0xFF00;
    public static final int VIDEO_FORMAT_H264      = 0x0001;
    public static final int VIDEO_FORMAT_H265      = 0x0100;
    public static final int VIDEO_FORMAT_H265_MAIN10 = 0x0200; // HEVC Main10 Profile
    public static final int AUDIO_CONFIGURATION_STEREO = 0x00;
    public static final int AUDIO_CONFIGURATION_51_SURROUND = 0x01;
    public static final int BUFFER_TYPE_PICDATA = 0x00;
    public static final int BUFFER_TYPE_SPS     = 0x01;
    public static final int BUFFER_TYPE_PPS     = 0x02;
    public static final int BUFFER_TYPE_VPS     = 0x03;
    public static final int DR_OK        = 0;
    public static final int DR_NEED_IDR = -1;
    /**
     * Puts the slice count in the top byte of the capability word, so 4 slices gives 0x04000000
     * and can be ORed with the low capability bits below.
     */
    public static int CAPABILITY_SLICES_PER_FRAME(byte slices) {
        return slices << 24;
    }
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_AVC = 0x2;
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_HEVC = 0x4;
    public static final int CAPABILITY_DIRECT_SUBMIT = 0x1;


    public static NvConnectionListener connectionListener;


    /**
     * Lock held by every input sender in this class, so native input calls do not interleave. The
     * button methods take it and then call other locked methods, which works because Java monitors
     * are reentrant.
     */
    private static final Object sendKey = new Object();


    /**
     * Must run before native code starts calling the video and audio callbacks in QdpBigger, which
     * do nothing while these fields are null.
     */
    public static void setupBridge(VideoDecoderRenderer vRenderer, AudioRenderer aRenderer,NvConnectionListener listener) {
        videoRenderer = vRenderer;
        audioRenderer = aRenderer;
        connectionListener = listener;
    }

    public static ActionListener actionListener;

    public static void setActionListener(ActionListener actionListener) {
        ConnectJniUtil.actionListener = actionListener;
    }


    public static UserCustomListener userCustomListener;

    public static void setUserCustomListener(UserCustomListener userCustomListener) {
        ConnectJniUtil.userCustomListener = userCustomListener;
    }

    public static void setScreenListener(ScreenListener screenListener) {
        ConnectJniUtil.screenListener = screenListener;
    }



    public static void setVideoRenderer(VideoDecoderRenderer videoRenderer) {
        ConnectJniUtil.videoRenderer = videoRenderer;
    }

    /**
     * Each renderer is stopped before it is cleaned up. The fields are then nulled so later native
     * callbacks become no-ops. The screen, action and custom listeners are left in place.
     */
    public static void cleanupBridge() {
        if (videoRenderer != null) {
            videoRenderer.stop();
            videoRenderer.cleanup();

        }
        if (audioRenderer != null) {
            audioRenderer.stop();
            audioRenderer.cleanup();
        }
        videoRenderer = null;
        audioRenderer = null;
        connectionListener = null;
    }




    public static void sendUserCustomMessage(int type,byte[] customData){

        QdpBigger.sendUserCustomMessage(customData,type);

    }

    /**
     * Reached from native code through QdpBigger.recUserCustomMessage.
     */
    public static void recUserCustomMessage(byte[] customData, int type) {
        if (userCustomListener != null) {
            userCustomListener.receiveUserCustomerMessage(customData,type);
        }

    }


    public static void mobileScreenChanged(boolean isNormal){
        if (screenListener != null) {
            screenListener.screenChanged(isNormal);
        }
    }

    public static void userLoginOtherDevicesMethod(){
        if (connectionListener != null) {
            connectionListener.loginOtherDevices();
        }
    }


    public static void recUrlMessage(byte[] urlData, int type) {
        if (userCustomListener != null) {
            userCustomListener.receiveUrlMessage(urlData,type);
        }

    }


    /**
     * Most recent cursor bitmap built successfully from mouseType 1 data. It is reused when a new
     * cursor cannot be built, and release recycles it.
     */
    public static Bitmap lastBitmap;

    //设置鼠标光标图片
    public static void setShowMouseImage(byte[] data, final int data_len, final int width, final int height, final int unpack, final int pitch, int hotspotX, int hotspotY,int mouseType) {
        // mouseType 1 builds a bitmap from the data, 0 tells the listener to hide the cursor, and
        // 2 sends a 1x1 transparent bitmap. Any other value sends nothing.
        Bitmap bitmap = null;
        if (mouseType == 1){
            // 32-bit colour cursor: 4 bytes per pixel, so a 32x32 cursor must arrive as exactly
            // 4096 bytes before it is turned into ARGB_8888 pixels.
            if (width * height * 4 == data_len) {
                if (data == null || data.length < data_len) {
                    bitmap = null;
                } else {
                    int[] mouse = Bmp2BitmapUtil.byte2Int(data, data_len);
                    bitmap = Bitmap.createBitmap(mouse, 0, width, width, height, Bitmap.Config.ARGB_8888);
                }
            } else {
                // Otherwise the data is read as two masks of height*pitch bytes each, with XOR
                // first and AND second. For example, height 32 and pitch 4 give size 128, so
                // data_len must be 256. If neither length matches, bitmap stays null.
                int size = height * pitch;
                if (size * 2 == data_len && data != null) {
                    try {
                        if (data == null || data.length < data_len) {
                            bitmap = null;
                        } else {
                            // The AND mask is copied from offset size and the XOR mask from offset
                            // 0. Both are expanded to one int per bit and then combined into pixel
                            // colours.
                            byte[] andMask = new byte[size];
                            System.arraycopy(data, size, andMask, 0, size);
                            int[] andMas = Bmp2BitmapUtil.byteToBit(andMask);
                            byte[] xorMask = new byte[size];
                            System.arraycopy(data, 0, xorMask, 0, size);
                            int[] xorMas = Bmp2BitmapUtil.byteToBit(xorMask);
                            int[] mouse = Bmp2BitmapUtil.compoundToColors(andMas, xorMas, andMas.length);
                            bitmap = Bitmap.createBitmap(mouse, 0, width, width, height, Bitmap.Config.ARGB_4444);

                        }
                    } catch (Exception e) {
                        // A failure while converting leaves bitmap null, so the cached cursor
                        // below is used instead.
                        e.printStackTrace();
                    }
                }

            }

            // If nothing could be built, the previous cursor is sent again. That is null if no
            // colour cursor has been built yet.
            if (bitmap  != null){
                lastBitmap = bitmap;
            }else {
                bitmap = lastBitmap;
            }

            if (connectionListener != null) {
                connectionListener.getMouseBitmap(bitmap, hotspotX, hotspotY,true);
            }



        }else {
            if (connectionListener != null && mouseType == 0){
                connectionListener.getMouseBitmap(null, hotspotX, hotspotY,false);
            }else if (connectionListener != null && mouseType == 2){

                // The single pixel is 0, which has zero alpha in ARGB_8888, so the cursor stays
                // "shown" but is invisible.
                Bitmap b = Bitmap.createBitmap(new int[] {0, 0,0, 0,}, 0, 1, 1, 1, Bitmap.Config.ARGB_8888);
                connectionListener.getMouseBitmap(b, 0, 0,true);
            }
        }

    }



    //启动连接
    public static void startConnect(ConnectBean configConnect){
        // Each address is joined as "host:port", so gateway_tcp "gw" with port 7000 gives
        // "gw:7000".
        String gate = configConnect.gateway_tcp +":"+configConnect.gateway_tcp_port;
        if (!configConnect.gateway_tcp.equals(configConnect.server_adress)){
            gate = configConnect.gateway_tcp +":"+configConnect.gateway_tcp_port;
        }
        String fastGame = configConnect.server_adress +":"+configConnect.server_port;
        // TextUtils.isEmpty is true for both null and "". This makes native code get "" instead of
        // a string like "null:port" built by the concatenation above.
        if (TextUtils.isEmpty(configConnect.server_adress)){
            fastGame = "";
        }
        // Connection type is 2 when RayConfig.isRayLink is set, otherwise 0 for TCP and 1 when
        // isUseTcp is false. The same fps and bitrate are passed in both the initial-stream and
        // frame-rate/bit-rate slots.
        QdpBigger.startConnection(gate,fastGame,
                RayConfig.isRayLink ? 2
                        :RayConfig.isUseTcp ? 0 : 1,
                configConnect.authenticate_mode,
                configConnect.authenticate_data1,
                configConnect.authenticate_data2,
                configConnect.fps,
                configConnect.bitrate,configConnect.width,
                configConnect.height,true,
                RayConfig.useH265,
                configConnect.fps,
                configConnect.bitrate,RayConfig.testSpeedDuration,
                RayConfig.isTestSpeed,RayConfig.isRayLink,
                RayConfig.internalData);
    }


    public static void stopConnect(){
        QdpBigger.RayStreamStop();
    }


    /**
     * Keys currently held down, each mapped to the modifier byte seen at its first KEY_DOWN.
     * Repeated downs do not overwrite the entry, and KEY_UP removes it. Guarded by sendKey.
     */
    private static final Map<Short, Byte> map = new HashMap<>();

    public static void sendKeyboard(final short keyMap, final byte keyAction, final byte modifier) {
        synchronized (sendKey) {
            if (keyAction == KeyboardPacket.KEY_DOWN && map.get(keyMap) == null) {
                map.put(keyMap, modifier);
            } else if (keyAction == KeyboardPacket.KEY_UP && map.get(keyMap) != null) {
                map.remove(keyMap);
            }
            // Any action other than KEY_DOWN is sent as a release.
            final int isDown = keyAction == KeyboardPacket.KEY_DOWN ? 1 : 0;
            if (isDown == 1) {
                // Each key-down of these three codes flips one lock flag, repeats included. The
                // flags start false and only follow presses sent through this method.
                if (keyMap == (short) 0x90) {
                    numIsLock = !numIsLock;
                }
                if (keyMap == (short) 0x14) {
                    capsIsLock = !capsIsLock;
                }
                if (keyMap == (short) 0x91) {
                    scrollIsLock = !scrollIsLock;
                }
            }

            // Each modifier bit is tested separately, so a modifier byte with both the shift and
            // ctrl bits set reports both as down.
            QdpBigger.RayStreamSendKeyboard(isDown == 1,
                    (modifier & KeyboardPacket.MODIFIER_SHIFT) > 0, (modifier & KeyboardPacket.MODIFIER_CTRL) > 0, (modifier & KeyboardPacket.MODIFIER_ALT) > 0,
                    keyMap, numIsLock, capsIsLock, scrollIsLock);
        }
    }


    /**
     * Lock-key states sent with every keyboard event. Changed only inside sendKeyboard under
     * sendKey.
     */
    private static boolean numIsLock;
    private static boolean capsIsLock;
    private static boolean scrollIsLock;

    /**
     * Moves and then presses inside one lock hold, so no other input can be sent between the move
     * and the press. proportion picks the normalized move, which is given a screen size of 0;
     * otherwise the raw move is used.
     */
    public static void sendMouseAbsoluteButtonDown(boolean proportion,boolean absolute, short dx, short dy, byte mouseButton) {
        synchronized (sendKey) {
            L.i("sendMouseAbsoluteButtonDown  deltaX=" + dx + "  deltaY=" + dy + "  mouseButton=" + mouseButton);
            if (proportion) {
                sendNormalizationMouseMove(absolute,dx,dy,0,0);
            }else {
                sendMouseMove(absolute,dx, dy, 0f,0f);
            }
            sendMouseButton(MouseButtonPacket.PRESS_EVENT, mouseButton);
        }
    }

    /**
     * Mirror of the button-down path: it moves to the position and then sends the release under
     * the same lock.
     */
    public static void sendMouseAbsoluteButtonUp(boolean proportion,boolean absolute, int dx, int dy, byte mouseButton) {
        synchronized (sendKey) {
            if (proportion) {
                sendNormalizationMouseMove(absolute,dx,dy,0,0);
            }else {
                sendMouseMove(absolute, dx, dy,0,0);
            }
            sendMouseButton(MouseButtonPacket.RELEASE_EVENT, mouseButton);
        }
    }



    /**
     * The button methods pass 0 for both screen dimensions. absolute is sent as the byte 1 or 0.
     */
    public static void sendNormalizationMouseMove(boolean absolute, int dx, int dy, int screenWidth, int screenHeight) {
        synchronized (sendKey) {
            QdpBigger.RayStreamSendNormalizationMouseMove(dx, dy,screenWidth,screenHeight, (byte) (absolute ? 1 : 0));
        }
    }



    /**
     * The float coordinates are cast to int, which truncates toward zero, so 12.9 becomes 12 and
     * -3.7 becomes -3.
     */
    public static void sendMouseMove(boolean absolute, float dx, float dy, float screenWidth, float screenHeight) {
        synchronized (sendKey) {
            QdpBigger.RayStreamSendMouseMove((int) dx, (int) dy, (int) screenWidth, (int) screenHeight, (byte) (absolute ? 1 : 0));
        }
    }



    /**
     * Only PRESS_EVENT counts as a press; any other action value is sent as a release.
     */
    public static void sendMouseButton(byte keyAction, byte mouseButton) {
        synchronized (sendKey) {
            QdpBigger.RayStreamSendMouseButton(keyAction == MouseButtonPacket.PRESS_EVENT, mouseButton);
        }
    }

    /**
     * The signed byte is widened to int, so a negative amount stays negative.
     */
    public static void sendMouseScroll(byte scrollAmt) {
        synchronized (sendKey) {
            QdpBigger.RayStreamSendMouseWheel(scrollAmt);
        }
    }


    public static void sendMobileScroll(int direction,int lower,int high){
        synchronized (sendKey) {
            QdpBigger.sendMobileScroll(direction,lower,high);
        }
    }


    /**
     * Unlike the input senders, this and the media senders below do not take sendKey.
     */
    public static void setVideoDataSwitch(byte[] textureData, int textureLength) {
        QdpBigger.setVideoDataSwitch(textureData, textureLength);
    }


    public static void sendTouchEvent(int eventType, int touchX, int touchY, int eventSize) {
        synchronized (sendKey) {
            QdpBigger.sendTouchEvent(eventType, touchX, touchY, eventSize);
        }
    }


    public static void mobileSendKeyboard(int charsIndex, byte cloudAction, int len) {
        synchronized (sendKey) {
            QdpBigger.mobileSendKeyboard(charsIndex, cloudAction, len);
        }

    }


    public static void sendAudioData(int audioSize, byte[] audioData) {
        QdpBigger.sendAudioData(audioSize, audioData);
    }


    public static void sendVedioData(int RGBA, byte[] imageData, int imageSize) {
        QdpBigger.sendVedioData(RGBA, imageData, imageSize);
    }


    /**
     * Stops audio capture, the camera and the stream in that order, then frees the cached cursor.
     * Renderers are not touched here; cleanupBridge handles them.
     */
    public static void release() {

        stopRecordAudio();
        closeCamera();
        stopConnect();


        // Nulling after recycling means a later cursor fallback yields null instead of a recycled
        // bitmap.
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
            lastBitmap = null;
        }


        screenListener = null;


    }

    public static void sendTextData(int textSize, byte[] textData) {
        QdpBigger.sendTextData(textData, textSize);
    }
    public static void startData() {
        QdpBigger.startData();
    }
    public static void stopData() {
        QdpBigger.stopData();
    }

    public static void sendVideoSettings(int fps, int bitrate, int codec) {
        QdpBigger.sendVideoSettings(fps, bitrate);
    }

    public static void setVedioBitrateRange(int minBitrate, int maxBitrate) {
        QdpBigger.setVedioBitrateRange(minBitrate, maxBitrate);
    }
    /**
     * Returns the delay value that native code reports.
     */
    public static int getPingTime(){
        return QdpBigger.getNetworkDelay();
    }

    public static int getVideoBitrate() {
        return QdpBigger.getVideoBitrate();
    }


    /**
     * The current time in milliseconds is passed as the first argument. The image comes back
     * through QdpBigger.setClipData with type 4, which calls getScreenShot.
     */
    public static void screenshot(int width, int height) {
        QdpBigger.screenShot(System.currentTimeMillis(),width,height);
    }

    /**
     * Decoding happens only when an action listener is set. The whole array is decoded with
     * ARGB_8888 preferred. BitmapFactory returns null for data it cannot decode, and that null is
     * passed to the listener.
     */
    public static void getScreenShot(byte[] imgData, int imgSize) {

        if (actionListener != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);

            actionListener.receiveScreenShot(bitmap);
        }
    }

    public static void sendGamePadEvent(int gamepadButtons, int activeGamepadMask, byte leftTrigger, byte rightTrigger,
                                        short leftStickX, short leftStickY, short rightStickX, short rightStickY) {
        QdpBigger.sendGamePadEvent(gamepadButtons, activeGamepadMask, leftTrigger, rightTrigger,
                leftStickX, leftStickY, rightStickX, rightStickY);

    }


    public static void setVedioSize(int width, int height) {
        QdpBigger.setVedioSize(width, height);
    }

    public static void sendClipText(byte[] data, int size) {
        QdpBigger.sendClipText(data, size);

    }

    public static void sendGamePadUpdate(int activeGamePads) {
        QdpBigger.sendGamePadUpdate(activeGamePads);
    }

    public static void sendGyroscope(float x, float y, float z) {
        QdpBigger.sendGyroscope(x,y,z);

    }

    public static void sendAccelerometer(float x, float y, float z) {
        QdpBigger.sendAccelerometer(x,y,z);

    }

    public static void sendOrientation(float x, float y, float z) {
        QdpBigger.sendOrientation(x,y,z);

    }

    /**
     * Only one camera instance exists. A second openCamera while one is open is ignored, even with
     * a different facing, until closeCamera runs. facing 0 maps to openCamera(true).
     */
    private static CameraUtil cameraUtil;
    public static boolean openCamera(int facing) {
        if(cameraUtil == null) {
            cameraUtil = new CameraUtil();
            cameraUtil.openCamera(facing == 0);
        }
        return true;
    }

    public static boolean closeCamera(){
        if(cameraUtil != null) {
            cameraUtil.closeCamera();
            cameraUtil = null;
        }
        return true;
    }

    /**
     * Created and started only when none exists, so repeated starts do not add recorders. Both
     * methods return true whether or not they acted.
     */
    private static AudioCapture audioCapture;
    public static boolean startRecordAudio() {
        if(audioCapture == null) {
            audioCapture = new AudioCapture();
            audioCapture.start();
        }
        return true;
    }

    public static boolean stopRecordAudio(){
        if(audioCapture != null) {
            audioCapture.stop();
            audioCapture = null;
        }
        return true;
    }

}
