/*
 * Shows the BatteryData.timeOptions strings as a one-line-per-item list and passes taps on those
 * items to StandByTimeItemClickListener, which is given this activity.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrovik.charger.fastcharger.data.BatteryData;

public class StandByTime extends Activity {

	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_standby_time);
		intent = getIntent();
		
		// This lookup only works after setContentView has inflated btry_standby_time; called
		// earlier, findViewById would return null.
		ListView listview = (ListView) findViewById(R.id.lstdata);
		// Each string is bound into the text1 view of the platform's simple_list_item_1 row
		// layout.
		listview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				android.R.id.text1, BatteryData.timeOptions));
		
		listview.setOnItemClickListener(new StandByTimeItemClickListener(this));
	}

}
