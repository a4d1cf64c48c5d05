/*
 * Lets the user pick a bank. It reads a product line from the launching intent, requests the banks
 * for that line and the stored department id, and shows them in one list. Typing in the search
 * field hides that list and shows a second one filtered by the text; clearing the text swaps back.
 * Picking a bank from either list returns its name, id and abbreviation under result code 866 and
 * finishes. A failed or empty load shows the shared no-data view, which in its reload state
 * fetches again when tapped.
 */
package com.norsalor.orders.detail.banks;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.adapter.BankAdapter;
import com.app.adapter.BankSearchAdapter;
import com.app.bean.request.BanksRequest;
import com.app.bean.resolver.BanksResolver;
import com.app.bean.resolver.BanksResolver.Banks;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/*
 *
 *      选择银行
 *
 * */
public class BanksDistributionActivity extends BaseFragmentActivity implements OnClickListener {
	
	private ListView allBanksList;
	/**
	 * Replaced on each successful load; showBanks captures the list it is given, so item clicks
	 * index that list.
	 */
	private List<Banks> banks;
	/*
	 * search the banks.
	 */
	private ListView filteredBankList;
	/**
	 * Refreshed from the filter adapter at click time so the position matches the rows currently
	 * shown.
	 */
	private ArrayList<Banks> filteredBanks;
	private BankSearchAdapter filterAdapter;
	private ImageView backButton;
	private BankAdapter banksAdapter;
	private EditText searchEdit;
	/**
	 * Kept as text because it goes straight into the request; "1" is used when no value can be
	 * read.
	 */
	private String productLine; // 产品线
	
	@Override
	public int getContentViewID() {
		return R.layout.activity_distribution_banks;
	}

	
	@Override
	public void onCreateContent(Bundle arg0) {
		super.setTitleText((String) null);
		// Order matters: the product line must be set before loadBanks copies it into the request,
		// and views must be bound before loadBanks changes their visibility.
		initProductLine();
		initViews();
		loadBanks();
	}

	// 初始化产品线
	private void initProductLine() {
		try {
			// getIntExtra gives 1 when the extra is absent, so an intent carrying 2 yields "2" and
			// one without it yields "1".
			productLine = String.valueOf(getIntent().getIntExtra("productLine", 1));
		} catch (Exception e) {
			productLine = "1";
			e.printStackTrace();
		}
	}
	
    /*
     * Bind the views.
     */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		allBanksList = (ListView) findViewById(R.id.bank_list);
		/*
		 * search the banks.
		 */
		searchEdit = (EditText) findViewById(R.id.autocomplete_search_text);
		filteredBankList = (ListView) findViewById(R.id.bank_filtered_list);
		
