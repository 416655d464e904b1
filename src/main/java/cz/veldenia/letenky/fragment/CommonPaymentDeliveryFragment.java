/*
 * Lays out a shared screen for choosing a payment form and a ticket delivery option, with price
 * lines for ticket, fee, delivery and total. onViewCreated binds the views, makes one helper for
 * payments and one for delivery, and shows the content area. Each helper inflates titled sections
 * of radio rows into a parent group and keeps all its rows in one list, so only one row is checked
 * at a time. When a row gets checked, the abstract onSelectionChange runs. buildPaymentGroups
 * feeds the payment helper, and getFormattedValue renders each option's rate as currency or
 * percent.
 */
package cz.veldenia.letenky.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.squareup.picasso.Picasso;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.PaymentformOption;
import cz.veldenia.letenky.api.model.common.TicketplaceOption;
import cz.veldenia.letenky.api.model.enums.RatedFor;
import cz.veldenia.letenky.service.CodeBookCacheService;
import cz.veldenia.letenky.util.CustomViews;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.FlightOverviewTopBar;
import cz.veldenia.letenky.view.LabelValueView;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.util.ArrayList;

public abstract class CommonPaymentDeliveryFragment extends ProjectBaseFragment {

    @InjectView(R.id.reservation_content)
    View vContent;
    @InjectView(R.id.reservation_error)
    View vError;

    @InjectView(R.id.reservation_top_bar)
    FlightOverviewTopBar vTopBar;
    @InjectView(R.id.bottom_bar)
    BottomBar vBottomBar;

    @InjectView(R.id.reservation_group_payment)
    ViewGroup vPaymentGroup;
    @InjectView(R.id.reservation_group_delivery)
    ViewGroup vDeliveryGroup;

    @InjectView(R.id.reservation_price_ticket)
    LabelValueView vTicketPrice;
    @InjectView(R.id.reservation_price_payment)
    LabelValueView vPaymentFee;
    @InjectView(R.id.reservation_price_delivery)
    LabelValueView vDelivery;
    @InjectView(R.id.reservation_price_total)
    LabelValueView vTotal;

    protected PaymentGroupHelper mPaymentGroupHelper;
    protected DeliveryGroupHelper mDeliveryGroupHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views.inject must run before vError and vContent are touched below, since they are null
        // until bound.
        Views.inject(this, view);

