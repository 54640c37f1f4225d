/*
 * Opens a dialog listing the lottery winners. An empty list, and therefore its "not" view, shows
 * at once. When /raffle/luck/winner/list answers, each winner is appended to rows, the list the
 * ArrayAdapter was built over, and notifyDataSetChanged redraws the list.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.MingDanBean;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery's winners (from ChouJiangDialogFragment's mingdan): "nickname 抽中 gift×number".
 */
public class MingDanDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_mingdan, null);
        dialog.setContentView(view);
        ListView listview = view.findViewById(R.id.listview);
        // While rows is empty the ListView shows "not" instead. This also covers a reply whose
        // data is null.
        listview.setEmptyView(view.findViewById(R.id.not));
        List<String> rows = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listview.setAdapter(adapter);
        HttpClient.getInstance().gets("/raffle/luck/winner/list", null, new TradeHttpCallback<JsonBean<List<MingDanBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<MingDanBean>> bean) {
                if (bean.getData() == null) return;
                for (MingDanBean m : bean.getData()) {
                    // For example, nickname Sky, giftName 玫瑰 and number 3 give "Sky 抽中 玫瑰×3".
                    rows.add(m.nickname + " 抽中 " + m.giftName + "×" + m.number);
                }
                adapter.notifyDataSetChanged();
            }
        });
        return dialog;
    }
}
