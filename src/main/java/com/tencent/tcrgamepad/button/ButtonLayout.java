/*
 * Contract for gamepad views placed by layoutView, with press states and click modes whose string
 * codes match their declaration order.
 */
package com.tencent.tcrgamepad.button;

public interface ButtonLayout {

    enum ButtonStatus {
        NORMAL,
        PRESSED
    }

    // 布局适配
    void layoutView(int viewLeft, int viewTop, int viewWidth, int viewHeight);

    enum ClickMode {
        NORMAL("0"),
        INSTANT("1"),
        HOLD("2");

        public final String code;

        ClickMode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
