/*
 * Click handler for AddNewButtonView's done button; it calls that view's onReturn, which reports
 * an unsaved, empty result.
 */
package app.gamepad.editor;

import android.view.View;

/**
 * 完成按钮的点击监听：点击时执行返回
 */
public class ReturnClickListener implements View.OnClickListener {

	public final AddNewButtonView view;

	public ReturnClickListener(AddNewButtonView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		this.view.onReturn();
	}
}
