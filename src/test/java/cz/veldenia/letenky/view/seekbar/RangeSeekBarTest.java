/*
 * Drives a RangeSeekBar<Long> over 0..1000 with touch drags under Robolectric and checks the
 * min-max pairs its listener reports. bar() lays out a 200 px track, so each track pixel is worth
 * 5 units, and drag() turns track positions into a down, any moves and an up. Reports collect in
 * the shared mReports in call order, so a test clears it before checking a new batch.
 */
package cz.veldenia.letenky.view.seekbar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {

	private final List<String> mReports = new ArrayList<String>();

	/** A bar over 0..1000 whose track runs 200 px, from x = r to x = r + 200 (r is the thumb radius). */
	private RangeSeekBar<Long> bar(boolean leftFrozen) {
		RangeSeekBar<Long> bar = new RangeSeekBar<Long>(0L, 1000L, leftFrozen, RuntimeEnvironment.getApplication());
		bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Long>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> b, Long minValue, Long maxValue) {
				mReports.add(minValue + "-" + maxValue);
			}
		});
		int width = (int) (200 + 2 * radius());
		bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
		return bar;
	}

	private static float radius() {
		// The geometry in bar() and drag() holds only while this matches the bar's thumb radius,
		// 12 dp in pixels.
		return 12 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
	}

	/** Drags from one track position to the others (0 is the left end, 200 the right end). */
	private static void drag(View bar, float... trackXs) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < trackXs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == trackXs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i, action, radius() + trackXs[i], bar.getHeight() / 2f, 0);
			bar.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void dragMovesTheNearerThumbWithinTheBoundsAndNotPastTheOther() {
		RangeSeekBar<Long> bar = bar(false);
		// The left thumb is nearer at 0, and track x 50.2 of 200 gives 50.2 × 5 = 251, the first
		// report.
		drag(bar, 0, 30, 50.2f);
		drag(bar, 200, 150, 250);
		// The right thumb stops at the min, 251, not at 20 × 5 = 100.
		drag(bar, 190, 20);
		drag(bar, 10, -40);
		// Only the lift reports, as notifying while dragging is off.
		assertEquals("[251-1000, 251-1000, 251-251, 0-251]", mReports.toString());

		mReports.clear();
		bar.setNotifyWhileDragging(true);
		// 180 picks the right thumb, which is nearer than the left at 0; with notifying on, the
		// move to 100 reports 500 and the lift at 150 reports 750.
		drag(bar, 180, 100, 150);
		assertEquals("[0-500, 0-750]", mReports.toString());
	}

	@Test
	public void frozenLeftThumbStaysAtTheLowerBound() {
		RangeSeekBar<Long> bar = bar(true);
		drag(bar, 0, 100);
		drag(bar, 100, -20, 40);
		assertEquals("[0-500, 0-200]", mReports.toString());
	}

	@Test
	public void disabledBarIgnoresTouches() {
		RangeSeekBar<Long> bar = bar(false);
		bar.setEnabled(false);
		drag(bar, 200, 100);
		bar.setEnabled(true);
		drag(bar, 200, 200);
		assertEquals("[0-1000]", mReports.toString());
	}
}
