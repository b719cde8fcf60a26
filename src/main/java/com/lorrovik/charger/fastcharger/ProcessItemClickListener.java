/*
 * Row click handler for the task killer. It asks the system to kill the background processes of
 * the row's package, then removes that row and refreshes the adapter.
 */
package com.lorrovik.charger.fastcharger;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

// A tap on a running app stops it and takes it off the list
public class ProcessItemClickListener implements View.OnClickListener {

	private final TaskKiller.ProcessAdapter adapter;
	private final int position;

	public ProcessItemClickListener(TaskKiller.ProcessAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		ActivityManager activityManager = (ActivityManager) view.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The package name is read before the row is removed. killBackgroundProcesses requires the
		// KILL_BACKGROUND_PROCESSES permission.
		activityManager.killBackgroundProcesses(adapter.items.get(position).getPackageName());
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}
}
