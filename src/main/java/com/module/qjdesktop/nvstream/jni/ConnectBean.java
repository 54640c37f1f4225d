/*
 * Mutable set of connection parameters passed to ConnectJniUtil.startConnect: server and gateway
 * addresses and ports, authentication mode and two data strings, stream ports, resolution, frame
 * rate and transport settings. NvConnection.start rewrites bitrate when it is negative, and always
 * rewrites network_switched, expireKey, packetSize and audioConfiguration, before connecting.
 */
package com.module.qjdesktop.nvstream.jni;

public class ConnectBean {


    public String server_adress;//在线服务器ip
    public int server_port;
    public String gateway_tcp;
    public int gateway_tcp_port;

    public int authenticate_mode;
    public String authenticate_data1;
    public String authenticate_data2;

    public int videoStreamPort;
    public int audioStreamPort;

    public int width;
    public int height;
    public int fps;

    public int bitrate;
    /**
     * A char, so NvConnection's assignment of 0 stores the NUL character, and toString prints that
     * character rather than the digit 0.
     */
    public char network_switched;
    public long expireKey;//期限key

    public int packetSize;
    public int audioConfiguration;


    @Override
    public String toString() {
        // Every field is included, the two authentication strings among them, so the output
        // carries those strings as they are.
        return "ConnectBean{" +
                "server_adress='" + server_adress + '\'' +
                ", server_port=" + server_port +
                ", gateway_tcp='" + gateway_tcp + '\'' +
                ", gateway_tcp_port=" + gateway_tcp_port +
                ", authenticate_mode=" + authenticate_mode +
                ", authenticate_data1='" + authenticate_data1 + '\'' +
                ", authenticate_data2='" + authenticate_data2 + '\'' +
                ", videoStreamPort=" + videoStreamPort +
                ", audioStreamPort=" + audioStreamPort +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", bitrate=" + bitrate +
                ", network_switched=" + network_switched +
                ", expireKey=" + expireKey +
                ", packetSize=" + packetSize +
                ", audioConfiguration=" + audioConfiguration +
                '}';
    }
}
