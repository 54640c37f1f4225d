/*
 * Configures a bottom-anchored one-tap phone authentication dialog on the PhoneNumberAuthHelper
 * held by BaseUIConfig. configAuthPage first installs a click listener that turns SDK event codes
 * into a web page, a toast or closing the page. It then clears earlier custom registrations and
 * registers a text link and a layout bar. Dialog height is half the screen height in dp, and a
 * unit derived from that height places the link, the number field and the login button. The final
 * AuthUIConfig sets the privacy links, colors, drawables, animations and orientation.
 */
package com.Alviren.SayHi.Mobile.aliphone;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogBottomConfig extends BaseUIConfig {

    /**
     * The same Activity passed to the base class, used as the launch context for the web page.
     */
    Activity activity;

    public DialogBottomConfig(Activity context, PhoneNumberAuthHelper authHelper) {
        super(context, authHelper);
        this.activity = context;
    }

    @Override
    public void configAuthPage() {
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                JSONObject jsonObject = null;
                try {
                    // An empty or null payload leaves jsonObject null, while malformed JSON falls
                    // back to an empty object so the opt lookups return defaults.
                    jsonObject = !TextUtils.isEmpty(jsonObj) ? new JSONObject(jsonObj) : null;
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // Code 700004 opens the payload's name and url in Web. 700002 shows a toast when
                // isChecked is false or absent. 700000, 700010 and 700011 close the page and
                // finish the host activity. Any other code is ignored.
                switch (code) {
                    case "700004":
                        Web.startWebActivity(activity, jsonObject.optString("name"), jsonObject.optString("url"), "");
                        break;
                    case "700002":
                        if (!jsonObject.optBoolean("isChecked")) {
                            ToastUtil.initToast("请同意服务条款");
                        }
                        break;
                    case "700000":
                    case "700010":
                    case "700011":
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    default:
                        break;
                }
            }
        });

        // Earlier custom registrations are cleared, so calling configAuthPage again does not stack
        // extra views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Only API level 26 uses SCREEN_ORIENTATION_BEHIND, and every other level locks to sensor
        // portrait. The same value drives both the screen measurement and setScreenOrientation
        // below.
        int screentOritation = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        //弹窗高度（单位 dp）
        updateScreenSize(screentOritation);
        // updateScreenSize must run first because mScreenHeightDp is read right after it. For
        // example, an 800 dp tall screen gives a 400 dp dialog.
        int dialogHeight = (int) (mScreenHeightDp * 0.5f);

        // Integer division spreads the height left after subtracting 40 over ten steps. With a 400
        // dp dialog, (400 - 40) / 10 = 36, so the link margin is 216, the number offset 76, the
        // button offset 144 and the button height 43.
        int unit = ((dialogHeight - 40) / 10);

        // Tapping this link quits the login page and posts event 9015 with "orther" on EventBus,
        // rather than finishing the activity as the close codes do.
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchViewMy(6 * unit))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        mAuthHelper.quitLoginPage();
                        EventBus.getDefault().post(new MessageEvent(9015, "orther"));
                    }
                })
                .build());

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                    }
                })
                .build());

        // The checkbox is shown and the SDK's own login toast is hidden, so the 700002 branch
        // above supplies the unchecked-terms warning.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", "https://test.app.example/.well-known/Say%E5%97%A8%E7%94%A8%E6%88%B7%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html")
                .setAppPrivacyTwo("《隐私政策》", "https://test.app.example/.well-known/VR%20Club%E9%9A%90%E7%A7%81%E4%BF%9D%E6%8A%A4%E6%8C%87%E5%BC%95.html")
                .setAppPrivacyColor(Color.parseColor("#8D8D8D"), Color.parseColor("#F7C7FF"))
                .setPrivacyBefore("登录即代表您同意")
                .setCheckboxHidden(false)
                .setSloganHidden(true)
                .setLogBtnToastHidden(true)
                .setUncheckedImgDrawable(mActivity.getResources().getDrawable(R.mipmap.img118))
                .setCheckedImgDrawable(mActivity.getResources().getDrawable(R.mipmap.img119))
                .setWebViewStatusBarColor(Color.parseColor("#180C2B"))
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(false)

                .setWebNavTextSizeDp(17)
                .setWebNavTextColor(Color.parseColor("#FFFFFF"))          //设置web页导航字体颜色
                .setWebNavColor(Color.parseColor("#180C2B"))

                .setNavHidden(true)
                .setNumFieldOffsetY(40+unit)
                .setNumberLayoutGravity(Gravity.LEFT)
                .setNumberSizeDp(20)
                .setNumberColor(Color.WHITE)
                .setNumberFieldOffsetX(30)
                .setLogBtnOffsetY(4*unit)
                .setLogBtnHeight((int) (1.2 * unit))
                .setLogBtnTextSizeDp(18)//字体
                .setLogBtnText("一键绑定")

                .setLogBtnBackgroundPath("login_btn_bg")

                .setLogBtnBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bt_bg))
                .setPageBackgroundPath("tankuang")

                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogHeight(dialogHeight)
                .setDialogBottom(true)
                .setScreenOrientation(screentOritation)
                .create());
    }


    /**
     * Builds the horizontally centered link text with a fixed height of 50 dp. dip2px converts
     * marginDp to pixels for the top margin.
     */
    protected View initSwitchViewMy(int marginDp) {
        TextView textView = new TextView(mActivity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                AllUtils.dip2px(mActivity, 50));
        lp.setMargins(0, AllUtils.dip2px(mContext, marginDp), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setText("绑定其他手机");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(mActivity.getResources().getColor(R.color.color_00F0FF));
        textView.setLayoutParams(lp);
        return textView;
    }

}
