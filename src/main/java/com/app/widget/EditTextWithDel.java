/*
 * Adds a clear button to a text field. A TextWatcher and the focus callback both call
 * updateDeleteIcon, which puts the icon in the right compound drawable slot only while the field
 * is focused and not empty. onTouchEvent clears the text when a touch ends over that icon.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a delete icon at its right end while it holds text and has focus; touching the
 * icon clears the text.
 */
public class EditTextWithDel extends EditText {

    private Drawable deleteIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor. The icon is a square 1.2 times the text size, e.g. 48px for
     * 40px text. setBounds is needed because setCompoundDrawables draws each drawable with its own
     * bounds.
     */
    private void init() {
        deleteIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        deleteIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        // Sets the initial state, since the watcher only fires on later edits.
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        // Returns early until init has loaded the icon.
        if (deleteIcon == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Keeps the left, top and bottom drawables already set and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only when the icon is the one currently shown, compared by reference.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == deleteIcon
                && deleteIcon != null) {
            // The icon area is a strip at the right of the view: with width 600, right padding 20
            // and a 48px icon, any release at x >= 532 clears the text. Returning true keeps
            // EditText from also handling that release.
            int iconLeft = getWidth() - getPaddingRight() - deleteIcon.getBounds().width();
            if (event.getX() >= iconLeft) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
