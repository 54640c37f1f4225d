package com.Alviren.SayHi.Mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.xuexiang.xupdate.XUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

public class UpdateCheckTest extends AppTestBase {

    /** MainActivity.initView's update check; the host setting points its URL at the stand-in. */
    private Dialog check() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XUpdate.newBuild(activity)
                .updateUrl("https://api.app.example/room/resource/getAppVersion")
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(activity))
                .update();
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private void publish(String id, String name, String force) {
        Store.AppVersion version = new Store.AppVersion();
        version.versionId = id;
        version.versionName = name;
        version.describe = "修复了一些问题";
        version.download = server.url() + "/files/app.apk";
        version.isForce = force;
        server.store.appVersions.add(version);
    }

    @Test
    public void aPublishedVersionIsOffered() throws InterruptedException {
        publish("12", "1.2.0", "0");
        Dialog dialog = check();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        dialog.findViewById(R.id.quxiao).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() throws InterruptedException {
        publish("13", "1.3.0", "1");
        Dialog dialog = check();
        assertEquals(View.GONE, dialog.findViewById(R.id.quxiao).getVisibility());
    }

    @Test
    public void noPublishedVersionShowsNothing() throws InterruptedException {
        assertNull(check());
    }
}
