/*
 * Stores the state a MenuItem setter chain writes and returns it unchanged from the getters; every
 * setter returns this so calls chain. The owning SimpleMenu supplies the Context used to turn
 * title and icon resource ids into values, and SimpleMenu reads isOverflowItem and isTextItem to
 * split items between overflow and text buttons. Group id is the one field SimpleMenu writes
 * directly after construction.
 */
package eu.inmite.android.fw.view.bottombar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * Item of a SimpleMenu. It keeps what a bottom bar button needs; action views, action providers,
 * sub menus and click listeners are not supported.
 */
public class SimpleMenuItem implements MenuItem {

    /**
     * Source of the Context for setTitle(int) and the lazy icon load.
     */
    private final SimpleMenu mMenu;
    private final int mId;
    private final int mOrder;
    /**
     * Not final and package-private: SimpleMenu.add assigns it right after construction.
     */
    int mGroupId;

    private CharSequence mTitle;
    private CharSequence mTitleCondensed;
    private Drawable mIcon;
    /**
     * Zero means no resource icon; the two setIcon methods keep only one of mIcon and this id in
     * use at a time.
     */
    private int mIconResId;
    private Intent mIntent;
    private char mNumericShortcut;
    private char mAlphabeticShortcut;
    private boolean mCheckable;
    private boolean mChecked;
    private boolean mVisible = true;
    private boolean mEnabled = true;
    /** Items are buttons unless showAsAction says never. */
    private int mShowAsAction = SHOW_AS_ACTION_IF_ROOM;

    public SimpleMenuItem(SimpleMenu menu, int id, int order, CharSequence title) {
        mMenu = menu;
        mId = id;
        mOrder = order;
        mTitle = title;
    }

    boolean isOverflowItem() {
        // SHOW_AS_ACTION_NEVER is 0, so this is true when neither the ifRoom (1) nor the always
        // (2) bit is set. Example: never gives 0 & 3 = 0, overflow; ifRoom|withText gives 5 & 3 =
        // 1, a button.
        return (mShowAsAction & (SHOW_AS_ACTION_IF_ROOM | SHOW_AS_ACTION_ALWAYS)) == SHOW_AS_ACTION_NEVER;
    }

    boolean isTextItem() {
        // Example: ifRoom|withText is 5, and 5 & 4 = 4, so the item is a text item; the default
        // ifRoom gives 1 & 4 = 0.
        return (mShowAsAction & SHOW_AS_ACTION_WITH_TEXT) != 0;
    }

    @Override
    public int getItemId() {
        return mId;
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // Resolved at once through the menu's context; later locale changes do not update the
        // stored text.
        return setTitle(mMenu.mContext.getText(title));
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        mTitleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title was set, so the result is null only
        // when both are null.
        return mTitleCondensed != null ? mTitleCondensed : mTitle;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        mIcon = icon;
        // Clears the resource id so getIcon does not replace this drawable with a loaded one.
        mIconResId = 0;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // Drops any earlier drawable so getIcon loads the new resource instead of returning the
        // old image.
        mIcon = null;
        mIconResId = iconRes;
        return this;
    }

    /**
     * Loads an icon set by resource id on first use; none for id 0.
     */
    @Override
    public Drawable getIcon() {
        if (mIcon == null && mIconResId != 0) {
            // The loaded drawable is cached in mIcon, so the resource is read once per
            // setIcon(int).
            mIcon = mMenu.mContext.getResources().getDrawable(mIconResId);
        }
        return mIcon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        mNumericShortcut = numericChar;
        mAlphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        mNumericShortcut = numericChar;
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return mNumericShortcut;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        mAlphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return mAlphabeticShortcut;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        mCheckable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return mCheckable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        mVisible = visible;
        return this;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        mEnabled = enabled;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public boolean hasSubMenu() {
        // Always false, matching SimpleMenu, whose addSubMenu methods throw.
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        throw new UnsupportedOperationException("SimpleMenuItem has no click listener; the bottom bar calls its callback");
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        mShowAsAction = actionEnum;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        // Delegates so both showAsAction paths write the same field read by isOverflowItem and
        // isTextItem.
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        throw new UnsupportedOperationException("SimpleMenuItem has no action view");
    }

    @Override
    public MenuItem setActionView(int resId) {
        throw new UnsupportedOperationException("SimpleMenuItem has no action view");
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        throw new UnsupportedOperationException("SimpleMenuItem has no action provider");
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        throw new UnsupportedOperationException("SimpleMenuItem has no action view");
    }
}
