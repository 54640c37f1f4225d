package com.Alviren.SayHi.Mobile.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.utils.GiftUtil;
import com.Alviren.SayHi.Mobile.view.MoveView;
import com.alviren.sayhi.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import stubserver.Store;

/** The lottery, opened from the floating MoveView and shown on win as MainActivity does. */
public class LotteryTest extends AppTestBase {
    private FragmentActivity activity;
    private RelativeLayout topview;
    private Store.User me;

    /** MainActivity's event 9017: the castle animation over R.id.topview. */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.getCode() == 9017) {
            GiftUtil.getInstance().showNewCastalAnimation(activity, topview, (List<ChatBean>) event.getData(), null);
        }
    }

    @Before
    public void home() {
        me = signIn("13800000031");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        topview = new RelativeLayout(activity);
        activity.setContentView(topview);
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        GiftUtil.getInstance().onGiftClear();
    }

    private ChouJiangDialogFragment open() {
        MoveView chatView = new MoveView(activity);
        chatView.setItemListener((type, flag, name) -> new ChouJiangDialogFragment().show(activity.getSupportFragmentManager(), "choujiang", true));
        chatView.show();
        chatView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChouJiangDialogFragment dialog = (ChouJiangDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choujiang");
        waitFor(() -> "10抽".contentEquals(((TextView) dialog.getDialog().findViewById(R.id.chouname1)).getText()));
        return dialog;
    }

    private static long owned(Map<String, Long> bag) {
        return bag == null ? 0 : bag.values().stream().mapToLong(Long::longValue).sum();
    }

    @Test
    public void drawSpendsStarCoinsFillsTheBackpackAndThePool() {
        me.starCoin = 500;
        ChouJiangDialogFragment dialog = open();
        assertEquals("200星球币", ((TextView) dialog.getDialog().findViewById(R.id.chounum1)).getText().toString());
        dialog.getDialog().findViewById(R.id.choujiang1).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("choujiang") == null);
        assertEquals(300, me.starCoin);
        assertEquals(10, owned(server.store.backpacks.get(me.userId)));
        // the won gifts pop up over the castle
        View castle = topview.getChildAt(topview.getChildCount() - 1);
        assertEquals(server.store.backpacks.get(me.userId).size(), ((GridView) castle.findViewById(R.id.gridview)).getCount());

        dialog = open();
        ProgressBar pool = dialog.getDialog().findViewById(R.id.bottom_progressbar);
        waitFor(() -> pool.getProgress() == 200);
        ListView emperors = dialog.getDialog().findViewById(R.id.listview);
        View row = emperors.getAdapter().getView(0, null, emperors);
        assertEquals(me.nickname, ((TextView) row.findViewById(R.id.nicheng)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.ratio)).getText().toString());
    }

    @Test
    public void fullPoolGoesToItsBiggestContributor() {
        Store.User other = server.store.userByPhone("13800000032");
        server.store.poolTotal = 300;
        server.store.poolSpeed = 100;
        server.store.poolShares.put(other.userId, 100L);
        me.starCoin = 500;
        open().getDialog().findViewById(R.id.choujiang1).performClick();
        waitFor(() -> server.store.poolSpeed == 0);
        assertArrayEquals(new String[]{me.nickname, "城堡", "1"}, server.store.wins.get(server.store.wins.size() - 1));
        assertNull(server.store.backpacks.get(other.userId));
    }

    @Test
    public void drawBeyondTheBalanceIsRefused() {
        me.starCoin = 100;
        ChouJiangDialogFragment dialog = open();
        dialog.getDialog().findViewById(R.id.choujiang1).performClick();
        waitFor(() -> "星球币余额不足，请充值".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(100, me.starCoin);
        assertNull(server.store.backpacks.get(me.userId));
    }
}
