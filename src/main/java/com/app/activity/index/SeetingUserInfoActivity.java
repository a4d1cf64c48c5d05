/*
 * Shows the signed-in user's profile, read from the shared-preference keys written at login, and
 * offers logout behind a confirmation dialog. Confirming calls logout, which sends the stored
 * userId through the base class's go under tag 1041. onSuccess handles that tag: on a positive
 * status it stops push, clears the app preferences and exits the app; otherwise it shows the
 * server's message.
 */
package com.app.activity.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.App;
import com.app.bean.request.LogoutRequest;
import com.app.bean.resolver.LogoutResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.CustomDialog;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.toolsmodule.push.PushManager;
import com.ucs.R;

/**
 * 个人设置页面
 */
public class SeetingUserInfoActivity extends BaseFragmentActivity {

	private TextView customerNameText, postNameText, sexText, mailText;
	private TextView bossText, divisionText;// 上级领导 所在部门
	private EditText userNameInput, phoneInput;
	private Button saveButton;
	/**
	 * Kept as a field because the confirm button's listener reads it later to build the logout
	 * request.
	 */
	private String userId;
	private CustomDialog logoutDialog;

	@Override
	public int getContentViewID() {
		return R.layout.activity_seting_user_info_layout;
	}

	protected String getPageTitle() {
		return getString(R.string.seetinguserinfo_title);
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setTitleText(getPageTitle());
		initViews();
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1041:
			LogoutResolver logoutResolve = ((LogoutResolver) response.getData());
			// The success path ends the session: push is stopped, the app preferences holding the
			// login profile are cleared, and then the app exits.
			if(logoutResolve.status > 0){

				PushManager.stopPush(this);
				SharePreferenceUtil.clearAppSharePreference(getApplicationContext());
				App.getInstance().exitApp();
				if(null != this.logoutDialog){
					logoutDialog.dismiss();
				}
			}else{
				// The empty-string prefix turns a null message into the text null rather than
				// throwing.
				ToastUtil2.show(this,"" + logoutResolve.msg);
			}
			break;
		}
	}

	private void initViews() {
		customerNameText = (TextView) findViewById(R.id.customer_name_txt);
		userNameInput = (EditText) findViewById(R.id.user_name);
		postNameText = (TextView) findViewById(R.id.post_name);
		phoneInput = (EditText) findViewById(R.id.phone_num_text);
		sexText = (TextView) findViewById(R.id.user_sex_text);
		mailText = (TextView) findViewById(R.id.mail_text);
		bossText = (TextView) findViewById(R.id.boss_text);
		divisionText = (TextView) findViewById(R.id.division_text);
		saveButton = (Button) findViewById(R.id.saveButton);

		//显示用户信息的公共数据
		String userName = (String) SharePreferenceUtil.getAttributeByKey(this, "userName", 0);
		// The stored value is unboxed to an int: 0 shows the men label, 1 the women label, and any
		// other number shows blank.
		int sex = (Integer) SharePreferenceUtil.getAttributeByKey(this, "sex", 2);
		// String concatenation turns whatever is stored into text; only an empty result falls back
		// to the default salesman label.
		String roleName = "" + SharePreferenceUtil.getAttributeByKey(this, "roleName", 0);
		String userNumber = (String) SharePreferenceUtil.getAttributeByKey(this, "mobile", 0);
		String email = (String) SharePreferenceUtil.getAttributeByKey(this, "email", 0);
		String superior = (String) SharePreferenceUtil.getAttributeByKey(this, "salesManager", 0);
		userId = (String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0);
		String devisionName = (String) SharePreferenceUtil.getAttributeByKey(this, "deptName", 0);

		//设置界面显示数据
		userNameInput.setText(userName);

		if(sex == 0){
			sexText.setText(R.string.seetinguserinfo_men);
		}else if(sex == 1) {
			sexText.setText(R.string.seetinguserinfo_women);
		}else{
			sexText.setText("");
		}

		if(TextUtils.isEmpty(roleName)){
			postNameText.setText(R.string.seetinguserinfo_salemen);
		}else{
			postNameText.setText(roleName);
		}

		phoneInput.setText(userNumber);
		mailText.setText(email);
		bossText.setText(superior);
		divisionText.setText(devisionName);

		// Despite its id, this button starts logout: it opens a confirm dialog whose positive
		// button calls logout with the stored userId and whose negative button just closes it.
		saveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(SeetingUserInfoActivity.this);
				builder.setTitle(getString(R.string.seetinguserinfo_back));
				builder.setMessage(getString(R.string.seetinguserinfo_sureback));
				builder.setGravity2(Gravity.CENTER_HORIZONTAL);
				builder.setPositiveButton(getString(R.string.seetinguserinfo_sure), new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout(userId);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(getString(R.string.seetinguserinfo_cancel), new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	}

	/**
	 * Wraps the user ID in a LogoutRequest and sends it with tag 1041, the tag onSuccess matches
	 * to process the reply.
	 */
	private void logout(String userId) {
		LogoutRequest request = new LogoutRequest();
		request.userId = userId;
		Integer type = 1041;
		go(1041, new Pair(type, request), true, R.string.loading, false,
				false);
	}

}
