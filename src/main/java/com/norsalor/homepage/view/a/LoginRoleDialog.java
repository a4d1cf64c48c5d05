/*
 * Bottom-anchored, full-width dialog that lets a user choose a login role from the permission list
 * passed in. onCreate inflates the layout, stretches the window, binds all views, hides every role
 * section and then reveals only those matched by the permission and rule IDs. Each revealed entry
 * gets a click handler that logs an analytics event, stores the rule ID and name in shared
 * preferences, and reports a fixed role number through RoleSelectListener. The permission list and
 * listener are captured in the constructor, and the list is read only once, during onCreate.
 */
package com.norsalor.homepage.view.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.App;
import com.app.bean.UserPermissionBean;
import com.app.util.StringUtil;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 登陆角色选择
 */
public class LoginRoleDialog extends Dialog {

    /**
     * Receives the chosen role as a number: 0 and 1 come from the two A001000 rules, 3 from
     * B002001 and 2 from B003001.
     */
    public interface RoleSelectListener {
        void onRoleSelected(int role);
    }

    private RoleSelectListener roleListener;
    private LinearLayout retailLayout;
    private LinearLayout salesConsultantLayout;
    private TextView salesConsultantText;
    private LinearLayout assetManagementLayout;
    private TextView assetManagementText;
    private LinearLayout accountManagerLayout;
    private TextView accountManagerText;
    private LinearLayout afterSaleLayout;
    private TextView afterSaleText;
    private LinearLayout fxLayout;
    private LinearLayout shLayout;
    private ImageView closeButton;
    private Context context;
    /**
     * Read once in showPermissions; a null or empty list leaves every section hidden, so the only
     * active control is the close icon.
     */
    List<UserPermissionBean> permissions;

    /**
     * Only stores its arguments; views exist only after onCreate, so none of the view fields may
     * be used before the dialog is shown.
     */
    public LoginRoleDialog(Context context, List<UserPermissionBean> permissions, RoleSelectListener roleListener) {
        super(context, R.style.full_width_dialog_at_screen_bottom);
        this.context = context;
        this.roleListener = roleListener;
        this.permissions = permissions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_role);
        try {
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window is configured before the views are bound; initWindow calls getWindow()
        // without the guard used just above.
        initWindow();
        initViews();
        // Hiding first makes visibility depend only on the permission list, whatever the layout
        // XML sets by default.
        hideAllLayouts();
        showPermissions();
    }

