package com.tencent.tcr.sdk.api.multiplayer;

import java.util.List;

/**
 * 麦位及角色申请的回调
 */
public interface SeatsListener {
    /**
     * 申请角色的回调
     */
    void onRoleApplied(String id, Role role, int agreed);

    /**
     * 麦位发生改变
     * @param addUsers 新增用户
     * @param removeUsers 移除用户
     * @param code 错误码
     * @param action 变更动作
     */
    void onSeatChanged(String name, List<User> addUsers, List<User> removeUsers, int code, int action);

}
