/*
 * Tests the GamepadManager that MainActivity places over its render view. The overlay's buttons
 * send key, pad, axis and mouse input into the current TcrSdkPlugin session, whose input list
 * records each event as a string that the assertions read. The editor can add, drag and rename
 * buttons; its save hands JSON to the edit listener, and showGamepad reloads that JSON into a new
 * overlay. Helpers search the view tree by type, text or button key, dispatch synthetic
 * MotionEvents, and advance the main looper so that posted layout work runs.
 */
package com.tencent.tcrgamepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.MainActivity;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin;
import com.tencent.tcrgamepad.button.ButtonLayout;
import com.tencent.tcrgamepad.button.NormalButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.button.config.ButtonConfig;
import app.button.config.KeyButtonConfig;
import app.gamepad.ButtonInfoRegistry;
import app.gamepad.editor.EditorButton;
import app.gamepad.editor.RenameButtonView;
import gamepad.layout.GamepadEditLayout;
import gamepad.layout.GamepadOverlayView;
import stubserver.Store;

public class GamepadManagerTest extends AppTestBase {
    private MainActivity activity;
    private GamepadManager gamepad;
    /**
     * The JSON that the edit listener last received; it stays null until a save goes through.
     */
    private String saved;

    /** MainActivity with navStatus "2", its session started, and its own gamepad over the render view. */
    @Before
    public void startSession() throws Exception {
        Store.User user = signIn("13800000021");
        // The user's navStatus is set to "2" before the activity opens, so MainActivity builds its
        // own gamepad.
        user.navStatus = "2";
        activity = openMain(user);
        // Waits for the session to start; until it has, there is no current session to collect
        // input.
        waitFor(() -> activity.findViewById(R.id.bgview).getVisibility() == View.GONE);
        // Takes the first GamepadManager found in a depth-first search under R.id.main.
        gamepad = find(activity.findViewById(R.id.main), GamepadManager.class).get(0);
        // Lets the overlay lay out, so that its buttons have positions before any touch.
        layout();
    }

