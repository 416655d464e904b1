/*
 * A range slider over millisecond timestamps whose labels show the clock time, prefixed with the
 * short weekday name when the range spans two weekdays. The setup override sets that flag before
 * calling the base setup, which formats the min and max labels straight away.
 */
package cz.veldenia.letenky.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import eu.inmite.android.fw.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeSeekBar extends BaseSeekBar {

    /**
     * Stays false until setup, so values set before setup show the time only.
     */
    private boolean mShouldDisplayDays = false;

    public TimeSeekBar(Context context) {
        super(context);
    }

    public TimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setup(long minValue, long maxValue) {
        // Only weekday names are compared, so for example Mon 22:00 to Tue 06:00 sets the flag,
        // but two times exactly one week apart do not.
        mShouldDisplayDays = !getDay(minValue).equals(getDay(maxValue));
        super.setup(minValue, maxValue);
    }

    @Override
    String formatValue(long value) {
        String formatted = DateTimeUtils.formatTime(mContext, value);
        if (mShouldDisplayDays) {
            formatted = getDay(value) + " " + formatted;
        }
        return formatted;
    }

    @Override
    boolean isLeftFrozen() {
        return false;
    }

    /**
     * The default time zone and locale decide both the weekday and its name.
     */
    private String getDay(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

}
