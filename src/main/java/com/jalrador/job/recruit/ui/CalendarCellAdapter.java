/*
 * Feeds a grid the cells it was given, without recycling. getCount reads the shared list's current
 * size, or 0 while it is null, and getItem and getView both return the cell at that position. The
 * grid changes when the caller refills the list and calls notifyDataSetChanged.
 */
package com.jalrador.job.recruit.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of the task calendar's 7-column grid. The day cells are views made once and shared,
 * so each position returns its own cell; the list is held by reference and refilled by the caller.
 */
public class CalendarCellAdapter extends BaseAdapter
{
    private ArrayList<TaskManagerCalendarDayCell> mCells;

    public CalendarCellAdapter(Context context, ArrayList<TaskManagerCalendarDayCell> cells)
    {
        this.mCells = cells;
    }

    @Override  public int getCount()
    {
        return mCells == null ? 0 : mCells.size();
    }

    @Override  public Object getItem(int position)
    {
        return mCells.get(position);
    }

    @Override  public long getItemId(int position)
    {
        return position;
    }

    @Override  public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored: each cell is a single shared view, and reusing it would show it
        // at a second position.
        return mCells.get(position);
    }
}
