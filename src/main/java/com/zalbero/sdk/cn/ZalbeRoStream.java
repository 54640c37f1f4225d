/*
 * Copies a StreamSession's game type, stream address, gateway, stream settings and keyboard into
 * the static RayConfig fields. It then either opens an activity with serverIp and serverPort
 * extras or returns a Bundle with the same keys for a fragment host. Both paths need StreamInfo,
 * and give false or null without it. They also set the same flag that makes
 * RaySessionGameStream2.connectGame return early. The other methods store the connect listener and
 * pass custom byte messages or a custom listener through ConnectJniUtil.
 */
package com.zalbero.sdk.cn;

import android.content.Context;
import android.os.Bundle;

import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.module.qjdesktop.nvstream.user.UserCustomListener;
import com.zalbero.sdk.cn.ac.QJCloudActivity;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.StreamSession;
import com.zalbero.sdk.cn.listener.GameConnectServerListener;
import com.welrarex.core.util.GoActivity;

import java.io.Serializable;

import static com.zalbero.sdk.cn.config.RayConfig.*;

/**
 * 启动游戏流
 */
public class ZalbeRoStream {

    /**
     * 启动游戏
     *
     * @param context        上下文
     * @param streamSession  信息
     * @param cls            要启动的Activity
     * @return 启动成功或失败
     */
    public static boolean startGame(Context context, StreamSession streamSession, Class cls) {
        // A null session writes nothing and returns false.
        if (streamSession == null) {
            return false;
        } else {
            // Game type is applied before StreamInfo is checked, so a session without stream info
            // still changes isMobileServer and androidIsDesktop before the method returns false.
            if (streamSession.getGameType() != null) {
                StreamSession.GameType gameType = streamSession.getGameType();
                RayConfig.isMobileServer = gameType.isAndroid();
                RayConfig.androidIsDesktop = gameType.isAndroidIsDesktop();
            }
            if (streamSession.getStreamInfo() != null) {
                StreamSession.StreamInfo streamInfo = streamSession.getStreamInfo();
                String ip = streamInfo.getIp();
                int port = streamInfo.getPort();
                authRandom = streamInfo.getAuth();
                connectType = streamInfo.isConnectType();
                // With no gateway info, the earlier gatewayIp and gatewayPort stay, and those are
                // the values a later speed test uses.
                if (streamSession.getGateWayInfo() != null) {
                    StreamSession.GateWayInfo gateWayInfo = streamSession.getGateWayInfo();
                    gatewayIp = gateWayInfo.getHost();
                    gatewayPort = gateWayInfo.getPort();
                }
                // With no stream config, the earlier bitrate, fps, codec, transport and other
                // flags stay as they were.
                if (streamSession.getStreamConf() != null) {
                    StreamSession.StreamConf streamConf = streamSession.getStreamConf();
                    bitValue = streamConf.getBitrate();
                    fpsValue = streamConf.getFps();
                    autoBitrate = streamConf.isAutoBitrate();
                    isDecodeHardware = streamConf.isHardDecode();
                    useH265 = streamConf.isUseH265();
                    isUseTcp = streamConf.isUseTcp();
                    useGyroscope = streamConf.isUseGyroscope();
                    isSendAudio = streamConf.isSendAudio();
                    isTestSpeed = streamConf.isTestSpeed();

                }
                if (streamSession.getKeyBoardConf() != null) {
                    currentAppKeyboard = streamSession.getKeyBoardConf().getKeyBoard();
                }
                // Marks the activity as open, so connectGame and the hosted path of
                // RaySessionGameStream2.startGame return early afterwards.
                isOpenQJCloudActivity = true;
                currentRunningId = 0L;
                currentAppId = 0L;
                // Stores the application context for the other static users of RayConfig.context.
                RayConfig.context = context.getApplicationContext();
                startGameTime = System.currentTimeMillis();
                // The port is passed as a boxed Integer under serverPort, next to the ip under
                // serverIp.
                GoActivity.startActivity(context, cls, new String[]{"serverIp", "serverPort"}, new Serializable[]{ip, port});
                return true;
            }
        }
        return false;
    }

