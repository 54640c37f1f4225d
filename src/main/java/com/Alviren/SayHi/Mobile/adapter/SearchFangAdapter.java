package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;

import com.Alviren.SayHi.Mobile.bean.RoomListBean;

import java.util.List;

/**
 * 搜索房间: room cells of SearchFangJianFragment's grid, drawn as QuanBuAdapter draws them.
 */
public class SearchFangAdapter extends QuanBuAdapter {

    public SearchFangAdapter(Context context, List<RoomListBean.RowsBean> list) {
        super(context, list);
    }
}