    private String asset(String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            // Reads the whole asset and decodes it as UTF-8; the stream closes even if reading
            // fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Five steps of 20 ms advance the paused main looper by 100 ms, running posted and delayed
     * layout tasks in order.
     */
    private static void layout() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private List<String> input() {
        // The live list of strings recorded by the current plugin session. Tests clear it between
        // phases, so later assertions see only new events.
        return ((TcrSdkPlugin.Session) TcrSdk.getInstance().getCurrentSession()).input;
    }

    /**
     * Depth-first, pre-order search that includes root itself. It returns an empty list when
     * nothing matches, so callers that use get(0) fail with IndexOutOfBoundsException.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static TextView label(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            // contentEquals compares characters with any CharSequence, including styled text. The
            // match is exact, and the first one in tree order wins.
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("no " + text);
    }

    private static <T extends View> T keyed(View root, Class<T> type, String key) {
        for (T view : find(root, type)) {
            // Views that are not NormalButton are cast to EditorButton, so type must be one of
            // these two classes.
            ButtonConfig model = view instanceof NormalButton ? ((NormalButton) view).mButtonModel : ((EditorButton) view).model;
            if (key.equals(model.key)) return view;
        }
        throw new AssertionError("no " + key);
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the click posted, then advances layout so that newly shown panels are measured
        // before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
        layout();
    }

    /** A touch at (x, y) of the view's parent coordinates. */
    private static void touch(ViewGroup parent, int action, float x, float y) {
        // Down time and event time are both now, with no meta state. The coordinates are in parent
        // space because the parent routes the event to a child by hit-testing.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        parent.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatch has returned; it is not used afterwards.
        event.recycle();
    }

    private static void tap(ViewGroup parent, View child) {
        // The child's centre in parent coordinates; a child at left 100 with width 60 gives x 130.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        touch(parent, MotionEvent.ACTION_DOWN, x, y);
        touch(parent, MotionEvent.ACTION_UP, x, y);
    }

    private GamepadOverlayView overlay() {
        // Looked up again on each call, because showGamepad and editGamepad swap the views under
        // the manager.
        return find(gamepad, GamepadOverlayView.class).get(0);
    }

    @Test
    public void buttonPressFromTheAssetReachesTheSession() {
        GamepadOverlayView overlay = overlay();
        // The overlay that was shown at start holds nine button views.
        assertEquals(9, overlay.buttonViews.size());
        tap(overlay, keyed(overlay, NormalButton.class, "keyboard_q"));
        // containsAll allows other input around the key's events; the list is printed if the
        // assertion fails.
        assertTrue(input().toString(), input().containsAll(List.of("key 81 down", "key 81 up")));
    }

    @Test
    public void touchBesideTheButtonsGoesToTheRemoteTouchScreen() {
        GamepadOverlayView overlay = overlay();
        int w = overlay.getWidth(), h = overlay.getHeight();
        // The overlay's centre has no button here, so the touch is forwarded as a remote touch
        // carrying the overlay's size.
        touch(overlay, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        assertEquals("touch 0 0 " + w / 2 + "," + h / 2 + " of " + w + "x" + h, input().get(input().size() - 1));
    }

    @Test
    public void clickModesDecideWhenTheKeyIsReleased() {
        // These buttons are built on their own and never added to the overlay, yet their input
        // still reaches the current session.
        KeyButtonConfig instant = ButtonInfoRegistry.createCommand("keyboard_e", "E");
        instant.clickMode = "1";
        KeyButtonConfig hold = ButtonInfoRegistry.createCommand("keyboard_r", "R");
        hold.clickMode = "2";
        NormalButton instantButton = (NormalButton) ButtonInfoRegistry.createButton(activity, instant);
        NormalButton holdButton = (NormalButton) ButtonInfoRegistry.createButton(activity, hold);

        touch(instantButton, MotionEvent.ACTION_DOWN, 1, 1);
        // In mode "1", the DOWN alone already sends both press and release.
        assertEquals(List.of("key 69 down", "key 69 up"), input());
        // The UP on the instant button adds nothing, as the exact four-entry list at the end
        // shows.
        touch(instantButton, MotionEvent.ACTION_UP, 1, 1);
        touch(holdButton, MotionEvent.ACTION_DOWN, 1, 1);
        touch(holdButton, MotionEvent.ACTION_UP, 1, 1);
        // In mode "2", a full tap leaves the key pressed: the last entry is a down with no up
        // after it.
        assertEquals("key 82 down", input().get(input().size() - 1));
        touch(holdButton, MotionEvent.ACTION_DOWN, 1, 1);
        // The second DOWN on the hold button releases the key, and neither UP added an entry.
        assertEquals(List.of("key 69 down", "key 69 up", "key 82 down", "key 82 up"), input());
    }

    @Test
    public void padStickAndScrollSendTheirOwnKindOfInput() {
        ButtonLayout dpad = ButtonInfoRegistry.createButton(activity, ButtonInfoRegistry.createModel("dpad_xbox"));
        ButtonLayout stick = ButtonInfoRegistry.createButton(activity, ButtonInfoRegistry.createModel("stick_left"));
        ButtonLayout scroll = ButtonInfoRegistry.createButton(activity, ButtonInfoRegistry.createCommand("mouse_scroll_down", ""));
        for (ButtonLayout button : List.of(dpad, stick, scroll)) {
            // Gives each button a size from a 1920 by 1080 area, so that the touches below can use
            // width and height.
            button.layoutView(0, 0, 1920, 1080);
        }
        View pad = (View) dpad;
        // A touch at the horizontal centre, 10% of the way down, presses the pad's top, which is
        // recorded as "pad 1 down".
        pad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() * 0.1f));
        assertEquals(List.of("pad 1 down"), input());

        // Cleared so that the stick's assertions see only its own events.
        input().clear();
        View stickView = (View) stick;
        float cx = stickView.getWidth() / 2f, cy = stickView.getHeight() / 2f;
        stickView.onTouchEvent(event(MotionEvent.ACTION_DOWN, cx, cy));
        // Dragging to x 0 pushes the stick fully left; the last value is a large negative X on
        // LEFT.
        stickView.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, cy));
        int pushed = input().size();
        assertTrue(input().get(pushed - 1).startsWith("axis LEFT -3276"));
        stickView.onTouchEvent(event(MotionEvent.ACTION_UP, 0, cy));
        // Copied because the live list is cleared again below.
        List<String> release = new ArrayList<>(input().subList(pushed, input().size()));
        assertEquals("axis LEFT 0,0", release.get(release.size() - 1));
        // Every value sent during release stays on the negative side or is the final 0,0; none
        // overshoots to positive X.
        for (String value : release) {
            assertTrue(release.toString(), value.startsWith("axis LEFT -") || value.equals("axis LEFT 0,0"));
        }

        input().clear();
        ((View) scroll).onTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        assertEquals(List.of("mouse scroll down"), input());

        // L3 is the left thumb click (0x40), R3 the right (0x80)
        input().clear();
        for (String key : List.of("gamepad_l3", "gamepad_r3")) {
            View thumb = (View) ButtonInfoRegistry.createButton(activity, ButtonInfoRegistry.createModel(key));
            ((ButtonLayout) thumb).layoutView(0, 0, 1920, 1080);
            // Each thumb button sends its pad press on DOWN, in the loop's order.
            thumb.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        }
        assertEquals(List.of("pad 64 down", "pad 128 down"), input());
    }

    private static MotionEvent event(int action, float x, float y) {
        // Unlike touch, this event is not recycled.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void savedEditIsWhatTheOverlayLoadsNext() throws Exception {
        // Keeps only the result JSON; the success flag is ignored.
        gamepad.setEditListener((success, result) -> saved = result);
        // Opens the editor on the asset's layout JSON.
        gamepad.editGamepad(asset("lol_5v5.cfg"));
        layout();
        GamepadEditLayout editor = find(gamepad, GamepadEditLayout.class).get(0);
        // The editor starts with the asset's nine buttons.
        assertEquals(9, editor.buttons.size());

        // add "1" from the keyboard panel
        click(editor.addButtonLabel);
        // Opens the add panel, switches to the "键盘" mode, picks keyboard_1 from the key grid and
        // confirms with "完成".
        click(label(editor.modePanel, "键盘"));
        click(keyed(editor.editView, NormalButton.class, "keyboard_1"));
        click(label(editor.editView, "完成"));
        // The chosen key now appears in the editor as its own EditorButton, making ten in all.
        EditorButton added = keyed(editor, EditorButton.class, "keyboard_1");
        assertEquals(10, editor.buttons.size());

        // drag it 40 px right and 30 px down
        float x = added.getLeft() + 5, y = added.getTop() + 5;
        // The drag starts 5 px inside the button and moves 40 px right and 30 px down before the
        // release.
        touchAt(added, MotionEvent.ACTION_DOWN, x, y);
        touchAt(added, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touchAt(added, MotionEvent.ACTION_UP, x + 40, y + 30);
        // The model keeps its position as strings; left is read after the drag, for the checks
        // after the reload.
        String left = added.model.left;

        click(label(editor.titleBar, "保存"));
        assertNotNull(saved);
        // The saved JSON writes key, top and left next to each other in this order, with the
        // positions quoted as strings.
        assertTrue(saved.contains("\"key\":\"keyboard_1\",\"top\":\"" + added.model.top + "\",\"left\":\"" + left + "\""));

        // a delegate set while an overlay is up stays for the next overlay
        IGamepadTouchDelegate delegate = (v, event) -> false;
        // The delegate is set while the editor is still up, before showGamepad builds the new
        // overlay.
        gamepad.setGamePadTouchDelegate(delegate);
        gamepad.showGamepad(saved);
        layout();
        GamepadOverlayView overlay = overlay();
        assertSame(delegate, overlay.touchDelegate);
        // The reloaded overlay has the added button, ten in all.
        assertEquals(10, overlay.buttonViews.size());
        NormalButton one = keyed(overlay, NormalButton.class, "keyboard_1");
        // The dragged position survives the save and the reload.
        assertEquals(left, one.mButtonModel.left);
        tap(overlay, one);
        // The added button sends its own key down and up when tapped.
        assertTrue(input().containsAll(List.of("key 49 down", "key 49 up")));
    }

    /** A touch with raw coordinates, as the editor's drag reads them. */
    private static void touchAt(View view, int action, float rawX, float rawY) {
        // Sent straight to the view's onTouchEvent, bypassing the parent's dispatch and
        // hit-testing.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** On a 1920 px wide screen the slop is 2 px; the finger moves one pixel per event. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp")
    public void slowDragOfAButtonDoesNotOpenItsEditor() throws Exception {
        gamepad.editGamepad(asset("lol_5v5.cfg"));
        layout();
        GamepadEditLayout editor = find(gamepad, GamepadEditLayout.class).get(0);
        EditorButton q = keyed(editor, EditorButton.class, "keyboard_q");
        int left = q.getLeft();

        // Each 1 px move is under the 2 px slop, but the total travel is 10 px.
        touchAt(q, MotionEvent.ACTION_DOWN, 5, 5);
        for (int i = 1; i <= 10; i++) {
            touchAt(q, MotionEvent.ACTION_MOVE, 5 + i, 5);
        }
        touchAt(q, MotionEvent.ACTION_UP, 15, 5);
        layout();

        // The button follows the finger for the full 10 px, so every small move counts.
        assertEquals(left + 10, q.getLeft());
        // No key editor opened, so the release was taken as the end of a drag and not as a click.
        assertTrue(find(editor, RenameButtonView.class).isEmpty());
    }

    @Test
    public void renameInTheKeyEditorRenamesTheSavedButton() throws Exception {
        gamepad.setEditListener((success, result) -> saved = result);
        gamepad.editGamepad(asset("lol_5v5.cfg"));
        layout();
        GamepadEditLayout editor = find(gamepad, GamepadEditLayout.class).get(0);
        // A plain click on an editor button, with no drag, opens its RenameButtonView.
        click(keyed(editor, EditorButton.class, "keyboard_q"));
        RenameButtonView keyEditor = find(editor, RenameButtonView.class).get(0);
        // Clicks every title-bar icon that has an id; one of them brings up the rename popup.
        for (ImageView icon : find(keyEditor.titleBar, ImageView.class)) {
            if (icon.getId() != View.NO_ID) click(icon);
        }
        // Types the new label into the popup's first text field.
        find(keyEditor.popup, EditText.class).get(0).setText("Go");
        click(label(keyEditor.popup, "确定"));
        // Confirming updates the preview button's model straight away.
        assertEquals("Go", ((KeyButtonConfig) keyEditor.previewButton.model).normalView.textContent);

        // The key editor is saved first, then the whole layout, so that the rename reaches the
        // JSON passed to the listener.
        click(label(keyEditor.titleBar, "保存"));
        click(label(editor.titleBar, "保存"));
        // saved is passed as the message so the JSON is printed if the assertion fails.
        assertTrue(saved, saved.contains("\"key\":\"keyboard_q\""));
        assertTrue(saved, saved.contains("\"text_content\":\"Go\""));
    }
}
