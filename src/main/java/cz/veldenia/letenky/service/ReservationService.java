/*
 * Keeps the booking flow's state in one service and persists it as XML through ParserService: the
 * flight search, chosen offer, customer, travelers, ticketing and payment choices, and the last
 * reservation summary. The object serializes itself. saveState writes its annotated fields, and
 * the public constructor calls restoreState, which reads them into a fresh instance and copies
 * them over. The search response is transient, so after a restart setActiveFlight cannot work
 * until setSearchFlightsState supplies a new one. Nothing is saved automatically; callers must
 * invoke saveState after changes.
 */
package cz.veldenia.letenky.service;

import android.content.Context;

import cz.veldenia.letenky.api.model.common.Customer;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.PaymentformMethod;
import cz.veldenia.letenky.api.model.common.PaymentformOption;
import cz.veldenia.letenky.api.model.common.PricedReference;
import cz.veldenia.letenky.api.model.common.TicketingCombination;
import cz.veldenia.letenky.api.model.common.TicketplaceMethod;
import cz.veldenia.letenky.api.model.common.TicketplaceOption;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.api.model.request.BookReservationsRequest;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.response.BookReservationsResponse;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.utils.DirUtils;
import eu.inmite.android.fw.utils.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * Holds the current reservation state and persists it to disk.
 */
@Root
public class ReservationService implements IService {

    /**
     * With the capitalising style in ParserService, element names come from the field names, for
     * example MSearchFlightsRequest. Renaming a field makes values saved earlier load as null.
     */
    @Element(required = false)
    protected SearchFlightsRequest mSearchFlightsRequest;

    /**
     * Not persisted; set only by setSearchFlightsState.
     */
    @Transient
    private SearchFlightsResponse mSearchFlightsResponse;

    @Element(required = false)
    protected FlightOffer mActiveFlightOffer;

    @Element(required = false)
    protected Customer mCustomer;

    @ElementList(required = false)
    protected List<Traveler> mTravelers;

    @Element(required = false)
    protected TicketingCombination mTicketingCombination;

    @Element(required = false)
    protected TicketplaceMethod mTicketplaceMethod;

    @Element(required = false)
    protected PaymentformMethod mPaymentformMethod;

    @Element(required = false)
    protected BookReservationsResponse.ReservationSummaryInfo mLastReservationSummary;

    @Element(required = false)
    protected boolean mIsEstimate;

    /**
     * Null in instances made by the serializer's constructor; only the public constructor sets it.
     */
    private Context mContext;


    public ReservationService(Context context) {
        mContext = context;
        restoreState();
    }

    /**
     * Used by the XML serializer in restoreState; the instance it creates is a temporary whose
     * fields are then copied.
     */
    ReservationService() { //simple serializer ctor
    }

    public void saveState() {
        // Errors are only logged, so callers get no signal that the state was not saved.
        try {
            byte[] data = SL.get(mContext, ParserService.class).writeToByteArray(this);
            File reservationFile = getPersistFile();
            FileUtils.writeBinaryFile(reservationFile, data);
        } catch (Exception e) {
            DebugLog.wtf("ReservationService.saveState() failed", e);
        }
    }

    /**
     * The persisted instance is a separate object, so each field is copied explicitly. A new
     * persisted field must be added to this list, or it will be saved but never restored. If the
     * file is missing or anything fails, the fields keep their defaults.
     */
    private void restoreState() {
        try {
            File reservationFile = getPersistFile();
            if (reservationFile.exists()) { //State was persisted on disk
                ReservationService persisted = SL.get(mContext, ParserService.class).read(ReservationService.class, FileUtils.readTextFile(reservationFile, "UTF-8"));
                this.mSearchFlightsRequest = persisted.mSearchFlightsRequest;
                this.mActiveFlightOffer = persisted.mActiveFlightOffer;
                this.mCustomer = persisted.mCustomer;
                this.mTravelers = persisted.mTravelers;
                this.mTicketingCombination = persisted.mTicketingCombination;
                this.mTicketplaceMethod = persisted.mTicketplaceMethod;
                this.mPaymentformMethod = persisted.mPaymentformMethod;
                this.mLastReservationSummary = persisted.mLastReservationSummary;
                this.mIsEstimate = persisted.mIsEstimate;
            }
        } catch (Exception e) {
            DebugLog.wtf("ReservationService.restoreState() failed", e);
        }
    }

    private File getPersistFile() {
        // The file name is fixed, so only one saved reservation exists at a time.
        return new File(DirUtils.getAutoCacheDir(mContext), "reservation.xml");
    }

