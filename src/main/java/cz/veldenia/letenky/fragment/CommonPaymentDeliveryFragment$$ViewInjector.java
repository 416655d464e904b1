/*
 * Binds the ten view fields of a CommonPaymentDeliveryFragment to views found in a source by
 * resource id, and clears them again. inject looks up each id through the given Views.Finder. It
 * stops with an IllegalStateException at the first id that yields no view, and it casts the other
 * views to their field types, so the layout must hold every id and each view must have the
 * matching class. reset nulls the same fields. The fragment calls Views.inject from onViewCreated,
 * once its layout exists.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.FlightOverviewTopBar;
import cz.veldenia.letenky.view.LabelValueView;

public class CommonPaymentDeliveryFragment$$ViewInjector {
    /**
     * source is what the finder searches, here the fragment's root view. One local is reused for
     * every lookup, and fields assigned before a failing id keep their values when the exception
     * is thrown.
     */
    public static void inject(Views.Finder finder, final CommonPaymentDeliveryFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.reservation_content);
        if (view == null) {
            // The message carries the numeric id and the field name, so a failure points straight
            // to the view missing from the layout.
            throw new IllegalStateException("Required view with id '" + "2131296521" + "' for field 'vContent' was not found. If this field binding is optional add '@Optional'.");
        }
        // vContent and vError are plain View fields, so they need no cast.
        target.vContent = view;
        view = finder.findById(source, R.id.reservation_error);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296520" + "' for field 'vError' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vError = view;
        view = finder.findById(source, R.id.reservation_top_bar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296522" + "' for field 'vTopBar' was not found. If this field binding is optional add '@Optional'.");
        }
        // A view with the right id but a different class fails here with a ClassCastException
        // instead of the IllegalStateException above.
        target.vTopBar = (FlightOverviewTopBar) view;
        view = finder.findById(source, R.id.bottom_bar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296362" + "' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vBottomBar = (BottomBar) view;
        view = finder.findById(source, R.id.reservation_group_payment);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296523" + "' for field 'vPaymentGroup' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vPaymentGroup = (ViewGroup) view;
        view = finder.findById(source, R.id.reservation_group_delivery);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296524" + "' for field 'vDeliveryGroup' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vDeliveryGroup = (ViewGroup) view;
        view = finder.findById(source, R.id.reservation_price_ticket);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296525" + "' for field 'vTicketPrice' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vTicketPrice = (LabelValueView) view;
        view = finder.findById(source, R.id.reservation_price_payment);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296526" + "' for field 'vPaymentFee' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vPaymentFee = (LabelValueView) view;
        view = finder.findById(source, R.id.reservation_price_delivery);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296527" + "' for field 'vDelivery' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vDelivery = (LabelValueView) view;
        view = finder.findById(source, R.id.reservation_price_total);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296528" + "' for field 'vTotal' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vTotal = (LabelValueView) view;
    }

    /**
     * Nulls all ten fields in the order inject assigns them, so after reset the fragment keeps no
     * references to its old views.
     */
    public static void reset(CommonPaymentDeliveryFragment target) {
        target.vContent = null;
        target.vError = null;
        target.vTopBar = null;
        target.vBottomBar = null;
        target.vPaymentGroup = null;
        target.vDeliveryGroup = null;
        target.vTicketPrice = null;
        target.vPaymentFee = null;
        target.vDelivery = null;
        target.vTotal = null;
    }
}
