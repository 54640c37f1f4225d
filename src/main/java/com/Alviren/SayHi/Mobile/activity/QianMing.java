/*
 * Lets the user edit their signature, showing a count of remaining characters out of Max. initData
 * fills the field from the stored user, and typing updates the counter. Title action 4 sends a PUT
 * with the text, then on success posts event 9005, saves the returned signature to the local
 * UserBean and closes the screen. Title action 2 closes the screen without saving.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.NickNameBean;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.UserUtil;
import com.alviren.sayhi.common.widget.EditTextWithDel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QianMing extends BaseActivity {
    @BindView(R.id.qianming)
    EditTextWithDel qianming;
    @BindView(R.id.num)
    TextView num;

    /**
     * Used only in the counter text; no input limit is set in this class.
     */
    private final int Max = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qianming;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {
        qianming.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows Max minus the length, for example 5 characters shows 15/20; more than 20
                // characters gives a negative count such as -2/20.
                num.setText((Max - editable.length()) + "/" + Max);
            }
        });
    }

    @Override
    protected void initData() {
        UserBean bean = UserUtil.getUserBean();
        // The field is set only when a signature exists; setText also fires the watcher, so the
        // counter reflects the loaded text.
        if (!TextUtils.isEmpty(bean.getSignature())) {
            qianming.setText(bean.getSignature());
        }
    }

    @Override
    protected void onTitleListener(View view, int type, String title) {
        super.onTitleListener(view, type, title);
        if (type == 2) {
            finish();
        } else if (type == 4) {
            JSONObject object = new JSONObject();
            try {
                // The text is sent as typed, including an empty string.
                object.put("signature", qianming.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.getInstance().put("/user/user/signature", object, new TradeHttpCallback<JsonBean<NickNameBean>>() {
                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(JsonBean<NickNameBean> data) {
                    EventBus.getDefault().post(new MessageEvent(9005));

                    UserBean bean = UserUtil.getUserBean();
                    // The signature the server returned, not the typed text, is saved locally.
                    bean.setSignature(data.getData().signature);
                    UserUtil.setUserBean(bean);
                    finish();
                }
            });
        }
    }
}
