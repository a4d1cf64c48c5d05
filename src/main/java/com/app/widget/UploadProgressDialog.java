/*
 * A dialog for an upload in progress, with a message and a cancel button. The constructor sets the
 * layout and binds the button right away, so setMessage and setButtonText work before show.
 * Pressing cancel dismisses the dialog, then informs the CancelListener if one is set.
 */
package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ucs.R;

/**
 * 上传进度dialog，
 */
public class UploadProgressDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    private TextView messageText;
    private UploadProgressDialog.CancelListener callback;

    public UploadProgressDialog(Context context) {
        super(context, R.style.UploadDialogStyle);
        // Requested before initViews sets the content, because window features must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        initViews();
        bindListeners();
    }

    /**
     * 初始化显示视图，
     */
    private void initViews() {
        setContentView(R.layout.upload_progress_dialog);
        messageText = findViewById(R.id.message);
        cancelButton = findViewById(R.id.cancel_btn);
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Dismisses before calling back, so the listener sees the dialog already closed
                // and receives the button view.
                dismiss();
                if (callback != null){
                    callback.onCancel(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置提示信息
     */
    public void setMessage(String message){
        // Empty or null text is ignored, keeping the current message.
        if ( !TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
    }

    /**
     * 设置取消按钮文本
     */
    public void setButtonText(String text){
        if ( !TextUtils.isEmpty(text)){
            cancelButton.setText(text);
        }
    }

    /**
     * 设置取消按钮事件监听
     */
    public void setCallback(UploadProgressDialog.CancelListener callback) {
        // May stay null; cancel then only dismisses.
        this.callback = callback;
    }

    public interface CancelListener{
        void onCancel(View view);
    }
}
