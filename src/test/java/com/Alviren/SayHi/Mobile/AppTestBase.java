package com.Alviren.SayHi.Mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.Alviren.SayHi.Mobile.activity.MainActivity;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.Alviren.SayHi.Mobile.fragment.FangJianFragment;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.utils.UserUtil;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.TcrSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/** Starts the backend stand-in for each test and points the app's HttpClient at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    /** The MainActivity that openMain built; it is closed after the test. */
    protected ActivityController<MainActivity> main;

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
        if (main != null) {
            if (TcrSdk.getInstance().getCurrentSession() != null) TcrSdk.getInstance().getCurrentSession().release();
            main.pause().stop().destroy();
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
        json.addProperty("level", user.level);
        json.addProperty("token", server.store.newToken(user));
        UserUtil.setUserBean(new com.google.gson.Gson().fromJson(json, UserBean.class));
        return user;
    }

    /** TcrSdk is one per process: each test starts from a TcrSdk that was never initialised. */
    protected static void resetTcrSdk() throws ReflectiveOperationException {
        for (String name : new String[]{"mInited", "mSession", "mPlugin", "mDexClassLoader"}) {
            Field field = TcrSdk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(TcrSdk.getInstance(), name.equals("mInited") ? Boolean.FALSE : null);
        }
    }

    /** The plugin file that MainActivity downloaded, where it looks for it. */
    protected static void pluginFile(String content) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "myplugin"))) {
            out.write(content.getBytes());
        }
    }

    /**
     * MainActivity as Login opens it for the user (signed in to the backend and to IM), behind the
     * plugin check: TcrSdk is first set up on its built-in plugin (an empty plugin path), so that
     * MainActivity's init with its downloaded plugin file passes at once.
     */
    protected MainActivity openMain(Store.User user) throws Exception {
        resetTcrSdk();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        TUILogin.login(app, 0, user.userId, Store.userSig(user.userId), null);
        pluginFile("plugin");
        TcrSdk.getInstance().init(app, "", new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError("init failed " + code);
            }
        });
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /**
     * Taps the room in the home screen's first room list (navStatus "2" shows home) and waits
     * until MainActivity has opened it (event 9014), with the voice permissions granted.
     */
    protected FangJianFragment openRoom(MainActivity activity, String roomId) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        waitFor(() -> roomList(activity) != null && roomList(activity).getAdapter().getCount() > 0);
        AbsListView list = roomList(activity);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (roomId.equals(((QuanBuBean.RowsBean) list.getAdapter().getItem(i)).roomId)) position = i;
        }
        if (position < 0) throw new AssertionError("room " + roomId + " is not listed");
        Thread.sleep(600); // MainActivity's events pass ClickUtils, a wall-clock guard
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)); // its 200 ms delay
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fangjian") != null);
        return (FangJianFragment) activity.getSupportFragmentManager().findFragmentByTag("fangjian");
    }

    private static AbsListView roomList(MainActivity activity) {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
        ViewPager pager = home == null || home.getView() == null ? null : home.getView().findViewById(R.id.viewpager);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return null;
        Fragment first = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        return first.getView() == null ? null : first.getView().findViewById(R.id.listview);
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