        // New helpers are made on each view creation, so radio lists that belong to an older view
        // are dropped along with it.
        mPaymentGroupHelper = new PaymentGroupHelper();
        mDeliveryGroupHelper = new DeliveryGroupHelper();
        // Every new view starts in the normal state, the opposite of what
        // showErrorWithNoPossibilityToReservation sets.
        vError.setVisibility(View.GONE);
        vContent.setVisibility(View.VISIBLE);
    }

    /**
     * Builds sections of mutually exclusive radio rows inside a parent ViewGroup. Subclasses
     * supply each row's title, value text and optional image URL by position in items, which is
     * the list passed to the latest createRadioGroup call.
     */
    protected abstract class RadioGroupHelper<T> {

        final ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
        ArrayList<T> items;
        private boolean isInit;
        /**
         * Each title's tag is its button's index in radioButtons, so tapping a title checks that
         * button even while the button is hidden.
         */
        final View.OnClickListener titleClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton rb = radioButtons.get((Integer) v.getTag());
                rb.setChecked(true);
            }
        };

        public abstract String getTitle(int position);

        public abstract String getValue(int position);

        public abstract String getImage(int position);

        /**
         * DeliveryGroupHelper and PaymentGroupHelper override this to call onSelectionChange.
         */
        public void itemSelected(T selectedItem) {
            // override this
        }

        /**
         * Empties both the row list and the parent, so the next createRadioGroup starts a fresh
         * exclusive set. Pass the same parent the rows were added to.
         */
        public void clear(ViewGroup parentGroup) {
            radioButtons.clear();

            parentGroup.removeAllViews();
        }

        /**
         * Appends a title row and then one row per item to parentGroup, adding the buttons to
         * radioButtons after those from earlier calls. The first call needs a non-empty items
         * list, or radioButtons.get(0) below throws IndexOutOfBoundsException. On later calls,
         * get(0) checks the first button of the first section again.
         */
        public void createRadioGroup(Context context, ArrayList<T> items, ViewGroup parentGroup, int
                titleStringId) {
            this.items = items;
            LayoutInflater li = LayoutInflater.from(context);
            ViewGroup title = (ViewGroup) li.inflate(R.layout.part_section_title, parentGroup, false);
            ((TextView) title.findViewById(R.id.title)).setText(titleStringId);

            // Only the section titled payment_payu makes the logo view visible.
            if (titleStringId == R.string.payment_payu) {
                title.findViewById(R.id.logo).setVisibility(View.VISIBLE);
            }

            parentGroup.addView(title);

            CompoundButton.OnCheckedChangeListener radioCheckedListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking every button, the tapped one included, and then rechecking it
                    // leaves exactly one checked across all sections. Only a check, never an
                    // uncheck, reaches itemSelected, which gets the item stored in the button's
                    // tag.
                    if (isChecked) {
                        for (RadioButton rb : radioButtons) {
                            rb.setChecked(false);
                        }
                        buttonView.setChecked(true);
                        itemSelected((T) buttonView.getTag());
                    }
                }
            };

            ViewGroup option;
            RadioButton rbInput;
            TextView titleText;
            final int size = items.size();

            for (int i = 0; i < size; i++) {
                // The final row of each section uses its own layout, item_radio_value_last.
                int layoutId = i == size - 1 ? R.layout.item_radio_value_last : R.layout.item_radio_value;
                option = (ViewGroup) li.inflate(layoutId, parentGroup, false);
                rbInput = (RadioButton) option.findViewById(R.id.item_value_radio_button_radio);
                rbInput.setTag(items.get(i));
                // A generated id replaces the shared id from the row layout, so the buttons do not
                // all carry item_value_radio_button_radio.
                rbInput.setId(CustomViews.generateViewId());
                rbInput.setOnCheckedChangeListener(radioCheckedListener);
                // Buttons start hidden and are shown further down only once the list holds more
                // than one.
                rbInput.setVisibility(View.GONE);
                radioButtons.add(rbInput);

                titleText = (TextView) option.findViewById(R.id.item_value_radio_button_title);
                titleText.setText(getTitle(i));
                titleText.setOnClickListener(titleClickedListener);
                // index into radioButtons, which is shared by all groups built by this helper
                titleText.setTag(radioButtons.size() - 1);

                // When an image URL exists, the title text is hidden and Picasso loads the image
                // in its place, so a payment form with a logo shows the logo instead of its name.
                if (getImage(i) != null) {
                    titleText.setVisibility(View.GONE);
                    ImageView iv = (ImageView) option.findViewById(R.id.item_value_radio_button_image);
                    iv.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(getImage(i)).into(iv);
                }

                ((TextView) option.findViewById(R.id.item_value_radio_button_value)).setText(getValue(i));
                parentGroup.addView(option);
            }

            // If this check changes the button's state, the listener runs itemSelected while
            // isInit is still false. isInit() thus marks whether the helper has finished its first
            // build.
            radioButtons.get(0).setChecked(true);
            isInit = true;

            // radioButtons counts the rows of all sections built so far, so two sections of one
            // item each still show their buttons.
            if (radioButtons.size() > 1) {
                // just for visual purposes - show radio buttons if and only if there are more options to choose from
                for (RadioButton rb : radioButtons) {
                    rb.setVisibility(View.VISIBLE);
                }
            }
        }

        public boolean isInit() {
            return isInit;
        }

        /**
         * position indexes the combined list across all sections, not a single section. A position
         * outside that list throws IndexOutOfBoundsException.
         */
        public void selectPosition(int position) {
            radioButtons.get(position).setChecked(true);
        }

        /**
         * Returns the item of the first checked button, or null when no button is checked or the
         * list is empty.
         */
        public T getSelectedItem() {
            T result = null;
            for (RadioButton radioButton : radioButtons) {
                if (radioButton.isChecked()) {
                    result = (T) radioButton.getTag();
                    break;
                }
            }
            return result;
        }
    }

    protected class DeliveryGroupHelper extends RadioGroupHelper<TicketplaceOption> {

        @Override
        public String getTitle(int position) {
            // Looks up the option's id in the cached code book to get its display name.
            return SL.get(mContext, CodeBookCacheService.class).getTicketplaceMethod(items.get(position).getId()).getName();
        }

        @Override
        public String getValue(int position) {
            TicketplaceOption item = items.get(position);
            return getFormattedValue(item.getRatedFor(), item.getRate());
        }

        @Override
        public String getImage(int position) {
            return null;
        }

        @Override
        public void itemSelected(TicketplaceOption selectedItem) {
            onSelectionChange();
        }
    }

    /**
     * rateType must be non-null, because equals is called on it. ABSOLUTE goes through
     * LocaleUtils.formatCurrency. PERCENT appends a sign to Java's double text, so 2.5 gives
     * "2.5%" and 3 gives "3.0%". Any other type is logged with DebugLog.wtf and shown as the bare
     * number.
     */
    private static String getFormattedValue(RatedFor rateType, double value) {
        String result;
        if (rateType.equals(RatedFor.ABSOLUTE)) {
            result = LocaleUtils.formatCurrency(value);
        } else if (rateType.equals(RatedFor.PERCENT)) {
            result = value + "%";
        } else {
            DebugLog.wtf("Unhandled rate type - " + rateType.getCode());
            result = Double.toString(value);
        }
        return result;
    }

    class PaymentGroupHelper extends RadioGroupHelper<PaymentformOption> {
        @Override
        public String getTitle(int position) {
            return SL.get(mContext, CodeBookCacheService.class).getPaymentformMethod(items.get(position).getId()).getName();
        }

        @Override
        public String getValue(int position) {
            PaymentformOption item = items.get(position);
            return getFormattedValue(item.getRatedFor(), item.getRate());
        }

        @Override
        public String getImage(int position) {
            // A non-null logo URL from the code book makes createRadioGroup show an image instead
            // of the title text.
            return SL.get(mContext, CodeBookCacheService.class).getPaymentformMethod(items.get(position).getId()).getLogoUrl();
        }

        @Override
        public void itemSelected(PaymentformOption selectedItem) {
            onSelectionChange();
        }
    }

    // show error and hide all lower elements
    void showErrorWithNoPossibilityToReservation() {
        vError.setVisibility(View.VISIBLE);
        vContent.setVisibility(View.GONE);

        // Besides swapping the content for the error view, this hides the bottom bar's positive
        // button.
        vBottomBar.hidePositiveButton();
    }

    protected abstract void onSelectionChange();

    /**
     * Splits the options by the code book's isPayU flag. With any PayU option, both sections go
     * into vPaymentGroup through the same helper and share one selection. For example, options [A
     * PayU, B, C PayU] give a PayU section with A and C and an others section with B; radioButtons
     * then holds A, C, B, and A starts checked. Without PayU options, the whole list forms one
     * section under the plain payment title.
     */
    protected void buildPaymentGroups(ArrayList<PaymentformOption> paymentMethods) {
        CodeBookCacheService cache = SL.get(mContext, CodeBookCacheService.class);
        ArrayList<PaymentformOption> payUMethods = new ArrayList<PaymentformOption>();
        ArrayList<PaymentformOption> notPayUMethods = new ArrayList<PaymentformOption>();
        for (PaymentformOption paymentMethod : paymentMethods) {
            if (cache.getPaymentformMethod(paymentMethod.getId()).isPayU()) {
                payUMethods.add(paymentMethod);
            } else {
                notPayUMethods.add(paymentMethod);
            }
        }
        if (payUMethods.size() > 0) {
            mPaymentGroupHelper.createRadioGroup(getActivity(), payUMethods, vPaymentGroup, R.string.payment_payu);
            // If every option is PayU, this call gets an empty list and adds only the title row.
            mPaymentGroupHelper.createRadioGroup(getActivity(), notPayUMethods, vPaymentGroup, R.string.payment_others);
        } else {
            mPaymentGroupHelper.createRadioGroup(getActivity(), paymentMethods, vPaymentGroup, R.string.payment);
        }
    }
}
