/*
 * Editor that shows a centered preview of one button and a bottom slider to rescale it. Each
 * slider move rebuilds the preview from the snapshot taken at construction. Save reports the
 * preview's current config, delete reports a null list, and return reports saved=false.
 */
package app.gamepad.editor;

import android.content.Context;
import android.view.View;

import app.button.config.ButtonConfig;
import app.gamepad.ViewUtils;

import java.util.Arrays;

/**
 * 用拖拉来缩放按钮大小的视图
 */
public class ResizableButtonView extends BaseEditView {
	public ButtonConfig originalButton;
	public EditorButton previewView;

	public ResizableButtonView(Context context, ButtonConfig button) {
		super(context);
		previewView = new EditorButton(context, button);
		addView(previewView);
		// Snapshot that every resize starts from, so repeated slider moves don't compound.
		this.originalButton = button.clone();
	}

	@Override
	public void createSubviews() {
		super.createSubviews();

		// 操作按钮
		addActionButtons(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editListener != null) {
					editListener.onEditResult(true, Arrays.asList(previewView.model));
				}
			}
		});

		ProgressSliderView progressSliderView = new ProgressSliderView(getContext(), null);
		addView(progressSliderView);
		progressSliderView.setProgressListener(new ProgressSliderView.ProgressListener() {
			@Override
			public void onProgressChanged(float progress) {
				// 0.5 以下线性放大到原尺寸，0.5 以上放大到两倍
				int keySize = (int) ((progress > 0.500001 ? 2.0f * progress : 0.5f + progress)
						* (int) ViewUtils.parseSize(originalButton.width, getWidth()));
				ButtonConfig newButton = originalButton.clone();
				// Width and height both get the same fraction of this view's width.
				newButton.height = newButton.width = ViewUtils.formatPercent((float) keySize / getWidth());
				removeView(previewView);
				previewView = new EditorButton(getContext(), newButton);
				addView(previewView);
				layoutSubviews();
			}
		});
	}

	@Override
	public void layoutSubviews() {
		previewView.layoutForScreen(getWidth(), getHeight());
		int keyX = (getWidth() - previewView.getWidth()) / 2;
		// Centers the preview; a 1920×1080 view with a 200×200 preview gives keyX 860 and keyY
		// 440.
		int keyY = (getHeight() - previewView.getHeight()) / 2;
		previewView.layout(keyX, keyY, keyX + previewView.getWidth(), keyY + previewView.getHeight());
	}

	@Override
	public void onReturn() {
		if (editListener != null) {
			editListener.onEditResult(false, null);
		}
	}
}
