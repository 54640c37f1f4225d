package app.gamepad.editor;

import android.content.Context;

import app.button.config.ButtonConfig;
import gamepad.select.SelectListener;

import java.util.List;

/**
 * Base of a button palette: its models, the buttons made from them, and the listener told of a
 * pick, which hands the pick on to the panel's keyboardListener.
 */
public class BaseLayout extends BaseSelectView {
	// No initializers: the constructor of BaseSelectView runs initViews, which fills them first.
	public List<ButtonConfig> models;
	public List<EditorButton> buttons;
	public SelectListener listener;

	public BaseLayout(Context context) {
		super(context);
	}

	@Override
	public void setKeyboardListener(final KeyboardListener keyboardListener) {
		super.setKeyboardListener(keyboardListener);
		listener = keyboardListener == null ? null : new SelectListener.Callback() {
			@Override
			public void onButtonSelected(ButtonConfig config) {
				keyboardListener.onButtonSelected(config);
			}
		};
	}

	/**
	 * Places every button from its model within this palette.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if (buttons != null) {
			for (EditorButton button : buttons) {
				button.layoutForScreen(getWidth(), getHeight());
			}
		}
	}
}
