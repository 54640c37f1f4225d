/*
 * Holds int event identifiers for the event bus, with one constant per connection, app state,
 * input mode or session change. Each value is distinct. Because the hex literals set the top bit,
 * they are negative ints.
 */
package com.zalbero.sdk.cn.event;

public class EventBusKey {

    public static final int NET_SWIFT = 0xEEFFFFFF;//网络切换
    public static final int WEBSOCKET_UNCONNECTED = 0xEEFFFFFE;  //webSocket未连接
    public static final int BLUETOOTH_CONNECT = 0xEEFFFFDD; //蓝牙已连接
    public static final int BLUETOOTH_DISCONNECT = 0xEEFFFFDC; //蓝牙已断开
    public static final int APP_FORONT = 0xEEFFFFEE; //app前台
    public static final int APP_BACKGROUND = 0xEEFFFFEF; //app后台
    public static final int USE_MOUSE_MODLE = 0xEEFFFFDB; //使用鼠标模式
    public static final int USE_TOUCH_MODLE = 0xEEFFFFDA; //使用触摸模式
    public static final int CheckNet = 0xEEFFFFFA; //检查网络情况
    public static final int USB_ATTACHED = 0xEEFFFFDF; //USB已连接
    public static final int USB_DETACHED = 0xEEFFFFDE; //USB断开连接
    public static final int SCREEN_SHOT = 0xEEFFFFD9; //截图
    /**
     * The two raylink values share the CC leading byte and the two cloud-phone values share DD,
     * while the rest start with EE.
     */
    public static final int RAYLINK_STOP = 0xCCFFFFFE; //raylink停止
    public static final int RAYLINK_RESTART = 0xCCFFFFFF; //raylink重启
    public static final int GAME_STOP_DATA = 0xEEFFFFCF; //游戏结束
    public static final int GAME_ERROR_DATA = 0xEEFFFFCE; //游戏报错
    public static final int CLOUD_RECONNECT = 0xDDFFFFFF; //重新连接云手机
    public static final int CLOUD_CHANGE_HOST = 0xDDFFFFFE; //云手机切换主机
}
