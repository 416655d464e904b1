/*
 * Selected values are kept as fractions of the range and converted two ways: normalize and
 * denormalize map between T and a fraction, and toScreenX and toNormalized map between a fraction
 * and a pixel. A touch down picks a thumb, trackTouch moves it on every touch event, and
 * notifyListener reports the values. The setters clamp and redraw but never notify the listener.
 * onDraw reads only the two fractions and the current size, so a resize keeps the selection.
 */
package cz.veldenia.letenky.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with two thumbs that select a range between two bounds. A drag moves the thumb nearer
 * to the touch, and the listener gets both selected values: while dragging when asked to, and
 * always when the finger lifts. With the left thumb frozen the lower value stays at the lower
 * bound, that thumb is not drawn, and every touch moves the upper thumb.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int COLOR_TRACK = Color.LTGRAY;
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_DISABLED = Color.GRAY;

    /**
     * Kept only for its runtime type, which decides what number type denormalize returns.
     */
    private final T mAbsoluteMinValue;
    private final double mAbsoluteMin;
    private final double mAbsoluteMax;
    private final boolean mLeftFrozen;

    /**
     * Selected values as fractions of the range, 0 at the lower bound and 1 at the upper one.
     */
    private double mNormalizedMin = 0d;
    private double mNormalizedMax = 1d;

    private boolean mDraggingMin;
    private boolean mNotifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mLineHeight;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, boolean leftFrozen, Context context) {
        super(context);
        mAbsoluteMinValue = absoluteMinValue;
        mAbsoluteMin = absoluteMinValue.doubleValue();
        mAbsoluteMax = absoluteMaxValue.doubleValue();
        mLeftFrozen = leftFrozen;

        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mLineHeight = 4 * density;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        mNotifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    /**
     * Clamped between the lower bound and the selected maximum.
     */
    public void setSelectedMinValue(T value) {
        // Example with bounds 100 and 300: a value of 150 gives 0.25, and 50 gives -0.25, which is
        // clamped to 0. A value above the selected maximum is pulled down to it.
        mNormalizedMin = Math.max(0d, Math.min(normalize(value), mNormalizedMax));
        invalidate();
    }

    /**
     * Clamped between the selected minimum and the upper bound.
     */
    public void setSelectedMaxValue(T value) {
        mNormalizedMax = Math.min(1d, Math.max(normalize(value), mNormalizedMin));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the bar asks for 16 thumb radii, 192 px at density 1. Otherwise it
        // takes the full offered width, even under AT_MOST.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (mThumbRadius * 16) : MeasureSpec.getSize(widthMeasureSpec);
        // Asks for three thumb radii of height, 36 px at density 1, unless the parent's spec
        // forces another size.
        int height = resolveSize((int) (mThumbRadius * 3), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float top = centerY - mLineHeight / 2;
        float bottom = centerY + mLineHeight / 2;
        float minX = toScreenX(mNormalizedMin);
        float maxX = toScreenX(mNormalizedMax);

        mPaint.setColor(COLOR_TRACK);
        // The grey track runs between the thumb centres at either end, and the selected part is
        // painted over it.
        canvas.drawRect(mThumbRadius, top, getWidth() - mThumbRadius, bottom, mPaint);

        mPaint.setColor(isEnabled() ? COLOR_SELECTED : COLOR_DISABLED);
        canvas.drawRect(minX, top, maxX, bottom, mPaint);
        if (!mLeftFrozen) {
            canvas.drawCircle(minX, centerY, mThumbRadius, mPaint);
        }
        canvas.drawCircle(maxX, centerY, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets the touch go to the parent while the bar is disabled.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; from between two thumbs on one spot, the side of the
                // touch decides.
                float minDistance = Math.abs(event.getX() - toScreenX(mNormalizedMin));
                float maxDistance = Math.abs(event.getX() - toScreenX(mNormalizedMax));
                // Example on a 200 px bar with thumbs at 60 and 140: a touch at 90 is 30 px from
                // the minimum and 50 px from the maximum, so the minimum is dragged.
                mDraggingMin = !mLeftFrozen && (minDistance < maxDistance
                        || (minDistance == maxDistance && event.getX() < toScreenX(mNormalizedMin)));
                setPressed(true);
                // Keeps a surrounding scroll view from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The thumb jumps to the finger on touch down, not only on the first move.
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                if (mNotifyWhileDragging) {
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                notifyListener();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The thumb stays where the last move put it, and the listener is not told.
                setPressed(false);
                break;
        }
        return true;
    }

    /**
     * Moves the dragged thumb to the touch, within the bounds and not past the other thumb.
     */
    private void trackTouch(MotionEvent event) {
        double normalized = toNormalized(event.getX());
        if (mDraggingMin) {
            // Once the thumbs meet, moving further holds the dragged thumb on top of the other
            // one.
            mNormalizedMin = Math.min(normalized, mNormalizedMax);
        } else {
            mNormalizedMax = Math.max(normalized, mNormalizedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, denormalize(mNormalizedMin), denormalize(mNormalizedMax));
        }
    }

    /**
     * The track runs between the thumb centres at either end, one thumb radius in from each edge.
     */
    private float toScreenX(double normalized) {
        // Example with radius 12 and width 200: the track is 176 px long, so 0.5 maps to 12 + 88 =
        // 100.
        return (float) (mThumbRadius + normalized * (getWidth() - 2 * mThumbRadius));
    }

    private double toNormalized(float screenX) {
        double trackWidth = getWidth() - 2 * mThumbRadius;
        // A view narrower than two thumbs, or not yet laid out, has no track, so every touch then
        // maps to 0.
        if (trackWidth <= 0) {
            return 0d;
        }
        // Example on the same 200 px view: x = 100 gives (100 - 12) / 176 = 0.5, and a touch left
        // of the track gives 0.
        return Math.max(0d, Math.min(1d, (screenX - mThumbRadius) / trackWidth));
    }

    private double normalize(T value) {
        if (mAbsoluteMax == mAbsoluteMin) {
            // Equal bounds would divide by zero, so every value then maps to 0.
            return 0d;
        }
        return (value.doubleValue() - mAbsoluteMin) / (mAbsoluteMax - mAbsoluteMin);
    }

    /**
     * Gives a value of the bounds' own type; whole number types are rounded.
     */
    @SuppressWarnings("unchecked")
    private T denormalize(double normalized) {
        double value = mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin);
        if (mAbsoluteMinValue instanceof Long) {
            // Example with bounds 0 and 10: fraction 0.37 gives 3.7, which is returned as 4.
            return (T) Long.valueOf(Math.round(value));
        }
        if (mAbsoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        // Any other type, Float or Short included, comes back as a Double object.
        return (T) Double.valueOf(value);
    }
}
