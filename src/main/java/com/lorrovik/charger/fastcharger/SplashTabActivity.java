package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// Opens the screen of its "tab" extra: 0 Battery, 1 Details, 2 Charge, 3 Mode, 4 Task killer
public class SplashTabActivity extends Activity {

	private static final Class<?>[] TABS = { OptimizeActivity.class, DetailActivity.class, ChargingActivity.class,
			ModeList.class, TaskKiller.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, TABS[getIntent().getIntExtra("tab", 2)]));
		finish();
	}
}
