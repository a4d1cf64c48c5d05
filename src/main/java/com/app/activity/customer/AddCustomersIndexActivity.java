/*
 * Looks up a customer by phone number and sends the user on to the next screen based on the lookup
 * result. The Next button checks the trimmed number (not empty, at least 11 characters) and sends
 * request 1070 with the number and the department id kept in shared preferences. onSuccess reads
 * the returned status and then opens the customer detail screen, opens the add-customer screen
 * with or without the returned member data, asks in a dialog whether to follow up, or slides down
 * a warning bar naming the owner. showWarn and hideWarn share warnLayout and the vertical offset
 * of contentView. The bar is hidden before each search and whenever the activity stops.
 */
package com.app.activity.customer;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bean.MemberInfoDto;
import com.app.bean.VehicleListItem;
import com.app.bean.request.CustomerInfoRequest;
import com.app.bean.resolver.CustomerLoadResolver;
import com.app.endpoints.AppConstants;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Logger;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.ResultMessageUtil;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.ContainsEmojiEditText;
import com.app.widget.CustomDialog;
import com.framework.util.CheckUtil;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

/**
 * 录入客户-搜索客户
 *
 */
public class AddCustomersIndexActivity extends BaseFragmentActivity {
    private LinearLayout contentView;
    private ContainsEmojiEditText teleEditText;
    private Button nextButton;
    private RelativeLayout warnLayout;
    private LinearLayout warnShowView;
    private TextView warnText;
    /**
     * Set from each successful 1070 response; gotoAddInfo passes it on when the status is 2.
     */
    private MemberInfoDto memberInfo;
    /**
     * String form of the returned memberId; the detail screen and the follow-up dialog use it.
     */
    private String memberId;

