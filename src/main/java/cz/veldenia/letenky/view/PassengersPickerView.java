/*
 * Lets the user pick how many passengers of each type are travelling. It builds one row per
 * PassengerType value, each tagged with its type and holding a SimpleNumberPicker. The setters
 * find a row by comparing its tag. getPassengers turns the picker counts into a flat list with one
 * entry per person. Changes from the pickers reach the registered listener only while the view is
 * attached to a window.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.response.DetailRequestorResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Number pickers for passenger types.
 */
public class PassengersPickerView extends LinearLayout {

    @InjectView(R.id.passenger_types)
    LinearLayout vPassengerTypes;

    private Context mContext;
    /**
     * Kept up to date by the attach and detach callbacks. While it is false, picker changes are
     * not passed to the listener.
     */
    private boolean mIsAttachedToWindows;
    private OnPickersChangedListener mListener;

    public PassengersPickerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PassengersPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PassengersPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_passengers_picker, this);
        Views.inject(this, view);
        setupView();
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is set before super runs, so any picker change during attachment already counts
        // as attached.
        mIsAttachedToWindows = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttachedToWindows = false;
        super.onDetachedFromWindow();
    }

    private void setupView() {
        // each picker gets its own sequential id, starting at 1
        int index = 1;
        // Rows are added in PassengerType.values() order. This order is also the order of entries
        // in getPassengers.
        for (final PassengerType passengerType : PassengerType.values()) {
            // Inflated with attachToRoot set to false so the row can be set up and tagged before
            // addView attaches it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_passenger_type, vPassengerTypes, false);

            ((TextView) view.findViewById(R.id.name)).setText(passengerType.getName(mContext));
            ((TextView) view.findViewById(R.id.description)).setText(passengerType.getDescription(mContext));

            SimpleNumberPicker picker = (SimpleNumberPicker) view.findViewById(R.id.number_of_passengers);
            picker.setId(index++);
            picker.setOnValueChangeListener(new SimpleNumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChanged(int value) {
                    // Values set while detached, for example by setPassengers before the view is
                    // shown, do not notify the listener.
                    if (mListener != null && mIsAttachedToWindows) {
                        mListener.onPickersChanged(getPassengers());
                    }
                }
            });

            // The tag holds the PassengerType that setPassengers, setPassengerCount and
            // getPassengers use to identify the row.
            view.setTag(passengerType);
            vPassengerTypes.addView(view);
        }
    }

    /**
     * Each row takes the count of a matching passenger. If several passengers match, the last one
     * wins. Rows with no matching passenger keep their current value.
     */
    public void setPassengers(List<DetailRequestorResponse.Passenger> passengers) {
        for (int j = 0; j < vPassengerTypes.getChildCount(); j++) {
            ViewGroup viewGroup = (ViewGroup) vPassengerTypes.getChildAt(j);
            // This relies on the picker being the first child of each row in item_passenger_type.
            SimpleNumberPicker picker = (SimpleNumberPicker) viewGroup.getChildAt(0);
            for (DetailRequestorResponse.Passenger passenger : passengers) {
                if (viewGroup.getTag().equals(passenger.getType())) {
                    picker.setValue(passenger.getCount());
                }
            }
        }
    }

    /**
     * Sets the count on the row whose tag equals passengerType. An unmatched type changes nothing.
     */
    public void setPassengerCount(PassengerType passengerType, int count) {
        for (int i = 0; i < vPassengerTypes.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) vPassengerTypes.getChildAt(i);
            SimpleNumberPicker picker = (SimpleNumberPicker) viewGroup.getChildAt(0);
            if (viewGroup.getTag().equals(passengerType)) {
                picker.setValue(count);
            }
        }
    }

    /**
     * Builds one entry per passenger rather than per type. With counts of 2 for the first type and
     * 1 for the second, the result is [first, first, second]. All-zero counts give an empty list.
     */
    public List<PassengerType> getPassengers() {
        List<PassengerType> result = new ArrayList<PassengerType>();
        for (int i = 0; i < vPassengerTypes.getChildCount(); i++) {
            ViewGroup view = (ViewGroup) vPassengerTypes.getChildAt(i);
            PassengerType passengerType = (PassengerType) view.getTag();
            SimpleNumberPicker picker = (SimpleNumberPicker) view.getChildAt(0);
            int count = picker.getValue();
            for (int j = 0; j < count; j++) {
                result.add(passengerType);
            }
        }
        return result;
    }

    /**
     * Passing null stops notifications, since the change callback checks for null.
     */
    public void setOnPickersChangedListener(OnPickersChangedListener listener) {
        mListener = listener;
    }


    public interface OnPickersChangedListener {
        void onPickersChanged(List<PassengerType> passengers);
    }
}
