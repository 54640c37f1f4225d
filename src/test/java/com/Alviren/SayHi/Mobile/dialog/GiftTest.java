/*
 * Exercises the room's gift panel, its backpack tab and the room rankings, checking coins, charm,
 * backpack counts and given records in server.store alongside what the room shows. room() places
 * the anchor in ROOM, opens it from MainActivity and waits for the room info before registering
 * for EventBus, so events holds only what tests trigger. unregister undoes that registration and
 * clears GiftUtil's shared state between tests. A send needs openPanel, pickRecipient and pickGift
 * in that order. openRanking reads the rankings, which given can seed by writing records straight
 * into the store.
 */
package com.Alviren.SayHi.Mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.bean.PaiHangBean;
import com.Alviren.SayHi.Mobile.fragment.BeiBaoFragment;
import com.Alviren.SayHi.Mobile.fragment.FangJianFragment;
import com.Alviren.SayHi.Mobile.fragment.LiWuFragment;
import com.Alviren.SayHi.Mobile.fragment.ShowLiveFragmentBase;
import com.Alviren.SayHi.Mobile.pop.ChongZhiPop;
import com.Alviren.SayHi.Mobile.utils.GiftUtil;
import com.Alviren.SayHi.Mobile.view.PageGridView;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.tencent.imsdk.v2.ImServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** The gift panel, the backpack and the rankings, opened as the room opens them. */
public class GiftTest extends AppTestBase {
    /**
     * Room id shared by the store setup, openRoom and every record made by given.
     */
    private static final String ROOM = "800001";
    private FangJianFragment room;
    private Store.User me;
    private Store.User anchor;
    /**
     * Filled by onEvent from the default EventBus while this test is registered; tests read its
     * last element.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /** Enters the room from MainActivity's home list; 礼物 and the rankings work once it has its info. */
    @Before
    public void room() throws Exception {
        me = signIn("13800000021");
        anchor = server.store.userByPhone("13800000022");
        server.store.enterRoom(ROOM, anchor.userId);
        me.navStatus = "2";
        room = openRoom(openMain(me), ROOM);
        // alldata is private to ShowLiveFragmentBase, so it is read by reflection, and the wait
        // ends once it is non-null. An access failure surfaces as a test failure.
        Field info = ShowLiveFragmentBase.class.getDeclaredField("alldata");
        info.setAccessible(true);
        waitFor(() -> {
            try {
                return info.get(room) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Events posted before this registration never reach events, so room setup leaves it
        // empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // GiftUtil is a singleton shared across tests, so its gift state is cleared after each
        // one.
        EventBus.getDefault().unregister(this);
        GiftUtil.getInstance().onGiftClear();
    }

    /** Taps the room's 礼物 and waits for the panel's recipients and gift tab. */
    private GiftDialogFragment openPanel() {
        // Waits until the dialog is shown, the 礼物 tab fragment is attached and the recipient list
        // holds exactly one row, the anchor.
        click(room.getView(), R.id.liwu);
        GiftDialogFragment dialog = (GiftDialogFragment) room.getChildFragmentManager().findFragmentByTag("GiftListDialogFragment");
        waitFor(() -> dialog.getDialog() != null && child(dialog, LiWuFragment.class) != null
                && ((RecyclerView) dialog.getDialog().findViewById(R.id.hl_room_user_list)).getChildCount() == 1);
        return dialog;
    }

    private static Fragment child(GiftDialogFragment dialog, Class<?> type) {
        // Returns the first child fragment of the type, or null while none is attached, which lets
        // callers use it inside waitFor.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /**
     * Clicks the first recipient row, the only one once openPanel has returned.
     */
    private static void pickRecipient(GiftDialogFragment dialog) {
        ((RecyclerView) dialog.getDialog().findViewById(R.id.hl_room_user_list)).getChildAt(0).performClick();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the gift at index i of the tab's PageGridView. */
    private static void pickGift(Fragment tab, int i) {
        // The PageGridView fills asynchronously, so the wait needs more than i items. The click
        // goes to the ViewPager's first child grid, so i must fall on the first page.
        waitFor(() -> ((PageGridView<?>) tab.getView().findViewById(R.id.vp_giftPage)).getDatas().size() > i);
        PageGridView<?> pages = tab.getView().findViewById(R.id.vp_giftPage);
        GridView grid = (GridView) pages.getViewPager().getChildAt(0);
        grid.performItemClick(null, i, i);
    }

    /**
     * Gift 6 with the ×10 option (menu row 2) costs 10000 - 4800 = 5200 coins. The anchor's charm
     * rises by the same 5200, which the first ranking list's top row then shows.
     */
    @Test
    public void givingSpendsStarCoinsAndRanksTheRecipientsCharm() {
        me.starCoin = 10000;
        GiftDialogFragment dialog = openPanel();
        pickRecipient(dialog);
        View tab = child(dialog, LiWuFragment.class).getView();
        pickGift(child(dialog, LiWuFragment.class), 6);
        click(tab, R.id.num);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        menu.getAdapter().getView(2, null, menu).performClick();
        assertEquals("x10", ((TextView) tab.findViewById(R.id.num)).getText().toString());
        click(tab, R.id.btn_sendGift);
        waitFor(() -> "4800".contentEquals(((TextView) tab.findViewById(R.id.balance)).getText()));
        assertEquals(4800, me.starCoin);
        assertEquals(5200, anchor.charm);
        // a big gift is told to the recipient over IM, to play its effect in the room
        assertEquals("10001", ImServer.get().conversations(anchor.userId).get(0).getLastMessage().getCustomElem().getDescription());

        // the room shows the gift (event 9007) in its combo bar
        ChatBean gift = (ChatBean) events.get(events.size() - 1).getData();
        assertEquals(2, gift.getType());
        // Recipients are held as Integers, so the anchor's string id is converted before
        // comparing.
        assertEquals(Arrays.asList(Integer.valueOf(anchor.userId)), gift.getRecipients());
        LinearLayout bar = room.getView().findViewById(R.id.ll_show_gift_animator);
        waitFor(() -> bar.getChildCount() > 0);
        assertEquals("跑车", ((TextView) bar.getChildAt(0).findViewById(R.id.tv_gift_gname)).getText().toString());

        ListView charms = openRanking().get(0);
        View row = charms.getAdapter().getView(0, null, charms);
        assertEquals(anchor.nickname, ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("5200", ((TextView) row.findViewById(R.id.value)).getText().toString());
    }

    /** Taps the room's audience count, which opens the rankings; returns the lists of its two tabs once loaded. */
    private List<ListView> openRanking() {
        click(room.getView(), R.id.per_num);
        PaiHangDialogFragment ranking = (PaiHangDialogFragment) room.getChildFragmentManager().findFragmentByTag("paihang");
        List<ListView> lists = new ArrayList<>();
        // The dialog's two tab fragments attach separately. Waiting for the second one's view lets
        // both lists be looked up, and both must have rows before returning.
        waitFor(() -> ranking.isAdded() && ranking.getChildFragmentManager().getFragments().size() == 2
                && ranking.getChildFragmentManager().getFragments().get(1).getView() != null);
        for (Fragment f : ranking.getChildFragmentManager().getFragments()) lists.add(f.getView().findViewById(R.id.listview));
        waitFor(() -> lists.get(0).getCount() > 0 && lists.get(1).getCount() > 0);
        return lists;
    }

    /**
     * Writes a gift record straight into the store, always from me in ROOM, so category, worth and
     * time can be chosen freely without the gifting route.
     */
    private void given(Store.User to, String category, long worth, long time) {
        Store.Given g = new Store.Given();
        g.sender = me.userId;
        g.recipient = to.userId;
        g.roomId = ROOM;
        g.category = category;
        g.worth = worth;
        g.time = time;
        server.store.given.add(g);
    }

    /**
     * The anchor gets 100 REWARD and the other user 5 BACKPACK today, plus 1000 REWARD one
     * millisecond before today began. The first list has two rows with the anchor on top, so
     * yesterday's 1000 is left out; with it the other user would lead at 1005. The second list's
     * top value of 105 = 100 + 5 sums my gifts across both categories. Filtering by 背包 through the
     * 全部 popup leaves only the other user's 5.
     */
    @Test
    public void rankingsCountTheRoomsGiftsByCategoryAndPeriod() {
        Store.User other = server.store.userByPhone("13800000023");
        given(anchor, "REWARD", 100, System.currentTimeMillis());
        given(other, "BACKPACK", 5, System.currentTimeMillis());
        given(other, "REWARD", 1000, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() - 1);
        List<ListView> lists = openRanking();
        assertEquals(2, lists.get(0).getCount());
        assertEquals(anchor.nickname, ((PaiHangBean) lists.get(0).getAdapter().getItem(0)).nickname);
        assertEquals("105", ((PaiHangBean) lists.get(1).getAdapter().getItem(0)).value);

        click(lists.get(0).getRootView(), R.id.quanbu);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.beibao);
        waitFor(() -> lists.get(0).getCount() == 1);
        assertEquals(other.nickname, ((PaiHangBean) lists.get(0).getAdapter().getItem(0)).nickname);
    }

    /**
     * Gift 0 is sent, then gift 1 half a second later, inside the 5 s repeat window. One second
     * after the second send the countdown reads 4, one step down from the 5 it restarted at.
     */
    @Test
    public void anotherGiftSentDuringTheRepeatCountdownCountsDownOncePerSecond() {
        me.starCoin = 10000;
        GiftDialogFragment dialog = openPanel();
        pickRecipient(dialog);
        Fragment liwu = child(dialog, LiWuFragment.class);
        pickGift(liwu, 0);
        click(liwu.getView(), R.id.btn_sendGift);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pickGift(liwu, 1);
        click(liwu.getView(), R.id.btn_sendGift);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4", ((TextView) liwu.getView().findViewById(R.id.tv_countDown)).getText().toString());
    }

    /**
     * Without pickRecipient the send is refused with a toast, and nothing is charged or stored.
     */
    @Test
    public void givingWithoutRecipientIsRefused() {
        me.starCoin = 1000;
        GiftDialogFragment dialog = openPanel();
        pickGift(child(dialog, LiWuFragment.class), 0);
        click(child(dialog, LiWuFragment.class).getView(), R.id.btn_sendGift);
        assertEquals("请选择送礼的人！", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, me.starCoin);
        assertTrue(server.store.given.isEmpty());
    }

    /**
     * Gift 2 costs more than the 5 coins held, so the send is refused with a toast and neither the
     * balance nor the anchor's charm moves.
     */
    @Test
    public void givingMoreThanTheBalanceIsRefusedAndItsRechargeClosesThePanel() {
        me.starCoin = 5;
        GiftDialogFragment dialog = openPanel();
        pickRecipient(dialog);
        pickGift(child(dialog, LiWuFragment.class), 2);
        View tab = child(dialog, LiWuFragment.class).getView();
        click(tab, R.id.btn_sendGift);
        waitFor(() -> "星球币余额不足，请充值".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(5, me.starCoin);
        assertEquals(0, anchor.charm);

        // 充值 within the 5 s 连送 countdown: the panel closes for the recharge pop, the countdown ends with it
        click(tab, R.id.chongzhi);
        // Idling 6 s runs past the 5 s countdown. Afterwards the panel must be gone and a showing
        // ChongZhiPop must be the newest popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(room.getChildFragmentManager().findFragmentByTag("GiftListDialogFragment"));
        PopupWindow recharge = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(recharge instanceof ChongZhiPop && recharge.isShowing());
    }

    /**
     * The store holds 3 of gift 1 in my backpack. One send lowers it to 2 both in the store and in
     * the tab, adds 1 charm to the anchor and is recorded as BACKPACK.
     */
    @Test
    public void backpackGiftLowersTheBackpackCount() {
        server.store.backpacks.computeIfAbsent(me.userId, k -> new java.util.HashMap<>()).put("1", 3L);
        GiftDialogFragment dialog = openPanel();
        pickRecipient(dialog);
        click(dialog.getDialog().getWindow().getDecorView(), R.id.beibao);
        waitFor(() -> child(dialog, BeiBaoFragment.class) != null && child(dialog, BeiBaoFragment.class).getView() != null);
        Fragment beibao = child(dialog, BeiBaoFragment.class);
        pickGift(beibao, 0);
        click(beibao.getView(), R.id.btn_sendGift);
        Map<String, Long> bag = server.store.backpacks.get(me.userId);
        PageGridView<?> pages = beibao.getView().findViewById(R.id.vp_giftPage);
        waitFor(() -> "2".equals(pages.getDatas().get(0).getGiftCount()));
        assertEquals(2L, (long) bag.get("1"));
        assertEquals(1, anchor.charm);
        assertEquals("BACKPACK", server.store.given.get(0).category);

        // 全部 sends the whole owned count; more than the backpack holds is refused
        click(beibao.getView(), R.id.quanbu);
        pickGift(beibao, 0);
        // The store is cut to 1 while the tab still shows 2, so the whole-count send asks for more
        // than is held, is refused, and leaves 1.
        bag.put("1", 1L);
        click(beibao.getView(), R.id.btn_sendGift);
        waitFor(() -> "背包礼物数量不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1L, (long) bag.get("1"));
    }

    /**
     * After a send the reloaded backpack keeps the gift selected. Picking it again clears the
     * selection, so the next send is refused on the client and the count stays at 2.
     */
    @Test
    public void backpackGiftTappedAgainAfterASendIsDeselected() {
        server.store.backpacks.computeIfAbsent(me.userId, k -> new java.util.HashMap<>()).put("1", 3L);
        GiftDialogFragment dialog = openPanel();
        pickRecipient(dialog);
        click(dialog.getDialog().getWindow().getDecorView(), R.id.beibao);
        waitFor(() -> child(dialog, BeiBaoFragment.class) != null && child(dialog, BeiBaoFragment.class).getView() != null);
        Fragment beibao = child(dialog, BeiBaoFragment.class);
        pickGift(beibao, 0);
        click(beibao.getView(), R.id.btn_sendGift);
        PageGridView<?> pages = beibao.getView().findViewById(R.id.vp_giftPage);
        waitFor(() -> "2".equals(pages.getDatas().get(0).getGiftCount()));
        assertTrue(pages.getDatas().get(0).isSelected());

        // the reloaded list shows the gift still chosen; tapping it again unpicks it
        pickGift(beibao, 0);
        assertFalse(pages.getDatas().get(0).isSelected());
        click(beibao.getView(), R.id.btn_sendGift);
        assertEquals("请选择要送的礼物！", ShadowToast.getTextOfLatestToast());
        assertEquals(2L, (long) server.store.backpacks.get(me.userId).get("1"));
    }
}
