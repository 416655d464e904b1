package eu.inmite.android.fw.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.inmite.android.fw.R;

/**
 * PopupMenu is a custom-made Menu-like view.
 * It can be attached to any view and it is shown over other views (pop-up).
 * It is able to scroll automatically when menu has too many items (when it's taller than the screen).
 * <p/>
 * Limitations:
 * - no header
 * - no icons
 * - no group support (group id is ignored)
 */
public class PopupMenu extends FrameLayout {

	private final float CLICK_MAX_MOVE;
	public static final int MAX_ITEMS_TO_MEASSURE = 10;
	private ViewGroup mCurrentContainer;
	private Adapter mAdapter;
	private int mDesiredMenuWidth;
	private IMenuClickListener mItemClickListener;
	private ListView mScrollContainer;
	private final int mMinMargin;
	/**
	 * close() does not set this; it becomes true when removal detaches the view from the window,
	 * and show resets it.
	 */
	private boolean mIsClosed;
	private InputMethodManager mImm;
	private float mTouchStartX;
	private float mTouchStartY;

	public PopupMenu(Context context) {
		super(context);
		mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mMinMargin = (int) context.getResources().getDimension(R.dimen.grid_2);
		CLICK_MAX_MOVE = ViewConfiguration.get(context).getScaledTouchSlop();
		setId(R.id.popupMenu);
		setClickable(true); // this is needed for consuming touch events
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mIsClosed = true;
		mAdapter = null;
	}

