package com.lorrovik.charger.fastcharger;

import android.view.MotionEvent;
import android.view.View;

// A touch on a charging stage's icon shows that stage's hint: "fastcharge", "fullcharge" or "tricklecharge"
public class StageTouchListener implements View.OnTouchListener {

	private final ChargingActivity activity;
	private final String stage;

	public StageTouchListener(ChargingActivity activity, String stage) {
		this.activity = activity;
		this.stage = stage;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.showPopup(view, 0, 0, stage);
		return false;
	}
}
