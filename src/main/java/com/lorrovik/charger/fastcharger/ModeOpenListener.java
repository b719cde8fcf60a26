/*
 * Click handler that starts the given mode activity for a result with request code 1. It adds the
 * extra "From" = "ModeList", so the opening activity gets the mode's result back in
 * onActivityResult.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Opens a battery mode for its result
public class ModeOpenListener implements View.OnClickListener {

	private final Class<?> mode;
	private final Activity activity;

	public ModeOpenListener(Class<?> mode, Activity activity) {
		this.mode = mode;
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivityForResult(new Intent(activity, mode).putExtra("From", "ModeList"), 1);
	}
}
