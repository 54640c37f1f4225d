/*
 * Binds rows of fans: avatar, nickname, account shown as "ID:" followed by the value, optional
 * level and title badges, and a follow button whose label depends on friendRelation. A ViewHolder
 * kept in the view's tag saves repeated lookups when rows are recycled. Taps on the row and on the
 * button both go to the one OnNoticeListener, with a code and the row's bean.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.NewUserBean;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

/**
 * 新的粉丝 rows with a follow button. Codes: 2 row tap, 1 button when already followed
 * (friendRelation "1" or "4"), 0 button otherwise.
 */
public class NewUserAdapter extends BaseAdapter {
    private Context context;
    private List<NewUserBean> list;
    private OnNoticeListener onNoticeListener;

    public interface OnNoticeListener {
        /**
         * The first argument is a tap code, not a list position: 2 for the row, 1 or 0 for the
         * follow button.
         */
        void setNoticeListener(int positions, NewUserBean bean);
    }

    public NewUserAdapter(Context context, List<NewUserBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fensi_item, parent, false);
            holder.guanzhu = convertView.findViewById(R.id.guanzhu);
            holder.img = convertView.findViewById(R.id.img);
            holder.nickname = convertView.findViewById(R.id.nickname);
            holder.userid = convertView.findViewById(R.id.userid);
            holder.juewei = convertView.findViewById(R.id.juewei);
            holder.dengji = convertView.findViewById(R.id.dengji);
            holder.fensiview = convertView.findViewById(R.id.fensiview);
            // The holder is stored in the tag, so later binds of this recycled view skip the
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewUserBean bean = list.get(position);
        GlideUtil.showImg(context, bean.avatar, holder.img);
        holder.nickname.setText(bean.nickname);
        holder.userid.setText("ID:" + bean.account);
        // Each badge is hidden when its field is null or empty; otherwise SetUiUtil sets its
        // image. Both branches set visibility, so a recycled row never keeps the previous user's
        // badge state.
        if (!TextUtils.isEmpty(bean.level)) {
            holder.dengji.setVisibility(View.VISIBLE);
            SetUiUtil.setDengJi(context, holder.dengji, bean.level);
        } else {
            holder.dengji.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.nobilityId)) {
            holder.juewei.setVisibility(View.VISIBLE);
            SetUiUtil.setJueWei(context, holder.juewei, bean.nobilityId);
        } else {
            holder.juewei.setVisibility(View.GONE);
        }
        // Only the values "1" to "4" set a label; any other value leaves the button text
        // unchanged.
        if ("1".equals(bean.friendRelation)) {
            holder.guanzhu.setText("已关注");
        } else if ("2".equals(bean.friendRelation)) {
            holder.guanzhu.setText("回关");
        } else if ("3".equals(bean.friendRelation)) {
            holder.guanzhu.setText("关注");
        } else if ("4".equals(bean.friendRelation)) {
            holder.guanzhu.setText("互相关注");
        }
        // Both listeners are set again on every bind so they capture this row's bean. They call
        // onNoticeListener with no null check, so setOnNoticeListener has to be called before any
        // tap.
        holder.fensiview.setOnClickListener(v -> onNoticeListener.setNoticeListener(2, bean));
        // For example, friendRelation "4" sends code 1, while "2" or "3" sends code 0.
        holder.guanzhu.setOnClickListener(v -> onNoticeListener.setNoticeListener(
                "1".equals(bean.friendRelation) || "4".equals(bean.friendRelation) ? 1 : 0, bean));
        return convertView;
    }

    /**
     * Views of one row, looked up once when the row's view is inflated.
     */
    private class ViewHolder {
        RoundedImageView img;
        TextView nickname;
        TextView userid;
        ImageView dengji;
        ImageView juewei;
        LinearLayout fensiview;
        Button guanzhu;
    }
}
