/*
 * Runs the sign-in screen: the form is prefilled from stored preferences, and the login button is
 * live only while both trimmed fields hold text. A click sends a distributor login request through
 * the base class's go under tag 1108. The reply comes back in onSuccess, which on a positive
 * status stores the user's profile in shared preferences and hands the user to handleLoginSuccess.
 * That method counts the recognised rule IDs in the user's permissions, then either opens the one
 * matching home activity or shows a role dialog, which onPause dismisses.
 */
package com.app.activity.index;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.App;
import com.app.bean.PermissionCheck;
import com.app.bean.UserBean;
import com.app.bean.UserPermissionBean;
import com.app.bean.request.DistributorLoginRequest;
import com.app.bean.resolver.DistributorLoginResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.inventory.manage.activity.InventoryManageActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.util.UpdateManager;
import com.app.widget.CustomDialog;
import com.norsalor.homepage.activity.DistributionHomepageActivity;
import com.norsalor.homepage.view.a.LoginRoleDialog;
import com.framework.util.DensityUtil;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.toolsmodule.permission.PermissionRequester;
import com.ucs.R;
import com.evvoto.main.activity.HomepageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 登录页
 *
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * username and password are set from the inputs on each login click; username is read again in
     * onSuccess so the account can be stored for prefilling.
     */
    private EditText usernameInput, passwordInput;
    private Button loginButton;
    private String username, password;
    private TextView forgetPwdText, versionText;
    private ImageView hostImage;
    /**
     * Held as a field so onPause can dismiss the role chooser if it is still on screen.
     */
    private LoginRoleDialog permissionDialog;

    @Override
    public int getContentViewID() {
        return R.layout.activity_login;
    }

    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Requests external-storage write permission at screen start, before the views are built
        // and the upgrade check runs.
        PermissionRequester.create(this).requestPermission(19, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setTitleText(getPageTitle());
        initViews();
        UpdateManager.getInstance(this).checkUpgrade();
    }

    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_pwd);
        loginButton = (Button) findViewById(R.id.login_butt);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd);
        versionText = (TextView) findViewById(R.id.version_txt);
        hostImage = (ImageView) findViewById(R.id.iv_host);

        loginButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);

        // 自动填充用户名
        String savedname = (String) SharePreferenceUtil.getUserAttributeByKey(this, "usernameET", 0);
        // The name comes from the per-user store under usernameET, the key onSuccess writes after
        // a successful login, so the last signed-in account reappears.
        if (!TextUtils.isEmpty(savedname)) {
            usernameInput.setText(savedname);
        }
        // 自动填充密码
        String savePassword = (String) SharePreferenceUtil.getAttributeByKey(this, "pwd", 0);
        // The password is read from the app-wide store under pwd; an empty value leaves the field
        // blank.
        if (!TextUtils.isEmpty(savePassword)) {
            passwordInput.setText(savePassword);
        }

        // Sets the button state from the prefilled text before the watchers are attached, so a
        // form prefilled with both values starts usable without any typing.
        refreshLoginButton();
        addTextWatcher(usernameInput);
        addTextWatcher(passwordInput);
        // The label is the version string resource followed by the version name from App.
        versionText.setText(getString(R.string.login_version) + App.getInstance().getVersionName());
    }

    /**
     * Builds the request from the account, password and device details (device name, IMEI, system
     * string and an Android tab), logs a LOGIN analytics event, and sends it through go with tag
     * 1108; onSuccess picks the reply up by that same tag.
     */
    private void login(String account, String pwd) {
        MobclickAgent.onEvent(context, "LOGIN");
        Integer type = 1108;
        DistributorLoginRequest request = new DistributorLoginRequest(account, pwd);
        request.setDeviceId(DensityUtil.getDeviceName());
        request.setImei(DensityUtil.getIMEI(this));
        request.setSystem(DensityUtil.getSystem());
        request.setTab("Android");
        go(1108, new Pair(type, request), true,
                R.string.loading, false, false);

    }

    /**
     * Attaches a watcher that re-evaluates the button on every text change; only onTextChanged
     * does any work.
     */
    private void addTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void refreshLoginButton() {
        // Trimming makes whitespace-only input count as empty: a username of three spaces keeps
        // the button off, even though the untrimmed check in onClick would accept it.
        boolean editFilled = !TextUtils.isEmpty(usernameInput.getText().toString().trim())
                && !TextUtils.isEmpty(passwordInput.getText().toString().trim());
        if ((editFilled)) {
            setLoginButtonState(true);
        } else {
            setLoginButtonState(false);
        }
    }

    /**
     * The off state uses a flat colour and setClickable(false), so the view stays enabled but
     * ignores taps; the on state restores the red selector drawable.
     */
    private void setLoginButtonState(boolean state) {
        if ((state)) {
            loginButton.setBackgroundResource(R.drawable.red_btn_selector);
            loginButton.setClickable(true);
        } else {
            loginButton.setBackgroundColor(getResources().getColor(R.color.reset_btn_prss_color));
            loginButton.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        switch (v_id) {
            case R.id.forget_pwd:// 忘记密码
                showForgetPasswordDialog();
                break;
            case R.id.login_butt:
                username = usernameInput.getText().toString();
                password = passwordInput.getText().toString();
                // A second guard on the raw, untrimmed text: if either field is empty it shows a
                // long toast and sends nothing.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, R.string.login_inputlogininfo, Toast.LENGTH_LONG).show();
                    break;
                }
                login(username, password);
                break;

        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed as an integer, so it must be numeric text; only 1108, the tag used in
        // login, is handled.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1108:
                DistributorLoginResolver resolver = ((DistributorLoginResolver) response.getData());
                // A positive status means success, and any other status shows the server's
                // message; a success that carries no user bean is still reported as a login error.
                if (resolver.status > 0) {
                    UserBean userBean = resolver.getRe();
                    if (userBean == null) {
                        ToastUtil2.show(this, getString(R.string.login_error));
                        return;
                    }
                    // The response title is stored under the UUID key only when it is non-empty,
                    // so an empty title keeps any earlier value.
                    if (!StringUtil.isEmpty(response.getTitle())) {
                        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "UUID", response.getTitle());
                    }
                    // Profile fields go to the app-wide store, where SeetingUserInfoActivity reads
                    // them back; ifLoginSuccess is set to true.
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "ifLoginSuccess", true);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "userId", userBean.userId);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "userName", userBean.userName);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "mobile", userBean.mobile);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "deptId", userBean.deptId);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "position", userBean.position);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "sex", userBean.sex);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "email", userBean.email);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "salesManager", userBean.salesManager);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "site", userBean.site);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "roleName", userBean.roleName);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "deptName", userBean.deptName);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "areaId", userBean.areaId);
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "areaName", userBean.areaName);
                    // Uses the username captured when the button was clicked, not any text typed
                    // since.
                    SharePreferenceUtil.saveOrUpdateUserAttribute(this, "usernameET", username);
                    handleLoginSuccess(userBean);
                } else {
                    ToastUtil2.show(this, resolver.msg);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 根据此用户的权限 封装成其他的这样他才能根据这个去跳转
     */
    private PermissionCheck buildPermissionCheck(List<UserPermissionBean> lists) {
        // Walks every second-level rule under every first-level permission, skipping null entries
        // and entries with no rules. Each match of one of the four rule IDs adds one to c and
        // overwrites clazz and ruleID, so the last match wins and repeats are counted again: rules
        // B001002 then B003001 give a count of 2 pointing at DistributionHomepageActivity.
        PermissionCheck permissionCheck = new PermissionCheck();
        int c = 0;
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                UserPermissionBean lev1BusPermisson = lists.get(i);
                if (lev1BusPermisson == null || lev1BusPermisson.rules == null || lev1BusPermisson.rules.size() <= 0)
                    continue;
                for (int j = 0; j < lev1BusPermisson.rules.size(); j++) {
                    UserPermissionBean.AppSecondLevel appSecondLevel = lev1BusPermisson.rules.get(j);
                    if (appSecondLevel.ruleId.equals("B001002")) {// 销售顾问
                        c++;
                        permissionCheck.clazz = ActivityIndex.class;
                        permissionCheck.ruleID = "B001002";
                    } else if (appSecondLevel.ruleId.equals("B001003")) {// 资管专员
                        c++;
                        permissionCheck.clazz = InventoryManageActivity.class;
                        permissionCheck.ruleID = "B001003";
                    } else if (appSecondLevel.ruleId.equals("B002001")) {// 配件保养技师
                        c++;
                        permissionCheck.clazz = HomepageActivity.class;
                        permissionCheck.ruleID = "B002001";
                    } else if (appSecondLevel.ruleId.equals("B003001")) {// 分销账号管理员
                        c++;
                        permissionCheck.clazz = DistributionHomepageActivity.class;
                        permissionCheck.ruleID = "B003001";
                    }

                }
            }
            // The count is written only for a non-empty list; a null or empty list leaves
            // sumPermisson at its initial value.
            permissionCheck.sumPermisson = c;
        }
        return permissionCheck;
    }

    private void handleLoginSuccess(final UserBean userBean) {
        final PermissionCheck permissionCheck = buildPermissionCheck(userBean.userPermission);
        // A count of zero shows the no-permission message and leaves the user on this screen.
        if (permissionCheck == null || permissionCheck.sumPermisson == 0) {
            ToastUtil2.show(this, getString(R.string.login_msg0));
            return;
        }

        // With exactly one match, logs that role's analytics event and opens its activity with the
        // user bean as userInfo, then finishes so Back does not return here.
        if (permissionCheck.sumPermisson == 1) {
            recordLoginEvent(permissionCheck.ruleID);
            Intent intent = new Intent(this, permissionCheck.clazz);
            intent.putExtra("userInfo", userBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // With several matches, LoginRoleDialog is built from the raw permission list, and the
        // chosen position, not a rule ID, picks the target. 0 opens ActivityIndex, 1
        // InventoryManageActivity, 2 DistributionHomepageActivity and 3 HomepageActivity; any
        // other position shows a toast. No role analytics event is logged on this path.
        if (permissionCheck.sumPermisson > 1) {
            permissionDialog = new LoginRoleDialog(LoginActivity.this, userBean.userPermission, new LoginRoleDialog.RoleSelectListener() {
                @Override
                public void onRoleSelected(int position) {

                    Intent intent = new Intent();
                    if (position == 0) {
                        intent.setClass(LoginActivity.this, ActivityIndex.class);
                    } else if (position == 1) {
                        intent.setClass(LoginActivity.this, InventoryManageActivity.class);
                    } else if (position == 2) {
                        intent.setClass(LoginActivity.this, DistributionHomepageActivity.class);
                    } else if (position == 3) {
                        intent.setClass(LoginActivity.this, HomepageActivity.class);
                    } else {
                        ToastUtil2.show(LoginActivity.this, getString(R.string.login_msg0));
                        return;
                    }
                    intent.putExtra("userInfo", userBean);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            // Shows the dialog only if it is not already showing.
            if (permissionDialog != null && !permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }

    }

    /**
     * Maps the single matched rule ID to a role-specific analytics event; an empty or unrecognised
     * ID logs nothing.
     */
    private void recordLoginEvent(String ruleId) {
        if (!StringUtil.isEmpty(ruleId)) {
            if ("B001002".equals(ruleId)) {// 销售顾问
                MobclickAgent.onEvent(context, "LOGIN_RETAIL_SALES_CONSULTANT");
            } else if ("B001003".equals(ruleId)) {// 资管专员
                MobclickAgent.onEvent(context, "LOGIN_RETAIL_ASSET_MANAGER");
            } else if ("B002001".equals(ruleId)) {// 配件保养技师
                MobclickAgent.onEvent(context, "LOGIN_AFTERSALES_PART_MANAGER");
            } else if ("B003001".equals(ruleId)) {// 分销账号管理员
                MobclickAgent.onEvent(context, "LOGIN_DISTRIBUTION_ACCOUNT_MANAGER");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the role dialog when the screen pauses, so it does not stay open once the
        // activity leaves the foreground.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * 展示忘记密码的提示框
     */
    private void showForgetPasswordDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(LoginActivity.this);
        builder.setTitle(getString(R.string.login_forgetpsd));
        // The message joins two string resources and a fixed contact mailbox; the only button, OK,
        // just closes the dialog.
        builder.setMessage(getString(R.string.login_forget_message_a) + getString(R.string.login_forget_message_b) + " it@mail.example");
        builder.setGravity2(Gravity.CENTER_HORIZONTAL);
        builder.setPositiveButton(getString(R.string.login_sure), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app entirely: it finishes this activity and asks App to exit, rather
        // than returning to an earlier screen.
        finish();
        App.getInstance().exitApp();
    }

}
