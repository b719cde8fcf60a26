package com.lorrovik.charger.fastcharger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Test helper: runs the app as the device would, in Robolectric
class AppRun {

	// Lets real time pass (timers, background tasks), then runs what reached the main thread
	static void waitMillis(long millis) {
		// Uses wall-clock time, so timers on real threads get to fire. The looper is idled every
		// 50 ms so that what they post runs.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Runs whatever was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Starts the activity that `from` opened last, passing through SplashTabActivity as the device would
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Returns null when `from` started nothing.
		if (intent == null)
			return null;
		Activity next = start(intent);
		// The splash tab screen only forwards, so the chain is followed through it to the screen
		// it opens.
		return (T) (next instanceof SplashTabActivity ? follow(next) : next);
	}

	static Activity start(Intent intent) {
		try {
			// Needs an explicit component. An implicit intent has none and fails here.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	// The battery as the device reports it: a sticky ACTION_BATTERY_CHANGED broadcast
	static void battery(int level, int plugged) {
		// Scale 100 makes the level a percent. Temperature is in tenths of a degree, so 312 is
		// shown as 31.2 °C.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		// Sticky, so receivers registered after this call still get the state. The idle delivers
		// it to those already registered.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The texts of the shown TextViews below a view, in layout order
	static String texts(View view) {
		// A hidden view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder texts = new StringBuilder();
		// Empty texts are skipped. Each text is followed by a newline, so callers trim the last
		// one.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}
}
