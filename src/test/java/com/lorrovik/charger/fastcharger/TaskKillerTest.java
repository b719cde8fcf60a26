/*
 * Robolectric tests for TaskKiller and the BatteryData helpers. The helpers set shadow state: the
 * usage-stats app op for this app's uid, the process list that ActivityManager reports, and
 * installed packages with label, update time, code size and icon. The main test first denies
 * access to see the settings request. It then installs packages, grants access and delivers the
 * activity result. Package data and the app op must be in place before receiveResult, because the
 * list is filled on return.
 */
package com.lorrovik.charger.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrovik.charger.fastcharger.data.BatteryData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskKillerTest {

	/**
	 * Package name of the app under test; it is the app-op owner and is also run as a process that
	 * must not appear as a row.
	 */
	static final String SELF = "com.lorrovik.charger.fastcharger";
	final Context app = RuntimeEnvironment.getApplication();
	final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	/**
	 * mode is an AppOpsManager MODE_ constant, set for OPSTR_GET_USAGE_STATS on this uid and
	 * package, the pair hasUsageAccess checks.
	 */
	void usageAccess(int mode) {
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
				.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), SELF, mode);
	}

	/**
	 * Replaces the whole list on each call; pids follow position from 100, so the third name gets
	 * 102.
	 */
	void running(String... names) {
		List<RunningAppProcessInfo> list = new ArrayList<>();
		for (String name : names) {
			RunningAppProcessInfo p = new RunningAppProcessInfo();
			p.processName = name;
			p.pid = 100 + list.size();
			list.add(p);
		}
		shadowOf(am).setProcesses(list);
	}

	/**
	 * nonLocalizedLabel gives a label without resources, the ColorDrawable gives the row an icon,
	 * and codeSize feeds the size text.
	 */
	void install(String name, String label, long updated, long codeSize) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.lastUpdateTime = updated;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		info.applicationInfo.nonLocalizedLabel = label;
		PackageStats stats = new PackageStats(name);
		stats.codeSize = codeSize;
		shadowOf(app.getPackageManager()).addPackage(info, stats);
		shadowOf(app.getPackageManager()).setApplicationIcon(name, new ColorDrawable());
	}

	// Asks for usage access, lists the running apps on return, a tap on a row stops that app
	@Test
	public void listsRunningAppsAndStopsTappedOne() {
		usageAccess(AppOpsManager.MODE_IGNORED);
		running(SELF);
		TaskKiller killer = Robolectric.buildActivity(TaskKiller.class).setup().get();
		AppRun.waitMillis(500);
		ListView list = killer.findViewById(R.id.lstdata);
		// No rows while access is denied.
		assertEquals(0, list.getCount());
		Intent ask = shadowOf(killer).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, ask.getAction());

		long mailTime = 1700000000000L, mapsTime = 1600000000000L;
		install("com.example.mail", "Mail", mailTime, 2500000);
		install("com.example.maps", "Maps", mapsTime, 800);
		// SELF has package info too, so leaving it out of the list does not depend on a missing
		// package.
		install(SELF, "Fast Charger", mapsTime, 800);
		// Five processes; the expected "Running: 2" shows that Mail's ":sync" process adds no
		// second row and that both SELF processes are left out.
		running(SELF, "com.example.mail", "com.example.mail:sync", "com.example.maps", SELF + ":remote");
		usageAccess(AppOpsManager.MODE_ALLOWED);
		// Returning from settings is what triggers the reload, now with access allowed.
		shadowOf(killer).receiveResult(ask, Activity.RESULT_OK, null);
		AppRun.waitMillis(1000);

		// The expected text uses the same pattern and default time zone as the screen, so the
		// check holds in any zone; hh is the 12-hour field.
		SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy hh:mm");
		assertEquals("Running: 2", ((TextView) killer.findViewById(R.id.txtrunning)).getText().toString());
		// 2500000 bytes in steps of 1000 gives 2.5 MB, and 800 stays in plain bytes.
		assertEquals("Mail\n" + date.format(mailTime) + "\n2.5 MB\nMaps\n" + date.format(mapsTime) + "\n800 B\n",
				AppRun.texts(list));

		// ActivityManager's shadow records the package given to killBackgroundProcesses, and the
		// tapped Mail row is then removed.
		list.getChildAt(0).findViewById(R.id.llitem_task).performClick();
		AppRun.waitMillis(100);
		assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
		assertEquals("Maps\n" + date.format(mapsTime) + "\n800 B\n", AppRun.texts(list));
	}

	// Sizes: plain bytes under one unit, then steps of 1000 (si) or 1024 (binary, "i" units)
	@Test
	public void formatSize() {
		// 1023 stays in bytes when binary because it is under 1024; 1572864 / 1048576 = 1.5 MiB,
		// and 1500000 / 1000000 = 1.5 MB.
		assertEquals("999 B", BatteryData.formatSize(999, true));
		assertEquals("1023 B", BatteryData.formatSize(1023, false));
		assertEquals("1.0 kB", BatteryData.formatSize(1000, true));
		assertEquals("1.0 KiB", BatteryData.formatSize(1024, false));
		assertEquals("1.5 MB", BatteryData.formatSize(1500000, true));
		assertEquals("1.5 MiB", BatteryData.formatSize(1572864, false));
	}

	// Usage access counts only when the app op is allowed
	@Test
	public void hasUsageAccess() {
		// Only MODE_ALLOWED counts; MODE_IGNORED reads as no access.
		usageAccess(AppOpsManager.MODE_ALLOWED);
		assertTrue(BatteryData.hasUsageAccess(app));
		usageAccess(AppOpsManager.MODE_IGNORED);
		assertFalse(BatteryData.hasUsageAccess(app));
	}
}
