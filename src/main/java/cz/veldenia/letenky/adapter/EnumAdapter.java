package cz.veldenia.letenky.adapter;

import android.content.Context;

import cz.veldenia.letenky.api.ICodeNameProvider;

import java.util.Arrays;

/**
 * Spinner adapter over code book values. Rows show getName, positions follow the given array.
 */
public class EnumAdapter<T extends ICodeNameProvider> extends TextRowAdapter<T> {

    private T[] mValues;

    /**
     * layoutRes is the row of the closed spinner; its root must be a TextView.
     */
    public EnumAdapter(Context context, T[] values, int layoutRes) {
        super(context, layoutRes, Arrays.asList(values));
        this.mValues = values;
    }

    @Override
    protected CharSequence getRowText(int position) {
        return mValues[position].getName(getContext());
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
