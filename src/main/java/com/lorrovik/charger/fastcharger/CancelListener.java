/*
 * Click handler that finishes the given activity without setting any result of its own.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.view.View;

// Closes a mode without changing anything
public class CancelListener implements View.OnClickListener {

	private final Activity activity;

	public CancelListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
