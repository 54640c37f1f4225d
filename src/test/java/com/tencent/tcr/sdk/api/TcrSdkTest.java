/*
 * Covers two TcrSdk paths. In the first, init is given a plugin path that names a file that does
 * not exist, and it must fail with code 0. In the second, creating a session while one is running
 * replaces the current session and stops the old one. Both use AppTestBase helpers to reset the
 * SDK, sign in, open MainActivity and poll conditions.
 */
package com.tencent.tcr.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.view.View;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.MainActivity;
import com.tencent.tcr.sdk.api.config.TcrSessionConfig;
import com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** TcrSdk's rules that MainActivityTest does not reach: a missing plugin file, a second session. */
public class TcrSdkTest extends AppTestBase {

    @Test
    public void missingPluginFileEndsInCode0() throws ReflectiveOperationException {
        // Puts the SDK singleton back to a fresh state so this init runs regardless of what
        // earlier tests left behind.
        resetTcrSdk();
        // -1 means that no callback has arrived yet. Success writes 100 so that it can be told
        // apart from the expected failure code 0.
        AtomicInteger code = new AtomicInteger(-1);
        // A file named "absent" in the app's downloads directory, which this test never creates.
        File absent = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "absent");
        TcrSdk.getInstance().init(RuntimeEnvironment.getApplication(), absent.getAbsolutePath(), new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                code.set(100);
            }

            @Override
            public void onFailure(int failure, String msg) {
                code.set(failure);
            }
        });
        // The callback may arrive on another thread; the AtomicInteger makes its write visible to
        // this polling loop.
        waitFor(() -> code.get() != -1);
        assertEquals(0, code.get());
    }

    @Test
    public void aNewSessionReleasesTheOldOne() throws Exception {
        MainActivity main = openMain(signIn("13800000012"));
        // The background view turning GONE is the sign that MainActivity's session has started.
        waitFor(() -> main.findViewById(R.id.bgview).getVisibility() == View.GONE);
        // Cast to the plugin's Session type to reach isStarted, which the public interface does
        // not expose.
        TcrSdkPlugin.Session first = (TcrSdkPlugin.Session) TcrSdk.getInstance().getCurrentSession();

        TcrSession second = TcrSdk.getInstance().createTcrSession(TcrSessionConfig.builder().build());
        assertEquals(second, TcrSdk.getInstance().getCurrentSession());
        // The replaced session must no longer be started.
        assertFalse(first.isStarted());
    }
}
