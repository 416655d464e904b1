/*
 * Builds a BottomMenuBar under an activity's root FrameLayout from two app menus and checks its
 * layout, its clicks and its hiding. The IMenuCallback is the bar's only source of items:
 * onCreateBottomMenu fills the menu, onPrepareBottomMenu applies the mShowAbout and mShowRefresh
 * flags, and onBottomMenuItemSelected records ids in mSelected. The last steps flip a flag and
 * then call invalidateBottomMenu before checking the bar.
 */
package eu.inmite.android.fw.view.bottombar;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cz.veldenia.letenky.R;

import eu.inmite.android.fw.view.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuBarTest {

	private final List<Integer> mSelected = new ArrayList<Integer>();
	private boolean mShowAbout = true;
	private boolean mShowRefresh = true;

	@Test
	public void showsItemsAsButtonsAndTheRestInTheOverflowMenu() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout root = new FrameLayout(activity);
		TextView content = new TextView(activity);
		root.addView(content);
		activity.setContentView(root);

		BottomMenuBar bar = BottomMenuBar.createMenu(root, new BottomMenuBar.IMenuCallback() {
			@Override
			public void onCreateBottomMenu(MenuInflater menuInflater, Menu menu) {
				menuInflater.inflate(R.menu.mytickets, menu);
				menuInflater.inflate(R.menu.reservation, menu);
				// The app's menus give showAsAction in appcompat's namespace, which a platform inflater does not
				// read: set here as they give it.
				menu.findItem(R.id.menu_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				menu.findItem(R.id.menu_about).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}

			@Override
			public void onPrepareBottomMenu(Menu menu) {
				menu.findItem(R.id.menu_about).setVisible(mShowAbout);
				menu.findItem(R.id.menu_refresh).setVisible(mShowRefresh);
			}

			@Override
			public boolean onBottomMenuItemSelected(MenuItem item) {
				mSelected.add(item.getItemId());
				return true;
			}
		});
		// Runs work queued on the main looper before the views are checked.
		shadowOf(Looper.getMainLooper()).idle();

		// The former content sits in a frame above the bar, both in one layout under the root.
		assertSame(root, bar.getParent().getParent());
		assertSame(bar.getParent(), content.getParent().getParent());
		assertSame(content.getParent(), ((android.view.ViewGroup) bar.getParent()).getChildAt(0));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Refresh as a text button, a separator, then the overflow button.
		assertEquals(3, bar.getChildCount());
		Button refresh = (Button) bar.getChildAt(0);
		assertEquals("Refresh", refresh.getText().toString());
		assertEquals(R.id.menu_refresh, refresh.getId());
		// Index 1, the separator, is left unchecked.
		ImageButton overflow = (ImageButton) bar.getChildAt(2);
		assertEquals("More options", overflow.getContentDescription());

		refresh.performClick();
		overflow.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The test expects the opened popup as the root's last child, drawn over the bar's layout.
		PopupMenu popup = (PopupMenu) root.getChildAt(root.getChildCount() - 1);
		ListView list = (ListView) popup.getChildAt(0);
		assertEquals(1, list.getCount());
		// The list's items are the MenuItems themselves, so getTitle reads the menu's own title.
		assertEquals("About", ((MenuItem) list.getAdapter().getItem(0)).getTitle().toString());
		// A null view is enough here; the expected ids show the row click reaching
		// onBottomMenuItemSelected.
		list.performItemClick(null, 0, 0);
		// The ids are in click order: the button first, then the popup row.
		assertEquals("[" + R.id.menu_refresh + ", " + R.id.menu_about + "]", mSelected.toString());

		// A hidden overflow item takes the overflow button away; with nothing to show the bar hides.
		mShowAbout = false;
		bar.invalidateBottomMenu();
		// Only the refresh button is left, because the separator went with the overflow button.
		assertEquals(1, bar.getChildCount());
		assertSame(refresh.getClass(), bar.getChildAt(0).getClass());
		mShowRefresh = false;
		bar.invalidateBottomMenu();
		// With nothing visible, the bar is GONE instead of empty.
		assertEquals(View.GONE, bar.getVisibility());
	}
}
