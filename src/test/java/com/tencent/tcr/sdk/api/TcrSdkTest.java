package com.tencent.tcr.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.alviren.sayhi.common.utils.UserUtil;
import com.tencent.tcr.sdk.api.config.TcrSessionConfig;
import com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

public class TcrSdkTest extends AppTestBase {

    @Before
    public void freshSdk() throws ReflectiveOperationException {
        CloudSessionHost.resetSdk();
    }

    /** TcrSdk.init with a plugin file, as MainActivity's initSDKPlugin/mReceiver call it; the failure code. */
    private static int initWithPlugin(File plugin) {
        AtomicInteger code = new AtomicInteger(-1);
        Context app = RuntimeEnvironment.getApplication();
        TcrSdk.getInstance().init(app, plugin.getAbsolutePath(), new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                code.set(100);
            }

            @Override
            public void onFailure(int failure, String msg) {
                code.set(failure);
            }
        });
        waitFor(() -> code.get() != -1);
        return code.get();
    }

    @Test
    public void pluginFailingTheHashCheckEndsInCode1() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File plugin = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "myplugin");
        try (FileOutputStream out = new FileOutputStream(plugin)) {
            out.write("not the plugin".getBytes());
        }
        assertEquals(1, initWithPlugin(plugin));
        assertNull(TcrSdk.getInstance().createTcrSession(TcrSessionConfig.builder().build()));
        assertFalse(new File(app.getFilesDir(), "tcr_plugins").exists());
    }

    @Test
    public void missingPluginFileEndsInCode0() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(0, initWithPlugin(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "absent")));
    }

    @Test
    public void sessionStartsWithTheBackendsServerSessionAndHeartbeatStopsAtOk() {
        Store.User user = signIn("13800000011");
        CloudSessionHost host = new CloudSessionHost();
        CloudSessionHost.initBuiltIn(host.activity);
        host.initTcr();
        assertTrue(host.main.getChildAt(0) instanceof TcrRenderView);

        waitFor(() -> host.started || host.failure != null);
        assertNull(host.failure);
        assertTrue(server.store.cloudSessions.containsKey(user.userId));
        assertTrue(host.firstFrame);

        TcrSdkPlugin.Session remote = (TcrSdkPlugin.Session) TcrSdk.getInstance().getCurrentSession();
        waitFor(host::heartbeatAnswered);
        assertEquals(1, remote.sent.size());
        assertTrue(remote.sent.get(0).contains("\"commType\":\"token\""));
        assertTrue(remote.sent.get(0).contains("\"token\":\"" + UserUtil.getToken() + "\""));
    }

    @Test
    public void aNewSessionReleasesTheOldOne() {
        signIn("13800000012");
        CloudSessionHost host = new CloudSessionHost();
        CloudSessionHost.initBuiltIn(host.activity);
        host.initTcr();
        waitFor(() -> host.started);
        TcrSession first = host.session;

        TcrSession second = TcrSdk.getInstance().createTcrSession(TcrSessionConfig.builder().build());
        assertEquals(second, TcrSdk.getInstance().getCurrentSession());
        assertFalse(((TcrSdkPlugin.Session) first).isStarted());
        host.stopHeartbeat();
    }
}
