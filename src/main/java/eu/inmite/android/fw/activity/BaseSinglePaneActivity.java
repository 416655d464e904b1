/*
 * onCreate sets the layout and adds the first pane once, replaceFragment swaps panes, and
 * removeCurrentFragment takes the current one away. All three keep mFragment in step with what
 * they committed, and getCurrentFragment prefers it over asking the fragment manager. After a
 * restore mFragment starts null, so the manager's answer is used until the next replace.
 */
package eu.inmite.android.fw.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import eu.inmite.android.fw.R;

/**
 * Activity showing one fragment at a time (the pane) in the R.id.root_container of its content view.
 */
public abstract class BaseSinglePaneActivity extends BaseActivity {

	/**
	 * The pane last put in by this activity, or null after removeCurrentFragment. Kept because
	 * transactions run later than they are committed.
	 */
	private Fragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewResourceId());

		// Called on every create, so panes that set the title here keep it after a restore; the
		// restored fragment manager already holds the pane then.
		Fragment pane = onCreatePane();
		// After a restore the newly made pane is dropped and the manager's restored one stays, so
		// there are never two.
		if (pane != null && savedInstanceState == null) {
			// A pane that brings its own arguments keeps them; any other gets the intent's extras.
			if (pane.getArguments() == null) {
				pane.setArguments(intentToFragmentArguments(getIntent()));
			}
			mFragment = pane;
			getSupportFragmentManager().beginTransaction().add(R.id.root_container, pane).commit();
		}
	}

	/**
	 * The layout must hold a view with id R.id.root_container. The container is looked up by id
	 * when a transaction runs, so a subclass may call setContentView again with another layout
	 * holding R.id.root_container.
	 */
	protected int getContentViewResourceId() {
		return R.layout.activity_singlepane_empty;
	}

	/**
	 * The first pane, or null for none.
	 */
	protected abstract Fragment onCreatePane();

	/**
	 * The pane last replaced in, or else the fragment the fragment manager holds in the container.
	 */
	@Override
	public Fragment getCurrentFragment() {
		if (mFragment != null) {
			return mFragment;
		}
		return getSupportFragmentManager().findFragmentById(R.id.root_container);
	}

	/**
	 * Removes the pane outside the back stack, so popping the back stack afterwards does not leave
	 * it over the restored fragment.
	 */
	@Override
	public void removeCurrentFragment() {
		Fragment fragment = getCurrentFragment();
		// Cleared even when no pane was found, so a later getCurrentFragment asks the fragment
		// manager.
		mFragment = null;
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}

	/**
	 * Opens the fragment on the back stack.
	 */
	public void replaceFragment(Class fragmentClass, Bundle arguments) {
		replaceFragment(fragmentClass, arguments, true);
	}

	public void replaceFragment(Class fragmentClass, Bundle arguments, boolean addToBackStack) {
		// Fragment.instantiate needs a public no-argument constructor and passes the arguments on;
		// null arguments leave the fragment with none.
		Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), arguments);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.root_container, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
		// Set right after commit because findFragmentById would still return the old pane until
		// the transaction runs.
		mFragment = fragment;
	}
}
