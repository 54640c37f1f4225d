/*
 * Shows RoomAnchorBean entries as selectable avatars in a RecyclerView: each item loads the bean's
 * avatar through GlideUtil and shows the xuanze mark only when the bean's ischeck flag is set.
 * Clicks go to the base adapter's onItemClickListener with the holder's current layout position.
 * The adapter only reads ischeck, so for the mark to move the click handler has to change the
 * beans and have the items rebound.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.RoomAnchorBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.base.RecyclerBaseAdapter;
import com.alviren.sayhi.common.utils.GlideUtil;

public class AudienceCheckAdapter extends RecyclerBaseAdapter<RoomAnchorBean> {

    public AudienceCheckAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder loadOnCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_menber_check_img, null);
        final ViewHolder holder = new ViewHolder(item);
        item.setOnClickListener(view -> {
            if (null != onItemClickListener){
                onItemClickListener.onItemClickListener(view,holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    protected void loadOnBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder= (ViewHolder) viewHolder;
        final RoomAnchorBean data = list.get(position);
        GlideUtil.showImg(mContext,data.avatar,holder.ivAudienceHead);
        // GONE is set explicitly in the unchecked case because holders are recycled and would
        // otherwise keep a previous item's visible mark.
        holder.xuanze.setVisibility(data.ischeck ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_audienceHead)
        RoundedImageView ivAudienceHead;
        @BindView(R.id.xuanze)
        ImageView xuanze;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
