/*
 * Timer task that cancels the activity's popup timer and then dismisses the popup window, if one
 * exists.
 */
package com.lorrovik.charger.fastcharger;

import java.util.TimerTask;

// Hides the Charge screen's hint
public class PopupHideTask extends TimerTask {

	private final ChargingActivity activity;

	public PopupHideTask(ChargingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.popupTimer.cancel();
		// The timer runs on its own thread, so the dismissal is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (activity.popupWindow != null)
					activity.popupWindow.dismiss();
			}
		});
	}
}
