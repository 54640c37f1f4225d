/*
 * Shows a bottom-anchored, full-width dialog holding a grid. onCreateDialog builds and styles the
 * window and binds the grid from the inflated layout. initData then fills a list and hands it to a
 * XuanZeUserAdapter on that grid.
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
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.XuanZeUserAdapter;
import com.alviren.sayhi.common.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class XuanZeDialogFragment extends BaseDialogFragment {

    @BindView(R.id.gridview)
    GridView gridview;

    private Context mContext;
    private XuanZeUserAdapter adapter;
    /**
     * Backing list handed to the adapter; it is created with the field so initData can append to
     * it directly.
     */
    private List<String> listBeans = new ArrayList<>();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_xuanze, null);
        dialog.setContentView(view);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        // Width is the screen's pixel width taken from dm; height wraps the content.
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // Must come before initData, which uses gridview; without the bind the field stays null
        // and setAdapter fails.
        ButterKnife.bind(this, view);

        initData();

        return dialog;
    }

    /**
     * Appends ten entries to listBeans and passes that list to a new XuanZeUserAdapter for the
     * grid.
     */
    private void initData() {
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        adapter = new XuanZeUserAdapter(mContext, listBeans);
        gridview.setAdapter(adapter);
    }

}
