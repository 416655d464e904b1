/*
 * Fills the navigation drawer list. Each row is a DrawerListItemView inflated from the drawer item
 * layout and given its Item through setData. Item resolves its title from a string resource once,
 * at construction, through the application instance, and userName stays null when the two-argument
 * constructor is used.
 */
package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.DrawerListItemView;

import eu.inmite.android.fw.App;

import java.util.List;

public class LeftDrawerAdapter extends ArrayAdapter<LeftDrawerAdapter.Item>
{

    private Context mContext;
    private List<Item> mItems;

    public LeftDrawerAdapter(Context context, List<Item> objects)
    {
        // Resource id 0 is passed because getView inflates its own layout; mItems holds the same
        // list the superclass receives, and getView reads rows from it by position.
        super(context, 0, objects);
        mContext = context;
        mItems = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // inflate view
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_drawer_item, parent, false);
        }

        // inject data to view
        ((DrawerListItemView) convertView).setData(mItems.get(position));
        return convertView;
    }

    // CLASSES:

    public static class Item
    {
        public String title;
        public int id;
        public String userName;

        public Item(int title, int id, String userName)
        {
            this.title = App.getInstance().getString(title);
            this.id = id;
            this.userName = userName;
        }

        public Item(int title, int id)
        {
            this(title, id, null);
        }
    }
}
