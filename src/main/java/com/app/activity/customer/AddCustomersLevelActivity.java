/*
 * Lists customer levels from the "level" dictionary, loaded with request 1028, and sends the
 * chosen level to an activity that the caller names. Intent extras read by readIntentData set both
 * the request filter (status) and the adapter's inputs (current level code, defeat reason, target
 * class, doesntDefeat), so readIntentData must run before initListView and loadLevels. Choosing
 * dictionary code "28" opens the defeat-reason screen instead and passes the target class on.
 * noDataView shows the empty state, and after a failure it becomes a tap-to-reload button.
 */
package com.app.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.adapter.LevelAdapter;
import com.app.bean.request.DictionaryRequest;
import com.app.bean.resolver.DictionaryResolver;
import com.app.bean.resolver.DictionaryResolver.DictionaryResultBean;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class AddCustomersLevelActivity extends BaseFragmentActivity implements OnClickListener {
    private LevelAdapter levelAdapter;
    private ListView levelListView;
    /**
     * Activity that receives the chosen level, taken from the "targetActivityClass" extra.
     */
    private Class targetClass;
    private String levelCode;
    /**
     * Defeat reason passed in by the caller; it goes to the adapter and on to the defeat-reason
     * screen.
     */
    private DictionaryResultBean defeatReason;
    private boolean doesntDefeat;
    private List<DictionaryResultBean> levelList;
    /**
     * -1 when the extra is absent; loadLevels maps it to the request's typeStatus.
     */
    private int status;
    /**
     * Starts empty and is handed to the adapter before any data arrives; loaded levels go in later
     * through setLevels.
     */
    private List<DictionaryResultBean> items = new ArrayList<>();

    /**
     * Protected, so a subclass can return its own header title; onCreateContent reads it.
     */
    protected String getTitleText() {
        return getString(R.string.addcustomerlevel_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setHeaderTitle(getTitleText());
        readIntentData();
        initListView();
        setListeners();
        loadLevels();
    }

    private void setListeners() {
        // noDataView comes from the base class and may be null, so every use of it here is
        // guarded.
        if (noDataView != null) noDataView.setOnClickListener(this);
    }

    private void readIntentData() {
        defeatReason = (DictionaryResultBean) getIntent().getSerializableExtra("defeatReasonCode");
        targetClass = (Class) getIntent().getSerializableExtra("targetActivityClass");

        status = getIntent().getIntExtra("status", -1);
        doesntDefeat = getIntent().getBooleanExtra("doesntDefeat", false);
        levelCode = getIntent().getStringExtra("levelCode");
    }

    private void loadLevels() {
        Integer reqType = 1028;
        DictionaryRequest dictionaryRequest = new DictionaryRequest();
        dictionaryRequest.type = "level";

        // status 1 sends typeStatus 5 and status 2 sends typeStatus 2; any other value, including
        // the default -1, leaves typeStatus unset.
        if (status == 1) {
            dictionaryRequest.typeStatus = 5;
        } else if (status == 2) {
            dictionaryRequest.typeStatus = 2;
        }
        Pair reqDto = new Pair(reqType, dictionaryRequest);
        go(1028, reqDto, true, R.string.saving, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Hidden first so the empty or reload state shown afterwards always reflects the latest
        // response.
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1028:
                DictionaryResolver resolver = (DictionaryResolver) response.getData();

                if (resolver.status == 1001) {
                    levelList = resolver.re;
                    // A null or empty list shows the no-data icon with clicks turned off, since
                    // the load itself worked and tapping would not help.
                    if (levelList != null && levelList.size() > 0) {
                        levelAdapter.setLevels(levelList);
                    } else {
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(R.string.no_data_customerlever_msg);
                            noDataView.setClickable(false);
                        }
                    }
                } else {
                    // A failed status shows the reload icon and turns clicks on, so onClick can
                    // run loadLevels again; the server message is also toasted.
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataIcon.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(R.string.no_data_reload);
                        noDataView.setClickable(true);
                    }
                    ToastUtil2.show(AddCustomersLevelActivity.this, resolver.msg);
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // Network or parsing errors put the view in the same tap-to-reload state as a failed
        // status.
        if (noDataView != null && noDataIcon != null && noDataText != null) {
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_custemer_add_chooselevel;
    }

    private void initListView() {
        levelListView = (ListView) findViewById(R.id.level_list);
        levelAdapter = new LevelAdapter(AddCustomersLevelActivity.this, items, getIntent().getStringExtra("levelCode"), defeatReason, targetClass, doesntDefeat);
        levelListView.setAdapter(levelAdapter);
        levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DictionaryResultBean dictionaryResultBean = (DictionaryResultBean) parent.getAdapter().getItem(position);

                Intent intent = new Intent();
                // Every code except "28" goes straight to targetClass; FLAG_ACTIVITY_CLEAR_TOP
                // removes the activities above an existing instance of it, including this one.
                if (!("28").equals(dictionaryResultBean.dictCode)) {//跟进
                    intent.setClass(AddCustomersLevelActivity.this, targetClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("level", dictionaryResultBean.dictName);
                    intent.putExtra("levelcode", dictionaryResultBean.dictCode);

                    intent.putExtra("customerState", dictionaryResultBean.level);
                    intent.putExtra("visitTime", dictionaryResultBean.planVisitTime);


                } else {//战败原因
                    intent.setClass(AddCustomersLevelActivity.this, CustomerDefeatReasonActivity.class);
                    intent.putExtra("levelcode", dictionaryResultBean.dictCode);
                    intent.putExtra("defeatReasonCode", defeatReason);
                    intent.putExtra("targetClass", targetClass);

                    // The label sent on is the fixed defeat string, not the entry's dictName, and
                    // no visit time is passed.
                    intent.putExtra("level", getString(R.string.addcustomerslevel_zhanbai));

                    intent.putExtra("customerState", dictionaryResultBean.level);

                }
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the reload view hides it and sends the dictionary request again.
            case R.id.no_data:
                if (noDataView != null) noDataView.setVisibility(View.GONE);
                loadLevels();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed; every other key returns false without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
            return true;
        } else
            return false;
    }

}
