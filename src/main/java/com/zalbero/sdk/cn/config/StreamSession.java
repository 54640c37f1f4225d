/*
 * Serializable container for one streaming session's settings, grouped into five nested parts:
 * game type, direct stream endpoint, gateway endpoint, stream encoding options and keyboard
 * layout. Each nested class is Serializable too, so a whole session can be serialized as one
 * object graph. All parts are null until their setters are called. Only GameType ties fields
 * together; everything else is plain storage without validation.
 */
package com.zalbero.sdk.cn.config;

import java.io.Serializable;

public class StreamSession implements Serializable {
    private GameType gameType;
    private StreamInfo streamInfo;
    private GateWayInfo gateWayInfo;
    private StreamConf streamConf;
    private KeyBoardConf keyBoardConf;

    public GameType getGameType() {
        return gameType;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    public GateWayInfo getGateWayInfo() {
        return gateWayInfo;
    }

    public void setGateWayInfo(GateWayInfo gateWayInfo) {
        this.gateWayInfo = gateWayInfo;
    }

    public StreamConf getStreamConf() {
        return streamConf;
    }

    public void setStreamConf(StreamConf streamConf) {
        this.streamConf = streamConf;
    }

    public KeyBoardConf getKeyBoardConf() {
        return keyBoardConf;
    }

    public void setKeyBoardConf(KeyBoardConf keyBoardConf) {
        this.keyBoardConf = keyBoardConf;
    }

    /**
     * Keeps isPc and isAndroid opposite: each setter writes both, so the last call decides. A new
     * instance starts as Android, not PC.
     */
    public static class GameType implements Serializable {
        private boolean isPc=false;
        private boolean isAndroid = true;
        private boolean androidIsDesktop=false;

        public boolean isPc() {
            return isPc;
        }

        /**
         * For example, setPc(true) leaves isPc true and isAndroid false, and a later
         * setAndroid(true) reverses both.
         */
        public void setPc(boolean pc) {
            isPc = pc;
            isAndroid = !pc;
        }

        public boolean isAndroid() {
            return isAndroid;
        }

        public void setAndroid(boolean android) {
            isAndroid = android;
            isPc = !android;
        }

        /**
         * Independent of the PC/Android pair, so it can be true even after setPc(true).
         */
        public void setAndroidIsDesktop(boolean androidIsDesktop) {
            this.androidIsDesktop = androidIsDesktop;
        }

        public boolean isAndroidIsDesktop() {
            return androidIsDesktop;
        }
    }

    /**
     * Direct-connection settings. ip and auth start null and port starts at 10000. connectType
     * starts at CONNECT_TYPE_ONLY_GATEWAY (0).
     */
    public static class StreamInfo implements Serializable {
        public static final int CONNECT_TYPE_ONLY_GATEWAY=0;  //只走网关
        public static final int CONNECT_TYPE_ONLY_IP=1;  //只走ip直连
        public static final int CONNECT_TYPE_GATEWAY_IP=2;  //走网关、ip直连，网关方式优先

        private String ip;
        private int port=10000;
        private String auth;
        private int connectType=CONNECT_TYPE_ONLY_GATEWAY; //连接类型

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        /**
         * Returns the stored connection type as an int, one of the constants above when set
         * through them. setConnectType does not check the range, so any int can be stored.
         */
        public int isConnectType() {
            return connectType;
        }

        public void setConnectType(int connectType) {
            this.connectType = connectType;
        }
    }

    /**
     * Gateway address. host starts null and port starts at 0, unlike StreamInfo's default port of
     * 10000.
     */
    public static class GateWayInfo implements Serializable {
        private String host;
        private int port;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    /**
     * Encoding and transport options, defaulting to 60 fps, bitrate 10000, automatic bitrate,
     * hardware decoding and TCP. H265, gyroscope, speed testing and sending audio are all off by
     * default.
     */
    public static class StreamConf implements Serializable {
        private int fps=60; //帧率
        private int bitrate=10000;  //码率
        private boolean isAutoBitrate=true;   //是否开启自动码率
        private boolean useH265 = false; //是否使用h265解码
        private boolean hardDecode = true; //是否硬件解码
        private boolean useTcp = true;  //是否使用tcp协议的sdk
        /**
         * The bitrate bounds start at 0 rather than RayConfig's 800 and 5000. No setter compares
         * bitrate with them, so a bitrate outside min..max is accepted as given.
         */
        private  int minBitValue;
        private  int maxBitValue;
        private boolean useGyroscope = false;  //是否使用陀螺仪 默认不使用陀螺仪
        private boolean testSpeed=false;  //是否测试速度 默认false
        private boolean sendAudio = false;// 发送本地声音数据包 默认false

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public int getBitrate() {
            return bitrate;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public boolean isAutoBitrate() {
            return isAutoBitrate;
        }

        public void setAutoBitrate(boolean autoBitrate) {
            isAutoBitrate = autoBitrate;
        }

        public boolean isHardDecode() {
            return hardDecode;
        }

        public void setHardDecode(boolean hardDecode) {
            this.hardDecode = hardDecode;
        }

        public boolean isUseH265() {
            return useH265;
        }

        public void setUseH265(boolean useH265) {
            this.useH265 = useH265;
        }

        public boolean isUseTcp() {
            return useTcp;
        }

        public void setUseTcp(boolean useTcp) {
            this.useTcp = useTcp;
        }

        public int getMinBitValue() {
            return minBitValue;
        }

        public void setMinBitValue(int minBitValue) {
            this.minBitValue = minBitValue;
        }

        public int getMaxBitValue() {
            return maxBitValue;
        }

        public void setMaxBitValue(int maxBitValue) {
            this.maxBitValue = maxBitValue;
        }

        public boolean isUseGyroscope() {
            return useGyroscope;
        }

        public boolean isTestSpeed() {
            return testSpeed;
        }

        public boolean isSendAudio() {
            return sendAudio;
        }

        public void setSendAudio(boolean sendAudio) {
            this.sendAudio = sendAudio;
        }

        public void setUseGyroscope(boolean useGyroscope) {
            this.useGyroscope = useGyroscope;
        }

        public void setTestSpeed(boolean testSpeed) {
            this.testSpeed = testSpeed;
        }
    }

    /**
     * Carries one keyboard value as a String, null until setKeyBoard is called.
     */
    public static class KeyBoardConf implements Serializable {
        private String keyBoard;

        public String getKeyBoard() {
            return keyBoard;
        }

        public void setKeyBoard(String keyBoard) {
            this.keyBoard = keyBoard;
        }
    }
}
