/*
 * Base panel for choosing a button; a choice is reported as a ButtonConfig through the
 * KeyboardListener set by setKeyboardListener.
 */
package app.gamepad.editor;

import android.content.Context;
import android.widget.RelativeLayout;

import app.button.config.ButtonConfig;

/**
 * 按钮选择面板的基类
 */
public class BaseSelectView extends RelativeLayout {
	public KeyboardListener keyboardListener;

	public BaseSelectView(Context context) {
		super(context);
		// Both hooks are overridable and run from this constructor, so an override executes before
		// the subclass's own field initializers.
		setLayoutParams(createLayoutParams());
		initViews(context);
	}

	public void initViews(final Context context){
		throw new RuntimeException("Stub!");
	}

	public RelativeLayout.LayoutParams createLayoutParams(){
		throw new RuntimeException("Stub!");
	}

	public void setKeyboardListener(KeyboardListener listener) {
		this.keyboardListener = listener;
	}

	@Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		throw new RuntimeException("Stub!");
	}

	public interface KeyboardListener {
		void onButtonSelected(ButtonConfig config);
	}
}
