/*
 * Bottom-docked dialog with five share targets and a cancel row, tied to a host activity that it
 * finishes on cancel, back or an unhandled touch. The constructor inflates the layout and wires
 * the listeners at once, rather than in onCreate. A tap on a target dismisses the dialog and
 * reports a type code to the ShareItemListener, mapped through ITEM_ORDER. Every path that
 * finishes the activity casts the context to ActivityShared, so the dialog must be built with that
 * activity.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.share.ActivityShared;
import com.ucs.R;

public class ShareDialog extends Dialog {

    /**
     * Maps a position in layoutIds to the type code passed to onItemSelected. The copy-link row at
     * index 0 reports 4, and the row at index 3 reports 2.
     */
    protected static final int[] ITEM_ORDER = {
            4, 0, 1, 2, 3
    };

    /**
     * Must stay in the same order as ITEM_ORDER and hold five ids, because both loops run over
     * exactly five entries.
     */
    int[] layoutIds = new int[]{R.id.copy_link_layout, R.id.weixin_layout, R.id.weixin_circle_layout,
            R.id.qq_friends_layout, R.id.qzone_layout};

    private RelativeLayout[] itemLayouts;
    private ShareItemListener listener;
    private ShareDialog parent;
    private Context context;
    private TextView cancelText;

    public ShareDialog(Context context, ShareDialog parent) {
        super(context, R.style.full_width_dialog_at_screen_bottom);
        this.context = context;
        this.parent = parent;

        initialize();
    }

    private void initialize() {
        inflateViews();
        applyWindowLayout();
        bindClickListeners();
    }

    private void inflateViews() {
        final View view = getLayoutInflater().inflate(R.layout.common_share_dialog_layout, null);
        setContentView(view);

        itemLayouts = new RelativeLayout[5];
        for (int i = 0; i < 5; i++) {
            // Looked up on the inflated root; an id missing from the layout leaves null here and
            // fails when listeners are bound.
            itemLayouts[i] = view.findViewById(layoutIds[i]);
        }
        cancelText = findViewById(R.id.dialog_text_item_cancel);
    }


    /**
     * dialog 底部显示
     * */
    private void applyWindowLayout() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(true);
    }

    protected void bindClickListeners() {
        if (itemLayouts != null) {
            for (int i = 0; i < 5; i++) {
                final int index = i;

                // index is copied into a final local so each listener reports its own position.
                itemLayouts[i].setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed even when no listener is set, in which case the
                        // tap is simply dropped.
                        dismiss();
                        if (listener != null) {
                            listener.onItemSelected(ITEM_ORDER[index]);
                        }
                    }
                });
            }
        }
        cancelText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog, and the host activity is then finished as well.
                cancel();
                ((ActivityShared) context).finish();

            }
        });

    }

    public void setListener(ShareItemListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ActivityShared context = (ActivityShared) this.context;
        // Back finishes the host activity directly and returns false instead of passing the key to
        // Dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public interface ShareItemListener {
        void onItemSelected(int type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A Dialog receives touches that none of its views consumed, including taps outside the
        // window. Any ACTION_DOWN therefore finishes the activity, and every event is reported as
        // handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ActivityShared context = (ActivityShared) this.context;
            context.finish();
        }
        return true;
    }
}
