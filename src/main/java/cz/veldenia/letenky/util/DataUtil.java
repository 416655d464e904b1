/*
 * Converts duration strings to minutes, builds local midnight dates shifted by whole days through
 * android.text.format.Time, and sums a flight offer's journey minutes across its itinerary
 * streams.
 */
package cz.veldenia.letenky.util;

import android.text.format.Time;

import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.api.model.common.FlightStream;

import java.util.Date;

public class DataUtil {

    /**
     * @param duration Duration to be transformed in format PT2H20M, PT2H, PT45M e.g.
     * @return number of minutes
     */
    public static int convertDurationToMinutes(String duration) {
        // Splits on H: PT2H20M gives [PT2, 20M], so 2*60+20 = 140; PT2H gives [PT2] because split
        // drops the trailing empty string, leaving minutes at 0 for 120; PT45M takes the else
        // branch for 45.
        String minutes;
        String hours = "0";
        String[] arr = duration.split("H");
        minutes = "0";
        if (duration.contains("H")) {
            hours = arr[0];
            if (arr.length > 1) {
                minutes = arr[1];
            }
        } else {
            // no hour part, e.g. PT45M
            minutes = arr[0];
        }

        return removeAlphaChars(hours) * 60 + removeAlphaChars(minutes);
    }

    /**
     * Strips every non-digit before parsing, so a part with no digits becomes an empty string and
     * parseInt throws NumberFormatException.
     */
    private static int removeAlphaChars(String string) {
        return Integer.parseInt(string.replaceAll("[^\\d]", ""));
    }

    public static Date addDays(int numberOfDays) {
        return addDays(today(), numberOfDays);
    }

    public static Date today() {
        Time today = new Time();
        today.setToNow();
        // Zeroing the clock fields turns the current moment into local midnight of today.
        today.hour = 0;
        today.minute = 0;
        today.second = 0;
        today.allDay = true;
        today.normalize(true);

        return new Date(today.toMillis(true));
    }

    public static Date addDays(Date original, int numberOfDays) {
        Time time = new Time();
        time.set(original.getTime());
        // monthDay may pass the end of the month; toMillis normalizes it, so January 31 plus 1
        // becomes February 1.
        time.monthDay += numberOfDays;

        return new Date(time.toMillis(true));
    }

    public static int getFlightOfferDuration(FlightOffer flightOffer) {
        int durationInMinutes = 0;
        for (FlightStream st : flightOffer.getFlightItinerary()) {
            // Only the first option of each stream is counted, so the total covers one outbound
            // and at most one return choice.
            durationInMinutes += st.getFlightOptions().get(0).getJourneyDuration();
        }

        return durationInMinutes;
    }
}