	/**
	 * Set Adapter.
	 * This should be done only as an initialization - the method only provides correctly sized the container.
	 *
	 * @param adapter Adapter, any type
	 */
	public void setAdapter(ListAdapter adapter) {
		if (adapter == null) {
			throw new IllegalArgumentException("adapter cannot be null");
		}
		mAdapter = adapter; // keep the reference for future use
		if (mScrollContainer == null) {
			// we create this only once, when neccessary now
			mScrollContainer = new ListView(getContext());
			mScrollContainer.setDivider(new ColorDrawable(getResources().getColor(R.color.menu_separator_gray)));
			// Rounds density to whole pixels. For example, density 1.5 gives a 2 px divider.
			mScrollContainer.setDividerHeight((int) (getResources().getDisplayMetrics().density + 0.5f));
			mScrollContainer.setBackgroundResource(R.drawable.bg_content_menu);
			mScrollContainer.setClickable(false);
			// Lets requestFocus in show succeed in touch mode, so key events such as back reach
			// this view.
			mScrollContainer.setFocusableInTouchMode(true);
			mScrollContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(view, position, mAdapter);
						// The menu closes after a click only when a listener is set.
						close();
					}
				}
			});
			addView(mScrollContainer);
		}
		// resize here, in runtime
		int itemsWidth = measureMenuWidth(adapter);
		mDesiredMenuWidth = mScrollContainer.getPaddingLeft() + itemsWidth + mScrollContainer.getPaddingRight();
		mScrollContainer.setAdapter(adapter);
	}

	private int measureMenuWidth(ListAdapter adapter) {
		// measure menu width - iterate through created items to get the minimum width
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxWidth = 0;
		// Reads mAdapter rather than the argument, so setAdapter must assign mAdapter before
		// measuring. Items past the tenth are not measured, so a wider later item does not widen
		// the menu.
		int itemsToMeasure = Math.min(mAdapter.getCount(), MAX_ITEMS_TO_MEASSURE);
		FrameLayout measureParent = new FrameLayout(getContext());
		for (int i = 0; i < itemsToMeasure; i++) {
			View itemView = adapter.getView(i, null, measureParent);
			itemView.measure(widthMeasureSpec, heightMeasureSpec);
			maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
		}
		return maxWidth;
	}

	/**
	 * Show the menu in specified view group
	 */
	public void show(ViewGroup container, View anchorView) {
		if (container == null) {
			throw new IllegalArgumentException("container view cannot be null");
		}
		// close() clears the list adapter, so setAdapter must be called again before showing after
		// a close.
		if (mScrollContainer.getAdapter() == null) {
			throw new IllegalStateException("you must call setAdapter() first");
		}
		// Detaching from the old parent first lets show be called repeatedly, since addView
		// rejects a view that already has a parent.
		if (mCurrentContainer != null) {
			// remove from previous parent
			mCurrentContainer.removeView(this);
		}
		mCurrentContainer = container;

		// Keeps at least mMinMargin free on each side. For example, a 720 px container with a 16
		// px margin caps the width at 688.
		int menuWidth = Math.min(mCurrentContainer.getWidth() - 2 * mMinMargin, mDesiredMenuWidth);
		FrameLayout.LayoutParams params = computeMenuLayoutParams(anchorView, container, menuWidth);

		mScrollContainer.setLayoutParams(params);
		// when container uses wrap-content, there might be no appropriate layout params so the dialog is not centered
		if (mCurrentContainer.getHeight() > 0) {
			FrameLayout.LayoutParams outerParams = generateDefaultLayoutParams();
			outerParams.height = mCurrentContainer.getHeight();
			this.setLayoutParams(outerParams);
		}
		// add popup menu to the container
		mCurrentContainer.addView(this);
		mIsClosed = false;
		mScrollContainer.requestFocus();
		mScrollContainer.setSelection(-1); // enable focus without selecting any item
	}

	private FrameLayout.LayoutParams computeMenuLayoutParams(View anchorView, ViewGroup container, int menuWidth) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(menuWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		// find proper coordinates based on anchor view - use it only ass a hint to position our menu
		int[] anchorLocation = new int[2];
		int[] containerLocation = new int[2];
		int[] anchorLocationInContainer = new int[2];
		if (anchorView != null) {
			// mCurrentContainer is the same container here, because show assigns it before calling
			// this method.
			mCurrentContainer.getLocationInWindow(containerLocation);
			anchorView.getLocationInWindow(anchorLocation);
			anchorLocationInContainer[0] = anchorLocation[0] - containerLocation[0];
			anchorLocationInContainer[1] = anchorLocation[1] - containerLocation[1];
			final int containerWidth = container.getWidth();
			final int containerHeight = container.getHeight();

			// Aligns the menu's right edge with the anchor's right edge. For example, a container
			// 720 wide and an anchor at x 600 with width 100 give rightMargin 20.
			params.rightMargin = containerWidth - anchorLocationInContainer[0] - anchorView.getWidth();
			params.gravity = Gravity.RIGHT;
			if (anchorLocationInContainer[0] > containerWidth / 2) {
				// anchor is on the right side of the screen
				params.leftMargin = mMinMargin;
			} else {
				// anchor is on the left side of the screen
				params.leftMargin = anchorLocationInContainer[0];
			}
			// Shrinks the menu when the space left of the anchor's right edge is narrower than the
			// menu.
			final int availableWidth = containerWidth - params.rightMargin;
			if (availableWidth < menuWidth) {
				params.width = availableWidth;
			}
			if (anchorLocationInContainer[1] > containerHeight / 2) {
				// anchor is on the bottom part of the screen
				params.bottomMargin = containerHeight - anchorLocationInContainer[1];
				params.gravity |= Gravity.BOTTOM;
				params.topMargin = mMinMargin;
			} else {
				// anchor is on the top part of the screen
				params.topMargin = anchorLocationInContainer[1] + anchorView.getHeight();
				params.gravity |= Gravity.TOP;
				params.bottomMargin = mMinMargin;
			}
		} else {
			params.gravity = Gravity.CENTER;
		}
		return params;
	}

	public void setOnItemClickListener(IMenuClickListener listener) {
		mItemClickListener = listener;
	}

	public void close() {
		if (mCurrentContainer != null) {
			// Clearing the adapter here forces a new setAdapter before the next show.
			mScrollContainer.setAdapter(null);
			mCurrentContainer.removeView(this);
			// Hides any soft keyboard left open while the menu was showing.
			if (mImm.isActive()) {
				mImm.hideSoftInputFromWindow(mCurrentContainer.getWindowToken(), 0);
			}
		}
	}

	public boolean isClosed() {
		return mIsClosed;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		float x = ev.getX();
		float y = ev.getY();
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mTouchStartX = x;
				mTouchStartY = y;
				break;

			case MotionEvent.ACTION_UP:
				// Movement under the touch slop on both axes counts as a tap, not a scroll.
				boolean wasClick = Math.abs(x - mTouchStartX) < CLICK_MAX_MOVE && Math.abs(y - mTouchStartY) < CLICK_MAX_MOVE;
				// x and y are in this view's coordinates, the same frame as the child's left, top,
				// right and bottom.
				boolean eventOnMenu = pointInView(mScrollContainer, x, y);
				if (wasClick && !eventOnMenu) {
					// click detected outside menu - close menu
					close();
					return true;
				}
				// otherwise handle the event as normal
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Consuming the first DOWN and starting tracking lets the matching UP close the menu;
			// repeated DOWNs fall through.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && !isClosed()) {
				// start tracking if the constraints are met
				getKeyDispatcherState().startTracking(event, this);
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP && !isClosed()) {
				// try to close - the event was tracked for some time
				getKeyDispatcherState().handleUpEvent(event);
				// An untracked or cancelled UP, for example a long press, leaves the menu open.
				if (event.isTracking() && !event.isCanceled()) {
					close();
					return true;
				}
			}
		}
		// else we corectly didn't interfere with other key events
		return super.dispatchKeyEvent(event);
	}

	private boolean pointInView(View view, float localX, float localY) {
		return localX >= view.getLeft() && localX < view.getRight() && localY >= view.getTop() &&
				localY < view.getBottom();
	}

	/**
	 * Adapters for android menus
	 *
	 * @see Menu
	 */
	public static class PopupMenuAdapter extends BaseAdapter {

		private final Menu menu;

		public PopupMenuAdapter(Menu menu) {
			this.menu = menu;
		}

		public int getCount() {
			return menu == null ? 0 : menu.size();
		}

		public MenuItem getItem(int position) {
			return menu.getItem(position);
		}

		public long getItemId(int position) {
			return menu.getItem(position).getItemId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;

			if (convertView == null) {
				// If it is not recycled, initialize some attributes.
				view = createNewView(parent.getContext());
			} else {
				// Recycled views must be TextViews, as createNewView produces.
				view = (TextView) convertView;
			}
			view.setText(getItem(position).getTitle());

			return view;
		}

		protected TextView createNewView(Context context) {
			TextView view = new TextView(context, null, android.R.attr.textAppearanceListItemSmall);
			view.setSingleLine();
			int padding = context.getResources().getDimensionPixelSize(R.dimen.grid_3);
			view.setPadding(padding, padding, padding, padding);
			return view;
		}
	}

	/**
	 * Adapter for various basic types (ie: int, String)
	 *
	 * @param <T>
	 * @see ArrayAdapter
	 */
	public static abstract class PopupAdapter<T> extends ArrayAdapter<T> {

		public PopupAdapter(Context context, T[] values, int layoutItemId) {
			super(context, layoutItemId, values);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The root of layoutItemId must be a TextView, or this cast fails.
			TextView txt = (TextView) super.getView(position, convertView, parent);
			txt.setText(getLabel(position));
			return txt;
		}

		protected abstract CharSequence getLabel(int position);

	}

	/**
	 * Called each time the menu item is clicked.
	 */
	public interface IMenuClickListener {
		/**
		 * Called each time the menu item is clicked.
		 *
		 * @param view     clicked item view
		 * @param position position of this view in adapter
		 * @param parent   adapter of the menu
		 */
		void onItemClick(View view, int position, Adapter parent);
	}

}
