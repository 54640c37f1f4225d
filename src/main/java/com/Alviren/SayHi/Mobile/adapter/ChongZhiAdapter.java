/*
 * Backs a ListView of recharge options with two row kinds: fixed packages showing starCoin and an
 * rmb amount, and rows flagged isEdit that hold an EditText for a custom amount. Selection is a
 * single isCheck flag across the shared list: tapping a row clears every flag, sets its own and
 * redraws. Package taps also report the bean through OnMoneyListener.setItemListener, and typing
 * in the custom field reports the row position and text through setMoneyListener.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.DispositionBean;
import com.Alviren.SayHi.Mobile.view.DecimalTextView;

import java.util.List;

public class ChongZhiAdapter extends BaseAdapter {
	private Context context;
	private List<DispositionBean> list;
	/**
	 * Called from the click and text callbacks without a null check, so it has to be set before
	 * rows are tapped or typed into.
	 */
	private ChongZhiAdapter.OnMoneyListener onListener;

	/**
	 * View type ids returned by getItemViewType; ListView needs them to stay between 0 and
	 * getViewTypeCount() minus 1.
	 */
	private final int NI_ORDER_ITEM_FOOT = 0;
	private final int NI_ORDER_ITEM_GOODS = 1;
	public void setOnListener(ChongZhiAdapter.OnMoneyListener onListener) {
		this.onListener = onListener;
	}
	public ChongZhiAdapter(Context context, List<DispositionBean> list) {
		super();
		this.list = list;
		this.context = context;
	}

	public interface OnMoneyListener{
		void setMoneyListener(int position, String money);
		void setItemListener(DispositionBean distributionGoodsCrNiOrderDTO);
	}
	@Override
	public int getItemViewType(int position) {
		// isEdit picks the custom-amount layout; for example, three packages followed by one
		// isEdit bean yield types 1, 1, 1, 0.
		if (list.get(position).isEdit){
			return NI_ORDER_ITEM_FOOT;
		}else {
			return NI_ORDER_ITEM_GOODS;
		}
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	private class ViewHolder {
		TextView starCoin;
		DecimalTextView rmb;
		LinearLayout itemview;
	}
	private class ViewHolderFoot{
		EditText money;
		LinearLayout itemview;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final DispositionBean mEntity = list.get(position);
		int type = getItemViewType(position);
		ChongZhiAdapter.ViewHolder holder = null;
		ChongZhiAdapter.ViewHolderFoot holderfoot = null;
		int backid = R.drawable.r_lanxian6;
		// ListView only passes back a convertView made for the same view type, so the tag cast in
		// the else branch matches the holder class for that type.
		if (convertView == null) {
			switch (type) {
				case NI_ORDER_ITEM_FOOT:
					holderfoot = new ChongZhiAdapter.ViewHolderFoot();
					convertView = LayoutInflater.from(context).inflate(R.layout.chongzhifoot_item, arg2, false);
					holderfoot.money = convertView.findViewById(R.id.money);
					holderfoot.money.setTag(position);
					holderfoot.itemview = convertView.findViewById(R.id.itemview);
					// The watcher is attached once per inflated view and stays with it across
					// reuse, so it must not capture position and reads the tag instead.
					holderfoot.money.addTextChangedListener(new TextSwitcher(holderfoot));
					convertView.setTag(holderfoot);
					break;
				case NI_ORDER_ITEM_GOODS:
					holder = new ChongZhiAdapter.ViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.chongzhi_item, arg2, false);
					holder.starCoin =  convertView.findViewById(R.id.starCoin);
					holder.rmb =  convertView.findViewById(R.id.rmb);
					holder.itemview =  convertView.findViewById(R.id.itemview);
					convertView.setTag(holder);
					break;
			}
		} else {
			switch (type) {
				case NI_ORDER_ITEM_FOOT:
					holderfoot = (ChongZhiAdapter.ViewHolderFoot) convertView.getTag();
					break;
				case NI_ORDER_ITEM_GOODS:
					holder = (ChongZhiAdapter.ViewHolder) convertView.getTag();
					break;
			}
		}
		switch (type) {
			case NI_ORDER_ITEM_FOOT:
				// The tag is refreshed on every bind so a reused EditText reports the position it
				// now shows, not the one it was inflated for.
				holderfoot.money.setTag(position);
				holderfoot.itemview.setBackgroundResource(mEntity.isCheck ? backid : R.drawable.r_baixian1);
				holderfoot.itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing every flag before setting one keeps at most one row selected;
						// notifyDataSetChanged then redraws every row's background.
						for (int j = 0; j < list.size(); j++) {
							list.get(j).isCheck = false;
						}
						list.get(position).isCheck = true;
						notifyDataSetChanged();
					}
				});
				break;
			case NI_ORDER_ITEM_GOODS:
				holder.starCoin.setText(mEntity.starCoin);
				holder.rmb.setDecimalValue(mEntity.rmb);
				holder.itemview.setBackgroundResource(mEntity.isCheck ? backid : R.drawable.r_baixian1);
				holder.itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int j = 0; j < list.size(); j++) {
							list.get(j).isCheck = false;
						}
						list.get(position).isCheck = true;
						notifyDataSetChanged();
						// Unlike the custom-amount row, a package row also hands its bean to the
						// listener, after the selection is redrawn.
						onListener.setItemListener(mEntity);
					}
				});
				break;
			default:
				break;
		}

		return convertView;
	}

	private class TextSwitcher implements TextWatcher {
		private ChongZhiAdapter.ViewHolderFoot mHolder;
		public TextSwitcher(ChongZhiAdapter.ViewHolderFoot mHolder) {
			this.mHolder = mHolder;
		}

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The position comes from the tag stored when this view was last bound.
			onListener.setMoneyListener((Integer) mHolder.money.getTag(),s.toString());
		}

	}
}
