/*
 * Shows one vehicle's detail screen: a swipeable photo gallery, price and instalment text, and two
 * tabbed pages of basic and archive data, plus buttons to book, reserve, share or open the
 * configuration page. onCreateContent reads the intent extras, builds the views, wires the click
 * listeners and then fires three network requests. Each response reaches onSuccess, which picks a
 * branch by the request code, stores the parsed bean in a field and calls the matching bind method
 * to fill the views. The bind methods and onClick read those shared bean fields, so their results
 * depend on which responses have already arrived.
 */
package com.app.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.customer.CustomerSelectActivity;
import com.app.activity.index.ActivityIndex;
import com.app.activity.order.ScheduleOrderActivity;
import com.app.activity.order.SubscribeOrderActivity;
import com.app.activity.webView.WebViewActivity;
import com.app.adapter.CarDetailViewPagerAdapter;
import com.app.bean.ArchiveVehicleinfoBean;
import com.app.bean.BasicVehicleinfoBean;
import com.app.bean.VehicleDetailBean;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleStageBean;
import com.app.bean.request.ArchiveVehicleinfoRequest;
import com.app.bean.request.BasicVehicleinfoRequest;
import com.app.bean.request.VehicleDetailRequest;
import com.app.bean.resolver.ArchiveVehicleinfoResolver;
import com.app.bean.resolver.BasicVehicleinfoResolver;
import com.app.bean.resolver.ShareResolver;
import com.app.bean.resolver.VehicleDetailResolver;
import com.app.util.ToastUtil2;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.TagViewHelper;
import com.app.impl.BaseFragmentActivity;
import com.app.share.ActivityShared;
import com.app.view.ShareDialog;
import com.app.view.TabpageIndicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the click listener for its own buttons and as the share dialog's item listener. The
 * vehicle beans start as null and are filled only when their responses arrive.
 */
public class CarDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        ShareDialog.ShareItemListener {
    /**
     * The list entry passed in under the "vehicleInfo" extra. It supplies the vehicle id and
     * product line for every request, and the carStatus that decides whether the booking button is
     * shown.
     */
    private VehicleListItem vehicleListItem;
    /**
     * Set from the 1018 response. Until it arrives, the booking, reserve, share and configuration
     * taps do nothing or show a toast.
     */
    private VehicleDetailBean vehicleDetail;
    private BasicVehicleinfoBean basicVehicleInfo;
    private ArchiveVehicleinfoBean archiveVehicleInfo;

    /**
     * Holds the two tab pages, the basic-info view and the archive view, each built once in
     * initViews.
     */
    private ViewPager contentPager;
    private ViewListPagerAdapter pagerAdapter;
    private TabpageIndicator tabIndicator;

    ImageView backIcon;
    private Button gotoOrderButton;
    private Button gotoAdvanceButton;
    private Button shareButton;

    private ViewPager carImagePager;
    private TextView imageCounterText;// 多图片的时候显示第几个的计数器
    /**
     * Computed in onPageSelected from the pager position and kept in the range 1..imageCount.
     */
    private int currentImageIndex;// 大图中当前图片index从1开始
    private int imageCount;// 图片集的数量

    private LinearLayout sellPriceLayout;
    private LinearLayout configLayout;
    private TextView priceText;// 有售价的时候显示价格
    private TextView zwdjText;// 无有效售价时显示暂无单价

    private TextView tabText1;// 基本信息tab
    private TextView tabText2;// 档案信息tab
    private View dividerLine;
    private TextView addCustomerTypeText;

    private TextView brandText;
    private TextView styleText;
    private TextView versionText;
    private TextView carInfoText;
    private TextView favourableText;
    private TextView creditText;

    private LinearLayout tagLayout;
    private TextView shadeText;
    private TextView moreStorageText;
    private LinearLayout doSomethingLayout;
    private TabpageIndicator carDetailTabIndicator;
    private LinearLayout tabTextLayout;
    private String fromView;
    /**
     * Read from the "type" extra, defaulting to -1. The values 3 and 4 make bindVehicleDetail show
     * a shade label over the photos, and any other value leaves the label as it is.
     */
    private int carType; // 车辆类型
    private String shareUrl;

    private List<String> picUrlList;

    private TextView vehicleIdText;
    private TextView frameNoText;
    private TextView milesText;
    private TextView carNoText;
    private TextView dischargeStandardText;
    private TextView useNatureText;
    private TextView cardescText;

