/*
 * Shows the visible flight options for one direction of an offer as a list and reports the tapped
 * one through the global handler service. show() puts the opened row, the direction and the
 * filtered options into the arguments and keeps the offer in a static field. build() copies the
 * arguments into static fields, fills the list through OtherTimesAdapter, and wires the click
 * handler. On a tap the handler sends a message and dismisses the dialog. The fields are static,
 * so every instance shares them and the most recent build() or show() decides what a click
 * reports.
 */
package cz.veldenia.letenky.dialog;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.OtherTimesAdapter;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.util.FilterUtil;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class OtherTimesDialog extends SimpleDialogFragment {

    private static final String TAG = "other_times";

    /**
     * build() reads the list, row and direction from the arguments, so a dialog the framework
     * restores in a new process still has them; the click handler reads them from these fields.
     * The offer is not Serializable and stays in a static field, which every show() overwrites.
     */
    private static List<FlightOption> sItems;
    private static int sPosition;
    private static boolean sDeparting;
    private static FlightOffer sFlightOffer;

    public static OtherTimesDialog show(FragmentManager fm, FlightOffer flightOffer, List<FlightOption> items,
                                 int position, boolean departing) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        // Only the options FilterUtil marks visible for this direction are stored. They are copied
        // into an ArrayList so they fit a Serializable argument, which means tapped rows index
        // this filtered list.
        args.putSerializable("items", new ArrayList<FlightOption>(FilterUtil.getVisibleFlightOptions(flightOffer, departing)));
        args.putBoolean("departing", departing);
        sFlightOffer = flightOffer;

        OtherTimesDialog ret = new OtherTimesDialog();
        ret.setArguments(args);
        ret.show(fm, TAG);
        return ret;
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        // These static fields are refreshed from this instance's arguments each time the dialog is
        // built, and the click handler reads them from here.
        sPosition = getArguments().getInt("position");
        sItems = (List<FlightOption>) getArguments().getSerializable("items");
        sDeparting = getArguments().getBoolean("departing");
        builder.setTitle(R.string.departure_time_duration);

        OtherTimesAdapter adapter = new OtherTimesAdapter(getActivity(), sItems);

        builder.setItems(adapter, 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = new Message();
                msg.what = R.id.msg_dialog_other_times;
                Bundle data = new Bundle();
                // "position" carries the row the dialog was opened for, not the row that was
                // tapped.
                data.putInt("position", sPosition);
                data.putBoolean("departing", sDeparting);
                // The tapped index counts rows in the filtered list. FilterUtil maps it back to
                // the index of the same option in the offer's full list for this direction, so
                // receivers get an unfiltered index.
                data.putInt("option", FilterUtil.getPositionInUnfilteredFlightOptions(sFlightOffer, sDeparting, position));
                msg.setData(data);
                // Receivers of the global handler pick this message out by msg.what, and the
                // dialog dismisses itself right after sending.
                SL.get(getActivity(), GlobalHandlerService.class).sendMessage(msg);
                dismiss();
            }
        });

        builder.setNegativeButton(R.string.dialog_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return builder;
    }
}
