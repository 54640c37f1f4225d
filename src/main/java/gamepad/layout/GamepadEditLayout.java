/*
 * Edit screen for a gamepad layout, made of a grid, a title bar with save, add and clear labels, a
 * mode panel that opens the add-button view, and one EditorButton per config. The public buttons
 * and configs lists are shared with the listener classes, which add, replace and clear entries in
 * them directly. Editing moves between the main panel (showMainPanel) and a full-screen sub-editor
 * (hideEditors). Results go back to the parent through editListener.
 */
package gamepad.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.button.config.ButtonConfig;
import app.button.config.DpadButtonConfig;
import app.button.config.KeyButtonConfig;
import app.button.config.StickButtonConfig;
import app.gamepad.editor.AddNewButtonView;
import app.gamepad.editor.BaseEditView;
import app.gamepad.editor.ButtonEditView;
import app.gamepad.editor.DashedGridView;
import app.gamepad.editor.DefaultEditorButton;
import app.gamepad.editor.EditorButton;
import app.gamepad.editor.LabelView;
import app.gamepad.editor.RenameButtonView;
import app.gamepad.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GamepadEditLayout extends BaseEditView {

    /**
     * Configs already present when createSubviews runs are turned into buttons, and after that
     * only newly added configs are appended here.
     */
    public List<ButtonConfig> configs = new ArrayList<>();
    public final List<EditorButton> buttons = new ArrayList<>();
    public DashedGridView gridView;
    public FrameLayout modePanel;
    public LabelView addButtonLabel;
    public AddNewButtonView editView;

    public GamepadEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, defStyleAttr);

    }

    @Override
    public void createSubviews() {
        super.createSubviews();

        gridView = new DashedGridView(getContext());
        addView(gridView);

        addSaveButton(new SaveClickListener(this));

        addButtonLabel = new LabelView(getContext(), "添加按钮");
        // Both title labels are 160 by 72 scaled units and anchored top-right. The add label sits
        // 220 units from the right edge and the clear label 410, so the clear label lands to its
        // left.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(160), ViewUtils.scaleToPixels(72));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        lp1.topMargin = ViewUtils.scaleToPixels(24);
        lp1.rightMargin = ViewUtils.scaleToPixels(220);
        titleBar.addView(addButtonLabel, lp1);
        addButtonLabel.setOnClickListener(new ToggleClickListener(this));

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(160), ViewUtils.scaleToPixels(72));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        lp2.topMargin = ViewUtils.scaleToPixels(24);
        lp2.rightMargin = ViewUtils.scaleToPixels(410);
        TextView clearButton = new LabelView(getContext(), "清空布局");
        clearButton.setOnClickListener(new ClearClickListener(this));
        titleBar.addView(clearButton, lp2);

        setTitleContent("拖动改变按钮位置，点击改变按钮大小");

        modePanel = new FrameLayout(getContext());
        // The mode panel is 650 by 132 units at left 1200, top 150, and its three labels sit
        // inside it at x 30, 270 and 460.
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(650), ViewUtils.scaleToPixels(132));
        lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        lp3.topMargin = ViewUtils.scaleToPixels(150);
        lp3.leftMargin = ViewUtils.scaleToPixels(1200);
        modePanel.setBackgroundColor(Color.parseColor("#66000000"));
        addView(modePanel, lp3);

        TextView joystickButton = new LabelView(getContext(), "鼠标及摇杆", 30, 30, 210, 72);
        modePanel.addView(joystickButton);
        joystickButton.setOnClickListener(new JoystickClickListener(this));

        TextView keyboardButton = new LabelView(getContext(), "键盘", 270, 30, 160, 72);
        modePanel.addView(keyboardButton);
        keyboardButton.setOnClickListener(new KeyboardClickListener(this));

        TextView gamepadButton = new LabelView(getContext(), "手柄", 460,30, 160, 72);
        modePanel.addView(gamepadButton);
        gamepadButton.setOnClickListener(new GamepadClickListener(this));

        // The panel starts hidden and unselected, and ToggleClickListener opens it.
        modePanel.setVisibility(INVISIBLE);
        addButtonLabel.setSelected(false);
        // Preloaded configs are rebuilt with newAdded false so configs is not appended to; for
        // example, three configs give three buttons and configs stays at three.
        if (configs != null) {
            for (ButtonConfig config: configs) {
                addButton(config, false);
            }
        }
    }

    /**
     * Creates an editor button for a clone of config, so edits change the button's model rather
     * than the caller's object. The config itself is appended to configs only when newAdded is
     * true.
     */
    public final void addButton(ButtonConfig config, boolean newAdded) {
        ButtonConfig saved = config.clone();
        EditorButton button = new EditorButton(getContext(), saved);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof EditorButton)) {
                    return;
                }
                EditorButton eb = (EditorButton)v;
                BaseEditView edit = null;
                // The editor is chosen by the model's type, and a model of any other type gets no
                // editor, so the click is ignored.
                if (eb.model instanceof KeyButtonConfig) {
                    edit = new RenameButtonView(getContext(), (KeyButtonConfig)(eb.model));
                } else if (eb.model instanceof DpadButtonConfig) {
                    edit = new ButtonEditView(getContext(), (DpadButtonConfig)(eb.model));
                } else if (eb.model instanceof StickButtonConfig) {
                    edit = new DefaultEditorButton(getContext(), (StickButtonConfig)(eb.model));
                }
                if (edit != null) {
                    edit.setOnEditListener(new EditResultListener(GamepadEditLayout.this, edit, eb));
                    // The sub-editor fills the layout, and hiding the title, grid, panels and all
                    // buttons first leaves it alone on screen until EditResultListener removes it.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,-1);
                    edit.setLayoutParams(lp);
                    hideEditors(true);
                    addView(edit);
                }
            }
        });
        // Inserting at buttons.size() keeps the buttons in the first child slots, beneath every
        // other child such as the grid, the title bar and the sub-editors.
        addView(button, buttons.size());
        buttons.add(button);
        // Before the first layout pass the size can be zero, and layoutSubviews repeats this step
        // later.
        button.layoutForScreen(getWidth(), getHeight());
        if (newAdded) {
            configs.add(config);
        }
    }

    /**
     * The parameter shadows the field, so the list is read as this.buttons. Passing false keeps
     * the buttons visible behind the add-button view.
     */
    public final void hideEditors(boolean buttons) {
        titleBar.setVisibility(INVISIBLE);
        addButtonLabel.setSelected(false);
        gridView.setVisibility(INVISIBLE);
        if (modePanel != null) {
            modePanel.setVisibility(INVISIBLE);
        }
        if (editView != null) {
            editView.setVisibility(INVISIBLE);
        }
        if (this.buttons == null) {
            return;
        }
        if (buttons) {
            for (View v : this.buttons) {
                v.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void layoutSubviews() {
        for (EditorButton eb : buttons) {
            eb.layoutForScreen(getWidth(), getHeight());
        }
    }

    @Override
    public void onReturn() {
        // Back reports a cancel with a null list, and nothing is saved.
        if (this.editListener != null) {
            this.editListener.onEditResult(false, null);
        }
    }

    /**
     * Returns from any sub-editor: the title, grid and buttons are shown, the mode panel and
     * add-button view are hidden, and the add label is deselected so the next toggle opens the
     * panel.
     */
    public final void showMainPanel() {
        titleBar.setVisibility(VISIBLE);
        gridView.setVisibility(VISIBLE);
        addButtonLabel.setSelected(false);
        if (modePanel != null) {
            modePanel.setVisibility(INVISIBLE);
        }
        if (editView != null) {
            editView.setVisibility(INVISIBLE);
        }
        if (this.buttons == null) {
            return;
        }

        for (View v : this.buttons) {
            v.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces any open add-button view with a new one of the given type, whose result goes to
     * AddButtonListener.
     */
    public static void showEditor(GamepadEditLayout layout, int type) {
        if (layout.editView != null) {
            layout.removeView(layout.editView);
            layout.editView = null;
        }
        layout.editView = new AddNewButtonView(layout.getContext(), type);
        layout.editView.setOnEditListener(new AddButtonListener(layout));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1,-1);
        layout.addView(layout.editView, lp);
        // hideEditors also hides editView, so it must run before the view is made visible again.
        layout.hideEditors(false);
        layout.editView.setVisibility(VISIBLE);
    }

}
