/*
 * A keyboard view holding three parsed layouts (letters, capital letters and symbols) that it
 * swaps among as mode keys are used. initKeyboard loads all three, registers this object as the
 * action listener and starts on the letter layout. onDraw paints multi-character labels, plus
 * selector icons for the arrow, game and backspace keys, over what the base class draws. onKey
 * forwards ordinary key codes to the registered KeyListener, while switchKeyboard handles shift
 * and the two layout-switch codes.
 */
package com.tencent.tcrgui.internal.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcrgui.R;

import gamepad.listener.KeyListener;

public class KeyboardViewImpl extends SwipeKeyboardBase implements SwipeKeyboardBase.KeyboardGestureListener {

    /**
     * These codes are compared with a key's first code and are separate from KeyboardLayout's own
     * shift and done codes.
     */
    private static final int KEYCODE_SHIFT = 20;
    private static final int KEYCODE_BACKSPACE = 8;
    private static final int KEYCODE_LEFT = 37;
    private static final int KEYCODE_RIGHT = 39;
    private static final int KEYBOARD_KEY_GAME = 9003;
    private static final int KEYBOARD_KEY_TO_SYM = 9004;
    private static final int KEYBOARD_KEY_TO_EN = 9005;

    /**
     * Kept while the symbol layout is shown, so returning to letters restores capitals if shift
     * was on.
     */
    public boolean shifted = false;
    public KeyboardLayout symbolKeyboard;
    public KeyboardLayout alphaKeyboard;
    public KeyboardLayout shiftKeyboard;

    public Paint paint;
    public KeyListener keyboardListener;

    public KeyboardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboard(context);
    }

    public KeyboardViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initKeyboard(context);
    }

    /**
     * Layouts are parsed with mode 0, so rows that name a non-zero mode are dropped.
     */
    public final void initKeyboard(Context context) {
        LogUtils.d("KeyboardView", "keyboard view init.");
        alphaKeyboard = new KeyboardLayout(context, R.xml.keyboard_en, 0);
        shiftKeyboard = new KeyboardLayout(context, R.xml.keyboard_en_cap, 0);
        symbolKeyboard = new KeyboardLayout(context, R.xml.keyboard_symbol, 0);
        setOnKeyboardActionListener(this);
        setEnabled(true);
        setPreviewEnabled(false);
        setKeyboard(alphaKeyboard);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is built on the first draw and reused; its text size is 16 scaled pixels,
        // rounded.
        if (null == paint) {
            paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize((int) (16 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
            paint.setColor(Color.WHITE);
        }

        for (KeyboardLayout.Key key : getKeyboard().keys) {
            // Only labels longer than one character are drawn here, centered horizontally with the
            // baseline two thirds down: a key at y 0 with height 90 gets its baseline at 60.
            if (key.label != null && key.label.length() > 1) {
                canvas.drawText(key.label.toString(), (float)(key.x + key.width / 2.0), (float)(key.y + key.height * 2 / 3.0), paint);
            }

            int res = -1;
            if (key.codes[0] == KEYCODE_LEFT) {
                res = R.drawable.tcg_kb_left_selector;
            } else if (key.codes[0] == KEYCODE_RIGHT) {
                res = R.drawable.tcg_kb_right_selector;
            } else if (key.codes[0] == KEYBOARD_KEY_GAME) {
                res = R.drawable.tcg_kb_game_selector;
            } else if(key.codes[0] == KEYCODE_BACKSPACE) {
                // Backspace uses a different selector while the symbol layout is shown, tested by
                // reference.
                if (symbolKeyboard == getKeyboard()) {
                    res = R.drawable.tcg_kb_symbol_backspace_selector;
                } else {
                    res = R.drawable.tcg_kb_en_backspace_selector;
                }
            }

            if (res != -1) {
                Drawable d = getContext().getResources().getDrawable(res);
                d.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                d.draw(canvas);
            }
        }
    }

    public void setOnKeyboardListener(KeyListener listener) {
        this.keyboardListener = listener;
    }

    public void onKey(KeyboardLayout.Key key, int primaryCode) {
        // The layout-switch codes are swallowed here and -1 is not forwarded; every other code
        // reaches the listener with false as the second argument.
        if (KEYBOARD_KEY_TO_EN == primaryCode || primaryCode == KEYBOARD_KEY_TO_SYM) {
            return;
        }

        if (keyboardListener != null && -1 != primaryCode) {
            keyboardListener.onKey(primaryCode, false);
        }
    }

    public void switchKeyboard(KeyboardLayout.Key key, int primaryCode, int[] keyCodes) {
        // Codes other than shift and the two switch codes return before setKeyboard, leaving the
        // current layout in place.
        KeyboardLayout k = alphaKeyboard;
        switch(primaryCode) {
            case KEYCODE_SHIFT:
                shifted = !shifted;
                if (shifted)
                    k = shiftKeyboard;
                else
                    k = alphaKeyboard;
                break;
            case KEYBOARD_KEY_TO_EN:
                if (shifted) {
                    k = shiftKeyboard;
                } else {
                    k = alphaKeyboard;
                }
                break;
            case KEYBOARD_KEY_TO_SYM:
                k = symbolKeyboard;
                break;
            default:
                return;
        }
        setKeyboard(k);
    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }
}
