package com.zalbero.sdk.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.welrarex.net.IResponse;
import com.zalbero.sdk.cn.ac.QJCloudActivity;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.BaseResponse;
import com.zalbero.sdk.cn.entity.ResultGameListBean;
import com.zalbero.sdk.cn.entity.ResultGateWayConfigBean;
import com.zalbero.sdk.cn.entity.ResultKeyBoardBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.entity.WsGameQueneBean;
import com.zalbero.sdk.cn.entity.WsRunningGameListBean;
import com.zalbero.sdk.cn.listener.CheckNetSpeedListener;
import com.zalbero.sdk.cn.listener.IBussinessMessageListener;
import com.zalbero.sdk.cn.service.NetWork;
import com.zalbero.sdk.cn.service.WsService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.GameStore;

public class RaySessionGameStream2Test extends CloudSdkTestBase {

    /**
     * Collects an asynchronous answer into fields that waitFor can poll. super is called so
     * BaseResponse's own handling still runs. error assumes the failure code is a String.
     */
    private static class Result<T> extends BaseResponse<T> {
        T value;
        String error;

        @Override
        public void onSuccess(T t) {
            super.onSuccess(t);
            value = t;
        }

        @Override
        public void onFail(Object code) {
            super.onFail(code);
            error = (String) code;
        }
    }

