/*
 * Binds a list of maps to rows of the job51_focus_resume layout, showing the values under
 * "position", "expect_add" and "last_company" and a checkbox per row. Checkbox state lives in the
 * isSelected map keyed by row index rather than in the views, and getView reapplies it on every
 * bind. Callers read or replace that map through getIsSelected and setIsSelected.
 */
package com.jalrador.job.common.resume;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrador.job.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeBaseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Each map needs non-null values under POSITION, EXPECT_ADD and LASTCOM, because getView calls
     * toString on them.
     */
    private List<Map<String, Object>> Adapterlist;
    private final String POSITION = "position";
    private final String EXPECT_ADD = "expect_add";
    private final String LASTCOM = "last_company";
    private final String CHECKBOX = "checkbox";

    public class ViewHolder {
        TextView position;
        TextView address;
        TextView lastcom;
        CheckBox checkBox;
    }


    /**
     * 用于将下标和checkbox的状态保存到HashMap中
     */
    private HashMap<Integer, Boolean> isSelected;


    /**
     * Returns the adapter's own map, so changes made through it appear the next time rows are
     * bound.
     */
    public HashMap<Integer, Boolean> getIsSelected(){
        return isSelected;
    }

    /**
     * getView unboxes the value for each shown index, so a replacement map must hold an entry for
     * every index in the list.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected){
        this.isSelected = isSelected;
    }

    @SuppressLint("UseSparseArrays")
    public ResumeBaseAdapter(Context context, List<Map<String, Object>> listStrings) {
        this.context = context;
        this.Adapterlist = listStrings;
        inflater = LayoutInflater.from(context);
        // 一开始，初始化设定每一个条目的checkbox状态为未选中状态
        isSelected = new HashMap<Integer, Boolean>();
        initCheckDate();
    }

    /**
     * Runs only from the constructor: a list of three items gives {0:false, 1:false, 2:false};
     * items added to the list later get no entry.
     */
    private void initCheckDate(){
        for(int i = 0; i < Adapterlist.size(); i ++){
            isSelected.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return Adapterlist.size();
    }

    @Override
    public Object getItem(int position) {
        return Adapterlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //重用convertView
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.job51_focus_resume,parent, false);
            holder.position = (TextView) convertView.findViewById(R.id.focus_resume_write_position);
            holder.address = (TextView) convertView.findViewById(R.id.focus_resume_expect_dress);
            holder.lastcom = (TextView) convertView.findViewById(R.id.focus_expect_company);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.focus_resume_check);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position.setText(Adapterlist.get(position).get(POSITION).toString());
        holder.address.setText(Adapterlist.get(position).get(EXPECT_ADD).toString());
        holder.lastcom.setText(Adapterlist.get(position).get(LASTCOM).toString());
        // Set on every bind because a recycled view still shows the checkbox state of the row it
        // last displayed.
        holder.checkBox.setChecked(getIsSelected().get(position));

        return convertView;
    }
}
