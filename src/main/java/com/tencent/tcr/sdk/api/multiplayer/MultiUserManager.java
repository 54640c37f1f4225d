package com.tencent.tcr.sdk.api.multiplayer;

import com.tencent.tcr.sdk.api.AsyncCallback;

/**
 * 多人场景管理接口
 */
public interface MultiUserManager {

    /**
     * 无效的麦位序号
     */
    int MULTI_PLAYER_INVALID_SEAT_INDEX = 101001;
    /**
     * 没有该权限
     */
    int MULTI_PLAYER_NO_AUTHORIZED = 101002;
    /**
     * 没有该角色
     */
    int MULTI_PLAYER_NO_SUCH_ROLE = 101003;
    /**
     * 没有该用户
     */
    int MULTI_PLAYER_NO_SUCH_USER = 101004;
    /**
     * 分配麦位失败
     */
    int MULTI_PLAYER_ASSIGN_SEAT_FAILED = 101005;
    /**
     * host端忽略了此次提交申请
     */
    int MULTI_PLAYER_IGNORED_HOST_SUBMIT = 101006;


    /**
     * 设置麦位变更监听
     *
     * @param listener 监听器
     */
    void setMultiUserListener(SeatsListener listener);

    /**
     * 换麦位
     * @param name 用户名
     * @param role 角色
     * @param index 麦位序号
     * @param callback 结果回调
     */
    void changeSeat(String name, Role role, int index, AsyncCallback<Void> callback);

    /**
     * 申请换麦位
     * @param name 用户名
     * @param role 要申请的角色
     * @param index 麦位序号
     * @param callback 结果回调
     */
    void applyChangeSeat(String name, Role role, int index, AsyncCallback<Void> callback);

    /**
     * 调整某个用户的麦状态
     * @param name 用户名
     * @param status 麦状态 {@link User#MIC_STATUS_DISABLE} {@link User#MIC_STATUS_OFF} {@link User#MIC_STATUS_ON}
     * @param callback 结果回调
     */
    void setMicMute(String name, int status, AsyncCallback<Void> callback);

    /**
     * 主动同步房间信息
     */
    void syncRoomInfo();

    /**
     * 修改特定用户的音量大小
     *
     * @param userName 需要修改的用户名
     * @param volume 音量
     * @return 设置成功否
     */
    boolean setVolume(String userName, float volume);

}
