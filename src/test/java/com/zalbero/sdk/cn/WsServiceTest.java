/*
 * Tests drive the SDK's websocket service against a test game server whose GameStore holds
 * sessions and records the message names it receives. Each test creates sessions or starts a game,
 * runs the service through the base class's helpers, then waits for one effect. The effects are a
 * running list handed to the business listener plus a heartbeat, a stop event posted once for the
 * current game only, a second socket after a dropped one, and the game's session leaving the store
 * when the service is destroyed. Changes to the store are made while holding the store's monitor.
 */
package com.zalbero.sdk.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrarex.core.event.EventBusBean;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.WsGameQueneBean;
import com.zalbero.sdk.cn.entity.WsRunningGameListBean;
import com.zalbero.sdk.cn.listener.IBussinessMessageListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.GameStore;

/** The websocket of WsService (started by the SDK's init) against the stand-in. */
public class WsServiceTest extends CloudSdkTestBase {

    /**
     * Collects the flag of each EventBusBean the default bus delivers while an instance is
     * registered. The list is copy-on-write because the bus may deliver on a thread other than the
     * one that reads it inside waitFor.
     */
    public static class Events {
        final List<Integer> flags = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(EventBusBean bean) {
            flags.add(bean.flag);
        }
    }

    @Test
    public void runningListAndHeartbeatReachTheStandIn() throws Exception {
        GameStore.Session session;
        // The session is created before the list is requested, so the reply has an entry to
        // compare with it.
        synchronized (game.store) {
            session = game.store.start("player", 1);
        }
        List<WsRunningGameListBean> lists = new CopyOnWriteArrayList<>();
        // Gives the SDK the test server's websocket URL and the base class's token.
        RaySessionGameStream.init(RuntimeEnvironment.getApplication(), game.wsUrl(), token);
        RaySessionGameStream.setBussinessMessageListener(new IBussinessMessageListener() {
            @Override
            public void onQueue(WsGameQueneBean.Data data) {
            }

            @Override
            public void onRunningList(WsRunningGameListBean bean) {
                lists.add(bean);
            }
        });
        runWsService();

        // Only sends the request; the reply arrives later through onRunningList, hence the wait
        // that follows.
        RaySessionGameStream.getCurrentListIds();
        waitFor(() -> !lists.isEmpty());
        // Only the first list and its first entry are checked, which is the one session this test
        // created.
        WsRunningGameListBean.Data running = lists.get(0).data.get(0);
        assertEquals(session.runningId, running.runningId);
        assertEquals(session.node.port, running.nodePort);
        assertTrue(game.store.received.contains("runningList"));
        // the service's checker sends one every 10 s
        waitLong(15, () -> game.store.received.contains("heartbeat"));
    }

    @Test
    public void serverStoppingTheCurrentGameIsPostedOnlyForThatGame() throws Exception {
        initSdk();
        runWsService();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            GameStore.Session mine;
            GameStore.Session other;
            synchronized (game.store) {
                mine = game.store.start("player", 1);
                other = game.store.start("player", 2);
                // Marks mine as the current game before either stop, so the handler can tell the
                // two stop messages apart.
                RayConfig.currentRunningId = mine.runningId;
                game.store.stop("player", other.runningId);
                game.store.stop("player", mine.runningId);
            }
            // Waits until the flag arrives at all, then counts it, so a second post of the same
            // flag would fail.
            waitFor(() -> events.flags.contains(-285212721));
            // the messages come in order: the other game's stop, handled first, posted nothing
            assertEquals(1, events.flags.stream().filter(f -> f == -285212721).count());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void droppedSocketIsReconnected() {
        initSdk();
        runWsService();
        // Closes the server side of the player's socket.
        game.disconnect("player");
        // Two opened sockets means the first one plus a reconnect, and connected shows the second
        // is still up.
        waitFor(() -> game.opened("player") == 2 && game.connected("player"));
    }

    @Test
    public void destroyingTheServiceStopsTheRunningGameOnTheServer() {
        initSdk();
        runWsService();
        // Game type 1 with no record; currentRunningId turns nonzero once the server has created
        // the session.
        RaySessionGameStream2.startGame(1, null, null);
        waitFor(() -> RayConfig.currentRunningId != 0);
        // Kept because destroying the service resets currentRunningId to 0.
        long runningId = RayConfig.currentRunningId;

        destroyWsService();
        waitFor(() -> RayConfig.currentRunningId == 0);
        // The session is missing from the store only if a stop request reached the server.
        assertTrue(!game.store.sessions.containsKey(runningId));
    }
}
