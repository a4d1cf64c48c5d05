/*
 * Shows one distributor's details and lets the user edit it or apply for credit. onCreateContent
 * sets up the title bar, views and button listeners and reads the distributor id from the intent.
 * Every onResume then sends a detail request tagged 1087, so the screen reloads each time it comes
 * back to the foreground. onSuccess checks the reply's status and bean, stores the bean in
 * basicInfo and hands it to showBasicInfo. showBasicInfo fills the text views, shows the license
 * section only for type 2 and shows the apply button only for status 6. The two buttons start the
 * edit and credit screens with the current id.
 */
package com.norsalor.manage.distributorlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.norsalor.imagepicker.DateFormatter;
import com.norsalor.credit.detail.activity.CreditCreateActivity;
import com.norsalor.manage.distributorlist.bean.DistributorBasicInfoBean;
import com.norsalor.manage.distributorlist.http.DistributorDetailRequest;
import com.norsalor.manage.distributorlist.http.DistributorDetailResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

public class DistributorDetailActivity extends BaseFragmentActivity implements View.OnClickListener
{

    private Button editButton;//编辑

    private Button applyButton;//申请授信

    /**
     * Read from the distributor_id extra in loadDistributorId and set to 0 when that extra is
     * missing. It is sent with every detail request and passed on by both buttons.
     */
    public Long distributorId;

    /**
     * Bean from the last successful detail reply. It is null until such a reply arrives and is
     * replaced on each reload.
     */
    public DistributorBasicInfoBean basicInfo;
    private DistributeTitleLayout titleLayout; // 通用titleBar
    private TextView natureView;  //性质  个人还是企业
    private TextView nameView;   //名称
    private TextView organizationTelView;   //组织电话
    private TextView licenseView;  //营业执照号码
    private LinearLayout licenseLayout;//营业执照
    private TextView licenseStartView;  //营业执照开始时间
    private TextView licenseEndView;   //营业执照结束时间
    private TextView addressView; //省市区
    private TextView locationView;  //详细地址
    private TextView contactView;  //联系人
    private TextView contactPhoneView;  //联系人手机
    private TextView contactEmailView;  //联系人邮箱
    private TextView idCardView;    //联系人身份证
    private TextView idStartView;  //身份证开始时间
    private TextView idEndView;  //身份证结束时间


    @Override
    public int getContentViewID()
    {
        return R.layout.activity_distributor_detail;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState)
    {
        initViews();
    }

    /**
     * requestDetail reads distributorId, so this setup has to finish before onResume sends the
     * first request.
     */
    private void initViews()
    {
        initTitleBar();//初始化标题
        bindViews();//绑定View
        bindListeners();//绑定监听器
        loadDistributorId();//拿到ID
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Requesting here rather than at creation fetches the details again each time the activity
        // returns to the foreground, for example after EditDistributorActivity closes.
        requestDetail();
    }

    private void initTitleBar()
    {
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);
        titleLayout.setOnBackClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void loadDistributorId()
    {
        // getLongExtra returns the default 0L when no distributor_id extra was set, so a launch
        // without it requests id 0.
        distributorId = getIntent().getLongExtra("distributor_id", 0L);
    }


    private void requestDetail()
    {
        // A new request object is built for each call, carrying the current distributorId.
        DistributorDetailRequest mDistributorDetailRequest = new DistributorDetailRequest();
        mDistributorDetailRequest.distributorId = distributorId;
        // The same number is the only case that onSuccess handles, so keep all of these values in
        // step if it changes.
        go(1087, new Pair(1087, mDistributorDetailRequest), true, R.string.loading, false, false);
    }

    private void bindViews()
    {
        // findViewById returns null for an id that is not in activity_distributor_detail, and that
        // view's later setText would then fail.
        natureView = (TextView) findViewById(R.id.tv_distributor_nature);
        nameView = (TextView) findViewById(R.id.tv_distributor_name);
        organizationTelView = (TextView) findViewById(R.id.tv_organization_tele);
        licenseView = (TextView) findViewById(R.id.tv_business_licence);
        licenseLayout = (LinearLayout) findViewById(R.id.ll_licence);
        licenseStartView = (TextView) findViewById(R.id.tv_licence_start_time);
        licenseEndView = (TextView) findViewById(R.id.tv_licence_end_time);
        addressView = (TextView) findViewById(R.id.tv_address);
        locationView = (TextView) findViewById(R.id.tv_detail_location);
        contactView = (TextView) findViewById(R.id.tv_contact);
        contactPhoneView = (TextView) findViewById(R.id.tv_contact_phone);
        contactEmailView = (TextView) findViewById(R.id.tv_contact_email);
        idCardView = (TextView) findViewById(R.id.tv_id_card);
        idStartView = (TextView) findViewById(R.id.tv_id_start_time);
        idEndView = (TextView) findViewById(R.id.tv_id_end_time);
        applyButton = (Button) findViewById(R.id.btn_apply);
        editButton = (Button) findViewById(R.id.btn_edit);
    }

    private void bindListeners()
    {
        // One listener serves both buttons, and onClick tells them apart by view id.
        editButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Response response)
    {
        super.onSuccess(response);
        // The tag's text is parsed as an int, so a non-numeric tag throws NumberFormatException.
        // Tags other than 1087 are ignored.
        switch (Integer.parseInt(response.getTag().toString()))
        {
            case 1087:
                DistributorDetailResolver distributorResolver = (DistributorDetailResolver) response
                        .getData();
                // A status above 0 counts as success. For zero or a negative status, and for a
                // success that carries no re bean, the server's msg is shown and the fields keep
                // what they showed before.
                if (distributorResolver.status > 0)
                {
                    basicInfo = distributorResolver.re;
                    if (basicInfo != null)
                    {
                        showBasicInfo(basicInfo);
                    }
                    else
                    {
                        ToastUtil2.show(this, distributorResolver.msg);
                    }
                }else
                {
                    ToastUtil2.show(this, distributorResolver.msg);
                }
                break;
        }
    }

