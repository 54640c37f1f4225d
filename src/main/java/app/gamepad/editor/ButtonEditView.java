/*
 * Adds nothing of its own; all resize, save, delete and return behavior comes from
 * ResizableButtonView.
 */
package app.gamepad.editor;

import android.content.Context;

import app.button.config.ButtonConfig;

/**
 * 按钮编辑视图
 */
public class ButtonEditView extends ResizableButtonView {
	public ButtonEditView(Context context, ButtonConfig button) {
		super(context, button);
	}
}
