/*
 * Hosts the credit application list in a CreditTabFragment that opens on the tab index passed as
 * the creditListIndex extra, or 0 when it is absent. The add button opens
 * DistributorSelectActivity with request code 85. When that flow ends with result 85, the fragment
 * switches to the tab index carried in the returned data.
 */
package com.norsalor.credit.list.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.impl.BaseFragmentActivity;
import com.norsalor.credit.distributor.activity.DistributorSelectActivity;
import com.norsalor.credit.list.fragment.CreditTabFragment;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 授信业务申请单列表的页面。
 */
public class CreditListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CreditTabFragment tabFragment;
    private int creditListIndex=0;

    @Override
    public void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);

        if(getIntent()!=null){
            creditListIndex=getIntent().getIntExtra("creditListIndex",0);
        }

        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);

        tabFragment=CreditTabFragment.newInstance(creditListIndex);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout,tabFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null because the index is read from it; a missing extra selects tab 0.
        if(requestCode  == 85 && resultCode == 85 && data !=null){
            int index = data.getIntExtra("request_code_4_credit_key", 0);

            if(tabFragment != null) {
                tabFragment.selectTab(index);
            }
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_credit_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_add:
                // An analytics event is logged before the distributor picker opens.
                MobclickAgent.onEvent(getApplicationContext(), "FX_CREDIT_APPLY_2_CREDIT_FROM_LIST");
                startActivityForResult(new Intent(getApplicationContext(), DistributorSelectActivity.class), 85);
                break;
            case R.id.iv_search:
                startActivity(new Intent(getApplicationContext(),CreditSearchActivity.class));
                break;
            default:
                break;
        }
    }
}
