/*
 * Loads one vehicle's details by id and shows its photos in a pager, along with brand, model,
 * frame number, plate date, mileage, emission standard, setup status and usage type. onCreate
 * binds the views and the back button, then sends the request tagged 1093. onSuccess builds the
 * pager from the picture URLs, registers itself as page listener to keep the "n/total" indicator
 * current, and fills the text fields. With no pictures, the indicator is hidden and the pager
 * swallows all touches.
 */
package com.norsalor.manage.car;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.app.util.ToastUtil2;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.impl.BaseFragmentActivity;
import com.norsalor.manage.car.adapter.CarDetailsPagerAdapter;
import com.norsalor.manage.car.http.CarDetailsRequest;
import com.norsalor.manage.car.http.CarDetailsResolver;
import com.norsalor.manage.car.http.CarDetailsResolver.CarDetailsBean;
import com.norsalor.views.DistributeTitleLayout;
import com.ucs.R;

import java.util.List;

/**
 * (车辆详情)
 */
public class CarDetailsActivity extends BaseFragmentActivity implements OnPageChangeListener {
    private Long vehicleId;
    private ViewPager viewPager; //车辆图片
    private TextView indexText; //指示器
    private TextView brandText; //品牌
    private TextView modelText; //车型
    private TextView frameNoText;//车架号
    private TextView brandDateText;//上牌日期
    private TextView milesText; //里程
    private TextView emissionStandardText;//排放标准
    private TextView natureText;//车辆性质

    /**
     * One-based number of the picture on screen, derived in onPageSelected.
     */
    private int currentPosition;
    /**
     * Picture URLs from the last reply; null until it arrives, which onPageSelected checks for.
     */
    private List<String> picUrls;
    private DistributeTitleLayout titleLayout;
    private TextView setupStateText;

    @Override
    public int getContentViewID() {
        return R.layout.activity_car_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        bindListeners();
        requestDetails();
    }

    /**
     * bindViews:(控件实例化)
     */
    private void bindViews() {
        // A missing "id" extra yields 0, which is still sent as the vehicle id.
        vehicleId = getIntent().getLongExtra("id", 0);

        viewPager = (ViewPager) findViewById(R.id.car_ViewPager);
        indexText = (TextView) findViewById(R.id.tv_number);
        brandText = (TextView) findViewById(R.id.tv_brandNameS);
        modelText = (TextView) findViewById(R.id.tv_modelName);
        frameNoText = (TextView) findViewById(R.id.tv_frameNo);
        brandDateText = (TextView) findViewById(R.id.tv_brandDate);
        milesText = (TextView) findViewById(R.id.tv_miles);
        emissionStandardText = (TextView) findViewById(R.id.tv_emissionStandard);
        natureText = (TextView) findViewById(R.id.tv_nature);
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);

        setupStateText = (TextView) findViewById(R.id.tv_setupState);
    }

    /**
     * bindListeners:(事件监听)
     */
    private void bindListeners() {

        titleLayout.setOnBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /* 滑动监听 */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        // Returns early so the modulo below never divides by zero.
        if (picUrls == null || picUrls.size() == 0) {
            return;
        }
        // Maps the page position to a one-based picture number. For example, 3 pictures at
        // position 4 give 4 % 3 + 1 = 2, shown as "2/3".
        this.currentPosition = position % picUrls.size() + 1;
        indexText.setText(currentPosition + "/" + picUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * requestDetails:(请求车辆详情)
     */
    private void requestDetails() {
        // Tag matched by the 1093 case in onSuccess.
        Integer type = 1093;
        CarDetailsRequest request = new CarDetailsRequest();
        request.vehicleId = vehicleId;
        go(type, new Pair(type, request), true,
                R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {

            case 1093:
                CarDetailsResolver resolver = (CarDetailsResolver) response
                        .getData();
                if (resolver.status > 0) {
                    // A successful status without a body leaves the screen unfilled.
                    if (resolver.re == null)
                        break;
                    picUrls = resolver.re.vehicelDetailPic;
                    if (picUrls == null || picUrls.size() <= 0) {
                        indexText.setVisibility(View.GONE);
                        // Without pictures the pager is frozen, though the adapter is still
                        // created with the null or empty list.
                        disableTouch();
                    } else {
                        indexText.setVisibility(View.VISIBLE);
                        // Starts at 1, since the first page shows before any onPageSelected call.
                        indexText.setText("1" + "/" + picUrls.size());
                    }
                    CarDetailsPagerAdapter adapter = new CarDetailsPagerAdapter(this, picUrls);
                    viewPager.setAdapter(adapter);

                    // From here on, each page change updates the indicator text through
                    // onPageSelected.
                    viewPager.setOnPageChangeListener(this);
                    fillDetails(resolver.re);
                } else {
                    // On failure the server message is shown and the fields keep their layout
                    // text.
                    ToastUtil2.show(this, resolver.msg);
                }
                break;
            default:
                break;
        }

    }

    /**
     * fillDetails:(填充数据)
     */
    private void fillDetails(CarDetailsBean details) {
        StringBuilder builder = new StringBuilder();
        // Brand and series are joined with no separator; for example, "A" and "B" give "AB", and
        // either part may be missing.
        if (!StringUtil.isEmpty(details.brandName)) {
            builder.append(details.brandName);
        }
        if (!StringUtil.isEmpty(details.seriesName)) {
            builder.append(details.seriesName);
        }
        brandText.setText(builder.toString());
        // Each field keeps its layout text when its value is null or empty.
        if (!StringUtil.isEmpty(details.modelName)) {
            modelText.setText(details.modelName);
        }
        if (!StringUtil.isEmpty(details.frameNo)) {
            frameNoText.setText(details.frameNo);
        }
        if (!StringUtil.isEmpty(details.brandDate)) {
            brandDateText.setText(details.brandDate);
        }
        if (details.miles != null) {
            // The unit is appended directly; for example, 12000 becomes "12000km".
            milesText.setText(details.miles + "km");
        }
        if (!StringUtil.isEmpty(details.emissionStandard)) {
            emissionStandardText.setText(details.emissionStandard);
        }
        if (!StringUtil.isEmpty(details.setupStatusName)) {
            setupStateText.setText(details.setupStatusName);
        }

        if (details.useNature != null) {
            // Codes 1 to 4 each select a string resource; any other code leaves the text
            // unchanged.
            if (details.useNature == 1) {
                natureText.setText(R.string.fx_non_operating);
            } else if (details.useNature == 2) {
                natureText.setText(R.string.fx_operation);
            } else if (details.useNature == 3) {
                natureText.setText(R.string.fx_lease);
            } else if (details.useNature == 4) {
                natureText.setText(R.string.fx_fei_camp);
            }
        }
    }

    /* 无数据时，将viewpager设置成不可手动滚动，只可展示图片 */
    private void disableTouch() {
        // Returning true consumes every touch, so swiping never scrolls the pager.
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
}
