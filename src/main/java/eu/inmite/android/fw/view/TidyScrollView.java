package eu.inmite.android.fw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * {@link android.widget.ScrollView} that lets its children handle horizontal gestures.
 * 1. Scrolling based on X axis -> onInterceptTouchEvent result is forced to false -> child can steal the touch
 * 2. Scrolling based on Y axis -> standard behavior
 */
public class TidyScrollView extends ScrollView {
    private int mLastMotionX;
    private int mLastMotionY;

    /**
     * Per-gesture decision: null means undecided, true means horizontal so children keep the
     * touch, false means normal vertical scrolling.
     */
    private Boolean mForceTakeOff = null;


    public TidyScrollView(Context context) {
        super(context);
    }

    public TidyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TidyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass still sees every event so its own drag tracking stays consistent. Only
        // the returned value is overridden.
        boolean rv = super.onInterceptTouchEvent(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            mLastMotionX = x;
            mLastMotionY = y;
            // An intercepted gesture's up goes to onTouchEvent, so a new gesture starts undecided.
            mForceTakeOff = null;
        } break;

        // Clears the decision so the next gesture is judged afresh.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            mForceTakeOff = null;
        } break;

        case MotionEvent.ACTION_MOVE: {
            // Decided once per gesture, at the first move the scroll view wants to intercept, and
            // kept until the gesture ends. A tie goes to vertical scrolling.
            if (rv && mForceTakeOff == null) {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                final int xDiff = Math.abs(x - mLastMotionX);
                final int yDiff = Math.abs(y - mLastMotionY);
                if (xDiff > yDiff) {
                    rv = false;
                    mForceTakeOff = true;
                } else {
                    mForceTakeOff = false;
                }
            }
        } break;
        }

        if (mForceTakeOff != null && mForceTakeOff) {
            rv = false;
        }
        return rv;
    }
}
