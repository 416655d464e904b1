/*
 * Shows a user's reservations as list rows and reports a tapped one to a listener. getView reuses
 * a ViewHolder kept in the row's tag. On every call it refills the airports, direction icon, dates
 * and a status text coloured by status. setData replaces the contents and addData appends, each
 * ending in one notifyDataSetChanged.
 */
package cz.veldenia.letenky.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.ReservationItem;
import cz.veldenia.letenky.api.model.enums.ReservationStatus;

import java.util.List;

public final class MyTicketsAdapter extends ArrayAdapter<ReservationItem> {

    private final LayoutInflater mLayoutInflater;
    private ReservationSelectedListener mReservationSelectedListener;

    public MyTicketsAdapter(Context context, ReservationSelectedListener reservationSelectedListener) {
        super(context, 0);
        mLayoutInflater = LayoutInflater.from(context);
        mReservationSelectedListener = reservationSelectedListener;
    }

    /**
     * Turns off ListView's own item selection for every row; taps reach the listener through the
     * OnClickListener set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;

        // A new row stores its holder as the tag and a recycled row reads it back, so every
        // recycled view must have come from this method.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_myticket, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ReservationItem reservationItem = getItem(position);

        holder.vTxtStartAirport.setText(reservationItem.getOriginAirport(getContext(), true));

        holder.vImgTicketType.setImageResource(reservationItem.isReturnTicket() ? R.drawable.ic_direction_arrow_leftright : R.drawable.ic_direction_arrow_right);

        holder.vTxtEndAirport.setText(reservationItem.getDestinationAirport(getContext(), true));
        holder.vTxtDepartingDate.setText(reservationItem.getFormattedDepartingDate(getContext()));

        // Both branches set visibility, since a recycled row may still show the returning section
        // of an earlier return ticket.
        if (reservationItem.isReturnTicket()) {
            holder.vLayoutReturning.setVisibility(View.VISIBLE);
            holder.vTxtReturningDate.setText(reservationItem.getFormattedReturningDate(getContext()));
        } else {
            holder.vLayoutReturning.setVisibility(View.GONE);
        }

        ReservationStatus status = reservationItem.getReservationStatus();
        // Only an issued reservation with more tickets gets the dedicated text; every other case
        // shows the status's own name.
        if (ReservationStatus.ISSUED.equals(status) && reservationItem.hasMoreTickets()) {
            holder.vTxtStatus.setText(R.string.reservation_status_issued_multi);
        } else {
            holder.vTxtStatus.setText(status.getName(getContext()));
        }

        // Colors based on status
        switch (status) {
            // ACTIVE, ISSUED and PAID get the primary colour and any other status gets the
            // secondary one. Setting a colour in both cases keeps a recycled row from holding an
            // old one.
            case ACTIVE:
            case ISSUED:
            case PAID:
                holder.vTxtStatus.setTextColor(getContext().getResources().getColor(R.color.text_primary));
                break;
            default:
                holder.vTxtStatus.setTextColor(getContext().getResources().getColor(R.color.text_secondary));
        }

        // A new listener on each bind captures this position's reservation, so a recycled row
        // reports the item it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReservationSelectedListener != null) {
                    mReservationSelectedListener.onReservationSelected(reservationItem);
                }
            }
        });

        return view;
    }

    /**
     * A null list leaves the rows as they are. Notifications stay off through clear, so only
     * addData's final notifyDataSetChanged refreshes the list.
     */
    @TargetApi(11)
    public void setData(List<ReservationItem> reservations) {
        if (reservations != null) {
            setNotifyOnChange(false);
            clear();
            addData(reservations);
        }
    }

    /**
     * A null list changes nothing. Otherwise items are added silently and notifyDataSetChanged
     * runs once, which also resets ArrayAdapter's notify-on-change flag to true.
     */
    public void addData(List<ReservationItem> reservations) {
        if (reservations != null) {
            setNotifyOnChange(false);
            // addAll is available from API 11; older versions add items one at a time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addAll(reservations);
            } else {
                for (ReservationItem reservation : reservations) {
                    add(reservation);
                }
            }
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {

        @InjectView(R.id.myticket_start_airport) TextView vTxtStartAirport;
        @InjectView(R.id.myticket_end_airport) TextView vTxtEndAirport;
        @InjectView(R.id.myticket_tickettype_icon) ImageView vImgTicketType;
        @InjectView(R.id.myticket_departing_date) TextView vTxtDepartingDate;
        @InjectView(R.id.myticket_returning_date) TextView vTxtReturningDate;
        @InjectView(R.id.myticket_returning_layout) ViewGroup vLayoutReturning;
        @InjectView(R.id.myticket_status) TextView vTxtStatus;

        public ViewHolder(View view) {
            Views.inject(this, view);
        }
    }

    public interface ReservationSelectedListener {

        void onReservationSelected(ReservationItem reservationItem);
    }
}
