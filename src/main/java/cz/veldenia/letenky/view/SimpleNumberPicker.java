/*
 * A counter from 0 to 9 with minus and plus buttons around a text that holds the value. The
 * displayed text is the only store of the value: getValue parses it back, and every change goes
 * through setValue. setValue rejects out-of-range values, hides the button that would leave the
 * range and notifies an optional listener. The value is saved to and restored from a Bundle
 * alongside the superclass state.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cz.veldenia.letenky.R;

public class SimpleNumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChanged(int value);
    }

    @InjectView(R.id.minus_one)
    Button vMinusOne;

    @InjectView(R.id.plus_one)
    Button vPlusOne;

    @InjectView(R.id.value)
    TextView vValue;

    private Context mContext;
    private OnValueChangeListener mListener;

    public SimpleNumberPicker(Context context) {
        super(context);

        mContext = context;

        init();
    }

    public SimpleNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SimpleNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        init();
    }

    private void init() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_simple_number_picker, this);

        Views.inject(this, root);

        // for update display etc
        setValue(0);
    }

    @OnClick({R.id.plus_one, R.id.value})
    void increment() {
        final int val = getValue();

        setValue(val + 1);
    }

    @OnClick(R.id.minus_one)
    void decrement() {
        final int val = getValue();

        setValue(val - 1);
    }

    public int getValue() {
        // Throws NumberFormatException if the text is not an integer; within this class only
        // setValue writes the text, and always a digit from 0 to 9.
        return Integer.parseInt(vValue.getText().toString());
    }

    public void setValue(int value) {
        // Values outside 0 to 9 return silently, with no display change and no listener call. For
        // example, decrement at 0 asks for -1 and nothing happens.
        if (value < 0 || value > 9) return;

        vValue.setText(String.valueOf(value));

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (value == 0) {
            vMinusOne.setVisibility(INVISIBLE);
        } else {
            vMinusOne.setVisibility(VISIBLE);
        }

        if (value == 9) {
            vPlusOne.setVisibility(INVISIBLE);
        } else {
            vPlusOne.setVisibility(VISIBLE);
        }

        // Fires for every accepted value, including one equal to the current value and one
        // restored from saved state.
        if (mListener != null) {
            mListener.onValueChanged(value);
        }
    }

    public void setOnValueChangeListener(final OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("value", getValue());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Assumes the state is the Bundle built in onSaveInstanceState; any other Parcelable fails
        // this cast.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        setValue(bundle.getInt("value"));
    }
}
