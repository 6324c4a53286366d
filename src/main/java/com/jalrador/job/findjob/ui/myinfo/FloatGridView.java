/*
 * Drag-and-drop reordering for a fully expanded grid. A long press, set up by init, marks the
 * pressed cell as dragged and half transparent. onTouchEvent then moves that cell by the finger's
 * offset from the last down point and, on release, reports the source and target positions.
 * Dragging stays off until setCanDrag(true), and one cell index can be excluded both as a source
 * and as a target.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrador.job.common.ui.ExpandGridView;

/**
 * A grid that shows all its cells inside a scroll view (as ExpandGridView) and, when allowed, lets
 * a long-pressed cell be dragged onto another place; the listener then moves the data.
 */
public class FloatGridView extends ExpandGridView {

	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	private boolean canDrag = false;
	private int prohibitionIndex = -1;
	/**
	 * INVALID_POSITION means no drag is in progress; onTouchEvent uses it to choose between normal
	 * grid handling and dragging.
	 */
	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private float downX, downY;
	private OnChanageListener onChanageListener;

	public FloatGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FloatGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatGridView(Context context) {
		super(context);
	}

	/** Arms the long press that starts a drag. */
	public void init(Context context) {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!canDrag || position == prohibitionIndex) {
					return false;
				}
				dragPosition = position;
				dragView = view;
				view.setAlpha(0.5f);
				return true;
			}
		});
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	/** The cell at this index neither moves nor takes a dragged cell. */
	public void setMovementProhibitionItemIndex(int index) {
		prohibitionIndex = index;
	}

	public void setOnChangeListener(OnChanageListener listener) {
		onChanageListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// The down point is stored while not dragging because the long press that starts a
				// drag comes later in the same gesture.
				downX = ev.getX();
				downY = ev.getY();
			}
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Offsets are measured from the down point: a down at (100, 50) with the finger now at
			// (130, 80) shifts the cell by (30, 30).
			dragView.setTranslationX(ev.getX() - downX);
			dragView.setTranslationY(ev.getY() - downY);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			int from = dragPosition;
			dragView.setAlpha(1f);
			dragView.setTranslationX(0);
			dragView.setTranslationY(0);
			// The cell is restored before the listener runs, so the listener can rebuild the
			// adapter without a shifted view left behind.
			dragPosition = INVALID_POSITION;
			dragView = null;
			// Nothing is reported for a cancel, or for a drop outside any cell, onto the same cell
			// or onto the excluded index.
			if (ev.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
					&& to != prohibitionIndex && onChanageListener != null) {
				onChanageListener.onChange(from, to);
			}
			return true;
		}
		return true;
	}
}
