/*
 * Builds a horizontal bar of menu buttons from a menu that a callback fills, and attaches it below
 * a given root view's content. createMenu checks its arguments, the constructor reads theme
 * styling, and then invalidateBottomMenu runs. On its first run with a non-empty menu, it asks the
 * callback to create the menu, builds buttons from it and moves the root's existing children into
 * a content frame above the bar. Later calls reuse the stored menu, let the callback prepare it
 * again and rebuild every button. Items marked as overflow go into a separate menu shown in a
 * popup from an overflow button, and each click is reported to the callback's selection method.
 */
package eu.inmite.android.fw.view.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import eu.inmite.android.fw.R;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.view.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom bar with action items and an overflow menu, built from a menu supplied by a callback.
 */
public class BottomMenuBar extends LinearLayout {
    /**
     * Container whose children get wrapped. The bar is added under it only once, when the first
     * non-empty menu is built.
     */
    private final ViewGroup mRootView;
    private final IMenuCallback mCallback;
    private final int mOverflowIconId;
    private final int mSeparatorResource;

    /**
     * Null until buildFromMenu first runs. This null state is what tells invalidateBottomMenu to
     * create the menu and decorate the root.
     */
    private SimpleMenu mMenu;

    private BottomMenuBar(ViewGroup rootView, IMenuCallback callback) {
        super(rootView.getContext());
        mCallback = callback;
        mRootView = rootView;

        setOrientation(HORIZONTAL);

        // Theme defaults used as fallbacks when the bar's own style leaves the background or
        // separator unset. Indices 0 and 1 follow the order of this attribute array.
        final TypedArray defaults = getContext().getTheme().obtainStyledAttributes(new int[]{ android.R.attr.colorBackground, android.R.attr.dividerHorizontal });
        final int defaultBackgroundId = defaults.getResourceId(0, 0); // default background
        final int defaultSeparatorId = defaults.getResourceId(1, 0); // default separator

        // No XML attribute set is passed, so attributes come from the style that the theme's
        // bmbStyle attribute points to.
        final TypedArray array = getContext().getTheme().obtainStyledAttributes(null, R.styleable.BottomMenuBar, R.attr.bmbStyle, 0);
        mOverflowIconId = array.getResourceId(R.styleable.BottomMenuBar_bmb_overflowIcon, 0);
        mSeparatorResource = array.getResourceId(R.styleable.BottomMenuBar_bmb_separator, defaultSeparatorId);

        final int backgroundResource = array.getResourceId(R.styleable.BottomMenuBar_bmb_background, defaultBackgroundId);
        setBackgroundResource(backgroundResource);

        defaults.recycle();
        array.recycle();
    }

