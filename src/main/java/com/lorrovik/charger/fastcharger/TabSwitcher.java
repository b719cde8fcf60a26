package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Opens a screen through SplashTabActivity and closes the current one: the bottom bar's entries
public class TabSwitcher implements View.OnClickListener, Runnable {

	private final Activity activity;
	private final int tab;

	public TabSwitcher(Activity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	public void onClick(View view) {
		run();
	}

	public void run() {
		Intent switchActivityIntent = new Intent(activity.getApplicationContext(), SplashTabActivity.class);
		switchActivityIntent.putExtra("tab", tab);
		activity.startActivity(switchActivityIntent);
		activity.finish();
	}
}
