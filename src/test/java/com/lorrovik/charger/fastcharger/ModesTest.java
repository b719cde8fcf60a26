/*
 * Robolectric tests of ModeList and its three mode screens: each test opens a mode by a click,
 * ends it with OK or Cancel, hands the result back to the list as the system would, then checks
 * system settings, radios, ringer, saved prefs and which mode icon is lit. The "mode" pref seeds
 * the mode the list starts on.
 */
package com.lorrovik.charger.fastcharger;

import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppOpsManager;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

	/**
	 * Fields are built for each test instance, so every test reads the services of its own fresh
	 * application.
	 */
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	// ModeList showing the saved mode `mode` (1 saving, 2 sleep, 3 customized)
	ModeList modeList(int mode) {
		// commit rather than apply, so the key is stored before ModeList is built and reads it.
		prefs.edit().putInt("mode", mode).commit();
		ModeList list = Robolectric.buildActivity(ModeList.class).setup().get();
		assertMode(list, mode);
		return list;
	}

	/**
	 * Only the icon of `mode` may show its on drawable, and the saved "mode" key must equal it.
	 */
	void assertMode(ModeList list, int mode) {
		int[] icons = { R.id.imgpowersave, R.id.imgsleepmode, R.id.imgadvance };
		int[] on = { R.drawable.saving_mode_on, R.drawable.sleep_mode_on, R.drawable.custom_mode_on };
		for (int i = 0; i < 3; i++)
			assertEquals(i + 1 == mode, res(list, icons[i]) == on[i]);
		assertEquals(mode, prefs.getInt("mode", 0));
	}

	static int res(Activity a, int id) {
		// Backgrounds are compared by the resource id Robolectric recorded when the drawable was
		// created.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int id) {
		from.findViewById(id).performClick();
		// The click must start the mode for a result; otherwise there is no intent to follow.
		return (T) AppRun.start(shadowOf(from).getNextStartedActivityForResult().intent);
	}

	// Hands the finished `mode`'s result back to `from` as the system does
	static void back(Activity from, Activity mode) {
		// The mode must have called finish; its result code and intent are then delivered to
		// `from` as onActivityResult would receive them.
		assertTrue(mode.isFinishing());
		shadowOf(from).receiveResult(mode.getIntent(), shadowOf(mode).getResultCode(),
				shadowOf(mode).getResultIntent());
	}

	static void click(Activity from, Activity mode, int button) {
		mode.findViewById(button).performClick();
		back(from, mode);
	}

	static void pick(CustomizedMode mode, int option, int row) {
		StandByTime picker = open(mode, option);
		// Row indices follow BatteryData.timeOptions, and the picker's result goes back to the
		// customized mode, not to the list.
		shadowOf((ListView) picker.findViewById(R.id.lstdata)).performItemClick(row);
		back(mode, picker);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	int setting(String name) {
		// -1 marks a setting never written, which the cancel test relies on.
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	// Super power saving: 30 s timeout, brightness 25, then active in ModeList
	@Test
	public void superPowerSaving() {
		ModeList list = modeList(3);
		click(list, open(list, R.id.llSuper_Power_Saving_Mode), R.id.btnsavingmodeok);
		assertEquals(30000, setting(SCREEN_OFF_TIMEOUT));
		assertEquals(25, setting(SCREEN_BRIGHTNESS));
		assertMode(list, 1);
	}

	// Sleep mode: Wi-Fi, Bluetooth off, vibrate (silent on a tablet), 10 % brightness, 15 s timeout, mode 2
	@Test
	public void sleep() {
		wifi.setWifiEnabled(true);
		shadowOf(bluetooth).setEnabled(true);
		ModeList list = modeList(1);
		click(list, open(list, R.id.llSleep_Mode), R.id.btnsleepmodeok);
		assertFalse(wifi.isWifiEnabled());
		assertFalse(bluetooth.isEnabled());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(25, setting(SCREEN_BRIGHTNESS));
		assertEquals(15000, setting(SCREEN_OFF_TIMEOUT));
		assertMode(list, 2);
		// With "devicesize_flag" 4 the same Sleep OK sets silent rather than vibrate.
		prefs.edit().putInt("devicesize_flag", 4).commit();
		click(list, open(list, R.id.llSleep_Mode), R.id.btnsleepmodeok);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	// Customized mode: toggles, pickers, OK saves and applies it as mode 3; reopening shows the saved choices
	@Test
	public void customized() {
		// Radios start off so the customized OK has to turn them on.
		wifi.setWifiEnabled(false);
		shadowOf(bluetooth).setEnabled(false);
		ModeList list = modeList(2);
		CustomizedMode mode = open(list, R.id.llAdvanced_Customized_Mode);
		int[] toggles = { R.id.imgbtnadvance_wifi, R.id.imgbtnadvance_bluetooth, R.id.imgbtnadvance_vibrate,
				R.id.imgbtnadvance_sync, R.id.imgbtnadvance_mute };
		// Each toggle starts off and one click turns it on; mute is then clicked again, so it must
		// be off both now and after saving.
		for (int id : toggles) {
			assertEquals(R.drawable.off_btn, res(mode, id));
			mode.findViewById(id).performClick();
			assertEquals(R.drawable.on_btn, res(mode, id));
		}
		mode.findViewById(R.id.imgbtnadvance_mute).performClick();
		assertEquals(R.drawable.off_btn, res(mode, R.id.imgbtnadvance_mute));
		// Row 2 gives "50 %" brightness and "1 minute" stand-by, which OK turns into 127 (half of
		// 255, rounded down) and 60000 ms.
		pick(mode, R.id.llbrighnesssetting, 2);
		pick(mode, R.id.llstandbytime, 2);
		assertEquals("50 %", text(mode, R.id.txtbrighness));
		assertEquals("1 minute", text(mode, R.id.txtstandby));
		click(list, mode, R.id.btnadvancemodeok);
		// A non-empty "adMode_data" shows that OK stored the JSON.
		assertNotEquals("", prefs.getString("adMode_data", ""));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(bluetooth.isEnabled());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(127, setting(SCREEN_BRIGHTNESS));
		assertEquals(60000, setting(SCREEN_OFF_TIMEOUT));
		assertMode(list, 3);
		// Reopening reads the saved choices back, so toggles and picker texts must match what was
		// saved.
		mode = open(list, R.id.llAdvanced_Customized_Mode);
		for (int id : toggles)
			assertEquals(id == R.id.imgbtnadvance_mute ? R.drawable.off_btn : R.drawable.on_btn, res(mode, id));
		assertEquals("50 %", text(mode, R.id.txtbrighness));
		assertEquals("1 minute", text(mode, R.id.txtstandby));
	}

	// Cancel in any mode changes nothing: no result, no setting, same mode
	@Test
	public void cancel() {
		wifi.setWifiEnabled(true);
		ModeList list = modeList(2);
		int[][] modes = { { R.id.llSuper_Power_Saving_Mode, R.id.btnsavingmodecancel },
				{ R.id.llSleep_Mode, R.id.btnsleepmodecancel },
				{ R.id.llAdvanced_Customized_Mode, R.id.btnadvancemodecancel } };
		// All three screens are opened and cancelled in turn from the same list, so the single
		// check after the loop covers all of them.
		for (int[] m : modes) {
			Activity mode = open(list, m[0]);
			click(list, mode, m[1]);
			assertEquals(Activity.RESULT_CANCELED, shadowOf(mode).getResultCode());
		}
		assertTrue(wifi.isWifiEnabled());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(-1, setting(SCREEN_OFF_TIMEOUT));
		assertEquals(-1, setting(SCREEN_BRIGHTNESS));
		assertEquals("", prefs.getString("adMode_data", ""));
		assertMode(list, 2);
	}

	// Without the permission to write settings the customized mode asks for it, and shows itself once it is granted
	@Test
	public void permission() {
		ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
		// MODE_ERRORED for WRITE_SETTINGS makes the customized screen ask for the permission
		// before building its views.
		ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
		ModeList list = modeList(1);
		list.findViewById(R.id.llAdvanced_Customized_Mode).performClick();
		ActivityController<CustomizedMode> mode = Robolectric
				.buildActivity(CustomizedMode.class, shadowOf(list).getNextStartedActivityForResult().intent).setup();
		Intent ask = shadowOf(mode.get()).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
		assertEquals("package:" + app.getPackageName(), ask.getDataString());
		// Until permission is granted the toggles are not in the view tree.
		assertNull(mode.get().findViewById(R.id.imgbtnadvance_wifi));
		ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// The settings screen answers RESULT_CANCELED, yet the op is now allowed, so the screen
		// must check the op itself rather than the result code.
		shadowOf(mode.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
		// idle runs what the result handler posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mode.get().findViewById(R.id.imgbtnadvance_wifi).getGlobalVisibleRect(new Rect()));
	}

	// Picking the brightness after the stand-by time keeps the stand-by choice
	@Test
	public void brightnessAfterStandBy() {
		ModeList list = modeList(1);
		CustomizedMode mode = open(list, R.id.llAdvanced_Customized_Mode);
		// Stand-by row 3 is "2 minutes" and brightness row 4 is "100 %", so OK must store 120000
		// ms and 255.
		pick(mode, R.id.llstandbytime, 3);
		pick(mode, R.id.llbrighnesssetting, 4);
		assertEquals("2 minutes", text(mode, R.id.txtstandby));
		assertEquals("100 %", text(mode, R.id.txtbrighness));
		click(list, mode, R.id.btnadvancemodeok);
		assertEquals(120000, setting(SCREEN_OFF_TIMEOUT));
		assertEquals(255, setting(SCREEN_BRIGHTNESS));
	}
}
