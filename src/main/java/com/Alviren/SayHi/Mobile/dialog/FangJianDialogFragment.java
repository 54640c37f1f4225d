/*
 * A bottom dialog that shows a room's icon, name, number, heat and member count, together with a
 * volume slider. onCreateDialog builds the full-width window and binds the views. initData then
 * reads the room and the starting volume from the arguments and wires up the slider. Each move of
 * the slider updates the percentage label. If the host has registered an OnNoticeListener through
 * setOnNoticeListener, the new value is also reported to it.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.utils.GlideUtil;

public class FangJianDialogFragment extends BaseDialogFragment {

    private Context mContext;
    @BindView(R.id.img)
    RoundedImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.hao)
    TextView hao;
    @BindView(R.id.redu)
    TextView redu;
    @BindView(R.id.renshu)
    TextView renshu;
    @BindView(R.id.tiSeekBar)
    SeekBar tiSeekBar;
    @BindView(R.id.volumetext)
    TextView volumetext;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        int width = getResources().getDisplayMetrics().widthPixels;
        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_fangjian, null);
        dialog.setContentView(view);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind, since it writes to the bound views.
        initData();
        return dialog;
    }

    FangJianBean alldata;

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The room data is read from the "fangjiandata" key here, not from "data" as in the
            // other dialogs.
            alldata = (FangJianBean) bundle.getSerializable("fangjiandata");
            // getInt returns 0 when "volume" is absent, so the slider then starts at 0%.
            int volume = bundle.getInt("volume");
            // The progress is set before the change listener is attached, so the starting value
            // updates the label on the next line but is not reported to onNoticeListener.
            tiSeekBar.setProgress(volume);
            volumetext.setText(volume + "%");
        }
        tiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Fires on every progress change; the value is passed on only when a listener has
                // been set.
                if (onNoticeListener != null) {
                    onNoticeListener.setNoticeListener(i);
                }
                volumetext.setText(i + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // These labels are filled from alldata, so this block depends on the arguments carrying
        // "fangjiandata".
        GlideUtil.showImg(getActivity(), alldata.getIcon(), img);
        name.setText("房间名：" + alldata.getRoomName());
        hao.setText("房间号：" + alldata.getRoomId());
        redu.setText("热度：" + alldata.getRoomHot());
        renshu.setText("人数：" + alldata.getPeopleNumber());
    }

    /**
     * Set by the host and may stay null; the slider callback checks it on every change.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    /**
     * Callback for slider changes; count is the raw SeekBar progress, which the label also shows
     * followed by a percent sign.
     */
    public interface OnNoticeListener {
        public abstract void setNoticeListener(int count);
    }
}
