/*
 * Robolectric tests of the Battery tab: fake running processes and installed packages feed the
 * stop list, then the tests check the stopped-app grid and count, the Wi-Fi and Bluetooth tips,
 * the brightness and timeout pickers with their button images, and the settings screen's switches.
 */
package com.lorrovik.charger.fastcharger;

import static android.provider.Settings.System.*;
import static com.lorrovik.charger.fastcharger.R.drawable.*;
import static com.lorrovik.charger.fastcharger.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.*;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {

	Context app = RuntimeEnvironment.getApplication();
	ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	// processes run; com.example.<name> is an app labelled <name>
	void running(String... names) {
		// Names matching com.example.<word> also become installed packages, so a sub-process name
		// such as ":player" has no package of its own.
		ArrayList<RunningAppProcessInfo> list = new ArrayList<>();
		for (String name : names) {
			list.add(new RunningAppProcessInfo(name, 100, null));
			PackageInfo p = new PackageInfo();
			p.packageName = name;
			p.applicationInfo = new ApplicationInfo();
			// substring(12) drops "com.example." and runs for every name, so each name must be at
			// least 12 characters long.
			p.applicationInfo.nonLocalizedLabel = name.substring(12);
			if (name.matches("com.example.\\w+"))
				shadowOf(app.getPackageManager()).installPackage(p);
		}
		shadowOf(am).setProcesses(list);
	}

	// the Battery tab, apps stopped, without its 11.5 s progress
	OptimizeActivity tab() {
		OptimizeActivity o = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
		// Cancelling the timer skips the progress run; the loop then waits up to about 5 s for the
		// stop count text.
		o.timer.cancel();
		for (int i = 0; i < 100 && text(o, txtpower_consumption).isEmpty(); i++)
			AppRun.waitMillis(50);
		return o;
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	int bg(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	void pick(Activity a, int id, int item) {
		click(a, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	// Battery tab: stops and lists apps, runs the progress, then its tips work
	@Test
	public void batteryTab() throws Exception {
		// Two example apps plus this app's own package, which the tab must not stop.
		running("com.example.music", "com.example.mail", app.getPackageName());
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setState(BluetoothAdapter.STATE_OFF);
		AppRun.battery(37, 2);
		ChargingActivity charge = Robolectric.buildActivity(ChargingActivity.class).setup().get();
		click(charge, llBattery);
		OptimizeActivity o = AppRun.follow(charge);
		View tips = o.findViewById(txtSaver_Recommendations);
		// Waits up to 20 s for the tips, then 300 ms more so that a stopped timer leaves nothing
		// queued.
		for (int i = 0; i < 200 && tips.getVisibility() != View.VISIBLE; i++)
			AppRun.waitMillis(100);
		Thread.sleep(300);
		assertTrue("timer stopped", shadowOf(Looper.getMainLooper()).isIdle());
		assertEquals(100, ((ProgressBar) o.findViewById(pb_optimize)).getProgress());
		// getBackgroundPackage keeps only the last package killed, so mail, listed second, was
		// stopped last.
		assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
		GridView g = o.findViewById(gridView1);
		String apps = "";
		// Each cell is built from the adapter, since the grid may not have laid out every cell.
		for (int i = 0; i < g.getCount(); i++)
			apps += AppRun.texts(g.getAdapter().getView(i, null, g));
		assertEquals("music\nmail\n", apps);
		assertEquals("2 apps stopped", text(o, txtpower_consumption));
		for (int id : new int[] { llwifi_data, llbluetooth_data, llscreen_brightness, llscreen_timeout, llsilent_mode })
			assertEquals(View.VISIBLE, o.findViewById(id).getVisibility());
		// The labels show the current radio state, Wi-Fi on and Bluetooth off; each click flips
		// one.
		assertEquals("ON OFF", text(o, btnwifidata) + " " + text(o, btnbluetoothdata));
		click(o, btnwifidata);
		click(o, btnbluetoothdata);
		assertTrue(bt.isEnabled() && !wifi.isWifiEnabled());
		assertEquals("OFF ON", text(o, btnwifidata) + " " + text(o, btnbluetoothdata));
		pick(o, imgbtnscreen_brightness, 4);
		assertEquals(255, getInt(o.getContentResolver(), SCREEN_BRIGHTNESS));
		assertEquals(brightness_5_36, bg(o, imgbtnscreen_brightness));
		// Besides the system setting, the window's own brightness follows: 255 maps to 1.0.
		assertEquals(1f, o.getWindow().getAttributes().screenBrightness, 0.01f);
		pick(o, imgbtnscreen_timeout, 3);
		assertEquals(120000, getInt(o.getContentResolver(), SCREEN_OFF_TIMEOUT));
		assertEquals(timeout_2m_36, bg(o, imgbtnscreen_timeout));
		assertEquals("37%", text(o, txtbattery_text));
		for (int id : new int[] { txtbattery_text, btncancel })
			assertTrue("on the screen", o.findViewById(id).getGlobalVisibleRect(new Rect()));
	}

	// The brightness and timeout settings pick the buttons' images
	@Test
	public void buttonImages() {
		OptimizeActivity o = tab();
		// Before any brightness is stored, setup shows the first image and a setting-not-found
		// toast.
		o.setupBrightnessControl();
		assertEquals(brightness_1_36, bg(o, imgbtnscreen_brightness));
		assertEquals(o.getString(R.string.Setting_Not_Found), ShadowToast.getTextOfLatestToast());
		// Pairs of setting value and expected image: the first 8 pairs are brightness, the last 6
		// timeout; 25 and 26, and 127 and 128, straddle image boundaries, and 45000, matching no
		// option, falls back to the 15 s image.
		int[] cases = { 0, brightness_1_36, 25, brightness_1_36, 26, brightness_2_36, 64, brightness_3_36, 127,
				brightness_3_36, 128, brightness_4_36, 192, brightness_5_36, 255, brightness_5_36, 15000, timeout_15s36,
				30000, timeout_30s_36, 60000, timeout_1m_36, 120000, timeout_2m_36, 600000, timeout_10m_36, 45000,
				timeout_15s36 };
		for (int i = 0; i < 28; i += 2) {
			boolean light = i < 16;
			putInt(o.getContentResolver(), light ? SCREEN_BRIGHTNESS : SCREEN_OFF_TIMEOUT, cases[i]);
			if (light)
				o.setupBrightnessControl();
			else
				o.setupTimeoutControl();
			assertEquals("" + cases[i], cases[i + 1], bg(o, light ? imgbtnscreen_brightness : imgbtnscreen_timeout));
		}
	}

	// A refused Wi-Fi change keeps a true label
	@Test
	public void refusedWifiChange() {
		// With Wi-Fi not modifiable the click is refused, and the label must keep saying ON.
		shadowOf(wifi).setWifiModifiable(false);
		OptimizeActivity o = tab();
		o.setupWifiControl();
		click(o, btnwifidata);
		assertEquals("ON", text(o, btnwifidata));
	}

	// An app with a sub-process is listed once; our own sub-process is left
	@Test
	public void subProcesses() {
		// getPackageName cuts at ":", so both music names give one package and the count is 1.
		running("com.example.music", "com.example.music:player", app.getPackageName() + ":remote");
		OptimizeActivity o = tab();
		assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
		assertEquals("1 apps stopped", text(o, txtpower_consumption));
	}

	// Settings (the Battery tab's icon): the switches keep their state
	@Test
	public void settingsKeepState() {
		OptimizeActivity o = tab();
		click(o, imgsettingicon);
		Settings s = AppRun.follow(o);
		// Start App on Charging is clicked twice and ends as it began, while the other two flip
		// once.
		for (int id : new int[] { llBattery_Status_Notification, llStart_App_on_Charging, llStart_App_on_Charging,
				llCharging_sound })
			click(s, id);
		// The settings screen is opened afresh, so the ticks it shows must come from saved state.
		click(o, imgsettingicon);
		s = AppRun.follow(o);
		int[] ticks = { imgBattery_Status_Notification, tick_off, imgStart_App_on_Charging, tick_on, imgCharging_sound,
				tick_off };
		for (int i = 0; i < 6; i += 2)
			assertEquals(ticks[i + 1], shadowOf(((ImageView) s.findViewById(ticks[i])).getDrawable()).getCreatedFromResId());
	}
}
