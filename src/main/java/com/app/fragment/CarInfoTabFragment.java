/*
 * Shows a vehicle dashboard tab: on each resume and each pull-to-refresh it sends request 1017 for
 * the department's vehicle index, and onSuccess stores the reply in vehicleIndex and hands it to
 * renderVehicleIndex. Rendering fills a looping banner with dot indicators, two counts, up to two
 * on-sale cars, up to four store activities and up to three hot-car slots, each clickable to open
 * a detail or list screen. findViews must run before bindClickListeners, and the inflater set in
 * onActivityCreated must exist before rendering. When the tab becomes visible, AutoScrollHandler
 * advances the banner one page every autoScrollDelay milliseconds.
 */
package com.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.App;
import com.app.endpoints.ApiUrls;
import com.app.activity.car.CarDetailActivity;
import com.app.activity.car.CarTypeDetailActivity;
import com.app.activity.car.SelectBrandActivity;
import com.app.activity.car.VehicleListActivity;
import com.app.activity.webView.StoreActivitiesWebViewActivity;
import com.app.adapter.BannerViewPagerAdapter;
import com.app.bean.VehicleIndexBean;
import com.app.bean.VehicleIndexBean.HotVehicles;
import com.app.bean.VehicleIndexBean.SalesVehicles;
import com.app.bean.VehicleIndexBean.StoreActivities;
import com.app.bean.VehicleListItem;
import com.app.bean.request.GetVehicleIndexRequest;
import com.app.bean.resolver.GetVehicleIndexResolver;
import com.app.util.ToastUtil2;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.impl.BaseFragment;
import com.app.view.ExtendedViewPager;
import com.app.view.PullToRefreshView;
import com.app.view.PullToRefreshView.OnHeaderRefreshListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CarInfoTabFragment extends BaseFragment implements OnClickListener, OnHeaderRefreshListener{

	private PullToRefreshView refreshView;
	private ExtendedViewPager bannerPager;
	private TextView deptNameText;
	private LinearLayout isReadyLayout;
	private LinearLayout alreadySailingLayout; 

	private LinearLayout todaySailLayout;
	private LinearLayout todaySailAddLayout;
	private TextView onSaleCountText;
	private TextView soldCountText;
	private TextView carNoText;
	private TextView downloadText;

	private TextView moreHotSaleText;//更多特价车
	private TextView moreHotCarText;//更多热销车
	private LinearLayout hotCarSeriesLayout;//热销车型父类
	private LinearLayout hotCar1Layout;
	private LinearLayout hotCar2Layout;
	private LinearLayout hotCar3Layout;//最后一辆热销车

	private TextView hotLeftCarBrandText;
	private TextView hotLeftCarStyleText;
	private TextView hotLeftCarPriceText;
	private ImageView hotLeftCarImg;

	private TextView hotRightUpBrandText;
	private TextView hotRightUpStyleText;
	private TextView hotRightUpDescText;
	private TextView hotRightUpPriceText;
	private ImageView hotRightUpImage;

	private TextView hotRightDownBrandText;
	private TextView hotRightDownStyleText;
	private TextView hotRightDownDescText;
	private TextView hotRightDownPriceText;
	private ImageView hotRightDownImage;

	private LinearLayout storeActivityAddLayout;
	private LinearLayout storeActivityLayout;

	private LayoutInflater inflater;
	private LinearLayout circleIndicatorLayout;
	//滑动
	private AutoScrollHandler scrollHandler = null;
	/**
	 * Latest successful index reply; the store-activity click handlers read its icon field when
	 * they run.
	 */
	private VehicleIndexBean vehicleIndex;
	private int[] tagIconIds = {R.drawable.car_tag_comfortable,
			R.drawable.car_tag_cost_performance,
			R.drawable.car_tag_oil_wear,
			R.drawable.car_tag_praise,
			R.drawable.car_tag_volume};
	private BannerViewPagerAdapter bannerAdapter;
	/**
	 * Reused on every render: cleared first, then refilled with at most bannerLimit image URLs.
	 */
	private List<String> bannerImageUrls = new ArrayList<String>();
	/**
	 * Index of the dot that is currently white, so the page listener can turn it back to
	 * transparent when another page is selected.
	 */
	private int currentIndicatorIndex = 0;
	/**
	 * Hot-car objects are kept in fields so onClick can attach their modelId; each stays null
	 * until the reply holds enough entries.
	 */
	private HotVehicles hotCar1;//最左边热销车对象
	private HotVehicles hotCar2;//右上热销车对象
	private HotVehicles hotCar3;//右下热销车对象
	private int salesLimit = 2;//在售车型限制
	private int storeLimit = 4;//门店活动限制
	private int bannerLimit = 5;//banner 广告图数量限制
	/**
	 * Delay in milliseconds, used both for the first auto-scroll after the tab is shown and
	 * between later steps.
	 */
	private int autoScrollDelay = 5000;
	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// Views must be looked up before listeners are bound, or bindClickListeners would
		// dereference null fields.
		findViews();
		bindClickListeners();
	}

	@Override
	public int getContentViewID() {
		return R.layout.fragment_my_desk_carinfo;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The inflater is created here rather than in onCreateContent; renderVehicleIndex uses it,
		// so rendering relies on this having run first.
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		String deptName = (String) SharePreferenceUtil.getAttributeByKey(getActivity(), "deptName", 0);
		// The saved department name goes into its own text view; with no saved name, the generic
		// car-information title is set instead.
		if (!TextUtils.isEmpty(deptName)) {
			deptNameText.setText(deptName);
		}else{
			setTitleText(getActivity().getString(R.string.car_information));
		}
	}

	private void bindClickListeners() {
		alreadySailingLayout.setOnClickListener(this);
		isReadyLayout.setOnClickListener(this);
		hotCar1Layout.setOnClickListener(this);
		hotCar2Layout.setOnClickListener(this);
		hotCar3Layout.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		// Only pull-down refresh is used; load-more at the footer stays off.
		refreshView.setFooterEnabled(false);
	}
	
	/**
	 * 加载车辆首页数据
	 */
	private void loadVehicleIndex(boolean isManual) {
		// The same code is passed both as the request key and inside the Pair tag, and onSuccess
		// parses the tag back to route the reply to case 1017.
		Integer reqCode = 1017;
		GetVehicleIndexRequest request = new GetVehicleIndexRequest();
		request.deptId = SharePreferenceUtil.getAttributeByKey(getActivity(), "deptId", 0).toString();
		request.pageNo = 1;
		// Asks the server for four items per section, while rendering shows at most salesLimit (2)
		// on-sale cars and storeLimit (4) activities.
		request.pageSize = 4;// 每个栏目显示多少条数据
		go(reqCode, new Pair(reqCode, request),
				isManual, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1017:
			GetVehicleIndexResolver r = (GetVehicleIndexResolver) response
			.getData();
			// A positive status counts as success; any other value shows the server message and
			// keeps the previous vehicleIndex on screen.
			if (r.status > 0) {
				vehicleIndex = r.re;
				renderVehicleIndex();
			} else {
				ToastUtil2.show(getActivity(), r.msg);
			}
			// Runs on both success and failure so the pull-to-refresh header always stops spinning
			// once a reply arrives.
			refreshView.onHeaderRefreshComplete();
			break;
		}
	}
	/**
	 * 指示器
	 * @param item 指示点数量
	 */
	private void setupPageIndicator(ViewPager viewPager,final int item,LinearLayout circleIndicatorLayout){
		// Adds one dot per banner image, with the first one white to match the first page, and
		// equal layout weight so the dots share the row.
		for(int i=0;i<item;i++){
			ImageView imageView=new ImageView(getActivity());
			if(i==0){
				imageView.setBackgroundResource(R.drawable.circle_white);
			}else{
				imageView.setBackgroundResource(R.drawable.circle_transparent);	
			}	
			circleIndicatorLayout.addView(imageView);
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,1);
			layParams.setMargins(5, 10, 5, 10);
			imageView.setLayoutParams(layParams);		
		}	
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
				try{
					// The page position is reduced modulo the image count; with 3 images and
					// position 151, 151 % 3 = 1, so the second dot turns white.
					int currentIndex = position%item;
					View view=	CarInfoTabFragment.this.circleIndicatorLayout.getChildAt(currentIndex);
					View v=CarInfoTabFragment.this.circleIndicatorLayout.getChildAt(currentIndicatorIndex);
					// If either dot is missing, for example after the indicator row was cleared,
					// the method returns without changing any dot.
					if(view == null || v == null){
						return;
					}
					ImageView iv=(ImageView) view;
					ImageView imgView=(ImageView) v;
					imgView.setBackgroundResource(R.drawable.circle_transparent);
					iv.setBackgroundResource(R.drawable.circle_white);	
					currentIndicatorIndex = currentIndex;
				}catch(Exception e){
					e.printStackTrace();
				}
			}		
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}		
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}		
	/**
	 * 绑定数据
	 */
	private void renderVehicleIndex() {
		// Returns before touching any view when there is no reply or no count block, because the
		// count texts below read vehicleCount.
		if (vehicleIndex == null || vehicleIndex.vehicleCount == null) {
			ToastUtil2.show(getActivity(), getActivity().getString(R.string.please_again_later));
			return;
		}

		// 删除老广告图数据
		bannerImageUrls.clear();
		// The old dots are removed so a refresh does not append a second set next to the first.
		this.circleIndicatorLayout.removeAllViews();
		if (vehicleIndex.picList != null && vehicleIndex.picList.size() > 0) {
			for (int i = 0; i < vehicleIndex.picList.size(); i++) {
				//设置广告图数量
				if(i<bannerLimit){
					//放入图片的url的集合
					bannerImageUrls.add(vehicleIndex.picList.get(i).imgUrl);
				}
			}
			//设置指示器
			if(bannerImageUrls.size() > 1){
				setupPageIndicator(bannerPager, bannerImageUrls.size(),this.circleIndicatorLayout);
			}	
			//加入适配器	
			bannerAdapter = new BannerViewPagerAdapter(getActivity(), bannerImageUrls);
			bannerPager.setAdapter(bannerAdapter);
			if(this.bannerImageUrls != null){
				// Starts at image count times 50 so that position % count is 0; with 3 images the
				// pager opens at item 150, which maps to the first dot.
				bannerPager.setCurrentItem(this.bannerImageUrls.size()*50);
			}
		}
		if(vehicleIndex.vehicleCount.onSaleVehicleNum != null){
			this.onSaleCountText.setText("" + vehicleIndex.vehicleCount.newVehicleNum);
		}else{
			this.onSaleCountText.setText("0");
		}
		if(vehicleIndex.vehicleCount.soldingVehicleNum != null){
			this.soldCountText.setText("" + vehicleIndex.vehicleCount.preVehicleNum);
		}else{
			this.soldCountText.setText("0");
		}
		//在售车型
		List<SalesVehicles> todySaleList = vehicleIndex.salesVehicles;		
		// The section is made visible when the list has entries, but it is never hidden again
		// here; the list must not be null or size() throws.
		if (todySaleList.size() > 0) {
			todaySailLayout.setVisibility(View.VISIBLE);
		}
		//动态加车型，再次加车型时先要清除已添加的车型
		if (todaySailAddLayout != null && todaySailAddLayout.getChildCount() > 0) {
			// Cars from an earlier render are removed so a refresh does not stack duplicate rows.
			todaySailAddLayout.removeAllViews();
		}
		//在售车遍历
		for (int i = 0; i < todySaleList.size(); i++) {
			// Only the first salesLimit cars get a row; later entries are skipped while the loop
			// continues to the end.
			if(i<salesLimit){
				final SalesVehicles salesVehicle = todySaleList.get(i);
				View view = inflater.inflate(R.layout.list_item_car, null);
				TextView cardBrandTitle = (TextView) view.findViewById(R.id.car_brand);
				//暂无定价
				TextView zwdj=(TextView) view.findViewById(R.id.zwdj);
				zwdj.setVisibility(View.GONE);
				//定价
				LinearLayout llsellprice=(LinearLayout) view.findViewById(R.id.ll_sellprice);

				//型号
				TextView title = (TextView) view.findViewById(R.id.car_modelName);
				//上牌时间/公里/所属城市
				TextView cardateoflist = (TextView) view.findViewById(R.id.cardateoflist);
				//售价
				TextView sellPrice = (TextView) view.findViewById(R.id.sellprice);
				//车型图片
				ImageView imageView = (ImageView) view.findViewById(R.id.carImage);
				//车型编号（车辆Id）
				carNoText = (TextView) view.findViewById(R.id.imageCarNo);
				//移动销售
				downloadText = (TextView) view.findViewById(R.id.imagDownText);
				//3、给tab显示区域加载图片和文字
				Glide.with(getActivity()).load(salesVehicle.picurl)
				.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.car_default)
				.error(R.drawable.car_default).dontAnimate().into(imageView);
				cardBrandTitle.setText(salesVehicle.brandName + "");
				title.setText(salesVehicle.modelName + "");
				// Builds the line as date, then "/", then miles with the kilometres unit string
				// and the department name appended directly after it.
				cardateoflist.setText(salesVehicle.dateOfBrand + "/"+ salesVehicle.miles + App.getInstance().getApplicationContext().getString(R.string.million_kilometers) + salesVehicle.deptName);
				// When NumberUtil.isPositive rejects the sell price, the no-price label is shown
				// and the price row is hidden; otherwise the reverse, with the price text filled
				// in.
				boolean flag = NumberUtil.isPositive(salesVehicle.sellprice);
				if(!flag){
					zwdj.setVisibility(View.VISIBLE);
					llsellprice.setVisibility(View.GONE);
				}else{
					zwdj.setVisibility(View.GONE);
					llsellprice.setVisibility(View.VISIBLE);
					sellPrice.setText(salesVehicle.sellprice + "");
				}
				carNoText.setText(salesVehicle.id + "");
				//为每个元素设置点击事件
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) { 
						// Any parse or setter failure below clears this flag, and the detail
						// screen then does not open; for example an id of "12a" makes parseInt
						// throw, so the tap does nothing.
						boolean flag = true;
						VehicleListItem vehicleListItem = new VehicleListItem();
						// 进入车辆详情页面，传递车辆信息
						Intent intent = new Intent(getActivity(),
								CarDetailActivity.class);
						try {
							vehicleListItem.setId(Integer.parseInt(salesVehicle.id));
						} catch (NumberFormatException e1) {
							flag = false;
							e1.printStackTrace();
						}
						try {
							vehicleListItem.setProductLine(salesVehicle.productLine);
						} catch (Exception e2) {
							flag = false;
							e2.printStackTrace();
						}
						try {
							vehicleListItem.setVehicleTax(salesVehicle.vehicleTax);
						} catch (Exception e3) {
							flag = false;
							e3.printStackTrace();
						}
						try {
							vehicleListItem.setRegisterDate(salesVehicle.registerDate);
						} catch (Exception e3) {
							flag = false;
							e3.printStackTrace();
						}
						
						vehicleListItem.setProductLineName(salesVehicle.productLineName);
						vehicleListItem.setBrandName(salesVehicle.brandName);
						vehicleListItem.setDateOfBrand(salesVehicle.dateOfBrand);
						vehicleListItem.setDeptName(salesVehicle.deptName);
						try {
							// Empty miles or price strings are skipped instead of parsed, so they
							// leave those fields unset without clearing the flag.
							if (!TextUtils.isEmpty(salesVehicle.miles)) {
								vehicleListItem.setMiles(Double.parseDouble(salesVehicle.miles));
							}
						} catch (NumberFormatException e) {
							flag = false;
							e.printStackTrace();
						}
						vehicleListItem.setModelName(salesVehicle.modelName);
						vehicleListItem.setPicUrl(salesVehicle.picurl);
						try {
							if (!TextUtils.isEmpty(salesVehicle.promotionPrice)) {
								vehicleListItem.setPromotionPrice(Double.parseDouble(salesVehicle.promotionPrice));
							}
						} catch (NumberFormatException e) {
							flag = false;
							e.printStackTrace();
						}
						try {
							if (!TextUtils.isEmpty(salesVehicle.sellprice)) {
								vehicleListItem.setSellPrice(Double.parseDouble(salesVehicle.sellprice));
							}
						} catch (NumberFormatException e) {
							flag = false;
							e.printStackTrace();
						}
						vehicleListItem.setSeriesName(salesVehicle.seriesName);
						vehicleListItem.setTag(salesVehicle.tag);
						vehicleListItem.setCarStatus("2");
						vehicleListItem.setIsPromotion(salesVehicle.isPromotion);
						// The whole VehicleListItem travels to the detail screen under the
						// "vehicleInfo" key.
						intent.putExtra("vehicleInfo", vehicleListItem);
						if (flag) {
							startActivity(intent);							
						}
					}
				});
				//4、将以上控件一并添加到线性布局里面
				todaySailAddLayout.addView(view);
			}
		}
		//店面活动
		final List<StoreActivities> storeActivitiesList = vehicleIndex.storeActivities;
		// As with on-sale cars, the list must be non-null, and the section is only ever switched
		// to visible here.
		if (storeActivitiesList.size() > 0) {
			storeActivityLayout.setVisibility(View.VISIBLE);
		}
		if (storeActivityAddLayout.getChildCount() > 0) {
			storeActivityAddLayout.removeAllViews();
		}
		for (int i = 0; i <= storeActivitiesList.size() - 1; i++) {
			// At most storeLimit activities (4) are shown.
			if(i < storeLimit){
				final StoreActivities storeActivities = storeActivitiesList.get(i);
				View view = inflater.inflate(R.layout.item_storeactivity_layout, null);
				// 店面活动（优惠信息）
				//1、activity_storeactivity的ID
				ImageView storeImage = (ImageView) view.findViewById(R.id.store_campaign_imag);
				TextView storeName = (TextView) view.findViewById(R.id.store_campaign_name);
				TextView storeDate = (TextView) view.findViewById(R.id.store_campaign_date);
				//2、初始化并加载图片、文字
				Glide.with(getActivity()).load(storeActivities.pic).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.car_default).error(R.drawable.car_default).dontAnimate()
				.into(storeImage);
				storeName.setText(storeActivities.activitiesName);
				storeDate.setText(storeActivities.activitiesTime);
				//3、将以上控件一并添加到线性布局里面
				storeActivityAddLayout.addView(view);
				//4、在线打开优惠信息与点击事件
				final String url = ApiUrls.getStoreActivityUrl(storeActivities.activitiesId);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								StoreActivitiesWebViewActivity.class);
						intent.putExtra("url", url);
						try {
							// Icon and description are read when the row is tapped, so they come
							// from the vehicleIndex held at that moment.
							intent.putExtra("iconUrl", vehicleIndex.icon);
							intent.putExtra("description",
									storeActivities.activitiesName);
						} catch (Exception e) {
							e.printStackTrace();
						}
						intent.putExtra("title", App.getInstance().getApplicationContext().getString(R.string.in_store_activities));
						getActivity().startActivity(intent);
					}
				});
			}
		}
		//热销车型
		List<HotVehicles> hotVehiclesList = vehicleIndex.hotVehicles;
		// Each hot-car slot is filled only when the list is long enough: one entry fills the left
		// slot, two fill the upper right slot as well, three fill all three. Slots beyond the list
		// length keep whatever they showed before.
		if(hotVehiclesList != null && hotVehiclesList.size()>0){
			hotCarSeriesLayout.setVisibility(View.VISIBLE);
			hotCar1 = vehicleIndex.hotVehicles.get(0);
			hotLeftCarBrandText.setText(hotCar1.brandName);
			hotLeftCarStyleText.setText(hotCar1.seriesName+"/"+hotCar1.modelName);
			hotLeftCarPriceText.setText(hotCar1.sellprice);
			Glide.with(getActivity())
			.load(hotCar1.imgUrl)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.placeholder(R.drawable.car_default).error(R.drawable.car_default)
			.dontAnimate().into(this.hotLeftCarImg);
		}
		if(hotVehiclesList != null && hotVehiclesList.size() > 1){
			hotCar2 = vehicleIndex.hotVehicles.get(1);
			hotRightUpBrandText.setText(hotCar2.brandName);
			hotRightUpStyleText.setText(hotCar2.seriesName+"/"+hotCar2.modelName);
			hotRightUpPriceText.setText(hotCar2.sellprice);
			Glide.with(getActivity())
			.load(hotCar2.imgUrl)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.placeholder(R.drawable.car_default).error(R.drawable.car_default)
			.dontAnimate().into(this.hotRightUpImage);
		}
		if(hotVehiclesList != null && hotVehiclesList.size() > 2){
			hotCar3 = vehicleIndex.hotVehicles.get(2);
			hotRightDownBrandText.setText(hotCar3.brandName);
			hotRightDownStyleText.setText(hotCar3.seriesName+"/"+hotCar3.modelName);
			hotRightDownPriceText.setText(hotCar3.sellprice);
			Glide.with(getActivity())
			.load(hotCar3.imgUrl)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.placeholder(R.drawable.car_default).error(R.drawable.car_default)
			.dontAnimate().into(this.hotRightDownImage);
		}
		
	}

	private void findViews() {
		circleIndicatorLayout=(LinearLayout)  getRootView().findViewById(R.id.ll_circle);
		deptNameText = (TextView) getRootView().findViewById(R.id.deptName);
		//热销车型
		hotCarSeriesLayout=(LinearLayout) getRootView().findViewById(R.id.hot_car_series_ll);
		//最左侧车型
		hotCar1Layout = (LinearLayout)getRootView().findViewById(R.id.ll_hot_car1);
		//最上侧车型
		hotCar2Layout = (LinearLayout)getRootView().findViewById(R.id.ll_hot_car2);
		//最底侧车型
		hotCar3Layout =  (LinearLayout)getRootView().findViewById(R.id.ll_hot_car3);
		refreshView = (PullToRefreshView) getRootView().findViewById(R.id.pTRefreshView);
		// The header is enabled here, and the footer is disabled later in bindClickListeners.
		refreshView.setHeaderEnabled(true);
		bannerPager = (ExtendedViewPager) getRootView().findViewById(R.id.myViewPager);
		alreadySailingLayout = (LinearLayout) getRootView().findViewById(R.id.already_sailing);
		onSaleCountText = (TextView) getRootView().findViewById(R.id.onSaleVehicleNum);
		isReadyLayout = (LinearLayout) getRootView().findViewById(R.id.isReady);
		soldCountText = (TextView) getRootView().findViewById(R.id.soldingVehicleNum);
		storeActivityLayout = (LinearLayout) getRootView().findViewById(R.id.store_activity_ll);
		todaySailLayout = (LinearLayout) getRootView().findViewById(R.id.today_sail_ll);
		moreHotSaleText =  (TextView) getRootView().findViewById(R.id.more_hot_sale);
		moreHotCarText = (TextView) getRootView().findViewById(R.id.more_hot_car);
		hotLeftCarBrandText = (TextView) getRootView().findViewById(R.id.hot_left_car_image);
		hotLeftCarStyleText= (TextView) getRootView().findViewById(R.id.hot_left_car_style);
		hotLeftCarPriceText = (TextView)getRootView().findViewById(R.id.hot_left_car_sellprice);
		hotLeftCarImg = (ImageView)getRootView().findViewById(R.id.hot_left_car_img);
		hotRightUpBrandText = (TextView) getRootView().findViewById(R.id.hot_rightUp_car_brand);
		hotRightUpStyleText= (TextView) getRootView().findViewById(R.id.hot_rightUp_car_style);
		hotRightUpDescText=  (TextView)getRootView().findViewById(R.id.hot_rightUp_car_desc);
		hotRightUpPriceText = (TextView)getRootView().findViewById(R.id.hot_rightUp_car_sellprice);
		hotRightUpImage = (ImageView) getRootView().findViewById(R.id.hot_rightUp_car_image);
		hotRightDownBrandText = (TextView) getRootView().findViewById(R.id.hot_rightDown_car_brand);
		hotRightDownStyleText= (TextView) getRootView().findViewById(R.id.hot_rightDown_car_style);
		hotRightDownDescText=  (TextView)getRootView().findViewById(R.id.hot_rightDown_car_desc);
		hotRightDownPriceText = (TextView)getRootView().findViewById(R.id.hot_rightDown_car_sellprice);
		hotRightDownImage = (ImageView) getRootView().findViewById(R.id.hot_rightDown_car_image);
		todaySailAddLayout = (LinearLayout) getRootView().findViewById(R.id.today_sail_add_view);
		storeActivityAddLayout = (LinearLayout) getRootView().findViewById(R.id.store_activity_add_view);		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, passing false for the manual flag, as the
		// pull-to-refresh path also does.
		loadVehicleIndex(false);
	}

	@Override
	public void onClick(View v) {
		Intent toIntent = null;
		VehicleListItem vehicleListItem = new VehicleListItem();
		switch (v.getId()) {
		case R.id.already_sailing:
			// Each tile logs its own analytics event before its navigation intent is built.
			MobclickAgent.onEvent(getActivity(), "VEHICLE_INFO_NEW_CAR");
			toIntent = new Intent(getActivity(), SelectBrandActivity.class);
			toIntent.putExtra("targetActivityClass",CarTypeDetailActivity.class);
			// Tells the brand picker which activity to open next and which product line to filter
			// by.
			toIntent.putExtra("productLine", 3);// 新车
			break;
		case R.id.isReady:
			MobclickAgent.onEvent(getActivity(), "vEHICLE_INFO_PRE_CAR");
			toIntent = new Intent(getActivity(), VehicleListActivity.class);
			toIntent.putExtra("type", 5);
			toIntent.putExtra("specialOffer", true);
			break;
		case R.id.more_hot_sale:
			toIntent = new Intent(getActivity(),VehicleListActivity.class);
			break;
		case R.id.more_hot_car:
			toIntent = new Intent(getActivity(),VehicleListActivity.class);
			break;
		case R.id.ll_hot_car1:  // 最左侧车型
			toIntent = new Intent(getActivity(), VehicleListActivity.class);
			toIntent.putExtra("type", 1);
			toIntent.putExtra("specialOffer", true);// 热销车判断标识
			// The modelId extra is added only after a reply has filled this slot; before that the
			// list opens with just the type and special-offer extras.
			if(hotCar1!=null){
				toIntent.putExtra("modelId", hotCar1.modelId);//热销车modelId
			}

			break;
		case R.id.ll_hot_car2:	// 右侧上部车型
			toIntent = new Intent(getActivity(), VehicleListActivity.class);
			toIntent.putExtra("type", 1);
			toIntent.putExtra("specialOffer", true);// 热销车判断标识

			if(hotCar2!=null){
				toIntent.putExtra("modelId",hotCar2.modelId);//热销车modelId
			}

			break;
		case R.id.ll_hot_car3:// 右侧下部车型
			toIntent = new Intent(getActivity(), VehicleListActivity.class);
			toIntent.putExtra("type", 1);
			toIntent.putExtra("specialOffer", true);// 热销车判断标识
			if(hotCar3!=null){
				toIntent.putExtra("modelId", hotCar3.modelId);//热销车modelId
			}
			break;
		default:
			break;
		}
		// The intent chosen by the switch is started for every click routed to this listener.
		startActivity(toIntent);		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			if(scrollHandler == null){
				scrollHandler = new AutoScrollHandler();
			}else{
				// Removes every pending message and runnable so that showing the tab again
				// restarts the timer instead of running a second one.
				scrollHandler.removeCallbacksAndMessages(null);
			}
			// The first step comes only after the full delay, so the banner does not jump the
			// moment the tab appears.
			scrollHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					scrollHandler.sendEmptyMessage(0);
				}
			}, autoScrollDelay);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadVehicleIndex(false);
	}

	/**
	 * Each message moves the banner to the next item and schedules the next message after
	 * autoScrollDelay, so scrolling continues until onHiddenChanged clears the queue.
	 */
	class AutoScrollHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Adds one to the current item, and the page listener then maps the new position onto
			// a dot with modulo.
			int curItem = bannerPager.getCurrentItem()+1;
			bannerPager.setCurrentItem(curItem);
			scrollHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollHandler.sendEmptyMessage(0);
				}
			}, autoScrollDelay);
		}
	}
}
