/*
 * A row with a label and a value below a separator, set up from XML attributes and changed from
 * code. Each constructor inflates the layout into itself, binds the three children, then reads
 * LabelValueStyle attributes. These give the label text, the text appearances and whether the
 * separator shows. The setters afterwards change only the text and the separator visibility.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;

/**
 * Label - Value pair (leva podtrzena a prava hodnota).
 */
public class LabelValueView extends LinearLayout {

    @InjectView(R.id.label)
    TextView vLabel;
    @InjectView(R.id.value)
    TextView vValue;
    @InjectView(R.id.separator)
    View vSeparator;

    private final Context mContext;

    /**
     * With no AttributeSet, every styled attribute falls back to its default. The label is empty,
     * the separator is shown, and the default text appearances apply.
     */
    public LabelValueView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public LabelValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LabelValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_label_value, this);
        Views.inject(this, view);
        setupView(attrs);
    }

    private void setupView(AttributeSet attrs) {
        // Values come from attrs or the theme only, since no default style attribute or resource
        // is passed.
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.LabelValueStyle, 0, 0);
        try {
            String text = ta.getString(R.styleable.LabelValueStyle_label);
            // A missing label attribute becomes an empty string, so the label never keeps text
            // from the layout file.
            text = text == null ? "" : text;
            boolean isLast = ta.getBoolean(R.styleable.LabelValueStyle_isLast, false);

            // Without an appearance attribute, the label uses Dark40Regular14 and the value uses
            // DarkRegular16.
            int labelAppearance = ta.getResourceId(R.styleable.LabelValueStyle_labelTextAppearance, R.style.TextAppearance_Dark40Regular14);
            int valueAppearance = ta.getResourceId(R.styleable.LabelValueStyle_valueTextAppearance, R.style.TextAppearance_DarkRegular16);

            vLabel.setTextAppearance(mContext, labelAppearance);
            vLabel.setText(text);
            vValue.setTextAppearance(mContext, valueAppearance);

            // INVISIBLE rather than GONE keeps the separator's space, so the last row has the same
            // height as the others.
            vSeparator.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

        } finally {
            // The TypedArray is recycled in finally, so it is released even if styling throws.
            ta.recycle();
        }
    }

    /**
     * Follows the same rule as the isLast attribute: true hides the separator but keeps its space.
     */
    public void setLast(boolean last) {
        vSeparator.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }

    public void setValue(CharSequence value) {
        vValue.setText(value);
    }

    public CharSequence getValue() {
        return vValue.getText();
    }

    public void setLabel(CharSequence label) {
        vLabel.setText(label);
    }
}
