package com.brarotix.company;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brarotix.reseajobs.R;

/**
 * A spinner whose dialog ticks several items; it shows the ticked ones joined.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

	String[] items = new String[0];
	boolean[] selection = new boolean[0];
	ArrayAdapter<String> adapter;

	public MultiSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new ArrayAdapter<String>(context, R.layout.spin);
		super.setAdapter(adapter);
	}

	public void setItems(String[] items) {
		this.items = items;
		selection = new boolean[items.length];
		onClick(null, 0, false);
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (selection.length > 0) {
			selection[which] = isChecked;
		}
		adapter.clear();
		adapter.add(getSelectedItemsAsString().equals("") ? "Select Ship Types" : getSelectedItemsAsString());
	}

	@Override
	public boolean performClick() {
		new AlertDialog.Builder(getContext())
				.setMultiChoiceItems(items, selection, this)
				.setPositiveButton("OK", null)
				.show();
		return true;
	}

	public String getSelectedItemsAsString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (selection[i]) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(items[i]);
			}
		}
		return sb.toString();
	}
}