    private String origin;//跳转来源的Activity
    private VehicleListItem vehicleItem;
    /**
     * Never changed here; it is forwarded as the "isCross" extra to the add-customer screen.
     */
    private int crossType = 2;
    private int btnType = 1;
    private String tele = "";
    private int jumpType = 0;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Order matters: findViews fills teleEditText, which initData writes to, and nextButton,
        // which setListeners uses.
        findViews();
        initData();
        // Only the exact origin "cardetailactivity" picks title a; any other value, including a
        // missing extra, picks title c.
        if (!TextUtils.isEmpty(origin) && origin.equals("cardetailactivity")) {
            setHeaderTitle(getString(R.string.addcustomersindex_title_a));
        } else {
            setHeaderTitle(getString(R.string.addcustomersindex_title_c));
        }
        setListeners();
    }

    private void initData() {
        origin = getIntent().getStringExtra("origin");
        btnType = getIntent().getIntExtra("btnType", 1);
        vehicleItem = (VehicleListItem) getIntent().getSerializableExtra("vehicleList");
        tele = getIntent().getStringExtra("tele");
        teleEditText.setText(tele);
        try {
            // Puts the cursor after the prefilled number; the catch keeps a failed selection from
            // stopping screen setup.
            teleEditText.setSelection(teleEditText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        jumpType = getIntent().getIntExtra("jumpType", 0);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_custemer_add_tele;
    }

    private void setListeners() {

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any warning left by the previous search before the new input is checked.
                hideWarn();
                String searchText = teleEditText.getText().toString().trim();
                if (StringUtil.isEmpty(searchText)) {
                    ToastUtil2.show(getApplicationContext(), getResources().getString(R.string.contact_telenum));
                } else {
                    // Only numbers of 11 or more characters reach the server, e.g. a 10-character
                    // entry only shows the length toast.
                    if (searchText.length() < 11) {
                        ToastUtil2.show(getApplicationContext(), getResources().getString(R.string.contact_limit_telenum));
                    } else {
                        // deptId is stored as a string; parseIntegerSafe turns it into the integer
                        // the request carries.
                        String str = (String) SharePreferenceUtil.getAttributeByKey(AddCustomersIndexActivity.this, "deptId", 0);
                        Integer reqType = 1070;
                        CustomerInfoRequest customer = new CustomerInfoRequest();
                        customer.mobile = searchText;
                        customer.deptId = NumberUtil.parseIntegerSafe(str);
                        Pair reqDto = new Pair(reqType, customer);
                        // Request code 1070 is the same value that onSuccess matches against the
                        // response tag; R.string.checking is the progress text.
                        go(1070, reqDto, true, R.string.checking, false, false);
                    }
                }
            }
        });

    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed as an int, and only 1070 is handled after the base class runs.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1070:
                CustomerLoadResolver resolver = (CustomerLoadResolver) response.getData();

                // 1001 means success; for any other status only the server message is toasted, and
                // concatenating with "" turns a null message into the text "null".
                if (resolver.status == 1001) {
                    // A null result object leaves the screen unchanged, with no navigation and no
                    // warning.
                    if (resolver.re != null) {
                        memberInfo = resolver.re.memberInfo;

                        memberId = NumberUtil.integerToString(resolver.re.memberId);
                        // re.status picks the route: 1 compares the owning employee, 2 and 4 open
                        // the add screen with and without member data, 3 asks before opening
                        // details; other values do nothing.
                        switch (resolver.re.status) {
                            case 1:
                                String userId = (String) SharePreferenceUtil.getAttributeByKey(
                                        AddCustomersIndexActivity.this, "userId",
                                        0);


                                Long employeeId = resolver.re.employeeId;
                                // A positive employeeId means an owner is recorded. If it equals
                                // the logged-in userId (parsed as a long), the user is sent to
                                // details; otherwise the owner's name is appended to the warning.
                                if (employeeId > 0) {
                                    if (NumberUtil.parseLongSafe(userId) == employeeId) {
                                        ToastUtil2.show(AddCustomersIndexActivity.this, getString(R.string.addcustomersindex_exist));
                                        gotoCustomerDetail(memberId);
                                    } else {
                                        String id = resolver.re.employeeName;
                                        String thiswarnText = getResources().getString(R.string.warntexta) + id;
                                        showWarn(thiswarnText);
                                        // showWarn only animates the bar, so the text is set here
                                        // as well; below Honeycomb showWarn toasts the text
                                        // instead.
                                        warnText.setText(thiswarnText);
                                    }
                                } else {
                                    // With no owner id (zero or less), the second part of the
                                    // warning is the warntextd string instead of a name.
                                    String thiswarnText = getResources().getString(R.string.warntexta) + getResources().getString(R.string.warntextd);
                                    showWarn(thiswarnText);
                                    warnText.setText(thiswarnText);
                                }

                                break;
                            case 2://跳转客户新增
                                gotoAddInfo(true, memberInfo);
                                break;
                            case 3://询问是否跟进,确认后,跳转客户详情
                                showBelongDialog(memberId);
                                break;
                            case 4://跳转客户新增
                                gotoAddInfoWithoutMember(true);
                                break;
                        }
                    }
                } else {
                    ToastUtil2.show(AddCustomersIndexActivity.this, "" + resolver.msg);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the bar and the content offset so the screen comes back without a stale warning.
        hideWarn();
    }

    /**
     * 弹出Dialog
     *
     * @param memberId
     */
    private void showBelongDialog(final String memberId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.addcustomersindex_title));
        builder.setMessage(getString(R.string.addcustomersindex_belong));
        builder.setGravity2(Gravity.CENTER);
        builder.setPositiveButton(getString(R.string.addcustomersindex_follow),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        gotoCustomerDetail(memberId);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.addcustomersindex_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * 跳转客户详情
     */
    private void gotoCustomerDetail(String memberId) {
        // Sends the number as typed (trimmed), not one from the response, and finishes so Back
        // does not return to the search.
        Intent intent = new Intent(AddCustomersIndexActivity.this, CustomerDetailActivity.class);
        intent.putExtra("mobile", teleEditText.getText().toString().trim());
        intent.putExtra("id", memberId);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转客户新增(从已经查询到的客户新增)
     *
     * @param flag
     */
    private void gotoAddInfo(boolean flag, MemberInfoDto memberInfo) {
        // The "tel" extra is the raw, untrimmed field text; "status" is always 1 from this screen.
        Intent intent = new Intent(AddCustomersIndexActivity.this, AddCustomersInfoActivity.class);
        intent.putExtra("tel", teleEditText.getText() + "");
        intent.putExtra("status", 1);

        intent.putExtra("isCross", crossType);


        if (memberInfo != null) {//这里有值,从已经查询到的客户新增
            Bundle bundle = new Bundle();
            bundle.putSerializable("customerInfoBean", memberInfo);
            intent.putExtras(bundle);
        }
        //flag是否结束当前activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both callers pass flag true, so the search screen closes after the add screen starts.
        startActivity(intent);
        if (flag) {
            finish();
        }
    }

    /**
     * Same extras as gotoAddInfo without the customerInfoBean bundle; used when the lookup returns
     * status 4.
     */
    private void gotoAddInfoWithoutMember(boolean flag) {
        Intent intent = new Intent(AddCustomersIndexActivity.this, AddCustomersInfoActivity.class);
        intent.putExtra("tel", teleEditText.getText() + "");
        intent.putExtra("status", 1);

        intent.putExtra("isCross", crossType);


        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (flag) {
            finish();
        }
    }

    private void findViews() {
        teleEditText = (ContainsEmojiEditText) findViewById(R.id.customer_tele);
        nextButton = (Button) findViewById(R.id.add_customer_next_button);
        warnLayout = (RelativeLayout) findViewById(R.id.warn_layout_rl);
        warnShowView = (LinearLayout) findViewById(R.id.warn_show_view);
        warnText = (TextView) findViewById(R.id.warn_text);
        // contentView is the block that moves down to make room when the warning bar is shown.
        contentView = (LinearLayout) findViewById(R.id.content_view);
    }

    /**
     * 显示提示布局
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showWarn(String thiswarnText) {
        // On API 11 and up, the bar plays the down animation while contentView moves down by
        // dd_dimen_50dp over 300 ms through the "TranslationY" property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.warn_layout_down_anim);
            warnLayout.setVisibility(View.VISIBLE);
            warnLayout.startAnimation(anim);
            ObjectAnimator.ofFloat(contentView, "TranslationY", getResources().getDimension(R.dimen.dd_dimen_50dp)).setDuration(300).start();
        } else {
            ToastUtil2.show(getApplicationContext(), thiswarnText + "");
        }
    }

    /**
     * 隐藏提示布局
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideWarn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.warn_layout_up_anim);
            // Duration 0 snaps contentView back to offset 0 at once, so hiding the bar has no
            // visible delay.
            ObjectAnimator.ofFloat(contentView, "TranslationY", 0).setDuration(0).start();
            warnLayout.setVisibility(View.GONE);
        } else {
            warnLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onError(Response response) {
        // Debug logging calls toString on the response and its data, so it sits in a try; a
        // failure there does not stop the error handling below.
        try {
            if (AppConstants.IS_DEBUG)
                Logger.error("onError", getClass().getName() + ":" + response.toString() + "response data: " + response.getData().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress indicator is closed first so it does not stay over the error message.
        hideProgress();
        String msg = ResultMessageUtil.extractMessage(response.getData());
        // "loginTimeout" starts the app's login-timeout handling and shows a toast; any other
        // non-empty message goes into the warning bar, and an empty one shows nothing.
        if (msg.equals("loginTimeout")) {
            getAppHandler().handleLoginTimeout();
            ToastUtil2.show(getApplicationContext(), getString(R.string.addcustomersindex_timeout));
        } else if (!CheckUtil.IsEmpty(msg)) {

            warnText.setText(msg);
            showWarn(msg);
        }
    }
}
