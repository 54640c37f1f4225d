package com.alviren.sayhi.common.utils;

import com.alviren.sayhi.common.bean.UserBean;
import com.google.gson.Gson;

/**
 * The stored session: the signed-in user with its token; null after logout.
 */
public class UserUtil {

    private static final String KEY = "user";

    public static UserBean getUserBean() {
        String json = SpUtil.getInstance().getStringValue(KEY);
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    public static void setUserBean(UserBean bean) {
        SpUtil.getInstance().setStringValue(KEY, bean == null ? null : new Gson().toJson(bean));
    }

    public static String getToken() {
        UserBean bean = getUserBean();
        return bean == null ? null : bean.getToken();
    }
}
