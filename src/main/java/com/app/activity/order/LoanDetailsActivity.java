/*
 * Shows the loan breakdown of a financing plan passed as the "finPlanDetailBean" extra, with
 * insurance, purchase tax and, for sales source type 515, a receivable deposit passed as string
 * extras. bindData writes each amount to its TextView, putting "0" in most empty ones, and calls
 * computeTotal to derive the down-payment total. That total adds the plan's down payment,
 * brokerage, management, GPS and deposit amounts, both insurances and, when purchase tax is not
 * loaned, the tax, then subtracts the receivable deposit. Without the plan extra, bindData leaves
 * every view at its layout default.
 */
package com.app.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bean.FinSchemeDetailDTO;
import com.app.impl.BaseFragmentActivity;
import com.app.util.NumberUtil;
import com.app.util.StringUtil;
import com.ucs.R;

/**
 * 贷款详情
 */
public class LoanDetailsActivity extends BaseFragmentActivity {

	/** 贷款总额 */
	private TextView loanTotalView;

	/** 首付总额 */
	private TextView paymentTotalView;

	/** 月供总额 */
	private TextView monthView;

	/** 贷款方案贷款明细 */
	private FinSchemeDetailDTO finPlanDetail;

	/** 购置成本 */
	private TextView purchaseCostView;

	/** 首付款 */
	private TextView paymentElementView;

	/** 尾款 */
	private TextView retainageView;

	/** gps费用 */
	private TextView gpsView;

	/** 保证金 */
	private TextView ensureView;

	/** 管理费 */
	private TextView administrationView;

	/** 居间服务 */
	private TextView poundageView;

	/** 交强险 */
	private String trafficInsurance;

	/** 商业险 */
	private String businessInsurance;

	/** 交强险金额 */
	private Double trafficInsuranceValue;

	/** 商业险金额 */
	private Double businessInsuranceValue;

	/** 交强险 */
	private TextView strongView;

	/** 商业险 */
	private TextView businessView;

	/** 首付总额 */
	private String paymentTotal;

	/** 购置税 */
	private String taxation;

	/** 渠道类型 */
	private int salesSourceType;

	/** 应收保证金 */
	private String receiveDeposit;

	/** 应收保证金View */
	private TextView receiveDepositView;

	/** 应收保证金RL */
	private RelativeLayout receiveDepositLayout;

	@Override
	public int getContentViewID() {
		return R.layout.activity_order_loan_details;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitleText(getString(R.string.loan_details));
		readIntentExtras();
		initViews();
		bindData();
	}

	private void readIntentExtras() {
		finPlanDetail = (FinSchemeDetailDTO) getIntent()
				.getSerializableExtra("finPlanDetailBean");
		trafficInsurance = getIntent().getStringExtra("trafficInsurance");
		businessInsurance = getIntent().getStringExtra("businessInsurance");
		taxation = getIntent().getStringExtra("orderpaytaxation");
		// The key is read as spelled here; 1 is used when the extra is missing.
		salesSourceType = getIntent().getIntExtra("salersSourceType",
				1);
		// For other source types receiveDeposit stays null, so computeTotal subtracts 0.
		if (salesSourceType == 515) {
			receiveDeposit = getIntent().getStringExtra("receiveDeposit");
		}
	}

	private void initViews() {
		loanTotalView = (TextView) findViewById(R.id.tv_loan_total);
		paymentTotalView = (TextView) findViewById(R.id.tv_payment_total);
		paymentElementView = (TextView) findViewById(R.id.tv_payment_element);
		poundageView = (TextView) findViewById(R.id.poundage_element);
		administrationView = (TextView) findViewById(R.id.administration_element);
		gpsView = (TextView) findViewById(R.id.gps_element);
		ensureView = (TextView) findViewById(R.id.ensure_element);
		purchaseCostView = (TextView) findViewById(R.id.tv_purchase_cost);
		monthView = (TextView) findViewById(R.id.tv_month);
		retainageView = (TextView) findViewById(R.id.tv_retainage);
		strongView = (TextView) findViewById(R.id.strong_element);
		businessView = (TextView) findViewById(R.id.business_element);

		receiveDepositLayout = (RelativeLayout) findViewById(R.id.rl_receiveDeposit_fee);
		receiveDepositView = (TextView) findViewById(R.id.receiveDeposit_element);
	}

