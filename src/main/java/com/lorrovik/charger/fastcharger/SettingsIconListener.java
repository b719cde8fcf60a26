/*
 * Click handler that starts the Settings activity over the given activity, which is not finished
 * and stays open beneath it.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// The title bar's settings icon opens Settings
public class SettingsIconListener implements View.OnClickListener {

	private final Activity activity;

	public SettingsIconListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, Settings.class));
	}
}
