package com.Alviren.SayHi.Mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.utils.UserUtil;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/** Starts the backend stand-in for each test and points the app's HttpClient at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife's debouncer re-enables clicks through a main-looper post, which a test that
        // ends before idling leaves pending; each test starts with clicks enabled.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        ImServer.get().reset();
        TUILogin.logout(null);
        server = new BackendServer().start();
        System.setProperty("sayhi.api.host", server.url());
    }

    @After
    public void stopServer() {
        // replies still on their way land within this test (on screens it has closed), not in the next one
        for (int i = 0; i < 30; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            } catch (RuntimeException | InterruptedException e) {
                // a reply for a screen this test has already closed
            }
        }
        server.stop();
        System.clearProperty("sayhi.api.host");
    }

    /** A user known to the stand-in, stored in the app as the signed-in session. */
    protected Store.User signIn(String phone) {
        Store.User user = server.store.userByPhone(phone);
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.userId);
        json.addProperty("phone", user.phone);
        json.addProperty("nickname", user.nickname);
        json.addProperty("token", server.store.newToken(user));
        UserUtil.setUserBean(new com.google.gson.Gson().fromJson(json, UserBean.class));
        return user;
    }

    /** Idles the main looper until the condition holds (replies come on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
