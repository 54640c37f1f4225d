/*
 * Reuses the dialog_guize layout, also used by GuiZeDialogFragment, and fills its title and desc
 * with the headline rule strings. The ok button only dismisses the dialog.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;

/**
 * The headline rules (from FaTouTiaoFragment's guize); 知道了 closes it.
 */
public class GuiZeDialog extends Dialog {

    public GuiZeDialog(Context context) {
        super(context, R.style.dialog);
        // The content has to be set first, because the findViewById calls below search it.
        setContentView(R.layout.dialog_guize);
        ((TextView) findViewById(R.id.title)).setText(R.string.toutiao_guize_title);
        ((TextView) findViewById(R.id.desc)).setText(R.string.toutiao_guize);
        findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }
}