	private void bindData() {

		if (finPlanDetail != null) {
			if (!StringUtil.isEmpty("" + finPlanDetail.loanAmt)) {
				loanTotalView.setText(finPlanDetail.loanAmt
						+ getString(R.string.orderdetail_yuan));
			} else {
				loanTotalView.setText("0"
						+ getString(R.string.orderdetail_yuan));
			}
			// Must run before the next line because it assigns paymentTotal.
			computeTotal();
			paymentTotalView.setText(paymentTotal
					+ getString(R.string.element));
			if (!StringUtil.isEmpty("" + finPlanDetail.downPayment)) {
				paymentElementView.setText("" + finPlanDetail.downPayment);
			} else {
				paymentElementView.setText("0");
			}
			if (!StringUtil.isEmpty("" + finPlanDetail.brokerageAmt)) {
				poundageView.setText("" + finPlanDetail.brokerageAmt);
			} else {
				poundageView.setText("0");
			}
			if (!StringUtil.isEmpty("" + finPlanDetail.managementAmt)) {
				administrationView.setText("" + finPlanDetail.managementAmt);
			} else {
				// Unlike the other fees, an empty management amount shows as blank text, not "0".
				administrationView.setText("");
			}
			if (!StringUtil.isEmpty("" + finPlanDetail.gpsAmt)) {
				gpsView.setText("" + finPlanDetail.gpsAmt);
			} else {
				gpsView.setText("0");
			}
			if (!StringUtil.isEmpty("" + finPlanDetail.depositAmt)) {
				ensureView.setText("" + finPlanDetail.depositAmt);
			} else {
				ensureView.setText("0");
			}
			if (!StringUtil.isEmpty(taxation)) {
				purchaseCostView.setText(taxation);
			} else {
				purchaseCostView.setText("0");
			}
			if (!StringUtil.isEmpty(trafficInsurance)) {
				strongView.setText(trafficInsurance);
			} else {
				strongView.setText("0");
			}
			if (!StringUtil.isEmpty(businessInsurance)) {
				businessView.setText(businessInsurance);
			} else {
				businessView.setText("0");
			}

			// For type 515 the deposit row appears only with a value; for other types its
			// visibility stays as in the layout.
			if (salesSourceType == 515) {
				if (!StringUtil.isEmpty(receiveDeposit)) {
					receiveDepositLayout.setVisibility(View.VISIBLE);
					receiveDepositView.setText(receiveDeposit);
				} else {
					receiveDepositLayout.setVisibility(View.GONE);
				}
			}
			if (!StringUtil.isEmpty("" + finPlanDetail.monthRepayAmt)) {
				monthView.setText(finPlanDetail.monthRepayAmt
						+ getString(R.string.orderdetail_yuan));
			} else {
				monthView.setText("0"
						+ getString(R.string.orderdetail_yuan));
			}
			if (!StringUtil.isEmpty("" + finPlanDetail.finalPayments)) {
				retainageView.setText(finPlanDetail.finalPayments
						+ getString(R.string.orderdetail_yuan));
			} else {
				retainageView.setText("0"
						+ getString(R.string.orderdetail_yuan));
			}
		}
	}

	private void computeTotal() {

		// Non-empty insurance, deposit and tax extras must be numeric strings, or Double.valueOf
		// throws NumberFormatException.
		if (!StringUtil.isEmpty(trafficInsurance)) {
			trafficInsuranceValue = Double.valueOf(trafficInsurance);
		} else {
			trafficInsuranceValue = Double.valueOf(0);
		}

		if (!StringUtil.isEmpty(businessInsurance)) {
			businessInsuranceValue = Double.valueOf(businessInsurance);
		} else {
			businessInsuranceValue = Double.valueOf(0);
		}
		Double rbd;
		if (!StringUtil.isEmpty(receiveDeposit)) {
			rbd = Double.valueOf(receiveDeposit);
			// A negative deposit is treated as 0, so it can only lower the total.
			if (rbd < 0) {
				rbd = Double.valueOf(0);
			}
		} else {
			rbd = Double.valueOf(0);
		}
		Double purchasePay;
		// The taxation amount is added only when purchaseTaxIsLoaned is 0; any other value adds
		// nothing.
		if (finPlanDetail.purchaseTaxIsLoaned == 0) {
			if (!StringUtil.isEmpty(taxation)) {
				purchasePay = Double.valueOf(taxation);
			} else {
				purchasePay = Double.valueOf(0);
			}
		} else {
			purchasePay = Double.valueOf(0);
		}
		
		// Example: down payment 30000, brokerage 1000, management 500, GPS 1500, deposit 2000,
		// traffic 950, business 3000, tax 8000 and receivable deposit 2000 give 46950 - 2000 =
		// 44950.
		Double paymentTotalTmp = Double.valueOf(finPlanDetail.getDownPayment()
				+ finPlanDetail.getBrokerageAmt()
				+ finPlanDetail.getManagementAmt() + finPlanDetail.getGpsAmt()
				+ finPlanDetail.getDepositAmt()
				+ trafficInsuranceValue + businessInsuranceValue
				+ purchasePay - rbd);
		// String.valueOf of the Double gives text such as "44950.0", which formatPrice turns into
		// the displayed total.
		paymentTotal = NumberUtil.formatPrice(String.valueOf(paymentTotalTmp));
	}
}
