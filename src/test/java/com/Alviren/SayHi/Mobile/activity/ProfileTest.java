/*
 * Checks the profile and settings screens against the stub server. Each test signs in a user,
 * builds one activity, acts on its views, and then compares the server-side Store.User with
 * UserUtil's cached user and, where it applies, the IM name or the posted EventBus events. The
 * test instance subscribes to EventBus only during the signature test, collecting event codes.
 * withText and findGrid walk view trees depth first to reach dialog and popup contents that are
 * found by text or by type rather than by id.
 */
package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tencent.imsdk.v2.ImServer;
import com.tencent.qcloud.tuicore.TUILogin;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileTest extends AppTestBase {

    @Test
    public void aboutShowsServerTextsAndOpensAgreements() {
        signIn("13900000001");
        // Set on the server before About loads, so the shown text must come from the server.
        server.store.contactUs = "客服：42";
        About about = Robolectric.buildActivity(About.class).setup().get();
        // Waits for the contact text to be filled before comparing it.
        waitFor(() -> ((TextView) about.findViewById(R.id.kefu)).getText().length() > 0);
        assertEquals("客服：42", ((TextView) about.findViewById(R.id.kefu)).getText().toString());
        assertEquals("V 1.1.9", ((TextView) about.findViewById(R.id.app_ver)).getText().toString());
        about.findViewById(R.id.xieyi3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping xieyi3 starts Web, and the test rebuilds Web from that same intent to check the
        // title it shows.
        Intent web = nextStarted();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        Web page = Robolectric.buildActivity(Web.class, web).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
    }

    /**
     * Filled by onEvent while this instance is registered; JUnit creates a new instance per test,
     * so each test starts with an empty list.
     */
    private final java.util.List<Integer> events = new ArrayList<>();

    /**
     * Receives every MessageEvent posted while registered, on the posting thread under EventBus's
     * default thread mode.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getCode());
    }

    @Test
    public void signatureIsSavedFromTheTitleBar() {
        Store.User user = signIn("13900000002");
        EventBus.getDefault().register(this);
        try {
            QianMing screen = Robolectric.buildActivity(QianMing.class).setup().get();
            ((EditText) screen.findViewById(R.id.qianming)).setText("你好呀");
            // The counter shows remaining out of the limit: three characters typed leaves 20 - 3 =
            // 17.
            assertEquals("17/20", ((TextView) screen.findViewById(R.id.num)).getText().toString());
            screen.findViewById(R.id.title_right).performClick();
            waitFor(screen::isFinishing);
            assertEquals("你好呀", user.signature);
            assertEquals("你好呀", UserUtil.getUserBean().getSignature());
            // Saving also posts an event with code 9005.
            assertTrue(events.contains(9005));
        } finally {
            // Unregisters in finally so a failed assertion does not leave this instance
            // subscribed.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void photoOpensAtTheGivenPosition() {
        Bundle extras = new Bundle();
        extras.putInt("position", 1);
        // Three paths with position 1, so the pager must open on the second of three pages.
        extras.putSerializable("list", new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")));
        signIn("13900000003");
        Photo photo = Robolectric.buildActivity(Photo.class, new Intent().putExtras(extras)).setup().get();
        ViewPager pager = photo.findViewById(R.id.gallery);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Depth-first search for a TextView whose text equals the given string; contentEquals compares
     * the CharSequence as is, including styled text.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myShowsTheProfileAndUploadsANewAvatar() throws Exception {
        Store.User user = signIn("13900000004");
        // The coin count is set on the server user so the screen's displayed value can be matched
        // exactly.
        user.starCoin = 77;
        Store.Banner banner = new Store.Banner();
        // A banner is added with a URL under the stub server's files path, which is enough for the
        // banner view to become visible.
        banner.resourceUrl = server.url() + "/files/none.png";
        server.store.banners.add(banner);
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, user.userId, "sig", null);
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Writes an 8x8 PNG into the app's pictures folder so the picker has at least one image to
        // offer.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Grants the camera and storage permissions up front so the avatar flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");

        My my = Robolectric.buildActivity(My.class).setup().get();
        waitFor(() -> "77".contentEquals(((TextView) my.findViewById(R.id.starCoin)).getText()));
        assertEquals("ID:" + user.account, ((TextView) my.findViewById(R.id.userid)).getText().toString());
        waitFor(() -> my.findViewById(R.id.banner).getVisibility() == View.VISIBLE);

        my.findViewById(R.id.touxiang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The avatar tap opens a popup window; its paizhao entry then opens a dialog holding the
        // image grid.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.paizhao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView pick = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        waitFor(() -> pick.getAdapter() != null && pick.getAdapter().getCount() > 0);
        // Clicks the first grid item with the view its adapter builds for position 0.
        pick.performItemClick(pick.getAdapter().getView(0, null, pick), 0, 0);
        // The new avatar must be uploaded to the server's files path and then copied into the
        // cached user.
        waitFor(() -> user.avatar.startsWith(server.url() + "/files/"));
        waitFor(() -> user.avatar.equals(UserUtil.getUserBean().getAvatar()));
    }

    /**
     * Same depth-first walk as withText, matching by type instead of text.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void birthdayPickedInZiLiaoIsSaved() {
        Store.User user = signIn("13900000005");
        ZiLiao screen = Robolectric.buildActivity(ZiLiao.class).setup().get();
        // Waits for xingbie to be filled, a sign that the profile has loaded, before opening the
        // date picker.
        waitFor(() -> ((TextView) screen.findViewById(R.id.xingbie)).getText().length() > 0);
        screen.findViewById(R.id.shengri).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms without moving the picker, so the expected birthday is today's date in
        // yyyy-MM-dd under the default locale.
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        waitFor(() -> today.contentEquals(((TextView) screen.findViewById(R.id.shengritext)).getText()));
        assertEquals(today, user.birthday);
    }

    @Test
    public void nicknameIsSavedToServerAndIm() {
        Store.User user = signIn("13900000006");
        // Logs in to TUILogin so the IM name update can succeed, unlike the following test, which
        // skips this.
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, user.userId, "sig", null);
        NickName screen = Robolectric.buildActivity(NickName.class).setup().get();
        // Waits for balance to be filled before editing, so the loaded profile cannot overwrite
        // the typed name.
        waitFor(() -> ((TextView) screen.findViewById(R.id.balance)).getText().length() > 0);
        ((EditText) screen.findViewById(R.id.nicheng)).setText("小明");
        screen.findViewById(R.id.title_right).performClick();
        waitFor(screen::isFinishing);
        assertEquals("小明", user.nickname);
        assertEquals("小明", ImServer.get().nameOf(user.userId));
        assertEquals("小明", UserUtil.getUserBean().getNickname());
    }

    @Test
    public void nicknameSavedWhileImFailsIsKeptAndTheErrorShown() {
        Store.User user = signIn("13900000009");
        NickName screen = Robolectric.buildActivity(NickName.class).setup().get();
        waitFor(() -> ((TextView) screen.findViewById(R.id.balance)).getText().length() > 0);
        ((EditText) screen.findViewById(R.id.nicheng)).setText("小红");
        screen.findViewById(R.id.title_right).performClick();
        // Without the IM login, the IM call fails and its error text is shown as a toast.
        waitFor(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        // The server and the local cache still keep the new nickname.
        assertEquals("小红", user.nickname);
        assertEquals("小红", UserUtil.getUserBean().getNickname());
    }

    @Test
    public void logoutEndsTheSessionEverywhere() {
        signIn("13900000007");
        SheZhi settings = Robolectric.buildActivity(SheZhi.class).setup().get();
        settings.findViewById(R.id.tuichu).performClick();
        waitFor(settings::isFinishing);
        assertEquals(null, UserUtil.getUserBean());
        Intent login = nextStarted();
        assertEquals("com.Alviren.SayHi.Mobile.activity.Login", login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so Login starts on a fresh task rather than over
        // the old screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void nobleTitlesShowAPageEach() {
        signIn("13900000008");
        JueWei screen = Robolectric.buildActivity(JueWei.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Six pages are expected, and the first page's grid holds ten entries.
        assertEquals(6, pager.getAdapter().getCount());
        GridView first = pager.getChildAt(0).findViewById(R.id.gridview);
        assertEquals(10, first.getAdapter().getCount());
    }
}
