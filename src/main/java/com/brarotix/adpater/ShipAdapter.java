/*
 * Grid adapter that shows each company name with a checkbox and mirrors ticks into the shared
 * helper.selected_company_list. Tick state per row is kept in a boolean array indexed by position.
 * Recycled row views are therefore checked or cleared on every bind and don't keep the previous
 * row's state. Ticking adds the row's id to the shared list and unticking removes it;
 * ShipNameActivity checks that list and CompanyNames reads it. The SparseBooleanArray set through
 * checkCheckBox is kept apart from the checkbox state, and clicks never touch it.
 */
package com.brarotix.adpater;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarotix.Entity.ShipEntity;
import com.brarotix.reseajobs.R;
import com.brarotix.utils.helper;

import java.util.ArrayList;

public class ShipAdapter extends BaseAdapter {
    Context context;
    ArrayList<ShipEntity> LogEntity = new ArrayList<>();
    ArrayList<ShipEntity> selected_company_list = new ArrayList<>();
    private SparseBooleanArray mSelectedItemsIds;

    private LayoutInflater inflater;
    private boolean[]
            checkedBoxPosition;
    private int lastCheckedPosition = -1;
    /*
     * constructor
     * */
    public ShipAdapter(Context context, ArrayList<ShipEntity> LogEntity) {

        this.context = context;
        this.LogEntity = LogEntity;
        inflater = LayoutInflater.from(context);
        mSelectedItemsIds = new SparseBooleanArray();

        // Sized once from the list passed in, so it has a slot only for rows present when the
        // adapter was built.
        checkedBoxPosition = new boolean[LogEntity.size()];


    }

    @Override
    public int getCount() {
        // A null list gives zero rows here rather than an exception.
        return LogEntity != null ? LogEntity.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return LogEntity.get(position);


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ItemViewHolder viewHolder;
        // Views and their holder are created only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {

            viewHolder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.grid_custom_row_layout1, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(R.id.label);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.label.setText(LogEntity.get(position).getName());

        viewHolder.checkBox.setTag(position);
        // A recycled view carries the previous row's check state, so it is reset and then set from
        // checkedBoxPosition for this position.
        viewHolder.checkBox.setChecked(false);
        
        if (checkedBoxPosition[position] == true)

        {

            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // A new listener is attached on every bind so the captured position matches the row
        // currently shown.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The click has already toggled the box, so isChecked() is the new state.
                if (((CheckBox) v).isChecked()) {

                    helper.selected_company_list.add(LogEntity.get(position).getId());
                    checkedBoxPosition[position] = true;

                } else {
                    checkedBoxPosition[position] = false;
                    helper.selected_company_list.remove(LogEntity.get(position).getId());
                }

                // Logs ids in the "|" format CompanyNames uses for its URL, e.g. [3, 7] logs as
                // 3|7.
                Log.wtf("Selected id", helper.selected_company_list.toString().replaceAll("\\[|\\]", "").replaceAll(", ", "|"));
            }
        });

        return convertView;
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Marks or unmarks a position in mSelectedItemsIds and redraws the grid; the checkboxes
     * themselves follow checkedBoxPosition, not this array.
     */
    public void checkCheckBox(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, true);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    private class ItemViewHolder {

        private TextView label;
        private CheckBox checkBox;
    }
}
