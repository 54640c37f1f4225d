/*
 * Shows a grid of items inside a fragment. newInstance stores an int under the "type" argument
 * key. initData fills a list with ten blank entries and hands that list to a JueWeiAdapter set on
 * the bound grid view, so the grid shows one cell per entry.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.JueWeiAdapter;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class JueWeiFragment extends BaseFragment {

    private JueWeiAdapter adapter;

    private List<String> listBeans = new ArrayList<>();

    @BindView(R.id.gridview)
    NoScrollGridView gridview;

    /**
     * The value goes into the fragment's arguments Bundle rather than a field, so the system keeps
     * it when it recreates the fragment.
     */
    public static JueWeiFragment newInstance(int type) {
        JueWeiFragment fragment = new JueWeiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_juewei;
    }

    @Override
    public void initData() {
        super.initData();
        // Ten empty strings give the adapter ten cells. gridview must already be bound when
        // initData runs, or setAdapter would throw on a null field.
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

        adapter = new JueWeiAdapter(getActivity(), listBeans);
        gridview.setAdapter(adapter);
    }

    private void getData(){

    }
}
