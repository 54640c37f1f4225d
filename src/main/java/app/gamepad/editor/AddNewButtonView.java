/*
 * Picker that shows one of three button panels under the editor title bar and passes each pick to
 * the edit listener. Each selected ButtonConfig is reported at once as a saved single-item list,
 * so several picks give several results. The done button in the title bar only ends the session
 * through onReturn, which reports an unsaved, empty result.
 */
package app.gamepad.editor;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.button.config.ButtonConfig;
import app.gamepad.ViewUtils;

import com.tencent.component.utils.LogUtils;

import java.util.Collections;

/**
 * 选择器：在视图中选择要添加的按钮
 */
public class AddNewButtonView extends BaseEditView {
	private static final String TAG = "AddNewButtonView";

	/**
	 * Selects the panel: 0 builds KeyboardPanel, 1 MouseDpadPanel and 2 ShapeSelectView. Any other
	 * value leaves only the title bar and logs an error.
	 */
	public final int type;

	public AddNewButtonView(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public void layoutSubviews() {
		LogUtils.d(TAG, "layoutSubviews");
	}

	@Override
	public void createSubviews() {
		super.createSubviews();

		// add complete button
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(160), ViewUtils.scaleToPixels(72));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		buttonParams.topMargin = ViewUtils.scaleToPixels(24);
		buttonParams.rightMargin = ViewUtils.scaleToPixels(30);
		// Sits at the same top-right spot as BaseEditView's save button; clicking it ends picking
		// without saving.
		LabelView cancelButton = new LabelView(getContext(), "完成");
		titleBar.addView(cancelButton, buttonParams);
		cancelButton.setOnClickListener(new ReturnClickListener(this));

		// select panel
		setTitleContent("点击添加按钮");
		BaseSelectView keyboard = null;
		if (type == 0) {
			keyboard = new KeyboardPanel(getContext());
		} else if (type == 1) {
			keyboard = new MouseDpadPanel(getContext());
		} else if (type == 2) {
			keyboard = new ShapeSelectView(getContext());
		}
		if (keyboard != null) {
			keyboard.setKeyboardListener(new BaseSelectView.KeyboardListener() {
				public void onButtonSelected(ButtonConfig mode) {
					if (editListener != null) {
						editListener.onEditResult(true, Collections.singletonList(mode));
					}
				}
			});
			addView(keyboard);
		} else {
			LogUtils.e(TAG, "cannot create select view for:" + type);
		}
	}

	@Override
	public void onReturn() {
		LogUtils.d(TAG, "onReturn");
		if (editListener != null) {
			editListener.onEditResult(false, null);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returns true whatever the children did, so touches never reach views beneath this
		// picker.
		super.dispatchTouchEvent(event);
		return true;
	}
}
