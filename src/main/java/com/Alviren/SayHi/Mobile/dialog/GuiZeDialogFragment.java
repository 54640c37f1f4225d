/*
 * Builds a plain Dialog in onCreateDialog around the dialog_guize layout, the same one GuiZeDialog
 * uses, and fills it with the lottery rule strings.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.base.BaseDialogFragment;

/**
 * The lottery rules (from ChouJiangDialogFragment's guize); 知道了 closes it.
 */
public class GuiZeDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_guize, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.choujiang_guize_title);
        ((TextView) view.findViewById(R.id.desc)).setText(R.string.choujiang_guize);
        // This is the fragment's dismiss, so the DialogFragment and its dialog close together.
        view.findViewById(R.id.ok).setOnClickListener(v -> dismiss());
        return dialog;
    }
}
