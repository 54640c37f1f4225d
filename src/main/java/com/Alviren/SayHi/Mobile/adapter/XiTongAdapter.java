/*
 * Lists instant-messaging messages as notice rows inflated from xitong_item. The text element of
 * each message is parsed as JSON, and its title, createTime and content fields fill the three
 * TextViews held in the cached ViewHolder. Row views are created only when no recycled view is
 * passed in.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知
 */

public class XiTongAdapter extends BaseAdapter {
    private List<V2TIMMessage> list;
    private Context context;

    public XiTongAdapter(Context context, List<V2TIMMessage> list) {
        this.list = list;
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
        // Ids are positions, so they change when messages are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.xitong_item, parent, false);

            holder.title = view.findViewById(R.id.title);
            holder.time = view.findViewById(R.id.time);
            holder.desc = view.findViewById(R.id.desc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //消息文本为 json：title、content、createTime

        V2TIMMessage message  = list.get(position);
        try {
            // This assumes the message carries a text element. If the text is not valid JSON or
            // lacks a key, the exception is only printed; fields set before the failure keep their
            // new text, and the rest keep whatever the reused view showed before.
            JSONObject object = new JSONObject(message.getTextElem().getText());
            holder.title.setText(object.getString("title"));
            holder.time.setText(object.getString("createTime"));
            holder.desc.setText(object.getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    private class ViewHolder {
        TextView title;
        TextView time;
        TextView desc;
    }
}
