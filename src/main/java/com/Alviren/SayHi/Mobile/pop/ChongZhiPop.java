/*
 * A bottom recharge popup. It loads the recharge options and the account balance from the server,
 * lets the user pick one option in a grid, and hands that option to PayTypePop. The constructor
 * builds the window, wires the click handlers and the adapter, and then calls getData, so both
 * requests start as soon as the popup is created, before it is shown. The list is shared by the
 * adapter, the selection callback and the recharge button. Showing the popup dims the host window
 * to half alpha and dismissing it restores full alpha, so context must be an Activity.
 */
package com.Alviren.SayHi.Mobile.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.ChongZhiAdapter;
import com.Alviren.SayHi.Mobile.bean.BalanceBean;
import com.Alviren.SayHi.Mobile.bean.DispositionBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChongZhiPop extends PopupWindow {
    private Context context;
    private View conentView;
    /**
     * This is the same list given to the adapter; the code only clears and refills it, and calls
     * notifyDataSetChanged after each change.
     */
    List<DispositionBean> listBeans = new ArrayList<>();
    ChongZhiAdapter adapter;
    TextView balance;

    public ChongZhiPop(final Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_chongzhi, null);
        setContentView(conentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.dialogAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 alpha set in showPopupWindow; this runs on every kind of
                // dismissal, including outside touches.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });
        conentView.findViewById(R.id.duihuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.initToast("开发中，敬请期待！");
            }
        });
        conentView.findViewById(R.id.chongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值
                DispositionBean item = null;
                // The first entry with isCheck set is used. If none is checked, a toast is shown
                // and no payment popup opens.
                int listsize = listBeans.size();
                for (int i = 0; i < listsize; i++) {
                    if (listBeans.get(i).isCheck) {
                        item = listBeans.get(i);
                        break;
                    }
                }
                if (item == null) {
                    ToastUtil.initToast("请选择支付金额");
                    return;
                }
                // The chosen bean is passed as is, so PayTypePop reads the rmb and starCoin values
                // written by setMoneyListener.
                new PayTypePop(context,item).showPopupWindow();
                dismiss();
            }
        });

        balance = (TextView) conentView.findViewById(R.id.balance);
        GridView gridView = (GridView) conentView.findViewById(R.id.gridview);
        adapter = new ChongZhiAdapter(context, listBeans);
        adapter.setOnListener(new ChongZhiAdapter.OnMoneyListener() {
            @Override
            public void setMoneyListener(int position, String money) {
                //点击选中
                int listsize = listBeans.size();
                // Clears every flag before setting the tapped one, so after each tap exactly one
                // entry is checked.
                for (int i = 0; i < listsize; i++) {
                    listBeans.get(i).isCheck = false;
                }
                listBeans.get(position).isCheck = true;

                // Coins are ten times the money string. For example, "12" gives starCoin "120.0"
                // and rmb "12". A money string that is not a number makes Double.valueOf throw
                // NumberFormatException.
                listBeans.get(position).starCoin = String.valueOf(Double.valueOf(money) * 10);
                listBeans.get(position).rmb = money;

                adapter.notifyDataSetChanged();
            }

            // Item taps are not handled here; selection comes only through setMoneyListener.
            @Override
            public void setItemListener(DispositionBean alldata) {

            }
        });
        gridView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        HttpClient.getInstance()
                .gets("/asset/recharge/disposition", null, new TradeHttpCallback<JsonBean<List<DispositionBean>>>() {
                    @Override
                    public void onSuccess(JsonBean<List<DispositionBean>> listJsonBean) {
                        //初始化data
                        listBeans.clear();
                        // The server's entries replace the whole list, so a repeated response does
                        // not duplicate rows.
                        listBeans.addAll(listJsonBean.getData());

                        // Appends one blank entry flagged isEdit after the server entries, so the
                        // grid always ends with it. Its rmb and starCoin are filled only when
                        // setMoneyListener reports a value for its position.
                        DispositionBean item = new DispositionBean();
                        item.isEdit = true;
                        listBeans.add(item);

                        adapter.notifyDataSetChanged();
                    }
                });

        // This request runs independently of the options request, and either response may arrive
        // first.
        HttpClient.getInstance()
                .gets("/asset/account/balance", null, new TradeHttpCallback<JsonBean<BalanceBean>>() {
                    @Override
                    public void onSuccess(JsonBean<BalanceBean> beanJsonBean) {
                        balance.setText("星球币剩余：" + beanJsonBean.getData().starCoin);
                    }
                });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        // The guard stops a second call from showing the window twice and dimming again.
        if (!this.isShowing()) {
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