    private TextView carStatusText;
    private TextView carLocationText;
    private TextView setupStatusText;
    private TextView procedureSetupText;
    private TextView registerDateText;
    private TextView settleDateText;
    private TextView inspectionDateText;
    private TextView qiangxianDateText;
    private TextView shangyexianDateText;
    private TextView sellPriceText;

    /**
     * Checked after the fromView test in initViews, so a value of 1 wins even when fromView is
     * "vehicleListView".
     */
    private int comeFromTag = 0;// 为1时隐藏 doSomethingLayout
    
    private VehicleStageBean vehicleStage;//分期信息
 
	/**
	 * Formats the saving amount with exactly two decimals and an optional integer part. For
	 * example, "1.5" becomes "1.50" and "0.5" becomes ".50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#.00");
    @Override
    public int getContentViewID() {
        return R.layout.activity_car_detail;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The order matters. initViews reads vehicleListItem, fromView and comeFromTag, so the
        // extras must be loaded first. setClickListeners and the bind methods run from loadData's
        // responses and need the views that initViews assigns.
        loadIntentExtras();
        initViews();
        setClickListeners();
        loadData();
    }

    private void loadIntentExtras() {
        vehicleListItem = (VehicleListItem) getIntent().getSerializableExtra("vehicleInfo");
        fromView = getIntent().getStringExtra("fromView");
        carType = getIntent().getIntExtra("type", -1);
        comeFromTag = getIntent().getIntExtra("comeFromTag", 0);
    }

    /**
     * Issues the three requests one after another without waiting for any of them. Responses may
     * arrive in any order, and each response binds only its own part of the screen.
     */
    private void loadData() {
        requestVehicleDetail();
        requestBasicInfo();
        requestArchiveInfo();
    }

    private void requestArchiveInfo() {
        // Each request code is passed to go both on its own and inside the Pair. onSuccess parses
        // the response tag as an integer and has a case for each of 1018, 1019 and 1020, so these
        // numbers must stay in step with those cases.
        int reqCode = 1020;
        ArchiveVehicleinfoRequest req = new ArchiveVehicleinfoRequest();
        req.vehicleId = vehicleListItem.getId();
        go(reqCode, new Pair(reqCode, req), true, R.string.loading, false, false);
    }

    private void requestBasicInfo() {
        int reqCode = 1019;
        BasicVehicleinfoRequest req = new BasicVehicleinfoRequest();
        req.vehicleId = vehicleListItem.getId();
        go(reqCode, new Pair(reqCode, req), true, R.string.loading, false, false);
    }

