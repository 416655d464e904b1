/*
 * Shows the outcome of a completed reservation: a payment status, reservation and ticket numbers,
 * and how long the reservation stays valid, and it sends analytics events for that outcome. show()
 * packs the result, both code lists and the date into the arguments, plus a positive button
 * labelled with the my-tickets title. onCreate reads them back into fields. build() then inflates
 * and fills the layout through createView before handing the builder to the parent. Each
 * PaymentResult value decides which texts are set, which views are hidden and which events go to
 * GAService.
 */
package cz.veldenia.letenky.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.fragment.ReservationSummaryFragment;
import cz.veldenia.letenky.service.GAService;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.LocaleUtils;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.Date;

public class ReservationPaymentResultDialog extends SimpleDialogFragment {
    private static final String TAG = "reservation_payment_result";

    /**
     * Either list may be null. In that case its text view keeps whatever the layout gives it.
     */
    private ArrayList<String> mReservations;
    private ArrayList<String> mTickets;

    /**
     * Must be non-null, since createView calls equals on it.
     */
    private PaymentResult mPaymentResult;
    private Date mReservationDate;

    public enum PaymentResult {
        NoPayment,
        PaymentSuccess,
        PaymentFailure,
        PaymentProcess
    }

    public static ReservationPaymentResultDialog show(FragmentActivity fragmentActivity, PaymentResult paymentresult,
                                                      ArrayList<String> tickets,
                                                      ArrayList<String> reservations,
                                                      Date reservationDate) {
        ReservationPaymentResultDialog dialog = new ReservationPaymentResultDialog();

        Bundle bundle = new Bundle();
        // The label is stored under the parent class's positive-button argument key rather than
        // set on the builder here.
        bundle.putString(ARG_POSITIVE_BUTTON, fragmentActivity.getString(R.string.title_my_tickets));
        bundle.putSerializable("paymentResult", paymentresult);
        bundle.putSerializable("tickets", tickets);
        bundle.putSerializable("reservations", reservations);
        bundle.putSerializable("reservationDate", reservationDate);
        dialog.setArguments(bundle);

        dialog.show(fragmentActivity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments survive re-creation of the fragment, so these fields are rebuilt from them on
        // every onCreate.
        mPaymentResult = (PaymentResult) getArguments().getSerializable("paymentResult");
        mTickets = (ArrayList<String>) getArguments().getSerializable("tickets");
        mReservations = (ArrayList<String>) getArguments().getSerializable("reservations");
        mReservationDate = (Date) getArguments().getSerializable("reservationDate");
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        builder.setView(createView());
        // super.build runs after setView, so the parent's own setup from the arguments is added to
        // the same builder that already holds the custom view.
        return super.build(builder);
    }

    private View createView() {
        // Inflate view from xml layout file
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_reservation_result, null);

        // Elements
        View paymentGroup = view.findViewById(R.id.dialog_reservation_payment_group);
        TextView paymentStatusTitle = (TextView) view.findViewById(R.id.dialog_reservation_payment_title);
        TextView paymentStatusText = (TextView) view.findViewById(R.id.dialog_reservation_payment_text);
        TextView reservationExpirationDate = (TextView) view.findViewById(R.id.dialog_reservation_reservation_date);

        // Setup Payment success data
        if(mPaymentResult.equals(PaymentResult.PaymentFailure)) {
            // Send analytics
            SL.get(getActivity(), GAService.class).sendEvent(ReservationSummaryFragment.class,
                    "reservation_complete", "result", (long) 1);
            SL.get(getActivity(), GAService.class).sendEvent(ReservationSummaryFragment.class,
                    "reservation_payment", "result", (long) 0);

            paymentStatusTitle.setText(R.string.payment_failed);
            paymentStatusText.setText(R.string.payment_failed_description);
        } else if (mPaymentResult.equals(PaymentResult.PaymentSuccess)) {
            // Send analytics
            SL.get(getActivity(), GAService.class).sendEvent(ReservationSummaryFragment.class,
                    "reservation_complete", "result", (long) 1);
            SL.get(getActivity(), GAService.class).sendEvent(ReservationSummaryFragment.class,
                    "reservation_payment", "result", (long) 1);

            paymentStatusTitle.setText(R.string.payment_complete);
            paymentStatusText.setText(R.string.payment_successful_description);
            // The validity date is still written into this view further down when a date is given,
            // but it stays hidden on success.
            reservationExpirationDate.setVisibility(View.GONE);

            // Ticket numbers are filled in only for a successful payment.
            if(mTickets != null) {
                TextView textviewForOutput = (TextView) view.findViewById(R.id.dialog_reservation_payment_ticketNumbers);
                writeStringList(textviewForOutput, mTickets);
            }

        } else if(mPaymentResult.equals(PaymentResult.PaymentProcess)) {
            // Send analytics
            SL.get(getActivity(), GAService.class).sendEvent(ReservationSummaryFragment.class,
                    "reservation_complete", "result", (long) 1);
            SL.get(getActivity(), GAService.class).sendEvent(ReservationSummaryFragment.class,
                    "reservation_payment", "result", (long) -1);

            paymentStatusTitle.setText(R.string.payment_unknown);
            paymentStatusText.setText(R.string.payment_process_description);
        } else if(mPaymentResult.equals(PaymentResult.NoPayment)) {
            // Send analytics
            SL.get(getActivity(), GAService.class).sendEvent(ReservationSummaryFragment.class,
                    "reservation_complete", "result", (long) 1);

            // With no payment the payment group and title are hidden, and the status text is left
            // as the layout has it.
            paymentGroup.setVisibility(View.GONE);
            paymentStatusTitle.setVisibility(View.GONE);
        } else {
            // All four current enum values are handled above, so this branch runs only for a value
            // added to the enum later.
            paymentGroup.setVisibility(View.GONE);
            paymentStatusTitle.setVisibility(View.GONE);
            DebugLog.wtf("Unhandled payment enum type " + mPaymentResult.toString());
        }

        // Setup Reservation data
        if(mReservations != null) {
            // Reservation numbers are shown for every result whenever the list is present.
            TextView textviewForOutput = (TextView) view.findViewById(R.id.dialog_reservation_reservation_ticketNumbers);
            writeStringList(textviewForOutput, mReservations);
        }

        if(mReservationDate != null) {
            // The date is formatted by LocaleUtils and inserted into the reservation_valid_until
            // string.
            reservationExpirationDate.setText(getString(R.string.reservation_valid_until,
                    LocaleUtils.formatDate(mReservationDate)));
        }

        return view;
    }

    private void writeStringList(TextView textviewForOutput, ArrayList<String> listOfStrings) {
        StringBuilder stringBuilder = new StringBuilder();
        // Each entry gets its own line, and a newline also follows the last one. For example
        // ["AB1","CD2"] becomes "AB1\nCD2\n", and an empty list yields empty text.
        for (String string : listOfStrings) {
            stringBuilder.append(string);
            stringBuilder.append("\n");
        }

        textviewForOutput.setText(stringBuilder);
    }
}
