/*
 * List adapter for the companies shown before posting, keeping each row's tick state in its
 * entity's check_id and mirroring changes into the shared helper.cat_id that CompanyNames posts.
 * Because the state lives on the entities, recycled row views are set from check_id on each bind.
 * A click flips check_id, sets the checkbox to match, and adds or removes the row's id in
 * helper.cat_id. The SparseBooleanArray set through checkCheckBox is kept apart from the checkbox
 * state.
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

public class ShipAdapter1 extends BaseAdapter {
    Context context;
    ArrayList<ShipEntity> LogEntity = new ArrayList<>();
    private SparseBooleanArray mSelectedItemsIds;
    private LayoutInflater inflater;


    /*
     * constructor
     * */
    public ShipAdapter1(Context context, ArrayList<ShipEntity> LogEntity) {

        this.context = context;
        // Holds the caller's list, so check_id changes made here also show in CompanyNames'
        // LogEntity.
        this.LogEntity = LogEntity;
        inflater = LayoutInflater.from(context);
        mSelectedItemsIds = new SparseBooleanArray();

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
        if (convertView == null) {

            viewHolder = new ItemViewHolder();
            // Inflates grid_custom_row_layout, not the layout1 variant ShipAdapter uses.
            convertView = inflater.inflate(R.layout.grid_custom_row_layout, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(R.id.label);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.label.setText(LogEntity.get(position).getName());
        viewHolder.checkBox.setChecked(true);
        // Recycled views keep the previous row's state, so the box is set from this row's
        // check_id; any value other than "2" shows unticked.
        if (LogEntity.get(position).getcheck_id().equals("2")) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // Reattached on each bind so the captured position refers to the row shown.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // check_id "2" means selected, "1" means not selected
                if (LogEntity.get(position).getcheck_id().equals("1")) {
                    // Sets the box explicitly from check_id rather than relying on the toggle the
                    // click already made, so the view and the entity stay in step.
                    viewHolder.checkBox.setChecked(true);
                    LogEntity.get(position).setcheck_id("2");

                    // CompanyNames seeds helper.cat_id with every returned id, so ticking here
                    // adds back an id that an earlier untick removed.
                    helper.cat_id.add(LogEntity.get(position).getId());

                } else {
                    viewHolder.checkBox.setChecked(false);
                    LogEntity.get(position).setcheck_id("1");
                    // A removed id is left out of the comp field of the POST.
                    helper.cat_id.remove(LogEntity.get(position).getId());
                }

                // Uses the comma format of the POST's comp field, e.g. [3, 7] logs as 3,7.
                Log.wtf("Selected id", helper.cat_id.toString().replaceAll("\\[|\\]", "").replaceAll(", ", ","));
            }
        });

        return convertView;
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Updates only mSelectedItemsIds and redraws; the checkbox display follows check_id.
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
