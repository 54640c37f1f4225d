/*
 * Drives the voice-room fragment end to end against the stub HTTP server, a stub IM server and a
 * stub voice engine. enter() signs in, opens the main activity and the first room, registers the
 * test on EventBus so posted MessageEvents collect in events, and waits for the room's data.
 * leave() undoes the registration and destroys the engine after each test. listener() joins a
 * second engine to the room's channel to watch who joins. acceptAnInvitation() drives the on-mic
 * invitation, and child() finds the room's dialogs by tag. The tests cover audience, room info,
 * chat, mic role and publishing, leaving, headlines, group join and quit, sharing and one-to-one
 * messages.
 */
package com.Alviren.SayHi.Mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.AudienceAdapter;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.Store;

/** The voice room, opened as the app opens it: tapped in MainActivity's home list (tag "fangjian"). */
public class FangJianFragmentTest extends AppTestBase {

    /**
     * Filled by onEvent in posting order while the test is registered; tests scan it for codes
     * they expect.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    private Store.Room room;
    private Store.User me;
    /**
     * Reassigned when the room is reopened, so later helpers act on the newest room instance.
     */
    private FangJianFragment fragment;

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @After
    public void leave() {
        EventBus.getDefault().unregister(this);
        // Destroys the engine between tests, so each test starts its own voice session.
        RtcEngine.destroy();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, opens MainActivity on its home screen and taps the first room there. */
    private void enter(String phone) throws Exception {
        me = signIn(phone);
        me.navStatus = "2";
        // Takes the first room in the store's iteration order; other tests pick the same first
        // room, so their listeners join this room's channel.
        room = server.store.rooms.values().iterator().next();
        EventBus.getDefault().register(this);
        // Registration comes before the room opens, so events posted while entering are captured
        // too.
        fragment = openRoom(openMain(me), room.roomId);
        // A non-null alldata marks the room's details as loaded from the server.
        waitFor(() -> fragment.alldata != null);
    }

    /** The room's back, past ClickUtils' wall-clock guard: MainActivity closes the room. */
    private void back() throws InterruptedException {
        // The sleep is real time because the click guard reads the wall clock, which idling the
        // looper does not advance.
        Thread.sleep(600);
        click(fragment.getView().findViewById(R.id.back));
        // The room counts as closed once no fragment is left under the "fangjian" tag.
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("fangjian") == null);
    }

