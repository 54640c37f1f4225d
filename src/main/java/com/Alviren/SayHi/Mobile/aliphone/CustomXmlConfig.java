/*
 * Sets up the one-tap login page for the index-2 case. configAuthPage registers a handler for SDK
 * UI click codes, clears earlier XML and view registrations, adds a switch-number label and a
 * custom full-screen XML layout, then sets the page's look through AuthUIConfig. Close codes quit
 * the login page and finish the activity. Taps on two buttons in the custom layout are not handled
 * here; they are published on EventBus as MessageEvent 9015 with a string tag, so the login itself
 * is left to a subscriber.
 */
package com.Alviren.SayHi.Mobile.aliphone;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.Web;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomXmlConfig extends BaseUIConfig {
    /**
     * This refers to the same object as mActivity from the base class and is used to open the
     * terms page.
     */
    Activity activity;

    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper authHelper){
        super(activity,authHelper);
        this.activity=activity;
    }
    @Override
    public void configAuthPage() {

        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {

                // An unparsable payload becomes an empty object, so the opt lookups below return
                // false or an empty string instead of throwing; an empty payload leaves jsonObj
                // null.
                JSONObject jsonObj = null;
                try {

                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    }
                } catch (JSONException e) {
                    jsonObj = new JSONObject();
                }
                // Codes not listed here are ignored.
                switch (code) {
                    case "700000":
                    case "700010":
                    // These three codes both quit the SDK page and finish the activity, so the
                    // user leaves the login screen completely.
                    case "700011": {
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    }
                    case "700002": {
                        // A missing isChecked key also reads as false, which shows the toast.
                        boolean isChecked = jsonObj.optBoolean("isChecked");
                        if (!isChecked) {//没有选中时
                            ToastUtil.initToast("请同意服务条款");
                        }
                        break;
                    }
                    case "700004": {//条款事件监听
                        //打开服务条款
                        Web.startWebActivity(activity,jsonObj.optString("name"), jsonObj.optString("url"),"");
                        break;
                    }
                }
            }
        });


        // Registrations left from an earlier configuration are cleared so that only the ones added
        // below apply.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();


        final int osVersion = Build.VERSION.SDK_INT;

        final int ORIENTATION;
        // On API 26 only, the page follows the activity behind it instead of forcing sensor
        // portrait.
        if (osVersion == Build.VERSION_CODES.O) {
            ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        /**
         * 《增加切换按钮控件》
         */
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(350))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        mAuthHelper.quitLoginPage();
                    }
                }).build());


        /**
         * 设置自定义 xml 布局
         */
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MessageEvent<>(9015, "Wechat"));
                            }
                        });
                        findViewById(R.id.douyin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MessageEvent<>(9015, "TikTok"));
                            }
                        });

                    }


                })
                .build());

        // Hides the SDK navigation bar, logo, slogan and switch link, leaving the custom layout
        // and the switch label in view. The number is placed at Y offset 230 and the login button
        // 40 lower at 270. The SDK's own login-button toast is hidden; the 700002 handler above
        // shows its own toast when the terms box is unchecked.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》","https://guild.example/.well-known/user-agreement.html")
                .setAppPrivacyTwo("《隐私政策》","https://guild.example/.well-known/privacy-policy.html")
                .setAppPrivacyColor(Color.parseColor("#8D8D8D"),Color.parseColor("#F7C7FF"))
                .setLogBtnToastHidden(true)


                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)

                .setNumFieldOffsetY(230)

                .setLogBtnOffsetY(270)
                .setPrivacyBefore("登录即代表您同意")
                .setCheckboxHidden(false)
                .setUncheckedImgDrawable(mActivity.getResources().getDrawable(R.mipmap.img118))
                .setCheckedImgDrawable(mActivity.getResources().getDrawable(R.mipmap.img119))
                /**
                 * webview相关自定义
                 */
                .setWebViewStatusBarColor(Color.parseColor("#180C2B"))
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(false)
                .setWebNavTextSizeDp(17)
                .setWebNavTextColor(Color.parseColor("#FFFFFF"))
                .setWebNavColor(Color.parseColor("#180C2B"))
                /**
                 * 号码/手机掩码栏的相关设置
                 */
                .setNumberSizeDp(20)
                .setNumberColor(Color.WHITE)
                /**
                 * 设置授权页的进出动画
                 */
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")

                /**
                 *  《设置服务条款前后缀括号符号》
                 */
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")

                /**
                 * mipmap 、drawable 存放的图片资源
                 */
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(ORIENTATION)
                .setLogBtnBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bt_bg))
                .create());


    }


}