    /**
     * Redraws the fields from the bean. Each text field it sets becomes the empty string when the
     * value is missing, so a reload does not leave an earlier value behind.
     */
    private void showBasicInfo(DistributorBasicInfoBean basicInfo)
    {
        //经销商性质 2:企业, 其他:个人
        if (basicInfo.type == 2)
        {
            // Type 2 shows the license block. Any other type hides it, and its old text stays in
            // place but cannot be seen.
            licenseLayout.setVisibility(View.VISIBLE);
            natureView.setText(getString(R.string.organization));
            if (!StringUtil.isEmpty(basicInfo.license))
            {
                licenseView.setText(basicInfo.license);
                // The highlight colour is applied only when a value exists. The empty branch keeps
                // whatever colour the view already had, and the two license dates below do the
                // same.
                licenseView.setTextColor(ContextCompat.getColor(this, R.color.sales_inventory_create));
            }
            else
            {
                licenseView.setText("");
            }
            if (!StringUtil.isEmpty(basicInfo.licenseEffectiveDate))
            {
                licenseStartView.setText(DateFormatter.formatDate(basicInfo.licenseEffectiveDate));
                licenseStartView.setTextColor(ContextCompat.getColor(this, R.color.sales_inventory_create));
            }
            else
            {
                licenseStartView.setText("");
            }
            if (!StringUtil.isEmpty(basicInfo.licenseInvalidDate))
            {
                licenseEndView.setText(DateFormatter.formatDate(basicInfo.licenseInvalidDate));
                licenseEndView.setTextColor(ContextCompat.getColor(this, R.color.sales_inventory_create));
            }
            else
            {
                licenseEndView.setText("");
            }
        }
        else
        {
            licenseLayout.setVisibility(View.GONE);
            natureView.setText(getString(R.string.personal));
        }
        if (!StringUtil.isEmpty(basicInfo.name))
        {
            nameView.setText(basicInfo.name);
        }
        else
        {
            nameView.setText("");
        }
        if (!StringUtil.isEmpty(basicInfo.organizationTel))
        {
            organizationTelView.setText(basicInfo.organizationTel);
        }
        else
        {
            organizationTelView.setText("");
        }
        // Joins the three names with single spaces. For example, province "P", city "C" and
        // district "D" give "P C D". By Java string concatenation, a null part appears as the text
        // null.
        String addressString = basicInfo.province + " " + basicInfo.city + " " + basicInfo.district;
        if (!StringUtil.isEmpty(addressString))
        {
            addressView.setText(addressString);
        }
        else
        {
            addressView.setText("");
        }
        if (!StringUtil.isEmpty(basicInfo.address))
        {
            locationView.setText(basicInfo.address);
        }
        else
        {
            locationView.setText("");
        }
        if (!StringUtil.isEmpty(basicInfo.principal))
        {
            contactView.setText(basicInfo.principal);
        }
        else
        {
            contactView.setText("");
        }
        if (!StringUtil.isEmpty(basicInfo.principalTel))
        {
            contactPhoneView.setText(basicInfo.principalTel);
        }
        else
        {
            contactPhoneView.setText("");
        }
        if (!StringUtil.isEmpty(basicInfo.principalEmail))
        {
            contactEmailView.setText(basicInfo.principalEmail);
        }
        else
        {
            contactEmailView.setText("");
        }
        if (!StringUtil.isEmpty(basicInfo.principalIdCard))
        {
            idCardView.setText(basicInfo.principalIdCard);
        }
        else
        {
            idCardView.setText("");
        }
        if (!StringUtil.isEmpty(basicInfo.idCardEffectiveDate))
        {
            // ID-card dates go through the same DateFormatter as the license dates but keep the
            // view's existing text colour.
            idStartView.setText(DateFormatter.formatDate(basicInfo.idCardEffectiveDate));
        }
        else
        {
            idStartView.setText("");
        }
        if (!StringUtil.isEmpty(basicInfo.idCardInvalidDate))
        {
            idEndView.setText(DateFormatter.formatDate(basicInfo.idCardInvalidDate));
        }
        else
        {
            idEndView.setText("");
        }

        if (basicInfo.status == 6)//状态为6时显示申请授信按钮
        {
            applyButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // Any other status hides the button again, which matters when a reload brings back a
            // changed status.
            applyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_edit:
                // Each button first logs its own Umeng analytics event and then starts its screen.
                MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_DETAIL_INFO_EDIT_DATA");
                Intent intent = new Intent(this, EditDistributorActivity.class);
                // The edit screen gets the id under distributor_id and the loaded bean under
                // distributorInfo. basicInfo is null if no detail reply has succeeded yet.
                intent.putExtra("distributor_id", distributorId);
                intent.putExtra("distributorInfo", basicInfo);
                startActivity(intent);
                break;

            case R.id.btn_apply://申请授信
                MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_DETAIL_INFO_APPLEY_CREDIT");
                // Credit creation receives only the id, and under the key distIDKey rather than
                // distributor_id.
                Intent intent1 = new Intent(this,CreditCreateActivity.class).
                        putExtra("distIDKey",distributorId);
                startActivity(intent1);
                break;

        }
    }
}
