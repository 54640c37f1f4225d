/*
 * Modal rename dialog for a key button: a parent-filling translucent overlay that centers an 800
 * by 480 panel with a title, a close icon, a single-line name field and cancel and OK buttons. The
 * field starts with the button's current label. Close and cancel pass that starting label to
 * applyRename, and OK passes the typed text. applyRename removes the owner's popup and, only when
 * the name differs from the preview's label, rebuilds the owner's preview button with the new
 * label.
 */
package app.gamepad.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.button.config.ButtonConfig;
import app.button.config.KeyButtonConfig;
import app.gamepad.ViewUtils;

import com.tencent.component.utils.LogUtils;

import java.util.Locale;

/**
 * 重命名按钮视图：拦截所有触控事件，阻止触控到下层的按钮
 */
public class ButtonRenameView extends RelativeLayout {
		private static final String TAG = "ButtonRenameView";

		/**
		 * Captured once at construction; cancel and close hand it back, which changes nothing
		 * while it still matches the preview's label.
		 */
		public String originalName;
		public EditText nameInput;
		public RenameListener renameListener;

		public ButtonRenameView(Context context, ButtonConfig button, RenameListener listener) {
			super(context);
			// Only a KeyButtonConfig carries a label; any other config is logged and leaves this
			// overlay with no children, no background and no layout params set here.
			if(button instanceof KeyButtonConfig){
				originalName = ((KeyButtonConfig)button).normalView.textContent;
				renameListener = listener;
				createViews(context);
				setBackgroundColor(Color.parseColor("#99000000"));
				setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			} else {
				LogUtils.e(TAG, String.format(Locale.ENGLISH, "mode:%s is not handled.", button));
			}
		}

		public final void createViews(final Context context) {
			RelativeLayout contentView = new RelativeLayout(context);
			contentView.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF354350, 0xFF212B36}));
			LayoutParams contentViewParams = new LayoutParams(ViewUtils.scaleToPixels(800), ViewUtils.scaleToPixels(480));
			contentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(contentView, contentViewParams);

			TextView titleView = new TextView(context);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleToPixels(36));
			titleView.setTextColor(Color.parseColor("#FFFFFF"));
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setGravity(Gravity.CENTER);
			titleView.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF5C6D76,0xFF5A6775}));
			titleView.setText("请输入按钮名称");
			LayoutParams titleViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.scaleToPixels(80));
			titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			contentView.addView(titleView, titleViewParams);

			ImageView returnButton = new ImageView(context);
			String packageName = getContext().getApplicationInfo().packageName;
			int resourceId = getResources().getIdentifier("tcg_button_rename_close", "drawable",
					packageName);
			returnButton.setImageResource(resourceId);
			returnButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(61), ViewUtils.scaleToPixels(61));
			imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			imageViewParams.setMargins(0, ViewUtils.scaleToPixels(10), ViewUtils.scaleToPixels(20), 0);
			contentView.addView(returnButton, imageViewParams);
			// Closing counts as cancelling: the starting label is passed, not the typed text.
			returnButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					applyRename(ButtonRenameView.this, originalName);
				}
			});

			nameInput = new EditText(context);
			nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleToPixels(36));
			nameInput.setTextColor(Color.parseColor("#FFFFFF"));
			nameInput.setScaleY(1f);
			// Set before the length filter below is installed, so a starting label longer than 6
			// characters is shown whole; the filter only limits later edits.
			nameInput.setText(originalName);
			nameInput.setGravity(Gravity.CENTER);
			nameInput.setSingleLine(true);
			// The hint shows the old name when the field is cleared.
			nameInput.setHint(originalName);
			nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
			// These paddings are raw pixels, unlike the scaled sizes around them.
			nameInput.setPaddingRelative(0, 5, 0, 5);
			GradientDrawable shapeBg = new GradientDrawable();
			shapeBg.setColor(0x1A000000);
			shapeBg.setStroke(ViewUtils.scaleToPixels(3), 0xFF2684FF);
			nameInput.setBackground(shapeBg);
			LayoutParams inputViewParams = new LayoutParams(ViewUtils.scaleToPixels(638), ViewUtils.scaleToPixels(90));
			inputViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			inputViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			// Margin 81 plus width 638 leaves 81 on the right of the 800-wide panel, centering the
			// field.
			inputViewParams.setMargins(ViewUtils.scaleToPixels(81), ViewUtils.scaleToPixels(170), 0, 0);
			contentView.addView(nameInput, inputViewParams);

			LabelView cancelButton = new LabelView(context, "取消");
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					applyRename(ButtonRenameView.this, originalName);
				}
			});
			LayoutParams cancelButtonParams = new LayoutParams(ViewUtils.scaleToPixels(240), ViewUtils.scaleToPixels(72));
			cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			cancelButtonParams.setMargins(ViewUtils.scaleToPixels(130), ViewUtils.scaleToPixels(348), 0, 0);
			contentView.addView(cancelButton, cancelButtonParams);

			LabelView okButton = new LabelView(context, "确定");
			okButton.setBackgroundColor(Color.parseColor("#33FFFFFF"));
			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					applyRename(ButtonRenameView.this, nameInput.getText().toString());
				}
			});
			LayoutParams okButtonParams = new LayoutParams(ViewUtils.scaleToPixels(240), ViewUtils.scaleToPixels(72));
			okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Cancel spans 130 to 370 and OK spans 430 to 670, so the pair sits centered with a
			// 60-point gap.
			okButtonParams.setMargins(ViewUtils.scaleToPixels(430), ViewUtils.scaleToPixels(348), 0, 0);
			contentView.addView(okButton, okButtonParams);
		}

		// 关闭重命名视图，名称有变化时用新名称重建预览按钮
		public static void applyRename(ButtonRenameView self, String newName) {
			// With no listener, nothing happens and the overlay stays. The listener is the
			// PopupCallback of the RenameButtonView that shows this popup.
			if (self.renameListener != null) {
				RenameButtonView editView = ((PopupCallback) self.renameListener).owner;
				editView.removeView(editView.popup);
				// A null or empty name becomes the empty string, so confirming an empty field
				// gives the button a blank label.
				if (newName == null || newName.length() == 0) {
					newName = "";
				}
				// Cancel, close, or OK with an unchanged name stop here, with the popup already
				// removed.
				if (!((KeyButtonConfig) editView.previewButton.model).normalView.textContent.equals(newName)) {
					// The preview is replaced by a new EditorButton built from a clone that
					// carries the new label, and the title text shows the new name too.
					KeyButtonConfig newButton = (KeyButtonConfig) editView.previewButton.model.clone();
					newButton.normalView.textContent = newName;
					editView.titleView2.setText(newName);
					editView.removeView(editView.previewButton);
					editView.addView(editView.previewButton = new EditorButton(editView.getContext(), newButton));
					// Lays out the new preview, which was added after the owner's last layout
					// pass.
					editView.layoutSubviews();
				}
            }
        }

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			super.dispatchTouchEvent(event);
			return true;
		}

		public interface RenameListener {
		}
	}
