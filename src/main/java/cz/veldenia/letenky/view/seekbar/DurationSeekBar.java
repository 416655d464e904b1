/*
 * A single-value slider with the left thumb frozen that shows its value as a duration through
 * FormatUtil.formatDuration. The long value is narrowed to int, so values beyond int range wrap.
 */
package cz.veldenia.letenky.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import cz.veldenia.letenky.util.FormatUtil;

public class DurationSeekBar extends BaseSeekBar {

    public DurationSeekBar(Context context) {
        super(context);
    }

    public DurationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DurationSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    String formatValue(long value) {
        return FormatUtil.formatDuration(mContext, (int) value);
    }

    @Override
    boolean isLeftFrozen() {
        return true;
    }

}
