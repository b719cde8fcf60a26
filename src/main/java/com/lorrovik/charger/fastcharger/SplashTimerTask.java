package com.lorrovik.charger.fastcharger;

import java.util.TimerTask;

// Ends the splash: stops its timer, opens the Charge screen and closes the splash
public class SplashTimerTask extends TimerTask {

	private final SplashActivity activity;

	public SplashTimerTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.splashTimer.cancel();
		activity.runOnUiThread(new TabSwitcher(activity, 2));
	}
}
