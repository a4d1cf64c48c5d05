/*
 * Lets the user choose a province, city and district, either by stepping through a three-level
 * list or by accepting the device's current location, and hands the choice back to the caller as
 * result 935. The region tree comes from a JSON cache file that is reused for 30 days after the
 * last fetch; otherwise it comes from network request 1101, whose reply fills the list and
 * rewrites the cache. The location is read from the shared AppConfig singleton, polled every two
 * seconds until it holds a fresh fix. The list, the header tabs, item clicks and the back button
 * all follow the shared pickStage field.
 */
package com.norsalor.manage.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.app.adapter.CityAdapter;
import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.norsalor.location.AppConfig;
import com.norsalor.manage.address.bean.DistributorPickcityProvinceEntity;
import com.norsalor.manage.address.http.DistributorPickCityRequest;
import com.norsalor.manage.address.http.DistributorPickCityResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.framework.util.SDCardUtils;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.storage.StoragePaths;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class DistributorPickCityActivity extends BaseFragmentActivity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	private TextView txtProvince;
	private TextView txtCity;
	private TextView txtArea;
	private TextView locationAgainView;
	private TextView locationResultView;
	private TextView locationDetailView;
	private LinearLayout locationLayout;
	private String province;
	private String city;
	private String district;
	private String locationText;
	private String detailAddress;
	/**
	 * Set to 1 for a manual pick or after a location error, and to 2 once a usable location fix is
	 * shown; sent back in the result intent.
	 */
	private Integer opType;
	private String adCode;
	private String geocode;//经纬度
	private ImageView locationIcon;
	private ImageView locationLoadingIcon;
	private AnimationDrawable loadingAnimation;
    
	/**
	 * The positions index into provinces and its nested areaList levels; the names and ids are
	 * what the manual result intent carries.
	 */
	protected String provinceName;
	protected int provincePosition;
	protected int provinceId;
	protected String cityName;
	protected int cityPosition;
	protected int cityId;
	protected String areaName;
	protected int areaId;
	
	/**
	 * Points to the fxcityjson file under the FenXiao/CityCache storage directory; it stays null
	 * if resolving that directory throws.
	 */
	private File cacheFile;

	private DistributeTitleLayout titleBar;
	private ListView listView;
	private CityAdapter adapter;
	/**
	 * Region tree: each province's areaList holds its cities, and each city's areaList holds its
	 * districts. Every list level reads from this tree.
	 */
	private ArrayList<DistributorPickcityProvinceEntity> provinces = new ArrayList<DistributorPickcityProvinceEntity>();

	/**
	 * Adapter data for the three list levels, rebuilt by the load*Names methods from provinces.
	 */
	private ArrayList<String> provinceNames = new ArrayList<String>();
	private ArrayList<String> cityNames = new ArrayList<String>();
	private ArrayList<String> areaNames = new ArrayList<String>();
	/**
	 * 0 while provinces are listed, 1 for cities, 2 for districts.
	 */
	private int pickStage = 0;
	/**
	 * True only after applyLocationResult built a full province/city/district text; until then
	 * taps on the location row are ignored.
	 */
	private boolean locationReady = false;
	/**
	 * Drives the two-second location polling through refreshRunnable; onDestroy removes those
	 * callbacks.
	 */
	Handler handler = new Handler();

	@Override
	public int getContentViewID() {
		return R.layout.activity_distributor_pick_city;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {

		// Views must be bound before startLocation and loadProvinceData, because both can write
		// into them right away, for example when the location is already fresh or the cache is
		// valid.
		initTitleBar();
		initViews();
		startLocation();
		loadProvinceData();
	}

	private void initTitleBar() {
		titleBar = (DistributeTitleLayout) findViewById(R.id.title_bar);
		titleBar.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initViews() {
		locationIcon = (ImageView) findViewById(R.id.icon_location);
		locationLoadingIcon = (ImageView) findViewById(R.id.icon_location_loading);
		txtProvince = (TextView) findViewById(R.id.txt_province);
		txtCity = (TextView) findViewById(R.id.txt_city);
		txtArea = (TextView) findViewById(R.id.txt_area);
		
		txtProvince.setOnClickListener(this);
		txtCity.setOnClickListener(this);
		txtArea.setOnClickListener(this);

		locationAgainView = (TextView) findViewById(R.id.location_again);
		locationResultView = (TextView) findViewById(R.id.location_result);
		locationDetailView = (TextView) findViewById(R.id.location_detail);
		
		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		listView = (ListView) findViewById(R.id.pick_city_list);
		listView.setOnItemClickListener(this);

		locationLayout.setOnClickListener(this);
		locationAgainView.setOnClickListener(this);
	}

	public void showProvinceList() {
		// Red marks the active level's tab and #333333 marks the others, here and in every handler
		// below.
		txtProvince.setTextColor(Color.parseColor("#D9394A"));
		loadProvinceNames();
		adapter = new CityAdapter(this, provinceNames);
		listView.setAdapter(adapter);
	}

	protected void loadProvinceNames() {
		provinceNames.clear();
		for(int i=0;i<provinces.size();i++){
			provinceNames.add(provinces.get(i).name);
		}
	}
	
	/**
	 * position must be a valid index into provinces; the city names are copied in areaList order
	 * so list positions match the tree.
	 */
	protected void loadCityNames(int position) {
		cityNames.clear();
		//弹出当前省份下的城市
		int len = provinces.get(position).areaList.size();
		for(int i=0;i<len;i++){
			cityNames.add(provinces.get(position).areaList.get(i).name);
		}
	}
	
	/**
	 * Both indexes must be valid; district names keep the tree order so a clicked position maps
	 * back to the same node.
	 */
	protected void loadAreaNames(int provincePosition,int cityPosition) {
		areaNames.clear();
		//弹出当前城市下的区县
		int len = provinces.get(provincePosition).areaList.get(cityPosition).areaList.size();
		for(int i=0;i<len;i++){
			areaNames.add(provinces.get(provincePosition).areaList.get(cityPosition).areaList.get(i).name);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: tapping row 3 at stage 0 stores provincePosition 3, fills cityNames from
		// provinces.get(3).areaList, shows that list and moves to stage 1.
		if (pickStage == 0) {
			provincePosition = position;
			provinceName = provinces.get(position).name;
			provinceId = provinces.get(position).areaId;
			
			loadCityNames(position);
			adapter = new CityAdapter(DistributorPickCityActivity.this, cityNames);
			listView.setAdapter(adapter);
			txtProvince.setText(provinceName);
			txtProvince.setTextColor(Color.parseColor("#333333"));
			txtCity.setTextColor(Color.parseColor("#D9394A"));
			txtArea.setTextColor(Color.parseColor("#333333"));
			pickStage = 1;
		}else if(pickStage == 1){
			// provincePosition from the earlier stage still selects the province whose city list
			// is on screen.
			cityPosition = position;
			cityName = provinces.get(provincePosition).areaList.get(position).name;
			cityId = provinces.get(provincePosition).areaList.get(position).areaId;
			
			loadAreaNames(provincePosition, position);
			adapter = new CityAdapter(DistributorPickCityActivity.this, areaNames);
			listView.setAdapter(adapter);
			txtCity.setText(cityName);
			
			txtProvince.setTextColor(Color.parseColor("#333333"));
			txtCity.setTextColor(Color.parseColor("#333333"));
			txtArea.setTextColor(Color.parseColor("#D9394A"));
			pickStage = 2;
		}else if (pickStage == 2) {
			// 点击了区域列表
			MobclickAgent.onEvent(getApplicationContext(),"FX_CREAT_DEALERS_SELECT_ADDRESS_MANUAL");
			// Both stored positions plus this row locate the district node in the tree.
			areaName =provinces.get(provincePosition).areaList.get(cityPosition).areaList.get(position).name;
			areaId =provinces.get(provincePosition).areaList.get(cityPosition).areaList.get(position).areaId;
			// 手动选择地址
			opType = 1;
			Intent intent = new Intent();
			// Example: provinces A, city B and district C give the label "A B C"; the numeric ids
			// from the tree travel along with it.
			intent.putExtra("area", provinceName + " " + cityName + " " + areaName);
			
			intent.putExtra("proId", provinceId);
			intent.putExtra("cityId", cityId);
			intent.putExtra("areaId", areaId);
			
			intent.putExtra("pro", provinceName);
			intent.putExtra("city", cityName);
			intent.putExtra("district", areaName);
			intent.putExtra("opType", opType);
			// The caller tells this result apart by code 935; setResult must come before finish to
			// be delivered.
			this.setResult(935, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_province:
			// provinceNames is never cleared after loading, so the province list can be shown
			// again without rebuilding it.
			adapter = new CityAdapter(DistributorPickCityActivity.this, provinceNames);
			listView.setAdapter(adapter);
			
			pickStage = 0;
			txtCity.setText(R.string.pickcity_city);
			txtProvince.setText(R.string.pickcity_province);
			
			txtProvince.setTextColor(Color.parseColor("#D9394A"));
			txtCity.setTextColor(Color.parseColor("#333333"));
			txtArea.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.txt_city:
			// Only steps back from the district level; at stage 0 or 1 a tap on the city tab
			// changes nothing.
			if(pickStage == 2){
				adapter = new CityAdapter(DistributorPickCityActivity.this, cityNames);
				listView.setAdapter(adapter);
				pickStage = 1;
				txtCity.setText(R.string.pickcity_city);
				
				txtProvince.setTextColor(Color.parseColor("#333333"));
				txtCity.setTextColor(Color.parseColor("#D9394A"));
				txtArea.setTextColor(Color.parseColor("#333333"));
			}
			break;
		case R.id.location_layout:
			// 使用自动获取的地址
			useAutoLocation();
			break;
		case R.id.location_again:
			// 再次定位
			MobclickAgent.onEvent(getApplicationContext(),"FX_CREAT_DEALERS_SELECT_ADDRESS_AUTO_REFRESH");
			// The spinner is shown for 1.5 seconds whatever the outcome, while startLocation
			// checks AppConfig again.
			refreshLocationDelayed(1500);
			startLocation();
			break;
		}
	}

	/**
	 * 使用自动获取的地址
	 */
	private void useAutoLocation() {
		if (locationReady) {
			Intent intent = new Intent();
			// Even with locationReady set, all three parts must be non-empty before a result is
			// returned.
			if (!StringUtil.isEmpty(province) && !StringUtil.isEmpty(city) && !StringUtil.isEmpty(district)) {
				MobclickAgent.onEvent(getApplicationContext(),"FX_CREAT_DEALERS_SELECT_ADDRESS_AUTO");
				intent.putExtra("area", province + " " + city + " " + district);
				
				// An automatic fix has no ids from the region tree, so 0 is sent for all three
				// ids.
				intent.putExtra("proId", 0);
				intent.putExtra("cityId", 0);
				intent.putExtra("areaId", 0);
				
				intent.putExtra("pro", province);
				intent.putExtra("city", city);
				intent.putExtra("district", district);
				if (!StringUtil.isEmpty(detailAddress)) {
					intent.putExtra("detailAddress", detailAddress);
				}
				// opType is 2 here, because applyLocationResult sets it together with
				// locationReady.
				intent.putExtra("opType", opType);
				intent.putExtra("areaCode", adCode);
				intent.putExtra("geocode", geocode);
				this.setResult(935, intent);
				finish();
			}
		}
	}
	
	private void startLocation(){
		Logger.info("lgs","执行定位操作.....");
		try {
			// Three cases with permission granted: no fresh fix yet (poll again), a fresh fix with
			// error code 0 (show it), or a fresh fix with an error (show the error and keep
			// polling).
			if(AppConfig.getInstance().hasPermissions(DistributorPickCityActivity.this)){
				if(!AppConfig.getInstance().isLocationFresh()){
					Logger.info("lgs","执行定位操作------------->>>>>>>>启动定位服务");
					// refreshRunnable calls startLocation again, so this repeats every two seconds
					// until a fresh fix arrives or the activity is destroyed.
					handler.postDelayed(refreshRunnable, 2000L);
				}else if(AppConfig.getInstance().isLocationFresh() && AppConfig.getInstance().getLocation() != null
						&& AppConfig.getInstance().getLocation().getErrorCode() == 0){
					Logger.info("lgs","执行定位操作------------->>>>>>>>获取定位数据成功");
					applyLocationResult();
				}else{
					Logger.info("lgs","执行定位操作------------->>>>>>>>获取定位数据ERR");
					showLocationError(2);
					handler.postDelayed(refreshRunnable, 2000L);
				}
			}else{
				try{
					// The outcome arrives in onRequestPermissionsResult under request code 3.
					requestPermissions(AppConfig.getInstance().permissions);
				}catch(Exception e){
					e.printStackTrace();
					showLocationError(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示定位加载动画，延迟后恢复定位图标
	 */
	private void refreshLocationDelayed(long refreshDelayTime){
		// Swaps the static location icon for the animated one, then swaps back after the given
		// delay on a new Handler.
		locationLoadingIcon.setVisibility(View.VISIBLE);
		locationIcon.setVisibility(View.GONE);
		startLoadingAnimation(locationLoadingIcon);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				locationLoadingIcon.setVisibility(View.GONE);
				locationIcon.setVisibility(View.VISIBLE);
				stopLoadingAnimation();
			}
		}, refreshDelayTime);
	}
	
	/**
	 * 定位数据刷新
	 */
	private Runnable refreshRunnable = new Runnable() {
		public void run() {
			startLocation();
		}
	};
	
	private void startLoadingAnimation(ImageView imageView){
		// The drawable is taken from the background of the first image view passed and then reused
		// on later calls.
		if (loadingAnimation == null) {  
			loadingAnimation = (AnimationDrawable) imageView.getBackground();
        }
		if(loadingAnimation!=null && !loadingAnimation.isRunning()){
			loadingAnimation.start();  
		}
	}
	
	private void stopLoadingAnimation(){
		if(loadingAnimation!=null && loadingAnimation.isRunning()){
			loadingAnimation.stop();  
		}
	}

	/**
	 * 填充定位结果到界面上
	 */	
	private void applyLocationResult() {
		// Only reached from the startLocation branch that already checked that getLocation is
		// non-null.
		province = AppConfig.getInstance().getLocation().getProvince();
		city = AppConfig.getInstance().getLocation().getCity();
		district = AppConfig.getInstance().getLocation().getDistrict();
		adCode = AppConfig.getInstance().getLocation().getAdCode();
		//经度,纬度
		geocode = AppConfig.getInstance().getLocation().getLongitude()+","+AppConfig.getInstance().getLocation().getLatitude();
		
		// Any empty part leaves locationText empty, and that path ends in showLocationError(2).
		if(!StringUtil.isEmpty(province) && !StringUtil.isEmpty(city) && !StringUtil.isEmpty(district)){
			locationText = province  + " " + city  + " " + district;
		}else{
			locationText = "";
		}
		detailAddress = AppConfig.getInstance().getLocation().getAddress();

		if (!StringUtil.isEmpty(locationText)) {
			locationResultView.setText(locationText);
			if(!StringUtil.isEmpty(detailAddress)){
				locationDetailView.setVisibility(View.VISIBLE);
				locationDetailView.setText(detailAddress);
			}else{
				// An empty or null detail is stored as "" and its view is hidden.
				detailAddress = "";
				locationDetailView.setVisibility(View.GONE);
			}
			opType = 2;
			locationReady = true;
		} else {
			showLocationError(2);
		}
	}
	
	/**
	 * 显示定位错误界面
	 * @param erroType 权限错误1，定位错误2
	 */
	private void showLocationError(int erroType){
		MobclickAgent.onEvent(context, "FX_CREAT_DEALERS_SELECT_ADDRESS_AUTO_ERR");
		// The detail line is reused to say why locating failed: missing permission (1) or anything
		// else (2).
		locationResultView.setText(R.string.location_fail);
		locationDetailView.setVisibility(View.VISIBLE);
		if(erroType == 1){
			MobclickAgent.onEvent(context, "FX_CREAT_DEALERS_SELECT_ADDRESS_AUTO_ERR_BY_PERMISSIONS");
			locationDetailView.setText(R.string.location_no_permission);
		}else{
			MobclickAgent.onEvent(context, "FX_CREAT_DEALERS_SELECT_ADDRESS_AUTO_ERR_BY_LOCATION");
			locationDetailView.setText(R.string.location_try_again);
		}
		// Clearing locationReady makes later taps on the location row do nothing until a new fix
		// is applied.
		opType = 1;
		locationReady = false;
	}
	
	@Override
	public void onBackPressed() {
		// Back moves up one level, from districts to cities to provinces; only at stage 0 does it
		// leave the activity.
		if (pickStage == 2) {
			adapter = new CityAdapter(DistributorPickCityActivity.this, cityNames);
			listView.setAdapter(adapter);
			pickStage = 1;
			txtCity.setText(R.string.pickcity_city);
			
			txtProvince.setTextColor(Color.parseColor("#333333"));
			txtCity.setTextColor(Color.parseColor("#D9394A"));
			txtArea.setTextColor(Color.parseColor("#333333"));
		}else if(pickStage == 1){
			adapter = new CityAdapter(DistributorPickCityActivity.this, provinceNames);
			listView.setAdapter(adapter);
			pickStage = 0;
			txtCity.setText(R.string.pickcity_city);
			txtProvince.setText(R.string.pickcity_province);
			
			txtProvince.setTextColor(Color.parseColor("#D9394A"));
			txtCity.setTextColor(Color.parseColor("#333333"));
			txtArea.setTextColor(Color.parseColor("#333333"));
		} else {
			super.onBackPressed();
		}
	}
	
	public void loadProvinceData() {
		try {
			cacheFile = new File(StoragePaths.getDirectory("FenXiao", "CityCache"), "fxcityjson");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Time of the last successful fetch, read as a Long under beginTimeCity.
		long beginTimeBrand = (Long) SharePreferenceUtil.getAttributeByKey(DistributorPickCityActivity.this,"beginTimeCity", 4);
		// Zero means no fetch was ever saved, so the age is measured from a fixed start time
		// instead.
		if(beginTimeBrand == 0){
			// 第一次安装 初始化为 2016-02-01 00:00:00
			beginTimeBrand = 1454256000000L;
		}
		long currentTimeBrand = System.currentTimeMillis();
		// 30 * 86400000 ms is 30 days (2,592,000,000 ms). Example: a fetch 10 days ago is
		// 864,000,000 ms old, so an existing cache file is used.
		if ((currentTimeBrand - beginTimeBrand) <= 30 * 86400000L && cacheFile!=null && cacheFile.exists()) {
			// 缓存数据
			try {
				provinces = (ArrayList<DistributorPickcityProvinceEntity>) JSONArray.parseArray(readCacheFile(this, cacheFile.toString()),DistributorPickcityProvinceEntity.class);
				refreshProvinces();
			} catch (Exception e) {
				// The unreadable cache file in the cache folder is deleted and the city list is
				// requested again.
				cacheFile.delete();
				// Resetting provinces matters because onSuccess appends to this list; a partly
				// parsed list would otherwise be kept and extended.
				provinces = new ArrayList<DistributorPickcityProvinceEntity>();
				ToastUtil2.show(this, getString(R.string.pickcity_fail));
				DistributorPickCityRequest request = new DistributorPickCityRequest();
				// Tag 1101 is the one onSuccess switches on to handle the region data.
				go(1101, new Pair(1101, request), true,
						R.string.loading, false, false);
			}
		}else {

			DistributorPickCityRequest request = new DistributorPickCityRequest();
			go(1101, new Pair(1101, request), true,
					R.string.loading, false, false);
		}
	}

	/**
	 * 将省市区数据写入缓存
	 */
	public void saveProvinceCache() {
		// Serializes the whole current tree, the same shape that loadProvinceData parses back.
		String jsonCache = JSONArray.toJSONString(provinces);
		try {
				cacheFile = new File(StoragePaths.getDirectory("FenXiao", "CityCache"), "fxcityjson");
		}catch (Exception e){
			e.printStackTrace();
		}
		// Creates the storage directory on first use so the FileOutputStream can open the file.
		if(cacheFile != null && cacheFile.getParentFile()!=null && !cacheFile.getParentFile().exists()) {
			cacheFile.getParentFile().mkdirs();
		}
		PrintStream stream = null;
		try {
			// FileOutputStream truncates any earlier cache file before the new JSON is written.
			stream = new PrintStream(new FileOutputStream(cacheFile));
			stream.print(jsonCache);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	// 读取缓存的数据
	public String readCacheFile(Context context, String path)
			throws Exception {
		try {
			File urlFile = new File(path);
			InputStreamReader inputReader = new InputStreamReader(
					new FileInputStream(urlFile), "UTF-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String cacheData = "";
			String line = "";
			// Lines are joined without separators; JSON is unaffected because line breaks are only
			// whitespace.
			while ((line = bufReader.readLine()) != null)
				cacheData += line;

			return cacheData;
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the activity is finished and "" is returned.
			System.gc();
			this.finish();
		}
		return "";
	}

	public void refreshProvinces() {
		showProvinceList();
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The tag passed to go is read back as an int to route the response.
		switch (Integer.parseInt(response.getTag().toString())) {
			case 1101:
				// 记录最后一次更新城市数据的时间
				SharePreferenceUtil.saveOrUpdateAttribute(this, "beginTimeCity", System.currentTimeMillis());
				DistributorPickCityResolver resolver = (DistributorPickCityResolver) response.getData();
				// Appends to provinces, which is still empty here on both fetch paths of
				// loadProvinceData.
				provinces.addAll(resolver.getRe());
				refreshProvinces();
				// The cache is written after the list is shown, so a failed write only costs the
				// next launch a fetch.
				saveProvinceCache();
				break;
		}
	}

	/**
	 * request权限
	 *
	 * @param permissions 要申请的权限
	 */
	private void requestPermissions(String... permissions) {
        /* 创建需要申请授权的权限List */
		List<String> deniedPermissions = findDeniedPermissions(permissions);
		if (deniedPermissions != null && deniedPermissions.size() > 0) {
            /* 需要申请权限 */
			ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 3);
		}
	}

	/**
	 * 检测已授权的和未授权的权限
	 *
	 * @param permissions 要检测的权限
	 * @return 未授权的权限List
	 */
	private List<String> findDeniedPermissions(String[] permissions) {
		List<String> needRequestPermissionList = new ArrayList<>();

        /* 遍历判断当前权限是否被授权，没有被授权则加进list里面 */
		for (String perm : permissions) {
			// A permission is requested again when it is not granted, and also when the platform
			// says a rationale should be shown.
			if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.shouldShowRequestPermissionRationale(this, perm))
				needRequestPermissionList.add(perm);
		}

		return needRequestPermissionList;
	}

	/**
	 * 判断权限是否全部已授权
	 */
	private boolean allGranted(int[] grantResults) {
		// Returns false at the first denied entry; an empty array counts as all granted.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED)
				return false;
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 3:
				/* 如果没有授权 */
				if (!allGranted(grantResults)) {
					showPermissionDialog();
				} else {
					startLocation();
				}
				break;
		}
	}


	@Override
	protected void onDestroy() {
		try {
			// Removing refreshRunnable ends the two-second polling loop started by startLocation.
			handler.removeCallbacks(refreshRunnable);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 显示提示打开权限dialog
	 */
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.fx_notifyTitle);
		builder.setMessage(R.string.fx_notifyMsg);

		builder.setNegativeButton(R.string.fx_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		builder.setPositiveButton(R.string.fx_setting,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openAppSettings();
					}
				});

		// Not cancelable, so the user must either leave the screen or go to settings.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 跳到设置页面
	 */
	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" URI with this app's package name opens this app's own details page.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

}
