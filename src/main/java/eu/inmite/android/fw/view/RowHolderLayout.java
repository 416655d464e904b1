/*
 * Lays out exactly two children side by side inside its padding, the first at the left edge and
 * the second at the right edge, and splits the available width between them. The children come
 * from XML or, through the text constructors, are created as a title and value TextView pair.
 * onMeasure first measures both children with unspecified width to learn their wanted size, then
 * divides the width, then measures both again exactly with a shared height. It caches the two
 * children in fields that onLayout and the getters read afterwards. onLayout places the first
 * child by the configured vertical gravity and always bottom-aligns the second.
 */
package eu.inmite.android.fw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.inmite.android.fw.R;

/**
 * Custom layout containing exactly two children, one on the left side and
 * one on the right side.
 */
public class RowHolderLayout extends ViewGroup {
    private View mViewLeft;
    private View mViewRight;

    // when there is not enough space, decides which child keeps its desired width
    private boolean mPreferTitle;
    /**
     * Controls the vertical placement of the left child only. getTop compares it by equality
     * against BOTTOM, TOP, CENTER_VERTICAL and CENTER, and any other value falls back to bottom.
     */
    private int mTitleGravity = Gravity.BOTTOM;
    /**
     * Lower bound in pixels for the child that is not preferred, capped by that child's own wanted
     * width, so a narrow child is never stretched to it.
     */
    private final int mMinimumTitleWidth;

