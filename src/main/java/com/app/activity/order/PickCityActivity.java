/*
 * Lets the user pick a province, then a city, then a district from a nested list, and returns the
 * three names and ids to the caller. The data comes from a JSON cache file when the last network
 * load is less than thirty days old, otherwise from network request 1023, whose success saves the
 * time, shows the provinces and rewrites the cache. One ListView is reused for all three levels:
 * selectionLevel records which level it shows, the name lists feed its adapter, and the stored
 * indexes let deeper levels reach into the nested areaList entries. Tapping the province or city
 * label, or pressing back, steps up a level before leaving.
 */
package com.app.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.app.adapter.CityAdapter;
import com.app.bean.PickcityProvinceEntity;
import com.app.bean.request.PickCityRequest;
import com.app.bean.resolver.PickCityResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.storage.StoragePaths;
import com.ucs.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Function:   选取城市
 *
 */
public class PickCityActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private CityAdapter adapter;
	/**
	 * Each province holds its cities in areaList, and each city its districts in its own areaList;
	 * the name lists copy names in the same order, so a list position is also an index into these
	 * lists.
	 */
	private ArrayList<PickcityProvinceEntity> provinces = new ArrayList<PickcityProvinceEntity>();

	private ArrayList<String> provinceNames = new ArrayList<String>();
	private ArrayList<String> cityNames = new ArrayList<String>();
	private ArrayList<String> areaNames = new ArrayList<String>();

	/**
	 * Positions picked at the province and city levels, needed at the district level to walk back
	 * into the nested lists.
	 */
	protected int provinceIndex;
	protected int cityIndex;
	protected String areaName,cityName,provinceName;//选地址时选择的地址名称
	protected int areaId,cityId,provinceId;  //选地址时的地址id

	private TextView provinceText,cityText,areaText;

	/**0为从省列表中选则，1为市列表中选则，2为区列表中选则*/
	private int selectionLevel = 0;//开始时从省中选择
	private ListView listView;

	/**
	 * Stays null when the cache directory cannot be resolved, which sends loadCityData to the
	 * network.
	 */
	private File cityCacheFile;
	
	@Override
	public int getContentViewID() {
		return R.layout.activity_activity_pick_city;
	}
	
	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setTitleText(getString(R.string.pickcity_title));
		initViews();
		loadCityData();
	}
	
	/**
	 *
	 * Function: 初始化视图
	 */
	public void initViews() {
		provinceText = (TextView) findViewById(R.id.txt_province);
		cityText = (TextView) findViewById(R.id.txt_city);
		areaText = (TextView) findViewById(R.id.txt_area);
		provinceText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		areaText.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.pick_city_list);
		listView.setOnItemClickListener(this);
	}

	/**
	 *
	 * Function: 初始化省列表
	 */
	public void initProvinceList() {
		// The blue color marks the level currently listed; #333333 is used for the other labels.
		provinceText.setTextColor(Color.parseColor("#359df5"));
		loadProvinceNames();
		adapter = new CityAdapter(this, provinceNames);
		listView.setAdapter(adapter);
	}
	
	/**
	 *
	 * Function: 加载省名字
	 */
	protected void loadProvinceNames() {
		provinceNames.clear();
		for (int i = 0; i < provinces.size(); i++) {
			provinceNames.add(provinces.get(i).name);
		}
	}
	
	/**
	 *
	 * Function: 加载市名字
	 */
	protected void loadCityNames(int position) {
		cityNames.clear();
		// position must be a valid province index; the names follow the order of that province's
		// areaList.
		for (int i = 0; i < provinces.get(position).areaList.size(); i++) {
			cityNames.add(provinces.get(position).areaList.get(i).name);
		}
	}
	
	/**
	 *
	 * Function: 加载区名字
	 */
	protected void loadAreaNames(int position1, int position2) {
		areaNames.clear();
		for (int i = 0; i < provinces.get(position1).areaList.get(position2).areaList.size(); i++) {
			areaNames.add(provinces.get(position1).areaList.get(position2).areaList.get(i).name);
		}
	}
	

	/**
	 *
	 * Function: 添加item监听
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// Each tap goes one level deeper: a province tap lists its cities, a city tap lists its
		// districts, and a district tap completes the pick. Example: tapping row 2, then row 0,
		// then row 5 reads provinces[2], its areaList[0], and that city's areaList[5].
		if (selectionLevel == 0) {
			provinceIndex = position;
			provinceName = provinces.get(position).name;
			provinceId = provinces.get(position).areaId;

			loadCityNames(position);
			adapter = new CityAdapter(this, cityNames);
			listView.setAdapter(adapter);
			
			provinceText.setText(provinceName);
			
			provinceText.setTextColor(Color.parseColor("#333333"));
			cityText.setTextColor(Color.parseColor("#359df5"));
			areaText.setTextColor(Color.parseColor("#333333"));
			
			selectionLevel = 1;
		} else if(selectionLevel == 1) {
			cityIndex = position;
			cityName = provinces.get(provinceIndex).areaList.get(position).name;
			cityId = provinces.get(provinceIndex).areaList.get(position).areaId;
			
			loadAreaNames(provinceIndex, position);
			adapter = new CityAdapter(this, areaNames);
			listView.setAdapter(adapter);
			
			cityText.setText(cityName);
			
			provinceText.setTextColor(Color.parseColor("#333333"));
			cityText.setTextColor(Color.parseColor("#333333"));
			areaText.setTextColor(Color.parseColor("#359df5"));
			
			selectionLevel = 2;
		} else if(selectionLevel == 2){
			

			areaName = provinces.get(provinceIndex).areaList.get(cityIndex).areaList.get(position).name;
			areaId = provinces.get(provinceIndex).areaList.get(cityIndex).areaList.get(position).areaId;
			Intent intent = new Intent();
			// area joins the three names as province/city/district; the ids and the separate names
			// go in their own extras.
			intent.putExtra("area", provinceName + "/" + cityName + "/" + areaName);
			intent.putExtra("proId", provinceId);
			intent.putExtra("cityId",cityId);
			intent.putExtra("areaId",areaId);
			intent.putExtra("pro", provinceName);
			intent.putExtra("city", cityName);
			intent.putExtra("district", areaName);
			// The caller reads the pick under result code 935.
			this.setResult(935, intent);
			
			this.finish();
		}
	}

	/**
	 *
	 * Function: 点击省市区
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_province:
			// Returns to the province list from any level; provinceNames still holds the names
			// loaded at start.
			adapter = new CityAdapter(PickCityActivity.this, provinceNames);
			listView.setAdapter(adapter);
			
			selectionLevel = 0;
			cityText.setText(R.string.pickcity_city);
			provinceText.setText(R.string.pickcity_province);
			
			provinceText.setTextColor(Color.parseColor("#359df5"));
			cityText.setTextColor(Color.parseColor("#333333"));
			areaText.setTextColor(Color.parseColor("#333333"));
			
			break;
		case R.id.txt_city:
			// The city label only acts at the district level, going back to the cities of the
			// chosen province.
			if (selectionLevel == 2) {
				adapter = new CityAdapter(PickCityActivity.this, cityNames);
				listView.setAdapter(adapter);
				
				selectionLevel = 1;
				cityText.setText(R.string.pickcity_city);
				
				provinceText.setTextColor(Color.parseColor("#333333"));
				cityText.setTextColor(Color.parseColor("#359df5"));
				areaText.setTextColor(Color.parseColor("#333333"));
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 *
	 * Function: 返回上一级列表
	 */
	@Override
	public void onBackPressed() {
		// Back steps up one level at a time and only leaves the screen from the province level.
		if (selectionLevel == 2) {
			adapter = new CityAdapter(PickCityActivity.this, cityNames);
			listView.setAdapter(adapter);
			
			selectionLevel = 1;
			cityText.setText(R.string.pickcity_city);
			
			provinceText.setTextColor(Color.parseColor("#333333"));
			cityText.setTextColor(Color.parseColor("#359df5"));
			areaText.setTextColor(Color.parseColor("#333333"));
			
		} else if (selectionLevel == 1) {
			adapter = new CityAdapter(PickCityActivity.this, provinceNames);
			listView.setAdapter(adapter);

			selectionLevel = 0;
			cityText.setText(R.string.pickcity_city);
			provinceText.setText(R.string.pickcity_province);
			
			provinceText.setTextColor(Color.parseColor("#359df5"));
			cityText.setTextColor(Color.parseColor("#333333"));
			areaText.setTextColor(Color.parseColor("#333333"));
			
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 *
	 * Function: 加载城市数据，缓存有效时读缓存，否则请求网络
	 */
	public void loadCityData() {
		
		//城市缓存路径
		try {
			cityCacheFile = new File(StoragePaths.getDirectory("ShouCheBao", "CityCache"), "ucscityjson");
		}catch(Exception e) {
			e.printStackTrace();
		}
			
		// Time of the last successful network load in milliseconds, saved by onSuccess; zero means
		// none was recorded, and the fixed past time below is used instead so the age check still
		// has a start.
		long beginTime = (Long) SharePreferenceUtil.getAttributeByKey(this, "beginTimeCity", 4); //默认一月更新一次城市
		
		//时间处理
		if(beginTime == 0)
			beginTime = 1454256000000L;
			
		//如果三十天内更新过城市,并且本地城市缓存存在
		if((System.currentTimeMillis() - beginTime <= 2592000000L)
				&& cityCacheFile != null
				&& cityCacheFile.exists()) {
			// The age limit 2592000000 ms is 30 × 86,400,000; a load made 864,000,000 ms (ten
			// days) ago passes it.
			try {
				// The cache text is parsed straight into a new province list that replaces the
				// current one.
				provinces = (ArrayList<PickcityProvinceEntity>) JSONArray.parseArray(readFileText(PickCityActivity.this, cityCacheFile.toString()), PickcityProvinceEntity.class);
				showProvinceList();
				}catch(JSONException e) {
					// The cache that failed to parse is deleted, so the next open loads the cities
					// from the network.
					cityCacheFile.delete();
					ToastUtil2.show(PickCityActivity.this,getString(R.string.pickcity_fail));
					}
			}else {
				// 1023 is the tag onSuccess matches to handle the city response.
				Integer requestType = 1023;
				PickCityRequest req = new PickCityRequest();
				go(1023, new Pair(requestType, req), true, R.string.loading, false, false);
			}
	}
	/**
	 *
	 * Function: 保存缓存
	 */
	public void saveCityCache() {
		// Serialises the current province list; called after a network load so the next open
		// within thirty days can read it back.
		String citiesJson = JSONArray.toJSONString(provinces);
		//城市缓存路径
		try {
			cityCacheFile = new File(StoragePaths.getDirectory("ShouCheBao", "CityCache"), "ucscityjson");
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Creates the cache directory when it does not yet exist so the FileOutputStream can
		// create the file in it.
		if(cityCacheFile != null && cityCacheFile.getParentFile() != null && !cityCacheFile.getParentFile().exists()) {
			cityCacheFile.getParentFile().mkdirs();
		}
		
		//城市写入本地文件
		PrintStream out = null;
		try {
			// Overwrites any earlier cache; if the file cannot be opened the error is only printed
			// and nothing is written.
			out = new PrintStream(new FileOutputStream(cityCacheFile));
			out.print(citiesJson);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
	/**
	 *
	 * Function: 读取文件内容
	 */
	public String readFileText(Context context, String fileName) {
		// Lines are joined without separators, which keeps the JSON intact; any read error yields
		// an empty string instead of an exception.
		String result = "";
		try {
			File cityFile = new File(fileName);
			InputStreamReader inputReader = new InputStreamReader(new FileInputStream(cityFile) , "UTF-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while((line = bufReader.readLine()) != null)
				result += line;
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
     
	/**
	 *
	 * Function: 显示省列表
	 */
	public void showProvinceList() {
		initProvinceList();
	}
	
	/**
	 *
	 * Function: 结果回调
	 */
	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1023:
			// The time is saved first, so the thirty-day window in loadCityData starts at this
			// response.
			SharePreferenceUtil.saveOrUpdateAttribute(this, "beginTimeCity", System.currentTimeMillis());
			PickCityResolver pcRes = (PickCityResolver) response.getData();
			// Appends the received provinces to the list, then shows them before writing the
			// cache, so a failed write does not hide the list.
			provinces.addAll(pcRes.getRe());
			showProvinceList();
			saveCityCache();
			break;
		}
	}
	
}
