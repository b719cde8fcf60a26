/*
 * Robolectric tests that drive SplashActivity and the screens reached from it: the timed hand-off
 * to ChargingActivity, the BatteryInfo saved as JSON in default preferences, the locale applied on
 * start, and bottom-bar navigation. Time moves only through AppRun.waitMillis, and each test reads
 * started activities from Robolectric shadows. stored() parses what the splash last wrote, so it
 * is only useful after the splash has had time to save.
 */
package com.lorrovik.charger.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.lorrovik.charger.fastcharger.data.BatteryInfo;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Reads the JSON the splash saved under "battery_details" in the default shared preferences
	 * and maps it onto BatteryInfo with Gson.
	 */
	private static BatteryInfo stored() {
		return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("battery_details", ""), BatteryInfo.class);
	}

	// The start: a listed device's figures are stored, the Charge screen opens after 5 s; a second start takes 3 s
	@Test
	public void startStoresListedDeviceAndOpensChargeScreen() {
		// Set before the activity is built so that the splash's device lookup sees a listed model.
		ShadowBuild.setManufacturer("Google");
		ShadowBuild.setModel("Pixel 7");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.waitMillis(4000);
		// At 4000 ms nothing has started yet; the further 1500 ms (5500 ms in all) passes the 5 s
		// mark.
		assertNull(shadowOf(splash).getNextStartedActivity());
		AppRun.waitMillis(1500);
		assertTrue(AppRun.follow(splash) instanceof ChargingActivity);
		assertTrue(splash.isFinishing());
		BatteryInfo info = stored();
		assertEquals("Pixel 7", info.getModel());
		assertEquals("4355", info.getMah());
		assertEquals("80", info.getMusicTime());
		assertEquals("22", info.getVideoTime());

		// Preferences written by the first start remain within this test, so 3300 ms, 300 ms past
		// 3 s, is enough for the hand-off.
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.waitMillis(3300);
		assertTrue(AppRun.follow(second) instanceof ChargingActivity);
	}

	// A device not in the list gets the figures of its screen size (normal: 1750 mAh)
	@Test
	public void unlistedDeviceGetsScreenSizeFigures() {
		// No ShadowBuild values are set, so the model matches no listed device and the screen-size
		// entry is used, which carries no model name.
		Robolectric.buildActivity(SplashActivity.class).setup();
		AppRun.waitMillis(500);
		BatteryInfo info = stored();
		assertNull(info.getModel());
		assertEquals("1750", info.getMah());
		assertEquals("607", info.getStandbyTime());
	}

	// A Chinese device gets its regional locale, Taiwan's among them
	@Test
	public void chineseLocale() {
		// Each pass sets the default before building the splash; the asserts check that the
		// default is unchanged and that the resources use it.
		for (Locale device : new Locale[] { Locale.CHINA, Locale.TAIWAN }) {
			Locale.setDefault(device);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(device, Locale.getDefault());
			assertEquals(device, splash.getResources().getConfiguration().locale);
		}
	}

	// Each bottom-bar entry of the Charge, Details, Mode and Task killer screens opens its screen and closes the current one
	@Test
	public void bottomBarOpensEachScreen() {
		// entries and screens are parallel: entries[i] is the bar item expected to open
		// screens[i].
		int[] entries = { R.id.llBattery, R.id.llbatttery_Details, R.id.llCharge, R.id.llMode, R.id.llTask_Killer };
		Class<?>[] screens = { OptimizeActivity.class, DetailActivity.class, ChargingActivity.class, ModeList.class,
				TaskKiller.class };
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.waitMillis(5500);
		AppRun.follow(splash);
		// from starts at 1, so OptimizeActivity is only a target; the 4 start screens times 4
		// other targets give 16 clicks.
		for (int from = 1; from < screens.length; from++) {
			for (int to = 0; to < screens.length; to++) {
				if (to == from)
					continue;
				Activity screen = AppRun.start(new Intent(splash, screens[from]));
				screen.findViewById(entries[to]).performClick();
				// The click starts an intermediate activity, and the target is what that one
				// starts in turn, so both hops are followed.
				Activity router = AppRun.start(shadowOf(screen).getNextStartedActivity());
				assertEquals(screens[to].getName(),
						shadowOf(router).getNextStartedActivity().getComponent().getClassName());
				assertTrue(screen.isFinishing());
			}
		}
	}
}
