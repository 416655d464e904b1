/*
 * Starts MainActivity under Robolectric while AppTestSupport runs the server. It waits until the
 * My tickets pane shows its answer, then prints the action bar title, every shown text of the
 * window and each drawer entry, and saves a PNG of the whole window. Native graphics mode is what
 * makes drawing the decor view produce real pixels.
 */
package cz.veldenia.letenky;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.fragment.MyTicketsListFragment;

/**
 * The start: `mvn -B test -Dtest=AppLauncher` runs the stub server in-process and the app under Robolectric, waits
 * for the home screen (My tickets) to have its answer, prints the texts on the window and the drawer's entries, and
 * writes a screenshot of the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void start() throws Exception {
		// setupActivity takes the activity through create, start and resume. The 300 ms idle after
		// it lets the drawer's 275 ms delayed setup run before anything is checked.
		final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AppTestSupport.idleFor(300);
		// a new user is logged out: the pane's answer is the agency's special offer under the login prompt
		AppTestSupport.waitUntil("the My tickets pane and its answer", () -> activity.getCurrentFragment() instanceof MyTicketsListFragment
				&& activity.getCurrentFragment().getView() != null
				&& activity.getCurrentFragment().getView().findViewById(R.id.promotions).getVisibility() == View.VISIBLE);
		// lets the window's frames lay the answer out
		AppTestSupport.idleFor(1000);

		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Window: " + AppTestSupport.allTexts(activity));
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		StringBuilder entries = new StringBuilder();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter rather than read from the laid-out list, so
			// entries below the screen's edge are printed too. Rows are joined with " | " and a
			// row's own texts with spaces.
			entries.append(i > 0 ? " | " : "").append(String.join(" ", AppTestSupport.texts(drawer.getAdapter().getView(i, null, drawer))));
		}
		System.out.println("Drawer: " + entries);

		View window = activity.getWindow().getDecorView();
		// The decor view must already be measured and laid out by the idling above, since a zero
		// width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// target/ is the build folder that holds the test classes
		File testClasses = new File(AppLauncher.class.getResource("/robolectric.properties").toURI()).getParentFile();
		File file = new File(testClasses.getParentFile(), "screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
