/*
 * Shows a bottom-anchored, full-width dialog with a pull-to-refresh list. onCreateDialog styles
 * the window and binds the list and refresh layout. initData then registers refresh and load-more
 * listeners, fills a list and attaches a YinYueAdapter. Both listeners call getData, and a refresh
 * first resets page to 1.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.YinYueAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alviren.sayhi.common.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class YinYueDialogFragment extends BaseDialogFragment {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Context mContext;
    private YinYueAdapter adapter;
    /**
     * Page counter, starting at 1. The refresh listener sets it back to 1 before calling getData,
     * and load-more calls getData with its current value.
     */
    private int page = 1;
    private List<String> listBeans = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_yinyue, null);
        dialog.setContentView(view);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // Runs before initData so that listview and refreshLayout are set when the listeners and
        // adapter are attached.
        ButterKnife.bind(this, view);

        initData();

        return dialog;
    }

    private void initData() {
        // Listeners are set on the bound refresh layout; they fire on the user's pull gestures,
        // not during this call.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });

        // Ten entries are added, so the list adapter starts with ten rows.
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        listBeans.add("");
        // Uses the hosting activity as context, while onCreateDialog used getContext() for the
        // dialog.
        adapter = new YinYueAdapter(getActivity(), listBeans);
        listview.setAdapter(adapter);


    }

    private void getData() {


    }

}
