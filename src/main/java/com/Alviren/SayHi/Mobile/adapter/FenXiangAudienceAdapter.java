/*
 * Shows FriendListBean.RowsBean entries as avatar-and-nickname rows in a RecyclerView. It is built
 * on RecyclerBaseAdapter, which provides the inflater, list, mContext and onItemClickListener used
 * here. Each holder's view is inflated once and gets one click listener when it is created.
 * Binding only refreshes the image and the name for the given position.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.FriendListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.base.RecyclerBaseAdapter;
import com.alviren.sayhi.common.utils.GlideUtil;

public class FenXiangAudienceAdapter extends RecyclerBaseAdapter<FriendListBean.RowsBean> {

    public FenXiangAudienceAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder loadOnCreateViewHolder(ViewGroup parent, int loadType) {
        // With a null parent the root's XML layout params are not applied, so the row uses the
        // RecyclerView's default params.
        View view = inflater.inflate(R.layout.item_fenxiang_menber_check_img, null);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getLayoutPosition is read at tap time, so the reported position follows the
                // holder as it is rebound to other rows.
                onItemClickListener.onItemClickListener(v, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    protected void loadOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        // position indexes the inherited list directly, so it must stay in step with what the
        // adapter was last notified of.
        FriendListBean.RowsBean obj = list.get(position);
        GlideUtil.showImg(mContext, obj.avatar, vh.ivAudienceHead);
        vh.name.setText(obj.nickname);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_audienceHead)
        RoundedImageView ivAudienceHead;
        @BindView(R.id.name)
        TextView name;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the matching ViewBinding class; ButterKnife
            // requires these fields to be non-private.
            ButterKnife.bind(this, view);
        }
    }
}
