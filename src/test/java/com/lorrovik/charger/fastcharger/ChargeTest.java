/*
 * Robolectric tests of the Charge screen: a sticky battery broadcast sets level and plug, the
 * ring's drawn text and the stage labels are read back as one string, and touching each stage icon
 * must open a hint popup that closes by itself.
 */
package com.lorrovik.charger.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

	/**
	 * Built on the first shown call and reused, so later battery broadcasts must update the same
	 * screen.
	 */
	private ChargingActivity screen;

	// The ring's percent, the plug and the three stages' states as shown
	private String shown(int level, int plugged) {
		// The broadcast goes out before the first build, so the screen starts with this state.
		AppRun.battery(level, plugged);
		if (screen == null)
			screen = Robolectric.buildActivity(ChargingActivity.class).setup().get();
		StringBuilder shown = new StringBuilder();
		// A Canvas that only records drawText calls captures the ring's percent without rendering
		// anything.
		screen.findViewById(R.id.waveLoadingView).draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				shown.append(text);
			}
		});
		// Plug and the three stage labels, trimmed, each after a space; with no plug the text is
		// empty, giving the double space in "40%  Waiting".
		for (int id : new int[] { R.id.imgchargeiconLayout, R.id.txtfastcharge, R.id.txtfullcharge,
				R.id.txttricklecharge })
			shown.append(' ').append(AppRun.texts(screen.findViewById(id)).trim());
		return shown.toString();
	}

	private PopupWindow hint(int icon, int text) {
		// A bare ACTION_DOWN is enough, since the stage listener reacts to that action only.
		screen.findViewById(icon).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(screen.getString(text), AppRun.texts(popup.getContentView()).trim());
		return popup;
	}

	// The charge, plug and stage are shown, each stage icon shows its hint for 2 s, the ring opens battery usage
	@Test
	public void showsChargeHintsAndUsage() {
		assertEquals("50% AC Ongoing Waiting Waiting", shown(50, 1));
		hint(R.id.imgfastcharge, R.string.Use_Constant);
		hint(R.id.imgfullcharge, R.string.Reduce_charge);
		PopupWindow popup = hint(R.id.imgtricklecharge, R.string.Use_Trickle);
		AppRun.waitMillis(1500);
		assertTrue(popup.isShowing());
		AppRun.waitMillis(900);
		// The popup closes between 1.5 s and 2.4 s after the last touch, which brackets a 2 s hide
		// delay.
		assertFalse(popup.isShowing());
		screen.findViewById(R.id.waveLoadingView).performClick();
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(screen).getNextStartedActivity().getAction());
	}

	// Fast charge up to 80 %, full charge below 100 %, then trickle; unplugged all wait and no plug is shown
	@Test
	public void stagesFollowLevelAndPlug() {
		assertEquals("90% USB Finished Ongoing Waiting", shown(90, 2));
		assertEquals("100% USB Finished Finished Ongoing", shown(100, 2));
		assertEquals("40%  Waiting Waiting Waiting", shown(40, 0));
	}
}
