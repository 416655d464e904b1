/*
 * A labelled filter slider: the layout is inflated into this LinearLayout, its child views are
 * bound, and setup then builds a RangeSeekBar<Long> inside the FrameLayout container. Subclasses
 * decide how numbers are printed (formatValue) and whether the bar picks one value with the left
 * thumb frozen or a min–max range (isLeftFrozen). In single mode each drag shows the max thumb's
 * value and notifies OnValueChangeListener. In range mode it shows "min - max" and notifies
 * OnValuesChangeListener. The thumbs only move once setup has run; before that, setValue and
 * setValues change only the text.
 */
package cz.veldenia.letenky.view.seekbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;

public abstract class BaseSeekBar extends LinearLayout {

    /**
     * Kept so subclasses can format values with resources from the same context.
     */
    protected Context mContext;

    @InjectView(R.id.seek_bar_label) TextView vSeekBarLabel;
    @InjectView(R.id.seek_bar_value) TextView vSeekBarValue;
    @InjectView(R.id.seekbar) FrameLayout vSeekBarLayout;
    @InjectView(R.id.seek_bar_min) TextView vSeekBarMin;
    @InjectView(R.id.seek_bar_max) TextView vSeekBarMax;

    /**
     * Null until setup runs; setValue and setValues check for this before moving thumbs.
     */
    private RangeSeekBar<Long> vSeekBar;

    /**
     * Set only through setValue and read only when isLeftFrozen is true, so a range bar never
     * calls it.
     */
    private OnValueChangeListener mValueListener;

    private OnValuesChangeListener mValuesListener;

    public interface OnValueChangeListener {
        void onValueChanged(long value);
    }

    public interface OnValuesChangeListener {
        void onValuesChanged(long minValue, long maxValue);
    }

    public BaseSeekBar(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public BaseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    public BaseSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    /**
     * Inflating with this as the parent attaches the layout before injection, and Views.inject
     * needs every bound id to be present in it.
     */
    private void init(AttributeSet attrs) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_filter_seek_bar, this);
        Views.inject(this, root);

        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.FilterSeekBar, 0, 0);
        try {
            String label = a.getString(R.styleable.FilterSeekBar_label);
            // A null attrs or an absent label attribute yields null here, shown as an empty label.
            if (label == null) {
                label = "";
            }
            vSeekBarLabel.setText(label);
        } finally {
            // Recycling in finally returns the TypedArray even if setText throws.
            a.recycle();
        }
    }

    /**
     * Each call builds a new slider and replaces the old one in the container, while the stored
     * listeners carry over to the new slider.
     */
    public void setup(long minValue, long maxValue) {
        vSeekBarMin.setText(formatValue(minValue));
        vSeekBarMax.setText(formatValue(maxValue));

        vSeekBar = new RangeSeekBar<Long>(minValue, maxValue, isLeftFrozen(), mContext);
        // With notification during drags, the listener and the text update fire on every thumb
        // move, not only on release.
        vSeekBar.setNotifyWhileDragging(true);
        vSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Long>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Long minValue,
                                                    Long maxValue) {
                if (isLeftFrozen()) {
                    updateValue(maxValue);
                    if (mValueListener != null) {
                        mValueListener.onValueChanged(maxValue);
                    }
                } else {
                    updateValues(minValue, maxValue);
                    if (mValuesListener != null) {
                        mValuesListener.onValuesChanged(minValue, maxValue);
                    }
                }
            }
        });

        vSeekBarLayout.removeAllViews();
        vSeekBarLayout.addView(vSeekBar);

        // An empty range such as setup(100, 100) leaves nothing to choose, so the slider is
        // disabled but still shows both labels.
        if (minValue == maxValue) {
            vSeekBar.setEnabled(false);
        }
    }

    /**
     * The text is updated here directly, so it reflects the value even when called before setup.
     */
    public void setValue(long value, OnValueChangeListener listener) {
        mValueListener = listener;
        if (vSeekBar != null) {
            vSeekBar.setSelectedMaxValue(value);
        }
        updateValue(value);
    }

    public void setValues(long minValue, long maxValue, OnValuesChangeListener listener) {
        mValuesListener = listener;
        if (vSeekBar != null) {
            vSeekBar.setSelectedMinValue(minValue);
            vSeekBar.setSelectedMaxValue(maxValue);
        }
        updateValues(minValue, maxValue);
    }

    private void updateValue(long value) {
        vSeekBarValue.setText(formatValue(value));
    }

    private void updateValues(long minValue, long maxValue) {
        // Both ends go through the subclass formatter and are joined with " - ", giving "<min> -
        // <max>".
        vSeekBarValue.setText(formatValue(minValue) + " - " + formatValue(maxValue));
    }

    /**
     * Used for the min and max labels in setup and for the value text on every change.
     */
    abstract String formatValue(long value);

    /**
     * Read when the slider is built and again on every change event, so it should give the same
     * answer each time.
     */
    abstract boolean isLeftFrozen();

}