		// noDataView comes from the base activity and may be null; routing its clicks here lets
		// onClick retry the load.
		if(noDataView!=null) noDataView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	/*
	 * get the banks.
	 */
	private void loadBanks() {
		// Every load, including a retry, starts with the full list visible and the filtered list
		// hidden.
		allBanksList.setVisibility(View.VISIBLE);
		filteredBankList.setVisibility(View.GONE);
		
    	// The same number tags the request and is matched in onSuccess to pick the handler.
    	int apiKey = 1065;
    	BanksRequest mBanksRequest = new BanksRequest();
		try {
			// If reading the stored department id fails, the error is only printed and the request
			// is sent without a deptId set here.
			mBanksRequest.deptId = (String) SharePreferenceUtil.getAttributeByKey(BanksDistributionActivity.this, "deptId", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBanksRequest.productLine = productLine;
		// The pair carries the tag and request; the reply arrives in onSuccess or onError.
		go(apiKey, new Pair(apiKey, mBanksRequest), true, R.string.saving, false, false);
	}
	
    /*
     * Handle the banks response.
     */
	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		// The tag is parsed as an int, so a non-numeric tag throws NumberFormatException; only
		// 1065 is handled.
		switch (Integer.parseInt(response.getTag().toString())){
		
		case 1065:
			BanksResolver resolver = (BanksResolver) response.getData();
			// Status 1001 counts as success; any other status falls to the reload state below.
			if (resolver.status == 1001) {
				 banks = resolver.re;
				 // A null list shows a clickable reload state, while an empty list shows a
				 // non-clickable no-banks state, so tapping it does not retry.
				 if (banks == null) {
					 if (noDataView != null&&noDataIcon!=null&&noDataText!=null) {
						 noDataView.setVisibility(View.VISIBLE);
						 noDataIcon.setBackgroundResource(R.drawable.reload);
						 noDataText.setText(R.string.no_data_reload);
						 noDataView.setClickable(true);
					 }

				 } else if (banks.size()<=0){
					 if (noDataView != null&&noDataIcon!=null&&noDataText!=null) {
						 noDataView.setVisibility(View.VISIBLE);
						 noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
						 noDataText.setText(R.string.no_data_banks);
						 noDataView.setClickable(false);
					 }
				 }else {
                   showBanks(banks);
				}
			}else{
				if (noDataView != null&&noDataIcon!=null&&noDataText!=null) {
					noDataView.setVisibility(View.VISIBLE);
					noDataIcon.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataView.setClickable(true);
				}
			}
			break;

		}
	}
	
    /*
     * Show banks data in the listview.
     */
	private void showBanks(final List<Banks> banks) {
		// A new adapter is built for each successful load.
		banksAdapter = new BankAdapter(this, banks);
		allBanksList.setAdapter(banksAdapter);
		
		/*
		 * The listener of the banks.
		 */
		allBanksList.setOnItemClickListener(new OnItemClickListener() {

			@Override // 选择银行
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent();
				intent.putExtra("bankName", banks.get(arg2).bankName);
				intent.putExtra("bankId", banks.get(arg2).id);
				intent.putExtra("abbreviation",
						banks.get(arg2).abbreviation);
				// The caller reads bankName, bankId and abbreviation from this intent under result
				// code 866.
				setResult(866, intent);
				finish();
			}
		});
		/*
		 * search the banks.
		 */
		filterAdapter = new BankSearchAdapter(this, banks);

		/*
		 * Filter the banks as the search text changes.
		 */
		searchEdit.addTextChangedListener(searchWatcher);
	}
	
	/*
	 * InputText's watcher for search the banks.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field itself and trims it, so text of only spaces counts as empty and
			// restores the full list.
			String infoSearch = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(infoSearch)) {
				// Each non-empty edit refilters, rebinds the adapter and re-registers the click
				// listener on the filtered list.
				filterAdapter.getFilter().filter(infoSearch);
				allBanksList.setVisibility(View.GONE);
				filteredBankList.setAdapter(filterAdapter);
				filteredBankList.setTextFilterEnabled(true);
				filteredBankList.setVisibility(View.VISIBLE);
				/*
				 * The listener of the banks.
				 */
				filteredBankList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Rows are taken from the adapter's current filtered result; the size
						// check skips the click when nothing matched.
						filteredBanks = filterAdapter.getFilteredBanks();
						if (filteredBanks != null && filteredBanks.size() > 0) {
							Intent intent = new Intent();
							intent.putExtra("bankName", filteredBanks.get(arg2).bankName);
							intent.putExtra("bankId", filteredBanks.get(arg2).id);
							intent.putExtra("abbreviation", filteredBanks.get(arg2).abbreviation);
							setResult(866, intent);
							finish();
						}
					}
				});
			} else {
				allBanksList.setVisibility(View.VISIBLE);
				filteredBankList.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	public void onError(Response response) {
		// The reload state is shown, and the list rows are cleared, only when all three no-data
		// views exist.
		super.onError(response);
		if(noDataView!=null&&noDataIcon!=null&&noDataText!=null){
			noDataView.setVisibility(View.VISIBLE);
			noDataIcon.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataView.setClickable(true);
			if (banksAdapter != null) {
				banksAdapter = null;
			}
			if (allBanksList != null) {
				allBanksList.removeAllViewsInLayout();
			}
			if (filteredBankList != null) {
				filteredBankList.removeAllViewsInLayout();
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Back finishes without setting a result, so the caller gets no 866 result; the no-data
		// view hides itself and repeats the load.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.no_data:
			if(noDataView!=null){noDataView.setVisibility(View.GONE);} 
			loadBanks();
			break;
			
		default:
			break;
		}
	}
	
}
