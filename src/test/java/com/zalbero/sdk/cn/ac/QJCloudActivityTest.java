/*
 * Opens the stream activity (once a fragment) against a local ServerSocket acting as the stream
 * node, and checks the lines the native layer writes to a temp record file, one line per thing it
 * sends. Before each test a daemon thread accepts connections into accepted, the record path is
 * passed as a system property, and RayConfig is set to the mobile server with IP-only connections;
 * afterwards the activity is destroyed, the socket closed, and the changed RayConfig fields and
 * the property restored. Most tests build a StreamSession, start it through the SDK, open the
 * started intent with a surface, and pump the main looper until the loading view is gone before
 * sending touches, keys or dialog clicks.
 */
package com.zalbero.sdk.cn.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.Alviren.SayHi.Mobile.fragment.MyZalbeRoFragment;
import com.Alviren.SayHi.Mobile.mykeyview.MyCurrentAppKeyboard;
import com.Alviren.SayHi.Mobile.mykeyview.MyKeyView;
import com.alibaba.fastjson.JSON;
import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.welrarex.core.event.EventBusUtil;
import com.zalbero.sdk.cn.CloudSdkTestBase;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.RaySessionGameStream2;
import com.zalbero.sdk.cn.ZalbeRoStream;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.StreamSession;
import com.zalbero.sdk.cn.entity.ResultGameListBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.entity.keys.HandlesKeys;
import com.zalbero.sdk.cn.listener.GameConnectServerListener;
import com.zalbero.sdk.cn.view.key.BaseKeyView;
import com.zalbero.sdk.cn.view.key.GameHandlesWheelView;
import com.zalbero.sdk.cn.view.key.HandleTouchView2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.GameStore;

/**
 * The stream screen as the SDK opens it, connected through the native stand-in (libqjqdp1) to a
 * stream node listening on this machine; the stand-in writes what it is sent to a record file.
 */
public class QJCloudActivityTest extends CloudSdkTestBase {
    /**
     * Listening node; its loopback address and port go into every session the tests build.
     */
    private ServerSocket node;
    /**
     * Connections the node accepted, guarded by the list's own monitor because the accept thread
     * adds while tests read. Its size counts first connects and reconnects.
     */
    private final List<Socket> accepted = new ArrayList<>();
    private File record;
    private ActivityController<QJCloudActivity> controller;
    /**
     * Read when the test object is built, so stopNode can undo the resolution the settings tests
     * change.
     */
    private final int videoWidth = RayConfig.vedioWidth;
    private final int videoHeight = RayConfig.vedioHeight;

