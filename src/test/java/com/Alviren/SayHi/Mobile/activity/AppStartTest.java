/*
 * Drives the AppStart splash screen under Robolectric. Each test forces the splash video to
 * complete, then checks which activity is started next and whether the splash finishes. Tests that
 * set the "quanxian" preference to false check routing without touching any dialog, while the two
 * that leave it alone drive the dialog shown after the splash through its buttons. Session cases
 * seed a user with the inherited signIn and then read the stub server store, the latest toast,
 * UserUtil and TUILogin.
 */
package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.utils.SpUtil;
import com.alviren.sayhi.common.utils.UserUtil;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestBase {
    /**
     * Compared with the component class name of the next started intent.
     */
    private static final String LOGIN = "com.Alviren.SayHi.Mobile.activity.Login";
    private static final String MAIN = "com.Alviren.SayHi.Mobile.activity.MainActivity";

    /**
     * Runs AppStart through setup, then calls the VideoView's completion listener, taken from its
     * shadow, with a null player as if the splash video had ended.
     */
    private AppStart finishSplash() {
        ActivityController<AppStart> controller = Robolectric.buildActivity(AppStart.class).setup();
        AppStart activity = controller.get();
        VideoView video = activity.findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Idles the main looper so work posted by the completion callback runs before the caller
        // inspects the activity or the started intents.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutSessionGoesToLogin() {
        SpUtil.getInstance().setBooleanValue("quanxian", false);
        AppStart activity = finishSplash();
        assertEquals(LOGIN, nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedSessionSignsInToImAndOpensMain() {
        SpUtil.getInstance().setBooleanValue("quanxian", false);
        String userId = signIn("13800000001").userId;
        AppStart activity = finishSplash();
        // With a stored session, routing also involves the IM sign-in, so finishing is awaited
        // before the started intent and the TUILogin user id are read.
        waitFor(activity::isFinishing);
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
        assertEquals(userId, TUILogin.getInstance().getUserId());
    }

    @Test
    public void refusedUserSigLogsOutToLogin() {
        SpUtil.getInstance().setBooleanValue("quanxian", false);
        signIn("13800000002");
        // Emptying the server's users after signIn leaves the client holding a session the server
        // no longer knows, so the user signature is refused.
        server.store.users.clear();
        AppStart activity = finishSplash();
        waitFor(activity::isFinishing);
        assertEquals("IM登陆失败", ShadowToast.getTextOfLatestToast());
        // The refusal also clears the locally stored user.
        assertNull(UserUtil.getUserBean());
        assertEquals(LOGIN, nextStarted().getComponent().getClassName());
    }

    @Test
    public void permissionDialogRefuseThenLeaveOrAccept() {
        AppStart activity = finishSplash();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("权限说明", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        // Refusing the explanation hides it and shows a second dialog, read next as the latest
        // dialog.
        ask.findViewById(R.id.quxiao).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertFalse(ask.isShowing());
        // "再看看" goes back to the explanation, which is accepted this time
        refused.findViewById(R.id.ok).performClick();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After acceptance the flag still reads false, and Login comes next because no session was
        // seeded.
        assertFalse(SpUtil.getInstance().getBooleanValue("quanxian"));
        assertEquals(LOGIN, nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusingTwiceLeavesTheApp() {
        AppStart activity = finishSplash();
        ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();
        // The second quxiao belongs to the refusal dialog, so two refusals in a row finish the
        // splash with no activity started.
        ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }
}
