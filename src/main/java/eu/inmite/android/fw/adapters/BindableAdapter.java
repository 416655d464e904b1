/*
 * newView makes a row only when the list offers no recycled view, and bindView always fills it
 * with getItem's value. Subclasses never deal with recycling themselves.
 */
package eu.inmite.android.fw.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter that splits getView into creating a row (newView, only when nothing can be recycled) and
 * filling it (bindView, every time).
 */
public abstract class BindableAdapter<T> extends BaseAdapter {

	private final LayoutInflater mInflater;

	public BindableAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public abstract T getItem(int position);

	@Override
	public final View getView(int position, View view, ViewGroup container) {
		if (view == null) {
			// A recycled view still shows an earlier row, so bindView must set every part of it.
			view = newView(mInflater, position, container);
		}
		bindView(getItem(position), position, view);
		return view;
	}

	public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

	public abstract void bindView(T item, int position, View view);
}