    @Before
    public void startNode() throws Exception {
        // Port 0 lets the system pick a free port; backlog 5, bound to loopback only.
        node = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                // Loops until node.close() in stopNode makes accept throw, which ends the thread.
                while (true) {
                    Socket s = node.accept();
                    synchronized (accepted) {
                        accepted.add(s);
                    }
                }
            } catch (Exception closed) {
                // node closed
            }
        });
        // Daemon, so a thread blocked in accept cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        record = File.createTempFile("qjqdp1", ".txt");
        // The record file's path reaches the native layer through this property; stopNode clears
        // it and deletes the file.
        System.setProperty("qjqdp1.record", record.getPath());
        RayConfig.isMobileServer = true;
        RayConfig.connectType = StreamSession.StreamInfo.CONNECT_TYPE_ONLY_IP;
    }

    @After
    public void stopNode() throws Exception {
        // Several tests destroy the activity themselves, so it is only torn down here if still
        // alive.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        node.close();
        RayConfig.vedioWidth = videoWidth;
        RayConfig.vedioHeight = videoHeight;
        // Clears the connect listener, which a test may set, so it cannot receive calls from later
        // tests.
        RayConfig.gameConnectServerListener = null;
        System.clearProperty("qjqdp1.record");
        record.delete();
    }

    /**
     * With pc set to true, the tests expect desktop input: keys as virtual keys and taps as mouse
     * clicks.
     */
    private static StreamSession session(String ip, int port, boolean pc) {
        StreamSession session = session(ip, port);
        StreamSession.GameType type = new StreamSession.GameType();
        type.setPc(pc);
        session.setGameType(type);
        return session;
    }

    /**
     * The smallest session the tests use: only stream info, with an IP-only connection to the
     * given address.
     */
    private static StreamSession session(String ip, int port) {
        StreamSession.StreamInfo info = new StreamSession.StreamInfo();
        info.setIp(ip);
        info.setPort(port);
        info.setConnectType(StreamSession.StreamInfo.CONNECT_TYPE_ONLY_IP);
        StreamSession session = new StreamSession();
        session.setStreamInfo(info);
        return session;
    }

    /** Starts the screen of the intent and gives it its surface, as the window system does. */
    private QJCloudActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(QJCloudActivity.class, intent).setup();
        QJCloudActivity activity = controller.get();
        // Robolectric's SurfaceView never creates a surface itself, so the test fires the
        // callbacks that start streaming.
        createSurface(activity.findViewById(R.id.surfaceView));
        return activity;
    }

    private static void createSurface(SurfaceView surface) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Iterates over a copy so a callback that adds or removes callbacks cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Format 0 and the view's own size, as a first layout would report.
        holder.emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
    }

    /** Runs the main looper with its clock moving until the condition holds. */
    private static void runUntil(BooleanSupplier condition) {
        // At most 10 s of wall time. Each round moves the main looper's clock 100 ms, then sleeps
        // 10 ms of real time so socket and native threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(10);
        }
        // Fails with a message if the time ran out before the condition held.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private List<String> recorded() throws Exception {
        // Rereads the whole file on each call, so every check sees all lines written so far.
        return Files.readAllLines(record.toPath());
    }

    private boolean loadingDone(QJCloudActivity activity) {
        // The loading container going GONE is the tests' sign that connecting has finished.
        return activity.findViewById(R.id.flLoadingContainer).getVisibility() == View.GONE;
    }

    @Test
    public void startGameConnectsThroughTheNativeLayerAndShowsTheStream() throws Exception {
        initSdk();
        assertTrue(ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session("127.0.0.1", node.getLocalPort())));
        QJCloudActivity activity = open(nextStarted());

        runUntil(() -> loadingDone(activity));
        synchronized (accepted) {
            // Exactly one connection: connecting did not retry.
            assertEquals(1, accepted.size());
        }
        // The first record line is the connect to the node's address; the trailing space ends the
        // address part of the line.
        assertTrue(recorded().get(0).startsWith("connect 127.0.0.1:" + node.getLocalPort() + " "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.handleKeyView).getVisibility());
    }

    @Test
    public void touchReachesTheRemoteSideInVideoCoordinates() throws Exception {
        initSdk();
        ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session("127.0.0.1", node.getLocalPort()));
        QJCloudActivity activity = open(nextStarted());
        runUntil(() -> loadingDone(activity));

        HandleTouchView2 board = activity.findViewById(R.id.handleKeyView);
        // The middle of the board. With a 1920x1080 video, half the board maps to x=960 and y=540.
        float x = board.getmWidth() / 2f;
        float y = board.getmHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        board.getBottomView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.getBottomView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // the middle of the view is the middle of the 1920x1080 video
        List<String> sent = recorded();
        assertTrue(sent.toString(), sent.contains("touch action=0 id=0 x=960 y=540"));
        assertTrue(sent.toString(), sent.contains("touch action=1 id=0 x=960 y=540"));
    }

    @Test
    public void unreachableNodeShowsTheConnectionError() throws Exception {
        int closedPort;
        // Binds and at once closes a socket to get a port nobody listens on, so connecting is
        // refused.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = gone.getLocalPort();
        }
        initSdk();
        ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session("127.0.0.1", closedPort));
        QJCloudActivity activity = open(nextStarted());

        // Waits for the error dialog rather than for loading, since loading never finishes here.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        assertEquals(activity.getString(R.string.raygamessdk_joinclosed_pleasetryagainlater), message.getText().toString());
    }

    @Test
    public void onADesktopKeysGoOutAsVirtualKeysAndATapAsAMouseClick() throws Exception {
        initSdk();
        ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session("127.0.0.1", node.getLocalPort(), true));
        QJCloudActivity activity = open(nextStarted());
        runUntil(() -> loadingDone(activity));

        long now = SystemClock.uptimeMillis();
        // Shift+A down and up on a desktop stream; the expected lines carry vk=0x41 with shift=1.
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON));
        HandleTouchView2 board = activity.findViewById(R.id.handleKeyView);
        View bottom = board.getBottomView();
        // A short tap at 10,10 on the bottom view is expected to become a left-button press and
        // release (button=1).
        bottom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bottom.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        List<String> sent = recorded();
        assertTrue(sent.toString(), sent.contains("key down=1 vk=0x41 shift=1 ctrl=0 alt=0 num=0 caps=0 scroll=0"));
        assertTrue(sent.toString(), sent.contains("key down=0 vk=0x41 shift=1 ctrl=0 alt=0 num=0 caps=0 scroll=0"));
        assertTrue(sent.toString(), sent.contains("mouse_button down=1 button=1"));
        assertTrue(sent.toString(), sent.contains("mouse_button down=0 button=1"));
    }

    /** Reopens a game running on the stand-in server, as the SDK does for a hung-up one. */
    private GameStore.Session openRunningGame() throws Exception {
        // Creates a type-2 session on the game server and hands its runningId, authRandom and the
        // local node to startGame as an existing record.
        initSdk();
        GameStore.Session running;
        synchronized (game.store) {
            running = game.store.start("player", 2);
        }
        ResultGameListBean.Records record = new ResultGameListBean.Records();
        record.runningId = running.runningId;
        record.type = 2;
        record.ip = "127.0.0.1";
        record.port = node.getLocalPort();
        record.authRandom = running.authRandom;
        RaySessionGameStream2.startGame(2, record, null);
        // Waits for the SDK to start the activity.
        waitFor(() -> nextStarted() != null);
        QJCloudActivity activity = open(nextStarted());
        runUntil(() -> loadingDone(activity));
        // The exit button shows the dialog asking whether to hang up.
        activity.findViewById(R.id.exitSetting).performClick();
        return running;
    }

    private boolean runs(GameStore.Session session) {
        // Read under the store's monitor, like the changes the tests make.
        synchronized (game.store) {
            return game.store.sessions.containsKey(session.runningId);
        }
    }

    @Test
    public void exitWithHangUpHangsTheGameUpAndLeavesItRunning() throws Exception {
        GameStore.Session running = openRunningGame();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.raygamessdk_exiting_pleasechoosehangupornot),
                ((TextView) exit.findViewById(R.id.tv_dialog_content)).getText().toString());

        // tvBtn2 is the hang-up choice; the server marks the session hung up, and the activity
        // finishes.
        exit.findViewById(R.id.tvBtn2).performClick();
        waitFor(() -> running.hangUp);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Destroying must not stop a hung-up game, so after the pause its session is still in the
        // store.
        SystemClock.sleep(500); // time for a stop request, were one sent
        assertTrue(runs(running));
    }

    @Test
    public void exitWithoutHangUpStopsTheGame() throws Exception {
        GameStore.Session running = openRunningGame();
        // tvBtn1 exits without hanging up; destroying is expected to remove the session from the
        // store.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtn1).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        waitFor(() -> !runs(running));
        assertTrue(!running.hangUp);
    }

    @Test
    public void customMessageIsSentThroughTheNativeLayer() throws Exception {
        // Needs neither initSdk nor a screen; the bytes show up as text after "custom".
        ZalbeRoStream.sendUserCustomMessage("ping".getBytes());
        assertTrue(recorded().contains("custom ping"));
    }

    @Test
    public void appFragmentHostedWithStartGameFragmentsBundleConnects() throws Exception {
        initSdk();
        // startGameFragment returns the fragment's arguments instead of starting an activity.
        Bundle arguments = ZalbeRoStream.startGameFragment(RuntimeEnvironment.getApplication(), session("127.0.0.1", node.getLocalPort()));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyZalbeRoFragment fragment = new MyZalbeRoFragment();
        fragment.setArguments(arguments);
        // commitNow builds the fragment's view before this line returns, so the surface view can
        // be found next.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        createSurface(fragment.getView().findViewById(R.id.surfaceView));

        runUntil(() -> fragment.getView().findViewById(R.id.flLoadingContainer).getVisibility() == View.GONE);
        assertTrue(recorded().get(0).startsWith("connect 127.0.0.1:" + node.getLocalPort() + " "));
        // Torn down here, since stopNode only tears down controller, which this test never sets.
        host.pause().stop().destroy();
    }

    @Test
    public void nodeDroppingTheLinkIsReconnected() throws Exception {
        // Synchronized because the listener may be called off the test thread.
        List<Boolean> connects = Collections.synchronizedList(new ArrayList<>());
        ZalbeRoStream.setGameConnectServerListener(new GameConnectServerListener() {
            @Override
            public void connect(boolean isSuccess) {
                connects.add(isSuccess);
            }

            @Override
            public void openGameWindow() {
            }

            @Override
            public void closeGameWindow(boolean isHangup) {
            }
        });
        initSdk();
        ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session("127.0.0.1", node.getLocalPort()));
        QJCloudActivity activity = open(nextStarted());
        runUntil(() -> loadingDone(activity));
        synchronized (accepted) {
            // Closing the node's end of the first connection drops the stream link.
            accepted.get(0).close();
        }

        // A dialog with the ivLoad view is the reconnecting dialog.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ivLoad) != null);
        runUntil(() -> {
            synchronized (accepted) {
                return accepted.size() == 2;
            }
        });
        runUntil(() -> connects.size() == 2);

        // Two successful connects: the first and the reconnect, with no failure reported between
        // them.
        assertEquals("[true, true]", connects.toString());
        // The reconnect dialog closes, and the activity stays open instead of finishing.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        String connect = "connect 127.0.0.1:" + node.getLocalPort() + " ";
        assertEquals(2, recorded().stream().filter(line -> line.startsWith(connect)).count());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void settingsChangeTheStreamResolution() throws Exception {
        initSdk();
        ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session("127.0.0.1", node.getLocalPort()));
        QJCloudActivity activity = open(nextStarted());
        runUntil(() -> loadingDone(activity));

        activity.findViewById(R.id.normalSetting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Gives the dialog a second of looper time to come up before it is checked and edited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(settings.isShowing());
        ((TextView) settings.findViewById(R.id.edResolation)).setText("1280x720");
        settings.findViewById(R.id.ivClose).performClick();

        runUntil(() -> !settings.isShowing());
        assertTrue(recorded().contains("video_size 1280x720"));
        assertEquals(1280, RayConfig.vedioWidth);
    }

    @Test
    public void settingsWithABlankBitrateFieldStillChangeTheResolution() throws Exception {
        initSdk();
        ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session("127.0.0.1", node.getLocalPort()));
        QJCloudActivity activity = open(nextStarted());
        runUntil(() -> loadingDone(activity));

        activity.findViewById(R.id.normalSetting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) settings.findViewById(R.id.edMinBitValue)).setText("");
        ((TextView) settings.findViewById(R.id.edResolation)).setText("1280x720");
        settings.findViewById(R.id.ivClose).performClick();

        runUntil(() -> !settings.isShowing());
        assertTrue(recorded().contains("video_size 1280x720"));
        assertEquals(1280, RayConfig.vedioWidth);
    }

    @Test
    public void reconnectRequestOfTheHostConnectsAgain() throws Exception {
        initSdk();
        ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session("127.0.0.1", node.getLocalPort()));
        QJCloudActivity activity = open(nextStarted());
        runUntil(() -> loadingDone(activity));

        EventBusUtil.post(-570425345); // the host asks the stream to reconnect
        // A second accepted connection shows the stream connected again.
        runUntil(() -> {
            synchronized (accepted) {
                return accepted.size() == 2;
            }
        });
        String connect = "connect 127.0.0.1:" + node.getLocalPort() + " ";
        assertEquals(2, recorded().stream().filter(line -> line.startsWith(connect)).count());
    }

    /** A desktop stream with the keyboard (JSON of keys) as the host app hands it over. */
    private HandleTouchView2 openDesktopWithKeys(String keys) {
        // The key layout rides in the session's KeyBoardConf as JSON, on a desktop session.
        initSdk();
        StreamSession session = session("127.0.0.1", node.getLocalPort(), true);
        StreamSession.KeyBoardConf keyboard = new StreamSession.KeyBoardConf();
        keyboard.setKeyBoard(keys);
        session.setKeyBoardConf(keyboard);
        ZalbeRoStream.startGame(RuntimeEnvironment.getApplication(), session);
        QJCloudActivity activity = open(nextStarted());
        runUntil(() -> loadingDone(activity));
        return activity.findViewById(R.id.handleKeyView);
    }

    private static void tap(View key) {
        long now = SystemClock.uptimeMillis();
        // Down then up 50 ms later at 5,5, a point inside any key's bounds.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void appKeyboardPutsItsOwnKeyOnADesktopStreamAndTheKeySendsItsCode() throws Exception {
        HandleTouchView2 board = openDesktopWithKeys(JSON.toJSONString(MyCurrentAppKeyboard.getKeys()));
        MyKeyView space = null;
        // Keeps the last MyKeyView child; the expected lines carry vk=0x20 for that key.
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof MyKeyView) space = (MyKeyView) board.getChildAt(i);
        }
        tap(space);

        List<String> sent = recorded();
        assertTrue(sent.toString(), sent.contains("key down=1 vk=0x20 shift=0 ctrl=0 alt=0 num=0 caps=0 scroll=0"));
        assertTrue(sent.toString(), sent.contains("key down=0 vk=0x20 shift=0 ctrl=0 alt=0 num=0 caps=0 scroll=0"));
    }

    @Test
    public void onScreenGamepadButtonGoesOutAsPadState() throws Exception {
        HandleTouchView2 board = openDesktopWithKeys(JSON.toJSONString(HandlesKeys.getKeys()));
        for (int i = 0; i < board.getChildCount(); i++) {
            View child = board.getChildAt(i);
            // Taps each child key whose label is A.
            if (child instanceof BaseKeyView && "A".equals(((BaseKeyView) child).getKeyBean().showName)) tap(child);
        }

        List<String> sent = recorded();
        // A pad is announced first, then one state line while pressed and one with no buttons
        // after release.
        assertTrue(sent.toString(), sent.contains("gamepads 1"));
        assertTrue(sent.toString(), sent.contains("gamepad buttons=0x1000 mask=1 lt=0 rt=0 ls=0,0 rs=0,0"));
        assertTrue(sent.toString(), sent.contains("gamepad buttons=0x0000 mask=1 lt=0 rt=0 ls=0,0 rs=0,0"));
    }

    /** Draws the view as a frame of the screen does. */
    private static void draw(View view) {
        // The bitmap has the view's size, so the view must already be laid out with a nonzero
        // size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void stickDeflectsByTheDistanceFromItsCentre() throws Exception {
        HandleTouchView2 board = openDesktopWithKeys(JSON.toJSONString(HandlesKeys.getKeys()));
        View stick = null;
        for (int i = 0; i < board.getChildCount(); i++) {
            View child = board.getChildAt(i);
            if (child instanceof GameHandlesWheelView && "left".equals(((BaseKeyView) child).getKeyBean().showName)) stick = child;
        }
        // Drawn once before any touch, as the screen would before a finger arrives.
        draw(stick);
        int cx = stick.getWidth() / 2, cy = stick.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // Down 5 px right of centre gives 5/50 of full deflection: 0.1 × 32766 = 3276.6, cut to
        // 3276.
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx + 5, cy, 0));
        // Moving to x=0 is cx px left of centre. If cx were 40, that is -40/50 × 32766 = -26212.8,
        // cut to -26212; any cx over 50 gives the full -32766.
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 0, cy, 0));

        List<String> sent = recorded();
        assertTrue(sent.toString(), sent.contains("gamepad buttons=0x0000 mask=1 lt=0 rt=0 ls=3276,0 rs=0,0"));
        // At the left edge the push is the full reach, half the width but at most 50 px.
        short full = (short) (-Math.min(cx, 50) / 50f * 32766);
        assertTrue(sent.toString(), sent.contains("gamepad buttons=0x0000 mask=1 lt=0 rt=0 ls=" + full + ",0 rs=0,0"));
    }

    @Test
    public void keyWithoutALabelIsDrawnAndSendsItsCode() throws Exception {
        ScreenKeyBean key = new ScreenKeyBean();
        key.keyBoardType = ScreenKeyBean.KEY_TYPE_MAIN;
        // Only the key code is set, with no showName; KEYCODE_A is expected to go out as vk=0x41.
        key.keyCode = KeyboardTranslator.translate(KeyEvent.KEYCODE_A);
        // Size and position are fractions of the board.
        key.widthPercent = 0.08;
        key.heightPercent = 0.13;
        key.xPercent = 0.2;
        key.yPercent = 0.5;
        HandleTouchView2 board = openDesktopWithKeys(JSON.toJSONString(Collections.singletonList(key)));
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof BaseKeyView) {
                draw(board.getChildAt(i));
                tap(board.getChildAt(i));
            }
        }

        List<String> sent = recorded();
        assertTrue(sent.toString(), sent.contains("key down=1 vk=0x41 shift=0 ctrl=0 alt=0 num=0 caps=0 scroll=0"));
    }

    @Test
    public void heldKeyStopsRepeatingWhenTheScreenCloses() throws Exception {
        HandleTouchView2 board = openDesktopWithKeys(JSON.toJSONString(MyCurrentAppKeyboard.getKeys()));
        View space = null;
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof MyKeyView) space = board.getChildAt(i);
        }
        long now = SystemClock.uptimeMillis();
        // Down with no up, so the key stays held.
        space.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Looper time lets repeating start, and the wait requires at least two down lines.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String down = "key down=1 vk=0x20 shift=0 ctrl=0 alt=0 num=0 caps=0 scroll=0";
        runUntil(() -> count(down) > 1);

        controller.pause().stop().destroy();
        // Count taken after destroy; 700 ms later no further down line may have been written.
        int held = count(down);
        Thread.sleep(700);
        assertEquals(held, count(down));
    }

    private int count(String line) {
        try {
            // The read error is wrapped in AssertionError so this can be used inside lambdas,
            // which cannot throw checked exceptions.
            return Collections.frequency(recorded(), line);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mouseScrollKeyTapScrollsOneStep() throws Exception {
        // the key the mouse key picker makes for "wheel up"
        ScreenKeyBean scrollUp = new ScreenKeyBean();
        scrollUp.keyBoardType = ScreenKeyBean.KEY_TYPE_MOUSE;
        // A mouse-type key with code 1, as the picker makes it; one tap must give exactly one
        // mouse_wheel line.
        scrollUp.keyCode = 1;
        scrollUp.showName = "滑轮上";
        scrollUp.xPercent = scrollUp.yPercent = 0.5;
        scrollUp.widthPercent = scrollUp.heightPercent = 0.1;
        HandleTouchView2 board = openDesktopWithKeys(JSON.toJSONString(Collections.singletonList(scrollUp)));
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof BaseKeyView) tap(board.getChildAt(i));
        }

        List<String> sent = recorded();
        assertEquals(sent.toString(), 1, sent.stream().filter(line -> line.startsWith("mouse_wheel")).count());
    }

    /** Fingers at the given x,y pairs, ids 0.., as a touch screen reports them. */
    private static MotionEvent fingers(long downTime, int action, float... xy) {
        // Values are read as x,y pairs; an odd trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer count and arrays, then meta state 0, button state 0, precision 1,1, device 0,
        // edge flags 0, touchscreen source, flags 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** A quick tap of two fingers, the second lifting first, as a right click is made. */
    private static void twoFingerTap(View view) {
        long now = SystemClock.uptimeMillis();
        // Pointer index 1 moved into the action's index bits: a shift of 8 gives 0x100, so
        // POINTER_DOWN (5) becomes 0x105.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_DOWN, 100, 100));
        // Second finger down at 150,100, then up, then the first finger up: the order that makes a
        // right click.
        view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 150, 100));
        view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_UP | second, 100, 100, 150, 100));
        view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_UP, 100, 100));
    }

    @Test
    public void twoFingerTapOnADesktopIsOnlyARightClick() throws Exception {
        HandleTouchView2 board = openDesktopWithKeys("[]");
        twoFingerTap(board.getBottomView());

        List<String> sent = recorded();
        assertTrue(sent.toString(), sent.contains("mouse_button down=1 button=3"));
        assertTrue(sent.toString(), sent.contains("mouse_button down=0 button=3"));
        // The two-finger tap must not also give a left click.
        assertTrue(sent.toString(), !sent.contains("mouse_button down=1 button=1"));
    }

    @Test
    public void rightClickAfterConnectingLandsWhereTheCursorWasPut() throws Exception {
        HandleTouchView2 board = openDesktopWithKeys("[]");
        // Waits until the cursor has first been placed after connecting.
        runUntil(() -> {
            try {
                return recorded().stream().anyMatch(line -> line.startsWith("mouse_move"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        twoFingerTap(board.getBottomView());

        // the cursor starts in the middle of the 1920x1080 video, and a right click goes there
        List<String> sent = recorded();
        // press > 0 makes sure a line comes before the press; that line must be the move to 960
        // 540.
        int press = sent.indexOf("mouse_button down=1 button=3");
        assertTrue(sent.toString(), press > 0);
        assertTrue(sent.toString(), sent.get(press - 1).startsWith("mouse_move 960 540 "));
    }
}
