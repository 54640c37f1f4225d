package com.zalbero.sdk.cn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.service.WsService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.function.BooleanSupplier;

import stubserver.GameServer;

/**
 * Starts the game-server stand-in for each test and gives the SDK its base URLs, as a host app
 * does through RaySessionGameStream2.init. SystemClock.sleep really sleeps here (Robolectric's
 * only moves its clock), so WsService's checker waits its 10 s between heartbeats.
 */
@Config(shadows = CloudSdkTestBase.SleepingSystemClock.class)
public abstract class CloudSdkTestBase extends AppTestBase {

    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class SleepingSystemClock extends ShadowPausedSystemClock {
        /** As Android's: the full time, an interrupt only kept for later. */
        @Implementation
        protected static void sleep(long millis) {
            long end = System.currentTimeMillis() + millis;
            boolean interrupted = false;
            for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    protected GameServer game;
    protected String token;
    private ServiceController<WsService> wsService;

    @Before
    public void startGameServer() throws Exception {
        game = new GameServer().start();
        token = game.store.newToken("player");
        RayConfig.currentRunningId = 0;
        RayConfig.currentAppId = 0;
        RayConfig.isOpenQJCloudActivity = false;
        RayConfig.currentAppKeyboard = null;
        RayConfig.gatewayIp = null;
        RayConfig.iBussinessMessageListener = null;
    }

    @After
    public void stopGameServer() {
        if (wsService != null) wsService.destroy();
        if (RayConfig.context != null) RaySessionGameStream2.destroy();
        RayConfig.currentRunningId = 0;
        game.stop();
    }

    /** RaySessionGameStream2.init against the stand-in; returns what the gateway callback got. */
    protected String initSdk() {
        String[] result = {null};
        RaySessionGameStream2.init(RuntimeEnvironment.getApplication(), game.wsUrl(), game.url(), token,
                msg -> result[0] = msg);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Creates the service that init started, as Android would, and waits for its websocket. */
    protected void runWsService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        wsService = Robolectric.buildService(WsService.class, started).create().startCommand(0, 1);
        waitFor(() -> game.connected("player"));
    }

    protected void destroyWsService() {
        wsService.destroy();
        wsService = null;
    }

    /** Like waitFor, for up to the given seconds. */
    protected static void waitLong(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        waitFor(condition);
    }
}
