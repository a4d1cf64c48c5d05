/*
 * Shows the details of one financing scheme passed in the "finPlanDetailBean" extra.
 * onCreateContent reads the extra, binds the text views, then fills them.
 */
package com.app.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import com.app.bean.FinSchemeDetailDTO;
import com.app.impl.BaseFragmentActivity;
import com.app.util.StringUtil;
import com.ucs.R;

public class ProgrammeDetailsActivity extends BaseFragmentActivity{

    private TextView productNameText;
    private TextView schemeNameText;
    private TextView taxLoanText;
    private TextView mortgageModeText;
    private TextView paymentRatioText;
    private TextView stagePeriodText;

    private FinSchemeDetailDTO schemeDetail;

    @Override
    public int getContentViewID(){
        return R.layout.activity_order_programme_details;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleText(getString(R.string.programme_details));
        initData();
        initViews();//控件初始化
        // Must run after initViews because it writes into the bound views.
        fillData();//数据填充
    }

    private void initViews() {
        productNameText = (TextView) findViewById(R.id.tv_products_name);
        schemeNameText = (TextView) findViewById(R.id.tv_scheme_name);
        taxLoanText = (TextView) findViewById(R.id.tv_no_loan);
        mortgageModeText = (TextView) findViewById(R.id.tv_mortgage_mode);
        paymentRatioText = (TextView) findViewById(R.id.tv_payment_ratio);
        stagePeriodText = (TextView) findViewById(R.id.tv_stag_period);
    }

    private void initData() {
        schemeDetail = (FinSchemeDetailDTO) getIntent().getSerializableExtra("finPlanDetailBean");
    }

    private void fillData() {
        // A missing extra leaves every view at its layout text, as do empty names and loan or
        // mortgage codes other than 0/1 and 1/2.
        if (schemeDetail!=null) {
            if (!StringUtil.isEmpty(schemeDetail.productName)) {
                productNameText.setText(schemeDetail.productName);
            }
            if(!StringUtil.isEmpty(schemeDetail.schemeName)){
                schemeNameText.setText(schemeDetail.schemeName);
            }
            if (schemeDetail.purchaseTaxIsLoaned==0) {
                taxLoanText.setText(getString(R.string.no));
            } else if(schemeDetail.purchaseTaxIsLoaned==1){
                taxLoanText.setText(getString(R.string.yes));
            }
            if (schemeDetail.processType==1) {
                mortgageModeText.setText(getString(R.string.mortgage));
            }else if(schemeDetail.processType==2){
                mortgageModeText.setText(getString(R.string.transfer));
            }
            // Written without checks. For example, downPaymentRatio 30 shows "30%", and term 12
            // shows 12 followed by the month suffix string.
            paymentRatioText.setText(schemeDetail.downPaymentRatio+"%");
            stagePeriodText.setText(schemeDetail.term +getString(R.string.term_month));

        }
    }

}
