package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.Alviren.SayHi.Mobile.fragment.FangJianFragment;
import com.Alviren.SayHi.Mobile.fragment.HomeFragment;
import com.Alviren.SayHi.Mobile.view.MoveView;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.utils.UserUtil;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.tcr.sdk.api.CloudSessionHost;
import com.tencent.tcr.sdk.api.TcrRenderView;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin;
import com.tencent.tcrgamepad.GamepadManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.Store;

/** The home shell: navStatus, the plugin check, the cloud session behind it, rooms, leaving. */
public class MainActivityTest extends AppTestBase {
    private Store.User user;
    private ActivityController<MainActivity> controller;

    @Before
    public void signedIn() throws Exception {
        CloudSessionHost.resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        user = signIn("13800000021");
        TUILogin.login(app, 0, user.userId, Store.userSig(user.userId), null);
    }

    @After
    public void stopSession() {
        if (TcrSdk.getInstance().getCurrentSession() != null) TcrSdk.getInstance().getCurrentSession().release();
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The downloaded plugin file that initSDKPlugin finds. */
    private static void pluginFile(String content) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "myplugin"))) {
            out.write(content.getBytes());
        }
    }

    /** MainActivity as AppStart and Login open it, with the SDK first set up on its built-in plugin. */
    private MainActivity startBehindTheCheck() throws IOException {
        pluginFile("plugin");
        CloudSessionHost.initBuiltIn(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** MainActivity's events pass ClickUtils, a wall-clock guard: post one after a real pause. */
    private static void post(int code, Object data) throws InterruptedException {
        Thread.sleep(600);
        EventBus.getDefault().post(new MessageEvent<>(code, data));
        later(250);
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void navStatus2ShowsHomeAndTheGamepadOnceTheSessionStarts() throws IOException {
        user.navStatus = "2";
        MainActivity main = startBehindTheCheck();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home") != null);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof HomeFragment);
        assertEquals(R.id.contentui, home.getId());
        assertEquals("2", UserUtil.getUserBean().getNavStatus());

        waitFor(() -> main.findViewById(R.id.bgview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, find(main.findViewById(R.id.main), GamepadManager.class).getVisibility());
        assertNotNull(find(main.findViewById(android.R.id.content), MoveView.class));
    }

    @Test
    public void aPluginFailingTheHashCheckOffersToDownloadAgain() throws IOException {
        pluginFile("not the plugin");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.desc) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("插件校验失败，请重新下载", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        assertNull(TcrSdk.getInstance().getCurrentSession());
    }

    @Test
    public void behindTheCheckTheSessionStartsAndTheHeartbeatStopsAtOk() throws IOException {
        MainActivity main = startBehindTheCheck();
        FrameLayout frame = main.findViewById(R.id.main);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("home"));
        waitFor(() -> frame.getChildCount() == 1 && frame.getChildAt(0) instanceof TcrRenderView);
        waitFor(() -> main.findViewById(R.id.bgview).getVisibility() == View.GONE);
        assertTrue(server.store.cloudSessions.containsKey(user.userId));
        assertEquals(View.GONE, find(frame, GamepadManager.class).getVisibility());

        TcrSdkPlugin.Session remote = (TcrSdkPlugin.Session) TcrSdk.getInstance().getCurrentSession();
        waitFor(() -> !remote.sent.isEmpty() && main.timer == null);
        assertTrue(remote.sent.get(0).contains("\"token\":\"" + UserUtil.getToken() + "\""));
    }

    @Test
    public void aRoomPickedOnHomeIsAnnouncedToOneselfAndOpensUntilClosed() throws Exception {
        MainActivity main = startBehindTheCheck();
        QuanBuBean.RowsBean room = new QuanBuBean.RowsBean();
        room.roomId = server.store.rooms.keySet().iterator().next();
        room.roomPort = "7000";
        room.roomIp = "10.0.0.1";
        post(9014, room);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fangjian") != null);
        Fragment open = main.getSupportFragmentManager().findFragmentByTag("fangjian");
        assertTrue(open instanceof FangJianFragment);
        assertEquals(R.id.contentui, open.getId());
        assertEquals(room.roomId, open.getArguments().getString("roomId"));

        ImServer.Conversation self = ImServer.get().conversations(user.userId).get(0);
        assertEquals(user.userId, self.getPeer());
        String sent = new String(self.getLastMessage().getCustomElem().getData());
        assertTrue(sent, sent.contains("\"type\":4") && sent.contains("\"roomId\":\"" + room.roomId + "\""));

        post(9002, "");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fangjian") == null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
    }

    @Test
    public void theFirstBackAsksForASecond() throws IOException {
        MainActivity main = startBehindTheCheck();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(main.mBackKeyPressed);
    }
}
