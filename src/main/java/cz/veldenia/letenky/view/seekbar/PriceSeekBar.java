/*
 * A range slider that shows both ends and the current selection as currency strings from
 * LocaleUtils.formatCurrency, reporting changes through OnValuesChangeListener.
 */
package cz.veldenia.letenky.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import eu.inmite.android.fw.utils.LocaleUtils;

public class PriceSeekBar extends BaseSeekBar {

    public PriceSeekBar(Context context) {
        super(context);
    }

    public PriceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    String formatValue(long value) {
        return LocaleUtils.formatCurrency(value);
    }

    @Override
    boolean isLeftFrozen() {
        return false;
    }

}
