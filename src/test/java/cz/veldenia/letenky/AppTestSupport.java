/*
 * A JUnit rule that, before each test, moves Robolectric's clock to the real time and starts a
 * StubServer on the port taken from app_api_url, then stops the server afterwards. Its static
 * helpers drive the paused main looper: waitUntil polls a condition while real background threads
 * deliver responses, and idleFor advances the looper's clock so delayed tasks run. texts and
 * allTexts flatten a view tree into the strings a user would read.
 */
package cz.veldenia.letenky;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the stub API server on the port of app_api_url, fresh for each test, and the ways a
 * user's steps are waited for (Volley's threads are real, the main looper is paused).
 */
public class AppTestSupport extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() throws Throwable {
		// Robolectric's clock starts in 1970; the app's dates and the server's "today" follow the real one.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		server = StubServer.start(apiPort());
	}

	@Override
	protected void after() {
		// server stays null when start threw, and then there is nothing to stop.
		if (server != null) server.stop();
	}

	public static int apiPort() {
		// Uri.getPort gives -1 when the URL names no port, and the server would then be started on
		// that value.
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.app_api_url)).getPort();
	}

	/** Runs the main looper until the condition holds, or fails after 20 s. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline uses the real clock, not the looper's, because responses arrive on real
		// threads. Each pass runs the tasks already posted and checks the condition before the
		// timeout, so a condition that holds right at the deadline still passes.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			try {
				// The 20 ms sleep gives the network threads real time to post their results to the
				// main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the delayed tasks of the next ms milliseconds run (the drawer waits 275 ms). */
	public static void idleFor(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Taps the drawer's entry at the position, as a user does, and waits for the pane to be swapped. */
	public static void clickDrawerItem(Activity activity, int position) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		idleFor(300);
	}

	/** The texts of the shown TextViews under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Returning here skips an invisible view's whole subtree, even though getVisibility only
		// looks at the view itself. TextViews with empty text are left out, and the walk is
		// depth-first with a parent before its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	public static String allTexts(Activity activity) {
		return String.join(" | ", texts(activity.getWindow().getDecorView()));
	}
}
