/*
 * Edits one key button: a centered preview, a title bar with the key's label, a rename icon, three
 * click-mode labels and a confirm action, plus a slider that rescales the preview. Two configs are
 * kept: model, an untouched copy that supplies the label and base size, and previewButton.model,
 * which gathers the chosen click mode and size. Mode clicks go through applyMode, slider moves
 * rebuild previewButton, and ConfirmListener reports previewButton.model while onReturn reports a
 * cancel. createSubviews must run before any mode change, because updateModeSelection uses the
 * labels it creates.
 */
package app.gamepad.editor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.button.config.KeyButtonConfig;
import app.gamepad.ViewUtils;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcrgamepad.button.ButtonLayout;

import java.util.Random;

public class RenameButtonView extends BaseEditView {
  /**
   * Baseline copy of the original config; the slider always scales from it, so repeated slider
   * moves do not compound.
   */
  private final KeyButtonConfig model;

  /**
   * Replaced on every slider change, so listeners read it from this view at click time instead of
   * keeping the instance.
   */
  public EditorButton previewButton;
  /**
   * Created in createSubviews but attached only when the rename icon is clicked.
   */
  public ButtonRenameView popup;
  TextView titleView2;

  private LabelView normalLabel, holdLabel, instantLabel;

  public RenameButtonView(Context context, KeyButtonConfig btn) {
    super(context);
    // EditorButton clones btn, so the preview's config and model are separate copies.
    addView(previewButton = new EditorButton(context, btn));
    model = (KeyButtonConfig)btn.clone();
  }

  // stores the chosen click mode on the preview button and refreshes the mode labels
  public static void applyMode(RenameButtonView owner, ButtonLayout.ClickMode mode) {
    ((KeyButtonConfig)owner.previewButton.model).clickMode = mode.getCode();
    owner.updateModeSelection();
  }

  @Override
  public void createSubviews() {
    super.createSubviews();

    titleView2 = new TextView(getContext());
    titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleToPixels(36));
    titleView2.setTextColor(Color.parseColor("#FFF4F4F4"));
    titleView2.setGravity(Gravity.CENTER);
    int pd = 5;
    titleView2.setPaddingRelative(0, pd, 0, pd);

    String label = model.normalView.textContent;
    if (label != null) {
      titleView2.setText(label);
    }

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    layoutParams.setMargins(ViewUtils.scaleToPixels(100), 0, 0, 0);
    // A random base id between 6000 and 6999; the following views take id + 1, id + 2 and so on.
    int id = new Random().nextInt(1000) + 6000;
    titleView2.setId(id);
    titleBar.addView(titleView2, layoutParams);