    /**
     * 启动游戏
     *
     * @param context        上下文
     * @param streamSession  信息
     * @return 启动参数，失败时为null
     */
    public static Bundle startGameFragment(Context context, StreamSession streamSession) {
        // Runs the same sequence as startGame, but returns the launch extras instead of starting
        // an activity; the empty bundle is returned only once StreamInfo is present.
        Bundle bundle = new Bundle();
        if (streamSession == null) {
            return null;
        } else {
            if (streamSession.getGameType() != null) {
                StreamSession.GameType gameType = streamSession.getGameType();
                RayConfig.isMobileServer = gameType.isAndroid();
                RayConfig.androidIsDesktop = gameType.isAndroidIsDesktop();
            }
            if (streamSession.getStreamInfo() != null) {
                StreamSession.StreamInfo streamInfo = streamSession.getStreamInfo();
                String ip = streamInfo.getIp();
                int port = streamInfo.getPort();
                authRandom = streamInfo.getAuth();
                connectType = streamInfo.isConnectType();
                if (streamSession.getGateWayInfo() != null) {
                    StreamSession.GateWayInfo gateWayInfo = streamSession.getGateWayInfo();
                    gatewayIp = gateWayInfo.getHost();
                    gatewayPort = gateWayInfo.getPort();
                }
                if (streamSession.getStreamConf() != null) {
                    StreamSession.StreamConf streamConf = streamSession.getStreamConf();
                    bitValue = streamConf.getBitrate();
                    fpsValue = streamConf.getFps();
                    autoBitrate = streamConf.isAutoBitrate();
                    isDecodeHardware = streamConf.isHardDecode();
                    useH265 = streamConf.isUseH265();
                    isUseTcp = streamConf.isUseTcp();
                    useGyroscope = streamConf.isUseGyroscope();
                    isSendAudio = streamConf.isSendAudio();
                    isTestSpeed = streamConf.isTestSpeed();

                }
                if (streamSession.getKeyBoardConf() != null) {
                    currentAppKeyboard = streamSession.getKeyBoardConf().getKeyBoard();
                }
                isOpenQJCloudActivity = true;
                currentRunningId = 0L;
                currentAppId = 0L;
                RayConfig.context = context.getApplicationContext();
                startGameTime = System.currentTimeMillis();
                // Uses the same keys as the activity extras, so one host can read either the
                // intent or this bundle.
                bundle.putSerializable("serverIp", ip);
                bundle.putSerializable("serverPort", port);
                return bundle;
            }
        }
        return null;
    }

    /**
     * 启动游戏
     *
     * @param context       上下文
     * @param streamSession 信息
     * @return 启动成功或失败
     */
    public static boolean startGame(Context context, StreamSession streamSession) {
        // Uses QJCloudActivity as the default target activity.
        return startGame(context, streamSession, QJCloudActivity.class);
    }

    /**
     * 设置游戏连接服务器的监听器
     *
     * @param gameConnectServerListener 连接回调
     */
    public static void setGameConnectServerListener(GameConnectServerListener gameConnectServerListener) {
        RayConfig.gameConnectServerListener = gameConnectServerListener;
    }

    /**
     * 发送自定义的通知
     * @param bytes 需要发送的字节
     */
    public static void sendUserCustomMessage(byte[] bytes) {
        // The array must be non-null, because its length is read before the native call; the
        // length and the bytes are passed together.
        ConnectJniUtil.sendUserCustomMessage(bytes.length, bytes);
    }

    /**
     * 接收自定义的通知
     * @param userCustomListener 接收自定义的通知接口
     */
    public static void receiveUserCustomMessage(UserCustomListener userCustomListener) {
        ConnectJniUtil.setUserCustomListener(userCustomListener);
    }

    /**
     * 注销资源
     */
    public static void destroy() {
        // Only the custom message listener is cleared; RaySessionGameStream.destroy calls this
        // after it stops the service.
        ConnectJniUtil.setUserCustomListener(null);
    }

}
