/*
 * Computes instalment loan schemes for a chosen vehicle and turns a picked repayment term into a
 * quote page that can be shared. The vehicle comes either in the launch intent or later through
 * onNewIntent; each source fills the model name and the tax field, then calls requestLoanSchemes.
 * Confirming a tax value in the keyboard dialog, changing the financed-purchase-tax choice or
 * returning from the promotion screen each send a new tag-1061 request, and its result builds the
 * scheme list. Clicking a term sends a tag-1062 share request, and a successful reply opens a web
 * view. The flags loanInProgress and shareInProgress are set before each go call and cleared in
 * onSuccess or onError; every caller checks its flag, so only one request of each kind is pending
 * at a time.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.car.OrderSelectBrandActivity;
import com.app.activity.webView.CalculatorWebViewActivity;
import com.app.adapter.StagingSchemeAdapter;
import com.app.bean.LoanSchemeDetailBean;
import com.app.bean.PromotionInfoVO;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.BuyCarShareRequest;
import com.app.bean.request.FinPlanDetailRequest;
import com.app.bean.resolver.BuyCarShareResolver;
import com.app.bean.resolver.LoanSchemeDetailResolver;
import com.app.endpoints.ApiUrls;
import com.app.impl.BaseFragmentActivity;
import com.app.util.DateUtil;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.BottomListDialog;
import com.app.view.ContainsEmojiEditText;
import com.app.view.NoScrollListView;
import com.app.widget.BackKeyDialog;
import com.app.widget.KeyboardDialog;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.List;

/**
 * Implements OnClickListener itself, so the four row layouts share the single onClick switch.
 */
