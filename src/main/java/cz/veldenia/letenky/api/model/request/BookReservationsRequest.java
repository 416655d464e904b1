/*
 * Builds the XML body for booking reservations: one ticketing combination followed by a list of
 * reservation entries, each holding a priced reference, travelers, a customer and a comment.
 * Callers fill it through setters and adders that return this, so calls can be chained. The Order
 * annotations fix the element order written to the XML. Equality and hashing compare the ticketing
 * combination and the reservation list; a nested BirthDate wraps a date as an XML attribute.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.annotation.NoRepeat;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.ContactInfo;
import cz.veldenia.letenky.api.model.common.Customer;
import cz.veldenia.letenky.api.model.common.PricedReference;
import cz.veldenia.letenky.api.model.common.TicketingCombination;
import cz.veldenia.letenky.api.model.common.Traveler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Book reservations request
 */
@Root(name = "BookReservationsRequest_1", strict = false)
@CacheConfig(cacheTimeInMinutes = 1)
@NoFileCache
@NoRepeat
@Order(elements = {"ticketingCombination", "bookReservations"})
public class BookReservationsRequest implements IRequestBody {

    // Declared as a required element, so the serializer expects it to be set before the request is
    // written.
    @Element
    protected TicketingCombination ticketingCombination;

    @ElementList
    protected ArrayList<BookReservation> bookReservations = new ArrayList<>();

    public BookReservationsRequest setTicketingCombination(TicketingCombination ticketingCombination) {
        this.ticketingCombination = ticketingCombination;
        return this;
    }

    public BookReservationsRequest addBookReservation(BookReservation bookReservation) {
        bookReservations.add(bookReservation);
        return this;
    }

    public TicketingCombination getTicketingCombination() {
        return ticketingCombination;
    }

    // Returns the live list rather than a copy, so changes made by the caller alter this request.
    public ArrayList<BookReservation> getBookReservations() {
        return bookReservations;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BookReservationsRequest that = (BookReservationsRequest) o;

        // Both fields are compared null-safely and in list order, so the same reservations added
        // in a different order make two requests unequal.
        if (bookReservations != null ? !bookReservations.equals(that.bookReservations) : that.bookReservations != null)
            return false;
        return !(ticketingCombination != null ? !ticketingCombination.equals(that.ticketingCombination) : that.ticketingCombination != null);

    }

    @Override
    public int hashCode() {
        // Folds the same two fields that equals checks with a factor of 31, keeping equals and
        // hashCode consistent.
        int result = ticketingCombination != null ? ticketingCombination.hashCode() : 0;
        result = 31 * result + (bookReservations != null ? bookReservations.hashCode() : 0);
        return result;
    }

    // One reservation entry: externalReservationId starts at 0, the comment at the empty string
    // and the traveler list empty, and the Order annotation writes pricedReference, travelers,
    // customer and comment in that sequence.
    @Order(elements = {"pricedReference", "travelers", "customer", "comment"})
    @Root
    public static class BookReservation {
        // Written as an XML attribute; it stays 0 unless setExternalReservationId is called.
        @Attribute
        protected int externalReservationId = 0;

        @Element
        protected PricedReference pricedReference;

        @ElementList
        protected ArrayList<Traveler> travelers = new ArrayList<>();

        @Element
        protected Customer customer;

        @Element
        protected String comment = "";

        public BookReservation setPricedReference(PricedReference pricedReference) {
            this.pricedReference = pricedReference;
            return this;
        }

        public BookReservation setExternalReservationId(int externalReservationId) {
            this.externalReservationId = externalReservationId;
            return this;
        }

        public BookReservation addTraveler(Traveler traveler) {
            travelers.add(traveler);
            return this;
        }

        public BookReservation setCustomer(Customer customer) {
            this.customer = customer;
            return this;
        }

        public BookReservation setComment(String comment) {
            this.comment = comment;
            return this;
        }

        // Convenience overload that wraps name, email and phone in a new ContactInfo and Customer,
        // replacing any customer set earlier.
        public BookReservation setCustomer(String name, String email, String phoneNumber) {
            this.customer = new Customer(new ContactInfo(name, email, phoneNumber));
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BookReservation)) return false;

            BookReservation that = (BookReservation) o;

            // Fields are dereferenced without null checks, so customer and pricedReference must be
            // set, and comment must not be set to null, before equals or hashCode is used;
            // otherwise a NullPointerException is thrown.
            if (externalReservationId != that.externalReservationId) return false;
            if (!comment.equals(that.comment)) return false;
            if (!customer.equals(that.customer)) return false;
            if (!pricedReference.equals(that.pricedReference)) return false;
            return travelers.equals(that.travelers);
        }

        @Override
        public int hashCode() {
            // Starts from the id itself, then folds each field with a factor of 31, covering the
            // same fields as equals.
            int result = externalReservationId;
            result = 31 * result + pricedReference.hashCode();
            result = 31 * result + travelers.hashCode();
            result = 31 * result + customer.hashCode();
            result = 31 * result + comment.hashCode();
            return result;
        }
    }

    // Wraps a date as an XML attribute and is Serializable; the no-argument constructor leaves
    // date null, and equals and hashCode treat a null date as a value of its own, equal only to
    // another null.
    @Root
    public static class BirthDate implements Serializable{
        @Attribute
        protected Date date;

        public BirthDate() {
        }

        public BirthDate(Date date) {
            this.date = date;
        }
        public Date getDate(){
            return date;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BirthDate)) return false;

            BirthDate birthDate = (BirthDate) o;

            return date != null ? date.equals(birthDate.date) : birthDate.date == null;

        }

        @Override
        public int hashCode() {
            return date != null ? date.hashCode() : 0;
        }
    }


}
