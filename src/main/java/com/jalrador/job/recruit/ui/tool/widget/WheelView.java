/*
 * Builds a wheel out of child views that are rebuilt on every change, instead of drawing it.
 * rebuildItems lays out visibleItems rows centred on currentItem, filling slots outside the
 * adapter's range with empty items and marking the current row selected. setCurrentItem clamps the
 * index, rebuilds the rows and notifies listeners. onTouchEvent turns vertical drags into
 * whole-row steps. For example, with 5 rows and current 0, the slots are -2 to 2: two empty rows,
 * then items 0, 1 and 2.
 */
package com.jalrador.job.recruit.ui.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrador.job.recruit.ui.tool.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows the current item of its adapter in the middle of visibleItems rows. A drag
 * of one row height moves the current item by one, and every change of the current item is
 * reported to the changing listeners.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    /**
     * With an even count, half rounds down. For 4 rows, the slots run from current-2 to current+1,
     * so the current item is in the third row.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private float lastTouchY;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        rebuildItems();
        // Re-applies the old index to the new adapter. An index past the new end is clamped and
        // reported to listeners; an index that fits causes no callback.
        setCurrentItem(currentItem);
    }

    /**
     * The index is clamped to the adapter's items. A change is reported to the listeners.
     */
    public void setCurrentItem(int index) {
        // An empty or missing adapter leaves currentItem as it was.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The rows are rebuilt before the listeners run, so the wheel already shows the new
            // item when they are called.
            rebuildItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            // No view is handed back for reuse, so each rebuild inflates every row again.
            View item = (i >= 0 && i < viewAdapter.getItemsCount()) ? viewAdapter.getItem(i, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            item.setSelected(i == currentItem);
            addView(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both max calls avoid dividing by zero before layout, when height is 0, or when
        // visibleItems is 0.
        int rowHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Upward movement is positive and moves to later items. With a height of 500 and 5
                // rows, a row is 100; a 250 px drag gives 2 rows.
                int rows = (int) ((lastTouchY - event.getY()) / rowHeight);
                if (rows != 0) {
                    // Only the whole rows are consumed. In the 250 px example, lastTouchY moves by
                    // 200, so the remaining 50 px count toward the next step.
                    lastTouchY -= rows * rowHeight;
                    setCurrentItem(currentItem + rows);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the move and up events coming after the down.
        return true;
    }
}
