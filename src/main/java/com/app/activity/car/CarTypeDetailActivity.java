/*
 * Shows one car model's detail screen. On creation it reads the model id, product line and a
 * passed-in model bean from the intent, builds the views, wires the clicks and requests the detail
 * from the server under tag 1066. The response arrives in onSuccess, which fills a photo pager
 * with a page counter, the tags, the names and the guide and sale prices, and enables sharing only
 * when a configuration URL exists. The field vehicleModel is shared state: it starts as the
 * intent's bean, is replaced by the server's copy, and is read by the order, advance, share and
 * calculator click handlers when they forward to other screens.
 */
package com.app.activity.car;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.customer.CustomerSelectActivity;
import com.app.activity.index.ActivityIndex;
import com.app.activity.order.ScheduleOrderActivity;
import com.app.activity.order.StagingCalculatorActivity;
import com.app.activity.order.SubscribeOrderActivity;
import com.app.activity.webView.WebViewActivity;
import com.app.adapter.CarDetailViewPagerAdapter;
import com.app.bean.ModelDetailBean;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.ModelDetailRequest;
import com.app.bean.resolver.ModelDetailResolver;
import com.app.util.ToastUtil2;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.impl.BaseFragmentActivity;
import com.app.share.ActivityShared;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 车型详情页面
 */
