/*
 * Tests the update prompt that MainActivity shows after sign-in. Each test first adds an
 * AppVersion entry to the stub server's store with publish, and then calls check, which opens the
 * activity and looks for the prompt. A higher version id gets a prompt with its name and
 * description. The app's own id gets no prompt. A forced entry hides the cancel button.
 */
package com.Alviren.SayHi.Mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** MainActivity's update check (the app is version 120, "1.1.9"). */
public class UpdateCheckTest extends AppTestBase {

    /** Opens MainActivity and waits for its update prompt (the dialog titled "发现新版本 ..."), or null. */
    private Dialog check() throws Exception {
        openMain(signIn("13900000001"));
        // The update answer arrives asynchronously, so this polls up to 50 rounds of 20 ms, about
        // one second, draining the main looper on each round.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            // idle runs the queued main-thread tasks, including the one that shows the dialog once
            // the response is in.
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs with no TextView under R.id.title are skipped, so any other dialog the
                // activity shows cannot be mistaken for the prompt.
                View title = dialog.findViewById(R.id.title);
                if (title instanceof TextView && ((TextView) title).getText().toString().startsWith("发现新版本")) return dialog;
            }
        }
        // Reached only after the full second has passed with no matching dialog; the negative test
        // depends on this timeout rather than on an explicit signal.
        return null;
    }

    /**
     * id and force are strings as the store holds them: the id is compared with the app's 120, and
     * force is "1" for a forced update and "0" otherwise.
     */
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
    public void aNewerVersionIsOffered() throws Exception {
        publish("121", "1.2.0", "0");
        Dialog dialog = check();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        // For a non-forced entry, the cancel button dismisses the prompt.
        dialog.findViewById(R.id.quxiao).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAppsOwnVersionIsNotOffered() throws Exception {
        // An id equal to the app's own 120 must not count as newer, so check runs its whole second
        // and returns null.
        publish("120", "1.1.9", "0");
        assertNull(check());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() throws Exception {
        publish("121", "1.2.0", "1");
        Dialog dialog = check();
        // A forced entry removes the cancel button with GONE, so the prompt offers no way to put
        // the update off.
        assertEquals(View.GONE, dialog.findViewById(R.id.quxiao).getVisibility());
    }
}
