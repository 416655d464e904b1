package eu.inmite.android.fw.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Example implementation of BindableAdapter, which displays given list of items.
 *
 * Allows to use custom implementation of item view, which is compatible
 * with lists.
 */
public class ViewAdapter<T> extends BindableAdapter<T> {

    /**
	 * Implement this in your views, that will display an item in this list.
	 * Method setData will be called when the view is bound to an item.
	 */
	public interface ISettableView<T> {
	    /**
	     * bindView casts the inflated layout root to this interface, so mLayoutId must inflate a
	     * view that implements it.
	     */
	    void setData(T item);
	}

	/**
	 * If your items have unique IDs, implement this interface in them
	 */
	public interface IIDProvider {
	    /**
	     * Without this, getItemId falls back to the item's position.
	     */
	    long getId();
	}

	protected List<T> mList;
	protected int mLayoutId;
	private boolean mNotifyOnChange = true;

	public ViewAdapter(Context ctx, List<T> items, int layoutId) {
		super(ctx);
	    // The list is kept by reference, so addData and clear change the caller's list.
	    mList = items;
	    mLayoutId = layoutId;
	}

    public void setData(List<T> newList) {
        this.mList = newList;
        if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

    public void addData(List<T> newList) {
        if (newList != null) {
            if (mList == null) {
                mList = new ArrayList<T>();
            }
            mList.addAll(newList);
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

	public void clear() {
		if (mList != null) {
			mList.clear();
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

    /**
     * Passing false holds back only the automatic notify calls until the next
     * notifyDataSetChanged, which switches it back on.
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mNotifyOnChange = true;
    }

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position) instanceof IIDProvider ? ((IIDProvider) getItem(position)).getId() : position;
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		// attachToRoot is false because the list view attaches rows itself.
		return inflater.inflate(mLayoutId, container, false);
	}

	@Override
	public void bindView(T item, int position, View view) {
		((ISettableView)view).setData(getItem(position));
	}
}
