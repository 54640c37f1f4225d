/*
 * Shows OnlineAudienceBean entries as avatar images in a RecyclerView. Item views are inflated
 * from item_menber_new_img, each holder binds its image view through ButterKnife, and binding
 * loads the bean's avatar through GlideUtil. Clicks are forwarded to the base adapter's
 * onItemClickListener with the holder's layout position.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.OnlineAudienceBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.base.RecyclerBaseAdapter;
import com.alviren.sayhi.common.utils.GlideUtil;

public class AudienceAdapter extends RecyclerBaseAdapter<OnlineAudienceBean> {

    public AudienceAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder loadOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root element's layout_width and layout_height are not
        // turned into layout params for the parent.
        View item = inflater.inflate(R.layout.item_menber_new_img, null);
        final ViewHolder holder = new ViewHolder(item);
        item.setOnClickListener(view -> {
            if (null != onItemClickListener){
                // The position is read at click time from getLayoutPosition rather than captured
                // at creation, because one holder is created once and reused for many positions.
                onItemClickListener.onItemClickListener(view,holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    protected void loadOnBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder= (ViewHolder) viewHolder;
        final OnlineAudienceBean data = list.get(position);
        GlideUtil.showImg(mContext,data.avatar,holder.ivAudienceHead);
    }

   class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_audienceHead)
        RoundedImageView ivAudienceHead;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
