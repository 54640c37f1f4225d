/*
 * Base editor screen: a transparent RelativeLayout that, on its first layout, sets the shared
 * ViewUtils scale from its own width, builds a translucent title bar with a return icon and title
 * text, then calls the createSubviews hook. Subclasses fill createSubviews, layoutSubviews and
 * onReturn, and report results through OnEditListener. addActionButtons adds a save and delete
 * pair: save runs the caller's listener, and delete reports saved=true with a null list.
 */
package app.gamepad.editor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.button.config.ButtonConfig;
import app.gamepad.ViewUtils;

import com.tencent.component.utils.LogUtils;

import java.util.List;

/**
 * 编辑视图的基类：带标题栏、返回按钮和标题
 */
public class BaseEditView extends RelativeLayout {
	private static final String TAG = "BaseEditView";

	public OnEditListener editListener;
	public RelativeLayout titleBar;
	public TextView titleView;

	public BaseEditView(Context context) {
		this(context, null, 0);
	}

	public BaseEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Guards the one-time build in onLayout; it is never reset, so the title bar and subviews are
	 * created once even if the view is laid out again at a new size.
	 */
	public boolean initialized = false;

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// initialize on the first time.
		if (!initialized) {
			initialized = true;
			// Sizes are authored for a 1920-wide design; a 1280-pixel-wide view, for example,
			// gives scale 1280 / 1920 ≈ 0.667. It is updated before any child is created, so the
			// sizes requested in createTitleView and createSubviews are computed after it changes.
			if (ViewUtils.baseSize != getWidth()) {
				ViewUtils.baseSize = getWidth();
				ViewUtils.scale = (float) getWidth() / 1920.0f;
				LogUtils.d(TAG, "editorParentViewWidth：" + getWidth() + " pixelPerUIPoint:" + ViewUtils.scale);
			}
			// The title bar must exist before createSubviews, since subclasses add buttons to
			// titleBar and call setTitleContent there.
			createTitleView();
			createSubviews();
		}
		// Runs on every layout pass, including the first, after the one-time build.
		layoutSubviews();
	}

	private void createTitleView() {
		// title view
		Context context = getContext();
		LogUtils.d(TAG, "createTitleView");
		titleBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ViewUtils.scaleToPixels(120));
		titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setBackgroundColor(Color.argb(102, 0, 0, 0));

		// return button
		ImageView returnButton = new ImageView(context);
		String packageName = getContext().getApplicationInfo().packageName;
		int resourceId = getResources().getIdentifier("tcg_edit_return", "drawable",
				packageName);
		returnButton.setImageResource(resourceId);
		returnButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(60), ViewUtils.scaleToPixels(60));
		imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		imageViewParams.topMargin = ViewUtils.scaleToPixels(30);
		imageViewParams.leftMargin = ViewUtils.scaleToPixels(30);
		returnButton.setOnClickListener(new BackClickListener(this));
		titleBar.addView(returnButton, imageViewParams);

		// title text
		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(900), ViewUtils.scaleToPixels(60));
		titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		titleViewParams.topMargin = ViewUtils.scaleToPixels(40);
		// Left margin 110 clears the return icon, which spans 30 to 90, leaving a 20-point gap.
		titleViewParams.leftMargin = ViewUtils.scaleToPixels(110);
		titleView.setTextColor(Color.parseColor("#F4F4F4"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleToPixels(36));
		titleView.setGravity(Gravity.LEFT);
		titleView.setIncludeFontPadding(false);
		titleView.setLayoutParams(titleViewParams);
		// Index 0 puts the title first in the bar's child order, so it is drawn beneath the return
		// icon and any buttons added later.
		titleBar.addView(titleView, 0);

		addView(titleBar);
	}

	public void createSubviews() {
		LogUtils.d(TAG, "createSubviews");
	}

	public void addActionButtons(View.OnClickListener onClickListener) {
		// save button
		addSaveButton(onClickListener);

		// delete button
		RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(160), ViewUtils.scaleToPixels(72));
		btnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		btnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		btnParam.topMargin = ViewUtils.scaleToPixels(24);
		// Right margin 220 places delete to the left of save: save's 30 margin, plus its 160
		// width, plus a 30 gap.
		btnParam.rightMargin = ViewUtils.scaleToPixels(220);
		LabelView deleteButton = new LabelView(getContext(), "删除按钮");
		titleBar.addView(deleteButton, btnParam);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editListener != null) {
					// Deletion is reported as saved=true with a null list; the subclasses' return
					// paths use saved=false instead.
					editListener.onEditResult(true, null);
				}
			}
		});
	}

	public void layoutSubviews() {
		LogUtils.d(TAG, "layoutSubviews");
	}

	public void addSaveButton(OnClickListener onClickListener) {
		LabelView saveButton = new LabelView(getContext(), "保存");
		saveButton.setBackgroundColor(Color.parseColor("#FF2684FF"));
		saveButton.setStrokeWidth(0.0f);
		RelativeLayout.LayoutParams saveButtonParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(160), ViewUtils.scaleToPixels(72));
		saveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		saveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		saveButtonParams.topMargin = ViewUtils.scaleToPixels(24);
		saveButtonParams.rightMargin = ViewUtils.scaleToPixels(30);
		titleBar.addView(saveButton, saveButtonParams);
		saveButton.setOnClickListener(onClickListener);
	}

	public void onReturn() {
		LogUtils.d(TAG, "onReturn");
	}

	public void setOnEditListener(OnEditListener listener) {
		this.editListener = listener;
	}

	/**
	 * Needs the first layout to have run; before createTitleView, titleView and titleBar are null.
	 */
	public void setTitleContent(String content) {
		this.titleView.setText(content);
		this.titleBar.requestLayout();
	}

	public interface OnEditListener {
		void onEditResult(boolean saved, List<ButtonConfig> model);
	}
}
