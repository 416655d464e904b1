package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.ICodeNameProvider;

/**
 * Spinner adapter over code book values. Rows show getName, positions follow the given array.
 */
public class EnumAdapter<T extends ICodeNameProvider> extends ArrayAdapter<T> {

    private Context mContext;
    private T[] mValues;
    private int mLayoutRes;

    /**
     * layoutRes is the row of the closed spinner; its root must be a TextView.
     */
    public EnumAdapter(Context context, T[] values, int layoutRes) {
        super(context, layoutRes, values);
        this.mContext = context;
        this.mValues = values;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
        }

        TextView view = (TextView) convertView;
        view.setText(mValues[position].getName(mContext));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_dropdown, parent, false);
        }

        TextView view = (TextView) convertView;
        view.setText(mValues[position].getName(mContext));
        return convertView;
    }

    /**
     * Gives the position of the first value whose code equals code, or -1 when none does.
     */
    public int getItemNumberByCompanyCode(String code) {
        for (int i = 0; i < mValues.length; i++) {
            if (mValues[i].getCode().equals(code)) {
                return i;
            }
        }
        return -1;
    }
}
