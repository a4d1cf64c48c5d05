/*
 * Lets the user type a customer search term or pick a past one, then hands it to the customer
 * selection screen. Past terms are loaded from SearchHistory under key 2 and shown as tags in a
 * FlowTagLayout; tapping a tag copies it into the search box. The search button stores the term,
 * opens CustomerSelectActivity with it as "keyWord" and closes this screen. The delete button
 * wipes both the stored terms and the shown tags.
 */
package com.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.customer.CustomerSelectActivity;
import com.app.adapter.TagAdapter;
import com.app.callback.TagsSelectListener;
import com.app.util.SearchHistory;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.app.view.FlowTagLayout;
import com.app.widget.EditTextWithDel;
import com.ucs.R;

import java.util.List;

public class SelectCustomerSearchActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditTextWithDel searchInput;

	private FlowTagLayout tagLayout;
	
	private TextView clearButton;
	
	private TagAdapter<String> historyAdapter;
	
	private List<String> history ;

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		showSearchTitle(true);
		initViews();
		initListeners();
		initHistory();
	}

	@Override
	public int getContentViewID() {
		return R.layout.vehicle_search_layout;
	}

	private void initViews() {
		searchInput = getSearchEditText();
		searchInput.setHint(R.string.customersearch_inputnameorphone);
		getTitleBar().setRightText(getString(R.string.vehiclesearch_ss));
		tagLayout=(FlowTagLayout)findViewById(R.id.customer_level);
		clearButton=(TextView)findViewById(R.id.delete_img);
	}
	
	private void initListeners() {
		clearButton.setOnClickListener(this);
		getTitleBar().getRightLayout().setOnClickListener(this);
	}
	
	private void initHistory() {
		// The adapter is built before history is loaded; setItems below fills it once
		// SearchHistory returns the saved terms.
		historyAdapter=new TagAdapter<String>(this, history);
		tagLayout.setSelectMode(1);
		tagLayout.setAdapter(historyAdapter);
		tagLayout.setOnTagSelectListener(new TagsSelectListener() {
			
			@Override
			public void onTagsSelected(FlowTagLayout parent,final List<Integer> selectedPosition) {
				// Only the first selected tag is used. It replaces the input text but does not
				// start a search.
				if (selectedPosition!=null&&selectedPosition.size()>0) {
					searchInput.setText((String) parent.getAdapter().getItem(selectedPosition.get(0)));
				}
			}
		});
		history = SearchHistory.loadHistory(this, 2);
		historyAdapter.setItems(history);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_img:
			// 删除记录
			clearSearchRecords();
			break;
		case R.id.right_layout:
			String inputText=searchInput.getText().toString();
			if (TextUtils.isEmpty(inputText)) {
				ToastUtil2.show(this, getString(R.string.customersearch_inputnameorphone));
			}else {
				// Saved before leaving, so the term appears among the tags on the next visit.
				saveSearchRecord(inputText);
				Intent goIntent=new Intent(this, CustomerSelectActivity.class);
				goIntent.putExtra("keyWord", inputText);
				// If a CustomerSelectActivity is already in the task, the activities above it are
				// closed and it receives the new keyword. finish() then removes this screen too.
				goIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(goIntent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * 保存搜索记录
	 **/

	private void saveSearchRecord(String str) {
		SearchHistory.saveHistory(this, str, 2);
	}
	
	/**
	 * 删除搜索记录
	 **/
	private void clearSearchRecords() {
		// Clears the stored terms under key 2, then the in-memory list and the tag adapter, so the
		// screen matches storage.
		searchInput.clearFocus();
		SearchHistory.clearHistory(this, 2);
		history.clear();
		historyAdapter.clear();
	}
}
