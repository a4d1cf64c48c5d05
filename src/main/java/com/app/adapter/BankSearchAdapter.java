/*
 * Lists banks by name and narrows them by a typed query through an Android Filter. The first
 * filtering pass snapshots the current list into allBanks, and every later pass matches against
 * that snapshot. publishResults then points both the displayed list and filteredBanks at the
 * result. Rows are recycled through a holder kept in the view tag.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.bean.resolver.BanksResolver.Banks;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class BankSearchAdapter extends BaseAdapter implements Filterable{

	private Context context;
	private List<Banks> banks;
	private ArrayList<Banks> allBanks,filteredBanks;
	
	private BankFilter filter;
	
	public BankSearchAdapter(Context context,List<Banks> banks) {
		this.context = context;
		// The caller's list is held without copying and may be null, which getCount reports as
		// zero.
		this.banks = banks;
	}
	
	/**
	 * Null until a filter result has been published; after that, the same list object that is
	 * being displayed.
	 */
	public ArrayList<Banks> getFilteredBanks() {
		return filteredBanks;
	}
	
	@Override
	public int getCount() {
		return banks==null?0:banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankSearchViewHolder bankViewHolder;
		if (convertView == null) {
			bankViewHolder = new BankSearchViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_layout, null);
			bankViewHolder.nameText = (TextView) convertView.findViewById(R.id.bankName);
			convertView.setTag(bankViewHolder);
		}else {
			bankViewHolder = (BankSearchViewHolder) convertView.getTag();
		}
		bankViewHolder.nameText.setText(banks.get(position).bankName);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if(filter==null) {
			filter = new BankFilter();
		}
		return filter;
	}

	private class BankFilter extends Filter{
		
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			FilterResults filterResults = new Filter.FilterResults();
			// The snapshot is taken lazily on the first pass, so later passes search the full
			// starting list and not a previously narrowed one.
			if(allBanks==null) {
				allBanks = new ArrayList<Banks>(banks);
			}
			// An empty or null query restores the whole snapshot.
			if(charSequence==null||charSequence.length()==0) {
				ArrayList<Banks> tempBanks = allBanks;
				filterResults.values = tempBanks;
				filterResults.count = tempBanks.size();
			}else{
				String filterString = charSequence.toString().toLowerCase();
				ArrayList<Banks> tempBanks = allBanks;
				int count = tempBanks.size();
				ArrayList<Banks> filterList = new ArrayList<Banks>(count);
				Banks bank = null;
				for(int i=0;i<count;i++) {
					bank = tempBanks.get(i);
					if(bank!=null) {
						try {
							// Names match as a case-insensitive substring, otherwise the id's text
							// is tried, so query "12" keeps a bank whose id is 1203; a bank
							// matching both is still added once.
							if(bank.getBankName()!=null&&bank.getBankName().toLowerCase().contains(filterString)) {
								filterList.add(bank);
							}else if(bank.getId()!=null&&String.valueOf(bank.getId()).contains(filterString)) {
								filterList.add(bank);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				filterResults.values = filterList;
				filterResults.count = filterList.size();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			banks = (List<Banks>) results.values;
			filteredBanks = (ArrayList<Banks>) results.values;
			// An empty result invalidates the data set instead of only signalling a change.
			if(results.count>0) {
				notifyDataSetChanged();
			}else{
				notifyDataSetInvalidated();
			}
		}
		
	}
	
	class BankSearchViewHolder{
		TextView nameText;
	}
}
