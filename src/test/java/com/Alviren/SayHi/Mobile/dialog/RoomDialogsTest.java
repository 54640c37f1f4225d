/*
 * Checks the room's headline sheet inside a bare host activity. open() attaches the sheet with the
 * room as its "data" argument and idles the main looper before returning the dialog. The single
 * test signs in a user who has fewer coins than the sheet's cost. It checks the balance, cost,
 * rules dialog, empty-text toast and character counter. It then confirms that a submit is refused:
 * the sheet stays added, the balance is unchanged and the stub server records no headline.
 */
package com.Alviren.SayHi.Mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The room's headline sheet, opened with the room as the room opens it (the share sheet: FangJianFragmentTest). */
public class RoomDialogsTest extends AppTestBase {

    /**
     * Parsed through Gson, so only roomId and roomName are set and every other field keeps Gson's
     * default.
     */
    private static final FangJianBean ROOM = new Gson().fromJson("{\"roomId\":\"800001\",\"roomName\":\"交友房间1\"}", FangJianBean.class);

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs the work the click posted, so views, dialogs and toasts
        // reflect it before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog open(BaseDialogFragment sheet, String tag) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("data", ROOM);
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), tag, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is read only after the idle above, which lets the fragment manager run the
        // show transaction and create it.
        return sheet.getDialog();
    }

    @Test
    public void headlineShowsBalanceAndCostAndIsRefusedWithoutEnoughCoins() {
        Store.User me = signIn("13900000401");
        // 60 is below the cost of 100 that the sheet shows, so the submit at the end has to be
        // refused.
        me.starCoin = 60;
        FaTouTiaoFragment sheet = new FaTouTiaoFragment();
        Dialog dialog = open(sheet, "fatoutiao");
        // The balance label fills in asynchronously, so the test waits for any text before
        // comparing it.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.shengyu)).getText().length() > 0);
        assertEquals("星球币剩余：60", ((TextView) dialog.findViewById(R.id.shengyu)).getText().toString());
        assertEquals("需要消耗星球币：100", ((TextView) dialog.findViewById(R.id.xiaohao)).getText().toString());
        click(dialog.findViewById(R.id.guize));
        assertEquals("头条规则", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        click(dialog.findViewById(R.id.tijiao));
        assertEquals("请输入头条信息", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.yijian)).setText("今晚八点开黑");
        // The counter shows the characters still allowed: the six-character text leaves 30 - 6 =
        // 24.
        assertEquals("24/30", ((TextView) dialog.findViewById(R.id.num)).getText().toString());
        click(dialog.findViewById(R.id.tijiao));
        waitFor(() -> "星球币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit keeps the sheet open, leaves the coins at 60 and stores no headline.
        assertTrue(sheet.isAdded());
        assertEquals(60, me.starCoin);
        assertTrue(server.store.headlines.isEmpty());
    }
}
