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

public class ProfileTest extends AppTestBase {

    @Test
    public void aboutShowsServerTextsAndOpensAgreements() {
        signIn("13900000001");
        server.store.contactUs = "客服：42";
        About about = Robolectric.buildActivity(About.class).setup().get();
        waitFor(() -> ((TextView) about.findViewById(R.id.kefu)).getText().length() > 0);
        assertEquals("客服：42", ((TextView) about.findViewById(R.id.kefu)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.app_ver)).getText().toString().startsWith("V "));
        about.findViewById(R.id.xieyi3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = nextStarted();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        Web page = Robolectric.buildActivity(Web.class, web).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
    }

    private final java.util.List<Integer> events = new ArrayList<>();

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
            assertEquals("17/20", ((TextView) screen.findViewById(R.id.num)).getText().toString());
            screen.findViewById(R.id.title_right).performClick();
            waitFor(screen::isFinishing);
            assertEquals("你好呀", user.signature);
            assertEquals("你好呀", UserUtil.getUserBean().getSignature());
            assertTrue(events.contains(9005));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void photoOpensAtTheGivenPosition() {
        Bundle extras = new Bundle();
        extras.putInt("position", 1);
        extras.putSerializable("list", new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")));
        signIn("13900000003");
        Photo photo = Robolectric.buildActivity(Photo.class, new Intent().putExtras(extras)).setup().get();
        ViewPager pager = photo.findViewById(R.id.gallery);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
