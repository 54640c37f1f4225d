/*
 * Shows JuBaoBean choices as jubao_item rows, each with a name text and a CheckBox whose checked
 * state is copied from isSelect. Rows are recycled through a ViewHolder in the view tag and
 * rebound on every getView. A tap on the row layout and a tap on the CheckBox both report the same
 * event to OnNoticeListener, leaving any change of selection to the listener.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.JuBaoBean;

import java.util.List;

public class JuBaoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Caller-owned list. The position sent to the listener indexes into it.
     */
    private List<JuBaoBean> list;

    /**
     * Must be set before taps; the handlers call it directly.
     */
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    private OnNoticeListener onNoticeListener;

    public interface OnNoticeListener{
        /**
         * Here type is always 0 and userId is always the empty string, so the position is what
         * identifies the tapped row.
         */
        void setNoticeListener(int type, int position, String userId);
    }

    public JuBaoAdapter(Context context, List<JuBaoBean> data) {
        list = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vh;
        // Views are inflated and found only for a new row; reused rows use the tagged holder.
        if (convertView == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.jubao_item, parent, false);
            vh.gouxuan = view.findViewById(R.id.gouxuan);
            vh.register_agree = view.findViewById(R.id.register_agree);
            vh.itemLinearLayout = view.findViewById(R.id.itemLinearLayout);

            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        JuBaoBean chuangFangBean = list.get(position);
        vh.gouxuan.setText(chuangFangBean.name);
        // Reapplied on every bind, so a recycled CheckBox shows the current bean's state rather
        // than the last one.
        vh.register_agree.setChecked(chuangFangBean.isSelect());

        vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the getView parameter, captured when the listener is set, so it is
                // the row's position at the last bind.
                onNoticeListener.setNoticeListener(0, position, "");
            }
        });

        // A CheckBox toggles itself on tap before this runs. The box only matches isSelect again
        // once the list is redrawn.
        vh.register_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(0, position, "");
            }
        });
        return view;
    }

    /**
     * Holds the three child views of one inflated row.
     */
    private class ViewHolder {
        private TextView gouxuan;
        private CheckBox register_agree;
        private LinearLayout itemLinearLayout;
    }
}
