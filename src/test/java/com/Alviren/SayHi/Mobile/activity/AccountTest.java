/*
 * Robolectric tests of the account screens against the test backend that AppTestBase starts for
 * each test. They cover binding and revising a withdrawal account across ZhangHu, TiXian and
 * TiXianSet, refusing a wrong code, sending unverified users to ShiMing, the failure page after
 * identity verification, and recharge through ChongZhiPop. The recharge tests steer the pay step
 * with the static PayTask.paidForTests flag. The paid test registers this class on EventBus so
 * that onEvent records the app's event codes. unpaid() runs after every test to reset that flag
 * and drop the registration, so neither carries into the next test.
 */
package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.pop.ChongZhiPop;
import com.alipay.sdk.app.PayTask;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

public class AccountTest extends AppTestBase {

    /**
     * Marks the user verified both in the backend store and in the app's stored UserBean, so
     * screens that read either one see a verified user.
     */
    private Store.User verified(String phone) {
        Store.User user = signIn(phone);
        user.authenticated = true;
        UserBean bean = UserUtil.getUserBean();
        bean.setAuthenticated(true);
        // Written back, so the changed flag is what the app stores.
        UserUtil.setUserBean(bean);
        return user;
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the withdrawal form, asks for a code and submits it (the code read off the stand-in's "SMS"). */
    private TiXian submitAccount(Intent intent, String name, String account, boolean rightCode) {
        // Built from the caller's intent: the one from ZhangHu or TiXianSet, or an empty one.
        TiXian form = Robolectric.buildActivity(TiXian.class, intent).setup().get();
        form.findViewById(R.id.iv_yanzhengma).performClick();
        // Waits until the code button is disabled, then reads the code the backend recorded for
        // the user's phone.
        waitFor(() -> !form.findViewById(R.id.iv_yanzhengma).isEnabled());
        type(form, R.id.nameedit, name);
        type(form, R.id.phoneedit, account);
        String code = server.store.captchas.get(UserUtil.getUserBean().getPhone());
        // A wrong code is any value other than the real one: "000000", or "111111" when the real
        // code is "000000".
        type(form, R.id.pass, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        form.findViewById(R.id.tijiao).performClick();
        return form;
    }

    @Test
    public void withdrawalAccountIsBoundThenRevised() {
        verified("13700000001");
        ZhangHu account = Robolectric.buildActivity(ZhangHu.class).setup().get();
        account.findViewById(R.id.tixian).performClick();
        waitFor(() -> nextStarted() != null);
        // Taken from the account screen's own queue; the wait above watched the application's
        // queue.
        Intent bind = shadowOf(account).getNextStartedActivity();
        assertEquals(TiXian.class.getName(), bind.getComponent().getClassName());
        TiXian form = submitAccount(bind, "张三", "zhang@alipay.example", true);
        waitFor(form::isFinishing);

        // A new TiXianSet must show the account just bound, which the test waits for below.
        TiXianSet shown = Robolectric.buildActivity(TiXianSet.class).setup().get();
        waitFor(() -> "zhang@alipay.example".contentEquals(((TextView) shown.findViewById(R.id.alipayAccount)).getText()));
        shown.findViewById(R.id.setview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The revise form is opened for a result.
        Intent revise = shadowOf(shown).getNextStartedActivityForResult().intent;
        TiXian again = submitAccount(revise, "张三", "san@alipay.example", true);
        waitFor(again::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(again).getResultCode());
        // The empty loop drains every intent queued so far, so the next check sees only the intent
        // of the next tap.
        while (shadowOf(account).getNextStartedActivity() != null) {
            // drop the screens opened so far
        }
        account.findViewById(R.id.tixian).performClick();
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        // With an account bound, the withdraw button leads to TiXianSet instead of the bind form.
        assertEquals(TiXianSet.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountBoundFromTheEmptyAccountScreenShowsThere() {
        verified("13700000006");
        TiXianSet shown = Robolectric.buildActivity(TiXianSet.class).setup().get();
        shown.findViewById(R.id.setview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult bind = shadowOf(shown).getNextStartedActivityForResult();
        TiXian form = submitAccount(bind.intent, "李四", "li@alipay.example", true);
        waitFor(form::isFinishing);
        // Robolectric does not pass the result back by itself; receiveResult hands the form's
        // result code to TiXianSet, after which its shown account is checked.
        shadowOf(shown).receiveResult(bind.intent, shadowOf(form).getResultCode(), null);
        waitFor(() -> "li@alipay.example".contentEquals(((TextView) shown.findViewById(R.id.alipayAccount)).getText()));
    }

    @Test
    public void wrongCodeIsRefusedAndUnverifiedUsersAreSentToVerification() {
        verified("13700000002");
        TiXian form = submitAccount(new Intent(), "李四", "li@alipay.example", false);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the form open.
        assertFalse(form.isFinishing());

        // Only the app's stored bean is cleared here; the backend user stays verified.
        UserBean bean = UserUtil.getUserBean();
        bean.setAuthenticated(false);
        UserUtil.setUserBean(bean);
        ZhangHu account = Robolectric.buildActivity(ZhangHu.class).setup().get();
        account.findViewById(R.id.tixian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(ShiMing.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedFaceVerificationShowsTheFailurePage() {
        Store.User user = signIn("13700000003");
        ShiMing screen = Robolectric.buildActivity(ShiMing.class).setup().get();
        type(screen, R.id.realName, "王五");
        type(screen, R.id.idCardNumber, "11010519491231002X");
        screen.findViewById(R.id.tijiao).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShiMingOk.class.getName(), result.getComponent().getClassName());
        // A type extra of "1" opens the failure version of the result page, and the backend user
        // stays unverified.
        assertEquals("1", result.getStringExtra("type"));
        assertFalse(user.authenticated);
        ShiMingOk page = Robolectric.buildActivity(ShiMingOk.class, result).setup().get();
        assertEquals("认证失败", ((TextView) page.findViewById(R.id.text)).getText().toString());
    }

    /**
     * Filled only while this test object is registered, which happens only in the paid test.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getCode());
    }

    @After
    public void unpaid() {
        // paidForTests is static, so it is reset after every test.
        PayTask.paidForTests = false;
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** Opens the recharge sheet, picks the first amount and goes on to the pay-method sheet. */
    private android.widget.PopupWindow payFirstAmount(NickName host) {
        ChongZhiPop pop = new ChongZhiPop(host);
        pop.showPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // The grid is measured and laid out by hand at a fixed size before the adapter builds item
        // views for it.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1000);
        // Position 0 picks the first amount.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemview).performClick();
        pop.getContentView().findViewById(R.id.chongzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pay-method sheet that the recharge tap opened is taken as the latest popup window.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void rechargeEndsUnpaid() {
        Store.User user = signIn("13700000004");
        NickName host = Robolectric.buildActivity(NickName.class).setup().get();
        android.widget.PopupWindow payType = payFirstAmount(host);
        // This tap comes before Alipay is picked and ends in the "您未安装微信" toast.
        payType.getContentView().findViewById(R.id.chongzhi).performClick();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        payType.getContentView().findViewById(R.id.itemalipay).performClick();
        payType.getContentView().findViewById(R.id.chongzhi).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order exists on the backend even though it was never paid, and the balance stays 0.
        assertEquals(1, server.store.orderIds().size());
        assertEquals(0, user.starCoin);
    }

    @Test
    public void paidRechargeRefreshesTheBalance() throws Exception {
        Store.User user = signIn("13700000005");
        EventBus.getDefault().register(this);
        PayTask.paidForTests = true;
        NickName host = Robolectric.buildActivity(NickName.class).setup().get();
        android.widget.PopupWindow payType = payFirstAmount(host);
        payType.getContentView().findViewById(R.id.itemalipay).performClick();
        payType.getContentView().findViewById(R.id.chongzhi).performClick();
        // the payment provider tells the backend once the order exists
        for (int i = 0; i < 500 && server.store.orderIds().isEmpty(); i++) Thread.sleep(10);
        server.store.markPaid(server.store.orderIds().get(0));
        // 9013 is the event code the test waits for after the payment is marked.
        waitFor(() -> events.contains(9013));
        // The first amount adds 60 coins to a user who started with none.
        assertEquals(60, user.starCoin);
        waitFor(() -> ((TextView) host.findViewById(R.id.balance)).getText().toString().contains("60"));
    }
}
