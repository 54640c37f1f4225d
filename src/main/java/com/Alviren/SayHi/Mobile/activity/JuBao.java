/*
 * Builds a form screen where the user picks one of six categories from a single-selection list,
 * types a description with a live remaining-character counter, and attaches up to five images
 * through UpdateImageUtil. On submit it checks that the text and at least one image are present.
 * It then packs the description, the user's phone, the comma-joined image names and the selected
 * category id into a JSON body and posts it to "/risk/feedback", closing the screen on success.
 * Leaving by the back key or the back button opens a BaoLiuDialog, and the screen finishes only
 * when that dialog reports an item choice.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.JuBaoAdapter;
import com.Alviren.SayHi.Mobile.adapter.PublishGridAdapter;
import com.Alviren.SayHi.Mobile.bean.JuBaoBean;
import com.Alviren.SayHi.Mobile.dialog.BaoLiuDialog;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.interfaces.OnUpdateImgListener;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UpdateImageUtil;
import com.alviren.sayhi.common.utils.UserUtil;
import com.alviren.sayhi.common.widget.NoScrollGridView;
import com.alviren.sayhi.common.widget.NoScrollListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 * */
public class JuBao extends BaseActivity {

    @BindView(R.id.listview)
    NoScrollListView listview;
    @BindView(R.id.yijian)
    EditText yijian;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.gridviewimg)
    NoScrollGridView noScrollgridview;
    private JuBaoAdapter adapter;
    /**
     * In this class Max only feeds the counter text and does not limit what the EditText accepts.
     */
    private final int Max = 200;
    private List<JuBaoBean> listBeans = new ArrayList<>();
    private PublishGridAdapter adapterimg = null;
    /**
     * Image names returned by the selector, in pick order, read by the grid adapter, the preview
     * screen and the submit step.
     */
    private List<String> checkedItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jubao;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {

        // Pushes the top bar below the status bar by using the status bar height as top padding.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);

        yijian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remaining count over Max, so 15 typed characters gives "185/200", and
                // a paste longer than 200 characters gives a negative number.
                String ss = (Max - s.length()) + "/" + Max;
                num.setText(ss);
            }
        });

        adapterimg = new PublishGridAdapter(this, checkedItems);
        // Gives the grid the same limit of 5 that the click handler checks before opening the
        // selector.
        adapterimg.setMaxNum(5);
        noScrollgridview.setAdapter(adapterimg);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // A position equal to the list size is the cell after the last image: with 2
                // images, position 2 opens the selector, while positions 0 and 1 open the preview
                // screen.
                if (position == checkedItems.size()) {
                    if (checkedItems.size() >= 5) {
                        ToastUtil.initToast("最多上传5张图片");
                        return;
                    }

                    UpdateImageUtil.getInstance().startSelector(JuBao.this, "face", new OnUpdateImgListener() {
                        @Override
                        public void onSuccess(String name, File file) {

                            // After the name is added, notifyDataSetChanged makes the grid redraw
                            // with the new entry.
                            checkedItems.add(name);
                            adapterimg.notifyDataSetChanged();
                        }

                    });


                } else {
                    Intent intent = new Intent(JuBao.this, Photo.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The cast works because checkedItems is created as an ArrayList, which is
                    // Serializable; the preview screen gets the whole list and the tapped index.
                    bundle.putSerializable("list", (Serializable) checkedItems);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        });

    }

    @Override
    protected void initData() {
        // The first entry starts selected, so a type is already set before the user taps anything.
        listBeans.add(new JuBaoBean(true, "1", "色情低俗"));
        listBeans.add(new JuBaoBean(false, "2", "政治敏感"));
        listBeans.add(new JuBaoBean(false, "3", "涉赌诈骗"));
        listBeans.add(new JuBaoBean(false, "4", "暴恐血腥"));
        listBeans.add(new JuBaoBean(false, "5", "违规广告"));
        listBeans.add(new JuBaoBean(false, "6", "其他违规"));
        adapter = new JuBaoAdapter(this, listBeans);
        adapter.setOnNoticeListener(new JuBaoAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int tag, int position, String content) {
                // Clears every flag and then sets the tapped one, so exactly one entry stays
                // selected; tag and content are ignored.
                int size = listBeans.size();
                for (int i = 0; i < size; i++) {
                    listBeans.get(i).setSelect(false);
                }
                listBeans.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        listview.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

        // The back key does not finish directly; it goes through the same dialog as the back
        // button.
        show();
    }

    @OnClick({R.id.back, R.id.tijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                show();
                break;
            case R.id.tijiao:
                String content = yijian.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.initToast("请补充详细信息");
                    return;
                }
                
                // Builds a string like "a.jpg,b.jpg," with a trailing comma; an empty list leaves
                // it empty, which the next check rejects.
                int size = checkedItems.size();
                String imgUrls = "";
                for (int i = 0; i < size; i++) {
                    imgUrls += checkedItems.get(i) + ",";
                }
                if(TextUtils.isEmpty(imgUrls)){
                    ToastUtil.initToast("请补充图片说明");
                    return;
                }
                JSONObject params = new JSONObject();
                try {
                    params.put("desc", yijian.getText().toString());
                    params.put("phone", UserUtil.getUserBean().getPhone());
                    // Drops the final comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; the length
                    // is at least 1 here because an empty string returned above.
                    params.put("imgUrls", imgUrls.substring(0,imgUrls.length()-1));
                    int count = listBeans.size();
                    for (int i = 0; i < count; i++) {
                        // Uses the id of the first selected entry; the list keeps only one
                        // selected at a time.
                        if (listBeans.get(i).isSelect()){
                            params.put("type",listBeans.get(i).id);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only onSuccess finishes the activity, and returning true from showLoadingDialog
                // asks for a loading dialog while the call runs.
                HttpClient.getInstance().posts("/risk/feedback", params, new TradeHttpCallback<JsonBean<String>>() {
                    @Override
                    public void onSuccess(JsonBean<String> data) {
                        finish();
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Creates a new dialog on each call; any item callback from it closes the screen, whatever its
     * tag or position.
     */
    private void show() {
        BaoLiuDialog dialog = new BaoLiuDialog(this);
        dialog.setItemListener(new BaoLiuDialog.OnNoticeListener() {
            @Override
            public void setNoticeListener(int tag, int position, String content) {
                finish();
            }
        });
        dialog.show();
    }
}