    /**
     * Instantiates {@link BottomMenuBar} with its content based on callback supplied as parameter.
     */
    public static BottomMenuBar createMenu(ViewGroup rootView, IMenuCallback callback) {
        if (rootView == null) {
            throw new IllegalArgumentException("root view cannot be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("menu callback cannot be null");
        }
        BottomMenuBar bar = new BottomMenuBar(rootView, callback);
        bar.invalidateBottomMenu();
        return bar;
    }



    /**
     * Updates bottom menu based on callback supplied in {@link #createMenu(android.view.ViewGroup,
     * eu.inmite.android.fw.view.bottombar.BottomMenuBar.IMenuCallback)} method.
     */
    public void invalidateBottomMenu() {
        // On later calls the callback may change the visibility or state of the stored items
        // before every view is rebuilt. The root is not decorated again.
        if (mMenu != null) {
            mCallback.onPrepareBottomMenu(mMenu);
            buildFromMenu(mMenu);
        } else {
            SimpleMenu menu = new SimpleMenu(getContext());
            mCallback.onCreateBottomMenu(SL.get(getContext(), BottomMenuInflater.class), menu);
            // An empty menu leaves mMenu null and the root untouched, so the next call tries
            // creation again.
            if (menu.size() > 0) {
                mCallback.onPrepareBottomMenu(menu);
                buildFromMenu(menu);
                decorateViewWithBottomMenu(mRootView, this);
            }
        }
    }


    private static void decorateViewWithBottomMenu(ViewGroup rootView, BottomMenuBar bar) {
        List<View> views = null;
        if (rootView.getChildCount() > 0) {
            views = new ArrayList<View>(1);
            int n = rootView.getChildCount();
            for (int i = 0; i < n; i++) {
                // Always takes index 0 because each removal shifts the remaining children down, so
                // the list keeps their original order.
                View child = rootView.getChildAt(0);
                rootView.removeView(child);
                views.add(child);
            }
        }
        Context context = rootView.getContext();
        FrameLayout contentHost = new FrameLayout(context);

        if (views != null) {
            for (View child : views) {
                contentHost.addView(child);
            }
        }

        LinearLayout newRoot = new LinearLayout(context);
        newRoot.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 with zero height lets the content fill all the height left over after the
        // fixed-height bar.
        newRoot.addView(contentHost, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        newRoot.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.bottombar_button_height)));
        // The root ends with one child, the new vertical layout. showOverflowMenu relies on this
        // nesting to reach the root in two parent steps.
        rootView.addView(newRoot);
    }

    private void buildFromMenu(SimpleMenu menu) {
        // Storing the menu here switches invalidateBottomMenu to its rebuild path.
        mMenu = menu;
        removeAllViews();
        int n = menu.size();
        Menu overflowMenu = null;
        boolean isOverflowMenuVisible = false;
        boolean isAnyActionItemVisible = false;
        for (int i = 0; i < n; i++) {
            MenuItem item = menu.getItem(i);
            // Overflow items are copied, not moved, into a fresh menu with the same group, id,
            // order and title, so the popup lists them apart from the action buttons.
            if (menu.getOverflowItemIds().contains(item.getItemId())) {
                if (overflowMenu == null) {
                    overflowMenu = new SimpleMenu(getContext());
                }
                overflowMenu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
                MenuItem overflowItem = overflowMenu.getItem(overflowMenu.size() - 1);

                // copy visibility of the original item
                overflowItem.setVisible(item.isVisible());

                if (item.isVisible()) {
                    isOverflowMenuVisible = true;
                }

                // copy enabled state of the original item
                overflowItem.setEnabled(item.isEnabled());

            } else if (item.isVisible()) {
                // A separator goes before each visible action button except the first, e.g. three
                // visible items give button, separator, button, separator, button.
                if (isAnyActionItemVisible) {
                    View separator = createSeparator();
                    addView(separator);
                }
                View actionItem = createActionItemFromMenuItem(item, menu);
                addView(actionItem);
                isAnyActionItemVisible = true;

            }
        }
        // The overflow button is added only when at least one overflow item is visible, and it
        // always comes last.
        if (overflowMenu != null && isOverflowMenuVisible) {
            View separator = createSeparator();
            addView(separator);
            View view = createOverflowMenu(menu, overflowMenu);
            addView(view);
        }


        // With nothing visible the bar becomes GONE, so the content frame takes the whole height.
        if (isOverflowMenuVisible || isAnyActionItemVisible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private View createOverflowMenu(SimpleMenu parentMenu, final Menu overflowMenu) {
        // This item exists only to carry the overflow icon, so the image-button factory can be
        // reused for the overflow button.
        MenuItem item = new SimpleMenuItem(parentMenu, R.id.bottom_bar_overflow, 0, null);
        item.setIcon(mOverflowIconId);
        View overflowView = createActionImageButton(item);
        overflowView.setContentDescription(getContext().getString(R.string.description_overflow));
        overflowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverflowMenu(v, overflowMenu);
            }
        });
        return overflowView;
    }

    private void showOverflowMenu(View anchor, final Menu overflowMenu) {
        final SimpleMenu menuForAdapter = new SimpleMenu(getContext());
        // Hidden and disabled overflow items are left out of the popup, so popup positions index
        // menuForAdapter, not overflowMenu.
        for (int i = 0; i < overflowMenu.size(); i++) {
            MenuItem item = overflowMenu.getItem(i);
            if (item.isVisible() && item.isEnabled()) {
                menuForAdapter.add((SimpleMenuItem) item);
            }
        }
        PopupMenu popupMenu = new PopupMenu(getContext());
        popupMenu.setAdapter(new PopupMenu.PopupMenuAdapter(menuForAdapter));
        popupMenu.setOnItemClickListener(new PopupMenu.IMenuClickListener() {
            @Override
            public void onItemClick(View view, int position, Adapter adapter) {
                MenuItem item = menuForAdapter.getItem(position);
                if (mCallback != null) {
                    mCallback.onBottomMenuItemSelected(item);
                }
            }
        });
        // The first parent is the vertical wrapper and the second is the root view passed to
        // createMenu.
        popupMenu.show((ViewGroup) getParent().getParent(), anchor);
    }

    private View createActionItemFromMenuItem(final MenuItem item, SimpleMenu menu) {
        View actionView;
        int itemId = item.getItemId();

        boolean isTextButton = menu.getTextItemIds().contains(itemId);

        if (isTextButton) {
            actionView = createActionTextButton(item);
        } else {
            actionView = createActionImageButton(item);
        }

        // copy enabled state of the menu item
        actionView.setEnabled(item.isEnabled());
        actionView.setContentDescription(item.getTitle());
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onBottomMenuItemSelected(item);
                }
            }
        });
        // Giving the button the menu item's id lets it be found by that id in the view tree.
        actionView.setId(itemId);
        return actionView;
    }

    private View createActionTextButton(MenuItem item) {
        Button actionButton = new Button(getContext(), null, R.attr.bmbItemStyle);
        actionButton.setText(item.getTitle().toString());
        // Weight 1 makes text buttons share the width left after the fixed-width image buttons and
        // the separators.
        actionButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        if(item.getIcon() != null){
            // The icon is drawn to the right of the text.
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, item.getIcon(), null);
        }
        return actionButton;
    }

    private View createActionImageButton(MenuItem item) {
        ImageButton actionButton = new ImageButton(getContext(), null, R.attr.bmbItemStyle);
        actionButton.setImageDrawable(item.getIcon());
        actionButton.setScaleType(ImageView.ScaleType.CENTER);
        actionButton.setLayoutParams(new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.bottombar_button_width), ViewGroup.LayoutParams.MATCH_PARENT));
        return actionButton;
    }

    private View createSeparator() {
        View view = new View(getContext());
        view.setBackgroundResource(mSeparatorResource);
        // One dp rounded to pixels, e.g. density 1.5 gives (int)(1.5 + 0.5) = 2 px.
        view.setLayoutParams(new LayoutParams((int)(getResources().getDisplayMetrics().density + 0.5), ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Define interface that should create menu
     */
    public static interface IMenuCallback {

        /**
         * Called when the menu for the view is created.
         */
        void onCreateBottomMenu(MenuInflater menuInflater, Menu menu);

        /**
         * Called each time the bottom menu is built.
         */
        void onPrepareBottomMenu(Menu menu);

        /**
         * Called on click on any action item
         */
        boolean onBottomMenuItemSelected(MenuItem item);
    }
}
