/*
 * Declares the native methods of library qjqdp1 and the static Java callbacks that native code
 * invokes; the library is loaded and native init is called once when the class initializes. Calls
 * from ConnectJniUtil go straight to the natives. Callbacks go the other way: video and audio
 * setup and data go to the renderers held in ConnectJniUtil, and messages, cursor images,
 * clipboard text and screenshots go to its listeners. The callbacks check the renderer or listener
 * they use for null, so events that arrive before setupBridge or after cleanupBridge are dropped.
 */
package com.module.qjdesktop.nvstream.jni;

import android.os.Build;
import android.util.Log;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.welrarex.core.log.L;

import java.io.UnsupportedEncodingException;

public class QdpBigger {
	static {
		// The library must be loaded before init, since init is itself native.
		System.loadLibrary("qjqdp1");
		init();
	}

	public static native void RayStreamStop();
	public static native boolean RayStreamSendMouseMove(int dx, int dy, int oriwidth, int oriheight, byte absolute);
	public static native boolean RayStreamSendNormalizationMouseMove(int dx, int dy, int screenWidth, int screenHeight, byte absolute);
	public static native boolean RayStreamSendMouseButton(boolean isDown, byte mouseButton);
	public static native boolean RayStreamSendMouseWheel(int dir);
	public static native boolean RayStreamSendKeyboard(boolean isDown, boolean isShiftDown, boolean isCtrlDown,
													   boolean isAltDown, short scanCode, boolean isNumLockOn, boolean isCapsLockOn, boolean isScrollLockOn);
	public static native int RayStreamGetLastErr();


	public static native void startConnection(String gateWay, String serverAddress, int connectType, int authenticateMode, String authenticateData1, String authenticateData2, int fps, int bitrate, int width, int height, boolean autoStart, boolean useH265, int frameRate, int bitRate, int testSpeedDuration,boolean isTestSpeed, boolean isRaylink, String internalData);

	public static native void sendAudioData(int audioType,byte[] data);
	public static native void sendVedioData(int nal,byte[] data, int len);

    //获取网络带宽
    public static native int getNetworkSpeed();
    //获取网络延迟
    public static native int getNetworkDelay();
	//获取视频码流
	public static native int getVideoBitrate();
	//获取视频帧率
	public static native int getVideoFramerate();

	public static native void sendMobileScroll( int direction,int lower,int high);

	public static native void setVideoDataSwitch(byte[] data, int len);
	public static native void setControlDataSwitch(byte[] control, byte[] audio, byte[] video);

	//设置视频帧率 码流
	public static native void sendVideoSettings(int fps,int bitrate);
	//设置码流范围
	public static native void setVedioBitrateRange(int minBitrate,int maxBitrate);

	public static native void mobileSendKeyboard(int charsIndex, byte cloudAction, int len);

	public static native void sendTouchEvent(int eventType, int x, int y, int touchEvent);

	public static native void sendUserCustomMessage(byte[] textData, int textSize);



    public static native void sendTextData(byte[] textData, int textSize);
    public static native void setVedioSize(int width, int height);
    public static native void sendClipText(byte[] textData, int textSize);
    public static native void sendGamePadEvent(int gamepadButtons, int activeGamepadMask,
                                               byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY,
                                               short rightStickX, short rightStickY);
    public static native void sendGamePadUpdate(int activeGamePads);
    public static native void sendGyroscope(float gyroX, float gyroY, float gyroZ);
    public static native void sendAccelerometer(float x, float y, float z);
    public static native void sendOrientation(float x, float y, float z);
    public static native void sendLocation(float x, float y);
    //截图
    public static native void screenShot(long screenInterval,int screenWidth,int screenHeigh);
	//开启发送视频流
	public static native void startData();
	//关闭发送视频流
	public static native void stopData();


	//查询设备回调
	public static void onQueryDevices(int screen_count, int max_fps, int definition){
		// Builds one byte per screen with only the first set to 1, so screen_count 3 gives {1, 0,
		// 0}. A count of 0 or less leaves RayConfig.queryDevices unchanged.
		if (screen_count > 0) {
			RayConfig.queryDevices = new byte[screen_count];
			for (int i = 0; i < RayConfig.queryDevices.length; i++) {
				RayConfig.queryDevices[i] = (byte) 0x00;
			}
			RayConfig.queryDevices[0] = (byte) 0x01;
		}
	}
	public static void recUserCustomMessage(byte[] customData, int type){
		ConnectJniUtil.recUserCustomMessage(customData,type);
	}
	public static void loginOtherDevicesMethod(){
		ConnectJniUtil.userLoginOtherDevicesMethod();
	}
	public static void recUrlMessage(byte[] urlData, int type){
		ConnectJniUtil.recUrlMessage(urlData,type);
	}


	public static void writePrinterData(int printData, int printType, int printIp, byte[] textData, int printSize) {

	}