    ImageView infoBtn2 = new ImageView(getContext());
    ApplicationInfo appInfo = getContext().getApplicationInfo();
    // The drawable is looked up by name at run time; getIdentifier returns 0 when no such resource
    // exists.
    int resId = getResources().getIdentifier("tcg_edit_rename", "drawable", appInfo.packageName);
    infoBtn2.setImageResource(resId);
    infoBtn2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    layoutParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(40), ViewUtils.scaleToPixels(40));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    // Each RIGHT_OF rule is added before ++id, so it points at the previous view, chaining title,
    // icon, instant, normal and hold from left to right.
    layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
    infoBtn2.setId(++id);
    layoutParams.setMargins(ViewUtils.scaleToPixels(25), ViewUtils.scaleToPixels(40), 0, 0);

    infoBtn2.setOnClickListener(new ShowPopupListener(this));
    titleBar.addView(infoBtn2, layoutParams);

    // three selections
    instantLabel = new LabelView(getContext(), "\u5355\u51fb\u6a21\u5f0f");

    instantLabel.setOnClickListener(new InstantModeListener(this));

    layoutParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(200), ViewUtils.scaleToPixels(72));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
    instantLabel.setId(++id);
    layoutParams.setMargins(ViewUtils.scaleToPixels(80), ViewUtils.scaleToPixels(24), 0, 0);
    titleBar.addView(instantLabel, layoutParams);

    normalLabel = new LabelView(getContext(), "\u666e\u901a\u6a21\u5f0f");

    normalLabel.setOnClickListener(new NormalModeListener(this));

    layoutParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(200), ViewUtils.scaleToPixels(72));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
    normalLabel.setId(++id);
    layoutParams.setMargins(0, ViewUtils.scaleToPixels(24), 0, 0);
    titleBar.addView(normalLabel, layoutParams);

    holdLabel = new LabelView(getContext(), "\u9501\u5b9a\u6a21\u5f0f");
    holdLabel.setOnClickListener(new HoldModeListener(this));

    layoutParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(200), ViewUtils.scaleToPixels(72));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
    holdLabel.setId(++id);
    layoutParams.setMargins(0, ViewUtils.scaleToPixels(24), 0, 0);
    titleBar.addView(holdLabel, layoutParams);

    addActionButtons(new ConfirmListener(this));

    // Runs only after all three labels exist, since it dereferences each of them.
    updateModeSelection();

    popup = new ButtonRenameView(getContext(), model, new PopupCallback(this));

    ProgressSliderView slider = new ProgressSliderView(getContext(), null);
    addView(slider);
    slider.setProgressListener(new ProgressSliderView.ProgressListener() {
      @Override
      public void onProgressChanged(float progress) {
        int beginW = (int) ViewUtils.parseSize(model.width, RenameButtonView.this.getWidth());
        int endW;

        // The factor runs from 0.5 to 1.0 over the first half of the slider and from 1.0 to 2.0
        // over the second: progress 0.25 gives 0.75 and 0.75 gives 1.5.
        float ratio = 0.5f + progress;
        if (progress > 0.500001)
          ratio = progress * 2;

        // Example: a base width of 200 px at progress 0.75 becomes 300 px, stored as 300/1920 in a
        // 1920 px wide view.
        endW = (int)(beginW * ratio);

        // Cloning the current preview config carries over the chosen click mode.
        KeyButtonConfig btn = (KeyButtonConfig) previewButton.model.clone();
        btn.width = ViewUtils.formatPercent(1.0f * endW / RenameButtonView.this.getWidth());

        // Height is also measured against the view's width, matching how
        // EditorButton.layoutForScreen resolves height.
        int beginH = (int)ViewUtils.parseSize(model.height, RenameButtonView.this.getWidth());
        int endH = (int)(beginH * ratio);
        btn.height = ViewUtils.formatPercent(1.0f * endH / RenameButtonView.this.getWidth());

        // The preview is rebuilt rather than resized, then recentered by layoutSubviews.
        RenameButtonView.this.removeView(previewButton);
        previewButton = new EditorButton(RenameButtonView.this.getContext(), btn);
        RenameButtonView.this.addView(previewButton);

        RenameButtonView.this.layoutSubviews();
      }
    });
  }

  @Override
  public void layoutSubviews() {
    LogUtils.d("TCGNormalButtonEditView", "layoutSubviews");

    // layoutForScreen sets the size from the config, then the position is replaced by a centered
    // one: a 300 by 150 button in a 1920 by 1080 view lands at (810, 465).
    previewButton.layoutForScreen(getWidth(), getHeight());

    int x = (getWidth() - previewButton.getWidth())/2;
    int y = (getHeight() - previewButton.getHeight())/2;
    previewButton.layout(x, y, x + previewButton.getWidth(), y + previewButton.getHeight());
  }

  private void updateModeSelection() {
    normalLabel.setSelected(false);
    instantLabel.setSelected(false);
    holdLabel.setSelected(false);
    // Exactly one label is selected when clickMode matches one of the three codes; otherwise none
    // is.
    String clickMode = ((KeyButtonConfig)previewButton.model).clickMode;
    if (ButtonLayout.ClickMode.NORMAL.getCode().equals(clickMode))       normalLabel.setSelected(true);
    else if (ButtonLayout.ClickMode.INSTANT.getCode().equals(clickMode)) instantLabel.setSelected(true);
    else if (ButtonLayout.ClickMode.HOLD.getCode().equals(clickMode))    holdLabel.setSelected(true);
  }

  @Override
  public void onReturn() {
    // A cancel is reported with a false flag and no configs.
    if (editListener != null) {
      editListener.onEditResult(false, null);
    }
  }

}