    /**
     * 查询车辆详情, 参数如下：车辆ID, 产品线
     */
    public void requestVehicleDetail() {
        int reqCode = 1018;
        VehicleDetailRequest req = new VehicleDetailRequest();
        // When vehicleListItem is null, vehicleId and productLine are left at the request's
        // defaults.
        if (vehicleListItem != null) {
            req.vehicleId = vehicleListItem.getId();
            req.productLine = vehicleListItem.getProductLine();
           
        }
        try {
			// Reads the stored department id and parses it as an integer. A value that cannot be
			// parsed is caught, and deptId keeps its default, so the request is still sent.
			req.deptId = Integer.valueOf((String)SharePreferenceUtil.getAttributeByKey(this, "deptId", 0));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
        go(reqCode, new Pair(reqCode, req), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Response tags that do not parse as an integer would throw here, before any case runs.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1018:
                VehicleDetailResolver resolver = (VehicleDetailResolver) response.getData();
                // Only a positive status counts as success. On any other status, the server
                // message is shown as a toast and no field changes.
                if (resolver.status > 0) {
                    vehicleDetail = resolver.re.vehicle;
                    if(vehicleDetail != null){
                    	bindVehicleDetail();
                    }
                    vehicleStage = resolver.re.stage;
                    // This checks vehicleDetail rather than the stage. Stage text is therefore
                    // bound only alongside a vehicle, and a null stage is handled inside
                    // bindStageInfo.
                    if (vehicleDetail != null) {
                    	bindStageInfo(vehicleStage);
                    }
                } else {// 服务器返回错误
                    ToastUtil2.show(this, resolver.msg);
                }
                break;
            case 1019:
                BasicVehicleinfoResolver res = (BasicVehicleinfoResolver) response.getData();
                // A failed 1019 response is ignored without any message, unlike the 1018 branch.
                if (res.status > 0) {
                    basicVehicleInfo = res.re;
                    // 如果服务器没有返回基本信息模块，那么新建一个实例并填入默认值。
                    if (basicVehicleInfo == null) {
                        // The fallback bean fills only some fields. autoNo and use_nature_name
                        // stay unset, so bindBasicInfo leaves the vehicle-id text unchanged and
                        // clears the use-nature text.
                        basicVehicleInfo = new BasicVehicleinfoBean();
                        basicVehicleInfo.cardesc = getString(R.string.cardesc);
                        basicVehicleInfo.carno = getString(R.string.carno);
                        basicVehicleInfo.discharge_standard_code = "discharge_standard_code";
                        basicVehicleInfo.discharge_standard_name = "discharge_standard_name";
                        basicVehicleInfo.frame_no = "frame_no";
                        basicVehicleInfo.isinstock = "isinstock";
                        basicVehicleInfo.miles = getString(R.string.miles);
                        basicVehicleInfo.use_nature = "use_nature";
                        basicVehicleInfo.vehicleId = getString(R.string.vehicleId);
                    }
                    bindBasicInfo();
                }
                break;
            case 1020:
                ArchiveVehicleinfoResolver resArchive = (ArchiveVehicleinfoResolver) response
                        .getData();
                if (resArchive.status > 0) {
                    archiveVehicleInfo = resArchive.re;
                    if (archiveVehicleInfo == null) {
                        // The fallback sets only numeric codes and no display names.
                        // bindArchiveInfo therefore clears the location and procedure texts and
                        // leaves the status and setup texts as the layout had them.
                        archiveVehicleInfo = new ArchiveVehicleinfoBean();
                        archiveVehicleInfo.car_status = 1;
                        archiveVehicleInfo.procedure_setup = 1;
                        archiveVehicleInfo.stock_status = 2;
                        archiveVehicleInfo.setup_status = 2;
                    }
                    bindArchiveInfo();
                }
                break;
            case 1044:
                // Stores the share link from a 1044 response. It does not touch any view.
                shareUrl = ((ShareResolver) response.getData()).re;
                break;
            default:
                break;
        }
    }
    
    /**
     * 绑定分期信息 
     * @param stage 分期信息实体
     */
    private void bindStageInfo(VehicleStageBean stage){
    	// A null stage leaves creditText unchanged. A stage missing any one of first rate, monthly
    	// amount or term count clears the text.
    	if(stage != null){
    		if(!TextUtils.isEmpty(stage.getFirstRate()) && !TextUtils.isEmpty(stage.getMonthMoney()) && !TextUtils.isEmpty(stage.getMonthy())){
    			// Builds one sentence by placing the first rate, the monthly amount and the term
    			// count between the stage_* string resources.
    			creditText.setText(getString(R.string.stage_shoufu) + stage.getFirstRate()+getString(R.string.stage_yuegong)+stage.getMonthMoney()+getString(R.string.stage_yuan)+stage.getMonthy()+getString(R.string.stage_fenqi));
    		}else{
    			creditText.setText("");
    		}
    	}
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 绑定车辆详细信息
     */
    private void bindVehicleDetail() {
        // The share button starts disabled in initViews and is enabled here only when the
        // configuration URL is present. The same URL is what the share and configuration taps
        // need.
        if (vehicleDetail != null && !TextUtils.isEmpty(vehicleDetail.cfgUrl)) {
            shareButton.setEnabled(true);
            shareButton.setClickable(true);
            shareButton.setBackgroundResource(R.drawable.share_button_selector);
        }
        if (carType == 3) { // 待上架
            shadeText.setText(R.string.vehicledetail_daishangjai);
            shadeText.setVisibility(View.VISIBLE);
        } else if (carType == 4) {
            shadeText.setText(R.string.vehicledetail_zhunbeizhong);
            shadeText.setVisibility(View.VISIBLE);
        }
        if (vehicleDetail != null) {
            // A null picture list is replaced by an empty list, so the adapter and the later size
            // and modulo code always get a list.
            picUrlList = vehicleDetail.picUrlList != null ? vehicleDetail.picUrlList : new ArrayList<String>();
            CarDetailViewPagerAdapter adapter = new CarDetailViewPagerAdapter(this, picUrlList);
            carImagePager.setAdapter(adapter);
            brandText.setText(vehicleDetail.brandName);
            styleText.setText(vehicleDetail.seriesName);
            versionText.setText(vehicleDetail.modelName);
            StringBuilder sb = new StringBuilder();
            if (vehicleDetail != null && vehicleDetail.productLine != null  && vehicleDetail.productLine == 1) {
            	if(!StringUtil.isEmpty(vehicleDetail.dateOfBrand)){
            		sb.append(vehicleDetail.dateOfBrand + getString(R.string.car_on_card));
                    sb.append(" | ");
            	}
            	if(!StringUtil.isEmpty(vehicleDetail.miles)){
            		sb.append(vehicleDetail.miles + getString(R.string.vehicledetail_wangongli));
            	}
            	
            }
            
        	// The department name is always appended last, whatever the product line.
        	sb.append(vehicleDetail.deptName);
        	carInfoText.setText("" + sb.toString());
        	//价格
            if(!TextUtils.isEmpty(vehicleDetail.sellprice)){
            	if(!NumberUtil.isPositive(vehicleDetail.sellprice)){
            		zwdjText.setVisibility(View.VISIBLE);
            		sellPriceLayout.setVisibility(View.GONE);
            	}else{
            		zwdjText.setVisibility(View.GONE);
            		sellPriceLayout.setVisibility(View.VISIBLE);
            		priceText.setText(vehicleDetail.sellprice);
                	sellPriceText.setVisibility(View.VISIBLE);
            	}
            }else{
        		priceText.setText(getString(R.string.zwdj));
        	}
            
            // Uses the inherited context field, which is the same one the share intent uses.
            TagViewHelper.showTags(context, tagLayout, vehicleDetail.tagDetail);
            // Joins the guided price, the tax and the formatted saving with their labels. The save
            // value must be empty or parseable by Double.parseDouble. An empty value leaves a
            // blank between the labels.
            favourableText.setText(getString(R.string.vehicledetail_xinchejia)
                    + vehicleDetail.guidedPrice
                    + getString(R.string.vehicledetail_gouzhishui)
                    + vehicleDetail.carinfoTax
                    + getString(R.string.vehicledetail_zuiduosheng)
                    + (TextUtils.isEmpty(vehicleDetail.save) ? "" : priceFormat.format(Double.parseDouble(vehicleDetail.save)))
                    + getString(R.string.vehicledetail_wanyuan));
            imageCount = picUrlList.size();
            // With no pictures, the counter text keeps its layout value and no page listener is
            // attached.
            if (imageCount != 0) {
                imageCounterText.setText("1/" + imageCount);
                
                carImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The modulo keeps the counter within the list even for positions past its
                        // end. With 3 pictures, position 4 gives 4 % 3 + 1 = 2, shown as "2/3".
                        currentImageIndex = position % picUrlList.size() + 1;
                        imageCounterText.setText(currentImageIndex + "/" + imageCount);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
        }
    }

    @SuppressWarnings("deprecation")
	private void bindBasicInfo() {
        // Every field is read from basicVehicleInfo, so binding happens only when that bean
        // exists. onSuccess guarantees this by creating a fallback bean.
        if (basicVehicleInfo != null) {
        	// An empty autoNo leaves the previous text in place rather than clearing it.
        	if(!TextUtils.isEmpty(basicVehicleInfo.autoNo)){
        		vehicleIdText.setText(basicVehicleInfo.autoNo); //车源编号
        	}
        	
            frameNoText.setText(basicVehicleInfo.frame_no);
            if (!TextUtils.isEmpty(basicVehicleInfo.miles)) {
            	// A "--" mileage is shown as it is. Any other value gets the unit string appended,
            	// so "3.2" shows as "3.2" followed by the scheduleorder_wangongli text.
            	if("--".equals(basicVehicleInfo.miles)){
            		milesText.setText(basicVehicleInfo.miles);  //公里数
            	}else{
            		milesText.setText(basicVehicleInfo.miles + getString(R.string.scheduleorder_wangongli));  //公里数
            	}
                
            }else{
            	milesText.setText("");
            }

            if (!TextUtils.isEmpty(basicVehicleInfo.carno)) {
            	carNoText.setText(basicVehicleInfo.carno); //车牌号
            }else{
            	carNoText.setText("");
            }
            dischargeStandardText.setText(basicVehicleInfo.discharge_standard_name);
            if (!TextUtils.isEmpty(basicVehicleInfo.use_nature_name)) {
                useNatureText.setText("" + basicVehicleInfo.use_nature_name);
            }else{
            	useNatureText.setText("");
            }
            cardescText.setText(basicVehicleInfo.cardesc);

        }
    }

    @SuppressWarnings("deprecation")
	private void bindArchiveInfo() {
    	// An empty stock status name keeps the old text, while empty location and procedure names
    	// clear theirs.
    	if(!TextUtils.isEmpty(archiveVehicleInfo.stockStatusName)){
    		carStatusText.setText(archiveVehicleInfo.stockStatusName); //车辆状态
    	}

        if(!TextUtils.isEmpty(archiveVehicleInfo.car_address)){
        	carLocationText.setText(archiveVehicleInfo.car_address); //所在网点
        }else{
        	carLocationText.setText("");
        }
        
        if(!TextUtils.isEmpty(archiveVehicleInfo.setupStatusName)){
        	setupStatusText.setText(archiveVehicleInfo.setupStatusName); //装配状态
        }

        if(!TextUtils.isEmpty(archiveVehicleInfo.procedure_setup_name)){
        	procedureSetupText.setText(""+archiveVehicleInfo.procedure_setup_name); //办牌状态
        }else{
        	procedureSetupText.setText("");
        }
       
        // Date fields are set directly, with no empty check or formatting.
        settleDateText.setText(archiveVehicleInfo.settle_date);
        registerDateText.setText(archiveVehicleInfo.registerDate);
        inspectionDateText.setText(archiveVehicleInfo.inspectiondate);
        qiangxianDateText.setText(archiveVehicleInfo.qiangxiandate);
        shangyexianDateText.setText(archiveVehicleInfo.shangyexiandate);
    }

    /**
     * Must run after initViews, because every listener target is assigned there. Taps on all five
     * targets are routed to onClick by their view id.
     */
    private void setClickListeners() {
        gotoOrderButton.setOnClickListener(this);
        gotoAdvanceButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        configLayout.setOnClickListener(this);
        // The title bar's right area holds the home icon added in initViews. Its clicks arrive as
        // R.id.right_layout.
        getTitleBar().getRightLayout().setOnClickListener(this);
    }

    private void initViews() {
        setTitleText(getString(R.string.cardetail_title));
        // The home icon is created in code and placed in the title bar's right view.
        backIcon = new ImageView(this);
        backIcon.setImageDrawable(getResources().getDrawable(R.drawable.back_home_desk_selector));
        getTitleBar().setRightView(backIcon);
        sellPriceText = (TextView) findViewById(R.id.tv_w);
        gotoOrderButton = (Button) findViewById(R.id.goto_order);
        gotoAdvanceButton = (Button) findViewById(R.id.goto_advance);
        shareButton = (Button) findViewById(R.id.goto_share);
        // The booking button is shown only when carStatus equals "2". A null carStatus would throw
        // here.
        if(vehicleListItem.carStatus.equals("2")){
        	gotoOrderButton.setVisibility(View.VISIBLE);
        }else{
        	gotoOrderButton.setVisibility(View.GONE);
        }
        
        carImagePager = (ViewPager) findViewById(R.id.car_ViewPager);
        imageCounterText = (TextView) findViewById(R.id.tv_number);
        shadeText = (TextView) findViewById(R.id.carImageShade);
        zwdjText = (TextView) findViewById(R.id.zwdj);
        // The no-price label starts hidden, and bindVehicleDetail shows it only for a non-positive
        // sellprice.
        zwdjText.setVisibility(View.GONE);
        sellPriceLayout = (LinearLayout) findViewById(R.id.ll_sellprice);
        configLayout = (LinearLayout) findViewById(R.id.ll_configuration_parameter);
        brandText = (TextView) findViewById(R.id.car_brand);
        styleText = (TextView) findViewById(R.id.car_style);
        versionText = (TextView) findViewById(R.id.car_version);
        carInfoText = (TextView) findViewById(R.id.car_info);
        priceText = (TextView) findViewById(R.id.price);
        favourableText = (TextView) findViewById(R.id.car_favourable);
        creditText = (TextView) findViewById(R.id.car_credit);
        
        carDetailTabIndicator = (TabpageIndicator) findViewById(R.id.car_detail_tab_page_indicator);
        tabTextLayout = (LinearLayout) findViewById(R.id.tab_text_layout);
        tabText1 = (TextView) findViewById(R.id.cardetai_tab_1);
        tabText2 = (TextView) findViewById(R.id.cardetai_tab_2);
        dividerLine = findViewById(R.id.divier_line);
        
        addCustomerTypeText = (TextView) findViewById(R.id.add_customer_type);
        tagLayout = (LinearLayout) findViewById(R.id.car_tag_layout);
        doSomethingLayout = (LinearLayout) findViewById(R.id.do_somthing_bt);
        // The action bar is shown only for callers from the vehicle list. Later, comeFromTag 1
        // hides it again.
        if ("vehicleListView".equals(fromView)) {
            doSomethingLayout.setVisibility(View.VISIBLE);
        }
        if (comeFromTag == 1) {
            doSomethingLayout.setVisibility(View.GONE);
        }
        moreStorageText = (TextView) findViewById(R.id.more_strage_plane);
        contentPager = (ViewPager) findViewById(R.id.my_view_pager);
        // With only two pages, a limit of 2 keeps both page views attached, so their text views
        // stay valid while the user switches tabs.
        contentPager.setOffscreenPageLimit(2);
        tabIndicator = (TabpageIndicator) findViewById(R.id.car_detail_tab_page_indicator);
        
        tabIndicator.setViewIds(new int[]{R.id.tab_line_layout, R.id.cardetai_tab_1, R.id.cardetai_tab_2});
        
        List<View> viewList = new ArrayList<View>();
        View basicView = View.inflate(this, R.layout.car_base_info_layout, null);
        View archiveView = View.inflate(this, R.layout.car_archive_info_layout, null);
        View report = View.inflate(this, R.layout.car_report_layout, null);
        ImageView carReport = (ImageView) report.findViewById(R.id.car_report);
        // Glide loads a fixed image into the report view and caches all versions on disk. The
        // car_default drawable is shown while loading and on error.
        Glide.with(this).load("http://static.vehicle-app.example/web/images/common/certif.jpg")
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.car_default).error(R.drawable.car_default)
                .dontAnimate().into(carReport);
        // The basic and archive text views are looked up inside the inflated page views, not the
        // activity layout, because those views are not part of the content view.
        vehicleIdText = (TextView) basicView.findViewById(R.id.vehicleId);
        frameNoText = (TextView) basicView.findViewById(R.id.frame_no);
        milesText = (TextView) basicView.findViewById(R.id.miles);
        carNoText = (TextView) basicView.findViewById(R.id.vehicleCarno);
        dischargeStandardText = (TextView) basicView.findViewById(R.id.discharge_standard_name);
        useNatureText = (TextView) basicView.findViewById(R.id.use_nature);
        cardescText = (TextView) basicView.findViewById(R.id.cardesc);

        carStatusText = (TextView) archiveView.findViewById(R.id.car_status);
        carLocationText = (TextView) archiveView.findViewById(R.id.car_location);
        setupStatusText = (TextView) archiveView.findViewById(R.id.setup_status);
        procedureSetupText = (TextView) archiveView.findViewById(R.id.procedure_setup);
        registerDateText = (TextView) archiveView.findViewById(R.id.register_date);
        settleDateText = (TextView) archiveView.findViewById(R.id.settle_date);
        inspectionDateText = (TextView) archiveView.findViewById(R.id.inspectiondate);
        qiangxianDateText = (TextView) archiveView.findViewById(R.id.qiangxiandate);
        shangyexianDateText = (TextView) archiveView.findViewById(R.id.shangyexiandate);
        viewList.add(basicView);
        viewList.add(archiveView);
        // The adapter holds these exact view instances. Binding can therefore write to the text
        // fields before or after the pages are shown.
        pagerAdapter = new ViewListPagerAdapter(this, viewList);
        contentPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(contentPager);

        // Disabled and given the reset style until bindVehicleDetail finds a configuration URL.
        if (shareButton != null) {
            shareButton.setEnabled(false);
            shareButton.setClickable(false);
            shareButton.setBackgroundResource(R.drawable.reset_btn_selector);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the booking and reserve branches. Each of those branches sets its own target
        // class before starting.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.right_layout:
                Intent intent1 = new Intent(CarDetailActivity.this, ActivityIndex.class);
                intent1.putExtra("type", ActivityIndex.TAB_DESK);
                // CLEAR_TOP sends the user back to an existing index activity and pops the screens
                // above it. The "type" extra selects the desk tab.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent1);
                break;
            case R.id.goto_order:// 跳转到预定管理
                // Nothing happens until the detail response has arrived with a sellprice. A
                // non-positive price shows a toast instead of opening customer selection.
                if(vehicleDetail != null && vehicleDetail.sellprice != null){
                    if(!NumberUtil.isPositive(vehicleDetail.sellprice)){
                        ToastUtil2.show(this, getString(R.string.noprice_cannotorder));
                    }else{
                        intent.setClass(this, CustomerSelectActivity.class);
                        intent.putExtra("dataSourcesId", 1);
                        // CustomerSelectActivity receives the next screen's class as an extra.
                        // Booking and reserving differ only in that class and in the toast text.
                        intent.putExtra("targetActivityClass", ScheduleOrderActivity.class);
                        if (vehicleListItem != null) {
                            intent.putExtra("vehicleList", vehicleListItem);
                            intent.putExtra("productLine", vehicleListItem.productLine);
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.goto_advance:
                if(vehicleDetail != null && vehicleDetail.sellprice != null){
                    if(!NumberUtil.isPositive(vehicleDetail.sellprice)){
                        ToastUtil2.show(this, getString(R.string.noprice_cannotadvance));
                    }else{
                        intent.setClass(this, CustomerSelectActivity.class);
                        intent.putExtra("dataSourcesId", 1);
                        intent.putExtra("targetActivityClass", SubscribeOrderActivity.class);
                        if (vehicleListItem != null) {
                            intent.putExtra("vehicleList", vehicleListItem);
                            intent.putExtra("productLine", vehicleListItem.productLine);
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.goto_share:
            	// The analytics event is logged on every tap, even when no share screen follows.
            	MobclickAgent.onEvent(this, "VEHICLE_SHARE");
                if (vehicleDetail != null && !TextUtils.isEmpty(vehicleDetail.cfgUrl)) {
                    Intent shareIntent = new Intent(this.context, ActivityShared.class);
                    // If building the strings throws, the exception is printed and the share
                    // activity still starts, carrying whatever extras were already added.
                    try {
                        String description = vehicleDetail.brandName + vehicleDetail.seriesName
                                + vehicleDetail.modelName
                                + getString(R.string.shared_zhiyao)
                                + vehicleDetail.sellprice
                                + getString(R.string.shared_wan_b);
                        // The title and description both embed sellprice as text. A null price
                        // would appear in them as "null".
                        String title = getString(R.string.shared_only) + vehicleDetail.sellprice
                                + getString(R.string.shared_wan_a) + vehicleDetail.brandName
                                + getString(R.string.shared_drivehome);
                        shareIntent.putExtra("shareUrl", vehicleDetail.cfgUrl);
                        shareIntent.putExtra("QQShareIconUrl", vehicleDetail.icon);
                        shareIntent.putExtra("title", title);
                        shareIntent.putExtra("description", description);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(shareIntent);
                }
                break;
            case R.id.ll_configuration_parameter:
                // Opens the configuration URL in the web view, titled with the pzcs string.
                // Without a URL, it shows a toast instead.
                if (vehicleDetail != null && !TextUtils.isEmpty(vehicleDetail.cfgUrl)) {
                    String url = vehicleDetail.cfgUrl;
                    Intent linkIntent = new Intent(this, WebViewActivity.class);
                    linkIntent.putExtra("url", url);
                    linkIntent.putExtra("title", getString(R.string.pzcs));
                    startActivity(linkIntent);
                } else {
                    ToastUtil2.show(this, getString(R.string.no_configuration));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(int id) {
        // Only item id 1 reacts, by showing a toast. Every other id is ignored.
        switch (id) {
            case 1:
                ToastUtil2.show(this, getString(R.string.weixin_share));
                break;
            default:
                break;
        }
    }

    /**
     * Pages over a fixed list of views that are built in advance. Pages are attached and detached
     * but never re-created.
     */
    class ViewListPagerAdapter extends PagerAdapter {
        private Context context;
        private List<View> views;

        public ViewListPagerAdapter(Context context, List<View> views) {
            this.context = context;
            this.views = views;
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are identified by identity, because instantiateItem returns the view itself as
            // the page key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the same view instance every time. This relies on destroyItem having removed it
            // first, since a view can have only one parent.
            container.addView(views.get(position));
            return views.get(position);
        }

    }

}
