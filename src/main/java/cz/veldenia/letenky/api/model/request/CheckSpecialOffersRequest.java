/*
 * Builds the XML body for checking a special offer: the offer id and optional start and end dates
 * become attributes of a SearchedSpecialOffer element, which is followed by the searched
 * passengers and a calendar of date ranges. Three constructors set the id with no date, a start
 * date, or both dates, and the setters and adders fill in the rest. Equality and hashing cover
 * every field, so requests with the same content compare equal.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.DateRange;
import cz.veldenia.letenky.api.model.common.SearchedPassenger;
import cz.veldenia.letenky.api.model.enums.PassengerType;

import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "SearchedSpecialOffer" in the Order list names the path element that holds the three attributes,
 * not a field, and places that element first.
 */
@Root
@Order(elements = {"SearchedSpecialOffer", "searchedPassengers", "planCalendar"})
@CacheConfig(cacheTimeInMinutes = 1)
@NoFileCache
public class CheckSpecialOffersRequest implements IRequestBody {
    public CheckSpecialOffersRequest(int specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public CheckSpecialOffersRequest(int specialOfferId, Date from) {
        this.specialOfferId = specialOfferId;
        this.startDate = from;
    }


    public CheckSpecialOffersRequest(int specialOfferId, Date from, Date to) {
        this.specialOfferId = specialOfferId;
        this.startDate = from;
        this.EndDate = to;
    }




    // Starts empty; each addSearchedPassenger call appends one entry, so adding ADULT twice gives
    // two passengers.
    @ElementList
    protected ArrayList<SearchedPassenger> searchedPassengers = new ArrayList<>();

    // Each entry is written as a CalendarStep element wrapping one DateRange.
    @ElementList(entry = "CalendarStep")
    protected ArrayList<CalendarStep> planCalendar = new ArrayList<>();

    @Attribute
    @Path("SearchedSpecialOffer")
    protected int specialOfferId;

    // Optional: left null by the one-argument constructor and left out of the XML when null.
    @Attribute(required = false)
    @Path("SearchedSpecialOffer")
    protected Date startDate;

    // Optional like startDate; set only by the three-argument constructor or by setEndDate.
    @Attribute(required = false)
    @Path("SearchedSpecialOffer")
    protected Date EndDate;


    public CheckSpecialOffersRequest addSearchedPassenger(PassengerType passengerType) {
        this.searchedPassengers.add(new SearchedPassenger(passengerType));
        return this;
    }

    // Appends a step, so the order of calls is the order of the calendar steps in the request.
    public CheckSpecialOffersRequest addDateRange(DateRange dateRange) {
        this.planCalendar.add(new CalendarStep(dateRange));
        return this;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.EndDate = endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CheckSpecialOffersRequest)) return false;

        CheckSpecialOffersRequest that = (CheckSpecialOffersRequest) o;

        if (specialOfferId != that.specialOfferId) return false;
        // Lists are compared in order, so the same passengers or date ranges added in a different
        // order make two requests unequal.
        if (EndDate != null ? !EndDate.equals(that.EndDate) : that.EndDate != null) return false;
        if (planCalendar != null ? !planCalendar.equals(that.planCalendar) : that.planCalendar != null)
            return false;
        if (searchedPassengers != null ? !searchedPassengers.equals(that.searchedPassengers) : that.searchedPassengers != null)
            return false;
        return !(startDate != null ? !startDate.equals(that.startDate) : that.startDate != null);

    }

    @Override
    public int hashCode() {
        // Folds the same five fields that equals checks with a factor of 31.
        int result = specialOfferId;
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (EndDate != null ? EndDate.hashCode() : 0);
        result = 31 * result + (searchedPassengers != null ? searchedPassengers.hashCode() : 0);
        result = 31 * result + (planCalendar != null ? planCalendar.hashCode() : 0);
        return result;
    }

    // Gives each date range an element of its own; a null dateRange is allowed, and equals and
    // hashCode compare it null-safely.
    public static class CalendarStep {
        @Element
        protected DateRange dateRange;

        public CalendarStep(DateRange dateRange) {
            this.dateRange = dateRange;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CalendarStep)) return false;

            CalendarStep that = (CalendarStep) o;

            return dateRange != null ? dateRange.equals(that.dateRange) : that.dateRange == null;

        }

        @Override
        public int hashCode() {
            return dateRange != null ? dateRange.hashCode() : 0;
        }
    }

}
