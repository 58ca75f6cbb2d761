package com.brarotix.reseajobs;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per name, in list order (HideResume's company list).
 */
public class MenuAdapter extends ArrayAdapter<String> {

	public MenuAdapter(Context context, ArrayList<String> names) {
		super(context, R.layout.listview, names);
	}
}
