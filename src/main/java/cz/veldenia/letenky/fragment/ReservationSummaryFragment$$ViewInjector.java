/*
 * Binds the twelve view fields of ReservationSummaryFragment to views looked up by id, and clears
 * them again. inject asks the finder for each id in source, stops with an IllegalStateException
 * that names the field as soon as a lookup returns null, and casts each found view to its field's
 * type. reset sets the same fields back to null, so the fragment keeps no references to views
 * after the pair has been used.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.AddressesView;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.ContactInfoView;
import cz.veldenia.letenky.view.JourneyPlanView;
import cz.veldenia.letenky.view.LabelValueView;
import cz.veldenia.letenky.view.TravelersView;

public class ReservationSummaryFragment$$ViewInjector {
  /**
   * Fields are bound one by one in a fixed order. If a lookup fails partway, the exception leaves
   * the earlier fields of target already assigned and the later ones untouched. source is whatever
   * object the finder knows how to search.
   */
  public static void inject(Views.Finder finder, final ReservationSummaryFragment target, Object source) {
    // One local is reused for every lookup. Each value is checked for null before it is cast and
    // stored, so no stale view can reach the next field.
    View view;
    view = finder.findById(source, R.id.journey_plan);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296508' for field 'vJourneyPlan' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast is unchecked until runtime. A view with the right id but a different class causes a
    // ClassCastException here, not the IllegalStateException above.
    target.vJourneyPlan = (JourneyPlanView) view;
    view = finder.findById(source, R.id.bottom_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296362' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBottomBar = (BottomBar) view;
    view = finder.findById(source, R.id.travelers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296509' for field 'vTravelers' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTravelers = (TravelersView) view;
    view = finder.findById(source, R.id.contact_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296506' for field 'vContactInfo' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vContactInfo = (ContactInfoView) view;
    view = finder.findById(source, R.id.addresses);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296507' for field 'vAddresses' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAddresses = (AddressesView) view;
    view = finder.findById(source, R.id.price_tickets);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296502' for field 'vPriceTickets' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPriceTickets = (LabelValueView) view;
    view = finder.findById(source, R.id.price_payment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296503' for field 'vPricePayment' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPricePayment = (LabelValueView) view;
    view = finder.findById(source, R.id.price_delivery);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296504' for field 'vPriceDelivery' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPriceDelivery = (LabelValueView) view;
    view = finder.findById(source, R.id.price_total);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296505' for field 'vPriceTotal' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPriceTotal = (LabelValueView) view;
    view = finder.findById(source, R.id.terms_link);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296534' for field 'vTermsLink' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTermsLink = (TextView) view;
    view = finder.findById(source, R.id.accept_terms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296533' for field 'vAcceptTerms' was not found. If this field binding is optional add '@Optional'.");
    }
    // The terms checkbox is bound like every other view. The fragment later reads its checked
    // state before booking, so this field must be set before the book button can be pressed.
    target.vAcceptTerms = (CheckBox) view;
    view = finder.findById(source, R.id.scroll_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296532' for field 'vScrollView' was not found. If this field binding is optional add '@Optional'.");
    }
    // The scroll view is bound last. It is only scrolled from a delayed runnable, so this field
    // must stay valid until the fragment is detached.
    target.vScrollView = (ScrollView) view;
  }

  /**
   * reset clears only the target's references and does nothing to the views themselves. It must
   * run after inject on the same target. Any setup or listener code that touches these fields
   * afterwards would find them null.
   */
  public static void reset(ReservationSummaryFragment target) {
    target.vJourneyPlan = null;
    target.vBottomBar = null;
    target.vTravelers = null;
    target.vContactInfo = null;
    target.vAddresses = null;
    target.vPriceTickets = null;
    target.vPricePayment = null;
    target.vPriceDelivery = null;
    target.vPriceTotal = null;
    target.vTermsLink = null;
    target.vAcceptTerms = null;
    target.vScrollView = null;
  }
}
