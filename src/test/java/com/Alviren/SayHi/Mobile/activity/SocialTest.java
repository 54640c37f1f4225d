/*
 * Drives the app's social screens end to end under Robolectric against the server held in server,
 * checking both what the screens show and what server.store records. Each test signs in one
 * account and seeds the other side through post, give or systemMessage. It then builds an
 * activity, waits for its asynchronous loads with waitFor, and asserts. Clicks go through click,
 * which drains the main looper so work posted by the click has run before the next check. Rows are
 * read by asking the adapter for a fresh view, so assertions follow adapter data rather than
 * laid-out children, and tests that read or send IM messages call imLogin first.
 */
package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.fragment.FenSiFragment;
import com.Alviren.SayHi.Mobile.fragment.GuanZhuFragment;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuisearch.classicui.page.SearchMainActivity;

import androidx.fragment.app.Fragment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import stubserver.Store;

public class SocialTest extends AppTestBase {

    /**
     * Idling the main looper after performClick runs whatever the click posted, such as adapter
     * refreshes or dialog shows, so a check right after a click sees its effect; slower results
     * are awaited with waitFor in the tests.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags on a refresh layout from y to y: down refreshes, up loads more. */
    private static void drag(View refreshLayout, float from, float to) {
        // The events go straight to the layout's onTouchEvent rather than through dispatch, so
        // child views and interception are skipped. The event times of 0, 10 and 20 ms give the
        // gesture a non-zero duration, and the callers move it 700 pixels, e.g. from 100 to 800.
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, to, 0));
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, to, 0));
    }

    /** Signs the user in to the IM stand-in as AppStart does. */
    private static void imLogin(Store.User user) {
        // The SDK app id is passed as 0 and no callback is given, so the login result is never
        // observed here.
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, user.userId, Store.userSig(user.userId), null);
    }

    private static void systemMessage(String to, String title) throws Exception {
        // Both tips and title carry the given title, while content and createTime are fixed. The
        // JSON is sent as the body of a plain text message from sender id "SystemMessage" to the
        // given user.
        String text = "{\"tips\":\"" + title + "\",\"title\":\"" + title + "\",\"content\":\"c\",\"createTime\":\"t\"}";
        ImServer.get().send("SystemMessage", to, null, V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /**
     * Searches FenSi's attached fragments for the first one of the given type and returns its
     * listview. An absent fragment fails the test with the type's name rather than a
     * NullPointerException.
     */
    private <T extends Fragment> ListView listOf(FenSi fensi, Class<T> type) {
        for (Fragment f : fensi.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The row view is built with no convertView from the adapter's current data, so reads and
     * clicks do not depend on the ListView having laid out children. clickRow therefore reaches
     * only listeners that are set while the adapter builds the row.
     */
    private static String button(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int row, int id) {
        click(list.getAdapter().getView(row, null, list).findViewById(id));
    }

    /**
     * The store's follow map is keyed by follower id, then followed id. A user who never followed
     * anyone has no map, which counts as not following.
     */
    private boolean follows(Store.User a, Store.User b) {
        Map<String, Long> m = server.store.follows.get(a.userId);
        return m != null && m.containsKey(b.userId);
    }

    /** A call to the backend stand-in as another user. */
    private void post(Store.User as, String path, String json) throws Exception {
        // The token is minted for the given user, so the server treats the request as theirs
        // rather than the signed-in app user's. The response is closed without checking its
        // status, so a failure shows only in later assertions.
        Request request = new Request.Builder().url(server.url() + path)
                .header("Authorization", server.store.newToken(as))
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    /** Gives through the backend's gift-giving route, as the room's gift panel does. */
    private void give(Store.User from, Store.User to, String giftId, int count) throws Exception {
        // giftCount goes out as a JSON string and recipients as a one-element array.
        post(from, "/gift/gift/give/multi", "{\"giftId\":\"" + giftId + "\",\"giftCount\":\"" + count
                + "\",\"recipients\":[\"" + to.userId + "\"]}");
    }

    /** The quantity shown in a gift wall cell. */
    private static String cell(GridView wall, int position) {
        return ((TextView) wall.getAdapter().getView(position, null, wall).findViewById(R.id.num)).getText().toString();
    }

    /**
     * The fan follows me through the server before FenSi opens, so the fans tab loads one row
     * offering 回关, and following back flips it to 互相关注. The following tab loaded before the
     * follow-back, so it starts empty and only a pull-down on its parent layout brings in the new
     * row. Tapping 互相关注 there unfollows and removes the row.
     */
    @Test
    public void followBackFromFansThenUnfollowFromFollowing() throws Exception {
        Store.User me = signIn("13900000001");
        Store.User fan = server.store.userByPhone("13900000002");
        post(fan, "/user/friend/subscribe", "{\"targetUserId\":\"" + me.userId + "\"}");
        FenSi fensi = Robolectric.buildActivity(FenSi.class, new Intent().putExtra("index", 1)).setup().get();
        ListView fans = listOf(fensi, FenSiFragment.class);
        waitFor(() -> fans.getAdapter().getCount() == 1);
        assertEquals("回关", button(fans, 0, R.id.guanzhu));
        clickRow(fans, 0, R.id.guanzhu);
        waitFor(() -> "互相关注".equals(button(fans, 0, R.id.guanzhu)));
        assertTrue(follows(me, fan));

        ListView mine = listOf(fensi, GuanZhuFragment.class);
        assertEquals(0, mine.getAdapter().getCount());
        drag((View) mine.getParent(), 100, 800);
        waitFor(() -> mine.getAdapter().getCount() == 1);
        assertEquals("互相关注", button(mine, 0, R.id.guanzhu));
        clickRow(mine, 0, R.id.guanzhu);
        waitFor(() -> mine.getAdapter().getCount() == 0);
        assertFalse(follows(me, fan));
    }

    /**
     * The giver gives gift 1 twice (2 + 1 = 3) and gift 5 once, so the wall groups by gift and
     * sums counts, showing two cells that read 3 then 1. Following then flips the button to 已关注
     * and the fan count from 0 to 1, and a second tap undoes the follow.
     */
    @Test
    public void profileShowsGiftWallAndButtonFollowsAndUnfollows() throws Exception {
        Store.User me = signIn("13900000003");
        Store.User other = server.store.userByPhone("13900000004");
        Store.User giver = server.store.userByPhone("13900000019");
        giver.starCoin = 100;
        give(giver, other, "1", 2);
        give(giver, other, "5", 1);
        give(giver, other, "1", 1);
        User user = Robolectric.buildActivity(User.class, new Intent().putExtra("userId", other.userId)).setup().get();
        GridView wall = user.findViewById(R.id.gridview);
        waitFor(() -> wall.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("3", "1"), Arrays.asList(cell(wall, 0), cell(wall, 1)));
        TextView bt = user.findViewById(R.id.guanzhubt);
        TextView fans = user.findViewById(R.id.fensi);
        // The button label and the fan count both come from the profile load, so waiting on both
        // keeps the first click from landing before the initial state is shown.
        waitFor(() -> "关注".equals(bt.getText().toString()) && "粉丝：0".equals(fans.getText().toString()));
        click(bt);
        waitFor(() -> "已关注".equals(bt.getText().toString()));
        assertEquals("粉丝：1", fans.getText().toString());
        assertTrue(follows(me, other));
        click(bt);
        waitFor(() -> "关注".equals(bt.getText().toString()));
        assertFalse(follows(me, other));
    }

    /**
     * Same wall check, but the profile is located by intervieweeAccount instead of userId: one
     * gift 1 given ×2 gives a single cell reading 2.
     */
    @Test
    public void profileOpenedByAccountShowsThatUsersGiftWall() throws Exception {
        signIn("13900000003");
        Store.User other = server.store.userByPhone("13900000004");
        Store.User giver = server.store.userByPhone("13900000019");
        giver.starCoin = 100;
        give(giver, other, "1", 2);
        User user = Robolectric.buildActivity(User.class, new Intent().putExtra("intervieweeAccount", other.account)).setup().get();
        GridView wall = user.findViewById(R.id.gridview);
        waitFor(() -> wall.getAdapter().getCount() == 1);
        assertEquals("2", cell(wall, 0));
    }

    /**
     * Blocking goes set, then lahei in the first popup, then queren in a second popup. Removing
     * the user from HeiMingDan through the row's guanzhu view leaves an empty, not a missing, map
     * in the store.
     */
    @Test
    public void blockFromProfileThenRemoveFromBlacklist() {
        Store.User me = signIn("13900000005");
        Store.User other = server.store.userByPhone("13900000006");
        User user = Robolectric.buildActivity(User.class, new Intent().putExtra("userId", other.userId)).setup().get();
        // Waiting for the nickname makes sure the profile has loaded before the settings popup is
        // opened.
        waitFor(() -> other.nickname.equals(((TextView) user.findViewById(R.id.nicheng)).getText().toString()));
        click(user.findViewById(R.id.set));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lahei));
        // Fetched after the lahei click, because that click is what opens the confirm popup as the
        // newest one.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(confirm.getContentView().findViewById(R.id.queren));
        waitFor(() -> !confirm.isShowing());
        assertTrue(server.store.blacklists.get(me.userId).containsKey(other.userId));

        HeiMingDan heiMingDan = Robolectric.buildActivity(HeiMingDan.class).setup().get();
        ListView list = heiMingDan.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(other.nickname, button(list, 0, R.id.nickname));
        clickRow(list, 0, R.id.guanzhu);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(server.store.blacklists.get(me.userId).isEmpty());
    }

    /**
     * The blocker blacklists me through the server before the profile opens. The chat refusal is
     * asserted right after the click, while the follow refusal is awaited with waitFor. Resetting
     * the toast between the two keeps the first toast from satisfying showedToast.
     */
    @Test
    public void blockedUserCannotChatNorFollow() throws Exception {
        Store.User blocker = server.store.userByPhone("13900000007");
        Store.User me = signIn("13900000008");
        post(blocker, "/user/friend/addBlacklist", "{\"targetUserId\":\"" + me.userId + "\"}");
        User user = Robolectric.buildActivity(User.class, new Intent().putExtra("userId", blocker.userId)).setup().get();
        // A non-empty fan count marks that the profile has loaded.
        waitFor(() -> ((TextView) user.findViewById(R.id.fensi)).getText().length() > 0);
        click(user.findViewById(R.id.liaotian));
        assertEquals("您已被对方拉黑！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(user.findViewById(R.id.guanzhubt));
        waitFor(() -> ShadowToast.showedToast("您已被对方拉黑！"));
        assertFalse(follows(me, blocker));
    }

    /**
     * The chat intent must carry the other user's id as chatId. The message then lands in the
     * other user's conversation list with me as peer and one unread.
     */
    @Test
    public void chatFromProfileSendsAnImMessage() {
        Store.User me = signIn("13900000009");
        Store.User other = server.store.userByPhone("13900000010");
        imLogin(me);
        User user = Robolectric.buildActivity(User.class, new Intent().putExtra("userId", other.userId)).setup().get();
        waitFor(() -> ((TextView) user.findViewById(R.id.fensi)).getText().length() > 0);
        click(user.findViewById(R.id.liaotian));
        Intent chat = nextStarted();
        assertEquals(other.userId, chat.getStringExtra("chatId"));
        TUIC2CChatActivity screen = Robolectric.buildActivity(TUIC2CChatActivity.class, chat).setup().get();
        // The input row is reached by position: content's first child, then its first child, whose
        // child 2 holds the EditText at 0 and the send button at 1. Any change to that layout
        // breaks these casts.
        ViewGroup input = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((EditText) ((ViewGroup) input.getChildAt(2)).getChildAt(0)).setText("你好");
        click(((ViewGroup) input.getChildAt(2)).getChildAt(1));
        ImServer.Conversation withMe = ImServer.get().conversations(other.userId).get(0);
        assertEquals(me.userId, withMe.getPeer());
        assertEquals("你好", withMe.getLastMessage().getTextElem().getText());
        assertEquals(1, withMe.getUnread());
    }

    /**
     * One unread system notice gives a badge of 1 and puts its title in xitongtext. XiTong is only
     * started as an intent and never built here, so the badge hiding afterwards is XiaoXi's own
     * doing.
     */
    @Test
    public void messageCentreShowsUnreadNoticeAndMarksItRead() throws Exception {
        Store.User me = signIn("13900000014");
        imLogin(me);
        systemMessage(me.userId, "审核通过");
        XiaoXi xiaoxi = Robolectric.buildActivity(XiaoXi.class).setup().get();
        TextView badge = xiaoxi.findViewById(R.id.conversation_unreadxitong);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("审核通过", ((TextView) xiaoxi.findViewById(R.id.xitongtext)).getText().toString());
        click(xiaoxi.findViewById(R.id.xitong));
        assertEquals(XiTong.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(() -> badge.getVisibility() == View.GONE);
        click(xiaoxi.findViewById(R.id.search));
        assertEquals(SearchMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * XiaoXi is opened before the fan follows, so the notice text must arrive while the screen is
     * live. The notice opens NewUser with friendUserIds holding just the fan's id, and its list
     * offers 回关.
     */
    @Test
    public void followNoticeOpensTheNewFans() throws Exception {
        Store.User me = signIn("13900000015");
        Store.User fan = server.store.userByPhone("13900000016");
        imLogin(me);
        XiaoXi xiaoxi = Robolectric.buildActivity(XiaoXi.class).setup().get();
        post(fan, "/user/friend/subscribe", "{\"targetUserId\":\"" + me.userId + "\"}");
        TextView text = xiaoxi.findViewById(R.id.fensitext);
        waitFor(() -> text.getText().toString().equals(fan.nickname + " 关注了你"));
        click(xiaoxi.findViewById(R.id.fensi));
        Intent open = nextStarted();
        assertEquals(fan.userId, open.getStringExtra("friendUserIds"));
        NewUser newUser = Robolectric.buildActivity(NewUser.class, open).setup().get();
        ListView list = newUser.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("回关", button(list, 0, R.id.guanzhu));
    }

    /**
     * Fetching person info as the visitor with intervieweeId set to me records a visit. XiaoXi
     * shows it as the visitor's nickname followed by 访问了你的主页, and HuDong lists the visitor with a
     * 关注 button.
     */
    @Test
    public void profileVisitShowsInInteractions() throws Exception {
        Store.User me = signIn("13900000017");
        Store.User visitor = server.store.userByPhone("13900000018");
        imLogin(me);
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/user/user/person/info?intervieweeId=" + me.userId)
                .header("Authorization", server.store.newToken(visitor)).build()).execute().close();
        XiaoXi xiaoxi = Robolectric.buildActivity(XiaoXi.class).setup().get();
        TextView text = xiaoxi.findViewById(R.id.hudongtext);
        waitFor(() -> text.getText().toString().equals(visitor.nickname + " 访问了你的主页"));
        click(xiaoxi.findViewById(R.id.hudong));
        HuDong huDong = Robolectric.buildActivity(HuDong.class, nextStarted()).setup().get();
        ListView list = huDong.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(visitor.nickname, button(list, 0, R.id.nickname));
        assertEquals("关注", button(list, 0, R.id.huiguan));
    }

    /**
     * Submit is refused first for missing text and then for a missing image. The counter reads
     * 198/200 because the two-character text leaves 200 - 2. Reason row 2 ends up stored as type
     * "3".
     */
    @Test
    public void reportNeedsTextAndImageThenIsStored() throws Exception {
        signIn("13900000011");
        JuBao jubao = Robolectric.buildActivity(JuBao.class).setup().get();
        click(jubao.findViewById(R.id.tijiao));
        assertEquals("请补充详细信息", ShadowToast.getTextOfLatestToast());
        ((EditText) jubao.findViewById(R.id.yijian)).setText("骚扰");
        click(jubao.findViewById(R.id.tijiao));
        assertEquals("请补充图片说明", ShadowToast.getTextOfLatestToast());
        assertEquals("198/200", ((TextView) jubao.findViewById(R.id.num)).getText().toString());

        ListView reasons = jubao.findViewById(R.id.listview);
        click(reasons.getAdapter().getView(2, null, reasons).findViewById(R.id.itemLinearLayout));
        // A three-byte file in the app's external Pictures directory gives the picker an entry at
        // position 0, and the stored imgUrls ends with its name.
        File pictures = jubao.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "proof.png"))) {
            out.write(new byte[]{1, 2, 3});
        }
        GridView images = jubao.findViewById(R.id.gridviewimg);
        // Tapping image cell 0 opens an AlertDialog whose view is the picker grid. Choosing the
        // picker's entry 0 brings the image grid's count to 2.
        images.performItemClick(null, 0, 0);
        GridView picker = (GridView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        picker.performItemClick(null, 0, 0);
        waitFor(() -> images.getAdapter().getCount() == 2);

        click(jubao.findViewById(R.id.tijiao));
        waitFor(jubao::isFinishing);
        Store.Report report = server.store.reports.get(0);
        assertEquals("3", report.type);
        assertEquals("骚扰", report.desc);
        assertTrue(report.imgUrls.endsWith("proof.png"));
    }

    /**
     * Pressing back shows a dialog instead of finishing, and only its buliu button finishes the
     * activity.
     */
    @Test
    public void leavingTheReportAsksFirst() {
        signIn("13900000012");
        JuBao jubao = Robolectric.buildActivity(JuBao.class).setup().get();
        jubao.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertFalse(jubao.isFinishing());
        click(ask.findViewById(R.id.buliu));
        assertTrue(jubao.isFinishing());
    }

    /**
     * The 25 notices are sent oldest first. The first page holds 20 with the newest, 通知25, on top,
     * and an upward drag loads the remaining 5, leaving 通知1 last at position 24.
     */
    @Test
    public void systemMessagesComeFromImHistoryPageByPage() throws Exception {
        Store.User me = signIn("13900000013");
        imLogin(me);
        for (int i = 1; i <= 25; i++) systemMessage(me.userId, "通知" + i);
        XiTong xitong = Robolectric.buildActivity(XiTong.class).setup().get();
        ListView list = xitong.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 20);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("通知25", first.getText().toString());
        drag(xitong.findViewById(R.id.refreshLayout), 800, 100);
        waitFor(() -> list.getAdapter().getCount() == 25);
        TextView last = list.getAdapter().getView(24, null, list).findViewById(R.id.title);
        assertEquals("通知1", last.getText().toString());
    }
}