    public RowHolderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowHolderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // set defaults based on device resolution
        float density = context.getResources().getDisplayMetrics().density;
        // 52 dp converted to pixels, e.g. 104 px at density 2, used when the XML attribute is
        // absent.
        float defaultMinWidth = 52 * density;

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RowHolderLayout);
        mMinimumTitleWidth = (int) a.getDimension(R.styleable.RowHolderLayout_layout_minTitleWidth, defaultMinWidth);
        mPreferTitle = a.getBoolean(R.styleable.RowHolderLayout_layout_preferTitle, false);
        mTitleGravity = a.getInteger(R.styleable.RowHolderLayout_layout_titleGravity, Gravity.BOTTOM);
        a.recycle();

    }

    /**
     * Create view programatically with given texts
     *
     * @param context Context
     * @param title   Header title
     * @param value   Body text
     */
    public RowHolderLayout(Context context, CharSequence title, CharSequence value) {
        this(context, title, value, 0);
    }

    /**
     * Programatic text view creation with custom text appearance
     *
     * @param context        Context
     * @param title          Header title
     * @param value          Body text
     * @param textAppearance resource id of a text appearance style applied to both texts
     */
    public RowHolderLayout(Context context, CharSequence title, CharSequence value, int textAppearance) {
        super(context);

        float density = context.getResources().getDisplayMetrics().density;
        // Two dp in pixels, applied as padding to the layout and to both text views.
        int padding = (int) (2 * density);

        mMinimumTitleWidth = (int) (52 * density);
        setPadding(padding, padding, padding, padding);


        TextView valueTextView = new TextView(context, null, 0);

        valueTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        valueTextView.setText(value);
        valueTextView.setTextSize(12f);
        valueTextView.setPadding(padding, padding, padding, padding);
        valueTextView.setId(998);
        valueTextView.setTextAppearance(context, textAppearance);

        TextView titleTextView = new TextView(context, null, 0);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleTextView.setText(title);
        titleTextView.setPadding(padding, padding, padding, padding);
        titleTextView.setTextSize(12f);
        titleTextView.setId(999);
        titleTextView.setTextAppearance(context, textAppearance);

        // Order matters: the title added first becomes child 0 and is laid out on the left, and
        // the value becomes child 1 on the right.
        addView(titleTextView);
        addView(valueTextView);
    }


    /**
     * We have exactly 2 children one left and one right
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() != 2) {
            throw new UnsupportedOperationException("currently this view only supports two children, not " + getChildCount());
        }
        mViewLeft = getChildAt(0);
        mViewRight = getChildAt(1);

        // Width the children may share, with the layout's own horizontal padding excluded.
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // first measure unspecified so we will get desired content size
        final int wrapContentWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        mViewLeft.measure(wrapContentWidthSpec, heightMeasureSpec);
        mViewRight.measure(wrapContentWidthSpec, heightMeasureSpec);

        final int rightMeasuredWidth = mViewRight.getMeasuredWidth();
        final int leftMeasuredWidth = mViewLeft.getMeasuredWidth();
        int leftWidth;
        int rightWidth;
        // Left keeps its wanted width and right gets the rest, but never less than min(minimum,
        // right wanted). E.g. width 200, left 180, right 100, minimum 52: right would be 20 < 52,
        // so left shrinks by 32 to 148 and right gets 52. With left 100 instead, right gets
        // min(100, 100) = 100.
        if (mPreferTitle) {
            final int leftMinimumWidth = Math.min(mMinimumTitleWidth, rightMeasuredWidth);
            leftWidth = leftMeasuredWidth;
            rightWidth = width - leftWidth;

            if (rightWidth < leftMinimumWidth) {
                leftWidth -= leftMinimumWidth - rightWidth;
                rightWidth = leftMinimumWidth;
            } else {
                rightWidth = Math.min(width - leftWidth, rightMeasuredWidth);
            }
        } else {
            // Right keeps its wanted width and left gets the rest, with left never below
            // min(minimum, left wanted). E.g. width 200, left 150, right 180, minimum 52: left
            // would be 20 < 52, so right shrinks by 32 to 148 and left gets 52. With right 120,
            // left gets 80 and right 120.
            final int rightMinimumWidth = Math.min(mMinimumTitleWidth, leftMeasuredWidth);
            rightWidth = rightMeasuredWidth;
            leftWidth = width - rightWidth;

            if (leftWidth < rightMinimumWidth) {
                rightWidth -= rightMinimumWidth - leftWidth;
                leftWidth = rightMinimumWidth;
            } else {
                rightWidth = width - leftWidth;
            }
        }
        final int leftSpec = MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY);
        final int rightSpec = MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY);

        // The taller first-pass height, raised to the layout's minimum height, becomes one exact
        // height so both children end up equally tall.
        int height = Math.max(mViewLeft.getMeasuredHeight(), mViewRight.getMeasuredHeight());
        height = Math.max(height, getSuggestedMinimumHeight());
        final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        mViewLeft.measure(leftSpec, heightSpec);
        mViewRight.measure(rightSpec, heightSpec);

        // align the parents height to the biggest child
        height = Math.max(mViewLeft.getMeasuredHeight(), mViewRight.getMeasuredHeight());
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize fits each wanted size to the parent's spec, e.g. clamping it to the spec
        // size under AT_MOST.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Reads the child fields and measured sizes that onMeasure set, which the framework runs
        // before layout.
        final int childLeftWidth = mViewLeft.getMeasuredWidth();
        final int childRightWidth = mViewRight.getMeasuredWidth();

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int paddingTop = getPaddingTop();

        int top = getTop(paddingTop, paddingBottom, mViewLeft);
        int left = paddingLeft;
        int right = paddingLeft + childLeftWidth;
        int bottom = top + mViewLeft.getMeasuredHeight();

        mViewLeft.layout(left, top, right, bottom);

        // The right child ignores mTitleGravity and always sits on the bottom padding edge.
        top = getMeasuredHeight() - paddingBottom - mViewRight.getMeasuredHeight();
        left = getMeasuredWidth() - paddingRight - childRightWidth;
        right = getWidth() - paddingRight;
        bottom = top + mViewRight.getMeasuredHeight();

        mViewRight.layout(left, top, right, bottom);
    }

    private int getTop(final int paddingTop, final int paddingBottom, View view) {
        int top;
        if (mTitleGravity == Gravity.BOTTOM) {
            top = getHeight() - paddingBottom - view.getMeasuredHeight();
        } else if (mTitleGravity == Gravity.TOP) {
            top = paddingTop;
        } else if (mTitleGravity == Gravity.CENTER_VERTICAL || mTitleGravity == Gravity.CENTER) {
            // E.g. height 100, padding 2 and 2, child 40: free height 56, so top = 2 + 28 = 30.
            int freeHeight = getHeight() - paddingBottom - paddingTop - view.getMeasuredHeight();
            top = paddingTop + freeHeight / 2;
        } else {
            top = getHeight() - paddingBottom - view.getMeasuredHeight();
        }
        return top;
    }

    public View getViewLeft() {
        // Before the first measure pass the field is null, so the child is read by index and
        // cached. After onMeasure, the field holds the child that onMeasure stored.
        if (mViewLeft == null) {
            mViewLeft = getChildAt(0);
        }
        return mViewLeft;
    }

    public View getViewRight() {
        if (mViewRight == null) {
            mViewRight = getChildAt(1);
        }
        return mViewRight;
    }

    public void setPreferTitle(boolean preferTitle) {
        this.mPreferTitle = preferTitle;
    }

    public void setGravity(int gravity) {
        this.mTitleGravity = gravity;
    }
}
