package com.lorrovik.charger.fastcharger.data;

import android.app.AppOpsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

// Figures and battery state shared by the screens
public class BatteryData {

	public static int sizeFlag, screenWidth, screenHeight, infoCounter;
	public static String batteryMah, standbyTime, talkTime, internetTime, musicTime, videoTime;
	public static ArrayList<ManufacturerEntry> manufacturers = new ArrayList<ManufacturerEntry>();
	public static String[] displayData;

	// the last battery state the battery receivers kept
	public static ChargeInfo status = new ChargeInfo();

	// plug type names by BatteryManager's plugged value; "0" is the fallback
	public static HashMap<String, String> plugNames = new HashMap<String, String>();
	static {
		plugNames.put("0", "None");
		plugNames.put("1", "AC");
		plugNames.put("2", "USB");
		plugNames.put("4", "Wireless");
	}

	// the options StandByTime lists
	public static String[] timeOptions;
	public static String[] standbyTimes = { "15 seconds", "30 seconds", "1 minute", "2 minutes", "10 minutes",
			"30 minutes" };
	public static int[] standbyMillis = { 15 * 1000, 30 * 1000, 60 * 1000, 2 * 60 * 1000, 10 * 60 * 1000,
			30 * 60 * 1000 };

	public static boolean hasUsageAccess(Context context) {
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
				context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}

	// bytes as text, in steps of 1000 (si) or 1024
	public static String formatSize(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), prefix);
	}
}
