/*
 * Supplies the two pages of the battery details pager. getItem makes a Page carrying its index as
 * an argument. The Page builds a TextView from BatteryData.status for index 0, or from the JSON
 * stored under "battery_details" for any other index. In both cases lines pairs a label array with
 * the values. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds the
 * pages, and they read the current status.
 */
package com.lorrovik.charger.fastcharger.viewpagerdemo;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrovik.charger.fastcharger.R;
import com.lorrovik.charger.fastcharger.data.BatteryData;
import com.lorrovik.charger.fastcharger.data.BatteryInfo;
import com.lorrovik.charger.fastcharger.data.ChargeInfo;

// The battery details pages: 0 the battery's status, 1 this device's figures stored as "battery_details"
public class CirclePagerAdapter extends FragmentPagerAdapter {

	/**
	 * The context is accepted but not kept.
	 */
	public CirclePagerAdapter(FragmentManager fragmentManager, Context context) {
		super(fragmentManager);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// A new Page each call. FragmentPagerAdapter calls getItem only when it holds no fragment
		// for that position.
		Fragment page = new Page();
		Bundle args = new Bundle();
		args.putInt("page", position);
		page.setArguments(args);
		return page;
	}

	// each change of data shows the pages anew
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public static class Page extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Context context = getActivity();
			TextView text = new TextView(context);
			// Any page other than 0 shows the stored device figures.
			if (getArguments().getInt("page") == 0) {
				ChargeInfo status = BatteryData.status;
				// The plugged value is looked up as text, and a value with no entry falls back to
				// the name under "0".
				String plug = BatteryData.plugNames.get(status.getPluggedState() + "");
				// The percent guards against a scale of 0: level 45 of scale 100 gives 45 %, and a
				// missing scale gives 0 %. health_names needs an entry at each health value the
				// broadcast can carry, or the lookup throws. A temperature of 315 shows as 31.5
				// °C.
				text.setText(lines(context.getResources().getStringArray(R.array.status_labels),
						(status.getScale() == 0 ? 0 : status.getLevel() * 100 / status.getScale()) + " %",
						context.getResources().getStringArray(R.array.health_names)[status.getHealth()],
						status.getTemperature() / 10f + " °C", status.getVoltage() + " mV", status.getTechnology(),
						plug == null ? BatteryData.plugNames.get("0") : plug));
			} else {
				// The page expects "battery_details" to be saved already; with nothing stored
				// there, there is no object to read the values from.
				BatteryInfo info = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context)
						.getString("battery_details", ""), BatteryInfo.class);
				// device_labels must follow the order of the values: manufacturer, model, mAh,
				// then the five times.
				text.setText(lines(context.getResources().getStringArray(R.array.device_labels),
						info.getManufacturer(), info.getModel(), info.getMah(), info.getStandbyTime(),
						info.getTalkTime(), info.getInternetTime(), info.getMusicTime(), info.getVideoTime()));
			}
			return text;
		}
	}

	// "label: value" a line; a missing value shows as "-"
	static String lines(String[] labels, String... values) {
		StringBuilder text = new StringBuilder();
		// lines walks the labels, so values needs at least as many entries: extra values are
		// ignored, and fewer throw an exception.
		for (int i = 0; i < labels.length; i++)
			text.append(labels[i]).append(": ").append(values[i] == null ? "-" : values[i]).append('\n');
		return text.toString();
	}
}
