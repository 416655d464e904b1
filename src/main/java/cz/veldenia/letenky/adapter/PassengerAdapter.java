/*
 * Shows passengers as single-line text rows, reading positions straight from the list given to the
 * constructor. A passenger without a loyalty program shows the person's name formatted with prefix
 * and year. For a passenger with a program, the TextView is passed to FormatUtil together with the
 * program code.
 */
package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.data.Passenger;
import cz.veldenia.letenky.util.FormatUtil;

import java.util.List;

public class PassengerAdapter extends ArrayAdapter<Passenger> {

    private List<Passenger> mPassengers;
    private Context mContext;

    public PassengerAdapter(Context context, List<Passenger> passengers) {
        super(context, R.layout.item_list, passengers);
        this.mPassengers = passengers;
        this.mContext = context;
    }

    /**
     * Reads mPassengers directly, matching what getView displays for the same position.
     */
    @Override
    public Passenger getItem(int i) {
        return mPassengers.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false);
        }

        // The item_list layout's root must be a TextView for this cast.
        TextView view = (TextView) convertView;
        Passenger passenger = mPassengers.get(position);

        if (passenger.getLoyaltyProgram() == null) {
            view.setText(FormatUtil.formatNameWithPrefixAndYear(mContext, passenger.getPerson()));
        } else {
            FormatUtil.formatLoyaltyProgram(mContext, view, passenger.getLoyaltyProgram().getCode());
        }

        return convertView;
    }
}
