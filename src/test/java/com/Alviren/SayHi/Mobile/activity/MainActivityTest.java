/*
 * Covers MainActivity for a signed-in user: what content it shows depending on navStatus, the
 * plugin file check that gates the cloud session, the session's first message, opening and closing
 * a room fragment, and leaving early or through back. The user is signed in before each test and
 * may be changed before openMain. openMain, pluginFile, resetTcrSdk and the main controller field
 * are inherited. The find helper walks view trees to reach views such as GamepadManager, MoveView
 * and TcrRenderView by type.
 */
package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.fragment.FangJianFragment;
import com.Alviren.SayHi.Mobile.fragment.HomeFragment;
import com.Alviren.SayHi.Mobile.view.MoveView;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.utils.UserUtil;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.tcr.sdk.api.TcrRenderView;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin;
import com.tencent.tcrgamepad.GamepadManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;

import stubserver.BackendServer;
import stubserver.Store;

/** The home shell: navStatus, the plugin check, the cloud session behind it, rooms, leaving. */
public class MainActivityTest extends AppTestBase {
    /**
     * Signed in before each test; tests change fields on it, such as navStatus, before opening the
     * activity.
     */
    private Store.User user;

    @Before
    public void signedIn() {
        user = signIn("13800000021");
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it has the type, else the first
     * match among its children in index order, or null when none matches.
     */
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

    @Test
    public void navStatus2ShowsHomeAndTheGamepadOnceTheSessionStarts() throws Exception {
        user.navStatus = "2";
        MainActivity main = openMain(user);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home") != null);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof HomeFragment);
        // The home fragment is placed in the contentui container.
        assertEquals(R.id.contentui, home.getId());
        assertEquals("2", UserUtil.getUserBean().getNavStatus());

        waitFor(() -> main.findViewById(R.id.bgview).getVisibility() == View.GONE);
        // With navStatus "2" the gamepad is visible once the background is hidden; without it the
        // gamepad stays GONE.
        assertEquals(View.VISIBLE, find(main.findViewById(R.id.main), GamepadManager.class).getVisibility());
        // MoveView is searched for under the whole content area, not just the main frame.
        assertNotNull(find(main.findViewById(android.R.id.content), MoveView.class));
    }

    @Test
    public void aPluginFailingTheHashCheckOffersToDownloadAgain() throws Exception {
        // Resets the SDK so the plugin check runs from scratch instead of reusing an earlier
        // session.
        resetTcrSdk();
        // Logs in to TUILogin with a signature from Store.userSig before the activity starts.
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, user.userId, Store.userSig(user.userId), null);
        // Writes plugin content that cannot pass the hash check.
        pluginFile("not the plugin");
        // Assigned to the inherited main controller field rather than to a local.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a dialog that has a desc view, so an unrelated dialog does not match.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.desc) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("插件校验失败，请重新下载", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        // A failed check leaves no cloud session.
        assertNull(TcrSdk.getInstance().getCurrentSession());
    }

    @Test
    public void behindTheCheckTheSessionStartsAndTheHeartbeatStopsAtOk() throws Exception {
        MainActivity main = openMain(user);
        FrameLayout frame = main.findViewById(R.id.main);
        // Without navStatus "2" no home fragment is added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("home"));
        // The main frame ends up holding exactly one child, the render view.
        waitFor(() -> frame.getChildCount() == 1 && frame.getChildAt(0) instanceof TcrRenderView);
        waitFor(() -> main.findViewById(R.id.bgview).getVisibility() == View.GONE);
        assertTrue(server.store.cloudSessions.containsKey(user.userId));
        assertEquals(View.GONE, find(frame, GamepadManager.class).getVisibility());

        TcrSdkPlugin.Session remote = (TcrSdkPlugin.Session) TcrSdk.getInstance().getCurrentSession();
        // Waits until the session has sent something and the activity's timer field has been
        // cleared, the point where the heartbeat has stopped.
        waitFor(() -> !remote.sent.isEmpty() && main.timer == null);
        // Only one message goes out: the token message carrying UserUtil's current token.
        assertEquals(1, remote.sent.size());
        assertTrue(remote.sent.get(0).contains("\"commType\":\"token\""));
        assertTrue(remote.sent.get(0).contains("\"token\":\"" + UserUtil.getToken() + "\""));
    }

    @Test
    public void aRoomTappedOnHomeIsAnnouncedToOneselfAndOpensUntilClosed() throws Exception {
        user.navStatus = "2";
        MainActivity main = openMain(user);
        // Uses the first room the store holds.
        Store.Room room = server.store.rooms.values().iterator().next();
        FangJianFragment open = openRoom(main, room.roomId);
        assertEquals(R.id.contentui, open.getId());
        assertEquals(room.roomId, open.getArguments().getString("roomId"));
        assertEquals(room.roomPort, open.getArguments().getString("roomPort"));

        // Opening the room sends a custom message with type 4 and the room id into the user's
        // conversation with themselves.
        ImServer.Conversation self = ImServer.get().conversations(user.userId).get(0);
        assertEquals(user.userId, self.getPeer());
        String sent = new String(self.getLastMessage().getCustomElem().getData());
        assertTrue(sent, sent.contains("\"type\":4") && sent.contains("\"roomId\":\"" + room.roomId + "\""));

        Thread.sleep(600); // past ClickUtils' wall-clock guard
        // Event code 9002 with the room id closes the open room.
        EventBus.getDefault().post(new MessageEvent<>(9002, room.roomId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // its 200 ms delay
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fangjian") == null);
        // Closing the room brings the home fragment back into view.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
    }

    @Test
    public void leavingBeforeTheUserInfoArrivesClosesCleanly() throws Exception {
        // Makes the user info request fail with status 500 and a message that should reach the
        // user as a toast.
        server.route("POST", "/user/user/info", req -> {
            throw new BackendServer.ApiError(500, "服务繁忙");
        });
        openMain(user);
        waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // The lifecycle is ended by hand after the failure; the test passes if none of these calls
        // throws.
        main.pause().stop().destroy();
        main = null;
    }

    @Test
    public void theFirstBackAsksForASecond() throws Exception {
        MainActivity main = openMain(user);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first back press only shows the toast and sets mBackKeyPressed.
        assertTrue(main.mBackKeyPressed);
    }
}
