package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * Stand-in for the camera barcode screen of the zxing barcode scanner, which the app's scanner
 * screens extend. There is no camera: the screen shows the subclass's layout (h()) and, in the
 * middle where the camera view would be, a panel with a text field and a button. A typed code is
 * decoded the way a scan is: it becomes a zxing Result (as a QR code) given to handleDecode, which
 * hands its text to a(String), the callback the subclasses override. Between f() (stop decoding)
 * and e() (decode again) the panel is hidden and nothing is decoded. The torch (c()) only keeps its
 * on/off state. i(), j() and k() are the subclasses' settings hooks; the stand-in needs none of them.
 */
public abstract class CaptureActivity extends Activity {
    /** The camera controls the subclasses call: g() tells whether the torch is on, a(on) switches it. */
    public static final class Camera {
        private boolean torch;

        public boolean g() {
            return torch;
        }

        public void a(boolean on) {
            torch = on;
        }
    }

    private final Camera camera = new Camera();
    private LinearLayout panel;
    private EditText input;
    private boolean decoding = true;

    /** The layout of the screen. */
    protected abstract int h();

    /** Called with the text of each decoded code. */
    protected abstract void a(String code);

    protected void i() {
    }

    protected boolean j() {
        return false;
    }

    protected int k() {
        return 0;
    }

    /** Lets a subclass show or hide a part of its layout; does nothing here. */
    public void a(int visibility) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(h());
        input = new EditText(this);
        input.setHint("输入条码");
        input.setSingleLine(true);
        Button decode = new Button(this);
        decode.setText("确定");
        decode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    input.setText("");
                    handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE));
                }
            }
        });
        panel = new LinearLayout(this);
        panel.setBackgroundColor(Color.WHITE);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(decode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addContentView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public Camera c() {
        return camera;
    }

    /** Decodes again after f(). */
    protected void e() {
        decoding = true;
        panel.setVisibility(View.VISIBLE);
    }

    /** Stops decoding until e(). */
    protected void f() {
        decoding = false;
        panel.setVisibility(View.GONE);
    }

    /** A code was read: its text goes to a(String) unless decoding is stopped. */
    public void handleDecode(Result result) {
        if (decoding) {
            a(result.getText());
        }
    }
}