    /**
     * Sets the window width to the full display width, so together with bottom gravity the dialog
     * spans the screen's bottom edge.
     */
    private void initWindow(){
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        retailLayout = (LinearLayout) findViewById(R.id.ls);
        salesConsultantLayout = (LinearLayout) findViewById(R.id.ll_sales_consultant);
        salesConsultantText = (TextView) findViewById(R.id.tv_sales_consultant);
        assetManagementLayout = (LinearLayout) findViewById(R.id.ll_asset_management);
        assetManagementText = (TextView) findViewById(R.id.tv_asset_management);
        accountManagerLayout = (LinearLayout) findViewById(R.id.ll_account_manager);
        accountManagerText = (TextView) findViewById(R.id.tv_account_manager);
        afterSaleLayout = (LinearLayout) findViewById(R.id.ll_after_sale_assets);
        afterSaleText = (TextView) findViewById(R.id.tv_after_sale_assets);
        fxLayout = (LinearLayout) findViewById(R.id.fx);
        shLayout = (LinearLayout) findViewById(R.id.sh);
        // Within this class, the close icon is the only control that dismisses the dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Every section and its label starts as GONE, so sections take no space until showPermissions
     * turns them on.
     */
    private void hideAllLayouts() {
        retailLayout.setVisibility(View.GONE);
        salesConsultantLayout.setVisibility(View.GONE);
        salesConsultantText.setVisibility(View.GONE);
        assetManagementLayout.setVisibility(View.GONE);
        assetManagementText.setVisibility(View.GONE);
        accountManagerLayout.setVisibility(View.GONE);
        accountManagerText.setVisibility(View.GONE);
        afterSaleLayout.setVisibility(View.GONE);
        afterSaleText.setVisibility(View.GONE);
        fxLayout.setVisibility(View.GONE);
        shLayout.setVisibility(View.GONE);
    }

    /**
     * Walks each permission and matches its permissionID against three IDs, ignoring any other
     * value. A match shows that permission's group layout even when it has no rules. Its rules are
     * then scanned for one specific ruleId per group, and each hit shows the role entry, sets its
     * label, and binds a click handler. For example, a list with one A001000 permission holding
     * rules B001002 and B001003 shows the retail group and both sub-entries, and tapping the first
     * saves "B001002" and calls onRoleSelected(0).
     */
    private void showPermissions() {
        if (permissions != null && permissions.size() > 0) {
            for (int i = 0; i < permissions.size(); i++) {
                UserPermissionBean permissionBean = permissions.get(i);
                // permissionID is the receiver of equals, so every permission in the list must
                // carry a non-null ID.
                if (permissionBean.permissionID.equals("A001000")) {
                    retailLayout.setVisibility(View.VISIBLE);
                    if (permissionBean.rules != null && permissionBean.rules.size() > 0) {
                        for (int j = 0; j < permissionBean.rules.size(); j++) {
                            // The rule is final because the anonymous click handler captures it;
                            // each handler therefore keeps the rule from its own loop pass.
                            final UserPermissionBean.AppSecondLevel rule = permissionBean.rules.get(j);
                            if (rule != null) {
                                // If two rules share this ID, the later one's name and click
                                // handler replace the earlier ones.
                                if (rule.ruleId.equals("B001002")) {
                                    salesConsultantLayout.setVisibility(View.VISIBLE);
                                    salesConsultantText.setVisibility(View.VISIBLE);
                                    // A blank rule name keeps the label text from the layout.
                                    if (!StringUtil.isEmpty(rule.ruleName)) {
                                        salesConsultantText.setText(rule.ruleName);
                                    }
                                    salesConsultantLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(context, "LOGIN_RETAIL_SALES_CONSULTANT");
                                            // The rule is persisted before the listener is called,
                                            // so the listener can already read the new ruleId and
                                            // ruleName from preferences. The dialog is not
                                            // dismissed here.
                                            saveRule(rule.ruleId, rule.ruleName);
                                            roleListener.onRoleSelected(0);
                                        }
                                    });
                                }
                                // These are two independent checks rather than else-if, but a
                                // single ruleId can satisfy only one of them.
                                if (rule.ruleId.equals("B001003")) {
                                    assetManagementLayout.setVisibility(View.VISIBLE);
                                    assetManagementText.setVisibility(View.VISIBLE);
                                    if (!StringUtil.isEmpty(rule.ruleName)) {
                                        assetManagementText.setText(rule.ruleName);
                                    }
                                    assetManagementLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(context, "LOGIN_RETAIL_ASSET_MANAGER");
                                            saveRule(rule.ruleId, rule.ruleName);
                                            roleListener.onRoleSelected(1);
                                        }
                                    });
                                }

                            }
                        }
                    }
                } else if (permissionBean.permissionID.equals("A002000")) {
                    // This group's layout is shown even if none of its rules is B002001, in which
                    // case it has no selectable entry.
                    shLayout.setVisibility(View.VISIBLE);
                    if (permissionBean.rules != null && permissionBean.rules.size() > 0) {
                        for (int j = 0; j < permissionBean.rules.size(); j++) {
                            final UserPermissionBean.AppSecondLevel rule = permissionBean.rules.get(j);
                            if (rule != null) {
                                if (rule.ruleId.equals("B002001")) {
                                    afterSaleLayout.setVisibility(View.VISIBLE);
                                    afterSaleText.setVisibility(View.VISIBLE);
                                    if (!StringUtil.isEmpty(rule.ruleName)) {
                                        afterSaleText.setText(rule.ruleName);
                                    }
                                    afterSaleLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(context, "LOGIN_AFTERSALES_PART_MANAGER");
                                            saveRule(rule.ruleId, rule.ruleName);
                                            // Role number 3 goes with B002001, and 2 goes with
                                            // B003001 below, so the numbers do not follow the
                                            // order of the permission IDs.
                                            roleListener.onRoleSelected(3);
                                        }
                                    });
                                }

                            }
                        }
                    }
                } else if (permissionBean.permissionID.equals("A003000")) {
                    // Same pattern as the other groups: show the group, then look for its single
                    // recognised rule, B003001.
                    fxLayout.setVisibility(View.VISIBLE);
                    if (permissionBean.rules != null && permissionBean.rules.size() > 0) {
                        for (int j = 0; j < permissionBean.rules.size(); j++) {
                            final UserPermissionBean.AppSecondLevel rule = permissionBean.rules.get(j);
                            if (rule != null) {
                                if (rule.ruleId.equals("B003001")) {
                                    accountManagerLayout.setVisibility(View.VISIBLE);
                                    accountManagerText.setVisibility(View.VISIBLE);
                                    if (!StringUtil.isEmpty(rule.ruleName)) {
                                        accountManagerText.setText(rule.ruleName);
                                    }
                                    accountManagerLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(context, "LOGIN_DISTRIBUTION_ACCOUNT_MANAGER");
                                            saveRule(rule.ruleId, rule.ruleName);
                                            // Reports role 2 after saving B003001's ID and name.
                                            roleListener.onRoleSelected(2);
                                        }
                                    });
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes both keys on each selection, overwriting any earlier choice; the application context
     * is used, so the values outlive this dialog.
     */
    private void saveRule(String ruleId, String ruleName) {
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "ruleId", ruleId);
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(), "ruleName", ruleName);
    }
}