    public void setActiveFlight(int selectedOffer, int selectedDepartingOption, int selectedReturningOption) {
        // Requires a search response set by setSearchFlightsState in this process. The first index
        // selects from its offer list; the other two are passed on to setActiveOption.
        mActiveFlightOffer = mSearchFlightsResponse.getFlightOffers().get(selectedOffer);
        mActiveFlightOffer.setActiveOption(selectedDepartingOption, selectedReturningOption);
    }

    public FlightOffer getActiveFlightOffer() {
        return mActiveFlightOffer;
    }

    public void clearActiveFlightOffer(){
        // Resets everything tied to the chosen offer but keeps the search request, the estimate
        // flag and the last reservation summary.
        mActiveFlightOffer = null;
        mTicketingCombination = null;
        mTicketplaceMethod = null;
        mPaymentformMethod = null;
        mTravelers = null;
        mCustomer = null;
    }

    public SearchFlightsResponse getSearchFlightsResponse() {
        return mSearchFlightsResponse;
    }

    public SearchFlightsRequest getSearchFlightsRequest() {
        return mSearchFlightsRequest;
    }

    public void setTravelers(List<Traveler> travelers) {
        this.mTravelers = travelers;
    }

    public void setCustomer(Customer customer) {
        mCustomer = customer;
    }

    public Customer getCustomer() {
        return mCustomer;
    }

    public List<Traveler> getTravelers() {
        return mTravelers;
    }

    public void setTicketingCombination(TicketplaceOption ticketplaceOption, PaymentformOption paymentformOption) {
        // Both methods are looked up in the code book cache by the ids of the chosen options.
        mTicketplaceMethod = SL.get(mContext, CodeBookCacheService.class).getTicketplaceMethod(ticketplaceOption.getId());
        mPaymentformMethod = SL.get(mContext, CodeBookCacheService.class).getPaymentformMethod(paymentformOption.getId());
        mTicketingCombination = new TicketingCombination(ticketplaceOption, paymentformOption);
    }

    public TicketingCombination getTicketingCombination() {
        return mTicketingCombination;
    }

    public TicketplaceMethod getTicketplaceMethod() {
        return mTicketplaceMethod;
    }

    public PaymentformMethod getPaymentformMethod() {
        return mPaymentformMethod;
    }

    /**
     * Full flight price plus, once a ticketing combination is chosen, the payment and ticket-place
     * fees: 1000 + 50 + 30 gives 1080. Requires an active offer.
     */
    public BigDecimal getCompletePrice() {
        BigDecimal price = getActiveFlightOffer().getFlightPrice().getFullPrice();
        if (getTicketingCombination() != null) {
            price = price.add(getTicketingCombination().getPaymentformOption().getPrice());
            price = price.add(getTicketingCombination().getTicketplaceOption().getPrice());
        }
        return price;
    }

    /**
     * Requires an active offer and a non-null traveler list. The priced reference carries the full
     * flight price and the departing option's reference, plus the returning one when the offer has
     * a return flight.
     */
    public BookReservationsRequest getReservationRequest() {
        PricedReference pricedReference = new PricedReference(getActiveFlightOffer().getFlightPrice().getFullPrice())
                .addReference(getActiveFlightOffer().getActiveDepartingOption().getReference());
        if (getActiveFlightOffer().hasReturningFlight()) {
            pricedReference.addReference(getActiveFlightOffer().getActiveReturningOption().getReference());
        }
        BookReservationsRequest.BookReservation bookReservation = new BookReservationsRequest.BookReservation().setPricedReference(pricedReference)
                .setCustomer(getCustomer())
                .setComment(" ");
        for (Traveler traveler : getTravelers()) {
            bookReservation.addTraveler(traveler);
        }
        return new BookReservationsRequest()
                .setTicketingCombination(getTicketingCombination())
                .addBookReservation(bookReservation);
    }

    public void setLastReservationSummary(BookReservationsResponse.ReservationSummaryInfo lastReservationSummary) {
        mLastReservationSummary = lastReservationSummary;
    }

    public BookReservationsResponse.ReservationSummaryInfo getLastReservationSummary() {
        return mLastReservationSummary;
    }

    public boolean isEstimate() {
        return mIsEstimate;
    }

    /**
     * Stores a new search; it does not clear the previously chosen offer or ticketing choices.
     */
    public void setSearchFlightsState(SearchFlightsRequest searchFlightsRequest, SearchFlightsResponse searchFlightsResponse, boolean isEstimate) {
        this.mSearchFlightsResponse = searchFlightsResponse;
        this.mSearchFlightsRequest = searchFlightsRequest;
        this.mIsEstimate = isEstimate;
    }

    /**
     * Unlike setActiveFlight, takes an offer directly and does not set its active options.
     */
    public void setActiveFlightOffer(FlightOffer activeFlightOffer) {
        mActiveFlightOffer = activeFlightOffer;
    }
}
