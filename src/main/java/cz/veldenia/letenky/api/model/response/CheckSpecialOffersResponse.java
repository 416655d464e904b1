/*
 * Maps a special-offer check response: an optional checked offer and a required availability
 * calendar. The calendar holds lists of step dates, each a list of dates with an availability
 * flag. The first list is read as departures and an optional second list as returns. Optional
 * departure and arrival date combinations sit beside these lists.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class CheckSpecialOffersResponse implements IResponseBody {

    @Element(required = false)
    protected CheckedSpecialOffer checkedSpecialOffer;
    @Element
    protected AvailableCalendar availableCalendar;

    /**
     * Returns null when no checked offer was parsed, so callers need no check on the nested
     * object.
     */
    public String getCheckedSpecialOfferReference() {
        return checkedSpecialOffer != null ? checkedSpecialOffer.getReference() : null;
    }

    public AvailableCalendar getAvailableCalendar() {
        return availableCalendar;
    }

    @Root
    public static class CalendarDate {

        @Attribute
        protected Date date;
        @Attribute
        protected boolean available;

        public Date getDate() {
            return date;
        }

        public boolean isAvailable() {
            return available;
        }
    }

    @Root
    public static class DateCombination {

        @Attribute
        protected Date departure;
        /**
         * Optional, so getArrival may return null for a combination without it.
         */
        @Attribute(required = false)
        protected Date arrival;

        public Date getDeparture() {
            return departure;
        }

        public Date getArrival() {
            return arrival;
        }
    }

    @Root
    public static class CalendarStepDates {

        @ElementList(inline = true)
        protected ArrayList<CalendarDate> calendarDate;

        public List<CalendarDate> getCalendarDates() {
            return calendarDate;
        }
    }

    @Root
    public static class AvailableCalendar {

        @ElementList(required = false)
        protected List<DateCombination> calendarDateCombinations;
        /**
         * Inline list, so the CalendarStepDates entries sit directly under AvailableCalendar;
         * index 0 is read as departures and index 1 as returns.
         */
        @ElementList(inline = true)
        protected List<CalendarStepDates> calendarStepDates;

        public CalendarStepDates getDepartingDates() {
            // Throws IndexOutOfBoundsException if no step list was parsed.
            return calendarStepDates.get(0);
        }

        /**
         * True for two or more step lists; entries after the second are never read.
         */
        public boolean hasReturningFLight() {
            return calendarStepDates.size() > 1;
        }

        public CalendarStepDates getReturningDates() {
            // Null when the calendar has a single step list.
            return hasReturningFLight() ? calendarStepDates.get(1) : null;
        }

        public List<DateCombination> getCalendarDateCombinations() {
            return calendarDateCombinations;
        }
    }

    public static class CheckedSpecialOffer {

        @Element
        protected String reference;

        public String getReference() {
            return reference;
        }
    }
}
