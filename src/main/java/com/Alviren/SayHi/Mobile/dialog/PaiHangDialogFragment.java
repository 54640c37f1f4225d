/*
 * Builds a full-width bottom sheet with two ranking fragments for the room in the bundle's "data"
 * FangJianBean. Both fragments are added to R.id.content up front. showTab switches between them
 * by showing one and hiding the other. The index in pages is the tab number: 0 is the charm list
 * and 1 the coin list.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.Alviren.SayHi.Mobile.fragment.PaiHangFragment;
import com.Alviren.SayHi.Mobile.fragment.PaiHangFragment1;
import com.alviren.sayhi.common.base.BaseDialogFragment;

/**
 * 排行榜: the room's charm ranking (魅力榜, PaiHangFragment) and star-coin ranking (财富榜,
 * PaiHangFragment1) as two tabs.
 */
public class PaiHangDialogFragment extends BaseDialogFragment {

    private TextView meili;
    private TextView caifu;
    private Fragment[] pages;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FangJianBean data = (FangJianBean) getArguments().getSerializable("data");
        Dialog dialog = new Dialog(getContext(), R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_paihang, null);
        dialog.setContentView(v);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        meili = v.findViewById(R.id.meili);
        caifu = v.findViewById(R.id.caifu);
        meili.setOnClickListener(view -> showTab(0));
        caifu.setOnClickListener(view -> showTab(1));
        pages = new Fragment[]{PaiHangFragment.newInstance(data.getRoomId()), PaiHangFragment1.newInstance(data.getRoomId())};
        // Both pages are added in this transaction, before showTab(0) runs, so showTab always
        // finds both fragments.
        getChildFragmentManager().beginTransaction().add(R.id.content, pages[0]).add(R.id.content, pages[1]).commitAllowingStateLoss();
        showTab(0);
        return dialog;
    }

    private void showTab(int tab) {
        meili.setTextColor(getResources().getColor(tab == 0 ? R.color.color_00F0FF : R.color.white));
        caifu.setTextColor(getResources().getColor(tab == 1 ? R.color.color_00F0FF : R.color.white));
        // pages[1 - tab] is the other page: tab 0 hides pages[1] and tab 1 hides pages[0]. Only 0
        // and 1 are valid, because any other value falls outside the two-element array.
        getChildFragmentManager().beginTransaction().show(pages[tab]).hide(pages[1 - tab]).commitAllowingStateLoss();
    }
}
