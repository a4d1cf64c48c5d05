/*
 * Takes a vehicle search term of at most four characters from a fixed character set and forwards
 * it to one of four screens chosen by the "sourceData" extra. Past terms come from SearchHistory
 * under key 1, separate from the customer search's key 2. They appear as tags that fill the search
 * box when tapped, and the delete button wipes them. Each search stores the term, starts the
 * chosen screen with it as "keyWord" and finishes this one.
 */
package com.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.TextView;

import com.app.activity.car.VehicleListActivity;
import com.app.activity.order.AdvanceOrderActivity;
import com.app.activity.order.OrderFirstStepActivity;
import com.app.activity.order.PlaceOrderChooseCarActivity;
import com.app.adapter.TagAdapter;
import com.app.callback.TagsSelectListener;
import com.app.util.SearchHistory;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.app.view.FlowTagLayout;
import com.app.widget.EditTextWithDel;
import com.ucs.R;

import java.util.List;

/**
 *车辆搜索
 *
 */
public class VehicleSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

	private EditTextWithDel searchInput;
	
	private FlowTagLayout tagLayout;
	
	private TextView clearButton;
	
	private TagAdapter<String> historyAdapter;
	
	private List<String> history ;
	
	private int defaultSearchType =1;
	
	private int maxInputLength = 100;
	
	/**
	 * Filled from the "sourceData" extra, default 0. 0 opens VehicleListActivity, 1
	 * AdvanceOrderActivity, 2 PlaceOrderChooseCarActivity and 3 OrderFirstStepActivity.
	 */
	private Integer sourceType = 0;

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
		sourceType = getIntent().getIntExtra("sourceData", 0);
		searchInput = getSearchEditText();
		searchInput.setHint(R.string.vehicle_list_search_hint);
		// Typing is limited to the characters of the input_character string resource. The keyboard
		// is told the input type returned by getInputType below.
		searchInput.setKeyListener(new DigitsKeyListener(){   
            protected char[] getAcceptedChars() {   
                  
                  return getResources().getString(R.string.input_character).toCharArray();
            }   
          
            @Override  
            public int getInputType() {   
                  
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;   
            }   
		});   
		// setFilters replaces any earlier filters, leaving a single four-character cap.
		searchInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		getTitleBar().setRightText(getString(R.string.vehiclesearch_ss));
		tagLayout=(FlowTagLayout)findViewById(R.id.customer_level);
		clearButton=(TextView)findViewById(R.id.delete_img);
	}
	
	private void initListeners() {
		clearButton.setOnClickListener(this);
		getTitleBar().getRightLayout().setOnClickListener(this);
	}
	
	private void initHistory() {
		historyAdapter=new TagAdapter<String>(this, history);
		tagLayout.setSelectMode(1);
		tagLayout.setAdapter(historyAdapter);
		tagLayout.setOnTagSelectListener(new TagsSelectListener() {
			
			@Override
			public void onTagsSelected(FlowTagLayout parent,final List<Integer> selectedPosition) {
				if (selectedPosition!=null&&selectedPosition.size()>0) {
					searchInput.setText((String) parent.getAdapter().getItem(selectedPosition.get(0)));
				}
			}
		});
		// Loading happens after the adapter and listener are set; setItems then shows the saved
		// terms.
		history = SearchHistory.loadHistory(this, 1);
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
			String txt = searchInput.getText().toString();
			// 获取输入框内容进行查询
			if (TextUtils.isEmpty(txt)) {
				ToastUtil2.show(this, getString(R.string.vehiclesearch_empty));
			} else {
				// Saved before navigating, so the term is offered as a tag next time.
				saveSearchRecord(txt);
				Intent vehcileListIntent =null;
				// Value 0 opens the vehicle list without CLEAR_TOP. Values 1 to 3 set CLEAR_TOP,
				// so an existing instance of the target in the task comes back with the keyword
				// and the screens above it close.
				if (sourceType==0) {
					vehcileListIntent = new Intent(VehicleSearchActivity.this,VehicleListActivity.class);
					vehcileListIntent.putExtra("keyWord", txt);
				}else if(sourceType==1) {
					vehcileListIntent = new Intent(VehicleSearchActivity.this,AdvanceOrderActivity.class);
					vehcileListIntent.putExtra("keyWord", txt);
					vehcileListIntent.putExtra("type", 1);
					vehcileListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if(sourceType==2) {
					vehcileListIntent = new Intent(VehicleSearchActivity.this,PlaceOrderChooseCarActivity.class);
					vehcileListIntent.putExtra("keyWord", txt);
					vehcileListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}else if(sourceType==3) {
					vehcileListIntent = new Intent(VehicleSearchActivity.this,OrderFirstStepActivity.class);
					vehcileListIntent.putExtra("keyWord", txt);
					// These read the incoming "productLine" and "sourceType" extras, not the field
					// sourceType, which came from "sourceData". Both default to -1 when absent.
					Integer productLine = getIntent().getIntExtra("productLine",-1);
					Integer orderType = getIntent().getIntExtra("sourceType",-1);
					// Example: productLine 1 with sourceType 2 sends type 0. productLine 1 with
					// sourceType 3, or no extras at all (-1, -1), sends type 1.
					if(productLine == 1 && orderType==2){
						vehcileListIntent.putExtra("type", 0);
					}else{
						vehcileListIntent.putExtra("type", 1);
					}
					vehcileListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(vehcileListIntent);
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
		SearchHistory.saveHistory(this, str, 1);
	}
	
	/**
	 * 删除搜索记录
	 **/
	private void clearSearchRecords() {
		// Clears the stored terms under key 1, then the in-memory list and the tags, so the screen
		// matches storage.
		searchInput.clearFocus();
		SearchHistory.clearHistory(this, 1);
		history.clear();
		historyAdapter.clear();
	}
}
