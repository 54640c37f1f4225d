package com.Alviren.SayHi.Mobile.bean;

import com.alviren.sayhi.common.bean.UserBean;

/**
 * 登录返回：用户信息及 token
 */
public class LoginBean extends UserBean {
}
