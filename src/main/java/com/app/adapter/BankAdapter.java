/*
 * Shows a list of banks by name, one inflated row per entry, from the adapter's own copy of the
 * list given at construction. getBank and getItem read that same copy by position, and rows are
 * recycled through a holder kept in the view tag.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bean.resolver.BanksResolver.Banks;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter{

	private Context context;
	private List<Banks> banks;
	
	public BankAdapter(Context context,List<Banks> banks) {
		this.context = context;
		// Copying into a new list means later additions or removals in the caller's list do not
		// reach the adapter, and a null argument leaves it empty rather than null, so getCount
		// returns zero.
		this.banks = new ArrayList<Banks>();
		if(banks!=null) {
			this.banks.addAll(banks);
		}
	}
	
	@Override
	public int getCount() {
		return banks.size();
	}

	public Banks getBank(int position) {
		return banks.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getBank(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankViewHolder bankViewHolder;
		if (convertView == null) {
			bankViewHolder = new BankViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_layout, null);
			bankViewHolder.nameText = (TextView) convertView.findViewById(R.id.bankName);
			convertView.setTag(bankViewHolder);
		}else {
			bankViewHolder = (BankViewHolder) convertView.getTag();
		}
		bankViewHolder.nameText.setText(banks.get(position).bankName);
		return convertView;
	}

	class BankViewHolder{
		TextView nameText;
	}
}
