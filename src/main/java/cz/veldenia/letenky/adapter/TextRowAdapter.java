package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.veldenia.letenky.R;

import java.util.List;

/**
 * The rows of the spinner adapters here: layoutRes in the closed spinner, item_spinner_dropdown in
 * the open one, each a TextView showing getRowText. The caller's list is kept, not copied.
 */
public abstract class TextRowAdapter<T> extends ArrayAdapter<T> {

    private int mLayoutRes;

    /**
     * layoutRes is the row of the closed spinner; its root must be a TextView.
     */
    public TextRowAdapter(Context context, int layoutRes, List<T> items) {
        super(context, layoutRes, items);
        this.mLayoutRes = layoutRes;
    }

    protected abstract CharSequence getRowText(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fillRow(position, convertView, parent, mLayoutRes);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return fillRow(position, convertView, parent, R.layout.item_spinner_dropdown);
    }

    private View fillRow(int position, View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }

        ((TextView) convertView).setText(getRowText(position));
        return convertView;
    }
}
