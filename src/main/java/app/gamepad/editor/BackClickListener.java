/*
 * Click handler that BaseEditView attaches to its return icon; a click calls the held view's
 * onReturn.
 */
package app.gamepad.editor;

import android.view.View;

/**
 * 返回按钮的点击监听
 */
public class BackClickListener implements View.OnClickListener {
	public final BaseEditView view;

	public BackClickListener(BaseEditView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.onReturn();
	}
}
