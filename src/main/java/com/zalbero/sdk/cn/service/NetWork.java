/*
 * Wraps the SDK's HTTP endpoints for gateway setup, game listing, game sessions (start, hang-up,
 * stop, reconnect) and keyboard schemes. Each endpoint is a static method that builds a URL from
 * RayConfig.baseUrl, a token header and a parameter map, then sends it through the shared
 * OkHttpUtil instance. The raw string reply arrives in an anonymous BaseResponse, is usually
 * parsed with fastjson into a result bean, and is forwarded to the caller's callback; unusable
 * replies and transport failures go through onFailResponse or ErrMsg. startApp records the running
 * id, app id and start time in RayConfig, stopApp and reConnectApp read that session, and stopApp
 * clears it. Keyboard lookups keep the last server data in SP under keys from RayConfig.getSPKey,
 * so a cached copy may reach the callback before, or instead of, the network result.
 */
package com.zalbero.sdk.cn.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.BaseResponse;
import com.zalbero.sdk.cn.entity.ResultAppStartBean;
import com.zalbero.sdk.cn.entity.ResultGameListBean;
import com.zalbero.sdk.cn.entity.ResultGateWayConfigBean;
import com.zalbero.sdk.cn.entity.ResultKeyBoardBean;
import com.welrarex.core.cache.SP;
import com.welrarex.core.log.L;
import com.welrarex.net.IResponse;
import com.welrarex.net.OkHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWork {

    /**
     * Log tag passed to L.i when stopApp or reConnectApp return early because no session is
     * recorded.
     */
    private static final String TAG = "[业务请求]";

    /**
     * 通用的接口错误、请求失败回调
     * @param response
     * @param type 0-接口正常回调但是数据不对 1-接口失败
     */
    private static void onFailResponse(IResponse response, int type,String msg) {
        // A null callback means nobody is listening, so nothing is reported; this lets every
        // caller pass its callback here without checking it first.
        if (response == null) {
            return;
        }

        // Type 0 is for a reply that arrived but could not be used, and type 1 is for a request
        // failure; any other type matches no case and reports nothing. A non-null msg always
        // replaces the type's default string resource, so a failure with message "timeout" reports
        // "timeout", while one with a null message reports the type-1 resource.
        switch (type) {
            case 0:
                response.onFail(msg == null ? RayConfig.context.getString(R.string.raygamessdk_data_error) : msg);
                break;
            case 1:
                response.onFail(msg == null ? RayConfig.context.getString(R.string.raygamessdk_joinouttimeorerror_pleasetryagainlater) : msg);
                break;
        }

    }


    /**
     * 获取网关配置
     */
    public static void getGateWayConfig(BaseResponse<ResultGateWayConfigBean> response) {
        // Plain GET with no token header and no parameters, so it can be called before a token is
        // set.
        String url = RayConfig.baseUrl + "/app/gateway/config";
        OkHttpUtil.getInstance()
                .get(url, new BaseResponse<String>() {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        // A null parse result and a null caller callback both go to onFailResponse
                        // as type 0, which returns silently when the callback is null.
                        ResultGateWayConfigBean resultGetCode = JSON.parseObject(s, ResultGateWayConfigBean.class);
                        if (resultGetCode == null || response == null) {
                            onFailResponse(response, 0,null);
                            return;
                        }
                        // The server's result flag decides the branch; on false its numeric code
                        // is turned into a message by ErrMsg.
                        if (resultGetCode.result) {

                            // enableGateWay is overwritten on every successful reply, but host and
                            // port only when the gateway is enabled, so a disabled reply leaves
                            // the previous gatewayIp and gatewayPort in place.
                            RayConfig.enableGateWay = resultGetCode.data.enable;
                            if (resultGetCode.data.enable) {
                                RayConfig.gatewayIp = resultGetCode.data.host;
                                RayConfig.gatewayPort = resultGetCode.data.tcpPort;
                            }

                            // The callback runs after RayConfig is updated, so the caller can read
                            // the new gateway values inside onSuccess.
                            response.onSuccess(resultGetCode);
                        } else {
                            response.onFail(ErrMsg.getErrMsg(resultGetCode.code));
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        // The failure object is cast to String and used as the message; a null
                        // object falls back to the type-1 default string.
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 获取游戏列表
     */
    public static void getGameList(int pageNum, int pageSize, BaseResponse<ResultGameListBean> response) {

        // Paged listing: the token goes only in the header, and pageNum and pageSize are sent
        // exactly as given.
        String url = RayConfig.baseUrl + "/app/list";
        Map<String, String> header = new HashMap<>();
        header.put("token", RayConfig.token);

        Map<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Same handling as the gateway reply: null parse or null callback gives a
                        // type-0 failure, a false result gives the ErrMsg text for its code.
                        ResultGameListBean resultGetCode = JSON.parseObject(s, ResultGameListBean.class);
                        if (resultGetCode == null || response == null) {
                            onFailResponse(response, 0,null);
                            return;
                        }
                        if (resultGetCode.result) {
                            response.onSuccess(resultGetCode);
                        } else {
                            response.onFail(ErrMsg.getErrMsg(resultGetCode.code));
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 获取当前正在运行的游戏列表
     */
    public static void getRunningGameList(List<Long> appIds, BaseResponse<ResultGameListBean> response) {

        // appIds must be non-null because its size sets the page size.
        String url = RayConfig.baseUrl + "/app/running/list";
        Map<String, String> header = new HashMap<>();
        header.put("token", RayConfig.token);

        Map<String, Object> param = new HashMap<>();
        param.put("appIds", appIds);
        // Page 1 with pageSize equal to the number of ids asks for every requested game on one
        // page; for three ids the body carries pageNum 1 and pageSize 3.
        param.put("pageNum", 1);
        param.put("token", RayConfig.token);
        param.put("pageSize", appIds.size());

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ResultGameListBean resultGetCode = JSON.parseObject(s, ResultGameListBean.class);
                        if (resultGetCode == null || response == null) {
                            onFailResponse(response, 0,null);
                            return;
                        }
                        if (resultGetCode.result) {
                            response.onSuccess(resultGetCode);
                        } else {
                            response.onFail(ErrMsg.getErrMsg(resultGetCode.code));
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 启动游戏
     */
    public static void startApp(final long appId , BaseResponse<ResultAppStartBean> response) {

        // The token is sent both as a header and in the body, as in the other session calls.
        String url = RayConfig.baseUrl + "/app/start";
        Map<String, String> header = new HashMap<>();
        header.put("token", RayConfig.token);

        Map<String, Object> param = new HashMap<>();
        param.put("appId", appId);
        param.put("token", RayConfig.token);

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ResultAppStartBean resultGetCode = JSON.parseObject(s, ResultAppStartBean.class);
                        if (resultGetCode == null || response == null) {
                            onFailResponse(response, 0,null);
                            return;
                        }
                        if (resultGetCode.result) {
                            // The server's running id becomes the session that stopApp and
                            // reConnectApp read from RayConfig later; appId comes from the
                            // argument, which is final so this callback can capture it.
                            RayConfig.currentRunningId = resultGetCode.data.id;

                            RayConfig.currentAppId = appId;
                            // Start time is wall-clock milliseconds, recorded only after the
                            // server confirmed the start.
                            RayConfig.startGameTime = System.currentTimeMillis();
                            response.onSuccess(resultGetCode);
                        } else {
                            response.onFail(ErrMsg.getErrMsg(resultGetCode.code));
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 挂起游戏
     */
    public static void hangUpApp(long runningId, boolean hungUp, IResponse<String> response) {
        // A running id of 0 means there is no session to hang up; the method returns without
        // calling the callback.
        if (runningId == 0) return;

        String url = RayConfig.baseUrl + "/app/hangUp";
        Map<String, String> header = new HashMap<>();
        header.put("token", RayConfig.token);

        Map<String, Object> param = new HashMap<>();
        param.put("runningId", runningId);
        param.put("hungUp", hungUp);
        param.put("token", RayConfig.token);

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // The reply is not parsed, so the raw string reaches the callback whatever
                        // result flag it carries; only a null string or null callback is turned
                        // into a type-0 failure.
                        if (s == null || response == null) {
                            onFailResponse(response, 0,null);
                            return;
                        }
                        response.onSuccess(s);
                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 停止游戏。
     */
    public static void stopApp(final String token, final String currentRunningId, final IResponse<String> response) {

        // Two modes: with an empty token the session recorded in RayConfig is stopped; otherwise
        // the caller's token and running id are used.
        String url = RayConfig.baseUrl + "/app/stop";
        Map<String, String> header = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        if(TextUtils.isEmpty(token)){
            // With no recorded session there is nothing to stop, so it logs and returns without
            // calling the callback.
            if (RayConfig.currentRunningId == 0){
                L.i(TAG,"stopApp（） currentRunningId=0");
                return;
            }
            header.put("token", RayConfig.token);
            param.put("runningId", RayConfig.currentRunningId);
            param.put("token", RayConfig.token);
        }else {
            // The caller's running id is sent as a string, unlike the long taken from RayConfig in
            // the other branch.
            header.put("token", token);
            param.put("runningId", currentRunningId);
            param.put("token", token);
        }

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ResultAppStartBean resultGetCode = JSON.parseObject(s, ResultAppStartBean.class);
                        // A reply that does not parse ends the call silently, with no callback and
                        // no change to RayConfig.
                        if (resultGetCode == null ) {
                            return;
                        }

                        // Success is reported only for a stop that used RayConfig's session and
                        // got result true; a stop with an explicit token, or a false result, goes
                        // to onFail with the server's message, and the recorded session is left
                        // unchanged.
                        if (!TextUtils.isEmpty(token) || !resultGetCode.result) {
                            if (response != null){
                                response.onFail(resultGetCode.message);
                            }

                            return;
                        }


                        if (response != null){
                            // The callback receives the stopped running id as a string before it
                            // is cleared, so a session with id 42 reports "42".
                            response.onSuccess(String.valueOf(RayConfig.currentRunningId));
                        }

                        // Clearing the ids makes later stopApp and reConnectApp calls return early
                        // until startApp records a new session; startGameTime is not reset here.
                        RayConfig.currentRunningId = 0;
                        RayConfig.currentAppId = 0;

                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 重连时，请求该接口
     */
    public static void reConnectApp() {

        // Reconnecting only makes sense for a recorded session, so without one it logs and
        // returns.
        if (RayConfig.currentRunningId == 0){
            L.i(TAG,"reConnectApp（） currentRunningId=0");
            return;
        }

        String url = RayConfig.baseUrl + "/app/running/info";
        Map<String, String> header = new HashMap<>();
        header.put("token", RayConfig.token);

        Map<String, Object> param = new HashMap<>();
        param.put("runningId", RayConfig.currentRunningId);
        param.put("token", RayConfig.token);

        // No caller callback exists for this request; both the reply and a failure are handled
        // only by the BaseResponse base methods.
        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);

                    }
                });
    }

    /**
     * 获取游戏当前正在使用的键盘
     */
    public static void getDefaultKeyboard(final long appId, IResponse<ResultKeyBoardBean.Data> response) {

        String url = RayConfig.baseUrl + "/app/keyboard/getDefault";
        Map<String, String> header = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        header.put("token", RayConfig.token);
        param.put("appId", appId);
        param.put("token", RayConfig.token);

        // The cache is keyed per appId; when it holds data the callback gets that copy at once,
        // flagged isFromCache, and the network request below is still sent, so the callback can
        // receive onSuccess twice.
        String json = SP.getString(RayConfig.getSPKey("KEYBOARD_DEFAULT", appId));
        if (!TextUtils.isEmpty(json)){
            ResultKeyBoardBean.Data data = JSON.parseObject(json, ResultKeyBoardBean.Data.class);
            if (response != null){
                data.isFromCache = true;
                response.onSuccess(data);
            }
        }

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        ResultKeyBoardBean  resultKeyBoard = JSON.parseObject(s, ResultKeyBoardBean.class);
                        // A null parse goes to onFailResponse as type 0, which also covers a null
                        // callback.
                        if (resultKeyBoard == null){
                            onFailResponse(response, 0,null);
                            return;
                        }

                        if (resultKeyBoard.result){
                            if (resultKeyBoard.data != null){
                                // The cache is refreshed only when the server returned data; a
                                // true result with null data still calls onSuccess with null and
                                // keeps the old cached copy.
                                SP.save(RayConfig.getSPKey("KEYBOARD_DEFAULT", appId), JSON.toJSONString(resultKeyBoard.data));
                            }
                            if (response != null){
                                response.onSuccess(resultKeyBoard.data);
                            }
                        }else {
                            if (response != null) response.onFail(resultKeyBoard.message);
                        }

                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 获取键盘详情
     */
    public static void getKeyboardInfo(boolean useCache, final long id, IResponse<ResultKeyBoardBean.Data> response) {
        // An id of 0 returns at once without calling the callback.
        if (id == 0) return;

        String url = RayConfig.baseUrl + "/app/keyboard/info";
        Map<String, String> header = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        header.put("token", RayConfig.token);
        param.put("id", id);
        param.put("token", RayConfig.token);


        // This cache is keyed by the scheme id rather than by appId.
        String json = SP.getString(RayConfig.getSPKey("KEYBOARD_INFO", id));
        // With useCache true and a cached copy, that copy is the only answer and no request is
        // sent; with useCache false the server is always asked and its data rewrites the cache.
        if (!TextUtils.isEmpty(json) && useCache){
            ResultKeyBoardBean.Data data = JSON.parseObject(json, ResultKeyBoardBean.Data.class);
            if (response != null){
                data.isFromCache = true;
                response.onSuccess(data);
            }
            return;
        }

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        ResultKeyBoardBean  resultKeyBoard = JSON.parseObject(s, ResultKeyBoardBean.class);
                        if (resultKeyBoard == null){
                            onFailResponse(response, 0,null);
                            return;
                        }

                        if (resultKeyBoard.result){
                            if (resultKeyBoard.data != null){
                                SP.save(RayConfig.getSPKey("KEYBOARD_INFO", id), JSON.toJSONString(resultKeyBoard.data));
                            }
                            if (response != null){
                                response.onSuccess(resultKeyBoard.data);
                            }
                        }else {
                            if (response != null) response.onFail(resultKeyBoard.message);
                        }

                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 获取键盘列表
     */
    public static void getKeyboardList(final long appId, IResponse<ResultKeyBoardBean.Data> response) {

        String url = RayConfig.baseUrl + "/app/keyboard/list";
        Map<String, String> header = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        header.put("token", RayConfig.token);
        param.put("appId", appId);
        param.put("token", RayConfig.token);

        // Same cache-then-network pattern as getDefaultKeyboard, with its own key per appId, so a
        // cached list and a fresh one can both reach the callback.
        String json = SP.getString(RayConfig.getSPKey("KEYBOARD_LIST", appId));
        if (!TextUtils.isEmpty(json)){
            ResultKeyBoardBean.Data data = JSON.parseObject(json, ResultKeyBoardBean.Data.class);
            if (response != null){
                data.isFromCache = true;
                response.onSuccess(data);
            }
        }

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        ResultKeyBoardBean  resultKeyBoard = JSON.parseObject(s, ResultKeyBoardBean.class);
                        if (resultKeyBoard == null){
                            onFailResponse(response, 0,null);
                            return;
                        }

                        if (resultKeyBoard.result){
                            if (resultKeyBoard.data != null){
                                SP.save(RayConfig.getSPKey("KEYBOARD_LIST", appId), JSON.toJSONString(resultKeyBoard.data));
                            }else {
                                // A true result with no data is reported as a type-1 failure
                                // carrying the no-data string, and the cache is left untouched.
                                onFailResponse(response, 1, RayConfig.context.getString(R.string.raygamessdk_nodata));
                                return;
                            }
                            if (response != null){
                                response.onSuccess(resultKeyBoard.data);
                            }
                        }else {
                            if (response != null) response.onFail(resultKeyBoard.message);
                        }

                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 保存当前的键盘
     */
    public static void addKeyboard(ResultKeyBoardBean.KeyboardScheme keyboardScheme, final IResponse<String> response) {

        String url = RayConfig.baseUrl + "/app/keyboard/add";
        Map<String, String> header = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        header.put("token", RayConfig.token);

        // The scheme is copied into plain maps so only the listed fields are sent; no id is
        // included because the server creates the scheme.
        Map keyboardScheme2 = new HashMap();
        keyboardScheme2.put("appId", keyboardScheme.appId);
        keyboardScheme2.put("isCustom", keyboardScheme.isCustom);
        keyboardScheme2.put("name", keyboardScheme.name);
        param.put("keyboardScheme", keyboardScheme2);

        List list = new ArrayList();
        // keyboardSchemeKeys must be non-null; an empty list is sent as an empty
        // keyboardSchemeKeys array.
        for (ResultKeyBoardBean.KeyBoardData data : keyboardScheme.keyboardSchemeKeys) {
            Map map = new HashMap();
            map.put("type", data.type);
            map.put("codes", data.codes);
            map.put("shape", data.shape);
            map.put("showName", data.showName);
            map.put("schemeKeys", data.showName);
            map.put("xPercent", data.xPercent);
            map.put("yPercent", data.yPercent);
            map.put("widthPercent", data.widthPercent);
            map.put("heightPercent", data.heightPercent);
            map.put("angle", data.angle);
            map.put("aspectRatio", data.aspectRatio);
            list.add(map);
        }

        param.put("keyboardSchemeKeys", list);

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (response != null){
                            // The raw reply goes to the callback without parsing, so its result
                            // flag is not checked, and no SP keyboard cache is changed by this
                            // call.
                            response.onSuccess(s);
                        }

                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 修改键盘
     */
    public static void updateKeyboard(ResultKeyBoardBean.KeyboardScheme keyboardScheme, final IResponse<String> response) {

        String url = RayConfig.baseUrl + "/app/keyboard/update";
        Map<String, String> header = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        header.put("token", RayConfig.token);

        Map keyboardScheme2 = new HashMap();
        // Unlike addKeyboard, the scheme id is sent so the server knows which scheme to replace.
        keyboardScheme2.put("id", keyboardScheme.id);
        keyboardScheme2.put("appId", keyboardScheme.appId);
        keyboardScheme2.put("isCustom", keyboardScheme.isCustom);
        keyboardScheme2.put("name", keyboardScheme.name);
        param.put("keyboardScheme", keyboardScheme2);

        List list = new ArrayList();
        for (ResultKeyBoardBean.KeyBoardData data : keyboardScheme.keyboardSchemeKeys) {
            Map map = new HashMap();
            map.put("type", data.type);
            map.put("codes", data.codes);
            map.put("shape", data.shape);
            map.put("showName", data.showName);
            map.put("schemeKeys", data.showName);
            map.put("xPercent", data.xPercent);
            map.put("yPercent", data.yPercent);
            map.put("widthPercent", data.widthPercent);
            map.put("heightPercent", data.heightPercent);
            map.put("angle", data.angle);
            map.put("aspectRatio", data.aspectRatio);
            list.add(map);
        }

        param.put("keyboardSchemeKeys", list);

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                            // As with addKeyboard, the raw reply is passed on unparsed and the
                            // keyboard caches are left unchanged.
                            if (response != null){
                                response.onSuccess(s);
                            }

                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 删除键盘
     */
    public static void deleteKeyboard(long schemeId, final IResponse<String> response) {

        String url = RayConfig.baseUrl + "/app/keyboard/delete";
        Map<String, String> header = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        header.put("token", RayConfig.token);

        // Only the scheme id and the token header are sent; the keyboard caches are not updated
        // here.
        param.put("schemeId", schemeId);

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (response != null){
                            response.onSuccess(s);
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }

    /**
     * 应用键盘方案
     */
    public static void applyKeyboard(final long appId, long schemeId, final IResponse<String> response) {

        String url = RayConfig.baseUrl + "/app/keyboard/default";
        Map<String, String> header = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        header.put("token", RayConfig.token);

        param.put("schemeId", schemeId);
        param.put("appId", appId);

        OkHttpUtil.getInstance()
                .post(url, param, header, new BaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Saving an empty string makes the next getDefaultKeyboard for this appId
                        // fail its TextUtils.isEmpty check, so it skips the cache and waits for
                        // the server's new default.
                        SP.save(RayConfig.getSPKey("KEYBOARD_DEFAULT", appId), "");
                        if (response != null){
                            response.onSuccess(s);
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        onFailResponse(response, 1, (String) o);
                    }
                });
    }
}