public class CarTypeDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView carTypeName;
    private TextView carTypeInfo;
    private TextView guidePriceText;
    private TextView sellPriceText;
    private LinearLayout sellPriceLayout;
    private TextView priceText;
    private Button advanceButton;
    private Button shareButton;
    private Button gotoOrderButton;

    // 车型id
    private Integer modelId;
    // 产品线
    private Integer productLine;
    // 车型数据
    private VehicleModeListBean vehicleModel;
    // 车型详情数据
    private ModelDetailBean modelDetail;
    private LinearLayout tagLayout;
    /**
     * Shows the counter as "current/total". It is set to "1/n" when pictures arrive and is updated
     * on every page change.
     */
    private TextView pageNumberText;
    //车辆基础图集合
    private List<String> basePics;
    //当前显示的分页位标
    private int currentPage;
    //车辆图片数量
    private int picCount;
    //指导价 暂无定价
    private TextView guidePriceZwdjText;
    /**
     * Both the calculator row and its button are registered and handled by the same case in
     * onClick, so tapping either one opens the installment calculator.
     */
    private RelativeLayout stagingCalculatorLayout;
    private Button stagingCalculatorButton;
    //配置等参数布局
    private LinearLayout configurationLayout;

    /**
     * Created in code rather than in the layout and placed as the title bar's right view. Its taps
     * are caught on the title bar's right layout, which onClick matches as R.id.right_layout.
     */
    ImageView homeIcon;

    @Override
    public int getContentViewID() {
        return R.layout.activity_car_type_detail;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.cardtypeetail_title));
        // bindListeners dereferences the views that initViews looks up, so initViews must run
        // first. Both must finish before loadModelDetail, so the response finds its views ready.
        readIntent();
        initViews();
        bindListeners();
        loadModelDetail();
    }

    private void initViews() {
        //设置首页图标
        homeIcon = new ImageView(this);
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.back_home_desk_selector));
        getTitleBar().setRightView(homeIcon);
        viewPager = (ViewPager) findViewById(R.id.car_type_viewpager);
        carTypeName = (TextView) findViewById(R.id.car_type_name);
        carTypeInfo = (TextView) findViewById(R.id.car_type_info);
        tagLayout = (LinearLayout) findViewById(R.id.car_tag_layout);
        guidePriceText = (TextView) findViewById(R.id.guidprice);
        pageNumberText = (TextView) findViewById(R.id.tv_number);//显示当前图片 左右滑动跟随改变
        guidePriceZwdjText = (TextView) findViewById(R.id.guidprice_zwdj);
        // The strike-through flag is set once here and stays on, because later code only replaces
        // the guide price text.
        guidePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        sellPriceText = (TextView) findViewById(R.id.sellprice_zwdj);
        sellPriceLayout = (LinearLayout) findViewById(R.id.ll_sellprice);
        priceText = (TextView) findViewById(R.id.price);
        stagingCalculatorLayout = (RelativeLayout) findViewById(R.id.rl_staging_calculator);
        stagingCalculatorButton = (Button) findViewById(R.id.bt_staging_calculator);
        gotoOrderButton = (Button) findViewById(R.id.goto_order);
        advanceButton = (Button) findViewById(R.id.goto_advance);
        shareButton = (Button) findViewById(R.id.goto_share);
        configurationLayout = (LinearLayout) findViewById(R.id.ll_configuration_parameter);//车辆配置及参数
        // Sharing starts disabled with the reset style. showModelDetail enables it only when the
        // server returns a non-empty configuration URL.
        shareButton.setEnabled(false);
        shareButton.setClickable(false);
        shareButton.setBackgroundResource(R.drawable.reset_btn_selector);
    }

    private void readIntent() {
        // If the extras are missing, the product line falls back to 1 and the model id to -1, and
        // both are sent unchanged in the detail request. vehicleModel stays null if the caller
        // passed none.
        productLine = getIntent().getIntExtra("productLine", 1);
        modelId = getIntent().getIntExtra("modelId", -1);
        // 车型详情
        vehicleModel = (VehicleModeListBean) getIntent().getSerializableExtra("vehicleModeList");
    }

    private void bindListeners() {
        stagingCalculatorLayout.setOnClickListener(this);
        stagingCalculatorButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        advanceButton.setOnClickListener(this);
        gotoOrderButton.setOnClickListener(this);
        configurationLayout.setOnClickListener(this);
        // The home icon's taps are taken from the title bar's right layout, not from the ImageView
        // itself.
        getTitleBar().getRightLayout().setOnClickListener(this);
    }

    /**
     * 载入车型详情
     */
    private void loadModelDetail() {
        int tag;
        // The tag is both the request id passed to go and the key that onSuccess switches on, so
        // the two values must match.
        tag = 1066;
        ModelDetailRequest request = new ModelDetailRequest();

        request.modelId = modelId;
        request.productLine = productLine;
        try {
            // The department id is stored as a string preference. If it does not parse, the stack
            // trace is printed and the request is sent without deptId being assigned.
            request.deptId = Integer.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        go(tag, new Pair<Integer, Object>(tag, request), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag comes back as an object and is parsed as an int. Only the detail tag is handled
        // here; the base class has already seen every response.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1066: { // 车型详情
                ModelDetailResolver modelDetailResolver = (ModelDetailResolver) response.getData();
                modelDetail = modelDetailResolver.re;
                // The detail is shown only when status is positive and a detail object exists.
                // Otherwise the server's message is toasted and modelDetail may be null, which the
                // configuration and share handlers test for.
                if (modelDetailResolver.status > 0 && modelDetail != null) {
                    showModelDetail(modelDetail);
                } else {
                    ToastUtil2.show(CarTypeDetailActivity.this, modelDetailResolver.msg);
                }
                break;
            }
        }
    }

    /**
     * Silences the null warning that arises because the first check tests modelDetail for null
     * while later lines dereference it. onSuccess only passes a non-null detail.
     */
    @SuppressWarnings("ConstantConditions")
    private void showModelDetail(ModelDetailBean modelDetail) {
        if (modelDetail != null && !TextUtils.isEmpty(modelDetail.confUrl)) {
            shareButton.setEnabled(true);
            shareButton.setClickable(true);
            shareButton.setBackgroundResource(R.drawable.share_button_selector);
        }
        // When basePics is null, the pager gets no adapter and the counter text is left as it was.
        if (modelDetail.basePics != null) {
            basePics = modelDetail.basePics;
            CarDetailViewPagerAdapter photoAdapter = new CarDetailViewPagerAdapter(this, basePics);
            viewPager.setAdapter(photoAdapter);
            picCount = basePics.size();
            // With an empty list the adapter is still set, but no counter text and no page
            // listener are installed.
            if (picCount != 0) {
                pageNumberText.setText("1" + "/" + picCount);
                // 分页位标
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {
                        // Pager positions start at 0 and the counter at 1, and the modulo wraps
                        // any position past the last picture. For example, with 4 pictures both
                        // position 1 and position 5 show "2/4".
                        currentPage = (arg0) % basePics.size() + 1;
                        pageNumberText.setText(currentPage + "/" + picCount);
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
        //标签
        TagViewHelper.showStringTags(context, tagLayout, modelDetail.tags);
        // 车型详情数据
        if (modelDetail.vehicleModel != null) {
            // The server's model replaces the one from the intent, so the order, advance, share
            // and calculator handlers all forward this bean.
            vehicleModel = modelDetail.vehicleModel;
            // The name appears only when brand and series are both present. If either is empty,
            // the field is cleared rather than showing half a name.
            if (TextUtils.isEmpty(vehicleModel.brandName)
                    || TextUtils.isEmpty(vehicleModel.seriesName)) {
                carTypeName.setText("");
            } else {
                carTypeName.setText(vehicleModel.brandName + " " + vehicleModel.seriesName);
            }
            if (TextUtils.isEmpty(vehicleModel.shortName)) {
                carTypeInfo.setText("");
            } else {
                carTypeInfo.setText(vehicleModel.shortName);
            }

            // Each price shows either its value or its "no price" view, never both. The guide
            // price is tested with isPositiveNumber, and the sale price below with isPositive.
            if (NumberUtil.isPositiveNumber(vehicleModel.guidePrice)) {//指导价暂无定价
                guidePriceZwdjText.setVisibility(View.GONE);
                guidePriceText.setVisibility(View.VISIBLE);
                // The guide price is printed as stored, after the yuan sign and before the unit
                // string.
                guidePriceText.setText("￥" + vehicleModel.guidePrice + getString(R.string.wan));
            } else {
                guidePriceZwdjText.setVisibility(View.VISIBLE);
                guidePriceText.setVisibility(View.GONE);
            }

            if (NumberUtil.isPositive(vehicleModel.price)) {//车城价
                sellPriceText.setVisibility(View.GONE);
                sellPriceLayout.setVisibility(View.VISIBLE);
                // Unlike the guide price above, the sale price is passed through
                // formatScaledDownString instead of being printed raw.
                priceText.setText(NumberUtil.formatScaledDownString(vehicleModel.price));
            } else {
                sellPriceText.setVisibility(View.VISIBLE);
                sellPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onClick(View v) {
        // This intent serves the order, advance and calculator cases. The home, configuration and
        // share cases build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.right_layout:
                Intent intent2 = new Intent(this, ActivityIndex.class);
                intent2.putExtra("type", ActivityIndex.TAB_DESK);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an ActivityIndex that is
                // already in the task, so going home does not leave this page on the back stack.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
            case R.id.ll_configuration_parameter:
                // modelDetail is null until a successful response arrives, so tapping here before
                // that gives the no-configuration toast.
                if (modelDetail != null && !TextUtils.isEmpty(modelDetail.confUrl)) {
                    Intent _intent = new Intent(this, WebViewActivity.class);
                    _intent.putExtra("url", modelDetail.confUrl);
                    _intent.putExtra("title", getString(R.string.pzcs));
                    startActivity(_intent);
                } else {
                    ToastUtil2.show(this, getString(R.string.no_configuration));
                }

                break;
            case R.id.goto_order: // 直接订车
                // A model without a positive price cannot be ordered. The method returns right
                // after the toast.
                if (!NumberUtil.isPositive(vehicleModel.price)) {
                    ToastUtil2.show(this, getString(R.string.nopricecartype_cannotorder));
                    return;
                }
                intent.setClass(this, CustomerSelectActivity.class);
                intent.putExtra("vehicleModeList", vehicleModel);
                intent.putExtra("productLine", productLine);
                intent.putExtra("dataSourcesId", 2);
                // The order screen class travels to customer selection as targetActivityClass,
                // together with the model. The advance case below differs only in its toast and in
                // passing SubscribeOrderActivity.
                intent.putExtra("targetActivityClass", ScheduleOrderActivity.class);
                startActivity(intent);

                break;
            case R.id.goto_advance: // 提前订车
                if (!NumberUtil.isPositive(vehicleModel.price)) {
                    ToastUtil2.show(this, getString(R.string.nopricecartype_cannotadvance));
                    return;
                }
                intent.setClass(this, CustomerSelectActivity.class);
                intent.putExtra("vehicleModeList", vehicleModel);
                intent.putExtra("productLine", productLine);
                intent.putExtra("dataSourcesId", 2);
                intent.putExtra("targetActivityClass", SubscribeOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.goto_share: // 分享
                // Logs the share tap as a Umeng analytics event before the share screen opens.
                MobclickAgent.onEvent(this, "VEHICLE_MODULE_SHARE");
                Intent intentTwo = new Intent(context, ActivityShared.class);
                // The share screen opens even when these checks fail, but then it carries none of
                // the extras.
                if (modelDetail != null) {
                    //传递分享的参数
                    if (vehicleModel != null && !TextUtils.isEmpty(modelDetail.confUrl)) {
                        String shareContent;
                        String title;
                        try {

                            // Every putExtra comes after both strings are built. If building them
                            // throws, the catch prints the error and the share screen opens with
                            // no extras.
                            shareContent = vehicleModel.brandName + vehicleModel.seriesName + vehicleModel.modelName + getString(R.string.shared_zhiyao) +
                                    NumberUtil.formatScaledDownString(vehicleModel.price) + getString(R.string.shared_wan_b);
                            title = getString(R.string.shared_only) + NumberUtil.formatScaledDownString(vehicleModel.price) +
                                    getString(R.string.shared_wan_a) + vehicleModel.brandName + getString(R.string.shared_drivehome);
                            intentTwo.putExtra("shareUrl", modelDetail.confUrl);
                            intentTwo.putExtra("QQShareIconUrl", modelDetail.icon);
                            intentTwo.putExtra("title", title);
                            intentTwo.putExtra("description", shareContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                startActivity(intentTwo);
                break;
            case R.id.rl_staging_calculator:
            case R.id.bt_staging_calculator://分期计算器
                MobclickAgent.onEvent(this, "STAGES_CALCULATING");
                // Unlike the two order cases, this one has no price check, so the calculator also
                // opens for models without a price.
                intent.setClass(this, StagingCalculatorActivity.class);
                intent.putExtra("vehicleModeList", vehicleModel);
                intent.putExtra("productLine", productLine);
                intent.putExtra("dataSourcesId", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
