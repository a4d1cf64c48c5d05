/*
 * Wraps the caller's adapter so every row is a RowLayout that holds the adapter's view and a strip
 * of menu buttons to its right. A row slides left by changing its offset. onInterceptTouchEvent
 * records where a press begins, which row it hit and that row's starting offset, and closes any
 * other open row. Once a move turns horizontal, onTouchEvent drags the row and, on release, snaps
 * it fully open or shut. downX, downY, touchedRow, startOffset and swiping are shared by both
 * handlers and are set again at each ACTION_DOWN, while openRow carries the open row across
 * gestures.
 */
package com.app.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide to the left when swiped, revealing the menu that the SwipeMenuCreator
 * built for the row. A tap on a menu button calls the OnMenuItemClickListener; the row closes again
 * unless the listener returns true. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    /**
     * index is the button's place in menu.getMenuItems(); position is the adapter position of the
     * row.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Platform distance in pixels a finger must move before the movement counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private RowLayout touchedRow;
    /**
     * Row left open by the last gesture; null when every row is shut.
     */
    private RowLayout openRow;
    /**
     * touchedRow's offset at ACTION_DOWN, so a drag on a row that is already open continues from
     * its open position.
     */
    private int startOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row is then built by MenuAdapter, which asks the given adapter for the row's
        // content; null is passed through unwrapped because MenuAdapter registers an observer on
        // its delegate.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives -1 for a point on no row, and getChildAt returns null for an
            // index out of range; header and footer views are not RowLayouts. In all these cases
            // touchedRow stays null and nothing can be swiped.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = child instanceof RowLayout ? (RowLayout) child : null;
            // Touching anywhere except the open row closes it at once, which keeps at most one row
            // open.
            if (openRow != null && openRow != touchedRow) {
                openRow.setOffset(0);
                openRow = null;
            }
            startOffset = touchedRow == null ? 0 : touchedRow.offset;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            return true;
        }
        // Vertical moves still go to ListView, so the list keeps scrolling normally.
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Example: with touchSlop 16, dx = -30 and dy = 10 is a swipe, but dx = -30 and dy = 40 is
        // not. Rows without menu items never swipe.
        return touchedRow != null && touchedRow.menuWidth > 0 && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Reached when no child of the row handled the press, so ListView gets the events
                // directly and the swipe has to be detected here instead of in
                // onInterceptTouchEvent.
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    // A copy of the event with ACTION_CANCEL makes ListView drop its pending tap,
                    // long press or scroll before the row is dragged.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Moving left increases the offset. With startOffset 0 and downX 300, a finger
                    // at 220 gives 80; setOffset clamps the result to 0..menuWidth.
                    touchedRow.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps at half the menu width: with a 200 px menu, an offset of 101 opens
                    // fully and 100 closes.
                    if (touchedRow.offset > touchedRow.menuWidth / 2) {
                        touchedRow.setOffset(touchedRow.menuWidth);
                        openRow = touchedRow;
                    } else {
                        touchedRow.setOffset(0);
                        openRow = null;
                    }
                    // Consuming the release keeps ListView from treating the end of a swipe as a
                    // click on the row.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view, and to its right the menu buttons, shifted left by offset. */
    private class RowLayout extends ViewGroup {
        private View content;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        /**
         * Sum of the item widths, fixed when the row is built; 0 when the creator added no items
         * or no creator was set.
         */
        private int menuWidth;
        /**
         * How far the content is shifted left; setOffset keeps it within 0..menuWidth.
         */
        private int offset;
        /**
         * Adapter position the row currently shows; -1 until getView binds it. The click listener
         * reports this value.
         */
        private int position = -1;

        RowLayout(Context context) {
            super(context);
            menu = new SwipeMenu(context);
            // The creator runs once per row object, not once per position, so a recycled row keeps
            // its menu. Setting a creator after rows exist affects only rows built later.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
                }
                if (item.getBackground() != null) {
                    button.setBackgroundDrawable(item.getBackground());
                }
                // A final copy, so each button's listener reports its own index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, the row always closes after a tap.
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            setOffset(0);
                            // openRow is cleared only when it is this row, because another row may
                            // have been opened since.
                            if (openRow == RowLayout.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView);
        }

        /**
         * view must not be null. A view still attached to another parent is detached first, since
         * a view can have only one parent.
         */
        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content = view;
            // Index 0 draws the content before the menu strip, so the strip is drawn on top of it.
            addView(view, 0);
        }

        void setOffset(int value) {
            offset = Math.max(0, Math.min(menuWidth, value));
            // The offset jumps straight to its new value, without animation; it takes effect in
            // onLayout.
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                // A fixed positive layout height is used exactly; wrap or match parent lets the
                // content choose its own height, which becomes the row height.
                int childHeightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
                height = content.getMeasuredHeight();
            }
            // The strip is exactly menuWidth wide and as tall as the content, so the buttons fill
            // the row's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getWidth();
            if (content != null) {
                // The content keeps the full row width and starts offset pixels left of the row's
                // edge, so that part of it is clipped away.
                content.layout(-offset, 0, width - offset, content.getMeasuredHeight());
            }
            // The strip starts at the right edge and slides in as the offset grows: with a width
            // of 1080 and a 200 px menu fully open, it spans 880 to 1080.
            menuView.layout(width - offset, 0, width - offset + menuWidth, getHeight());
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter delegate;

        MenuAdapter(ListAdapter delegate) {
            this.delegate = delegate;
            // Forwarding the delegate's change events makes ListView refresh when the caller's
            // adapter changes.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // Passing the view types through keeps ListView recycling rows by type, so the content
            // a recycled RowLayout carries matches what the delegate expects back.
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any convertView that is not a RowLayout is ignored, and a new row with a freshly
            // created menu is built.
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView
                    : new RowLayout(getContext());
            // The row's previous content goes to the delegate as its convertView, so the
            // delegate's own view reuse still works inside the wrapper.
            row.setContent(delegate.getView(position, row.content, row));
            // A recycled row that now shows another position is shut, so an open menu does not
            // appear on a different item; binding the same position again keeps it open.
            if (row.position != position) {
                row.setOffset(0);
                if (openRow == row) {
                    openRow = null;
                }
            }
            row.position = position;
            return row;
        }
    }
}