	public static native void init();
	//视频初始化
	public static boolean updateVideoParamses(int frame_rate, int bit_rate, int input_width, int input_height, int output_width, int output_height, boolean use_h265, int framerate) {
		// Runs when native code reports the stream's video parameters.
		Log.e("QdpBigger","************* updateVideoParamses ************ input_size: " +input_width+ "*" +input_height + " output_size " + output_width+"*"+output_height+ " frame_rate "+frame_rate+" bit_rate "+bit_rate );
		// Needs a renderer and non-zero input dimensions. It returns false otherwise, and then the
		// renderer is neither set up nor started. Only H.265 or plain H.264 is chosen here.
		if (ConnectJniUtil.videoRenderer != null && input_width != 0 && input_height != 0) {
			int caps = use_h265 ? ConnectJniUtil.VIDEO_FORMAT_H265  :ConnectJniUtil.VIDEO_FORMAT_H264;
			ConnectJniUtil.videoRenderer.setup(caps, input_width, input_height, output_width, output_height, frame_rate);
			if (ConnectJniUtil.videoRenderer != null){
				ConnectJniUtil.videoRenderer.start();
			}
			return true;
		}
		return false;
	}

	/**
	 * Arguments are reordered for the renderer, with type after length and receive time last.
	 */
	public static void writeVideoData(int type, byte[] decodedFrameBuffer, int length, long receiveTimeMs, int decode_time) {
		if (ConnectJniUtil.videoRenderer != null) {
			ConnectJniUtil.videoRenderer.submitDecodeUnit(decodedFrameBuffer, length, type, decode_time, receiveTimeMs);
		}
	}


	//音频初始化
	public static int bridgeArInit(int sample_rate) {
		// Returns the renderer's own setup result, or -1 when no audio renderer is set.
		if (ConnectJniUtil.audioRenderer != null) {
			return ConnectJniUtil.audioRenderer.setup(sample_rate);
		}

		return -1;
	}
	/**
	 * Returns true whether or not a renderer was there to start.
	 */
	public static boolean updateAudioParamses(int sample_rate, int channels, boolean use_opus, int framerate) {
		if(ConnectJniUtil.audioRenderer != null)
			ConnectJniUtil.audioRenderer.start();
		return true;
	}

	public static void writeAudioData(byte[] data, int length, long seq, int framerate) {
		if (ConnectJniUtil.audioRenderer != null) {
			// The whole array is played; length, seq and framerate are not used here.
			ConnectJniUtil.audioRenderer.playDecodedAudio(data);
		}
	}

	public static void writeCursorData(byte[] data , int data_len , final int width , final int height, final int bpp , int pitch, int hotspotX, int hotspotY ,int pictureType){
		// bpp fills the unpack slot and pictureType becomes mouseType, which selects between
		// colour or mask cursor, hidden cursor and transparent cursor.
		ConnectJniUtil.setShowMouseImage(data, data_len, width, height, bpp, pitch, hotspotX, hotspotY, pictureType);
	}



	public static void videoParamsSetting(final int width, final int height) {

		if (ConnectJniUtil.videoRenderer != null) {
			ConnectJniUtil.videoRenderer.vedioParams(width, height);
		}

	}

	public static void setClipData(byte[] data,int dataLenth,final int type) {

		// Type 0 is clipboard text decoded as UTF-8, and type 4 is a screenshot image. Any other
		// type is ignored.
		if (type == 0){
			try {
				String clipText = new String(data, "utf8");
				if (ConnectJniUtil.actionListener != null) {
					ConnectJniUtil.actionListener.receiveClipBoard(clipText);
				}
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}else {
			if(type == 4){
				// Screenshot images are passed on only on API 26 (Android O) and above; on older
				// versions they are dropped.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					ConnectJniUtil.getScreenShot(data,dataLenth);
				}

			}
		}

	}




	//连接状态
	public static void connectStateCallback(final int connectState) {
		// State 2 reports success, 3 reports failure with an empty message and code 0, and 4
		// reports a reconnect. States 0 and 1 only look up a string, and other values do nothing.
		Log.e("QdpBigger","************* connectState ************ connectState "+connectState );
		if (ConnectJniUtil.connectionListener != null) {



				switch (connectState) {

					case 0:
						RayConfig.context.getString(R.string.raygamessdk_unjoin);
						break;

					case 1:
						RayConfig.context.getString(R.string.raygamessdk_joining);
						break;
					case 2:

						RayConfig.context.getString(R.string.raygamessdk_joined);
						ConnectJniUtil.connectionListener.connectionSuccess();
						break;
					case 3:

						RayConfig.context.getString(R.string.raygamessdk_join_fail);
						ConnectJniUtil.connectionListener.connectionFail("",0);
						break;
					case 4:
						RayConfig.context.getString(R.string.raygamessdk_joinclose_rejoin);
						ConnectJniUtil.connectionListener.reConnectioning();
						break;

				}

		}
	}
	//机器的屏幕方向改变时会回调该方法
	public static void mobileScreenChanged(boolean isNormal){
			// Reported by native code when the device's screen orientation changes, and passed to
			// the screen listener if one is set.
			ConnectJniUtil.mobileScreenChanged(isNormal);

	}




	public static boolean openCamera(int facing){

        // Logs the front camera for facing 0 and the back camera otherwise, matching how
        // ConnectJniUtil.openCamera maps facing.
        L.i("打开摄像头 " + (facing == 0 ? "前置摄像头" : "后置摄像头"));

		ConnectJniUtil.openCamera(facing);

        // These camera and audio callbacks always return true, whatever ConnectJniUtil did.
        return true;
    }

    public static boolean closeCamera(){

        ConnectJniUtil.closeCamera();

        return true;
    }

    public static boolean startRecordAudio(){

        ConnectJniUtil.startRecordAudio();

        return true;
    }

    public static boolean stopRecordAudio(){

        ConnectJniUtil.stopRecordAudio();

        return true;
    }

}
