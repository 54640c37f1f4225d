/*
 * Builds a fixed palette of gamepad controls at hard-coded design coordinates and reports a newly
 * built config when one is tapped. initViews first adds two background images, then fills models
 * through addButton and ButtonInfoRegistry. Each model gets a non-draggable EditorButton whose
 * click hands a config to the listener. onLayout places the two backgrounds by hand after the
 * normal layout pass, scaled by ViewUtils.scale.
 */
package app.gamepad.editor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.tcrgui.R;

import app.button.config.ButtonConfig;
import app.button.config.KeyButtonConfig;
import app.gamepad.ButtonInfoRegistry;
import app.gamepad.ViewUtils;
import gamepad.select.SelectListener;

import java.util.ArrayList;

public class ShapeSelectView extends BaseLayout {
	public ImageView faceBackground;
	public ImageView dpadBackground;

	public ShapeSelectView(Context context)
	{
		super(context);
	}

	@Override
	public void initViews(Context context)
	{
		// Both backgrounds are added before the buttons, so they draw beneath them.
		faceBackground = new ImageView(context);
		faceBackground.setImageResource(R.drawable.tcg_select_xbox_bgview);
		faceBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(faceBackground);
		dpadBackground = new ImageView(context);
		dpadBackground.setImageResource(R.drawable.tcg_select_xbox_bgview);
		dpadBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(dpadBackground);

		// models must exist before any addButton call, because addButton appends to it. The
		// cast-and-label lines below rely on each of those names yielding a KeyButtonConfig.
		models = new ArrayList<ButtonConfig>();
		((KeyButtonConfig)addButton("gamepad_l3", 110, 40, 100, 100)).normalView.textContent = "L3";
		((KeyButtonConfig)addButton("trigger_lt_max", 270, 40, 100, 100)).normalView.textContent = "LT";
		((KeyButtonConfig)addButton("gamepad_lb", 430, 40, 100, 100)).normalView.textContent = "LB";
		((KeyButtonConfig)addButton("gamepad_rb", 1390, 40, 100, 100)).normalView.textContent = "RB";
		((KeyButtonConfig)addButton("trigger_rt_max", 1550, 40, 100, 100)).normalView.textContent = "RT";
		((KeyButtonConfig)addButton("gamepad_r3", 1710, 40, 100, 100)).normalView.textContent = "R3";

		((KeyButtonConfig)addButton("gamepad_select", 785, 57, 150, 68)).normalView.textContent = "Select";
		((KeyButtonConfig)addButton("gamepad_start", 985, 57, 150, 68)).normalView.textContent = "Start";

		((KeyButtonConfig)addButton("gamepad_x", 470, 279, 100, 100)).normalView.textContent = "X";
		((KeyButtonConfig)addButton("gamepad_y", 550, 199, 100, 100)).normalView.textContent = "Y";
		((KeyButtonConfig)addButton("gamepad_a", 550, 359, 100, 100)).normalView.textContent = "A";
		((KeyButtonConfig)addButton("gamepad_b", 630, 279, 100, 100)).normalView.textContent = "B";

		((KeyButtonConfig)addButton("gamepad_ps4_x", 110, 279, 100, 100)).normalView.textContent = "";
		((KeyButtonConfig)addButton("gamepad_ps4_y", 190, 199, 100, 100)).normalView.textContent = "";
		((KeyButtonConfig)addButton("gamepad_ps4_a", 190, 359, 100, 100)).normalView.textContent = "";
		((KeyButtonConfig)addButton("gamepad_ps4_b", 270, 279, 100, 100)).normalView.textContent = "";

		// These three take no label, so their return values are ignored.
		addButton("dpad_xbox", 830, 198, 260, 260);
		addButton("stick_left", 1190, 198, 260, 260);
		addButton("stick_right", 1550, 198, 260, 260);

		// buttons is built from models, so only names the registry resolved get a view.
		buttons = new ArrayList<EditorButton>();
		for (ButtonConfig model : models)
		{
			EditorButton button = new EditorButton(context, model);
			// Palette entries stay in place; only clicks are handled.
			button.draggable = false;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v instanceof EditorButton)
					{
						EditorButton clickedButton = (EditorButton)v;
						SelectListener listener = ShapeSelectView.this.listener;
						if (listener != null)
						{
							// Key configs are rebuilt through createCommand with their label text,
							// and other configs through createModel by their key.
							final ButtonConfig buttonConfigTemp =
									clickedButton.model instanceof KeyButtonConfig ?
											ButtonInfoRegistry.createCommand(
											clickedButton.model.key,
											((KeyButtonConfig)clickedButton.model).normalView.textContent
											) :
												ButtonInfoRegistry.createModel(clickedButton.model.key);
							((SelectListener.Callback)listener).onButtonSelected(buttonConfigTemp);
						}
					}
				}
			});
			addView(button);
			buttons.add(button);
		}
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams()
	{
		// The panel is full width and 500 design units tall, pinned to the bottom-left of the
		// parent. For example, scale 1.5 gives a height of 750 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ViewUtils.scaleToPixels(500));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		return params;
	}

	/**
	 * Coordinates are stored as strings without a % sign. When the registry has no model for the
	 * name, the method returns null and adds nothing.
	 */
	public final ButtonConfig addButton(String buttonName, int left, int top, int width, int height)
	{
		ButtonConfig model = ButtonInfoRegistry.createModel(buttonName);
		if (model != null)
		{
			model.top = String.valueOf(top);
			model.left = String.valueOf(left);
			model.width = String.valueOf(width);
			model.height = String.valueOf(height);
			models.add(model);
		}
		return model;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		{
			// Both backgrounds use a 260-unit square at top 199. The dpad background sits at left
			// 110, under the PS4 face group (110 to 370), and the face background sits at left
			// 470, under the Xbox face group (470 to 730).
			int bitmapSize = ViewUtils.scaleToPixels(260);
			int top = ViewUtils.scaleToPixels(199);
			int left = ViewUtils.scaleToPixels(110);
			dpadBackground.layout(left, top,
					left + bitmapSize,
					top + bitmapSize);
			left = ViewUtils.scaleToPixels(470);
			faceBackground.layout(left, top,
					left + bitmapSize,
					top + bitmapSize);
		}
	}
}
