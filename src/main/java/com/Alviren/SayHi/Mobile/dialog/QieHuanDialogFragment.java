/*
 * Builds a dialog anchored to the bottom and as wide as the screen, from the
 * fragment_dialog_qiehuan layout. It has a transparent background and a slide-up animation, and it
 * closes on an outside touch.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.base.BaseDialogFragment;

public class QieHuanDialogFragment extends BaseDialogFragment {


    private Context mContext;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Full screen width in pixels. For example, on a 1080-pixel-wide display the dialog is
        // 1080 wide, with its height sized to the content.
        int width = dm.widthPixels;

        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Color 0 is fully transparent, so only the inflated layout draws.
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_qiehuan, null);
        dialog.setContentView(view);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // Binding happens after the layout is inflated and set, and before initData runs.
        ButterKnife.bind(this, view);

        initData();

        return dialog;
    }

    private void initData() {


    }

}
