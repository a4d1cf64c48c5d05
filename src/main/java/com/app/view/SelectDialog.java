/*
 * Shows a list of strings in a full-width dialog docked to the bottom of the screen, and reports
 * the tapped entry to a callback. The constructor stores the list, a tag and the callback.
 * onCreate then builds the views in a fixed order: content, view lookup, window layout, list
 * height plus adapter. A tap on a row dismisses the dialog and hands the position, the string, the
 * whole list and the tag to the callback. The cancel view only dismisses.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.callback.ResponseCallback;
import com.app.util.ScreenUtil;
import com.ucs.R;

import java.util.ArrayList;

public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView cancelView;
    private Context context;

    private ArrayList<String> items =new ArrayList<>();
    /**
     * Passed back unchanged with every selection, so the callback can tell which dialog produced
     * the answer.
     */
    private int tag;
    private ResponseCallback callback;
    public SelectDialog(Context context, ArrayList<String> item,int tag,ResponseCallback callback) {
        super(context, R.style.full_width_dialog_at_screen_bottom);
        this.context = context;
        // Replaces the empty list from the field initializer; the dialog keeps the caller's list
        // object, so changes the caller makes to it later also affect what is shown.
        this.items=item;
        this.tag=tag;
        this.callback=callback;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_view);
        // Views must be looked up after setContentView and before updateListHeight, which uses
        // listView.
        bindViews();
        applyWindowLayout();
        updateListHeight();
    }

    protected void applyWindowLayout() {
        // The attributes object is edited in place to dock the window at the bottom at full width.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(true);
    }

    private void updateListHeight() {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Each extra row adds about 50.5 dp: 3 items give 151 dp. Seven or more items are capped
        // at 330 dp and scroll. An empty list also falls to the default, so it gets the full 330
        // dp.
        switch (items.size()) {
            case 1:
                layoutParams.height = ScreenUtil.dpToPx(context, 50);
                break;
            case 2:
                layoutParams.height = ScreenUtil.dpToPx(context, 100.5f);
                break;
            case 3:
                layoutParams.height = ScreenUtil.dpToPx(context, 151);
                break;
            case 4:
                layoutParams.height = ScreenUtil.dpToPx(context, 201.5f);
                break;
            case 5:
                layoutParams.height = ScreenUtil.dpToPx(context, 252);
                break;
            case 6:
                layoutParams.height = ScreenUtil.dpToPx(context, 302.5f);
                break;
            default:
                layoutParams.height = ScreenUtil.dpToPx(context, 330);
                break;
        }
        listView.setLayoutParams(layoutParams);

        // The three-argument ArrayAdapter binds each string through toString into the item layout,
        // which therefore has to be a TextView.
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.dialog_select_item, items);
        listView.setAdapter(adapter);

    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_select_dialog_info);
        cancelView = (TextView) findViewById(R.id.tv_select_dialog_item_cancel);


        listView.setOnItemClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_dialog_item_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            dismiss();
            // The dialog is dismissed before the callback runs. Any exception, including one from
            // a null callback, is caught and printed rather than crashing the click.
            callback.onResponse(position,items.get(position),this.items,this.tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
