/*
 * Holds menu items in one list that a bottom bar reads by id: getOverflowItemIds and
 * getTextItemIds sort items by their showAsAction flags, while the Menu methods add, find, remove
 * and toggle them. Every add overload ends in add(SimpleMenuItem), so the list is the only state.
 * Group operations loop over all items and match getGroupId. SimpleMenuItem reads mContext to
 * resolve its title and icon resources.
 */
package eu.inmite.android.fw.view.bottombar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A plain list of menu items for BottomMenuBar, filled with a MenuInflater or by add. Items keep
 * the order in which they were added. Sub menus, intent options and shortcuts are not supported.
 */
public class SimpleMenu implements Menu {

    /**
     * Package-private so SimpleMenuItem can resolve string and drawable resource ids; it also
     * turns title resource ids into text in add.
     */
    final Context mContext;
    /**
     * The items' order values are stored but never used to sort this list; getItem indexes it
     * directly.
     */
    private final List<SimpleMenuItem> mItems = new ArrayList<SimpleMenuItem>();

    public SimpleMenu(Context context) {
        mContext = context;
    }

    /**
     * Ids of the items whose showAsAction is never: they go to the overflow menu.
     */
    public List<Integer> getOverflowItemIds() {
        // Returns a new list each call, so callers may change it without touching the menu; empty
        // when every item is a button.
        List<Integer> ids = new ArrayList<Integer>();
        for (SimpleMenuItem item : mItems) {
            if (item.isOverflowItem()) {
                ids.add(item.getItemId());
            }
        }
        return ids;
    }

    /**
     * Ids of the items whose showAsAction has withText: they become text buttons.
     */
    public List<Integer> getTextItemIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (SimpleMenuItem item : mItems) {
            if (item.isTextItem()) {
                ids.add(item.getItemId());
            }
        }
        return ids;
    }

    public MenuItem add(SimpleMenuItem item) {
        mItems.add(item);
        return item;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // NONE (0) is used for group, id and order, so items added this way all share id 0 and
        // findItem returns only the first of them.
        return add(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(NONE, NONE, NONE, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // The group is set through the package-private field because the SimpleMenuItem
        // constructor takes no group.
        SimpleMenuItem item = new SimpleMenuItem(this, itemId, order, title);
        item.mGroupId = groupId;
        return add(item);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The title text is resolved now with this menu's context; an unknown resource id throws
        // from getText.
        return add(groupId, itemId, order, mContext.getText(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("SimpleMenu has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("SimpleMenu has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("SimpleMenu has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("SimpleMenu has no sub menus");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException("SimpleMenu has no intent options");
    }

    @Override
    public void removeItem(int id) {
        // findItem gives null for an unknown id, and removing null from the list changes nothing;
        // with duplicate ids only the first match goes.
        mItems.remove(findItem(id));
    }

    @Override
    public void removeGroup(int groupId) {
        // The iterator's remove is used so items can be dropped while looping without a
        // ConcurrentModificationException.
        for (Iterator<SimpleMenuItem> it = mItems.iterator(); it.hasNext(); ) {
            if (it.next().getGroupId() == groupId) {
                it.remove();
            }
        }
    }

    @Override
    public void clear() {
        mItems.clear();
    }

    /**
     * The exclusive flag is not kept: checking one item leaves the others as they are.
     */
    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (SimpleMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (SimpleMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (SimpleMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (SimpleMenuItem item : mItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        // Linear search, first match wins.
        for (SimpleMenuItem item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // Index follows insertion order; an index outside 0..size()-1 throws
        // IndexOutOfBoundsException.
        return mItems.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // No shortcut handling: reports the key as not consumed.
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