    /** An engine of another user in the room's voice channel; it records who joins after it. */
    private static RtcEngine listener(Store.User user, String roomId, List<Integer> joined) throws Exception {
        // The callback may fire off the test thread, which is why callers pass a synchronized
        // list.
        RtcEngine listener = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined.add(uid);
            }
        });
        // The numeric user id is the channel uid, so joins can be matched with
        // Integer.parseInt(userId).
        listener.joinChannel("t", roomId, Integer.parseInt(user.userId), new ChannelMediaOptions());
        return listener;
    }

    private void acceptAnInvitation() {
        // The invitation goes through the IM stub, addressed only to the signed-in user.
        ImServer.get().invite("10001", room.roomId, Collections.singletonList(me.userId), "");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("有主播邀请你上麦嗷~", ((TextView) invite.findViewById(R.id.desc)).getText().toString());
        click(invite.findViewById(R.id.ok));
        // A visible off-mic button is the sign that the user is now on the mic.
        waitFor(() -> fragment.xiamai.getVisibility() == View.VISIBLE);
    }

    private DialogFragment child(String tag) {
        return (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void enteringJoinsTheVoiceChannelAndShowsTheAudience() throws Exception {
        Store.User other = server.store.userByPhone("13900000302");
        Store.Room first = server.store.rooms.values().iterator().next();
        // Both users are entered in the store beforehand, so the room's audience count reads 2.
        server.store.enterRoom(first.roomId, other.userId);
        server.store.enterRoom(first.roomId, server.store.userByPhone("13900000301").userId);
        List<Integer> joined = Collections.synchronizedList(new ArrayList<>());
        RtcEngine listener = listener(other, first.roomId, joined);

        enter("13900000301");
        // The other engine seeing this uid join proves the room joined the voice channel.
        waitFor(() -> joined.contains(Integer.parseInt(me.userId)));
        // per_num shows the audience count, so this waits for the two entered users to appear.
        waitFor(() -> "2".equals(fragment.per_num.getText().toString()));
        assertEquals(2, fragment.hlRoomUserList.getAdapter().getItemCount());
        assertEquals(room.roomName, fragment.alldata.getRoomName());
        // listener only, until invited to the mic
        assertEquals(View.GONE, fragment.xiamai.getVisibility());
        listener.leaveChannel();
    }

    @Test
    public void roomMenuShowsTheRoomInfo() throws Exception {
        enter("13900000311");
        // Waits until the server holds this room's audience, so the entry has landed before the
        // menu opens.
        waitFor(() -> server.store.audiences.get(room.roomId) != null);
        click(fragment.menu);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(pop.findViewById(R.id.fangjian));
        Dialog info = child("fangjian").getDialog();
        assertEquals("房间名：" + room.roomName, ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals("房间号：" + room.roomId, ((TextView) info.findViewById(R.id.hao)).getText().toString());
        // The room info dialog starts the volume label at 50%.
        assertEquals("50%", ((TextView) info.findViewById(R.id.volumetext)).getText().toString());
    }

    @Test
    public void chatMessageIsSentToTheRoomGroupAndShownInBothTabs() throws Exception {
        enter("13900000321");
        click(fragment.getView().findViewById(R.id.imeditview));
        Dialog input = child("HomeAddCommentDialogFragment").getDialog();
        click(input.findViewById(R.id.send));
        // An empty send is refused with a toast, and nothing is added to either tab.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.edit)).setText("大家好");
        click(input.findViewById(R.id.send));
        // The message appears in the room tab; the all-messages tab gets the same entry, with type
        // 3 and the sender's nickname.
        waitFor(() -> last(fragment.fangJianImFragment.mListChats).getText().equals("大家好"));
        ChatBean sent = last(fragment.fangJianImAllFragment.mListChats);
        assertEquals("大家好", sent.getText());
        assertEquals(3, sent.getType());
        assertEquals(me.nickname, sent.getNickName());
        RecyclerView list = fragment.fangJianImAllFragment.lvLiveRoom;
        // Measuring and laying out the list binds its rows; the count is at least 2 because the
        // room already showed messages before this one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void anInvitationPutsTheUserOnTheMicAndXiamaiTakesHimOff() throws Exception {
        enter("13900000331");
        acceptAnInvitation();
        click(fragment.jingyin);
        // The mute button keeps its state as the string tag, flipping between "true" and "false"
        // on each tap.
        assertEquals("true", fragment.jingyin.getTag());
        click(fragment.jingyin);
        assertEquals("false", fragment.jingyin.getTag());

        // left while on the mic, the next room is entered as a listener (role "2"): no 下麦 once joined
        back();
        List<Integer> joined = Collections.synchronizedList(new ArrayList<>());
        RtcEngine listener = listener(server.store.userByPhone("13900000332"), room.roomId, joined);
        FangJianFragment left = fragment;
        // Reopening the room must build a new fragment, not revive the one that was closed.
        fragment = openRoom(main.get(), room.roomId);
        assertNotSame(left, fragment);
        // Waiting for the join first means the off-mic button is checked only after the room has
        // set up its role.
        waitFor(() -> joined.contains(Integer.parseInt(me.userId)));
        assertEquals(View.GONE, fragment.xiamai.getVisibility());
        listener.leaveChannel();

        acceptAnInvitation();
        click(fragment.xiamai);
        // Tapping the off-mic button asks for confirmation; the dialog's ok button carries that
        // action.
        Dialog off = ShadowDialog.getLatestDialog();
        assertEquals("下麦", ((TextView) off.findViewById(R.id.ok)).getText().toString());
        click(off.findViewById(R.id.ok));
        waitFor(() -> fragment.xiamai.getVisibility() == View.GONE);
    }

    @Test
    public void onlyTheMicPublishesTheUsersVoice() throws Exception {
        Store.Room first = server.store.rooms.values().iterator().next();
        List<Integer> joined = Collections.synchronizedList(new ArrayList<>());
        RtcEngine listener = listener(server.store.userByPhone("13900000336"), first.roomId, joined);
        enter("13900000335");
        waitFor(() -> joined.contains(Integer.parseInt(me.userId)));
        listener.leaveChannel();
        // Before the invitation the user is only a listener, so the engine publishes no voice for
        // him. Accepting starts publishing, and going off the mic stops it again.
        assertFalse(RtcEngine.isPublishing(room.roomId, Integer.parseInt(me.userId)));
        acceptAnInvitation();
        assertTrue(RtcEngine.isPublishing(room.roomId, Integer.parseInt(me.userId)));
        click(fragment.xiamai);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitFor(() -> fragment.xiamai.getVisibility() == View.GONE);
        assertFalse(RtcEngine.isPublishing(room.roomId, Integer.parseInt(me.userId)));
    }

    @Test
    public void leavingSendsTheTypeFiveSelfMessageAndCloses() throws Exception {
        enter("13900000341");
        back();
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("home").isVisible());
        // The last message of the user's first conversation is the leave notice; its custom data
        // is JSON holding type 5 and the room id.
        String leave = new String(ImServer.get().conversations(me.userId).get(0).getLastMessage().getCustomElem().getData());
        assertTrue(leave, leave.contains("\"type\":5") && leave.contains(room.roomId));
        boolean posted = false;
        // Every collected event is scanned, since the bus carries others too; the room's closing
        // must have posted code 9002 with this room id.
        for (MessageEvent e : events) posted |= e.getCode() == 9002 && room.roomId.equals(e.getData());
        assertTrue(posted);
        // a message after leaving: the room's unread badge is gone with the room
        ImServer.get().send(server.store.userByPhone("13900000342").userId, me.userId, null,
                V2TIMManager.getMessageManager().createTextMessage("在吗"));
        // The test has no assertion after this, so it only checks that delivering a message once
        // the room is gone throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headlineSpendsStarCoinsAndShowsInTheRoom() throws Exception {
        enter("13900000351");
        // With 150 coins and a cost of 100, a successful headline leaves 150 - 100 = 50.
        me.starCoin = 150;
        click(fragment.getView().findViewById(R.id.fatoutiao));
        Dialog sheet = child("fatoutiao").getDialog();
        ((EditText) sheet.findViewById(R.id.yijian)).setText("今晚八点开黑");
        click(sheet.findViewById(R.id.tijiao));
        // The sheet removes itself only after the headline has been paid for and sent.
        waitFor(() -> child("fatoutiao") == null);
        assertEquals(50, me.starCoin);
        // everyone in a room is told (IM "10002") and shows the latest headline
        waitFor(() -> fragment.tvMarquee.getVisibility() == View.VISIBLE);
        // The marquee joins the sender's nickname and the text with a full-width colon.
        assertEquals(me.nickname + "：今晚八点开黑", fragment.tvMarquee.getText().toString());
    }

    @Test
    public void roomGroupMessagesFillTheTabsAndTheAudienceFollowsWhoEntersAndLeaves() throws Exception {
        enter("13900000361");
        Store.User other = server.store.userByPhone("13900000362");
        // The room tab must already hold messages, so that last() later never meets an empty list.
        waitFor(() -> fragment.fangJianImFragment != null && fragment.fangJianImFragment.mListChats.size() > 0);
        // the other user enters as his client does: the room's voice token, then its IM group
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/user/notification/agora/token")
                .header("Authorization", server.store.newToken(other))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"roomId\":\"" + room.roomId + "\",\"role\":\"2\"}"))
                .build()).execute().close();
        // The token request records him as entered; the room learns of it, raises the count to 2
        // and lists him second, after the signed-in user.
        waitFor(() -> "2".equals(fragment.per_num.getText().toString()));
        assertEquals(other.userId, ((AudienceAdapter) fragment.hlRoomUserList.getAdapter()).getItem(1).userId);
        // joinGroup acts for the user that TUILogin last logged in, so the test switches to the
        // other user, joins, and switches back.
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, other.userId, "sig", null);
        V2TIMManager.getInstance().joinGroup(room.roomId, "", null);
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, me.userId, "sig", null);

        ChatBean hello = new ChatBean();
        hello.setType(3);
        hello.setNickName(other.nickname);
        hello.setText("欢迎");
        // Sent to the room's group (no receiver, room id as group) as a text whose body is the
        // ChatBean's JSON, which the room parses into both tabs.
        ImServer.get().send(other.userId, null, room.roomId, V2TIMManager.getMessageManager().createTextMessage(new Gson().toJson(hello)));
        waitFor(() -> "欢迎".equals(last(fragment.fangJianImFragment.mListChats).getText()));
        assertEquals("欢迎", last(fragment.fangJianImAllFragment.mListChats).getText());

        // he leaves: his client quits the room's IM group
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, other.userId, "sig", null);
        // Quitting is done as the other user for the same reason as joining; it must drop him from
        // the audience, leaving the signed-in user alone at position 0.
        V2TIMManager.getInstance().quitGroup(room.roomId, null);
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, me.userId, "sig", null);
        waitFor(() -> "1".equals(fragment.per_num.getText().toString()));
        assertEquals(me.userId, ((AudienceAdapter) fragment.hlRoomUserList.getAdapter()).getItem(0).userId);
    }

    @Test
    public void shareInvitesTheTappedFriendByImAndNeedsWeChatForTheWeb() throws Exception {
        enter("13900000411");
        click(fragment.getView().findViewById(R.id.fenxiang));
        Dialog empty = child("fenxiang").getDialog();
        // With no friends yet, the sheet shows its empty view; the web share then toasts that
        // WeChat is not installed.
        waitFor(() -> empty.findViewById(R.id.kong).getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.weixin));
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        // Dismissing and idling lets the next tap open a fresh sheet under the same tag.
        child("fenxiang").dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // two friends, the latest first: the second is tapped and invited, not the first
        Store.User friend = server.store.userByPhone("13900000412");
        Store.User first = server.store.userByPhone("13900000413");
        for (Store.User u : new Store.User[]{friend, first}) {
            // Following in both directions makes the two users friends; the LinkedHashMap keeps
            // friend ahead of first in insertion order, so a latest-first list shows friend at
            // position 1.
            server.store.follows.computeIfAbsent(me.userId, k -> new LinkedHashMap<>()).put(u.userId, 1L);
            server.store.follows.computeIfAbsent(u.userId, k -> new LinkedHashMap<>()).put(me.userId, 1L);
        }
        click(fragment.getView().findViewById(R.id.fenxiang));
        RecyclerView friends = child("fenxiang").getDialog().findViewById(R.id.hl_room_user_list);
        waitFor(() -> friends.getAdapter().getItemCount() == 2);
        // Without a layout pass the RecyclerView has no child views, so getChildAt would return
        // null.
        friends.measure(0, 0);
        friends.layout(0, 0, 1000, 200);
        click(friends.getChildAt(1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("分享此房间给好友：" + friend.nickname + "?", ((TextView) confirm.findViewById(R.id.desc)).getText().toString());
        click(confirm.findViewById(R.id.ok));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The untapped friend gets no conversation at all; only the tapped one receives the
        // invitation text.
        assertTrue(ImServer.get().conversations(first.userId).isEmpty());
        assertEquals("邀请你加入【" + room.roomName + "】",
                ImServer.get().conversations(friend.userId).get(0).getLastMessage().getTextElem().getText());
    }

    @Test
    public void messagesOfTheMenuOpenAOneToOneChat() throws Exception {
        enter("13900000381");
        Store.User other = server.store.userByPhone("13900000382");
        // The one-to-one message arrives before the menu opens, so the menu's unread badge has
        // something to show.
        ImServer.get().send(other.userId, me.userId, null, V2TIMManager.getMessageManager().createTextMessage("在吗"));
        click(fragment.menu);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // numbg is the unread badge on the menu's messages entry.
        waitFor(() -> pop.findViewById(R.id.numbg).getVisibility() == View.VISIBLE);
        click(pop.findViewById(R.id.xiaoxi));
        DialogFragment list = child("xiaoxi");
        ListView conversations = findList(list.getDialog().findViewById(R.id.content));
        // the latest first; the room's own type-4 notice to oneself is the other one
        waitFor(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() == 2);
        // Opening position 0 picks the latest conversation, which is the one holding the message
        // just sent.
        conversations.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chat = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("xinxito");
        // texts() flattens the chat's whole content into one string, so the check only needs the
        // message to appear somewhere in it.
        assertTrue(texts(chat.getDialog().findViewById(R.id.content)).contains("在吗"));
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, or null if there
     * is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /**
     * Turns a view tree into text: each TextView gives its text, and each child or list row is
     * followed by '|'. List rows are built through the adapter rather than taken from laid-out
     * children. A group holding TextViews "a" and "b" yields "a|b|"; any other leaf view yields
     * "".
     */
    private static String texts(View v) {
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(texts(l.getAdapter().getView(i, null, l))).append('|');
            return sb.toString();
        }
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    private static ChatBean last(List<ChatBean> list) {
        // Throws on an empty list, since index -1 is out of range; callers first wait until
        // messages exist.
        return list.get(list.size() - 1);
    }
}
