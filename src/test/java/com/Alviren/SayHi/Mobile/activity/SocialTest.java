package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

public class SocialTest extends AppTestBase {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list up past the refresh layout's trigger: load more. */
    private static void pullUp(View refreshLayout) {
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 800, 0));
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 100, 0));
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 100, 0));
    }

    /** Signs the user in to the IM stand-in as AppStart does. */
    private static void imLogin(Store.User user) {
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, user.userId, Store.userSig(user.userId), null);
    }

    private static void systemMessage(String to, String title) throws Exception {
        String text = "{\"tips\":\"" + title + "\",\"title\":\"" + title + "\",\"content\":\"c\",\"createTime\":\"t\"}";
        ImServer.get().send("SystemMessage", to, null, V2TIMManager.getMessageManager().createTextMessage(text));
    }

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
        File pictures = jubao.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "proof.png"))) {
            out.write(new byte[]{1, 2, 3});
        }
        GridView images = jubao.findViewById(R.id.gridviewimg);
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
        pullUp(xitong.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter().getCount() == 25);
        TextView last = list.getAdapter().getView(24, null, list).findViewById(R.id.title);
        assertEquals("通知1", last.getText().toString());
    }
}
