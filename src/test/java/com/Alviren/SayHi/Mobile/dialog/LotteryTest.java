/*
 * Opens the lottery dialog from MainActivity's floating view and checks a 10-draw end to end:
 * coins spent, backpack filled, the win shown over MainActivity, the prize pool and top spender,
 * and the winners list. home() signs in and opens MainActivity. Each test then calls open, which
 * searches the content tree for the floating view, taps it and waits for the prices. clearGifts
 * resets GiftUtil's shared state after each test.
 */
package com.Alviren.SayHi.Mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.MainActivity;
import com.Alviren.SayHi.Mobile.utils.GiftUtil;
import com.Alviren.SayHi.Mobile.view.MoveView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import stubserver.Store;

/** The lottery, opened from MainActivity's floating MoveView (抽奖); MainActivity shows the win. */
public class LotteryTest extends AppTestBase {
    private MainActivity activity;
    private Store.User me;

    @Before
    public void home() throws Exception {
        me = signIn("13800000031");
        me.navStatus = "2";
        activity = openMain(me);
    }

    @After
    public void clearGifts() {
        GiftUtil.getInstance().onGiftClear();
    }

    /** Taps MainActivity's 抽奖 button, once the cloud session has shown it, and waits for the draw prices. */
    private ChouJiangDialogFragment open() {
        // The MoveView appears later, so it is searched for until found. A DOWN and an UP at the
        // same point and time, with no MOVE between them, make a tap rather than a drag.
        waitFor(() -> find(activity.findViewById(android.R.id.content)) != null);
        MoveView chatView = find(activity.findViewById(android.R.id.content));
        chatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        chatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ChouJiangDialogFragment dialog = (ChouJiangDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choujiang");
        waitFor(() -> "10抽".contentEquals(((TextView) dialog.getDialog().findViewById(R.id.chouname1)).getText()));
        return dialog;
    }

    /**
     * Depth-first search that returns the first MoveView in child order, or null when the tree
     * holds none.
     */
    private static MoveView find(View view) {
        if (view instanceof MoveView) return (MoveView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MoveView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Total gift count over a backpack map; a user with no backpack counts as 0.
     */
    private static long owned(Map<String, Long> bag) {
        return bag == null ? 0 : bag.values().stream().mapToLong(Long::longValue).sum();
    }

    /**
     * 500 coins minus the 200 price leaves 300, and the draw yields 10 gifts in total, possibly
     * spread over fewer ids. The win view's grid shows one cell per distinct gift id in the
     * backpack.
     */
    @Test
    public void drawSpendsStarCoinsFillsTheBackpackAndThePool() {
        me.starCoin = 500;
        ChouJiangDialogFragment dialog = open();
        assertEquals("200星球币", ((TextView) dialog.getDialog().findViewById(R.id.chounum1)).getText().toString());
        dialog.getDialog().findViewById(R.id.choujiang1).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("choujiang") == null);
        assertEquals(300, me.starCoin);
        assertEquals(10, owned(server.store.backpacks.get(me.userId)));
        // MainActivity pops the won gifts up over the castle (event 9017)
        RelativeLayout topview = activity.findViewById(R.id.topview);
        // topview's last child is the view added most recently, which is the win view.
        View castle = topview.getChildAt(topview.getChildCount() - 1);
        assertEquals(server.store.backpacks.get(me.userId).size(), ((GridView) castle.findViewById(R.id.gridview)).getCount());

        dialog = open();
        ProgressBar pool = dialog.getDialog().findViewById(R.id.bottom_progressbar);
        waitFor(() -> pool.getProgress() == 200);
        ListView emperors = dialog.getDialog().findViewById(R.id.listview);
        View row = emperors.getAdapter().getView(0, null, emperors);
        assertEquals(me.nickname, ((TextView) row.findViewById(R.id.nicheng)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.ratio)).getText().toString());

        // 名单 lists the wins, newest first
        dialog.getDialog().findViewById(R.id.mingdan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView winners = ((MingDanDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mingdan")).getDialog().findViewById(R.id.listview);
        // The winners list has one entry per distinct gift in the backpack. Its first entry
        // matches the store's last win, built from fields 1 and 2 of that win.
        waitFor(() -> winners.getCount() == server.store.backpacks.get(me.userId).size());
        String[] last = server.store.wins.get(server.store.wins.size() - 1);
        assertEquals(me.nickname + " 抽中 " + last[1] + "×" + last[2], winners.getItemAtPosition(0));
    }

    /**
     * 100 coins is below the 200 price, so the draw is refused with a toast, the balance stays,
     * and no backpack map is created.
     */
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
