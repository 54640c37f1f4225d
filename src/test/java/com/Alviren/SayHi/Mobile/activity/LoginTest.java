/*
 * Exercises the phone-code login of Login, the PhoneDialogFragment that binds a third-party
 * account, and account cancellation through ZhuXiao and ZhuXiaoTo, all against the stub server's
 * Store. The shouquan button first requests a code. Once its text turns into the login label, it
 * submits the code typed into the same phoneedit field. Codes issued by the server are read back
 * from store.captchas, and outcomes are checked through the next started intent, toasts,
 * UserUtil's stored user and token, and TUILogin's user id.
 */
package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.LoginBean;
import com.Alviren.SayHi.Mobile.fragment.PhoneDialogFragment;
import com.alviren.sayhi.common.utils.UserUtil;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class LoginTest extends AppTestBase {
    private static final String PHONE = "13800000011";

    /**
     * Set by requestCode or directly by a test, and used by click and submitCode.
     */
    private Login login;

    private void click(int id) {
        login.findViewById(id).performClick();
        // Idles the main looper after the tap so handlers posted by it run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the agreement, asks for a code and waits for the code step. */
    private void requestCode() {
        login = Robolectric.buildActivity(Login.class).setup().get();
        ((CheckBox) login.findViewById(R.id.register_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.phoneedit)).setText(PHONE);
        click(R.id.shouquan);
        // The button text changing to the login label marks the switch to the code step.
        waitFor(() -> "登录".contentEquals(((TextView) login.findViewById(R.id.shouquan)).getText()));
    }

    /**
     * Precondition: requestCode has already run, because the code goes into the same phoneedit
     * field used for the number.
     */
    private void submitCode(String code) {
        ((EditText) login.findViewById(R.id.phoneedit)).setText(code);
        click(R.id.shouquan);
    }

    @Test
    public void goodCodeStoresSessionAndOpensMain() {
        requestCode();
        // The number is masked keeping its first three and last four digits, so 13800000011 shows
        // as 138****0011.
        assertEquals("验证码已发送至 +86 138****0011", ((TextView) login.findViewById(R.id.phone)).getText().toString());
        submitCode(server.store.captchas.get(PHONE));
        waitFor(login::isFinishing);
        assertEquals("com.Alviren.SayHi.Mobile.activity.MainActivity", nextStarted().getComponent().getClassName());
        Store.User user = server.store.userByPhone(PHONE);
        assertEquals(user.userId, UserUtil.getUserBean().getUserId());
        assertNotNull(UserUtil.getToken());
        assertEquals(user.userId, TUILogin.getInstance().getUserId());
    }

    @Test
    public void wrongCodeStaysOnLogin() {
        requestCode();
        String code = server.store.captchas.get(PHONE);
        // Picks a code guaranteed to differ from the one issued: 111111 if the real code is
        // 000000, otherwise 000000.
        submitCode(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A rejected code stores no user.
        assertNull(UserUtil.getUserBean());
        // the code sent is still good after a wrong try
        submitCode(code);
        waitFor(login::isFinishing);
    }

    @Test
    public void untickedAgreementSendsNoCode() {
        login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneedit)).setText(PHONE);
        click(R.id.shouquan);
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        click(R.id.douyin);
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        // An empty captcha map shows that neither button reached the server while the agreement
        // was unticked.
        assertTrue(server.store.captchas.isEmpty());
        // tapping the agreement text ticks the box; then Douyin is tried, and it is not installed
        click(R.id.gouxuan);
        click(R.id.douyin);
        assertEquals("未安装抖音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneDialogBindsThirdPartyAccount() {
        login = Robolectric.buildActivity(Login.class).setup().get();
        PhoneDialogFragment fragment = new PhoneDialogFragment();
        Bundle args = new Bundle();
        args.putString("openId", "dy-open-7");
        args.putString("loginThirdChannel", "TikTok");
        fragment.setArguments(args);
        // The listener stores the bound LoginBean into this one-element array, since a lambda can
        // only capture effectively final locals.
        LoginBean[] bound = new LoginBean[1];
        fragment.setOnListener(bean -> bound[0] = bean);
        fragment.show(login.getSupportFragmentManager(), "phone", true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.phone)).setText(PHONE);
        dialog.findViewById(R.id.yanzhengma).performClick();
        // Waits until the server has issued a code for the number before typing it.
        waitFor(() -> server.store.captchas.containsKey(PHONE));
        ((EditText) dialog.findViewById(R.id.code)).setText(server.store.captchas.get(PHONE));
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tijiao).performClick();
        waitFor(() -> bound[0] != null);
        assertNotNull(bound[0].getToken());
        // The open id from the arguments is recorded on the server user under the channel name.
        assertEquals("dy-open-7", server.store.userByPhone(PHONE).thirdIds.get("TikTok"));
    }

    @Test
    public void cancellationLogsOutToLogin() {
        Store.User user = signIn("13800000012");
        // Logs the user in to TUILogin so the test can later check that cancellation clears its
        // user id.
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, user.userId, "sig", null);
        ZhuXiao notice = Robolectric.buildActivity(ZhuXiao.class).setup().get();
        notice.findViewById(R.id.tijiao).performClick();
        // Tapping tijiao on ZhuXiao starts the intent that ZhuXiaoTo is then built from.
        Intent next = nextStarted();
        assertTrue(notice.isFinishing());
        ZhuXiaoTo confirm = Robolectric.buildActivity(ZhuXiaoTo.class, next).setup().get();
        // The confirm screen shows the signed-in phone masked the same way, 13800000012 becoming
        // 138****0012.
        assertEquals("138****0012", ((TextView) confirm.findViewById(R.id.phoneedit)).getText().toString());
        confirm.findViewById(R.id.iv_yanzhengma).performClick();
        waitFor(() -> server.store.captchas.containsKey(user.phone));
        ((EditText) confirm.findViewById(R.id.pass)).setText(server.store.captchas.get(user.phone));
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.tijiao).performClick();
        waitFor(confirm::isFinishing);
        Intent toLogin = nextStarted();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so Login starts on a fresh task rather than over
        // the old screens.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(UserUtil.getUserBean());
        assertNull(TUILogin.getInstance().getUserId());
        // The account is removed on the server as well as locally and in IM.
        assertFalse(server.store.users.containsKey(user.userId));
    }
}
