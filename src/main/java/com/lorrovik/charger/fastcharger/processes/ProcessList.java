/*
 * Builds a new list with one AndroidAppProcess, holding only the name and pid, for each process
 * that ActivityManager reports as running.
 */
package com.lorrovik.charger.fastcharger.processes;

import android.app.ActivityManager;
import android.content.Context;

import com.lorrovik.charger.fastcharger.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class ProcessList {

	// The app processes the system reports as running
	public static List<AndroidAppProcess> getRunningProcesses(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
		// getRunningAppProcesses can return null when it reports nothing. On newer Android
		// versions it lists only the caller's own processes.
		for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
			processes.add(new AndroidAppProcess(info.processName, info.pid));
		}
		return processes;
	}
}
