/*
 * Keeps the last key code and a modifier bit mask; each press or release updates the mask first,
 * then translates the code and sends it with the current mask through the native layer. Codes that
 * translate to 0 are not sent, though a modifier's bit still changes.
 */
package com.module.qjdesktop.keyboard;

import android.content.Context;
import android.view.KeyEvent;

import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.module.qjdesktop.nvstream.input.KeyboardPacket;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;

/**
 * Presses and releases remote keys given as Android key codes: setKeycode(code).onKeyDown().
 * Shift, Ctrl and Alt held down through this helper are sent as modifiers of the keys pressed
 * meanwhile.
 */
public class keyBoardHelper {
    private int keycode;
    private byte modifiers;

    public keyBoardHelper(Context context) {
    }

    /**
     * Returns this so a call can chain onKeyDown or onKeyUp, which act on the code set last.
     */
    public keyBoardHelper setKeycode(int keycode) {
        this.keycode = keycode;
        return this;
    }

    public void onKeyDown() {
        // The bit is set before sending, so a Shift press already carries MODIFIER_SHIFT; a
        // release clears it first.
        modifiers |= modifierOf(keycode);
        send(KeyboardPacket.KEY_DOWN);
    }

    public void onKeyUp() {
        modifiers &= ~modifierOf(keycode);
        send(KeyboardPacket.KEY_UP);
    }

    private void send(byte action) {
        short vk = KeyboardTranslator.translate(keycode);
        if (vk != 0) {
            ConnectJniUtil.sendKeyboard(vk, action, modifiers);
        }
    }

    private static byte modifierOf(int keycode) {
        switch (keycode) {
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return KeyboardPacket.MODIFIER_SHIFT;
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                return KeyboardPacket.MODIFIER_CTRL;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return KeyboardPacket.MODIFIER_ALT;
            default:
                return 0;
        }
    }
}