    /**
     * For calls whose result is checked by other means: success is ignored, and any failure
     * message becomes an AssertionError.
     */
    private static final RaySessionGameStream2.NetInterfaceCallback NO_CALLBACK = new RaySessionGameStream2.NetInterfaceCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(String msg) {
            throw new AssertionError(msg);
        }
    };

    @Test
    public void initReadsGatewayFromStandInAndStartsWsService() {
        // "success" is the message the gateway callback receives when init has read the gateway
        // config.
        assertEquals("success", initSdk());
        assertEquals("127.0.0.1", RayConfig.gatewayIp);
        assertEquals(game.gatewayPort(), RayConfig.gatewayPort);
        // init only requests the service; Robolectric records the intent without creating
        // WsService.
        Intent service = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WsService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void gatewayFailureReachesCallback() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket leaves it with no listener,
        // so requests to it fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        String[] result = {null};
        RaySessionGameStream2.init(RuntimeEnvironment.getApplication(), game.wsUrl(), "http://127.0.0.1:" + closedPort, token,
                msg -> result[0] = msg);
        waitFor(() -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("网络请求异常"));
        // The failed lookup leaves gatewayIp at the null the base class set.
        assertNull(RayConfig.gatewayIp);
    }

    @Test
    public void unreachableServerFailsStartAndStopGame() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        String[] init = {null};
        RaySessionGameStream2.init(RuntimeEnvironment.getApplication(), game.wsUrl(), "http://127.0.0.1:" + closedPort, token,
                msg -> init[0] = msg);
        waitFor(() -> init[0] != null);
        String[] start = {null};
        // startGame still runs after the failed init and reports the same network failure through
        // its callback.
        RaySessionGameStream2.startGame(1, null, new RaySessionGameStream2.NetInterfaceCallback() {
            @Override
            public void onSuccess() {
                start[0] = "success";
            }

            @Override
            public void onFail(String msg) {
                start[0] = msg;
            }
        });
        waitFor(() -> start[0] != null);
        assertTrue(start[0], start[0].startsWith("网络请求异常"));

        // A nonzero running id lets stopGame send its request, which then fails against the closed
        // port.
        RayConfig.currentRunningId = 7;
        Result<String> stop = new Result<>();
        RaySessionGameStream2.stopGame(null, null, stop);
        waitFor(() -> stop.error != null);
        assertTrue(stop.error, stop.error.startsWith("网络请求异常"));
    }

    @Test
    public void stopGameAnswersWithTheStoppedSession() throws Exception {
        initSdk();
        GameStore.Session session;
        synchronized (game.store) {
            session = game.store.start("player", 1);
        }
        RayConfig.currentRunningId = session.runningId;
        Result<String> stop = new Result<>();
        RaySessionGameStream2.stopGame(null, null, stop);
        waitFor(() -> stop.value != null);
        // stopGame answers with the stopped running id as a string, and the store drops that
        // session.
        assertEquals(String.valueOf(session.runningId), stop.value);
        assertFalse(game.store.sessions.containsKey(session.runningId));
    }

    @Test
    public void gameWithoutSchemesStillAnswersItsKeyboards() {
        initSdk();
        // App 3 has no keyboard schemes; the answer must still arrive, with empty common and
        // custom lists rather than a failure.
        RayConfig.currentAppId = 3;
        Result<ResultKeyBoardBean.Data> keyboards = new Result<>();
        RayConfig.getNowGameKeyboard(true, keyboards);
        waitFor(() -> keyboards.value != null);
        assertTrue(keyboards.value.common.isEmpty());
        assertTrue(keyboards.value.custom.isEmpty());
    }

    @Test
    public void aReplyCutOffInItsBodyReachesCallback() throws Exception {
        // A one-shot raw HTTP server reads the request head up to the blank line. It then replies
        // with a header promising 100 bytes, sends a 10-byte body and closes the socket.
        try (ServerSocket cut = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    for (String line; (line = request.readLine()) != null && !line.isEmpty(); ) {
                        // the request head
                    }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"result\":".getBytes());
                } catch (IOException ignored) {
                    // the test fails on its own
                }
            }).start();
            RayConfig.baseUrl = "http://127.0.0.1:" + cut.getLocalPort();
            Result<ResultGateWayConfigBean> gateway = new Result<>();
            // Called without init, because baseUrl was set directly above.
            NetWork.getGateWayConfig(gateway);
            waitFor(() -> gateway.error != null);
            assertTrue(gateway.error, gateway.error.startsWith("网络请求异常"));
        }
    }

    @Test
    public void gameListComesFromStandIn() {
        initSdk();
        Result<ResultGameListBean> page = new Result<>();
        RaySessionGameStream2.getGameList(2, 2, page);
        waitFor(() -> page.value != null);
        assertEquals(3, page.value.data.total);
        assertEquals(1, page.value.data.records.size());
        assertEquals("星际塔防", page.value.data.records.get(0).name);

        RaySessionGameStream2.setToken("expired");
        Result<ResultGameListBean> refused = new Result<>();
        RaySessionGameStream2.getGameList(1, 10, refused);
        waitFor(() -> refused.error != null);
        assertEquals("登录已失效，请重新登录", refused.error);
    }

    @Test
    public void startGameWithoutDefaultKeyboardFallsBackToListAndOpensStreamAtNode() {
        initSdk();
        runWsService();
        RaySessionGameStream2.startGame(1, null, NO_CALLBACK);
        waitFor(() -> nextStarted() != null);

        // Waits until the store holds a session that has been given a node, because the stream
        // screen opens at that node.
        waitFor(() -> !game.store.sessions.isEmpty() && game.store.sessions.values().iterator().next().node != null);
        GameStore.Session session = game.store.sessions.values().iterator().next();
        // the stream screen at the node that the websocket named (other screens started are skipped)
        waitFor(() -> {
            Intent next = nextStarted();
            // Started screens whose serverPort differs from the node's port are taken off the
            // queue, so the check can reach the stream screen.
            if (next != null && next.getIntExtra("serverPort", 0) != session.node.port) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return nextStarted() != null && nextStarted().getIntExtra("serverPort", 0) == session.node.port;
        });
        Intent stream = nextStarted();
        assertEquals(QJCloudActivity.class.getName(), stream.getComponent().getClassName());
        // The running id is set asynchronously, so it is awaited rather than read at once.
        waitFor(() -> RayConfig.currentRunningId == session.runningId);
        assertEquals(session.authRandom, RayConfig.authRandom);
        assertEquals(session.node.ip, stream.getStringExtra("serverIp"));
        // the game's first common scheme ("赛车默认": W and S)
        List<ScreenKeyBean> keys = JSON.parseArray(RayConfig.currentAppKeyboard, ScreenKeyBean.class);
        assertEquals(2, keys.size());
        assertEquals("W", keys.get(0).showName);
        assertEquals(87, keys.get(0).keyCode);
    }

    @Test
    public void defaultKeyboardIsCachedAndTheCacheAnswersFirst() {
        initSdk();
        // The store's second scheme is made this user's default for app 1 through the "player/1"
        // key.
        GameStore.Scheme twoHands = new ArrayList<>(game.store.schemes.values()).get(1);
        game.store.defaults.put("player/1", twoHands.id);
        List<ResultKeyBoardBean.Data> answers = new ArrayList<>();
        IResponse<ResultKeyBoardBean.Data> collect = new IResponse<ResultKeyBoardBean.Data>() {
            @Override
            public void onSuccess(ResultKeyBoardBean.Data data) {
                answers.add(data);
            }

            @Override
            public void onFail(Object error) {
                throw new AssertionError(error);
            }
        };
        RaySessionGameStream2.getDefaultKeyboard(1, collect);
        waitFor(() -> answers.size() == 1);
        assertEquals("WASD", answers.get(0).getScreenKeyBean().get(0).showName);
        assertEquals(0, answers.get(0).getScreenKeyBean().get(0).keyCode); // a code list gives no single keyCode

        // With the default removed, the next call answers twice: first from the cache, then with
        // the server's current choice.
        game.store.defaults.remove("player/1");
        answers.clear();
        RaySessionGameStream2.getDefaultKeyboard(1, collect);
        waitFor(() -> answers.size() == 2);
        assertTrue(answers.get(0).isFromCache);
        assertEquals(twoHands.id, answers.get(0).id);
        assertFalse(answers.get(1).isFromCache);
        assertEquals("赛车默认", answers.get(1).name); // no default any more: the list's first
    }

    @Test
    public void startGameQueuesWhileNodesAreBusy() throws Exception {
        initSdk();
        List<Integer> places = new ArrayList<>();
        RaySessionGameStream2.setIBussinessMessageListener(new IBussinessMessageListener() {
            @Override
            public void onQueue(WsGameQueneBean.Data data) {
                // Records each queue position the websocket reports.
                places.add(data.queueNum);
            }

            @Override
            public void onRunningList(WsRunningGameListBean bean) {
            }
        });
        runWsService();
        GameStore.Session busy;
        synchronized (game.store) {
            // Two sessions of app 2 by other users keep the nodes busy, so the start below must
            // queue.
            busy = game.store.start("other", 2);
            game.store.start("third", 2);
        }
        RaySessionGameStream2.startGame(3, null, NO_CALLBACK);
        waitFor(() -> places.contains(1));
        // While queued, no stream screen has been started.
        assertNull(nextStarted());

        synchronized (game.store) {
            // Stopping one busy session frees its node; the queued game then opens at that node's
            // port.
            game.store.stop("other", busy.runningId);
        }
        waitFor(() -> nextStarted() != null);
        assertEquals(busy.node.port, nextStarted().getIntExtra("serverPort", 0));
        // App 3 has no scheme at all, so the stored keyboard is an empty JSON array.
        assertEquals("[]", RayConfig.currentAppKeyboard); // the game has no scheme at all
    }

    @Test
    public void hungUpGameReopensAtItsNodeWithoutStartingAgain() throws Exception {
        initSdk();
        GameStore.Session session;
        synchronized (game.store) {
            session = game.store.start("player", 2);
        }
        String[] hangUp = {null};
        RaySessionGameStream2.hangUpGame(session.runningId, true, new IResponse<String>() {
            @Override
            public void onSuccess(String s) {
                hangUp[0] = s;
            }

            @Override
            public void onFail(Object error) {
                hangUp[0] = "fail " + error;
            }
        });
        waitFor(() -> hangUp[0] != null);
        // The hang-up is checked in the store; what the callback received is not checked.
        assertTrue(session.hangUp);

        List<Long> appIds = new ArrayList<>();
        appIds.add(2L);
        Result<ResultGameListBean> running = new Result<>();
        // The running list for app 2 returns the hung-up session as a record.
        RaySessionGameStream2.getRunningGameList(appIds, running);
        waitFor(() -> running.value != null);
        ResultGameListBean.Records record = running.value.data.records.get(0);

        // Passing the record makes startGame reopen that session: the store still holds one
        // session, and the running id stays the same.
        RaySessionGameStream2.startGame(2, record, NO_CALLBACK);
        waitFor(() -> nextStarted() != null);
        assertEquals(1, game.store.sessions.size());
        assertEquals(session.runningId, RayConfig.currentRunningId);
        assertTrue(RayConfig.isMobileServer); // game type 2
        assertEquals(session.node.ip, nextStarted().getStringExtra("serverIp"));
    }

    @Test
    public void speedTestMeasuresTheGateway() {
        List<String> events = new CopyOnWriteArrayList<>();
        CheckNetSpeedListener listener = new CheckNetSpeedListener() {
            @Override
            public void onFail(String msg) {
                events.add("fail " + msg);
            }

            @Override
            public void onSpeed(String mbps, double progress) {
                events.add("speed " + progress);
            }

            @Override
            public void onPing(String ping) {
                events.add("ping " + ping);
            }

            @Override
            public void onEnd() {
                events.add("end");
            }
        };
        initSdk();
        // The failure message for a measurement that is already running.
        String running = "fail " + RuntimeEnvironment.getApplication().getString(R.string.raygamessdk_start_speed_measurement);
        RaySessionGameStream2.startSpeedTest(listener);
        RaySessionGameStream2.startSpeedTest(listener);
        // The second call fails at once with the already-running message; it is checked without
        // waiting.
        assertTrue(events.contains(running));
        // The measurement runs in real time, so the wait is up to 10 s instead of waitFor's usual
        // limit.
        waitLong(10, () -> events.contains("end"));
        // With the busy failure removed, the first event of the first run is its ping, and the
        // second-to-last is the progress reaching 1.0, just before "end".
        events.remove(running);
        assertTrue(events.get(0).startsWith("ping "));
        assertEquals("speed 1.0", events.get(events.size() - 2));

        RayConfig.gatewayIp = null;
        events.clear();
        RaySessionGameStream2.startSpeedTest(listener);
        // Without a gateway IP, startSpeedTest fails straight away with the "gateway not
        // initialised" message, so the first event is checked without waiting.
        assertEquals("fail " + RuntimeEnvironment.getApplication().getString(R.string.raygamessdk_gatewaynoexist_pleaseinitgatewayinfo), events.get(0));
    }
}
