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
import androidx.recyclerview.widget.RecyclerView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

import stubserver.Store;

/** The room's headline and share sheets, opened with the room as the room opens them. */
public class RoomDialogsTest extends AppTestBase {

    private static final FangJianBean ROOM = new Gson().fromJson("{\"roomId\":\"800001\",\"roomName\":\"交友房间1\"}", FangJianBean.class);

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog open(BaseDialogFragment sheet, String tag) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("data", ROOM);
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), tag, true);
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.getDialog();
    }

    @Test
    public void headlineShowsBalanceAndCostAndIsRefusedWithoutEnoughCoins() {
        Store.User me = signIn("13900000401");
        me.starCoin = 60;
        FaTouTiaoFragment sheet = new FaTouTiaoFragment();
        Dialog dialog = open(sheet, "fatoutiao");
        waitFor(() -> ((TextView) dialog.findViewById(R.id.shengyu)).getText().length() > 0);
        assertEquals("星球币剩余：60", ((TextView) dialog.findViewById(R.id.shengyu)).getText().toString());
        assertEquals("需要消耗星球币：100", ((TextView) dialog.findViewById(R.id.xiaohao)).getText().toString());
        click(dialog.findViewById(R.id.guize));
        assertEquals("头条规则", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        click(dialog.findViewById(R.id.tijiao));
        assertEquals("请输入头条信息", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.yijian)).setText("今晚八点开黑");
        assertEquals("24/30", ((TextView) dialog.findViewById(R.id.num)).getText().toString());
        click(dialog.findViewById(R.id.tijiao));
        waitFor(() -> "星球币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isAdded());
        assertEquals(60, me.starCoin);
        assertTrue(server.store.headlines.isEmpty());
    }

    @Test
    public void shareInvitesAFriendByImAndNeedsWeChatForTheWeb() {
        Store.User me = signIn("13900000411");
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, me.userId, Store.userSig(me.userId), null);
        Dialog empty = open(new FenXiangDialogFragment(), "fenxiang");
        waitFor(() -> empty.findViewById(R.id.kong).getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.weixin));
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        Store.User friend = server.store.userByPhone("13900000412");
        server.store.follows.computeIfAbsent(me.userId, k -> new LinkedHashMap<>()).put(friend.userId, 1L);
        server.store.follows.computeIfAbsent(friend.userId, k -> new LinkedHashMap<>()).put(me.userId, 1L);
        Dialog share = open(new FenXiangDialogFragment(), "fenxiang");
        RecyclerView friends = share.findViewById(R.id.hl_room_user_list);
        waitFor(() -> friends.getAdapter().getItemCount() == 1);
        friends.measure(0, 0);
        friends.layout(0, 0, 1000, 200);
        click(friends.getChildAt(0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("分享此房间给好友：" + friend.nickname + "?", ((TextView) confirm.findViewById(R.id.desc)).getText().toString());
        click(confirm.findViewById(R.id.ok));
        waitFor(() -> !ImServer.get().conversations(friend.userId).isEmpty());
        assertEquals("邀请你加入【交友房间1】",
                ImServer.get().conversations(friend.userId).get(0).getLastMessage().getTextElem().getText());
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
