/*
 * Searches credit applications by keyword and shows up to 30 matches in a CreditListAdapter. A tap
 * on the search field's right-hand icon hides the keyboard and runs search, which resets the list
 * and then either asks for confirmation or sends the request at once. onSuccess and onError then
 * fill the list or show the base class's empty-state views. A reload-style empty state reruns
 * search with whatever is in the field when it is tapped.
 */
package com.norsalor.credit.list.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.NumericChecker;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.widget.CustomDialog;
import com.norsalor.credit.list.adapter.CreditListAdapter;
import com.norsalor.credit.list.http.CreditListItemBean;
import com.norsalor.credit.list.http.CreditListRequest;
import com.norsalor.credit.list.http.CreditListResolver;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 *授信业务申请单 搜索的页面
 */
public class CreditSearchActivity extends BaseFragmentActivity{
    private ImageView backButton;
    private EditText searchEdit;
    private List<CreditListItemBean> results;
    /**
     * Parsed once from shared preferences in onCreateContent; any failure leaves it at 0.
     */
    private long userId;
    private ListView listView;
    private CreditListAdapter adapter;
    /**
     * Only compared in showEmptyOrError, where any value other than TYPE_ERROR gets the empty
     * look.
     */
    public static final Integer TYPE_EMPTY = 1;
    public static final Integer TYPE_ERROR = 2;

    @Override
    public int getContentViewID() {
        return R.layout.activity_credit_search;
    }

    @Override
    public void onCreateContent(Bundle saveInstanceState) {
        super.onCreateContent(saveInstanceState);

        results = new ArrayList<>();
        try {
            userId = Long.valueOf(((String) SharePreferenceUtil.getAttributeByKey(this,"userId",0)));
        }catch(Exception e){
            userId = 0;
        }

        initBackButton();
        initViews();
        bindTouchListener();
    }

    /**
     * 首次点击搜索以及点击右侧按钮搜索
     */
    public void search(){
        // A fresh adapter is installed on every search, so old results vanish even when the
        // keyword turns out to be empty.
        if(listView != null){
            listView.removeAllViewsInLayout();
            adapter = new CreditListAdapter(this);
            listView.setAdapter(adapter);
        }
        String keywords = "";
        try {
			keywords = searchEdit.getText().toString().trim();
		} catch (Exception e) {
		}
        if (!TextUtils.isEmpty(keywords)) {
            // When NumericChecker.isNumeric accepts the keyword and it has fewer than seven
            // characters, for example a five-character number, a dialog asks first; seven
            // characters or more go straight to the request.
            if(NumericChecker.isNumeric(keywords) && keywords.length()<7) {
                showConfirmDialog(keywords);
            } else {
                requestSearch(keywords);
            }
        }
    }

    /**
     * 请求网络
     */
    private void requestSearch(String keywords){
        // Clears the rows shown, so the list stays empty until the response arrives.
        adapter.replaceItems(null);

        CreditListRequest request = new CreditListRequest();
        request.type= 0;
        request.userId = userId;
        // Always the first page of up to 30 rows; this screen has no paging.
        request.size = 30;
        request.page = 1;
        request.keywords = keywords;

        Pair pair = new Pair(Integer.valueOf(1401),request);
        go(1401,pair,true,R.string.loading,false,false);
    }

    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditSearchActivity.this.finish();
            }
        });
    }

    public void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_et);
        listView = (ListView)findViewById(R.id.credit_list);
        adapter=new CreditListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void bindTouchListener() {
        searchEdit.setOnTouchListener(touchListener);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener()  {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 of getCompoundDrawables is the right-hand drawable; without one, taps do
            // nothing extra.
            Drawable drawableRight = searchEdit.getCompoundDrawables()[2];
            if (drawableRight != null && event.getAction() == MotionEvent.ACTION_UP) {
                // The hit zone reaches 100 pixels left of the icon. For example, a width of 1000,
                // right padding of 20 and a 40-pixel icon give x > 840.
                if (event.getX() > searchEdit.getWidth()
                        - searchEdit.getPaddingRight()
                        - drawableRight.getIntrinsicWidth()-100) {
                    searchEdit.clearFocus();
                    try {
                        hideSoftKeyboard(searchEdit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    search();
                }else{
                    // Any other tap focuses the field and asks for the keyboard directly, which is
                    // still needed after hideSoftKeyboard has turned off showing it on focus.
                    showSoftKeyboard(searchEdit);
                }
            }
            // Returning false lets the EditText handle the touch itself, so the cursor and focus
            // still follow the tap.
            return false;
        }
    };

    private void showSoftKeyboard(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null){
                editText.requestFocus();
                imm.showSoftInput(editText, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftKeyboard(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            // Looked up by reflection and called with false, so focusing the field no longer
            // raises the soft keyboard; failures such as a missing method are only printed.
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }

        int type=Integer.parseInt(response.getTag().toString());
        switch (type) {
            case 1401:
                CreditListResolver resolver = (CreditListResolver) response.getData();
                // A list, even an empty one, means the search ran; a missing resolver, payload or
                // list is shown as a reloadable error.
                if (resolver!=null && resolver.re !=null  && resolver.re.list != null) {
                    if (resolver.re.list.isEmpty()) {
                        showMessage(R.drawable.no_data_icon,getString(R.string.no_datas));
                        return;
                    }
                    // Results replace the current rows instead of extending them.
                    adapter.replaceItems(resolver.re.list);
                } else {
                    showMessage(R.drawable.reload,getString(R.string.no_data_reload));
                }
                break;
            default:
                // Any tag other than 1401 also ends in the reload state.
                showMessage(R.drawable.reload,getString(R.string.no_data_reload));
                break;
        }
    }

    private void showMessage(int res,String msg){
        if(noDataView == null || noDataIcon == null || adapter == null || noDataText== null){
            return;
        }
        noDataView.setVisibility(View.VISIBLE);
        noDataIcon.setBackgroundResource(res);
        noDataText.setText(msg);
        if(res == R.drawable.reload){
            // The reload state gets a listener that reruns search with the field's current text;
            // the no-data state drops the listener, so taps do nothing.
            noDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search();
                }
            });
        }else{
            noDataView.setOnClickListener(null);
        }
    }

    /**
     * Unlike showMessage, it only toggles clickability and keeps whatever click listener
     * noDataView already has; it needs noDataView, noDataIcon and noDataText to be non-null, which
     * onError checks first.
     */
    private void showEmptyOrError(int type) {
        if (type == TYPE_ERROR.intValue()) {
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
            noDataText.setText(R.string.no_datas);
            noDataView.setClickable(false);
        }
    }

    @Override
    public void onError(Response error) {
        super.onError(error);
        // Without the empty-state views nothing is shown and the list keeps its rows.
        if(noDataView == null || noDataIcon == null || noDataText== null){
			return;
		}
        showEmptyOrError(TYPE_ERROR.intValue());
        if(listView != null){
            // The error state replaces any rows left over from an earlier search.
            listView.removeAllViewsInLayout();
            if(adapter != null){
                adapter.replaceItems(null);
            }
        }
    }

    private void showConfirmDialog(final String keywords) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.fx_notifyTitle));
        builder.setMessage(getString(R.string.fx_credit_search_dialog_msg));
        builder.setGravity2(Gravity.CENTER_HORIZONTAL);
        builder.setPositiveButton(getString(R.string.fx_confirm),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the keyword captured when the dialog opened, not the field's
                        // current text.
                        requestSearch(keywords);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.fx_cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog = builder.create();
        // The dialog is only shown while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

}