public class StagingCalculatorActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout carModelsLayout;
    private TextView carModelsText;
    private RelativeLayout taxationLayout;
    private ContainsEmojiEditText taxationInput;
    private RelativeLayout stageLayout; //分期付
    private TextView stageText; //分期付
    private RelativeLayout promotionLayout;//优惠政策
    private TextView schemeTitleText;
    private TextView promotionText; //优惠政策
    private NoScrollListView schemeListView;

    /**
     * Vehicle used when dataSourcesId is 1; only onNewIntent assigns it.
     */
    private VehicleListItem vehicleItem;
    /**
     * Vehicle used for any other dataSourcesId; it comes from the launch intent or from
     * onNewIntent.
     */
    private VehicleModeListBean vehicleModel;
    /**
     * Scheme row highlighted while a share request is pending; onSuccess and onError restore its
     * normal background.
     */
    private View selectedSchemeView;
    /**
     * A value of 1 selects vehicleItem as the source; the launch intent defaults it to 0 and
     * onNewIntent to 1, and onResume treats any value other than 1 or 2 as no vehicle chosen yet.
     */
    private Integer dataSourcesId;//数据来源标识
    /**
     * Stays -1 until loadVehicleFromIntent overwrites it with the intent value (default 0);
     * requestBuyCarShare omits the product line only while it is -1.
     */
    private Integer productLine = -1; //商品线

    /**
     * Kept after it is dismissed; onResume takes a non-null dialog that is not showing to mean the
     * user left for a selection screen.
     */
    private BackKeyDialog productDialog;//选择商品线
    private boolean shareInProgress = false;   //购车分享加载中...
    private boolean loanInProgress = false;   //贷款方案加载中...
    /**
     * Last confirmed tax text; cancelling the keyboard dialog restores the field to it.
     */
    private String taxText;      //记录车船税
    private String modelNames; //车型名称
    private KeyboardDialog taxInputDialog;

    /**
     * Null means no promotion is sent with either request.
     */
    private Long promotionId;//优惠政策id
    /**
     * Kept so that a child click can look up the term list by its group position.
     */
    private List<LoanSchemeDetailBean> loanSchemes;

    @Override
    public int getContentViewID() {
        return R.layout.activity_staging_calculator;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.staging_calculator_title));
        setupViews();
    }

    private void setupViews() {
        // Views must be found before the listeners, the watcher and the intent load use them.
        findViews();
        bindListeners();
        bindTaxWatcher();
        loadVehicleFromIntent();
    }

    private void loadVehicleFromIntent() {
        // Both defaults here are 0, so productLine loses its -1, and a launch without
        // dataSourcesId falls into the vehicleModel branch everywhere else.
        productLine = getIntent().getIntExtra("productLine", 0);
        dataSourcesId = getIntent().getIntExtra("dataSourcesId", 0);
        vehicleModel = (VehicleModeListBean) getIntent().getSerializableExtra("vehicleModeList");
        // A model in the launch intent leads straight to a scheme request; without one, the user
        // must first pick a product line.
        if (vehicleModel != null) {
            // Cleared before filling, so an old promotion or financing choice does not carry over
            // into the new vehicle's request.
            resetFields();
            String name_ = vehicleModel.brandName + vehicleModel.seriesName + " " + vehicleModel.modelName;
            carModelsText.setText(name_);
            modelNames = vehicleModel.brandName + vehicleModel.seriesName + " " + vehicleModel.modelName;
            // The tax is shown only when it is non-empty and parses to more than zero; otherwise
            // the field is left empty.
            if (!StringUtil.isEmpty(vehicleModel.vehicleTax) && NumberUtil.parseDoubleSafe(vehicleModel.vehicleTax) > 0) {
                taxationInput.setText(vehicleModel.vehicleTax);
            } else {
                taxationInput.setText("");
            }

            // Records the starting value as the confirmed tax, so cancelling the keyboard dialog
            // returns to it.
            taxText = taxationInput.getText().toString().trim();

            if (!loanInProgress) {
                requestLoanSchemes();
            }
        } else { //携带车型为null,要用户选择产品线
            showSelectProductDialog();
        }
    }

    private void bindTaxWatcher() {
        taxationInput.addTextChangedListener(createTaxWatcher());
    }
    /**
     * Only afterTextChanged does anything; the interface requires the other two callbacks.
     */
    private TextWatcher createTaxWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText inside formatTaxInput fires this watcher again, so the cleanup
                // repeats on the shortened text until the text passes every check unchanged.
                formatTaxInput(taxationInput);
            }
        };
    }
    /**
     * Keeps the tax entry to a number with no leading dot, no zero followed by a digit, at most
     * six characters when there is no dot, and one dot with at most two decimals.
     */
    private void formatTaxInput(ContainsEmojiEditText taxationInput) {
        String price = taxationInput.getText().toString().trim();
        // Moves the cursor to the end so that typed characters are appended.
        taxationInput.setSelection(price.length());
        // A lone "." is cleared.
        if(price.length()==1){
            String first = ".";
            String info = price.substring(0, 1);
            if(first.equals(info)){//如果第一个输入的是小数点，那么把小数点去掉
                taxationInput.setText("");
            }
        }else if(price.length()>=1){
            String first = "0";
            String second = ".";
            String info = price.substring(0, 1);
            // For "05" the first character is "0" and the second is not a dot, so the field
            // becomes "0"; "0." and "0.8" are left as they are.
            if(price.length()>=2){
                String info_ = price.substring(1, 2);
                if(first.equals(info) && !second.equals(info_)){//只能输入0或类似0.89格式
                    taxationInput.setText(first);
                }
            }
        }
        // Without a dot the value is cut to six characters, so "1234567" becomes "123456".
        if (price.length() > 6 && !price.contains(".")) {
            try {
                taxationInput.setText(taxationInput.getText().toString().trim().substring(0, 6));
            }catch (Exception e) {
                // If the cut fails, the field is cleared instead of keeping the overlong value.
                taxationInput.setText("");
                e.printStackTrace();
            }
        }
        // position is the first dot and lastPosition the last one; they differ only when a second
        // dot has been typed.
        int position = price.indexOf(".");
        int lastPosition = price.lastIndexOf(".");
        if(position>=0){
            if(lastPosition > position){
                // A second dot right after the first, as in "12.." (positions 2 and 3), is cut to
                // "12.".
                if(lastPosition - position ==1){//判断.后面输入的数字
                    try {
                        String taxStr = taxationInput.getText().toString().trim().substring(0, position + 1);
                        taxationInput.setText(taxStr);
                    }catch (Exception e){
                        taxationInput.setText("");
                        e.printStackTrace();
                    }

                }else if(lastPosition - position ==2){
                    // A second dot one digit after the first, as in "12.3." (positions 2 and 4),
                    // is cut to "12.3".
                    try {
                        String taxStr = taxationInput.getText().toString().trim().substring(0, position + 2);
                        taxationInput.setText(taxStr);
                    }catch (Exception e){
                        taxationInput.setText("");
                        e.printStackTrace();
                    }
                }
            }
            // "12.345" gives 6-2-1=3 decimals, which is more than 2, so it is cut at position+3 to
            // "12.34".
            if(price.length()-position-1 >2){//小数点后只能输入两位小数,position是小数点的索引位置
                try {
                    String tax = taxationInput.getText().toString().trim().substring(0, (position+3));
                    taxationInput.setText(tax);
                }catch (Exception e){
                    taxationInput.setText("");
                    e.printStackTrace();
                }
                // Moves the cursor back to the end after the replacement.
                taxationInput.setSelection(taxationInput.getText().toString().trim().length());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onNewIntent runs before onResume, so a returned vehicle has already set dataSourcesId to
        // 1 or 2; any other value means the user came back without choosing, and the product
        // dialog is shown again.
        if (productDialog != null && !productDialog.isShowing()) {
            if (dataSourcesId == 1 || dataSourcesId == 2) {
                //do nothing
            } else {
                if (carModelsText != null) {
                    carModelsText.setText("");
                }
                resetFields();
                showSelectProductDialog();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to 1, so an intent without this extra is read as carrying a VehicleListItem.
        dataSourcesId = intent.getIntExtra("dataSourcesId", 1);
        resetFields();
        if (dataSourcesId == 1) {
            vehicleItem = (VehicleListItem) intent.getSerializableExtra("vehicleInfo");
            if (vehicleItem != null) {
                String name_ = vehicleItem.getBrandName() + vehicleItem.getSeriesName() + " " + vehicleItem.getModelName();
                carModelsText.setText(name_);
                modelNames = vehicleItem.getBrandName() + vehicleItem.getSeriesName() + " " + vehicleItem.getModelName();
                // This source's tax is numeric and is converted with integerToString; a value of
                // zero or less leaves the field empty.
                if (vehicleItem.getVehicleTax() > 0) {
                    taxationInput.setText(NumberUtil.integerToString(vehicleItem.getVehicleTax()));
                } else {
                    taxationInput.setText("");
                }

                taxText = taxationInput.getText().toString().trim();
            }
        } else {
            vehicleModel = (VehicleModeListBean) intent.getSerializableExtra("vehicleModeList");
            if (vehicleModel != null) {
                String name_ = vehicleModel.brandName + vehicleModel.seriesName + " " + vehicleModel.modelName;
                carModelsText.setText(name_);
                modelNames = vehicleModel.brandName + vehicleModel.seriesName + " " + vehicleModel.modelName;
                if (!StringUtil.isEmpty(vehicleModel.vehicleTax) && NumberUtil.parseDoubleSafe(vehicleModel.vehicleTax) > 0) {
                    taxationInput.setText(vehicleModel.vehicleTax);
                } else {
                    taxationInput.setText("");
                }

                taxText = taxationInput.getText().toString().trim();
            }
        }


        // Runs even when the intent carried no vehicle; the request then goes out without any
        // vehicle fields.
        if (!loanInProgress) {
            requestLoanSchemes();
        }
    }

    private void findViews() {
        carModelsLayout = (RelativeLayout) findViewById(R.id.rl_carmodels);
        carModelsText = (TextView) findViewById(R.id.tv_carmodels);
        taxationLayout = (RelativeLayout) findViewById(R.id.rl_taxation);
        taxationInput = (ContainsEmojiEditText) findViewById(R.id.tv_taxation);
        stageLayout = (RelativeLayout) findViewById(R.id.rl_is_stage);
        stageText = (TextView) findViewById(R.id.tv_is_satge);
        promotionLayout = (RelativeLayout) findViewById(R.id.rl_promotion);
        schemeTitleText = (TextView) findViewById(R.id.tv_scheme_title);
        // The scheme title stays hidden until a non-empty scheme list arrives.
        schemeTitleText.setVisibility(View.GONE);
        promotionText = (TextView) findViewById(R.id.tv_promotion);
        schemeListView = (NoScrollListView) findViewById(R.id.listview);
    }

    private void bindListeners() {
        carModelsLayout.setOnClickListener(this);
        stageLayout.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);
        taxationLayout.setOnClickListener(this);
        // Touching the tax field opens the keyboard dialog; returning false lets the field still
        // handle the touch itself.
        taxationInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showTaxDialog(v);
                return false;
            }
        });
    }

    /**
     * Clearing taxationInput here also fires the tax watcher, which leaves an empty string
     * unchanged.
     */
    private void resetFields() {
        if (taxationInput != null) {
            taxationInput.setText("");
        }

        if (stageText != null) {
            // Financing the purchase tax defaults to yes, which requestLoanSchemes sends as 1.
            stageText.setText(getString(R.string.yes));
        }

        if (promotionText != null) {
            promotionText.setText("");
        }

        promotionId = null;
    }

    private void dismissTaxDialog() {
        // Skipped once the activity is finishing, so no dismiss is attempted on a closing screen.
        if (!isFinishing()) {
            if (taxInputDialog != null && taxInputDialog.isShowing()) {
                taxInputDialog.dismiss();
            }
        }
    }

    private void showTaxDialog(View v) {
        // Created on the first call and reused afterwards; the dialog receives taxationInput along
        // with both listeners.
        if (taxInputDialog == null) {
            taxInputDialog = new KeyboardDialog(this, taxationInput, new KeyboardDialog.ConfirmListener() {
                @Override
                public void onConfirm(String input) {
                    // While a scheme load is pending, confirming only closes the dialog, so
                    // neither taxText nor the schemes are updated.
                    if (!loanInProgress) {
                        taxText = taxationInput.getText().toString().trim();
                        requestLoanSchemes();
                    }
                    dismissTaxDialog();
                }
            }, new KeyboardDialog.CancelListener() {
                @Override
                public void onCancel(String input) {
                    // Cancelling restores the last confirmed tax and drops edits made in the
                    // dialog.
                    taxationInput.setText(taxText);
                    dismissTaxDialog();
                }
            });
        }
        if (!taxInputDialog.isShowing()) {
            taxInputDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_carmodels: //车型
            // The model, financing and promotion rows are ignored while the tax keyboard is open;
            // the tax row only shows the keyboard if it is not already open.
            if (taxInputDialog == null || !taxInputDialog.isShowing()) {
                showSelectProductDialog();
            }
            break;
        case R.id.rl_taxation: //车船税
            showTaxDialog(v);
            break;
        case R.id.rl_is_stage: //分期付
            if (taxInputDialog == null || !taxInputDialog.isShowing()) {
                showStageDialog();
            }
            break;
        case R.id.rl_promotion: //优惠政策
            if (taxInputDialog == null || !taxInputDialog.isShowing()) {
                openPromotion();
            }
            break;
        }
    }

    private void showStageDialog() {
        BottomListDialog stageDialog = new BottomListDialog(this);
        // requestLoanSchemes compares stageText with the yes string, so these labels must be the
        // same resources.
        stageDialog.setItems(new String[] { getString(R.string.yes), getString(R.string.no) });
        stageDialog.setListener(new BottomListDialog.OptionListener() {
            @Override
            public void onOptionSelected(int position, String item) {
                // Position 1 sets yes and position 2 sets no; any other position leaves the text
                // unchanged but still sends a new request.
                switch (position) {
                case 1:
                    stageText.setText(getString(R.string.yes));
                    break;
                case 2:
                    stageText.setText(getString(R.string.no));
                    break;
                }

                if (!loanInProgress) {
                    requestLoanSchemes();
                }
            }
        });

        stageDialog.show();
    }

    private void openPromotion() {
        // The result comes back to onActivityResult under request code 977.
        Intent intent = new Intent(StagingCalculatorActivity.this, OnPreferentialActivity.class);
        intent.putExtra("type", 543);
        intent.putExtra("channelId", "503");
        try {
            // Source 1 sends the list item's product line, register date and model; source 2 sends
            // the stored product line and the model id as an Integer; any other source adds
            // nothing.
            if(dataSourcesId == 1) {
                intent.putExtra("productLine", vehicleItem.getProductLine());
                intent.putExtra("registerDate", vehicleItem.getRegisterDate());
                intent.putExtra("modelId", vehicleItem.getModelId());
            } else if (dataSourcesId == 2){
                intent.putExtra("productLine", productLine);
                intent.putExtra("modelId",Integer.valueOf(vehicleModel.id));
            }

        }catch (Exception e) {
            // A null vehicle or a non-numeric model id lands here, and the screen still opens with
            // type, channelId and whatever extras were already added.
            e.printStackTrace();
        }

        startActivityForResult(intent, 977);

    }

    private void requestLoanSchemes() {
        // The same number is used as the go tag, which onSuccess and onError switch on.
        int requestId = 1061;
        FinPlanDetailRequest request = new FinPlanDetailRequest();
        request.channelType = productLine;
        String deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
        // An empty or non-numeric stored deptId leaves request.deptId unset.
        // requestBuyCarShare guards its own parse in the same way.
        if (!TextUtils.isEmpty(deptId)) {
            try {
                request.deptId = Integer.valueOf(deptId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // For source 1 the price is sellPrice times 10000, so 12.5 becomes 125000.0; the other
        // source parses its price string unchanged and uses today's date as the register date.
        if (dataSourcesId == 1) {
            if(vehicleItem != null) {
                request.vehicleModelId = vehicleItem.getModelId();
                request.vehiclePrice = vehicleItem.getSellPrice() * 10000.0;
                request.registerDate = vehicleItem.getRegisterDate();
                request.discountAmt = vehicleItem.getDiscountAmt();
                request.promotionAmt = 0.00;
            }
        } else {
            if(vehicleModel != null) {
                request.vehicleModelId = NumberUtil.parseLongSafe(vehicleModel.getId());
                request.vehiclePrice = NumberUtil.parseDoubleSafe(vehicleModel.getPrice());
                request.registerDate = DateUtil.getToday();
                request.discountAmt = vehicleModel.getDiscountAmt();
                request.promotionAmt = 0.00;
            }
        }

        // Sends 1 when the financing row reads yes, otherwise 0.
        if (stageText.getText().toString().trim().equals(getString(R.string.yes))) {
            request.purchaseTaxIsLoaned = 1;
        } else {
            request.purchaseTaxIsLoaned = 0;
        }
        // The tax field is sent as purchaseTax; an empty field sends 0.0.
        if (!StringUtil.isEmpty(taxationInput.getText().toString().trim())) {
            request.purchaseTax = NumberUtil.parseDoubleSafe(taxationInput.getText().toString().trim());
        } else {
            request.purchaseTax = 0.0;
        }
        request.processType = 2;
        if (promotionId != null) {
            request.promotionId = promotionId;
        }

        Pair pair = new Pair(requestId, request);
        // Set just before sending; the tag-1061 branches of onSuccess and onError clear it.
        loanInProgress = true;
        go(1061, pair, true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is the int given to go, read back from its string form.
        int _tag = Integer.parseInt(response.getTag().toString());
        switch (_tag) {
        case 1061: {
            LoanSchemeDetailResolver resolver = (LoanSchemeDetailResolver) response.getData();
            schemeTitleText.setVisibility(View.GONE);
            // 1001 is the success status for both requests; any other status hides the list and
            // shows the server message.
            if (resolver.status == 1001) {
                loanSchemes = resolver.re;
                if (loanSchemes == null || loanSchemes.isEmpty()) {//暂无此类车抵押
                    schemeListView.setVisibility(View.GONE);
                    schemeTitleText.setVisibility(View.GONE);
                    ToastUtil2.show(StagingCalculatorActivity.this, getString(R.string.no_mortgage_now));
                } else {
                    // A new adapter is built for each result and replaces the previous list.
                    StagingSchemeAdapter adapter = new StagingSchemeAdapter(stageText, taxationInput, loanSchemes, StagingCalculatorActivity.this,
                            new StagingSchemeAdapter.OnChildClickListener() {
                                @Override
                                public void onChildClick(View view, int groupPosition, int childPosition) {
                                    // Clicks are ignored while the tax keyboard is open; otherwise
                                    // the row stays highlighted until the share reply returns.
                                    if (taxInputDialog == null || !taxInputDialog.isShowing()) {
                                        selectedSchemeView = view;
                                        selectedSchemeView.setBackgroundResource(R.drawable.scheme_rectangle_bg_pre);
                                        List<LoanSchemeDetailBean.TermListItem> termList = loanSchemes.get(groupPosition).termList;
                                        // childPosition indexes the group's termList; a group with
                                        // no terms sends nothing.
                                        if (termList != null && termList.size() > 0) {
                                            if (!shareInProgress) {
                                                requestBuyCarShare(termList.get(childPosition));
                                            } else {
                                                ToastUtil2.show(StagingCalculatorActivity.this, "加载中");
                                            }
                                        }
                                    }
                                }
                            });
                    schemeListView.setVisibility(View.VISIBLE);
                    schemeListView.setAdapter(adapter);
                    schemeTitleText.setVisibility(View.VISIBLE);
                }
            } else {
                schemeListView.setVisibility(View.GONE);
                schemeTitleText.setVisibility(View.GONE);
                ToastUtil2.show(StagingCalculatorActivity.this, resolver.msg);
            }
            // Cleared after either branch has updated the screen.
            loanInProgress = false;
            break;
        }
        case 1062: {
            BuyCarShareResolver resolver = (BuyCarShareResolver) response.getData();
            if (resolver.status == 1001) {
                BuyCarShareResolver.BuyCarShareBean car = resolver.re;
                // The quote page URL is the share base URL followed by the returned id; the title
                // uses the model name stored when the vehicle was loaded.
                Intent intent = new Intent(context, CalculatorWebViewActivity.class);
                intent.putExtra("modelNames", modelNames); //车型名称
                intent.putExtra("QQShareIconUrl", car.weiXinUrl); //车型图标地址
                intent.putExtra("url", ApiUrls.getShareUrl() + car.id);
                intent.putExtra("title", "报价单");
                startActivity(intent);
            } else {
                ToastUtil2.show(StagingCalculatorActivity.this, resolver.msg);
            }
            // The flag is cleared and the highlight removed whatever the status.
            shareInProgress = false;
            if (selectedSchemeView != null)
                selectedSchemeView.setBackgroundResource(R.drawable.scheme_rectangle_bg_nor);
            break;
        }
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int _tag = Integer.parseInt(response.getTag().toString());
        switch (_tag) {
        case 1061:
            // A failed load hides the list and its title, so schemes from an earlier request are
            // not left on screen.
            schemeListView.setVisibility(View.GONE);
            schemeTitleText.setVisibility(View.GONE);
            loanInProgress = false;
            break;
        case 1062:
            if (selectedSchemeView != null)
                selectedSchemeView.setBackgroundResource(R.drawable.scheme_rectangle_bg_nor);
            shareInProgress = false;
            break;
        }
    }

    /**
     * Builds the share request from the current vehicle, tax field, financing choice and
     * promotion, plus every amount of the picked term.
     */
    private void requestBuyCarShare(LoanSchemeDetailBean.TermListItem item) {
        int requestId = 1062;
        BuyCarShareRequest request = new BuyCarShareRequest();
        String deptID = (String) SharePreferenceUtil.getAttributeByKey(StagingCalculatorActivity.this, "deptId", 0);
        if (!TextUtils.isEmpty(deptID)) {
            try {
                request.setDeptId(Integer.parseInt(deptID));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (dataSourcesId == 1) {
            // With no vehicle the request carries no model fields, only the shared values set
            // below.
            if(vehicleItem == null) { //为null时不填写车型信息
            } else {
                request.modelId = vehicleItem.getModelId();
                request.modelName = vehicleItem.getModelName();
                // Same scaling as in requestLoanSchemes: a sellPrice of 12.5 sends 125000.0.
                request.price = vehicleItem.getSellPrice() * 10000.0;
                request.vehicleTax = NumberUtil.parseDoubleSafe(taxationInput.getText().toString().trim());
                request.picPath = vehicleItem.getPicUrl();
                if(productLine != -1) {
                    request.setProductLine(productLine);
                    if (productLine == 1 && !TextUtils.isEmpty(vehicleItem.registerDate)) {
                        request.setRegisterDate(vehicleItem.registerDate);
                    }
                }
            }
        } else {
            if(vehicleModel == null) { //为null时不填写车型信息
            } else {
                request.modelId = NumberUtil.parseIntSafe(vehicleModel.id);
                request.modelName = vehicleModel.modelName;
                request.price = NumberUtil.parseDoubleSafe(vehicleModel.price);
                request.vehicleTax = NumberUtil.parseDoubleSafe(taxationInput.getText().toString().trim());
                // This source has no picture, so an empty path is sent.
                request.picPath = "";
                if(productLine != -1) {
                    request.setProductLine(productLine);
                }
            }
        }

        // Both insurance amounts are sent as zero.
        request.purchaseTrafficInsurance = 0.0;
        request.purchaseBusinessInsurance = 0.0;

        if (stageText.getText().toString().trim().equals(getString(R.string.yes))) {
            request.purchaseTaxIsLoaned = 1;
        } else {
            request.purchaseTaxIsLoaned = 0;
        }
        request.processType = 2;
        // A null item leaves every term amount unset.
        if (item != null) {
            request.downPaymentRatio = item.downPaymentRatio;
            request.term = item.term;
            request.monthRate = item.monthRate;
            request.downPayment = item.downPayment;
            request.loanAmt = item.loanAmt;
            request.finalPayments = item.finalPayments;
            request.monthRepayAmt = item.monthRepayAmt;
            request.managementAmt = item.managementAmt;
            request.brokerageAmt = item.brokerageAmt;
            request.gpsAmt = item.gpsAmt;
            request.depositAmt = item.depositAmt;
        }
        if (promotionId != null) {
            request.promotionId = promotionId;
        }
        Pair pair = new Pair(requestId, request);
        // Set before sending; the tag-1062 branch of onSuccess or onError clears it.
        shareInProgress = true;
        go(1062, pair, true, R.string.loading, false, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按[返回]键,关闭弹窗,并退出当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity, first closing the product dialog if it is open.
            if (productDialog != null && productDialog.isShowing()) {
                try {
                    productDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSelectProductDialog() {
        // Each call builds a new dialog and replaces the stored reference that onResume and
        // onKeyDown check.
        productDialog = new BackKeyDialog(this, R.style.SelectProductDialogStyle, new BackKeyDialog.BackListener() {
            @Override
            public void onBack() {
                // The dialog's own back handling closes it and leaves the activity as well.
                if (productDialog != null && productDialog.isShowing()) {
                    try {
                        productDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        });
        productDialog.setContentView(R.layout.select_product_dialog_layout);
        View select_dismiss = productDialog.findViewById(R.id.dismiss);
        select_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    productDialog.dismiss();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Touches outside do not close it, so the user must pick a line or leave.
        productDialog.setCanceledOnTouchOutside(false);
        View xc = productDialog.findViewById(R.id.xc);
        xc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(StagingCalculatorActivity.this, OrderSelectBrandActivity.class);
                intent.putExtra("productLine", 3);
                // productLine is set here and not from the returning intent, so later requests use
                // 3.
                productLine = 3;
                // This class is passed as the target screen for the chosen vehicle.
                intent.putExtra("targetActivityClass", StagingCalculatorActivity.class);
                startActivity(intent);
                try {
                    // Dismissed after the next screen starts; the kept reference lets onResume
                    // reopen the dialog if the user returns without a vehicle.
                    productDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View xcbj = productDialog.findViewById(R.id.zxc);
        xcbj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("productLine", 1);
                productLine = 1;
                intent.setClass(StagingCalculatorActivity.this, PlaceOrderChooseCarActivity.class);
                intent.putExtra("targetActivityClass", StagingCalculatorActivity.class);
                intent.putExtra("sourceType", 2); //分期计算器车型来源
                intent.putExtra("jumpType", 4); //分期计算器跳转类型
                startActivity(intent);
                try {
                    productDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Any exception from show is logged, and the screen stays open without the dialog.
            productDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty result returns here without sending a new scheme request.
        if (data == null) {
            return;
        }

        switch (requestCode) {
        case 977:
            PromotionInfoVO item = (PromotionInfoVO) data.getSerializableExtra("lsitCheckedItems");
            if (item != null) {
                // The promotion changes only when the returned id is non-null and differs from the
                // current one; a null id or the same id leaves both the text and the id as they
                // are.
                if ((promotionId == null && item.Id != null) || (item.Id != null && promotionId.intValue() != item.Id.intValue())) {
                    promotionText.setText("" + item.name);
                    try {
                        promotionId = item.Id.longValue();
                    } catch (Exception e) {
                        promotionId = null;
                        e.printStackTrace();
                    }
                }
            } else {
                // A result without an item clears the promotion id and its text.
                promotionId = null;
                promotionText.setText("");
            }
            // Schemes are requested again after every non-null result, whether or not the
            // promotion changed.
            if (!loanInProgress) {
                requestLoanSchemes();
            }
            break;
        }
    }
}
