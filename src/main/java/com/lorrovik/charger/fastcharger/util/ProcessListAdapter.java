/*
 * Array adapter for a grid. Each cell is filled from a ProcessItem: its icon and label go into
 * views inside the given layout.
 */
package com.lorrovik.charger.fastcharger.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.charger.fastcharger.R;

import java.util.ArrayList;

// The grid of the apps stopped: each cell shows the app's icon and name
public class ProcessListAdapter extends ArrayAdapter<ProcessItem> {

	/**
	 * The layout must contain row_imgIcon and row_txtAppName, the two views getView fills.
	 */
	private final int layout;

	public ProcessListAdapter(Context context, int layout, ArrayList<ProcessItem> items, boolean checkable) {
		super(context, layout, items);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		// A recycled cell is reused as it is; only its icon and text are reset.
		if (cell == null)
			cell = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		// getItem reads from the list passed to the constructor.
		ProcessItem item = getItem(position);
		((ImageView) cell.findViewById(R.id.row_imgIcon)).setImageDrawable(item.icon);
		((TextView) cell.findViewById(R.id.row_txtAppName)).setText(item.label);
		return cell;
	}
}
