/*
 * Collects an 11-digit mobile number for a new customer and asks the server, under tag 1024,
 * whether it belongs to an existing member in the user's department. Tapping the next button
 * either sends that check or drops a warning banner. onSuccess records the outcome in isMember and
 * shows the server message on failure, while onError handles a session timeout separately from
 * ordinary error messages. initViews looks up the banner and content views and must run before
 * setNextClickListener, so showWarn and warnText are not used while null.
 */
package com.app.activity.customer;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bean.request.CheckMemberRequest;
import com.app.bean.resolver.CheckMemberResolver;
import com.app.endpoints.AppConstants;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ResultMessageUtil;
import com.app.util.ToastUtil2;
import com.framework.util.CheckUtil;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

/**
 * 创建客户:电话号码输入界面
 */

public class CustomersInfoIndexActivity extends BaseFragmentActivity {

    private EditText phoneEdit;

    private Button nextButton;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.customerinfoindex_title));
        initViews();
        setNextClickListener();

    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_custemer_add_tele;
    }

    private void setNextClickListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only exactly 11 characters pass; an empty box or a 10-digit entry shows the
                // input-phone warning instead of sending a request.
                if(!TextUtils.isEmpty(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length()==11){
                CheckMemberRequest request = new CheckMemberRequest();
                request.mobile = phoneEdit.getText().toString();
                // The department id is read from shared preferences with 0 as the default, so a
                // user with none stored sends "0".
                request.deptId = String.valueOf(SharePreferenceUtil.getAttributeByKey(CustomersInfoIndexActivity.this, "deptId",0));
                go(1024, new Pair<Integer, CheckMemberRequest>(
                        1024, request), true, R.string.checking, false, false);
                }else{
                    showWarn();
                    warnText.setText(R.string.customerinfoindex_inputphone);
                }
            }
        });
    }

    private boolean isMember = false;

    @Override
    public void onSuccess(Response REQ) {
        super.onSuccess(REQ);
        switch (Integer.parseInt(REQ.getTag().toString())) {
            case 1024:
                CheckMemberResolver checkResult = (CheckMemberResolver) REQ.getData();
                // 1001 means the check succeeded; any other status clears isMember and shows the
                // server's msg in the banner.
                if (checkResult.status == 1001) {
                    isMember = true;
                } else {
                    isMember = false;
                    showWarn();
                    warnText.setText(checkResult.msg);
                }
                break;

        }
    }


    private LinearLayout contentView;






    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.customer_tele);
        nextButton = (Button) findViewById(R.id.add_customer_next_button);

       
        warnLayout = (RelativeLayout) findViewById(R.id.warn_layout_rl);
        warnShowView = (LinearLayout) findViewById(R.id.warn_show_view);
        warnText = (TextView) findViewById(R.id.warn_text);
        contentView = (LinearLayout) findViewById(R.id.content_view);

    }

    private RelativeLayout warnLayout;

    private LinearLayout warnShowView;

    private TextView warnText;

    @TargetApi(11)
    private void showWarn() {
        Animation animation = AnimationUtils
                .loadAnimation(CustomersInfoIndexActivity.this, R.anim.warn_layout_down_anim);
        warnLayout.setVisibility(View.VISIBLE);
        warnLayout.startAnimation(animation);
        // With a single value, ofFloat animates from the view's current translation to 50dp, so
        // repeated warnings leave the content at that offset rather than pushing it further down.
        ObjectAnimator.ofFloat(contentView, "TranslationY", getResources().getDimension(R.dimen.dd_dimen_50dp))
                .setDuration(300).start();
    }

    @Override
    public void onError(Response REQ) {
        // The debug logging is wrapped so that a failure while building the log text, such as null
        // response data, cannot stop the error handling below.
        try {
            if (AppConstants.IS_DEBUG) {
                Logger.error("onError",
                        getClass().getName() + ":" + REQ.toString() + "response data: " + REQ.getData().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgress();
        String msg = ResultMessageUtil.extractMessage(REQ.getData());
        // A loginTimeout message hands control to the session manager and shows a toast instead of
        // the banner, then returns.
        if(msg.equals("loginTimeout")){
            getSessionManager().onLoginTimeout();
            ToastUtil2.show(getApplicationContext(),getString(R.string.customerinfoindex_logintimeout));
            return;
        }
        // An empty message shows nothing, so the progress indicator is hidden without any warning.
        if (!CheckUtil.IsEmpty(msg)) {
            warnText.setText(msg);
            showWarn();
        }

    }
}
